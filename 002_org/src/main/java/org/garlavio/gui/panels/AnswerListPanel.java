/*
 * Shows a scrollable list of messages, built either by loading them for a label or by parsing a
 * supplied Vector, with MessageLoader and the shared AttemptTracker in both cases. The
 * ContentPanel gets this panel as its handler, so its events come back through actionPerformed. A
 * "STAGE ENDED" command from it is passed on to the owning listener. setItems swaps in a new
 * ContentPanel inside the scroll pane that init created, so init must run first.
 */
package org.garlavio.gui.panels;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.FlaggedText;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.SessionEvent;

public class AnswerListPanel extends BasePanel{
	protected ContentPanel list;
	protected JScrollPane scrollPane;
	protected AttemptTracker config;
	protected ActionListener listener;
	protected String label;
	
	@Override
	public void actionPerformed(ActionEvent e){
		Object source = e.getSource();
		String cmd = e.getActionCommand();
		
		// The source is compared by identity with the current list, so events from a ContentPanel
		// already replaced by setItems are ignored.
		if ( source == list ){
			if ( cmd.equals("STAGE ENDED") )
				listener.actionPerformed(new SessionEvent(this, "STAGE ENDED"));
		}
	}
	
	public void setItems(Vector items){
		items = MessageLoader.parseMessages(items, config);
		list = new ContentPanel(this, items);
		// Only the viewport view changes; the scroll pane and layout built in init are kept.
		scrollPane.setViewportView(list);
	}
	
	public AnswerListPanel(ActionListener listener, AttemptTracker config, String label) {
		this.listener = listener;
		this.config = config;
		this.label = label;
		
		init(MessageLoader.loadMessages(this.label, this.config));
	}

	public AnswerListPanel(ActionListener listener, AttemptTracker config, Vector items){
		this.listener = listener;
		this.config = config;
		this.label = null;
		
		init(MessageLoader.parseMessages(items, this.config));
	}
	
	private void init(Vector items){
		list = new ContentPanel(this, items);
		scrollPane = new JScrollPane(list, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
																			 JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Each arrow or wheel step scrolls 25 pixels.
		scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		setLayout( new BorderLayout() );
		add(scrollPane, FlaggedText.unscramble(""));  
	}
}
