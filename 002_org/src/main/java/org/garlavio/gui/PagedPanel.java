package org.garlavio.gui;

import org.demo.StringDecoder;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.settings.TutorSettings;

public class PagedPanel extends BasePanel
{
  // allows wrapping back to begining
  protected static boolean wrap;
  // if true cannot go back
  protected static boolean locked;
  public static final String EMPTY = ""; //$NON-NLS-1$

  protected int pageCount, currentIndex;

  protected JPanel      currentPage;

  protected JScrollPane scrollPane;

  protected ActionListener listener;

  protected JButton nextButton, previousButton, finishButton;

  public static final String        BLANK = ""; //$NON-NLS-1$
  protected AttemptRecord[] answers;
  protected Vector          pages;

  /**
   * serialization version
   */
  private static final long serialVersionUID = 1L;

  public static void main(String[] args)
  {
  }

  /**
   *
   * @return true if on the last page and its answer is not pending
   */
  private boolean isFinished() {
    if (pageCount == 0)
      return false;
    else if (currentIndex != (pageCount - 1))
      return false;
    else if (isPageAnswered(currentIndex) == true)
      return false;
    else
      return true;
  }

  /**
   *
   * @param index
   *          int
   */
  protected boolean isPageAnswered(int index) {
    if (answers != null) {
      if (answers[index] == null)
        ;
      else if (answers[index].isSubmitted() == true)
        // answer was submitted
        ;
      else {
        // answer recorded but not yet submitted
        return true;
      }
    }
    return false;
  }

  /**
   *
   * @param newPages
   *          java.util.Vector
   */
  public void setPages(Vector newPages) {
    // set the pages
    pages = newPages;
    pageCount = pages.size();
    // go to first page
    currentIndex = 0;
    // get the current page
    currentPage = (JPanel) pages.elementAt(currentIndex);
    scrollPane.setViewportView(currentPage);
    // clear all answers
    answers = new AttemptRecord[pageCount];
    // enable/disable controls
    updateButtons();
  }

  /**
   * response to the navigation buttons and to answer commands
   *
   * @param ae
   *          java.awt.event.ActionEvent
   */
  @Override
  public void actionPerformed(ActionEvent ae) {
    // if diagnosing, print the action
    if (TutorSettings.diagnosisFlag) {
      StringBuilder message =
          new StringBuilder(AnswerResult.unscramble("")) //$NON-NLS-1$
              .append(ae.getActionCommand());
      System.out.println(message.toString());
    }

    // get the source and the click description
    Object source = ae.getSource();
    String text = null;

    text = ae.getActionCommand();

    if (text.equals("")) { //$NON-NLS-1$
      // disable all control buttons
      setButtonsEnabled(false, false, false);
    } else if (text.equals("")) { //$NON-NLS-1$
      // advance to the next page
      currentIndex++;
      this.actionPerformed(new ActionEvent(nextButton, 0,
          StringDecoder.decode("")));
    } // $NON-NLS-1$
    else if (source == finishButton) {
      setButtonsEnabled(false, false, false);
      listener.actionPerformed(new ActionEvent(this, 0, EMPTY));
    } // if
    else if (source == previousButton) {
      currentIndex--;
      if (currentIndex < 0) {
        if (locked == false && wrap == true)
          // wrap to the last page
          currentIndex = pageCount - 1;
        else
          currentIndex = 0;
      } // end if went too far
      currentPage = (JPanel) pages.get(currentIndex);
      scrollPane.setViewportView(currentPage);
      updateButtons();
    } // end if switch
    else if (source == nextButton) {
      currentIndex++;

      if (currentIndex >= pageCount) {
        if (wrap != true) {
          // rewind
          currentIndex = pageCount - 1;
          updateButtons();
          // signal done
          finishButton.doClick();
          return;
        } // there is no wrapping
        else
          // wrap to the first page
          currentIndex = 0;
      } // end if did not fall off

      currentPage = (JPanel) pages.get(currentIndex);
      scrollPane.setViewportView(currentPage);
      updateButtons();
    }
    // answer chosen
    else {
      boolean isEditted = false;

      // if diagnosing, print all recorded answers
      if (TutorSettings.diagnosisFlag) {
        System.out.println(new StringBuilder(
            AnswerResult.unscramble(
                "")) //$NON-NLS-1$ 
                .append(pageCount).append(StringDecoder.decode(
                        "")) //$NON-NLS-1$
                .toString());
        for (int i = 0; i < pageCount; i++) {
          System.out.println(
              new StringBuilder(
                  AnswerResult.unscramble(
                      "")) //$NON-NLS-1$
                      .append(i).append(StringDecoder.decode(
                              "")).append( //$NON-NLS-1$
                  answers[i]).toString());
        }
      }
      // see if a pending answer matches the command
      for (int i = 0; i < pageCount; i++) {
        if (this.isPageAnswered(i) == true) {
          if (text.equals(answers[i].getText())) {
            isEditted = true;
            // mark the submission
            answers[i].markSubmitted();
            updateButtons();
            break;
          }
        } // end if data exists
      } // end for all pages

      // if did not correspond to any answer, then action goes out
      if (isEditted == false)
        listener.actionPerformed(ae);
    }
  }

  /**
   * enable/disable buttons as wished
   */
  protected void updateButtons() {
    setButtonsEnabled(canGoPrevious(), isFinished(),
        canGoNext());
  }

  /**
   *
   * @return
   */
  private boolean canGoPrevious() {
    // if one or no page - disable perpetually
    if (pageCount <= 1)
      return false;
    // see if going back is locked
    else if (locked == true)
      return false;
    // see if already at beginning
    else if (wrap == false && currentIndex == 0)
      return false;
    // see if an answer is pending
    else if (isPageAnswered(currentIndex) == true)
      return false;
    // OK
    else
      return true;
  }

  /**
   *
   * @return
   */
  private boolean canGoNext() {
    // see if one or no page, in which case disable permanently
    if (pageCount <= 1)
      return false;
    // see if already at the end without wrapping
    else if (wrap == false && currentIndex == (pageCount - 1))
      return false;
    // see if an answer is pending
    else if (isPageAnswered(currentIndex) == true)
      return false;
    // OK either we are not at last page, can wrap or not done: enable
    else
      return true;
  }

  /**
   *
   * @param newPages
   *          java.util.Vector
   * @param newListener
   *          java.awt.event.ActionListener
   * @param control1
   *          wrap mode
   * @param control2
   *          locked mode
   */
  public PagedPanel(Vector newPages, ActionListener newListener,
      boolean control1, boolean control2) {
    initPages(newPages, newListener, control1, control2);
  }

  public PagedPanel(ActionListener newListener)
  {
    initPages(null, newListener, false, false);
  }

  public PagedPanel(Vector newPages, ActionListener newListener)
  {
    initPages(newPages, newListener, false, false);
  }

  /**
   * must record all answers able to show
   *
   * @param page
   *          javax.swing.JPanel
   * @param answer
   *          java.lang.String
   */
  public void recordAnswer(JPanel page, String answer) {
    for (int i = 0; i < pageCount; i++)
      if (pages.get(i) == page) {
        if (i < pageCount)
          answers[i] = new AttemptRecord(answer);
        if (TutorSettings.diagnosisFlag) {
          System.out.println(new StringBuilder(AnswerResult.unscramble(""))
              .append(i).append(StringDecoder.decode("")).append(answers[i]) //$NON-NLS-1$ //$NON-NLS-2$
              .toString());
        }
        break;
      } // if is selected page
    updateButtons();
  }

  /**
   *
   * @param newPages
   *          java.util.Vector
   * @param newListener
   *          java.awt.event.ActionListener
   * @param newControl1
   *          wrap mode
   * @param newControl2
   *          locked mode
   */
  private void initPages(Vector newPages, ActionListener newListener,
      boolean newControl1, boolean newControl2) {
    listener = newListener;
    pages = newPages;
    wrap = newControl1;
    locked = newControl2;

    // compute page count
    if (pages != null) {
      pageCount = pages.size();
      // go to first page
      currentIndex = 0;
      // get the current page
      currentPage = (JPanel) pages.elementAt(currentIndex);
      scrollPane = new JScrollPane(currentPage,
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

      answers = new AttemptRecord[pageCount];
    } // end if data exists
    else {
      pageCount = 0;
      // go to first page
      currentIndex = 0;
      // no current page
      currentPage = null;
      scrollPane = new JScrollPane(
          JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
          JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
      answers = null;
    }

    // create buttons
    previousButton = new JButton(AnswerResult.unscramble(""));
    previousButton.addActionListener(this);
    finishButton = new JButton(StringDecoder.decode(""));
    finishButton.addActionListener(this);
    nextButton = new JButton(AnswerResult.unscramble(""));
    nextButton.addActionListener(this);
    updateButtons();

    this.setLayout(new BorderLayout());
    this.setBackground(Color.white);
    // put the scroll pane in place
    this.add(scrollPane, StringDecoder.decode(""));
    JPanel bottom = new JPanel();
    // assume an evenly-distributed element
    bottom.setLayout(new GridLayout(1, 3));
    bottom.add(previousButton);
    bottom.add(finishButton);
    bottom.add(nextButton);
    this.add(bottom, EMPTY);
  }

  /**
   *
   * @param newListener
   *          java.awt.event.ActionListener
   * @param control1
   *          wrap mode
   * @param control2
   *          locked mode
   */
  public PagedPanel(ActionListener newListener,
      boolean control1, boolean control2) {
    initPages(null, newListener,
        control1, control2);
  }

  /**
   *
   * @param buttonIsEnabled1
   *          boolean
   * @param buttonIsEnabled2
   *          boolean
   * @param buttonIsEnabled3
   *          boolean
   */
  protected void setButtonsEnabled(boolean buttonIsEnabled1,
      boolean buttonIsEnabled2, boolean buttonIsEnabled3) {
    previousButton.setEnabled(buttonIsEnabled1);
    finishButton.setEnabled(buttonIsEnabled2);
    nextButton.setEnabled(buttonIsEnabled3);
  }
}
