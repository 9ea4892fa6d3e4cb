/*
 * Holds a ResourceBundle loaded once in the static initializer, using the fixed BUNDLE_NAME and a
 * Locale built from two decoded strings. main prints three labels looked up through LabelBundle.
 */
package org.demo;

import java.util.Locale;
import java.util.ResourceBundle;

import org.garlavio.codegen.statement.SequenceComparator;
import org.garlavio.services.LabelBundle;

public class Messages {
    public static final String BUNDLE_NAME = "org.test.bundleTest";
    public static ResourceBundle bundle;
    /**
     * Static initializers run in source order, so l is set before the static block calls getBundle
     * with it.
     */
    public static Locale l = new Locale(SequenceComparator.reverseXorText(""), StringDecoder.decode(""));
    static {
       bundle = ResourceBundle.getBundle(BUNDLE_NAME, l);
    }
    public static void main(String[] args) {
        System.out.println(LabelBundle.getLabel(SequenceComparator.reverseXorText("")));
        System.out.println(LabelBundle.getLabel(StringDecoder.decode("")));
        System.out.println(LabelBundle.getLabel(SequenceComparator.reverseXorText("")));

    }
}
