/*
 * Applet that shows an AnimationPanel built from a ControlledTextPanel and a help topic page. The
 * text panel is given nine decoded node paths. init sizes the applet and installs that panel, and
 * the text panel's events go to a LogListener, which prints them.
 */
package org.demo;

import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JPanel;

import org.garlavio.view.HelpPanel;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.animation.AnimationPanel;
import org.garlavio.animation.ControlledTextPanel;

public class DemoApplet
    extends JApplet
{

    
    public static void main(String[] args)
    {

    }

    public DemoApplet()
    {
    }

    public void init()
    {
        setSize(800, 8000);
        getContentPane().add(buildPanel());
    }

    private JPanel buildPanel()
    {
        // The Vector starts with capacity 2 and grows by 1, so the nine addElement calls below
        // enlarge it seven times, from 2 up to 9.
        Vector nodePaths = new Vector(2,1);
        nodePaths.addElement(StringDecoder.decode(""));
        nodePaths.addElement(StringDecoder.decode(""));
        nodePaths.addElement(StringDecoder.decode(""));
        nodePaths.addElement(StringDecoder.decode(""));
        nodePaths.addElement(StringDecoder.decode(""));
        nodePaths.addElement(StringDecoder.decode(""));
        nodePaths.addElement(StringDecoder.decode(""));
        nodePaths.addElement(StringDecoder.decode(""));
        nodePaths.addElement(StringDecoder.decode(""));

         ControlledTextPanel tp = new ControlledTextPanel(new LogListener(), nodePaths);
        HelpPanel hp = new HelpPanel(this, false);

        // The help page uses the programming-language index held in the shared static
        // TutorSettings field, which Launcher.main also sets from its first argument.
        return(new AnimationPanel(tp, hp.createTopicPage(StringDecoder.decode(""), TutorSettings.defaultProgrammingLanguage, true), false));
    }
}
