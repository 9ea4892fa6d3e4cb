/*
 * Holds one multiple-choice entry, fixed at construction: the value to fill in, the label to show,
 * and a flag telling whether it is correct.
 */
package org.garlavio.template;

/**
 * A multiple choice option for a self explaining.
 */
public class Option {
    private String value;
    private String label;
    /**
     * Match.getOptions sets this true only for the correct pattern; every other option it builds
     * passes false.
     */
    private boolean prefix;

    public boolean isPrefix() {
        return prefix;
    }

    public Option(String value, String label, boolean prefix) {
        this.value = value;
        this.label = label;
        this.prefix = prefix;
    }

    public String getValue() {
        return value;
    }


    public String getLabel() {
        return label;
    }

    public static void main(String[] args) {
    }
}
