/*
 * Swing panel for editing one TreeNode: rebuild titles the panel with the node's resolved name and
 * lays out, left to right, a view of the node's parent when it has one, a view of the node, and a
 * button. createView picks a TextFieldPanel for ExpressionParser models and a VariablePanel for
 * TemplateGroup models, also passing the alternative node's model when check() is true. Clicks
 * return to actionPerformed, which updates or resets the node and then forwards a TutorEvent to
 * the outer listener.
 */
package org.garlavio.cache;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.arrayaccess.VariablePanel;
import org.garlavio.compiler.eval.BasePanel;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.TextFieldPanel;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.lesson.sequence.SlotTable;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;

public class NavigationPanel extends JPanel implements ActionListener {
	private ActionListener listener;
	private BasePanel display;
	private TreeNode current;
	private TreeNode alternative;
	private SessionRecorder store;
	
	private static final String EMPTY_TEXT	= "";
	private static final int ROW_HEIGHT 	= 70;
	
	private JButton createButton(String text, String command) {
		JButton button = new JButton();
		
		// Joining the label text and the command lets actionPerformed tell buttons apart; the
		// label is split into lines, each a centered JLabel stacked vertically inside the button.
		button.setActionCommand
			(text + StringDecoder.decode("") + command);
		String split = SlotTable.decode("");
		String[] parts = text.split(split);
		BoxLayout manager = new BoxLayout(button, BoxLayout.Y_AXIS);
		button.setLayout(manager);
		
		for (int loop = 0, size = Array.getLength(parts); loop < size; loop++) {
			JLabel line = new JLabel(parts[loop]);
			line.setFont(Fonts.labelFont);
			line.setAlignmentX((float) 0.5);
			button.add(line);
		}
		return button;
	}
	
	private BasePanel createView(Part part) {
		BasePanel panel = null;
		Variable model = part.getModel();
		
		String label = StringDecoder.decode("") + part.getLabel() + SlotTable.decode("");
		
		if (model instanceof ExpressionParser) {
			ExpressionParser parser = (ExpressionParser) model;
			// When check() is true the alternative's model is cast to the same type as this part's
			// model, so both must be ExpressionParser or both TemplateGroup.
			if (part.check()) panel = new TextFieldPanel(this, store, parser, 
				(ExpressionParser) alternative.getModel(), label);
			else panel = new TextFieldPanel(this, store, parser, null, label);
		} else if (model instanceof TemplateGroup) {
			if (part.check()) panel = new VariablePanel(this, store, (TemplateGroup) model, 
				(TemplateGroup) alternative.getModel(), label);
			else panel = new VariablePanel(this, store, (TemplateGroup) model, null, label);
		}
		return panel;
	}
	
	/**
	 * Main function
	 */
	public static void main(String[] args) {

	}

	public void rebuild() {
		// Clearing first lets rebuild run again after a reset without stacking old panels;
		// validate then lays out the new children.
		removeAll();
		setBackground(Color.white);
		String title = StringDecoder.decode("") + 
			current.getModel().getResolvedName(); 
		setBorder(BorderFactory.createTitledBorder(title));
		
		add(buildPanel(), SlotTable.decode(""));
		validate();
	}
	
	private JPanel buildPanel() {
		JPanel	container	= new JPanel();
		
		container.setBackground(Color.white);
		BoxLayout manager = new BoxLayout(container,
			BoxLayout.X_AXIS);
		container.setLayout(manager);
		
		if (current.getParent() != null) container.add
		(createView(current.getParent()));
		
		// Only the node's own view is kept in display; the parent's view is not stored.
		display = (BasePanel) createView(current);
		container.add(display);
		
		JButton	redirect = createButton(EMPTY_TEXT,
			current.getModel().getResolvedName());
		redirect.addActionListener(this);
		// Clicks reach both this panel and the SessionRecorder.
		redirect.addActionListener(store);
		
		JPanel rightPane = new JPanel();
		BoxLayout mgr = new BoxLayout(rightPane, BoxLayout.Y_AXIS);
		rightPane.setLayout(mgr);
		rightPane.setAlignmentY((float) 0.05);
		rightPane.add(redirect);
		container.add(rightPane);
		
		return container;
	}
	
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if (command.equals("")) {
				// The clone has no parent, so its reset gives it a fresh literal; current ends up
				// marked only when its model differs both from its parent's and from that fresh
				// default.
				TreeNode clone	= (TreeNode) current.clone();
				clone.reset();
				if (current.sameModel(current.getParent()) ||
					current.sameModel(clone)){
					current.setMarked(false);
				} else current.setMarked(true);
		} else if (command.startsWith("")) {
				// This command unmarks the node, resets it from its parent or to a fresh literal,
				// and redraws the panel.
				current.setMarked(false);
				current.reset();
				rebuild();
		} 
		
		listener.actionPerformed(new TutorEvent(this, ""));
	}
	
	public NavigationPanel(ActionListener	listener, 
						   SessionRecorder	store,
						   TreeNode			part,
						   TreeNode			alternative) {
		super();
		setBackground(Color.white);
		this.listener = listener;
		this.store = store;
		current	= part;
		this.alternative = alternative;
		
		BorderLayout	manager = new BorderLayout();
		setLayout(manager);
		
		// The content is built at once, so part must not be null here.
		rebuild();
	}
}
