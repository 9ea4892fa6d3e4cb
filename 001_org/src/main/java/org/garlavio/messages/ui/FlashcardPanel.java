package org.garlavio.messages.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.data.Record;
import org.garlavio.evaluation.Pedigree;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.text.TextUtil;
import org.garlavio.view.BasePanel;

/**
 * A panel showing a sequence of flashcards, each with a text label and an
 * image. The panel is constructed based on a file named baseName.txt in the
 * folder named folderName.  This file has two lines for each flashcard: the
 * first line contains the label text, the second the image file name.
 */
public class FlashcardPanel extends BasePanel {

  private JApplet applet;

  private String baseName;
  private String folder;

  // List of flashcard entries (label texts and image file names)
  private Vector entries;

  // Component to display the current flashcard image
  private ImagePanel imageViewer;

  // Label to display the text for the current flashcard
  private JLabel textLabel;

  private int pageCount;
  // Current position in list of entries
  private int position;
  private JScrollPane imageScroll;

  // Current image file name
  private String currentFile;

  // Current text for the flashcard
  private String currentLabelText;

  private static final long serialVersionUID = 1L;
  private static boolean wrapAround = false;
  private JButton prevButton, nextButton, endButton;
  private boolean hasEndButton = false;

  private ActionListener sessionListener = null;

  private void initialize(JApplet theApplet, String root, String baseFileName) {
    applet = theApplet;
    folder = root;
    baseName = baseFileName;

    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(Record.decodeText("")
          + folder + "" + baseName);
    }
    entries = TextUtil.readResourceLines(folder, baseName + ".txt", "");
    pageCount = entries.size() / 2;
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(Pedigree.decode("")
          + pageCount + Record.decodeText(""));
    }
    position = 0;
    currentLabelText = (String) entries.get(2 * position);
    textLabel = new JLabel(currentLabelText);
    textLabel.setForeground(Color.RED);
    textLabel.setFont(new Font("SansSerif", Font.PLAIN, 18));
    currentFile = (String) entries.get(2 * position + 1);
    imageViewer = new ImagePanel(applet, folder, currentFile);
    imageScroll = new JScrollPane(imageViewer,
        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
        JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    // Give some margin
    imageScroll.setViewportBorder(BorderFactory.createMatteBorder(13, 13, 13,
        13, Color.blue));

    // Add navigational buttons
    prevButton = new JButton(Pedigree.decode(""));
    prevButton.addActionListener(this);
    if (!wrapAround) {
      prevButton.setEnabled(false);
    }
    endButton = new JButton(Record.decodeText(""));
    endButton.addActionListener(this);
    endButton.setEnabled(false);
    nextButton = new JButton(Pedigree.decode(""));
    nextButton.addActionListener(this);
    setLayout(new BorderLayout());
    setBackground(Color.white);
    add(textLabel, BorderLayout.NORTH);
    add(imageScroll, Record.decodeText(""));
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new GridLayout(1, 3));
    buttonPanel.add(prevButton);
    buttonPanel.add(nextButton);
    if (hasEndButton) {
      buttonPanel.add(endButton);
    }
    add(buttonPanel, BorderLayout.SOUTH);
  }

  /**
   * Construct flashcard panel based on information in indicated file. The
   * longer constructor adds an END button that is grayed out until the
   * passive task flashcards are complete.
   * 
   * @param theApplet the supporting applet
   * @param root resource directory of image used
   * @param baseFileName resource file name minus .txt root
   */
  public FlashcardPanel(JApplet theApplet, String root, String baseFileName) {
    initialize(theApplet, root, baseFileName);
  }

  /**
   * Construct flashcard panel based on information in indicated file. The
   * longer constructor adds an END button that is grayed out until the
   * passive task flashcards are complete.
   * 
   * @param theApplet the supporting applet
   * @param sessionManager controller managing this page
   * @param root resource directory of image used
   * @param baseFileName resource file name minus .txt root
   */
  public FlashcardPanel(JApplet theApplet, ActionListener sessionManager,
      String root, String baseFileName) {
    hasEndButton = true;
    sessionListener = sessionManager;
    initialize(theApplet, root, baseFileName);
  }

  /**
   * Callback to handle clicks on the previous, next and end buttons.
   * 
   * @param e event from one of the panel buttons
   * @post changes flashcard as determined by button
   */
  @Override
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    String firstPrefix = "";
    String secondPrefix = "";
    // Source is a button
    if (source == endButton) {
      prevButton.setEnabled(false);
      endButton.setEnabled(false);
      nextButton.setEnabled(false);
      sessionListener.actionPerformed(new ActionEvent(this,
          0, "SESSION ENDED"));
      return;
    } else if (source == prevButton) {
      position--;
      if (!wrapAround) {
        if (position <= 0) {
          prevButton.setEnabled(false);
        }
        nextButton.setEnabled(true);
      } else if (position < 0) {
        position = pageCount - 1;
        firstPrefix = Record.decodeText("");
      }
    } else if (source == nextButton) {
      position++;
      if (wrapAround) {
        if (position == pageCount - 1) {
          if (hasEndButton) {
            endButton.setEnabled(true);
          }
        } else if (position >= pageCount) {
          position = 0;
          secondPrefix = Pedigree.decode("");
        }
      } else {
        if (position >= pageCount - 1) {
          if (hasEndButton) {
            endButton.setEnabled(true);
          }
          nextButton.setEnabled(false);
        }
        prevButton.setEnabled(true);
      }
    }
    currentLabelText = firstPrefix
        + (String) entries.get(2 * position)
        + secondPrefix;
    textLabel.setText(currentLabelText);
    currentFile = (String) entries.get(2 * position + 1);
    imageViewer = new ImagePanel(applet, folder, currentFile);
    imageScroll.setViewportView(imageViewer);
    repaint();
  }
}
