package org.garlavio.answer.ui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.answer.Choice;
import org.garlavio.answer.MarkedChoice;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.console.StringUtils;
import org.garlavio.gui.BasePanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.services.MainFrame;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

public class AllOutputForm
	extends BasePanel
	implements Observer {

	private JLabel statusLabel;

	private AttemptTracker attempt;

	private int[] outputIndices;

	private static boolean useResolvedIndices = true;

	// C O N S T A N T S ---------------------------------------------------------

	/**
 * Event code generated upon the submit button being pressed.
 */
	public static final String ALL_OUTPUTS_ENTERED = "AllOutputForm/All outputs entered";

	private final int MIN_ROWS = 5;

	// P R I V A T E  D A T A  F I E L D S ---------------------------------------

	protected GridLayout rowLayout;

	private Vector outputRows; // A list of output item editors

	private Vector answers; // A list of MarkedChoices representing the answers

	private ActionListener listener;
	/*
 * Command String representing the user's desire to manually submit the node
 */
	public static final String SUBMIT_ALL_COMMAND = "AllOutputForm/Submit All Outputs";

	// L A Y O U T  C O N S T A N T S --------------------------------------------

	private static final int ROW_LIMIT = 100;

	private Vector outputs; // Vector of MarkedChoices for the entered outputs

	

	private static final String INSTRUCTION_TEXT = "Enter outputs one at a time, in the correct order";

	private Session session;
	private JButton submitButton;
	private JScrollPane scrollPane;
	private JPanel rowsPanel;

	private ActivityRecorder statusListener;
	public void update(Observable obj,Object arg){
		if(obj == attempt){
		}
	}

	private void updateStatus(){
		attempt.resetHintCount();
		if(TutorSettings.parsonsOption>0){
			statusLabel.setText(StringDecoder.decode("")+TutorSettings.parsonsOption+(TutorSettings.parsonsOption==1?StringDecoder.decode(""):StringDecoder.decode(""))+StringDecoder.decode(""));
		}else{
			statusLabel.setText(StringDecoder.decode(""));
		}
	}

	/*
	 * Checks that all rows are complete, then copies them into the attempt.
	 * Returns false and shows a message if some row is missing.
	 */
	public boolean submit() {
		boolean okayToSubmit = true;
		String message = "";

		int numRows = this.outputRows.size();
		OutputItemEditor row; // a row editor
		for (int i = 0; i < numRows - 1; i++) {
			row = (OutputItemEditor) outputRows.elementAt(i);

			if (!row.isComplete()) {
				okayToSubmit = false;
				message += StringUtils.ordinalOf(i + 1)
					+ StringDecoder.decode("");
			}
		}

		if (numRows > 0) {
			// check last row
			row = (OutputItemEditor) outputRows.lastElement();
			if (row.hasContent()) {
				okayToSubmit = false;
				message += StringUtils.ordinalOf(numRows);
			}
		}

		if (!okayToSubmit) {
			showMessage(this, StringDecoder.decode("")
				+ message);
			return false;
		}

		pushAnswers(outputs);
		renumberRows();
		return true;
	}


	/**
	 * Constructor
	 * ------------------------------------------------------------------------------------
	 */
	public AllOutputForm(ActionListener listener,Session session,AttemptTracker attempt,ActivityRecorder statusListener, boolean hasSubmit) {
		this.listener = listener;
		this.session = session;
		this.attempt = attempt;
		this.statusListener = statusListener;
		attempt.addObserver(this);
		this.outputIndices = resolveIndices(session);
		outputs = attempt.getValidEntries();
		int numRows = outputs.size();

		answers = session.getOutput().getLeaves();

		rowsPanel = new JPanel();
		rowsPanel.setBackground(Color.white);
		rowLayout = new GridLayout(clampRows(numRows + 1), 1, 0, 2);
		rowsPanel.setLayout(rowLayout);

		outputRows = new Vector(2, 1);

		populateRows(outputs, outputRows, rowsPanel, outputIndices,statusListener);

		JPanel inset = new JPanel();
		inset.setBackground(Color.white);
		int frameWidth = MainFrame.frameWidth / 2;
		inset.add(rowsPanel);
		inset.setPreferredSize(new Dimension(frameWidth, 3000));
		scrollPane = new JScrollPane(inset);
		scrollPane.getVerticalScrollBar().setUnitIncrement(30);
		scrollPane.getVerticalScrollBar().setValue(scrollOffset(numRows));
		this.setLayout(new BorderLayout());
		add(scrollPane,StringDecoder.decode(""));
		submitButton = new JButton("Submit");
		submitButton.setActionCommand(SUBMIT_ALL_COMMAND);
		submitButton.addActionListener(this);
		submitButton.addActionListener(statusListener);	
		if(hasSubmit){
			add(submitButton,"South");
		}

		submitButton.setEnabled(false);
		statusLabel = new JLabel(StringDecoder.decode(""));
		statusLabel.setFont(Fonts.labelFont);
		add(statusLabel,"North");
		statusListener.addNote("");
		updateStatus(); //Force initial status
		setSize(frameWidth, computeHeight(numRows + 1));
		show();
	}
	/*
	 * A new row editor is displayed as the last row in a vector of output item editors.
	 * Creates an empty MarkedChoice and uses this to create an ouput item editor.
	 * Adds it to the vector of row editors.
	 * @param rows vector of output item editors.
	 * @param panel the panel on which these rows are rendered
	 * @param outputIndices the indices of the choices
	 */
	private void addNewRow(
		Vector choices,
		Vector rows,
		JPanel panel,
		int[] outputIndices,ActivityRecorder statusListener) {
		MarkedChoice mc = new MarkedChoice("", -1);
		choices.addElement(mc);
		OutputItemEditor oie = new OutputItemEditor(
			this,
			mc,
			outputIndices,
			statusListener,
			choices.size(),
			Color.white);

		rows.addElement(oie);
		panel.add(oie);
		oie.focusText();
	}



	

	/*
	 * Computes the height for the current frame based on the number of rows.
	 */
	private int computeHeight(int rows) {
		int height = 210 + 30 * rows;
		int screenHeight = MainFrame.frameHeight / 2;

		if (height < screenHeight) {
			return screenHeight; // minimum height
		} else {
			return height;
		}
	}

	// Vertical scroll position that keeps the last rows in view
	private int scrollOffset(int rows) {
		if (rows < 5) {
			return 0;
		} else 
			return ((rows-2) * 30);
		
	}

	// C O N S T R U C T O R S ---------------------------------------------------

	public AllOutputForm(ActionListener listener,Session session,AttemptTracker attempt,ActivityRecorder statusListener) {
		this(listener,session,attempt,statusListener,true);
	}

	private void updateRemaining(){
		attempt.incrementHints();
		if(TutorSettings.parsonsOption>0){
			int remaining = TutorSettings.parsonsOption - attempt.getHintCount();
			statusLabel.setText(StringDecoder.decode("")+(remaining>0?remaining:0)+(remaining==1?StringDecoder.decode(""):StringDecoder.decode(""))+StringDecoder.decode(""));
			if(remaining<=0){
				int rows = outputRows.size();
				for(int k = 0; k < rows-1;k++){
					OutputItemEditor oie = (OutputItemEditor)outputRows.elementAt(k);
					if(oie.isComplete()){
						oie.disable();
					}
				}
			}
			
		}
	}

	private int[] resolveIndices(Session session) {
		String modelType = session.getWorkingModel().getText();
		if(modelType.equalsIgnoreCase("output")||modelType.equalsIgnoreCase(StringDecoder.decode(""))){
			if(useResolvedIndices){
				int indices[] = session.getEnabledIndices();
				if(indices!=null&&Array.getLength(indices)!=0){
					return indices;
				}
			}
		}
	return session.getOneBasedIndices();
	}

	/*
 * Handles the user's operation of the various components on the panel
 */
	public void actionPerformed(ActionEvent event) {
		// Events outside states 1 and 2 are dropped
		if (EventCodes.STATE_SESSION_STARTED != EventCodes.currentState && EventCodes.STATE_ATTEMPTED != EventCodes.currentState) {
			return;
		}

		Object source = event.getSource();
		if (source == this.submitButton) {
			boolean okayToSubmit = true;
			String message = "";

			int numRows = this.outputRows.size();
			OutputItemEditor row; // a row editor
			for (int i = 0; i < numRows - 1; i++) {
				row = (OutputItemEditor) outputRows.elementAt(i);

				if (!row.isComplete()) {
					okayToSubmit = false;
					message += StringUtils.ordinalOf(i + 1)
						+ StringDecoder.decode("");
				}
			}

			if (numRows > 0) {
				// check last row
				row = (OutputItemEditor) outputRows.lastElement();
				if (row.hasContent()) {
					okayToSubmit = false;
					message += StringUtils.ordinalOf(numRows);
				}
			}

			if (!okayToSubmit) {
				//add warning that responses must be entered in sequence
				showMessage(this, StringDecoder.decode("")
					+ message);
				return;
			}

			pushAnswers(outputs);
			renumberRows();
			ActionEvent ev = new ActionEvent(
				source,
				0,
				ALL_OUTPUTS_ENTERED);
			listener.actionPerformed(ev);
			return;
		}



		String command = event.getActionCommand();

		if (command.equals("Completed")) {
			int numRows;

			if (source == outputRows.lastElement()) {
				OutputItemEditor row; // A reference to a row
				if(TutorSettings.parsonsOption>0&&attempt.getHintCount()>=TutorSettings.parsonsOption){
					row = (OutputItemEditor)outputRows.lastElement();
					if(row.isComplete()){
						row.disable();
					}
				}
				// The last row was completed, so add a new row
				numRows = outputRows.size();
				rowLayout.setRows(clampRows(numRows + 1));

				// Add a new empty row editor
				addNewRow(outputs, outputRows, rowsPanel, outputIndices,statusListener);
				scrollPane.getVerticalScrollBar().setValue(scrollOffset(numRows+1));
				// Copy what has been entered into the node and reorder
				pushAnswers(outputs);
				renumberRows();
				validate();

				SessionEvent pev = new SessionEvent(this,"ANSWER ATTEMPTED");
				listener.actionPerformed(pev);
				submitButton.setEnabled(true);

			} else {
				updateRemaining();

				pushAnswers(outputs);
				renumberRows();
			}

		} else if (command.equals("Delete")) {
			// Remove the row
			int index = outputRows.indexOf(source);
			if (index != -1) {
				rowsPanel.remove(index);
				outputRows.removeElementAt(index);
				int numRows = outputRows.size();
				rowLayout.setRows(clampRows(numRows));
				scrollPane.getVerticalScrollBar().setValue(scrollOffset(numRows));
				outputs.removeElementAt(index);

				pushAnswers(outputs);
				updateRemaining();

				renumberRows();
				validate();
				SessionEvent sev = new SessionEvent(this,"ANSWER ATTEMPTED");
				listener.actionPerformed(sev);
				if(!attempt.isComplete()){
					submitButton.setEnabled(false);
				}
			}
		} else if (command.equals("PROBLEM STARTED")) {
			this.statusListener.addNote("");
			this.outputIndices = resolveIndices(session);
			outputs = attempt.getValidEntries();
			int numRows = outputs.size();

			answers = session.getOutput().getLeaves();

			rowsPanel.removeAll();

			rowLayout.setRows(clampRows(numRows + 1));

			outputRows = new Vector(2, 1);

			populateRows(outputs, outputRows, rowsPanel, outputIndices,statusListener);
			updateStatus();
			submitButton.setEnabled(false);
			scrollPane.getVerticalScrollBar().setValue(scrollOffset(numRows));
			scrollPane.getHorizontalScrollBar().setValue(0);

			validate();

		}

	}

	/*
	 * Copies the entered choices into the attempt tracker
	 */
	private void pushAnswers(Vector choices) {
		if (TutorSettings.diagnosisFlag) {
			System.out.println(StringDecoder.decode(""));
			Vector vis = attempt.getValidEntries();
			for (int i = 0; i < vis.size(); i++) {
				((Choice) vis.elementAt(i)).print();
			}
			System.out.println(StringDecoder.decode(""));
			for (int i = 0; i < choices.size(); i++) {
				((Choice) choices.elementAt(i)).print();
			}
		}
		attempt.clearAnswers();

		int numRows = choices.size();
		for (int i = 0; i < numRows - 1; i++) {
			attempt.submitResponse(
				(Choice) choices.elementAt(i),
				answers,
				this);
		}

		if (numRows > 0) {
			Choice ch = (Choice) choices.lastElement();
			if (!ch.getText().trim().equals("")
				&& ch.getIndex() != -1) {
				attempt.addItem(ch);
			}
		}
	}

	/*
	 * A vector of choices is associated with a vector of row editors.
	 * Populates the editors based on the contents of the vector of columns
	 * @param choices vector of choices that represent the outputs
	 * @param rows vector of row editors
	 * @param panel the panel on which these rows are rendered
	 * @param outputIndices the indices of the choices
	 */
	private void populateRows(
		Vector choices,
		Vector rows,
		JPanel panel,
		int[] outputIndices,ActivityRecorder statusListener) {

		// Render each column as a row
		int numRows = choices.size();
		for (int i = 0; i < numRows; i++) {
			// Render each choice as a row
			MarkedChoice mc = (MarkedChoice) choices.elementAt(i);
			OutputItemEditor oie =
				new OutputItemEditor(
					this,
					mc,
					outputIndices,statusListener,
					i + 1,
					Color.lightGray);
			rows.addElement(oie);
			panel.add(oie);
		}
		// Also need the blank spot
		addNewRow(choices, rows, panel, outputIndices,statusListener);
	}

	/*
	 * Insures that the row count doesn't go below some minimum.
	 */
	private int clampRows(int rows) {
		if (rows < MIN_ROWS) {
			return MIN_ROWS;
		} else {
			return rows;
		}
	}

	private void renumberRows() {
		int rows = outputRows.size();
		for (int i = 0; i < rows - 1; i++) {
			OutputItemEditor ditw = (OutputItemEditor) outputRows.elementAt(i);
			ditw.refresh(i + 1);
		}
		if (rows > 0) {
			OutputItemEditor ditw = (OutputItemEditor) outputRows.lastElement();
			ditw.updateCount(rows);
		}
		repaint();
	}
}
