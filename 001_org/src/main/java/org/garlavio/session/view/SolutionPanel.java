/*
 * Walks the session's nodes one at a time, showing each as an exercise widget card and keeping a
 * text summary of the steps shown. reload and checkAnswer fetch the next node, and showStep
 * appends its value to the summary, builds a widget and adds it as a card. Widget events either
 * reach the current view when its type matches or are passed up to the listener. When the session
 * yields no node, the summary restarts and ANSWER SUBMITTED is sent up. codeAwaited tracks a CODE
 * AWAITED not yet answered by CODE FURNISHED.
 */
package org.garlavio.session.view;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.batch.TreeWalker;
import org.garlavio.editor.AbstractExercise;
import org.garlavio.editor.BlockSelectionPanel;
import org.garlavio.editor.LineSelectionPanel;
import org.garlavio.editor.WidgetFactory;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.ui.callout.link.ConnectorSet;
import org.garlavio.view.CardPanel;
import org.garlavio.engine.solver.eval.rules.ExerciseEngine;

public class SolutionPanel extends CardPanel implements ActionListener
{
    
    private QuizModel eventSource;
    /**
     * The first element is always the header. getSteps returns this vector itself, so holders see
     * later appends until checkAnswer replaces it.
     */
    private Vector<String> steps;
    private AbstractExercise currentView;
    private ExerciseData currentStep;
    private boolean codeAwaited;
    private TreeWalker session;
    private ExerciseEngine viewFactory;
    private static final String SUMMARY_HEADER = "Summary of the steps in"
        + " the solution so far:";
    private ActionListener listener;
    private SessionRecorder model;
    
    public Vector<String> getSteps()
    {
        return steps;
    }
    
    private void checkAnswer()
    {
        // A null node means the session is finished; any other node is shown as the next step.
        currentStep = session.nextNode();
        if(currentStep == null)
        {
            // A fresh vector is built rather than cleared, so anyone still holding the old one
            // keeps the finished summary.
            steps = new Vector<String>(10, 5);
            steps.add(SUMMARY_HEADER);
            listener.actionPerformed(new TutorEvent(this,
                "ANSWER SUBMITTED"));
        }
        else
        {
            System.out.println(StringDecoder.decode(""));
            currentStep.addNote(ConnectorSet.unscramble(""));
            showStep(currentStep);
            listener.actionPerformed(new TutorEvent(this,
                "ANSWER ATTEMPTED"));
        }
    }
    
    public void reload()
    {
        // The session must have a node here, since showStep reads from the step without a null
        // check.
        currentStep = session.nextNode();
        showStep(currentStep);
    }
    
    public static void main(String[] args)
    {
    }
    
    private void showStep(ExerciseData step)
    {
        steps.add(step.getValue(""));
        currentView = WidgetFactory.createWidget
            (model, this, step, viewFactory);
        addPanel(currentView);
        validate();
        repaint();
        // A widget that is already submitted gets a "Call back" event at once rather than waiting
        // for user input.
        if(currentView.isSubmitted())
            currentView.actionPerformed
            (new TutorEvent(this, "Call back"));
    }
    
    public void actionPerformed(ActionEvent e)
    {
        Object source = e.getSource();
		String command = e.getActionCommand();
        
        if(command.equals("LINE SELECTED"))
        {
            // Selections reach only a view of the matching type; otherwise they are dropped.
            if(currentView instanceof LineSelectionPanel)
                currentView.actionPerformed(e);
        }
        else if(command.equals("BLOCK REQUEST TOGGLE"))
        {
            listener.actionPerformed(e);
        }
        else if(command.equals("BLOCK SELECTED"))
        {
            if(currentView instanceof BlockSelectionPanel)
                currentView.actionPerformed(e);
        }
        else if(command.equals("CODE AWAITED"))
        {
            if(codeAwaited)
            {
                System.out.println(StringDecoder.decode(""));
            }
            // A repeated CODE AWAITED only logs before setting the flag again.
            codeAwaited = true;
            listener.actionPerformed(new TutorEvent(this,
                "ANSWER ATTEMPTED"));
            
        }
        else if(command.equals("CODE FURNISHED"))
        {
            if(!codeAwaited)
            {
                System.out.println(ConnectorSet
                    .unscramble(""));
            }
            codeAwaited = false;
            checkAnswer();
        }
        else if(command.equals("ANSWER SUBMITTED"))
        {
            checkAnswer();
        }
        else if(command.equals("CODE REQUESTED"))
        {
            // The event must be a TutorEvent whose payload is a String. It is pushed onto the
            // session before checkAnswer advances.
            session.pushNode((String) ((TutorEvent) e).getPayload());
            checkAnswer();
        }
        else if(command.equals("IMMEDIATE FEEDBACK PROVIDED"))
        {
            listener.actionPerformed(e);
        }

    }
    
    /**
     * steps must exist before reload runs, because showStep appends to it; the first step is
     * therefore shown during construction.
     */
    public SolutionPanel(TreeWalker session, ExerciseEngine viewFactory,
        QuizModel eventSource, SessionRecorder model,
        ActionListener listener)
    {
        super();
        this.session = session;
        this.viewFactory = viewFactory;
        this.eventSource = eventSource;
        this.model = model;
        this.listener = listener;
        codeAwaited = false;
        steps = new Vector<String>(10, 5);
        steps.add(SUMMARY_HEADER);
        setBackground(Color.yellow);
        reload();
    }
}
