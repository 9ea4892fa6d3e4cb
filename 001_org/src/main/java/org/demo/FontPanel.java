/*
 * Panel that, on first paint, loads two TrueType fonts from class resources, registers them with
 * the local graphics environment, and then draws four LabelBundle labels in four fonts at fixed
 * positions. paintComponent calls initFonts on every paint, but the loading runs only while
 * bodyFont is null, so it happens once per panel. If reading or parsing a font fails, both loaded
 * fonts fall back to one 14-point plain font.
 */
package org.demo;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.GraphicsEnvironment;
import java.io.IOException;

import javax.swing.JPanel;

import org.garlavio.text.TextUtil;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.services.LabelBundle;

class FontPanel extends JPanel {
    private Font plainFont;
    private Font iconFont;
    protected FontMetrics metrics;
    private Font headingFont;
    private Font bodyFont;
    public void initFonts(Graphics g) {
        // bodyFont doubles as the initialised flag. headingFont and plainFont are created in this
        // same block, so paintComponent depends on this block having run before it sets them.
        if (bodyFont == null) {
            try {
                bodyFont = Font.createFont(Font.TRUETYPE_FONT,
                    getClass().
                    getResourceAsStream(Checkpoint.unscramble("")));
                iconFont = Font.createFont(Font.TRUETYPE_FONT,
                    getClass().
                    getResourceAsStream(TextUtil.swapXorChars("")));

                GraphicsEnvironment ge =
                    GraphicsEnvironment.getLocalGraphicsEnvironment();
                ge.registerFont(bodyFont);
                ge.registerFont(iconFont);
            } catch (IOException ioe) {
                System.out.println(Checkpoint.unscramble(""));
                bodyFont = new Font(TutorSettings.defaultFontName,
                    Font.PLAIN, 14);
                iconFont = bodyFont;
            } catch (FontFormatException ffe) {
                System.out.println(TextUtil.swapXorChars(""));
                bodyFont = new Font("", Font.PLAIN, 14);
                iconFont = bodyFont;
            }
             headingFont = new Font(Checkpoint.unscramble(""), Font.PLAIN, 14);
             plainFont = new Font(TextUtil.swapXorChars(""),
                 Font.PLAIN, 14);
             setBackground(Color.white);
             g.setColor(Color.black);
        }
     }
     public void paintComponent(Graphics g) {
        initFonts(g);
        super.paintComponent(g);
        // Now display strings.
        g.setFont(headingFont);
        g.drawString(LabelBundle.getLabel(Checkpoint.unscramble("")), 10, 10);

        // deriveFont sets 12 points whatever the source size, so this line is drawn at 12 points
        // both for a loaded font and for the 14-point fallback.
        g.setFont(iconFont.deriveFont(12.0f));
        g.drawString(LabelBundle.getLabel(TextUtil.swapXorChars("")), 10, 50);

        g.setFont(plainFont);
        g.drawString(LabelBundle.getLabel(Checkpoint.unscramble("")), 10, 100);

        g.setFont(bodyFont.deriveFont(12.0f));
        g.drawString(LabelBundle.getLabel(TextUtil.swapXorChars("")), 10, 150);
     }

     public FontPanel() {
     }
 }
