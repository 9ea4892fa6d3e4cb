/*
 * Base panel for one learner input: it keeps the given text, a cleaned copy used as the answer
 * prefix, a title label and shared fonts. Subclasses add their own input component and override
 * getAnswer, which here returns only the cleaned text.
 */
package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.compare.TextCleaner;
import org.garlavio.parsons.support.TutorSettings;

//! base class for all panels to collect learner input
public class QuestionPanel2 extends JPanel {
    protected String translatedText;
    
    protected JLabel titleLabel;
    protected String rawText;
    
    protected static Font headingFont;
    public static String SEPARATOR = " - ";
    public static String NOT_ANSWERED = "Not Answered";
    protected static Font boldFont;
    
    protected static Font normalFont = null;
    
    /**
     * The fonts are static and built only once, by the first panel, so later changes to
     * TutorSettings.defaultFontName do not reach them.
     */
    private void initFonts(){
        if(null==normalFont){
            normalFont = new Font(TutorSettings.defaultFontName, Font.PLAIN, 14);
        }
        if(null==boldFont){
            boldFont = new Font(TutorSettings.defaultFontName, Font.BOLD, 14);
        }
        if(null==headingFont){
            headingFont = new Font(TutorSettings.defaultFontName, Font.BOLD, 16);
        }
    }
    
    public String getAnswer() {
        
        return  translatedText;
    }

    public QuestionPanel2(final String text,
            final Color selectionColor) {
        this(text, selectionColor, false);
    }

    public QuestionPanel2(final String text,
            final Color selectionColor,
            final boolean spanned) {
        this.setBackground(selectionColor);
        this.rawText = text;
        this.translatedText = TextCleaner.strip(rawText);
        initFonts();
        this.titleLabel = new JLabel(rawText);
        this.titleLabel.setBackground(selectionColor);
        this.titleLabel.setFont(normalFont);
        // With spanned set, the panel leaves layout and title placement to the subclass; otherwise
        // the title is added first, into the left cell when the grid is used.
        if(spanned) return;
        if(Settings.useGridLayout)
            this.setLayout(new GridLayout(1, 2));
        this.add(titleLabel);
    }
}
