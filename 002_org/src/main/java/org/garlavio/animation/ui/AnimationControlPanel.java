/*
 * Wraps a content panel in a scroll pane next to a bar of four buttons: start, previous, next and
 * finish. Each button's action event passes through actionPerformed, which forwards it to the
 * content panel and then enables buttons by the content's position. The content panel must
 * implement AnimationStatus, because the previous and next branches cast it to ask isAtStart and
 * isAtEnd. A CardPanel built from the background panel and the wrapped scroll pane holds both. A
 * set calls its showFirst, while next and finish call its showLast.
 */
package org.garlavio.animation.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.gui.BasePanel;
import org.garlavio.gui.CardPanel;
import org.garlavio.quiz.Quiz;
import org.garlavio.services.Session;
import org.garlavio.settings.TutorSettings;

public class AnimationControlPanel extends BasePanel implements AnimationCommands{

  protected BasePanel contentPanel;
  protected JButton finishButton;
  protected JButton nextButton;
  protected JPanel backgroundPanel;
  protected CardPanel sequencePanel;
  protected JScrollPane scrollPane;
  protected JButton startButton;
  protected JButton previousButton;
  protected static final String HELP_PANEL_NAME = "Help Panel";
  protected static final String CONTENT_PANEL_NAME = "Content Panel";
  /**
   * Pixels the vertical scroll bar moves per unit step.
   */
  public static final int UNIT_INCREMENT = 25;

  /**
   * Puts the button bar on top and creates a new white background panel.
   */
  public AnimationControlPanel(BasePanel cont) {
    this(cont, null, true);
  }

  /**
   * The flags apply in order to start, previous, next and finish.
   */
  protected void setButtonsEnabled(boolean startFlag, boolean prevFlag,
          boolean nextFlag, boolean finishFlag) {
    startButton.setEnabled(startFlag);
    previousButton.setEnabled(prevFlag);
    nextButton.setEnabled(nextFlag);
    finishButton.setEnabled(finishFlag);
  }

  public AnimationControlPanel(BasePanel cont, boolean ctop) {
    this(cont, null, ctop);
  }

  public void actionPerformed(ActionEvent event) {
    if (TutorSettings.diagnosisFlag)
    System.out.println(Session.unscramble("") + event.getActionCommand());

    event.getSource();
    String command = event.getActionCommand();

    // Reset disables all four buttons, so no button works until a set re-enables next and finish.
    // Both scroll bars return to the origin before the content sees the event.
    if (command.equals(RESET_COMMAND)) {
      setButtonsEnabled(false,false,false,false);
      scrollPane.getHorizontalScrollBar().setValue(0);
      scrollPane.getVerticalScrollBar().setValue(0);
          contentPanel.actionPerformed(event);
    } else if (command.equals(SET_COMMAND)) {
        sequencePanel.showFirst();
        setButtonsEnabled(false,false,true,true);
        scrollPane.getHorizontalScrollBar().setValue(0);
        scrollPane.getVerticalScrollBar().setValue(0);
        contentPanel.actionPerformed(event);
        return;
    } else if (command.equals(START_COMMAND)) {
        contentPanel.actionPerformed(event);
        setButtonsEnabled(false,false,true,true);
        scrollPane.getHorizontalScrollBar().setValue(0);
        scrollPane.getVerticalScrollBar().setValue(0);
        return;
    } else if (command.equals(PREVIOUS_COMMAND)) {
        contentPanel.actionPerformed(event);
        if (((AnimationStatus)contentPanel).isAtStart()) setButtonsEnabled(false,false,true,true);
        else setButtonsEnabled(true,true,true,true);
        return;
    } else if (command.equals(NEXT_COMMAND)) {
        sequencePanel.showLast();
        contentPanel.actionPerformed(event);
        // With three steps, next from position 2 reaches 3, so isAtEnd is true: next and finish
        // turn off while start and previous stay on.
        if (((AnimationStatus)contentPanel).isAtEnd()) setButtonsEnabled(true,true,false,false);
        else setButtonsEnabled(true,true,true,true);
    } else if (command.equals(FINISH_COMMAND)) {
        sequencePanel.showLast();
        contentPanel.actionPerformed(event);
        setButtonsEnabled(true,true,false,false);
    }

  }

  /**
   * A null back is replaced by a new white JPanel. Every button is wired to this panel rather than
   * to the content, so each click runs through actionPerformed first.
   */
  public AnimationControlPanel(BasePanel cont, JPanel back, boolean ctop) {


    contentPanel = cont;

    if (back != null) {
      backgroundPanel = back;
    } else {
      backgroundPanel = new JPanel();
      backgroundPanel.setBackground(Color.white);
    }

    scrollPane = new JScrollPane(contentPanel);
    scrollPane.getVerticalScrollBar().setUnitIncrement(UNIT_INCREMENT);

    JPanel pBar = new JPanel();
    pBar.setLayout(new GridLayout(1,4));

    startButton = new JButton(Quiz.decode(""));
    startButton.setActionCommand(START_COMMAND);
    startButton.addActionListener(this);

    previousButton = new JButton("<");
    previousButton.setActionCommand(PREVIOUS_COMMAND);
    previousButton.addActionListener(this);

    nextButton = new JButton(">");
    nextButton.setActionCommand(NEXT_COMMAND);
    nextButton.addActionListener(this);

    finishButton = new JButton(Session.unscramble(""));
    finishButton.setActionCommand(FINISH_COMMAND);
    finishButton.addActionListener(this);

    setButtonsEnabled(false,false,true,true);

    pBar.add(startButton);
    pBar.add(previousButton);
    pBar.add(nextButton);
    pBar.add(finishButton);

    setLayout(new BorderLayout());

    // ctop true places the bar above the content, false below it.
    if (ctop) add(pBar, BorderLayout.NORTH);
    else add(pBar, BorderLayout.SOUTH);

    JPanel wrapped = new JPanel();
    wrapped.setLayout(new BorderLayout());
    wrapped.add(scrollPane, Quiz.decode(""));
    sequencePanel = new CardPanel(backgroundPanel, wrapped);
    add(sequencePanel, Session.unscramble(""));

    // Width and height are read before any layout, when a new component's size is still zero.
    setPreferredSize(new Dimension(getWidth(), getHeight()));

  }

}
