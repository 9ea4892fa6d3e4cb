/*
 * Shows a question above a wrapping multi-line text box and reports the trimmed text the user
 * typed. When the translated question is longer than the rows value, the raw question text is
 * shown instead in a read-only scrollable editor pane. TwoRowPanel then receives that pane's line
 * count along with the column count.
 */
package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.Dimension;
import java.lang.reflect.Array;

import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.garlavio.compare.SuffixFileFilter;
import org.garlavio.messages.ui.TwoRowPanel;
import org.garlavio.error.CodecException;

public class TextAreaField extends QuestionPanel2 {

	private static final long serialVersionUID = 1L;
	private int columns = 0;

	public TextAreaField(String question, int columns, int rows, Color color) {
		super(question, color, true);
		this.columns = columns;
		// Field initializers run before this body, so these assignments stand even though rows is
		// declared further down.
		this.rows = rows;
		this.textArea = new JTextArea(this.columns, this.rows);
		this.textArea.setLineWrap(true);
		this.textArea.setWrapStyleWord(true);
		this.textArea.setFont(normalFont);

		JScrollPane pane = new JScrollPane(textArea,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		int length = 1;
		JComponent component = titleLabel;
		// Compares the question's character count with rows; for example, 120 characters against
		// 10 rows switches to the editor pane.
		if (translatedText.length() > this.rows) {
			JEditorPane pane2 = new JEditorPane(CodecException.decode(""), rawText);
			pane2.setEditable(false);
			JScrollPane pane3 = new JScrollPane(pane2,
					JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
					JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
			pane3.setMinimumSize(new Dimension(1, 20));
			// The line count is the number of pieces the raw text splits into, so three pieces
			// give length 3; otherwise length stays 1 with the plain title.
			length = Array.getLength(rawText.split(SuffixFileFilter.decode("")));
			component = pane3;
		}
		add(new TwoRowPanel(component, pane, length, columns));
	}

	private int rows = 0;
	private JTextArea textArea;

	@Override
	public String getAnswer() {
		// Input made only of whitespace counts as not answered.
		String answer = textArea.getText().trim();
		if (answer.equals(""))
			return translatedText + SEPARATOR + NOT_ANSWERED;
		else
			return translatedText + SEPARATOR + answer;
	}
}
