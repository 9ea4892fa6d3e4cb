package org.garlavio.ui.editor;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.gui.panels.TextPanel;
import org.garlavio.filter.Rule;
import org.garlavio.gui.BasePanel;
import org.garlavio.settings.SessionEvent;

public class AnswerPanel extends BasePanel {
  private TextPanel answerField;
  private ExplainPanel answerEditor;
  private ActionListener listener;

  /**
   * Update answer editor to reflect active problem.
   */
  public void showProblem(Rule model) {
    answerField.setText(model.getCategory());
    answerEditor.reset(model);
  }

  /**
   * Forward events from the answer editor to the listener.
   */
  @Override
  public void actionPerformed(ActionEvent event) {
    if (event.getSource() == answerEditor) {
      listener.actionPerformed(new SessionEvent(this,
          event.getActionCommand()));
    }
  }

  public static void main(String[] args) {
    return;
  }

  /**
   * Build the text field and the answer editor.
   */
  public AnswerPanel(Rule model,
      ActivityRecorder controller,
      ActionListener listener) {
    this.listener = listener;
    answerField = new TextPanel(model.getCategory(), 14);
    answerEditor = new ExplainPanel(model,
        controller, this);
    // assemble side by side
    setLayout(new GridLayout(1, 2));
    add(answerField);
    add(answerEditor);
  }
}
