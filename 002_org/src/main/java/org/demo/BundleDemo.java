/*
 * Loads a resource bundle for a fixed locale when the class is initialized, then prints three
 * labels looked up through LabelBundle.
 */
package org.demo;

import java.util.Locale;
import java.util.ResourceBundle;

import org.garlavio.traversal.Walker;
import org.garlavio.graph.link.HandlerList;
import org.garlavio.services.LabelBundle;

public class BundleDemo
{
	
	public static final String BUNDLE_NAME = "org.test.bundleTest";

	public static Locale locale = new Locale(Walker.xorText(""), HandlerList.decodeString("")); 
	public static ResourceBundle bundle;
	
	static{
			
    // If no bundle matches, getBundle throws MissingResourceException here, and class
    // initialization fails before main runs.
    bundle = ResourceBundle.getBundle(BUNDLE_NAME, locale);
	}
	public static void main(String args[])	{
	  System.out.println(LabelBundle.getLabel(HandlerList.decodeString("")));
	  System.out.println(LabelBundle.getLabel(Walker.xorText("")));
	  System.out.println(LabelBundle.getLabel(HandlerList.decodeString("")));

	}
}
