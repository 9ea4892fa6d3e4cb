package org.garlavio.editor.dialog;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import org.garlavio.flowchart.NodeFactory;
import org.garlavio.view.BasePanel;
import org.garlavio.quiz2.StringDecoder;

/**
 * OkCancelDialog is the base class for all Java dialogs that contain two
 * buttons: Ok and Cancel. <p>
 */
public class OkCancelDialog extends JDialog implements ActionListener
{
  protected Container contentPane;
  private JButton cancelButton, okButton;
  protected int currentIndex;
  public OkCancelDialog(int currentIndex)
  {
    setModal(true);
    setResizable(false);
    this.currentIndex = currentIndex;

    this.okButton = new JButton(NodeFactory.decryptString(""));
    this.okButton.addActionListener(this);
    this.cancelButton = new JButton(StringDecoder.decode(""));
    this.cancelButton.addActionListener(this);

    JPanel bottom = new JPanel();
    bottom.setLayout(new GridLayout(1, 2));
    bottom.add(this.okButton);
    bottom.add(this.cancelButton);

    this.contentPane = this.getContentPane();
    this.contentPane.setLayout(new BorderLayout());
    this.contentPane.add(bottom, "");
    BasePanel.dialogOpen = false;

  }

  /**
   * For internal use of the class only.
   */
  public void actionPerformed(ActionEvent ae)
  {
    Object source = ae.getSource();
    if (source == this.okButton)
    {
      if(this.accept() == false)
        return;
      BasePanel.dialogOpen = true;
      dispose();
    }
    else if (source == cancelButton)
    {
      BasePanel.dialogOpen = true;
      dispose();

    }
  }

  public static void main(String args[])
  {
  }

  /**
   * Returns true in this class.
   * This method should return true if all contents are valid and returns false
   * otherwise. Also, the method can handle the process of sending the values of
   * the content appropriately.
   */
   protected boolean accept()
  {
    return true;
  }
}
