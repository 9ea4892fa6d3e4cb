/*
 * Holds one option for a page: its key, the label shown for it, and whether it starts selected.
 * PageCache builds lists of these.
 */
package org.garlavio.page;

public class Option {
   private String label;
   private boolean selected;
   private String key;
public String getLabel() {
    return label;
}
public Option(String key, String label, boolean selected) {
	super();
	this.key = key;
	this.label = label;
	this.selected = selected;
}



public static void main(String[] args) {

}
public String getKey() {
    return key;
}

public boolean isSelected() {
    return selected;
}

}
