package org.garlavio.quiz;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Array;

import javax.swing.JApplet;
import javax.swing.JOptionPane;

import org.garlavio.console.StringUtils;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.SessionEvent;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.layout.InputHandler;

/** Picks one of several topics listed in the index file of the data directory.
*/
public class TopicChooser extends BasePanel {
  private static final String DATA_DIR = "data/edunurse";
  public static final int WIDTH = 600, HEIGHT = 800;

  private JApplet applet;

  // Name of index file, within a topic folder
  private static final String INDEX_FILE = "index.txt";

  /**
  * Events are not handled here
  */
  @Override
  public void actionPerformed(ActionEvent e) {
  }

  /** test harness */
  static public void main(String[] args) {
  }

  /**
  * Get the names of the files (all files in a directory)
  */
  public static String [] listFileNames(String dirName) {
    File dir=null;
     
    if((dir = new File(dirName)).exists() == false) {
      System.out.println(InputHandler.decodeString("")+dirName+QuestionEntry.xorTransform(""));
      return new String[0];
    }
    File[] files = null;
    int i,sz;
    String [] fileNames = new String[sz = Array.getLength(files = dir.listFiles())]; 
    for(i=0;i<sz;i++) {
      String fName = files[i].getName();
      System.out.println(InputHandler.decodeString("")+fName);
      if(fName.indexOf(".") != -1) {
        fileNames[i] = fName; 
      }
    }
    
    return fileNames;
  }

  /**
  * Asks the user for a topic from the index file and shows its quiz.
  * @applet notified when the user cancels the selection
  */
  public TopicChooser(JApplet applet) {
    this.applet = applet;

    // Ask for a data folder
    Object [] options = StringUtils.readResourceLines(DATA_DIR,INDEX_FILE,"//").toArray();

    // Get user selection
    String topic = (String) JOptionPane.showInputDialog(null,
      QuestionEntry.xorTransform(""),
      InputHandler.decodeString(""),
      JOptionPane.INFORMATION_MESSAGE,
      null,
      options,
      options[0]);

    if(topic == null) {
       // Done, cancelled.
       // Notify applet to launch next stage
       ((ActionListener) applet).actionPerformed(new SessionEvent(this,"STAGE ENDED"));
       return;
    }

    // Read source data file, build a generic question to deliver
    Quiz quiz = new Quiz(DATA_DIR,topic);

    // Build a quiz question panel
    QuizPanel qPanel = new QuizPanel(applet,DATA_DIR,quiz);

    // Main layout
    setLayout(new BorderLayout());
    add(qPanel,QuestionEntry.xorTransform(""));

  }
}
/*_____
| End TopicChooser class definition
|_____*/
