/*
 * Applet that shows an animated sequence of nine text steps. The steps are built alternately by
 * TokenScanner.transformText and StringDecoder.decode and wrapped in an animation control panel
 * with a help page. The content is built once, in init. main is empty.
 */
package org.demo;

import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;

import org.garlavio.layout2.TokenScanner;
import org.garlavio.gui.HelpPanel;
import org.garlavio.settings.TutorSettings;
import org.garlavio.animation.ui.AnimatedPanel;
import org.garlavio.animation.ui.AnimationControlPanel;

public class ProblemApplet extends JApplet {

    public static void main(String args[]) {
       
    }

    public void init() {
        // Sets the applet to 800 by 8000 pixels before adding its content.
        setSize(800, 8000);
        getContentPane().add(createContentPanel());
    }

    private JPanel createContentPanel() {
        Vector steps = new Vector(2, 1);
        steps.addElement(TokenScanner.transformText(""));
        steps.addElement(StringDecoder.decode(""));
        steps.addElement(TokenScanner.transformText(""));
        steps.addElement(StringDecoder.decode(""));
        steps.addElement(TokenScanner.transformText(""));
        steps.addElement(StringDecoder.decode(""));
        steps.addElement(TokenScanner.transformText(""));
        steps.addElement(StringDecoder.decode(""));
        steps.addElement(TokenScanner.transformText(""));

        // The animated panel gets the steps in insertion order together with a new
        // LogActionListener.
        AnimatedPanel animatedPanel = new AnimatedPanel(new LogActionListener(), steps);

        // add control panel
        HelpPanel helpPanel = new HelpPanel(this, false);
        // The help page uses TutorSettings.feedbackAmountLevel as it stands when init runs, so
        // that setting must be made earlier to have any effect.
        JPanel controlPanel = new AnimationControlPanel(animatedPanel,
                helpPanel.createHelpPage(StringDecoder.decode(""), TutorSettings.feedbackAmountLevel,
                        true), false);
        return controlPanel;
    }

}
