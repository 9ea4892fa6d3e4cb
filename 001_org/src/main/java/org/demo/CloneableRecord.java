/*
 * Holds a name, a three-element int array, a parent link and a Vector of names, and makes copies
 * that share only the parent with their source. The constructor fills every field except parent.
 * main shows that writing to the original's array after cloning leaves the copy's values
 * unchanged.
 */
package org.demo;

import java.util.Vector;

import org.garlavio.outline2.PagingSimulator;
import org.garlavio.input.view.Cell;

public class CloneableRecord implements Cloneable {

    public String name;

    public int[] values;

    public CloneableRecord parent;

    public Vector names;

    @Override
    public Object clone() {
        try {
            // Object.clone first gives a field-by-field copy, so each of the next lines swaps one
            // shared reference for a fresh object; parent is not swapped and still points to the
            // same record as the source's.
            CloneableRecord inst = (CloneableRecord) super.clone();
            inst.name = new String(this.name);
            // Vector.clone copies the list but not its elements, so both records hold the same
            // String element objects.
            inst.names = (Vector) this.names.clone();
            inst.values = this.values.clone();
            return inst;
        } catch (CloneNotSupportedException e) {
        }
        // Reached only if the catch runs, which cannot happen because the class implements
        // Cloneable.
        throw new InternalError();
    }

    public CloneableRecord(String name) {
        this.name = new String(name);
        this.names = new Vector(2, 1);
        this.names.addElement(new String(new StringBuilder(String.valueOf(this.name)).append(Cell.decode(""))
                .toString()));
        this.names.addElement(new String(new StringBuilder(String.valueOf(this.name)).append(PagingSimulator.decodeString(""))
                .toString()));
        this.values = new int[3];
        this.values[0] = 10;
        this.values[1] = 20;
        this.values[2] = 30;
    }

    public static void main(String[] args) {
        CloneableRecord original = new CloneableRecord(Cell.decode(""));
        CloneableRecord copy = (CloneableRecord) original.clone();
        // The copy owns a separate array, so after this write it still prints 10 and 20 from
        // copy.values[0] and copy.values[1].
        original.values[0] = 25;
        System.out.println(new StringBuilder(String.valueOf(copy.values[0]))
                .append("")
                .append(copy.values[1]).toString());
    }

}
