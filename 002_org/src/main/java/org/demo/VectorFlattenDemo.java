/*
 * Demonstrates in-place flattening of nested Vectors: main builds a two-level structure, prints
 * it, flattens it and prints it again. The remaining static methods are separate snippets on
 * console input, array and boxed-argument passing, and string comparison.
 */
package org.demo;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Scanner;
import java.util.Vector;

import org.garlavio.console.StringUtils;

public class VectorFlattenDemo {

    /**
     * Builds a nested vector, prints it, flattens it and prints it again.
     */
    public static void main(String[] args) throws IOException {
        // Resulting shape: wrapper = [tree, s1], tree = [first (3 strings), second (1 string),
        // s2].
        Vector tree = new Vector(3);
        Vector first = new Vector(3);
        first.add(StringDecoder.decode("")); //$NON-NLS-1$
        first.add(StringDecoder.decode("")); //$NON-NLS-1$
        first.add(StringDecoder.decode("")); //$NON-NLS-1$
        tree.add(first);
        Vector second = new Vector(2);
        second.add(StringDecoder.decode("")); //$NON-NLS-1$
        tree.add(second);
        tree.add(StringDecoder.decode("")); //$NON-NLS-1$
        Vector wrapper = new Vector(2);
        wrapper.add(tree);
        wrapper.add(StringDecoder.decode("")); //$NON-NLS-1$
        StringUtils.printListWithTitle(StringDecoder.decode(""), wrapper); //$NON-NLS-1$
        flatten(wrapper);
        StringUtils.printListWithTitle(StringDecoder.decode(""), wrapper); //$NON-NLS-1$
    }

    public static void printInt(int i) {
        System.out.println(i);
    }

    public static double getFive(){
        return 5.0;
    }

    private static void doNothing()
    {
    }
    
    public static void incrementBoxed(Integer i)
    {
        // i++ rebinds the local parameter to a new Integer, so the caller's value is unchanged.
        i++;
    }

    public static void readNumbers(){
        // Reads int, short, long, float, double, boolean and a char code in that order, each after
        // a prompt. A token of the wrong type throws InputMismatchException.
        Scanner scaner = new Scanner(System.in);
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        int nextInt = scaner.nextInt();
        System.out.println(StringDecoder.decode("") + nextInt); //$NON-NLS-1$
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        short nextShort = scaner.nextShort();
        System.out.println(StringDecoder.decode("") + nextShort); //$NON-NLS-1$
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        long nextLong= scaner.nextLong();
        System.out.println(StringDecoder.decode("") + nextLong); //$NON-NLS-1$
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        float nextFloat = scaner.nextFloat();
        System.out.println(StringDecoder.decode("") + nextFloat); //$NON-NLS-1$
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        double nextDouble = scaner.nextDouble();
        System.out.println(StringDecoder.decode("") + nextDouble); //$NON-NLS-1$
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        boolean nextBoolean = scaner.nextBoolean();
        System.out.println(StringDecoder.decode("") + nextBoolean); //$NON-NLS-1$
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        // The char is read as an int code and cast, so entering 65 prints 'A'.
        char nextChar = (char)scaner.nextInt();
        System.out.println(StringDecoder.decode("") + nextChar); //$NON-NLS-1$
    }
    
    public static void printArray(int [] array)
    {
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        for (int i = 0; i < Array.getLength(array); i++)
        {
            System.out.println(array[i]);
        }
        
        // The array is the caller's object, so this write is visible to the caller; an empty array
        // throws ArrayIndexOutOfBoundsException here.
        array[0] = 5;
    }

    /**
     * Flattens depth-first, in place. A nested vector left with one element is removed entirely.
     * One with two elements whose first is not a vector is replaced by its second element. Trace
     * for main: second has one element and is dropped, leaving tree as [first, s2]. tree then has
     * two elements, but its first is a vector, so it stays. The result is [[first, s2], s1].
     */
    public static void flatten(Vector vec) {
        int k=0;        
        while(k < vec.size()){
            if(vec.elementAt(k) instanceof Vector) {
                flatten((Vector)vec.elementAt(k));                
                int vectorSize = ((Vector)vec.elementAt(k)).size();
                if (vectorSize == 1) {
                    System.out.println(StringDecoder.decode("") + vec.get(k)); //$NON-NLS-1$
                    vec.removeElementAt(k);
                    // Offsets the k++ below so that the element shifted into slot k is checked
                    // next.
                    k--;
                } else if(vectorSize == 2 && !(((Vector)vec.get(k)).firstElement() instanceof Vector)) {
                    Object obj = ((Vector)vec.elementAt(k)).elementAt(1);
                    System.out.println(StringDecoder.decode("") + vec.get(k)); //$NON-NLS-1$
                    vec.removeElementAt(k);
                    // Only the second element takes the child's place; the first is dropped.
                    vec.insertElementAt(obj, k);
                }
            }
            k++;
        }
    }
    
    public static void printComparisons(){
        // Each line prints a compareTo result: the difference of the first differing chars, or of
        // the lengths if one string is a prefix of the other, and 0 when they are equal.
        System.out.println(StringDecoder.decode("").compareTo(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").compareTo(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").compareTo(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").compareTo(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").compareTo(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").compareTo(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").compareTo(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").compareTo("")); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println("".compareTo(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
    }
}
