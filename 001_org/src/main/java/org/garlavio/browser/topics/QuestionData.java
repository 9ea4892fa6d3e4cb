/*
 * Holds one form item parsed from a Vector of strings: a label, a required flag, a value and an
 * optional list of answer options. SurveyForm reads the label, the value and the flag to build its
 * panels and to check them.
 */
package org.garlavio.browser.topics;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.evaluation.Pedigree;
import org.garlavio.calc.operator.ui.DialogFactory;

public class QuestionData {
    private boolean required;
    private String label;
    private String value;
    //refers to the possible answers
    private String[] options;

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }

    public static void main(String[] args) {
        Vector str = new Vector(2, 1);
        str.addElement("");
        str.addElement("");
        str.addElement(Pedigree.decode(""));
        str.addElement(DialogFactory.decodeString(""));
        str.addElement(Pedigree.decode(""));
        str.addElement(DialogFactory.decodeString(""));
        new QuestionData(str).print();
    }

    public boolean isRequired() {
        return required;
    }

    public void print() {
        System.out.println(Pedigree.decode("") + label);
        System.out.println(DialogFactory.decodeString("") + value);
        if (options != null) {
            System.out.println(Pedigree.decode(""));
            int n = Array.getLength(options);
            for (int i = 0; i < n; i++)
                System.out.println(DialogFactory.decodeString("") + options[i]);
        }
    }

    public void clearRequired() {
        required = false;
    }

    public void setRequired() {
        required = true;
    }

    /**
     * Both this getter and setOptions clone the array, so callers and this object never share one
     * array.
     */
    public String[] getOptions() {
        return (String[]) options.clone();
    }

    public void setOptions(final String[] option_list) {
        options = (String[]) option_list.clone();
    }

    /**
     * The expected order is the label, an optional marker string meaning required, the value, then
     * any options. Example: a five-element Vector with the marker at index 1 yields the label from
     * 0, the value from 2 and two options from 3 and 4; without the marker, the value comes from 1
     * and there are three options. When nothing follows the value, options stays null.
     */
    public QuestionData(final Vector data) {
        super();
        int i = 0;
        label = (String)data.elementAt(i++);
        if (((String)data.elementAt(i)).equalsIgnoreCase("")) {
            i++;
            required = true;
        }
        else {
            required = false;
        }
        value = (String)data.elementAt(i++);
        int nOptions = data.size() - i;
        if (nOptions > 0) {
            options = new String[nOptions];
            for (int j = 0; j < nOptions; j++)
                options[j] = (String) data.elementAt(i + j);
        }
        else {
            options = null;
        }
    }

    public void setValue(String text) {
        value = text;
    }

    /**
     * Builds a label-only item that is not required and has a null value and null options.
     */
    public QuestionData(String text) {
        label = text;
        required = false;
        value = null;
        options = null;
    }

}
