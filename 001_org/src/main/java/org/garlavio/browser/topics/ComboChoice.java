/*
 * A combo item that, when the inherited itemCount is 1, adds just the first item directly to the
 * combo box and otherwise defers to ComboItem's addItems.
 */
package org.garlavio.browser.topics;

import java.awt.Color;

public class ComboChoice extends ComboItem {
    @Override
    protected void addItems(final Object[] items) {
        if(1==itemCount){
            comboBox.addItem(items[0]);
        } else {
            super.addItems(items);
        }
    }
    
    public ComboChoice(final String label, final Object[] items,
    		final Color bgColor) {
        super(label, items, bgColor);
    }
}
