/*
 * Walks option indices in order, returning each for maxRepeat calls before advancing and wrapping
 * to the start after the last. Entries starting with "Skip" are passed over, and the Vector is
 * read on each call, so main marks and unmarks entries while drawing.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.outline2.FlagValue;

public class SequentialSelector extends SelectorBase {
    
    
    public SequentialSelector(Vector options) {
        super(options);
    }
    
    public static void main(String[] args) {
        Vector options = new Vector(2, 1);
        options.addElement("+");      
        options.addElement("*");
        options.addElement("/");
        
        SequentialSelector scheduler = new SequentialSelector(options);
        int i = 1;
        options.setElementAt("Skip", 2);
        while (i<=25) {
            int current = scheduler.next();
            System.out.println(current);
            switch (i) {
                case 5:
                    options.setElementAt("Skip", 1);
                    break;
                case 8:
                    options.setElementAt("/", 2);  // reset the skip
                    break;
                case 10:
                    options.setElementAt("Skip", 0);
                    break;
                case 13:
                    options.setElementAt("*", 1);  // reset the skip
                    break;
            }
            if (Selector.NONE == current) {
                break;
            }
            i++;
        }
        
    }
    
    @Override
    public int next() {
        this.count++;
        // On the first call count becomes 1, so index 0 is kept unless it is a skip; with three
        // options and maxRepeat 2 the sequence is 0, 0, 1, 1, 2, 2, 0.
        if ((this.count > SelectorBase.maxRepeat) || ((String) this.options.elementAt(this.current)).startsWith(
                "Skip")) {
            // from can equal size, and nextAvailable then goes straight to the wrap-around search.
            this.current = nextAvailable(this.current+1);
            this.count = 1; // reset the count
        }
        return this.current;
    }
    
    private int nextAvailable(int from) {
        int i = from;
        while ((i<this.size) && ((String)this.options.elementAt(i)).startsWith("Skip")) {
            i++;
        }
        if (i<this.size) {
            return i; 
        }
        else { // this is a wrap around
            i = 0;
            // The wrap searches below from, so it can return the index just left when that is the
            // only non-skip; with A, Skip, Skip and current 0 it returns 0.
            while ((i<from) && ((String)this.options.elementAt(i)).startsWith("Skip")) {
                i++;
            }
            if (i<from) {
                return i;    
            }
        }
        System.out.println(FlagValue.swapXor(""));
        // Reached only when every option is a skip.
        return Selector.NONE;
    }
}
