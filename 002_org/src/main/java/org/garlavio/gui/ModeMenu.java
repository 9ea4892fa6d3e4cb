/*
 * A Swing menu of four mutually exclusive check items that writes 0, 1, 2 or 3 into the shared
 * static TutorSettings.timeStepSize when one is chosen. On construction it checks the item
 * matching the current value. Each item notifies both this menu, which writes the setting, and the
 * ActivityRecorder passed in. If timeStepSize holds a value outside 0 to 3 at construction, no
 * item starts checked until the user picks one.
 */
package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.grammar.Match;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.settings.TutorSettings;

public class ModeMenu extends JMenu implements ActionListener
{
    /* unique ID required by serialization */
    private static final long serialVersionUID = 1;

    /* listens to radio button selections */
    ActivityRecorder listener;

    /**
     * Each item stands for one fixed timeStepSize: none 0, compact 1, indent 2, all 3;
     * actionPerformed and the constructor's final if-chain must keep this mapping the same.
     */
    JCheckBoxMenuItem
               noneModeItem,
               compactModeItem,
               indentModeItem,
               allModeItem;

    /*
     * stores the selected mode in the settings
     */
    @Override
    public void actionPerformed(ActionEvent e)
    {
        // Only the source's identity picks the value; the action commands set in the constructor
        // are not consulted here, and an event from any other source changes nothing.
        Object src = e.getSource();

        /* graying out is handled automagically */
        if(src == noneModeItem)
        {
            TutorSettings.timeStepSize = 0;
        }
        else if(src == compactModeItem)
        {
            TutorSettings.timeStepSize = 1;
        }
        else if(src == indentModeItem)
        {
            TutorSettings.timeStepSize = 2;
        }
        else if(src == allModeItem)
        {
            TutorSettings.timeStepSize = 3;
        }

        // The ButtonGroup has already moved the check mark by the time this runs, so this only
        // redraws the menu.
        repaint();
    }

    public static void main(String args[])
    {

    }

    public ModeMenu(ActivityRecorder l)
    {
        // The menu title and the items' action commands come from Match.unscramble, while item
        // labels come from StringDecoder.decode.
        super(Match.unscramble(""));

        listener = l;

        // Gives the menu the keyboard mnemonic R; each item below gets its own letter mnemonic.
        setMnemonic(KeyEvent.VK_R);

        /* mutually exclusive selection */
        ButtonGroup setGroup=new ButtonGroup();

        noneModeItem = new JCheckBoxMenuItem(StringDecoder.decode(""));

        noneModeItem.setActionCommand(Match.unscramble(""));
        noneModeItem.setMnemonic(KeyEvent.VK_N);
        // Group membership makes the selection exclusive: checking one item unchecks the other
        // three.
        setGroup.add(noneModeItem);
        add(noneModeItem);
        noneModeItem.setEnabled(true);
        // This menu writes the setting, and the recorder added next also receives the same event
        // for its own handling.
        noneModeItem.addActionListener(this);
        noneModeItem.addActionListener(listener);

        compactModeItem = new JCheckBoxMenuItem(StringDecoder.decode(""));

        compactModeItem.setActionCommand(Match.unscramble(""));
        compactModeItem.setMnemonic(KeyEvent.VK_C);
        setGroup.add(compactModeItem);
        add(compactModeItem);
        compactModeItem.setEnabled(true);
        compactModeItem.addActionListener(this);
        compactModeItem.addActionListener(listener);

        indentModeItem = new JCheckBoxMenuItem(StringDecoder.decode(""));

        indentModeItem.setActionCommand(Match.unscramble(""));
        indentModeItem.setMnemonic(KeyEvent.VK_I);
        setGroup.add(indentModeItem);
        add(indentModeItem);
        indentModeItem.setEnabled(true);
        indentModeItem.addActionListener(this);
        indentModeItem.addActionListener(listener);

        allModeItem=new JCheckBoxMenuItem(StringDecoder.decode(""));

        allModeItem.setActionCommand(Match.unscramble(""));
        allModeItem.setMnemonic(KeyEvent.VK_A);
        setGroup.add(allModeItem);
        add(allModeItem);
        allModeItem.setEnabled(true);
        allModeItem.addActionListener(this);
        allModeItem.addActionListener(listener);

        /* set the initial state: check button for current mode */

        if(TutorSettings.timeStepSize==0)
        {
            // setSelected does not fire an ActionEvent, so the initial check neither rewrites the
            // setting nor notifies the recorder.
            noneModeItem.setSelected(true);
        }
        else if(TutorSettings.timeStepSize==1)
        {
            compactModeItem.setSelected(true);
        }
        else if(TutorSettings.timeStepSize==2)
        {
            indentModeItem.setSelected(true);
        }
        else if(TutorSettings.timeStepSize==3)
        {
            allModeItem.setSelected(true);
        }
    }
}
