package org.garlavio.quiz;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.garlavio.console.StringUtils;
import org.garlavio.gui.panels.WordPickPanel;
import org.garlavio.history.ui.ActivityRecorder;

/**
* Handles a matching presentation. Takes a review section as input, displays
* as wordPickPanel
* See also: WordPickPanel which handles layout
*/
public class OrderingPanel extends QuestionPanel {
  protected Vector leftItems;
  private WordPickPanel sorter;
  protected Vector rightItems;
  private Vector pool;

  /**
  * Build GUI to present a set of parallel words for matching
  * @owner panel for callbacks and navigation
  * @question source
  * @applet for access to resource database
  * @rootDir for names of image resource folders
  */
  public OrderingPanel(QuizPanel owner, Question question, JApplet applet, String rootDir)
  {
    // Build just header panel, rest dynamically located elsewhere
    super(owner,question,false);
    
    // Decode body question, get first bracketed list
    String body = question.getBody();
    int start = body.indexOf("["), end = body.indexOf("]");
    String list = body.substring(start+1,end); 
    // Tokenize contents, put in left hand side
    StringTokenizer sTizer = new StringTokenizer(list, ",");
    leftItems =  new Vector(5,2); 
    while(sTizer.hasMoreTokens()) { 
      leftItems.addElement(sTizer.nextToken().trim());
    }
    
    // For right side, use the second bracketed list
    start = body.indexOf("[",start+1); end = body.indexOf("]",start);
    list = body.substring(start+1,end); 
    // Tokenize contents, put in right hand side
    sTizer = new StringTokenizer(list, ",");
    rightItems =  new Vector(5,2); 
    while(sTizer.hasMoreTokens()) { 
      rightItems.addElement(sTizer.nextToken().trim());
    }
    

    // Create pool of words found in all items, randomize order
    Vector words = new Vector(10,2);
    words.addAll(leftItems);
    words.addAll(rightItems);
    StringUtils.shuffle(words);
    
    // Build a pickPanel for display
    sorter = new WordPickPanel(applet, rootDir, words, leftItems);
    sorter.setPreferredSize(new Dimension(sorter.getWidth(),sorter.getHeight()));
    
    // For scrolling
    JScrollPane sorterTray = new JScrollPane(sorter, 
      ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_ALWAYS);


    // Add components to this panel
    // Apply layout override from super class for proper building
    setLayout(new BorderLayout(2,1));
    add(header,"North");
    add(sorterTray,ActivityRecorder.xorString(""));
    add(buttons,"South");
  }
  
  /** test harness */
  static public void main(String[] args) {
  }
}
