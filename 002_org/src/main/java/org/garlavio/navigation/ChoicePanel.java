/*
 * Swing panel that shows one ChoiceItem inside a titled border. The panel holds a row with the
 * child's editor if there is one, the item's own editor and a selection button. Button clicks go
 * to this panel and to the ActivityRecorder. This panel either recomputes the item's selected flag
 * or resets and rebuilds the view. It then always forwards a SessionEvent to the outer listener.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.ParamEditorPanel;
import org.garlavio.c.a.session.QuestionPanel;
import org.garlavio.c.a.session.Variable;
import org.garlavio.array.ArrayNode;
import org.garlavio.array.ArrayTablePanel;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.SessionEvent;
import org.garlavio.question.entry.QuestionEntry;

public class ChoicePanel extends JPanel
	implements ActionListener {
	
	/**
	 * Receives a SessionEvent after every handled action.
	 */
	private ActionListener listener;
	private ActivityRecorder handler;
	private QuestionPanel valueView;
	private static final int ROW_HEIGHT = 70;
	private ChoiceItem model;
	/**
	 * Its variable is passed to editors of unset items as a second, comparison variable.
	 */
	private ChoiceItem altModel;
	private static final String EMPTY = "";
	
	// composite pattern, wrap a variable panel with selection button
	private JPanel buildPanel() {
		JPanel slotView = new JPanel();
		slotView.setBackground(Color.white);
		slotView.setLayout(new BoxLayout(slotView, BoxLayout.X_AXIS));
		if (this.model.getChild() != null) {
			slotView.add(this.createSlot(this.model.getChild()));
		}
		valueView = createSlot(this.model);
		slotView.add(valueView);
		JButton optionButton = createButton(EMPTY, this.model.getVariable().getName());
		optionButton.addActionListener(this);
		optionButton.addActionListener(handler);
		
		JPanel center = new JPanel();
		BoxLayout myLayout = new BoxLayout(center, BoxLayout.Y_AXIS);
		center.setLayout(myLayout);
		center.setAlignmentY(0.05f);
		
		center.add(optionButton);
		slotView.add(center);
		
		return slotView;
	}
	
	/**
	 * All fields must be set before refresh, since refresh reaches buildPanel and createSlot,
	 * which read model, handler and altModel.
	 */
	public ChoicePanel(ActionListener ejs,
						ActivityRecorder handler, 
						ChoiceItem model, ChoiceItem updatedModel) {
		setBackground(Color.white);
		listener = ejs;
		this.handler = handler;
		this.model = model;
		this.altModel = updatedModel;
		this.setLayout(new BorderLayout());
		this.refresh();
	}
	
	// editor panel for the item's variable
	private QuestionPanel createSlot(Binding item) {
		QuestionPanel panel = null;
		Variable v;
		if ((v = item.getVariable()) instanceof CommandParser) {
			if (item.isUnset()) {
				panel = new ParamEditorPanel(this, this.handler, 
					(CommandParser) v, (CommandParser) this.altModel.getVariable(),
					StringDecoder.decode("") + item.getLabel() + QuestionEntry.xorTransform(""));
			} else {
				panel = new ParamEditorPanel(this, this.handler, 
						(CommandParser) v, null,
						StringDecoder.decode("") + item.getLabel() + QuestionEntry.xorTransform(""));
			}
		} else if (v instanceof ArrayNode) {
			if (item.isUnset()) {
				panel = 
					new ArrayTablePanel(this, handler, 
									(ArrayNode) v,
									(ArrayNode) this.altModel.getVariable(), 
									StringDecoder.decode("") + item.getLabel() + QuestionEntry.xorTransform(""));
			} else {
				panel = 
						new ArrayTablePanel(this, handler, 
										(ArrayNode) v,
										null, 
										StringDecoder.decode("") + item.getLabel() + QuestionEntry.xorTransform(""));
			}
		}
		return panel;
	}
	
	/**
	 * The action command joins actionCommand, a decoded separator and sublabel. The button shows
	 * one centred JLabel in Fonts.labelFont for each piece of the split actionCommand.
	 */
	private JButton createButton(String actionCommand, String sublabel) {
		JButton button = new JButton();
		button.setActionCommand(actionCommand + StringDecoder.decode("") + sublabel);
		String[] rows = actionCommand.split(QuestionEntry.xorTransform(""));
		button.setLayout(new BoxLayout(button, BoxLayout.Y_AXIS));
		JLabel label = null;
		int i = 0;
		for (int size = Array.getLength(rows); i < size; ++i) {
			label = new JLabel(rows[i]);
			label.setFont(Fonts.labelFont);
			label.setAlignmentX(Component.CENTER_ALIGNMENT);
			button.add(label);
		}
		return button;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		// An exact EMPTY command clones the model without its child and resets the clone. The
		// model is then marked selected only if its value differs from both the child's and that
		// reset clone's.
		String action = evt.getActionCommand();
		if (action.equals(EMPTY)) {
			// make a empty item to compare with
			ChoiceItem empty = (ChoiceItem) this.model.clone();
			empty.initialize();
			// selected only when the value differs from both the child and an empty item
			if (!model.equalsValue(model.getChild()) && !model.equalsValue(empty)) {
				model.setSelected(true);
			}
			else {
				model.setSelected(false);
			}
		}
		else if (action.startsWith("")) {
			// reset the item and rebuild the view
			this.model.setSelected(false);
			this.model.initialize();
			refresh();
		}
		// Sent in every branch so the outer listener sees each change.
		this.listener.actionPerformed(new SessionEvent(this, ""));
		
	}
	
	public static void main(String[] args) {
	
	}
	
	/**
	 * Clears all components and rebuilds them from the model's current state; validate is needed
	 * so the layout reflects the new children.
	 */
	public void refresh() {
		removeAll();
		setBackground(Color.white);
		String label = StringDecoder.decode("") + this.model.getVariable().getName();
		setBorder(BorderFactory.createTitledBorder(label));
		add(buildPanel(), QuestionEntry.xorTransform(""));
		validate();
	}
}
