package org.garlavio.quiz;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JApplet;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.garlavio.gui.BasePanel;
import org.garlavio.settings.SessionEvent;
import org.garlavio.traversal.Walker;

/** Handles a list of questions, displays
*/
public class QuizPanel extends BasePanel {
  private Quiz quiz;
  private JApplet applet;

  // SectionPanels
  private Vector panels;

  /**
  * Do nothing, panel manages updating
  */
  @Override
  public void actionPerformed(ActionEvent e) {
  
  }

  /**
  * Show a section specified by user's selections while parsing.
  * A section's number is used to trigger another section.
  */
  public void showSection(int id) {
    // Next?
    if(id == Question.NO_NUMBER || id == Question.START_INDEX) {
      SessionEvent sEvent = new SessionEvent(this, "");
      ((ActionListener) applet).actionPerformed(sEvent);
      return;
    }
    
    // Section explicitly specified, show.
    QuestionPanel found = null;
    int i,sz = this.panels.size();
    for(i = 0;i<sz;i++) {
      // Get a panel and check associated question id for a match
      if(((QuestionPanel) panels.elementAt(i)).getQuestion().getNumber() == id) {
        found = (QuestionPanel) panels.elementAt(i);
        break;
      }
    }
    if(found == null) {
      System.out.println(Walker.xorText("")+id+StringDecoder.decode(""));
      return;
    }

    // Found, show
    found.reset();
    this.removeAll();
    JScrollPane sPane = new JScrollPane(found, 
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    this.add(sPane,Walker.xorText(""));

    // notify container frame to update
    this.validate();
    this.repaint();

  }


  /**
  * Builds a panel for each section of the quiz and shows the first one.
  * @applet notified when the quiz ends
  * @rootDir resource directory of the quiz folders
  * @quiz source quiz data
  */
  public QuizPanel(JApplet applet, String rootDir, Quiz quiz) {
    this.applet = applet;
    this.quiz = quiz;

    // Read source data file
    Vector sections = this.quiz.getSections();
    int i,sz;
    System.out.println(StringDecoder.decode("")+(sz = sections.size())+Walker.xorText(""));
    panels = new Vector(sz);
    for(i= 0;i<sz;i++) {
      // Get section question, build a section panel for delivery
      Question q;
      if((q = ((Question) sections.elementAt(i))).getKind().equalsIgnoreCase(StringDecoder.decode(""))) {
        panels.addElement(new OrderingPanel(this,q,applet,rootDir+""+this.quiz.getFolder()));
      }
      else if(q.hasBody() == true) {
        panels.addElement(new ReadingPanel(this,q,applet,rootDir+""+this.quiz.getFolder()));   
      } 
      else {
        panels.addElement(new QuestionPanel(this,q));
      }
    }     

    // Main layout
    setLayout(new BorderLayout());


    // Display first section, a section panel
    showSection(quiz.getFirstNumber());

  }
}
/*_____
| End QuizPanel class definition
|_____*/
