/*
 * Menu of four mutually exclusive checkbox items that choose the visualization setting kept in the
 * static TutorSettings.defaultVisualization. The constructor preselects the item matching its
 * current value (0 to 3), and actionPerformed writes the clicked item's index back. Every item
 * also forwards its event to the session recorder, so the choice is logged as well as stored.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.browser.topics.ItemFactory;
import org.garlavio.outline2.FlagValue;
import org.garlavio.parsons.support.TutorSettings;

public class DisplayMenu extends JMenu implements ActionListener {

    private static final long serialVersionUID = 1;

    /**
     * Item order maps directly onto the values 0, 1, 2 and 3 of defaultVisualization.
     */
    JCheckBoxMenuItem firstItem, secondItem, thirdItem, fourthItem;

    /**
     * Recorder that is added as a second listener on every item.
     */
    SessionRecorder listener;

    public static void main(String[] args) {

    }

    public DisplayMenu(SessionRecorder sessionRecorder) {
        super(FlagValue.swapXor(""));
        this.listener = sessionRecorder;
        setMnemonic(KeyEvent.VK_R);
        // The group makes the items exclusive, so selecting one clears the one selected before.
        ButtonGroup displayModules = new ButtonGroup();

        firstItem = new JCheckBoxMenuItem(ItemFactory.unscramble(""));
        firstItem.setActionCommand(FlagValue.swapXor(""));
        firstItem.setMnemonic(KeyEvent.VK_N);
        displayModules.add(firstItem);
        add(firstItem);
        firstItem.setEnabled(true);
        firstItem.addActionListener(this);
        // The recorder receives the same event as this menu's handler, with no filtering.
        firstItem.addActionListener(listener);

        secondItem = new JCheckBoxMenuItem(ItemFactory.unscramble(""));
        secondItem.setActionCommand(FlagValue.swapXor(""));
        secondItem.setMnemonic(KeyEvent.VK_C);
        displayModules.add(secondItem);
        add(secondItem);
        secondItem.setEnabled(true);
        secondItem.addActionListener(this);
        secondItem.addActionListener(listener);

        thirdItem = new JCheckBoxMenuItem(ItemFactory.unscramble(""));
        thirdItem.setActionCommand(FlagValue.swapXor(""));
        thirdItem.setMnemonic(KeyEvent.VK_I);
        displayModules.add(thirdItem);
        add(thirdItem);
        thirdItem.setEnabled(true);
        thirdItem.addActionListener(this);
        thirdItem.addActionListener(listener);

        fourthItem = new JCheckBoxMenuItem(ItemFactory.unscramble(""));
        fourthItem.setActionCommand(FlagValue.swapXor(""));
        fourthItem.setMnemonic(KeyEvent.VK_A);
        displayModules.add(fourthItem);
        add(fourthItem);
        fourthItem.setEnabled(true);
        fourthItem.addActionListener(this);
        fourthItem.addActionListener(listener);
        
        // Preselect from the stored setting; a value outside 0 to 3 leaves no item checked.
        switch (TutorSettings.defaultVisualization) {
        case 0:
            firstItem.setSelected(true);
            break;
        case 1:
            secondItem.setSelected(true);
            break;
        case 2:
            thirdItem.setSelected(true);
            break;
        case 3:
            fourthItem.setSelected(true);
            break;

        }

    }

    /**
     * Handle action events.
     */
    @Override
    public void actionPerformed(ActionEvent event) {
        // Sources are compared by identity with the four items.
        Object obj = event.getSource();

        // An event from any other source changes no setting but still repaints.
        if (obj == firstItem) {
            TutorSettings.defaultVisualization = 0;
        } else if (obj == secondItem) {
            TutorSettings.defaultVisualization = 1;
        } else if (obj == thirdItem) {
            TutorSettings.defaultVisualization = 2;
        } else if (obj == fourthItem) {
            TutorSettings.defaultVisualization = 3;
        }

        repaint();
    }

}
