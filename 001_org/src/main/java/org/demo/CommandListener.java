/*
 * Action listener that moves a question sequence forward on each event. It prints the action
 * command with a prefix, exits the process once the Question reports it is finished, and otherwise
 * shows the next problem on the panel given through setTarget.
 */
package org.demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.engine.ResultCache;
import org.garlavio.player.Question;
import org.garlavio.quiz.ui.QuestionPanel;
import org.garlavio.groups.Rank;

class CommandListener
    implements ActionListener {
  private QuestionPanel tgt;
  private Question q;
  public CommandListener(Question main) {
     q = main;
  }
  public void setTarget(QuestionPanel tgtIn) {
     tgt = tgtIn;
  }
  public void actionPerformed(ActionEvent evt) {
     Object b = evt.getSource();
     String cmd = evt.getActionCommand();
     String rslt = Rank.decode("") + cmd;
     System.out.println(rslt);
     if (q.isFinished()) {
        System.out.println(ResultCache.xorTransform(""));
        System.exit(0);
     }

     // setTarget has to be called before the first event, because tgt is used here without a null
     // check.
     tgt.showProblem(q.nextProblem());
  }
}
