package org.garlavio.quiz;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JScrollPane;
import javax.swing.ScrollPaneConstants;

import org.garlavio.course.sequence.KeyedValues;
import org.garlavio.gui.panels.ImageViewPanel;

/**
* Shows a question together with a reading taken from its body.
* The source information display is an image-text viewer
*/
public class ReadingPanel extends QuestionPanel {
  protected String caption;
  private ImageViewPanel reader;

  /**
  * Build a reading example
  * @owner panel for callbacks and navigation
  * @question source, its body names the reading
  * @applet to get resource data
  * @rootDir for identifying image folders
  */
  public ReadingPanel(QuizPanel owner, Question question, JApplet applet, String rootDir)
  {
    // Build just header panel, rest dynamically located elsewhere
    super(owner,question,false);
    
    // An image-text viewer presents source information
    reader = new ImageViewPanel(applet, rootDir, question.getBody());
    reader.setPreferredSize(new Dimension(reader.getWidth(),reader.getHeight()));

    // For scrolling
    JScrollPane readerTray = new JScrollPane(reader, 
      ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
      ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
    readerTray.setViewportBorder(BorderFactory.createMatteBorder(13,13,13,13,Color.blue));


    // Add components to this panel
    // Apply layout override from super class for proper building
    setLayout(new BorderLayout());
    add(header,"North");
    add(readerTray,KeyedValues.xorDecode(""));
    add(buttons,"South");
  }
 
    
  /** test harness */
  static public void main(String[] args) {
  }
}
