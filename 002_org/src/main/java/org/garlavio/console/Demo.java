/*
 * Prints each file name that StringUtils.listFileNamesMatching returns for a decoded first
 * argument, then prints how many names were found.
 */
package org.garlavio.console;

import java.util.Enumeration;
import java.util.Vector;

import org.garlavio.bkt.Topic;

public class Demo
{
    public Demo()
    {
        Vector test =  StringUtils.listFileNamesMatching(Topic.xorDecode(""),"");
        for (Enumeration e = test.elements() ; e.hasMoreElements() ;) {
		System.out.println(e.nextElement());
        }
        System.out.println(test.size());

    }

    public static void main(String[] args)
    { 
        Demo d = new Demo();
    }
}
