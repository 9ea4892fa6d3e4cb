/*
 * Topic chooser dialog that lists the top-level topics of the inherited index as command buttons.
 * Clicking one stores its action command as selectedTopic and hides the dialog.
 */
package org.garlavio.services;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.forms.CommandButtonPanel;

public class TopicSelectionFrame extends TopicChooserDialog implements ActionListener {

	private CommandButtonPanel topicList;

	public void actionPerformed(final ActionEvent e) {
		final Object source = e.getSource();
		// Only events from the topic list count, and their action command carries the chosen
		// topic's text.
		if (source == topicList) {
			selectedTopic = e.getActionCommand();
			setVisible(false);
		}
	}

	@Override
	protected Dimension defaultPanelSize() {
		return new Dimension(520, 750);
	}

	public TopicSelectionFrame(final Hashtable commSettings) {
		super(commSettings);
		final Vector items = topicIndex.getRoot();
		topicList = new CommandButtonPanel(StringDecoder.decode(""), items, this,
						Color.white, true);
		// The list is sized at 480 by 600 inside the 520 by 750 dialog.
		topicList.setPreferredSize(new Dimension(480, 600));
		contentPanel.add(topicList);
		labels.add(topicList);
		final int hOffset = 20;
		final int layoutHeight = 5;
		layoutLabels(labels, contentPanel, layout, hOffset, layoutHeight);
	}

	public static void main(final String[] args) {
	}
}
