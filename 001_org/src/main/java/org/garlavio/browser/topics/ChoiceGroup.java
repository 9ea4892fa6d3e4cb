/*
 * A radio choice field whose five options come from one fixed list shared by every instance; the
 * one-label constructor uses a white background, and the other lets the caller pick the color.
 */
package org.garlavio.browser.topics;

import java.awt.Color;

import org.garlavio.groups.Grammar;
import org.garlavio.data.ConfigParser;

public class ChoiceGroup extends RadioChoiceField {
	private static final long serialVersionUID = 1L;
    public static final String[] choices = 
        {Grammar.xorDecode(""),
        ConfigParser.decodeText(""),
        Grammar.xorDecode(""),
        ConfigParser.decodeText(""),
        Grammar.xorDecode(""),
        };

    public ChoiceGroup(String aLabel) {
        super(aLabel, choices, Color.white, true);
    }
    public ChoiceGroup(String aLabel, Color selectionColor) {
        super(aLabel, choices, selectionColor, true);
    }
}
