package org.garlavio.engine;

import java.util.Vector;

import org.demo.XorTransform;
import org.garlavio.answers.Answer;
import org.garlavio.batch.TreeWalker;
import org.garlavio.cache.DocumentModel;
import org.garlavio.comparison.rules.TestReport;
import org.garlavio.comparison.rules.Transformer;
import org.garlavio.model.BaseItem;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;

public class RuleBasedTutor extends Stage {

	/** Rules applied to the student's answer model. */
	private static Transformer ruleSet;
	public static boolean strictMatch=true; 
	protected Vector createItems(DocumentModel model) {
	return model.getLabels();
	}
	protected boolean hasItems(Vector items) {
		if (!super.hasItems(items))
		return false;
		
		if((Answer) items.firstElement()==Answer.NONE2)
		return false;
		
		return true;
		}
		public boolean matches(BaseItem object) {
		return false;
		}
	/**
	 * Initializes the rule based tutor: loads the rule files into the
	 * shared rule set.
	 */
	public RuleBasedTutor(QuizModel clock, DocumentSession source,
			SessionRecorder session) {
		super(clock, source, session);
		Vector rules= new Vector();
		rules.addElement("RBForLoop.txt");
		rules.addElement("RBOutput.txt");
		
		rules.addElement("");
		
		rules.addElement("RBWhile.txt");
		
		rules.addElement("RBDoWhile.txt");
		rules.addElement("RBIfElse.txt");
		ruleSet= new Transformer("data/system/tutor/rbes", rules);
	}
	public Vector runRules(Vector chunks,Vector answerModel)
	{
		Vector steps=new Vector(5,2);
		context.fillItems(steps);
		//creates the contextual steps vector
		
				
	if(TutorSettings.defaultOpenStudentModel) {
			TextUtil.printBlock(TreeWalker.decode(""),chunks);
			TextUtil.printBlock(XorTransform.xorChars(""),answerModel);
		}
		//create test report
		TestReport report=
			new TestReport(context.getWorkingDoc().getPoints(),steps,chunks,answerModel);
		answerModel=ruleSet.transform(report);//update answer model of student based on rules representation
		if(TutorSettings.defaultOpenStudentModel) {
			report.printReport();
			ruleSet.printNodes(answerModel);
		}
		return answerModel;
	}
	//compares the proposed steps with the canonical steps
	protected void partition(Vector steps, Vector proposed,
				Vector correct, Vector extraneous, Vector missing) {
			int max = steps.size(), limit = proposed.size();
			if (limit < max)
				max = limit;
			int i = 0;
			while (i < max
					&& sameStep((Answer) steps.elementAt(i),
							(Answer) proposed.elementAt(i)))
				i++;
			for (int j = 0; j < i; j++)
				correct.addElement(proposed.elementAt(j));
			for (int l = i; l < limit; l++)
				extraneous.addElement(proposed.elementAt(l));
			for (int n = i; n < steps.size(); n++)
				missing.addElement(steps.elementAt(n));
		}
		/**
		 * Tests an individual step for sameness, strictly or loosely
		 * depending on strictMatch.
		 * 
		 * @param step answer step from canonical list
		 * @param hasPraise hypothesized step from student
		 * 
		 * @return whether the hypothesized matches the canonical step
		 */
		private boolean sameStep(Answer step, Answer hasPraise) {
			if(strictMatch) {
				if(step.equalsIgnoringSpace(hasPraise))
					return true;
				return false;
			}
			else
			{
				if(step.apply(hasPraise)){
					return true;
					}
				else{
					return false;
					}
			}
		}
		protected boolean accepts(BaseItem object) {
		return object instanceof Answer;
		}
	
	
	public static void main(String[] args) {
	}

}
