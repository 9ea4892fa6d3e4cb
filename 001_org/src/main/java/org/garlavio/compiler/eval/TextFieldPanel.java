/*
 * Shows a caption and a text field side by side for one variable. The field starts with the
 * variable's data and is read-only when no expected value was given. Otherwise every document
 * change parses the text into a Literal and stores it in the variable. It then logs a note to the
 * session, may color the field against the expected data and notifies the listener.
 */
package org.garlavio.compiler.eval;

import org.demo.StringDecoder;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.garlavio.charcodes.Literal;
import org.garlavio.settings.Fonts;

public class TextFieldPanel extends BasePanel {
	private static final long VERSION = 1L;
	JTextField textField;

	public static void main(String[] args) {
	}

	public TextFieldPanel(ActionListener listener, org.garlavio.practice.ui.SessionRecorder recorder,
			ExpressionParser panel, ExpressionParser student, String text) {
		// The panel argument becomes the displayed variable and student becomes the expected
		// value, so editability depends on student being non-null.
		super(listener, recorder, panel, student, text);
		textField = new JTextField(variable.getData().toString());
		textField.setFont(Fonts.FONT);
		textField.addFocusListener(new FocusListener() {
			public void focusLost(FocusEvent f) {
			}

			// Selecting all on focus lets a typed value replace the old one.
			public void focusGained(FocusEvent f) {
				textField.selectAll();
			}
		});
		if (!editable) {
			textField.setEditable(false);
		} else {
			listenForEdits();
		}
		label = new JLabel(text);
		label.setFont(Fonts.FONT);
		setLayout(new GridLayout(1, 2));
		add(label);
		add(textField);
		setPreferredSize(defaultSize());
	}

	private void listenForEdits() {
		textField.getDocument().addDocumentListener(new DocumentListener() {
			public void changedUpdate(DocumentEvent arg0) {
				// Insert, remove and attribute changes all run the same update.
				this.insertUpdate(arg0);
			}

			public void removeUpdate(DocumentEvent arg0) {
				this.insertUpdate(arg0);
			}

			public void insertUpdate(DocumentEvent arg0) {
				variable.setValue(Literal.parse(textField.getText()));
				session.addNote(new StringBuilder(StringDecoder.decode("")).append(variable.getResolvedName())
						.append(StringDecoder.decode("")).append(variable.getData()).toString());
				// Colored feedback appears only when the feedback type setting is 1.
				if (org.garlavio.parsons.support.TutorSettings.defaultFeedbackType == 1) {
					if (variable.getData().sameAs(expected.getData()))
						textField.setBackground(Fonts.MATCH_BACKGROUND);
					else
						textField.setBackground(Fonts.MISMATCH_BACKGROUND);
				}
				fireAction();
			}
		});
	}

}
