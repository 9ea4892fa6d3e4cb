/*
 * A Swing menu of three mutually exclusive check-box items that shows and changes the shared
 * static setting TutorSettings.defaultBailout, where 0, 1 and 2 match the first, second and third
 * item. The constructor ticks the item for the current value. Each click reaches both this menu,
 * which writes the new value, and the SessionRecorder passed in.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.evaluation.Outcome;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.data.Record;
import org.garlavio.practice.ui.SessionRecorder;

/**
 * Menu of three exclusive options whose choice is kept in
 * TutorSettings.defaultBailout
 */
public class ModeMenu2 extends JMenu implements ActionListener {
   SessionRecorder listener;
   JCheckBoxMenuItem firstItem;
   JCheckBoxMenuItem secondItem, thirdItem;
   private static final long serialVersion = 1L;

   public static void main(String[] args) {
   }

   public ModeMenu2(SessionRecorder listener) {
      super(Record.decodeText(""));

      this.listener = listener;

      this.setMnemonic('O');

      // The group keeps the items exclusive, so ticking one item clears the other two.
      ButtonGroup bg = new ButtonGroup();

      this.firstItem = new JCheckBoxMenuItem("");
      this.firstItem.setActionCommand(Outcome.decode(""
		 ));
      this.firstItem.setMnemonic('N');
      bg.add(this.firstItem);
      this.add(this.firstItem);
      this.firstItem.setEnabled(true);
      // Every item has both listeners, so a click updates the setting and also notifies the
      // SessionRecorder.
      this.firstItem.addActionListener(this);
      this.firstItem.addActionListener(listener);

      this.secondItem = new JCheckBoxMenuItem(Record
		 .decodeText(""));
      secondItem.setActionCommand(Outcome
		 .decode(""));
      secondItem.setMnemonic('S');
      bg.add(secondItem);
      this.add(secondItem);
      secondItem.setEnabled(true);
      secondItem.addActionListener(this);
      secondItem.addActionListener(listener);

      this.thirdItem = new JCheckBoxMenuItem(Record
		 .decodeText(""));
      this.thirdItem.setActionCommand(Outcome
		 .decode(""));
      this.thirdItem.setMnemonic('C');
      bg.add(this.thirdItem);
      this.add(this.thirdItem);
      this.thirdItem.setEnabled(true);
      this.thirdItem.addActionListener(this);
      this.thirdItem.addActionListener(listener);

      // Any value other than 0, 1 or 2 matches no case, so the menu opens with no item ticked.
      switch (TutorSettings.defaultBailout) {
	 case 0:
	    if (true) {
	       this.firstItem.setSelected(true);
	       return;
	    }
	 case 1:
	    this.secondItem.setSelected(true);
	    return;
	 case 2:
	    this.thirdItem.setSelected(true);
	    break;
      }// end switch
   }// end constructor

   @Override
public void actionPerformed(ActionEvent ae) {

      Object source = ae.getSource();

      // Items are matched by reference. Because defaultBailout is static, the new value is seen by
      // all code that reads the setting.
      if (source == this.firstItem) {
	 TutorSettings.defaultBailout = 0;
      }
      else if (source == this.secondItem) {
	 TutorSettings.defaultBailout = 1;
      }
      else if (source == this.thirdItem) {
	 TutorSettings.defaultBailout = 2;
      }

      this.repaint();
   }
}
