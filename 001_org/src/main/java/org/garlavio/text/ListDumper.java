/*
 * Prints each base name that TextUtil.listBaseNames returns for a decoded argument, one per line,
 * then how many there were; the constructor, invoked from main, does all the work.
 */
package org.garlavio.text;

import org.demo.StringDecoder;
import java.util.Enumeration;
import java.util.Vector;
import org.garlavio.quiz3.Score;

public class ListDumper
{
    public static void main(String[] args)
    {
        new ListDumper();
    }

    public ListDumper()
    {
        Vector        names;
        Enumeration   items;

        names  = TextUtil.listBaseNames(StringDecoder.decode(""),
            "");
        for (items = names.elements(); items.hasMoreElements(); )
            System.out.println(items.nextElement());
        System.out.println(names.size());
    }
}
