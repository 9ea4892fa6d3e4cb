/*
 * Shows HTML text in a read-only editor pane and lets the user pick a word with the mouse.
 * Pressing removes the previous highlight; releasing the left button widens the selection to the
 * whole word, trims punctuation at both ends, stores the result for getSelectedWord and highlights
 * it in yellow. The highlighter and highlightTag carry the state from one handler to the other.
 */
package org.garlavio.forms;

import java.awt.BorderLayout;
import java.awt.Color;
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
import javax.swing.text.html.StyleSheet;

import org.garlavio.graph.link.Painter;
import org.garlavio.settings.TutorSettings;
import org.garlavio.bkt.Learner;

/**
 * This class makes the text pane selectable by the mouse.
 * A selection is widened to whole words and highlighted;
 * the class provides a method that returns the selected text.
 *
 */
public class SelectableTextPane extends QuestionPanel2 implements MouseListener {

  private static final Color HIGHLIGHT_COLOR = Color.YELLOW ;
  
  protected Highlighter highlighter ;
  protected JEditorPane pane ;
  protected String htmlText ;
  protected String selectedWord ;
  protected Object highlightTag ;
  
  public static final int PANE_WIDTH = 400 ;
  public static final int PANE_HEIGHT = 200 ;

  @Override
  public void mouseClicked(MouseEvent e) { }

  @Override
  public void mouseEntered(MouseEvent e) { }

  @Override
  public void mouseExited(MouseEvent e) { }

  @Override
  public void mousePressed(MouseEvent e) {
    
    // selectedWord is cleared here, so a press followed by a release with no usable selection
    // leaves no word chosen.
    if( highlightTag != null ) {
      highlighter.removeHighlight(highlightTag) ;
      selectedWord = "" ;
    }
  } // end mousePressed()

  @Override
  public void mouseReleased(MouseEvent e) {
    if( e.getButton() != MouseEvent.BUTTON1 )
      return ;
    if( !e.getSource().equals(pane) )
      return ;
    String selText ;
    if( (selText = pane.getSelectedText()) == null )
      return ;
    if( selText.trim().isEmpty() )
      return ;
    
    // For "the (big) dog" with "ig" selected (start 6, end 8), the start walks back to the space
    // at 3, steps to "(" at 4, then past it to 5; the end walks forward to the space at 9, back to
    // ")" at 8, then to "g" at 7, so selectedWord is "big" and positions 5 to 8 are highlighted.
    Document document = pane.getDocument() ;
    int selStart = pane.getSelectionStart() ;
    
    // move the start back to the beginning of the word, then forward
    // to its first letter or digit
    try {
      while( selStart > 0 && 
          !Character.isWhitespace(document.getText(selStart, 1).charAt(0)) ) {
        selStart-- ;
      }
      if( Character.isWhitespace(document.getText(selStart, 1).charAt(0)) ) {
        selStart++ ;
      }
      while( !Character.isLetterOrDigit(document.getText(selStart,1).charAt(0)) ) {
        selStart++ ;
      }
    }
    catch( BadLocationException ble ) {
      // A bad position is only printed; the method goes on with the positions reached so far.
      System.out.println(Learner.xorDecode("")) ;
    }
    int selEnd = pane.getSelectionEnd() ;
    int docLength = document.getLength() ;
    // move the end forward to the end of the word, then back
    // to its last letter or digit
    try {
      while( selEnd < docLength && 
          !Character.isWhitespace(document.getText(selEnd, 1).charAt(0)) ) {
        selEnd++ ;
      }
      if( Character.isWhitespace(document.getText(selEnd, 1).charAt(0)) ) {
        selEnd-- ;
      }
      while( !Character.isLetterOrDigit(document.getText(selEnd,1).charAt(0)) ) {
        selEnd-- ;
      }
    }
    catch( BadLocationException ble ) {
      System.out.println(Painter.decodeString("")) ;
    }
    // The start can pass the end when the selection holds no letter or digit of a word, for
    // example a lone "(" between spaces; then nothing is chosen.
    if( selStart > selEnd )
      return ;

    try {
    selectedWord = 
      document.getText(selStart, (selEnd - selStart) + 1) ;
    }
    catch (BadLocationException e1) {
      System.out.println(Learner.xorDecode("")) ;
    }
    try {
      // The highlight end is exclusive, hence selEnd + 1.
      highlightTag = highlighter.addHighlight(selStart, (selEnd + 1), 
                                                new DefaultHighlighter.
                      DefaultHighlightPainter(HIGHLIGHT_COLOR)) ;
    }
    catch (BadLocationException e1) {
      System.out.println(Painter.decodeString("")) ;
    }
    initFonts() ; 
  }
  
  protected void initFonts() {
    
  } 
  
  public String getSelectedWord() {
    return selectedWord ;
  }
  
  public static void main(String[] argv) { } 

  /**
   * 
   * @param prompt
   * @param htmlStr
   * @param bgColor
   */
  public SelectableTextPane(String prompt, String htmlStr,  Color bgColor) {
    super(prompt, bgColor, true) ;
    htmlText = htmlStr ; 
    
    pane = new JEditorPane(Learner.xorDecode(""), htmlText) ;
    // style rule with the tutor's font name and size 14
    String ruleStr = new StringBuilder(Painter.decodeString("")).append(TutorSettings.fontName)
	    .append(Learner.xorDecode(""))
	    .append(Painter.decodeString("")).append(14)
	    .append(Learner.xorDecode("")).toString() ;
    
    // The cast needs the pane's document to be an HTMLDocument; otherwise it throws
    // ClassCastException.
    StyleSheet styleSheet = 
      ((HTMLDocument)pane.getDocument()).getStyleSheet() ;
    styleSheet.addRule(ruleStr) ;
    pane.setEditable(false) ;
    Cursor c = Cursor.getPredefinedCursor(Cursor.TEXT_CURSOR) ;
    pane.setCursor(c) ;
    pane.addMouseListener(this) ;
    pane.setAlignmentY(0.0f) ;
    pane.setAlignmentX(0.0f) ;
    pane.setPreferredSize(new Dimension(PANE_WIDTH, PANE_HEIGHT)) ;
    // Using the highlight color for selection makes the drag and the final highlight look alike.
    pane.setSelectionColor(HIGHLIGHT_COLOR) ;

    JScrollPane scrollPane = new JScrollPane(pane,
	JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
	JScrollPane.HORIZONTAL_SCROLLBAR_NEVER) ;
    
    highlighter = pane.getHighlighter() ;
    // Null means no highlight yet, so the first press has nothing to remove.
    highlightTag = null ;
    selectedWord = "" ;
    setLayout(new BorderLayout()) ;
    add(titleLabel, "") ;
    add(scrollPane, Painter.decodeString("")) ; 
    validate() ;
    repaint() ;
  } // end constructor  
} // end class
