/*
 * Builds a Swing panel of answer-editor rows, one for each answer the QuizModel already holds plus
 * a trailing blank row, and keeps the model in step with what is typed. The constructor and the
 * "PROBLEM STARTED" action both fill rows from model.getUserAnswers(), so entries, rows and the
 * panel's components stay index-aligned. Editors report back through actionPerformed with
 * "Completed" or "Delete". Each change rewrites the model through persistEntries, renumbers the
 * rows, resizes the grid and forwards an event to the outer listener. Submit checks the rows, then
 * persists them and sends ENTERED_COMMAND to the listener.
 */
package org.garlavio.answers.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Array;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import org.garlavio.cache2.Checkpoint;
import org.garlavio.engine.ResultCache;
import org.garlavio.text.TextUtil;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerStatus;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.view.BasePanel;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.services.MainFrame;

public class AllOutputForm extends BasePanel implements Observer
{
  protected GridLayout gridLayout;
  /**
   * Answer objects backing the editors; element i belongs to the editor at index i of rows,
   * because addBlankRow, buildRows and the Delete branch change both vectors together.
   */
  private Vector entries;
  private Vector expectedTypes;
  private DocumentSession session;
  private JPanel outputPanel;
  private Vector rows;
  private JLabel statusLabel;
  /**
   * Index set handed to every AnswerEditor; chosen by indexesFor and recomputed when a new problem
   * starts.
   */
  private int[] indexes;
  private JButton submitButton;
  private SessionRecorder recorder;
  public static final String SUBMIT_COMMAND = "AllOutputForm/Submit All Outputs";
  public static final String ENTERED_COMMAND = "AllOutputForm/All outputs entered";
  private static final int LIMIT = 100;
  private static final String HINT = "Enter outputs one at a time, in the correct order";
  private ActionListener listener;
  private JScrollPane scrollPane;
  private static boolean useIndexes = true;
  /**
   * Lower bound for the grid's row count, applied through clampRows.
   */
  private final int MIN_ROWS = 5;
  private QuizModel model;

  /**
   * The new AnswerStatus has depth -1, and persistEntries skips a last answer at that depth, so an
   * untouched blank row is never added to the model. The editor is numbered with the new entries
   * size and gets focus, so typing goes straight to the new last row.
   */
  private void addBlankRow(Vector entries, Vector rows, JPanel outputPanel, int indexes[], SessionRecorder recorder)
  {
    AnswerStatus as = new AnswerStatus("", -1);
    entries.addElement(as);
    AnswerEditor ae = new AnswerEditor(this, as, indexes, recorder, 
                                      entries.size(), 
                                      Color.WHITE);
    rows.addElement(ae);
    outputPanel.add(ae);
    ae.focusField();
  }

  /**
   * Registers this form as an observer of the model, builds the rows and lays out the scroll pane
   * and status label. The Submit button is added only when doConstruct is true and starts disabled
   * until a last row is completed.
   */
  public AllOutputForm(ActionListener listener, DocumentSession session, QuizModel model, SessionRecorder recorder, boolean doConstruct)
  {
    this.listener = listener;
    this.session = session;
    this.model=model;
    this.recorder = recorder;
    model.addObserver(this);
    this.indexes = indexesFor(session);
    entries = model.getUserAnswers();
    int rowCount = entries.size();
    expectedTypes = session.getResultState().getLabels();
    outputPanel = new JPanel();
    outputPanel.setBackground(Color.WHITE);
    // Room for the existing answers plus the blank row, e.g. 2 answers give 3, which clampRows
    // raises to 5.
    gridLayout = new GridLayout(clampRows(rowCount+1), 1, 0, 2);

    outputPanel.setLayout(gridLayout);
    rows = new Vector(2,1);
    buildRows(entries, rows, outputPanel, indexes, recorder);

    JPanel mainHolder = new JPanel();
    mainHolder.setBackground(Color.WHITE);
    mainHolder.add(outputPanel);
    int scWidth = MainFrame.frameWidth/2;
    // The holder is half the frame width and a fixed 3000 px tall, so the scroll pane has a tall
    // area to move through.
    mainHolder.setPreferredSize(new Dimension(scWidth,3000));
    scrollPane = new JScrollPane(mainHolder);
    scrollPane.getVerticalScrollBar().setUnitIncrement(30);
    // Scrolls toward the newest rows, e.g. 7 rows give (7-2)*30 = 150 px.
    scrollPane.getVerticalScrollBar().setValue(scrollOffset(rowCount));
    setLayout(new BorderLayout());
    add(scrollPane,ResultCache.xorTransform(""));
    submitButton = new JButton("Submit");
    submitButton.setActionCommand(SUBMIT_COMMAND);
    submitButton.addActionListener(this);
    submitButton.addActionListener(recorder);
    if(doConstruct)
    {
      add(submitButton,"South");
    }
    submitButton.setEnabled(false);
    statusLabel = new JLabel(Checkpoint.unscramble(""));
    statusLabel.setFont(Fonts.DEFAULT);
    add(statusLabel,"North");
    recorder.addNote("Problem started");
    updateStatusLabel();
    int scHeight = panelHeight(rowCount+1);
    setSize(scWidth, scHeight);
    show();
  }
  /**
   * Rows before the last are refreshed with their 1-based number; the last row only has its label
   * updated, to the row count.
   */
  private void renumberRows()
  {
    int count = rows.size();
    int row = 0;
    for(int i=0 ; i<count-1 ; i++,row++)
    {
      ((AnswerEditor)(rows.elementAt(row))).refresh(row+1);
    }
    if(count>0)
    {
      ((AnswerEditor)(rows.lastElement())).updateLabel(count);
    }
    repaint();
  }
  private void updateStatusLabel()
  {
    // Resets the model's hint count before showing the attempt limit, picking a singular or plural
    // word when the limit is 1. With no positive limit a fixed text is shown.
    model.resetHints();
    if(0<TutorSettings.defaultMaxAttempts)
    {
      statusLabel.setText(new StringBuilder(ResultCache.xorTransform("")).append(TutorSettings.defaultMaxAttempts).append(TutorSettings.defaultMaxAttempts==1 ? Checkpoint.unscramble("") : ResultCache.xorTransform("")).append(Checkpoint.unscramble("")).toString());
    }
    else
    {
      statusLabel.setText(ResultCache.xorTransform(""));
    }
  }
  private int clampRows(int count)
  {
    return count<MIN_ROWS ? MIN_ROWS : count;
  }

  public void update(Observable o, Object arg)
  {
    if(o==model)
    {
    }
  }

  /**
   * When the open-student-model setting is on, the model's answers and then the form's entries are
   * dumped to standard output. The model's answers are then cleared and rebuilt from entries: each
   * entry but the last goes through notifyAnswer with expectedTypes. The last is added only if its
   * text is not blank and its depth is not -1.
   */
  private void persistEntries(Vector entries)
  {
    if(TutorSettings.defaultOpenStudentModel)
    {
      System.out.println(Checkpoint.unscramble(""));
      Vector models = model.getUserAnswers();
      for(int row=0 ; row < models.size() ; row++)
      {
        Answer ma = (Answer)models.elementAt(row); ma.dump();
      }
      System.out.println(ResultCache.xorTransform(""));
      for(int row=0 ; row < entries.size() ; row++)
      {
        Answer as = (Answer)entries.elementAt(row); as.dump();
      }
    }
    model.clearAnswers();
    int count = entries.size();
    for(int i=0 ; i < count-1 ; i++)
    {
      model.notifyAnswer((Answer)entries.elementAt(i), expectedTypes, this);
    }
    if(count>0)
    {
      Answer lastAnswer = (Answer)entries.lastElement();
      String value = lastAnswer.getText();
      if(!value.trim().equals(""))
      {
        if(lastAnswer.getDepth()!=-1)
        {
          model.addAnswer(lastAnswer);
        }
      }
    }
  }
  /**
   * 30 px per row plus 210, but never less than half the frame height, e.g. 6 rows give 390,
   * raised to 500 when the frame is 1000 px high.
   */
  private int panelHeight(int rowCount)
  {
    int roughHeight = rowCount * 30;
    roughHeight+=210;
    int threshold = MainFrame.frameHeight/2;
    return roughHeight < threshold ? threshold : roughHeight; 
  }
  /**
   * Only for documents whose text matches "output" or the second name does this use the session's
   * enabled indexes, and only when that array is non-empty; every other case falls back to
   * oneBasedIndexes.
   */
  private int[] indexesFor(DocumentSession session)
  {
    String docType = session.getWorkingDoc().getText();
    if(docType.equalsIgnoreCase("output") || docType.equalsIgnoreCase(Checkpoint.unscramble("")))
    {
      if(useIndexes)
      {
        int[] selectedIndexes = session.getEnabledIndexes();
        if(selectedIndexes==null || Array.getLength(selectedIndexes)==0)
        {
          return session.oneBasedIndexes();
        }
        return selectedIndexes;
      }
      return session.oneBasedIndexes();
    }
    return session.oneBasedIndexes();
  }
  /**
   * Each call counts one more hint and shows the remaining attempts, floored at 0. Once none
   * remain, the complete rows before the last are disabled, e.g. a limit of 3 with a hint count of
   * 3 leaves 0 and locks those rows.
   */
  private void refreshRowStates()
  {
    model.incrementHints();
    if(TutorSettings.defaultMaxAttempts>0)
    {
      int remaining = TutorSettings.defaultMaxAttempts-model.getHintCount();
      statusLabel.setText(new StringBuilder(ResultCache.xorTransform("")).append(remaining > 0 ? remaining : 0).append(remaining==1 ? Checkpoint.unscramble("") : ResultCache.xorTransform("")).append(Checkpoint.unscramble("")).toString());
      if(0<remaining)
      {
        return;
      }
      int count = rows.size();
      for(int i=0,row=0; i<count-1 ; i++,row++)
      {
        AnswerEditor ae = (AnswerEditor)rows.elementAt(row);
        if(ae.isComplete())
        {
          ae.disable();
        }
      }
    }
  }
  public AllOutputForm(ActionListener listener, DocumentSession session, QuizModel model, SessionRecorder recorder)
  {    
    this(listener, session, model, recorder, true);
  }

  /**
   * Runs the same check as the Submit button but returns the result instead of notifying the
   * listener. The ordinal of each incomplete row is added to the message shown to the user; when
   * the check passes, the entries are persisted and the rows renumbered.
   */
  public boolean allOutputsEntered()
  {
    String missing = "";
    boolean allFilled = true;
    int rowCount = rows.size();
    for(int i=0,row=0 ; i<rowCount-1 ; i++,row++)
    {
      if(!((AnswerEditor)rows.elementAt(row)).isComplete())
      {
        allFilled = false;
        missing = missing + TextUtil.ordinalSuffix(row+1) + ResultCache.xorTransform("");
      }
    }
    if(rowCount>0 && ((AnswerEditor)rows.lastElement()).hasValidAnswer())
    {
      missing = missing + TextUtil.ordinalSuffix(rowCount);
      allFilled = false;
    }
    if(!allFilled)
    {
      showMessage(this, Checkpoint.unscramble("") + missing);
      return false;
    }
    persistEntries(entries);
    renumberRows();
    return true;
  }
  /**
   * Fewer than 5 rows keep the view at the top.
   */
  private int scrollOffset(int rowCount)
  {
    return rowCount < 5 ? 0 : (rowCount-2) * 30;
  }
  /**
   * Existing answers get light-gray editors numbered from 1; then the white blank row is appended,
   * so rows ends up one longer than the original entries.
   */
  private void buildRows(Vector entries, Vector rows, JPanel outputPanel, int[] indexes, SessionRecorder recorder)
  {
    int rowCount = entries.size();
    for(int i=0,row=0 ; i<rowCount ; i++,row++)
    {
      AnswerStatus as  = (AnswerStatus)entries.elementAt(row);
      AnswerEditor ae = new AnswerEditor(this, as, indexes, recorder, row+1, Color.LIGHT_GRAY);
      rows.addElement(ae);
      outputPanel.add(ae);
    }
    addBlankRow(entries, rows, outputPanel, indexes, recorder);
  }

  public void actionPerformed(ActionEvent e)
  {
    // Events are handled only while the current tutor event is problem start or activity.
    if(EventCodes.PROBLEM_START != EventCodes.currentEvent && EventCodes.ACTIVITY != EventCodes.currentEvent)
    {
      return;
    }
    Object source = e.getSource();
    if(source == submitButton)
    {
      int rowCount = rows.size();
      String missing = "";
      boolean allFilled = true;
      for(int i=0,row=0 ; i<rowCount-1 ; i++,row++)
      {
        if(!((AnswerEditor)rows.elementAt(row)).isComplete())
        {
          allFilled = false;
          missing = missing + TextUtil.ordinalSuffix(row+1) + ResultCache.xorTransform("");
        }
      }
      if(rowCount>0 && ((AnswerEditor)rows.lastElement()).hasValidAnswer())
      {
        allFilled = false;
        missing = missing + TextUtil.ordinalSuffix(rowCount);
      }
      if(!allFilled)
      {
        String nl = Checkpoint.unscramble("");
        showMessage(this, nl + missing);
        return;
      }
      persistEntries(entries);
      renumberRows();
      listener.actionPerformed(new ActionEvent(source, 0, ENTERED_COMMAND));
      return;
    }
    String action = e.getActionCommand();
    if(action.equals("Completed"))
    {
      // Completing the last row grows the form by a new blank row, persists the entries, tells the
      // listener and enables Submit. If the attempt limit is already used up, the completed row is
      // disabled first.
      if(source == rows.lastElement())
      {
        if(0 < TutorSettings.defaultMaxAttempts)
        {
          if(model.getHintCount()>=TutorSettings.defaultMaxAttempts)
          {
            AnswerEditor ae = (AnswerEditor)rows.lastElement();
            if(ae.isComplete())
            {
              ae.disable();
            }
          }
        }
        int size = rows.size()+1;
        gridLayout.setRows(clampRows(size));
        addBlankRow(entries, rows, this.outputPanel, this.indexes,this.recorder);
        scrollPane.getVerticalScrollBar().setValue(scrollOffset(size));
        persistEntries(entries);
        renumberRows();
        this.validate();
        TutorEvent evt = new TutorEvent(this, "");
        listener.actionPerformed(evt);
        submitButton.setEnabled(true);
      }
      else
      {
        // Editing an earlier row costs one hint before the model is rebuilt.
        refreshRowStates();
        persistEntries(entries);
        renumberRows();
      }
    }
    else if(action.equals("Delete"))
    {
      // The index found in rows also addresses the matching outputPanel component and entry,
      // because all three were appended in step.
      int row = rows.indexOf(source);
      if(row!=-1)
      {
        outputPanel.remove(row);
        rows.removeElementAt(row);
        int size = rows.size();
        gridLayout.setRows(clampRows(size));
        scrollPane.getVerticalScrollBar().setValue(scrollOffset(size));
        entries.removeElementAt(row);
        persistEntries(entries);
        refreshRowStates();
        renumberRows();
        validate();
        TutorEvent evt = new TutorEvent(this, "");
        listener.actionPerformed(evt);
        // Submit is disabled again when the model reports it has not started.
        if(!model.hasStarted())
        {
          submitButton.setEnabled(false);
        }
      }
    }
    else if(action.equals("PROBLEM STARTED"))
    {
      // Rebuilds everything for a new problem: fresh indexes, answers and labels, a new rows
      // vector, the status text reset, and Submit disabled.
      recorder.addNote("Problem started");
      indexes = indexesFor(session);
      entries = model.getUserAnswers();
      int rowCount = entries.size();
      expectedTypes = session.getResultState().getLabels();
      outputPanel.removeAll();
      gridLayout.setRows(clampRows(rowCount+1));
      rows = new Vector(2,1);
      buildRows(entries, rows, outputPanel, indexes, recorder);
      updateStatusLabel();
      submitButton.setEnabled(false);
      scrollPane.getVerticalScrollBar().setValue(scrollOffset(rowCount));
      scrollPane.getHorizontalScrollBar().setValue(0);
      validate();
    }
  }
}
