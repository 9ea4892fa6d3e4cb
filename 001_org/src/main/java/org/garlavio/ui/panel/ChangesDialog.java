/*
 * Asks the student, in a modal dialog, for the new value of each variable that a step changed, and
 * returns them as Delimiter objects. askChanges rebuilds one label and text field per variable and
 * sizes newValues to match, then blocks until a button hides the dialog. While the dialog is open,
 * every edit runs updateSubmitState, which copies all the trimmed field texts into newValues and
 * shows either No Changes or the submit button, never both. After the dialog closes, askChanges
 * turns each non-blank entry into a cloned, re-valued variable.
 */
package org.garlavio.ui.panel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.garlavio.batch.TreeWalker;
import org.garlavio.checker.core.nodes.steps.Delimiter;
import org.garlavio.charcodes.Literal;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.input.view.Cell;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;

public class ChangesDialog extends JDialog implements ActionListener, DocumentListener {
	private JButton 	noChangesButton,
						submitButton;
	/**
	 * Text fields in the same order as the variables passed to askChanges; index i of fields,
	 * newValues and variables refer to the same variable.
	 */
	private Vector 	fields;
	/**
	 * Trimmed field contents, rewritten on every edit. No Changes sets every slot to null, and
	 * askChanges skips null and blank slots.
	 */
	private String[] 	newValues;

	private JLabel noteLabel;
	private JPanel fieldsPanel;
	private static final String title= "Indicate any CHANGES to the values of variables after this step";
	private static final String defaultNote= "If the value of a variable does not change, leave it blank.";
	private Container contentPane= this.getContentPane();
	private Color background; 
	
	/**
	 * Rescans every field rather than only the one that was edited, so the button choice always
	 * matches the current text. If any field is non-blank, only submit shows; if all are blank,
	 * only No Changes shows.
	 */
	private void updateSubmitState() {
		int length= this.fields.size();
		boolean haveValues= false;
		for (int i=0; i < length; i++) {
			this.newValues[i]= ((JTextField)this.fields.elementAt(i)).getText().trim();
			if (this.newValues[i] != null && !this.newValues[i].equals(""))
				haveValues= true;
		}
		if (haveValues) {
			this.noChangesButton.setVisible(false);
			this.submitButton.setVisible(true);
		} else {
			this.noChangesButton.setVisible(true);
			this.submitButton.setVisible(false);
		}
	}
	
	/**
	 * Example: for variables x and y, where the user types 5 only beside y, the result holds one
	 * Delimiter wrapping a clone of y whose value is Literal.parse("5"). With no variables the
	 * grid has zero rows and the result is empty.
	 */
	public Vector askChanges(Vector variables, int x, int y) {
		// The same dialog is reused across calls, so old fields are removed and a new grid is
		// sized to the number of variables.
		this.fieldsPanel.removeAll();
		int length= variables.size();
		this.fieldsPanel.setLayout(new GridLayout(length, 2));
		this.fields= new Vector(length);
		for (int i=0; i < length; i++) {
			String name= ((Variable)variables.elementAt(i)).getResolvedName();
			JLabel label= new JLabel(name);
			label.setHorizontalAlignment(SwingConstants.RIGHT);
			this.fieldsPanel.add(label);
			JTextField field= new JTextField(10);
			field.getDocument().addDocumentListener(this);
			this.fieldsPanel.add(field);
			this.fields.addElement(field);
		}
		if (length > 1)
			this.noteLabel.setVisible(true);
		else this.noteLabel.setVisible(false);
		this.pack();
		// Allocated before the dialog is shown, because each keystroke writes into it by index.
		this.newValues= new String[length];
		this.noChangesButton.setVisible(true);
		this.submitButton.setVisible(false);
		this.setLocation(x, y);
		BasePanel.dialogOpen= false;
		super.setVisible(true);
		BasePanel.dialogOpen= true;
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(TreeWalker.decode(""));
			for (int i=0; i < length; i++)
				System.out.println(i + Cell.decode("") + this.newValues[i]);
			System.out.println(TreeWalker.decode(""));
		}
		Vector result= new Vector(length);
		for (int i=0; i < length; i++) {
			if (this.newValues[i] != null && !this.newValues[i].equals("")) {
				// The variable is cloned so that the caller's variable keeps its old value.
				Variable v= (Variable)((Variable)variables.elementAt(i)).clone();
				v.setValue(Literal.parse(this.newValues[i]));
				result.addElement(new Delimiter(v));
			}
		}
		return result;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		Object source= e.getSource();
		if (source == this.submitButton) {
			// Leaves newValues as the last edit left them, and askChanges then builds the result
			// from them.
			super.setVisible(false);
			
		} else if (source == this.noChangesButton) {
			int length= Array.getLength(this.newValues);
			// Clears any typed values so askChanges returns an empty vector.
			for (int i=0; i < length; i++)
				this.newValues[i]= null;
			super.setVisible(false);
			
		}
	}

	/**
	 * Construct and initialize the dialog
	 */
	public ChangesDialog() {
		super(new Frame(), Cell.decode(""), true);
		this.contentPane.setLayout(new BorderLayout());
		// Semi-transparent background, with alpha 128 out of 255.
		this.background= new Color(212, 218, 226, 128);

		this.contentPane.setBackground(this.background);
	    JPanel panel= new JPanel();
		JPanel topPanel= panel;
		topPanel.setLayout(new GridLayout(2, 1));
		JLabel label= new JLabel(title);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		label.setForeground(Color.blue);
		label.setBackground(Color.white);
		panel.add(label);
		this.noteLabel= new JLabel(defaultNote);
		this.noteLabel.setHorizontalAlignment(SwingConstants.CENTER);
		this.noteLabel.setForeground(Color.blue);
		this.noteLabel.setBackground(Color.white);
		topPanel.add(this.noteLabel);
		this.contentPane.add(topPanel,BorderLayout.NORTH);
		
		this.fieldsPanel= new JPanel();
		this.contentPane.add(fieldsPanel, TreeWalker.decode(""));
			
			
			
		panel= new JPanel();	
		JPanel bottomPanel= panel;
		bottomPanel.setLayout(new GridLayout(1, 2));
		this.noChangesButton= new JButton("No Changes");
		this.noChangesButton.addActionListener(this);
		bottomPanel.add(noChangesButton);
		this.submitButton= new JButton(Cell.decode(""));
		this.submitButton.addActionListener(this);
		bottomPanel.add(this.submitButton);
		this.contentPane.add(bottomPanel, BorderLayout.SOUTH);
		this.pack();
	}

	@Override
	public void insertUpdate(DocumentEvent e) {
		this.updateSubmitState();
	}
	@Override
	public void removeUpdate(DocumentEvent e) {
		this.updateSubmitState();
	}
	@Override
	public void changedUpdate(DocumentEvent e) { // plain text components don't have attributes
	}
	
	public static void main(String[] args) {
	}
}
