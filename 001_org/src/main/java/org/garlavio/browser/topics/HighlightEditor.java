package org.garlavio.browser.topics;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;
import javax.swing.text.html.HTMLDocument;

import org.garlavio.tree.TreeNode;
import org.garlavio.engine.ResultCache;
import org.garlavio.parsons.support.TutorSettings;

/**
 * Instance of this class are editor panes that disable typing
 * (using JEditorPane.setEditable(false)) and allow a single quotation
 * (or phrase) to be highlighted for extraction.
 */
public class HighlightEditor extends QuestionPanel2 implements MouseListener {

	protected JEditorPane editor;

	protected Highlighter highlighter;

	protected Object highlightTag;  // for the highlighted expression

	protected String selectedText;

	protected String contentText;

	private static final Color SELECTION_COLOR = Color.YELLOW;

	public static final int PREFERRED_HEIGHT = 200;

	public static final int PREFERRED_WIDTH = 400;

	public String getSelectedWord() {
		return selectedText;
	}

	/**
	 * @param args
	 */
	public static void main(String[] args) {
		
	}

	/**
	 * @see java.awt.event.MouseListener#mouseEntered(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseEntered(MouseEvent arg0) {

	}

	protected void onSelect() {
		// called after text is selected
	}

	@Override
	public void mouseReleased(MouseEvent evt) {
		if (evt.getButton() != MouseEvent.BUTTON1)
			return;
		if (!evt.getSource().equals(editor)) return;
		String selection;
		if ((selection = editor.getSelectedText()) == null) return;
		if ((selection = selection.trim()).isEmpty()) return;  // ignore it
		
		// isWhitespace considers the char representing the newline
		// to be a whitespace character.
		
		Document doc = editor.getDocument();
		int startOffset = editor.getSelectionStart();
		try {
			// move the start back to the beginning of the word, then forward to its first letter or digit
			while (startOffset> 0 && !Character.isWhitespace((doc.getText(startOffset, 1)).charAt(0))) 
				startOffset--;
			if (Character.isWhitespace((doc.getText(startOffset, 1)).charAt(0))) {
				startOffset++;
			}
			while (!Character.isLetterOrDigit((doc.getText(startOffset, 1).charAt(0)))) {
				startOffset++;
				
			}
			
		} catch (BadLocationException exc) {
			
			System.out.println(ResultCache.xorTransform(""));
			
		}
		int endOffset = editor.getSelectionEnd();
		int docLength = doc.getLength();
		try {
			// move the end forward to the end of the word, then back to its last letter or digit
			while (endOffset < docLength && !Character.isWhitespace(doc.getText(endOffset, 1).charAt(0))) 
				endOffset++;
			if (Character.isWhitespace(doc.getText(endOffset, 1).charAt(0))) {
				endOffset--;
			}
			while (!Character.isLetterOrDigit(doc.getText(endOffset, 1).charAt(0))) {
				endOffset--;
				
			}
			
		} catch (BadLocationException e) {
			
			System.out.println(TreeNode.decodeText(""));
			
		}
		if (startOffset > endOffset) return;    // the expression either begins and ends in whitespace, or begins and ends 
		                                       // in characters that are not letters or digits.
		try {
			selectedText = doc.getText(startOffset, endOffset - startOffset + 1);
		} catch (BadLocationException e) {
			System.out.println(ResultCache.xorTransform(""));
			// due to a text error; ignore
		}
		try {
			highlightTag = highlighter.addHighlight(startOffset, endOffset + 1, new DefaultHighlighter.DefaultHighlightPainter(SELECTION_COLOR));
		} catch (BadLocationException e) {
			System.out.println(TreeNode.decodeText(""));
			
		}
		onSelect();
	}

	/**
	 * @see java.awt.event.MouseListener#mousePressed(java.awt.event.MouseEvent)
	 */
	@Override
	public void mousePressed(MouseEvent arg0) {
		if (highlightTag != null) {
			highlighter.removeHighlight(highlightTag);
			selectedText = "";
		}
		
	}

	/**
	 * @see java.awt.event.MouseListener#mouseClicked(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseClicked(MouseEvent arg0) {

	}

	/**
	 * @see java.awt.event.MouseListener#mouseExited(java.awt.event.MouseEvent)
	 */
	@Override
	public void mouseExited(MouseEvent arg0) {

	}

	public HighlightEditor(String prompt, String docText, Color color) {
		super(prompt, color, true);
		contentText = docText;
		editor = new JEditorPane(ResultCache.xorTransform(""), contentText);
		((HTMLDocument)(editor.getDocument())).getStyleSheet().addRule(TreeNode.decodeText("")
				+ TutorSettings.defaultFontName 
				+ ResultCache.xorTransform("") + TreeNode.decodeText("") 
				+ 14 + ResultCache.xorTransform(""));
		editor.setEditable(false);   // we don't want the user to edit the text
		editor.setCursor(Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR));
		editor.addMouseListener(this);
		editor.setAlignmentY(Component.TOP_ALIGNMENT);
		editor.setAlignmentX(Component.LEFT_ALIGNMENT);
		editor.setPreferredSize(new Dimension(PREFERRED_WIDTH, PREFERRED_HEIGHT));
		editor.setSelectionColor(SELECTION_COLOR);
		JScrollPane scrollPane = new JScrollPane(editor, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		highlighter = editor.getHighlighter();
		highlightTag = null;
		selectedText = "";
		setLayout(new BorderLayout());
		add(titleLabel, "");
		add(scrollPane, TreeNode.decodeText(""));
		validate();
		repaint();
	}

}
