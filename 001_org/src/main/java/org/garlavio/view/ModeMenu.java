/*
 * Menu of five mutually exclusive checkbox items that choose the programming-language setting kept
 * in the static TutorSettings.defaultProgrammingLanguage. The constructor preselects the item
 * matching its current value (0 to 4), and actionPerformed writes the chosen item's index back.
 * Only four items are added to the menu; the fifth belongs to the button group alone. Every item
 * also forwards its events to the session recorder.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.diff.DiffCell;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz2.Table;
import org.garlavio.parsons.support.TutorSettings;

public class ModeMenu extends JMenu implements ActionListener {

    private static final long serialVersionUID = 1;

    /**
     * Item order maps onto values 0 through 4 of defaultProgrammingLanguage.
     */
    JCheckBoxMenuItem firstItem, secondItem, thirdItem, fourthItem, fifthItem;

    SessionRecorder listener;

    public static void main(String[] args) {

    }

    /**
     * Sources are compared by identity; an event from any other source changes nothing but still
     * repaints.
     */
    @Override
    public void actionPerformed(ActionEvent event) {

        Object obj = event.getSource();

        if (obj == firstItem) {
            TutorSettings.defaultProgrammingLanguage = 0;
        } else if (obj == secondItem) {

            TutorSettings.defaultProgrammingLanguage = 1;
        } else if (obj == thirdItem) {
            TutorSettings.defaultProgrammingLanguage = 2;

        } else if (obj == fourthItem) {

            TutorSettings.defaultProgrammingLanguage = 3;
        } else if (obj == fifthItem) {

            TutorSettings.defaultProgrammingLanguage = 4;
        }

        repaint();
    }

    public ModeMenu(SessionRecorder sessionRecorder) {
        super(DiffCell.decodeString(""));
        this.listener = sessionRecorder;
        setMnemonic(KeyEvent.VK_G);
        // The group keeps at most one of the five items selected at a time.
        ButtonGroup bg = new ButtonGroup();

        // Unlike the others, this item gets no mnemonic.
        firstItem = new JCheckBoxMenuItem(Table.decode(""));
        firstItem.setActionCommand(DiffCell.decodeString(""));
        bg.add(firstItem);
        add(firstItem);
        firstItem.setEnabled(true);
        firstItem.addActionListener(this);
        // The recorder gets the same event as this menu's own handler.
        firstItem.addActionListener(listener);

        secondItem = new JCheckBoxMenuItem(Table.decode(""));
        secondItem.setActionCommand(DiffCell.decodeString(""));
        secondItem.setMnemonic(KeyEvent.VK_C);
        bg.add(secondItem);
        add(secondItem);
        secondItem.setEnabled(true);
        secondItem.addActionListener(this);
        secondItem.addActionListener(listener);

        thirdItem = new JCheckBoxMenuItem(Table.decode(""));
        thirdItem.setActionCommand(DiffCell.decodeString(""));
        thirdItem.setMnemonic(KeyEvent.VK_J);
        bg.add(thirdItem);
        add(thirdItem);
        thirdItem.setEnabled(true);
        thirdItem.addActionListener(this);
        thirdItem.addActionListener(listener);

        fourthItem = new JCheckBoxMenuItem(Table.decode(""));
        fourthItem.setActionCommand(DiffCell.decodeString(""));
        fourthItem.setMnemonic(KeyEvent.VK_S);
        bg.add(fourthItem);
        add(fourthItem);
        fourthItem.setEnabled(true);
        fourthItem.addActionListener(this);
        fourthItem.addActionListener(listener);

        // grouped but not shown in the menu
        fifthItem = new JCheckBoxMenuItem(Table.decode(""));
        fifthItem.setActionCommand(DiffCell.decodeString(""));
        fifthItem.setMnemonic(KeyEvent.VK_P);
        // Since the fifth item shares the group, preselecting it for setting 4 leaves none of the
        // four visible items checked.
        bg.add(fifthItem);
        fifthItem.setEnabled(true);
        fifthItem.addActionListener(this);
        fifthItem.addActionListener(listener);

        // Preselect from the stored setting; a value outside 0 to 4 leaves every item unchecked.
        switch (TutorSettings.defaultProgrammingLanguage) {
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
        case 4:
            fifthItem.setSelected(true);
            break;
        }

    }
}
