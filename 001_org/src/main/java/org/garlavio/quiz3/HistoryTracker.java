/*
 * Builds a menu of three check-box items that stand for the values 0, 1 and 2 of
 * TutorSettings.defaultStatistics. A ButtonGroup lets only one be selected, and the constructor
 * selects the one matching the current setting. Clicking an item writes its value back into the
 * setting, and each item also notifies the recorder.
 */
package org.garlavio.quiz3;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;

import org.garlavio.batch.TreeWalker;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.tree.TreeNode;
import org.garlavio.practice.ui.SessionRecorder;

public class HistoryTracker extends JMenu
    implements ActionListener {

  JCheckBoxMenuItem noneItem;
  SessionRecorder recorder;
  private static final long serialVersionUID = 1L;
  JCheckBoxMenuItem detailedItem;
  JCheckBoxMenuItem summaryItem;

  public HistoryTracker(String text, SessionRecorder rec) {
    super(text);
    recorder = rec;
    this.setMnemonic(KeyEvent.VK_S);

    ButtonGroup statsGroup = new ButtonGroup();

    noneItem = new JCheckBoxMenuItem("");
    noneItem.setMnemonic(KeyEvent.VK_N);
    noneItem.setActionCommand(TreeWalker.decode(""));
    statsGroup.add(noneItem);
    this.add(noneItem);
    noneItem.setEnabled(true);
    noneItem.addActionListener(this);
    // The recorder is a second listener, so it receives every click on this item as well as this
    // menu.
    noneItem.addActionListener(recorder);

    summaryItem = new JCheckBoxMenuItem(TreeNode.decodeText(""));
    summaryItem.setMnemonic(KeyEvent.VK_S);
    summaryItem.setActionCommand(TreeWalker.decode(""));
    statsGroup.add(summaryItem);
    this.add(summaryItem);
    summaryItem.setEnabled(true);
    summaryItem.addActionListener(this);
    summaryItem.addActionListener(recorder);

    detailedItem = new JCheckBoxMenuItem(TreeNode.decodeText(""));
    detailedItem.setMnemonic(KeyEvent.VK_D);
    detailedItem.setActionCommand(TreeWalker.decode(""));
    statsGroup.add(detailedItem);
    this.add(detailedItem);
    detailedItem.setEnabled(true);
    detailedItem.addActionListener(this);
    detailedItem.addActionListener(recorder);

    // A stored value outside 0 to 2 leaves no item selected.
    switch (TutorSettings.defaultStatistics) {
      case 0:
        noneItem.setSelected(true);
        break;
      case 1:
        summaryItem.setSelected(true);
        break;
      case 2:
        detailedItem.setSelected(true);
        break;
      default:
        break;
    }
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    Object current;

    // Sources are compared by identity; an event from any other source leaves the setting
    // unchanged.
    if ( (current = e.getSource()) == noneItem) {
      TutorSettings.defaultStatistics = 0;
    }
    else if (current == summaryItem) {
      TutorSettings.defaultStatistics = 1;
    }
    else if (current == detailedItem) {
      TutorSettings.defaultStatistics = 2;
    }

    repaint();
  }

}
