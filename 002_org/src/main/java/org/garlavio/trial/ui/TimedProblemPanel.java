package org.garlavio.trial.ui;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.forms.QuestionFactory;
import org.garlavio.gui.panels.MarkupRenderer;
import org.garlavio.animation.ui.AnimationStatus;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.error.ProblemException;
import org.garlavio.format.text.ExpressionTable;
import org.garlavio.format.text.SolutionFormatter;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.editor.misc.TextPair;
import org.garlavio.settings.EventCodes;
import org.garlavio.settings.TutorSettings;
import org.garlavio.model2.Text;
import org.garlavio.view.animation.AnimationStepper;

/**
 * class TimedProblemPanel defines a panel for demonstrating problems in terms of animated steps.
 *
 */

public class TimedProblemPanel extends StepPanel implements AnimationStatus {

    /** module that formats the solution record of problems */
    private SolutionFormatter scorer;

    /** current time stamp */
    private long lastTime;

    /** formatter for drawing the steps */
    private MarkupRenderer drawer;

    /** target ActionListener for accumulating activity history */
    private ActionListener listener;

    /** collection of steps obtained after formulation */
    private Vector steps;

    /** animation steppers for the displayed steps */
    private AnimationStepper leftView, spareView, rightView;

    /** an object used for timing problems **/
    private AttemptTracker timer;

    //// ActionListener stuff ////

    /** respond to problem events and update the animation */
    public void actionPerformed(ActionEvent e){
        if(TutorSettings.diagnosisFlag){
            System.out.println(QuestionFactory.unscramble("")+e.getActionCommand());
        }
        // continue
        super.actionPerformed(e);

        Object source = e.getSource();
        String command = e.getActionCommand();
        if(command.equals("PROBLEM STARTED")){
            // reset settings
            reset();
            long time = now();
            timer.getLastEntry().setStartTime((time-lastTime)/1000);
            lastTime = time;
        }else if (command.equals("ANSWER SUBMITTED")){
            // set showFooter switch
            showFooter = true;

            // analyze the current steps
            Vector currentSteps = host.collectNodes();
            Vector scoreLines = new Vector(2, 1);
            scorer.analyze(currentSteps, scoreLines);
            if(!FormulaElement.inline)
                currentSteps = TextPair.removeTextItems(currentSteps);

            // update timer
            long time = now();
            timer.getLastEntry().setEndTime((time-lastTime)/1000);
            lastTime = time;

            // collect leaves of the solution
            Vector leaves = new Vector(2, 1);
            scorer.describe(host.getRoot(), leaves);

            // append solution steps
            host.addLinesTo(steps);

            if(TutorSettings.feedbackTypeDefault >= 2){
                // prepend leaves
                headerLines.addAll(0, leaves);
            }
            if(TutorSettings.feedbackTypeDefault >= 1){
                // prepend assessments
                headerLines.addAll(0, scoreLines);
            }

            // define animation steppers
            if(TutorSettings.feedbackTypeDefault >= 2)
                rows = currentSteps;
            else
                rows = new Vector(2, 1);
            leftView = new AnimationStepper(rows, 0, listener);
            rightView = new AnimationStepper(steps, 0, listener);
        }
        if(leftView != null)
            leftView.actionPerformed(e);
        if(rightView != null)
            rightView.actionPerformed(e);

        // repaint
        repaint();
    }

    //// constructor ////

    /** create an instance of the panel */
    public TimedProblemPanel(ExpressionTable expressionTable, AttemptTracker timer, ActivityRecorder historyRecorder, ActionListener recorder){
        super(expressionTable, 800);
        this.timer = timer;

        // construct a scorer
        scorer = new SolutionFormatter(this.timer, historyRecorder);

        // specify the action listener
        listener = recorder;

        // reset settings
        reset();

        // get formatter
        drawer = new MarkupRenderer();

        lastTime = now();

        showGrid = false;
    }

    /** determine if animation has reached its beginning */
    @Override
    public boolean isAtStart(){
        if(rowCount() == 0)
            return true;
        else
            return false;
    }

    /** determine if animation has reached its end */
    @Override
    public boolean isAtEnd(){
        if(rows.size() == rowCount())
            return true;
        else
            return false;
    }

    //// painting ////

    /** paint this panel */
    public void paintComponent(Graphics g){
        // print diagnostics
        if(TutorSettings.diagnosisFlag){
            System.out.println(ProblemException.unscramble("")+new Date().toString());
        }

        // enable or disable the drawer
        if(TutorSettings.codeLinedFlag){
            drawer.setEnabled(true);
        }else{
            drawer.setEnabled(false);
        }

        // determine whether or not to show the footer
        switch(TutorSettings.feedbackTypeDefault){
            case 0:
            case 1:
                showFooter = false;
                break;
            case 2:
                break;
            case 3:
                if((TutorSettings.visualization & 4) > 0)
                    break;
                showFooter = false;
                break;
            default:
                break;
        }

        // prepare
        super.paintComponent(g);

        if(TutorSettings.feedbackTypeDefault == 0 && 3 <= EventCodes.currentState)
            g.drawString(QuestionFactory.unscramble(""), 20, 30);

        if(3 == TutorSettings.feedbackTypeDefault && (TutorSettings.visualization & 1) > 0){
            // draw the solution steps
            int rowLimit = 0;
            if(rightView != null)
                rowLimit = rightView.getPosition();
            for(int i = 0; i < rowLimit; i++){
                cursorY = drawer.layoutText(g, 20, cursorY, 1200, ((Text)steps.elementAt(i)).toString());
            }
        }
    }

    //// auxiliary methods required by the StepPanel class ////

    /** get the number of elements in the step set */
    @Override
    protected int rowCount(){
        int rowLimit = 0;
        if(leftView != null)
            return leftView.getPosition();
        else
            return 0;
    }

    ///// auxiliary methods ////

    /** get the current time stamp */
    private long now(){
        return new Date().getTime();
    }

    /** reset the steps */
    private void reset(){
        steps = new Vector(2, 1);
        leftView = null;
        rightView = null;
        showFooter = false;
    }
}
