/*
 * Lists the root topics in an option panel and closes as soon as one is chosen, taking that
 * option's action command as the selected topic.
 */
package org.garlavio.services;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.browser.topics.OptionPanel;
import org.garlavio.evaluation.Pedigree;

/**
 * This dialog is used when user is choosing the topic from a list. It derives from class {@code TopicChooserDialog}.
 */
public class TopicListDialog extends TopicChooserDialog implements ActionListener
{
  @Override
  protected Dimension defaultPanelSize() { return (new Dimension(520, 750)); }

  @Override
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == topicList)
    {
       // The panel was given this dialog as its listener, so its action command becomes the topic
       // without further parsing.
       selectedTopic = e.getActionCommand();

       setVisible(false);
    }
  }

  public static void main(String[] args)
  {

  }

  public TopicListDialog(Hashtable params)
  {
    super(params);

    // The option panel is built from the root level of the topic index and sized to 480 by 600
    // inside the 520 by 750 dialog.
    Vector parameters = topicIndex.getRoot();
    topicList = new OptionPanel(Pedigree.decode(""), parameters, this, Color.white, true);
    topicList.setPreferredSize(new Dimension(480, 600));
    contentPanel.add(topicList);
    labels.add(topicList);

    int rowSpacing = 20;
    int columnSpacing = 5;

    layoutLabels(labels, contentPanel, layout, rowSpacing, columnSpacing);
  }

  private OptionPanel topicList;
}
