/*
 * Shows the topic tree in a selection panel with a Done button and records the chosen topic in
 * selectedTopic. actionPerformed keeps the dialog open until a topic has actually been picked,
 * then hides it.
 */
package org.garlavio.services;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JButton;

import org.garlavio.browser.topics.MenuSelectItem;
import org.garlavio.browser.topics.QuestionPanel2;

public class TopicDialog extends TopicChooserDialog implements ActionListener
{
  /**
   * hides the dialog once a topic has been selected
   * @param e the ActionEvent object.
   */
  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == doneButton)
    {
       selectedTopic = topicPanel.getAnswer();
       // The answer is cut after the first separator and trimmed, so only the topic part is kept.
       // The dialog stays visible while that part equals NOT_ANSWERED.
       selectedTopic = selectedTopic.substring(selectedTopic.indexOf(MenuSelectItem.SEPARATOR) + MenuSelectItem.SEPARATOR.length()).trim();
       if (selectedTopic.equals(QuestionPanel2.NOT_ANSWERED) )
          return;
       setVisible(false);
    }
  }
  
  @Override
  protected Dimension defaultPanelSize() { return (new Dimension(400, 250)); }

  public static void main(String[] args)
  {

  }

  public TopicDialog(Hashtable params)
  {
    super(params);

    contentPanel.add(topicPanel);
    labels.add(topicPanel);

    doneButton = new JButton(StringDecoder.decode(""));
    doneButton.addActionListener(this);
    // As the default button, Done also fires when Enter is pressed.
    getRootPane().setDefaultButton(doneButton);
    contentPanel.add(doneButton);
    labels.add(doneButton);
    
    int rowSpacing = 20;
    int columnSpacing = 10;
    layoutLabels(labels, contentPanel, layout, rowSpacing, columnSpacing);
  }
  
  /**
   * This initializer runs after the super constructor returns, so topicIndex must already be set
   * by then.
   */
  private MenuSelectItem topicPanel = new MenuSelectItem("Please select the topic below and click on 'Done':", topicIndex.getRoot(), Color.white, true);
  private JButton doneButton;
}
