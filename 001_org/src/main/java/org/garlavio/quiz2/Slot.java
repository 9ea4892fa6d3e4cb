/*
 * Links a Record with a label and a selected flag. Only the flag has a setter, so item and label
 * are set by subclasses or by code in this package.
 */
package org.garlavio.quiz2;

public class Slot {
    protected Record item;
    protected String label;
    protected boolean selected;
    public void setSelected(boolean selected) {
        this.selected=selected;
    }

    public boolean isSelected() {
        return selected;
    }
    public Record getItem() {
        return item;
    }
    public String getLabel() {
        return label;
    }
}
