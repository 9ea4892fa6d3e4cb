package org.garlavio.forms;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Dimension;
import java.lang.reflect.Array;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.garlavio.gui.panels.StackedPanel;

public class TextQuestion extends QuestionPanel2 {

	private static final long serialVersionUID = 1L;

	private JTextArea textArea;
	private int rows = 0, columns = 0;

	public TextQuestion(final String prompt, int rows, int columns, Color bgColor) {
		super(prompt, bgColor, true);
		this.rows = rows;
		this.columns = columns;
		textArea = new JTextArea(rows, columns);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setFont(BASE_FONT);
		JScrollPane scrollPane = new JScrollPane(textArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		// Longer prompts are word-wrapped into a JEditorPane:
		JComponent promptContent = titleLabel;
		// Estimate the number of lines needed for a text that is too long to display
		// inline:
		int lineCount = 1;
		if (answer.length() > columns) {
			JEditorPane promptPane = new JEditorPane(StringDecoder.decode(""), questionText);
			promptPane.setEditable(false);
			JScrollPane promptScroll = new JScrollPane(promptPane,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			promptScroll.setMinimumSize(new Dimension(1, 20));
			promptContent = promptScroll;
			String tokens[] = questionText.split(StringDecoder.decode(""));
			lineCount = Array.getLength(tokens);
		}
		add(new StackedPanel(promptContent, scrollPane, lineCount, rows));
	} // end of TextQuestion constructor
	
	@Override
	public String getAnswer() {
		String text;
		text = textArea.getText().trim();
		if (text.equals(""))
			// add marker that question has not been answered:
			return answer + SEPARATOR + NOT_ANSWERED;
		else
			return answer + SEPARATOR + text;
	}

} // end of class TextQuestion
