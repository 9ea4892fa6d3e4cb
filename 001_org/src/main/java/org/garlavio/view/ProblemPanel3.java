/*
 * A MainFrame subclass whose setupProblem builds an ExamBuilder page model and a rearrange
 * ProblemPanel for each item. Its actionPerformed routes commands by text. "Pulse" is dropped, and
 * every other command goes to the feedback panel first. "PROBLEM STARTED" loads the next problem
 * into the page model built by setupProblem, so setupProblem must run before that event. "STAGE
 * ENDED" is handled here, and all other commands go to MainFrame.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.engine.Solver;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.feedback.ExamBuilder;
import org.garlavio.nav.NodeLocator;
import org.garlavio.net.client.DataTransport;

public class ProblemPanel3 extends MainFrame {

   protected ExamBuilder pageModel;

   public static void main(String[] args) {
   }

   /**
    * @param nodeLocatorIn
    *          NodeLocator
    * @param quizModelIn
    *          QuizModel
    * @param sessionIn
    *          DataTransport
    * @param examFeeder
    *          ActionListener
    */
   public ProblemPanel3(NodeLocator nodeLocatorIn, QuizModel quizModelIn,
	  DataTransport sessionIn, ActionListener examFeeder) {
      super(nodeLocatorIn, quizModelIn, sessionIn, examFeeder);
   }

   @Override
   protected void setupProblem(ItemRecord itemIn) {
      this.pageModel = new ExamBuilder(itemIn, this.modelRegistry);
      Solver solver = new Solver(this.session,
		 this.modelRegistry);

      // Sets the shared event code before the panel is built.
      EventCodes.currentEvent = EventCodes.PROBLEM_START;

      this.currentPanel = new org.garlavio.editor.rearrange.ProblemPanel(
	    this.pageModel, this.session, solver, this.modelRegistry, this,
	    this.sessionWriter);

   }

   @Override
   public void actionPerformed(ActionEvent ae) {
      Object source = ae.getSource();

      int button = TutorSettings.defaultFeedbackType;

      String message = ae.getActionCommand();
      // Pulse events return before the feedback panel sees them.
      if (message.equals("Pulse")) {
	 return;
      }

      this.feedbackPanel.actionPerformed(ae);// give the event to the feedback
      // panel first

      if (message.equals("PROBLEM STARTED")) {
	 button = TutorSettings.defaultFeedbackType;
	 // If the model has no problems left, the frame closes. Otherwise the next problem is loaded,
	 // both scroll bars go back to 0 so it shows from the top-left, and the event is then passed
	 // to the current panel.
	 if (this.currentModel.isFinished()) {
	    this.closeAll(false);
	 }
	 else {
	    this.knowledgeModel = this.currentModel.nextProblem();
	    this.pageModel.load(this.knowledgeModel);
	    this.scrollPane.getHorizontalScrollBar().setValue(0);
	    this.scrollPane.getVerticalScrollBar().setValue(0);
	    this.currentPanel.actionPerformed(ae);
	 }
      }
      else if (message.equals("STAGE ENDED")) {
	 // This command has an effect only while BasePanel.dialogOpen is true. Otherwise it is
	 // ignored.
	 if (BasePanel.dialogOpen) {
	    this.refresh();
	    this.onTimeout(source);
	    this.keyListener.actionPerformed(new TutorEvent(this,
		    ""));
	 }
      }
      else {
	 super.actionPerformed(ae);
      }
   }

}
