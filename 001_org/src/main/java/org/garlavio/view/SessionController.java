/*
 * Frame that builds the panels for each problem from a template item and routes tutor action
 * commands to them. setupProblem creates the loader, the line builder and the panels and stores
 * them in inherited fields, which actionPerformed then uses, so it must run before the session's
 * events arrive. On each later problem start the same loader is reloaded and the same template
 * model rebuilt, so the existing panels are reused. Commands this class does not handle go to
 * MainFrame.
 */
package org.garlavio.view;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.quiz2.Converter;
import org.garlavio.net.client.DataTransport;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.StageRecord;
import org.garlavio.engine.result.Result;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;
import org.garlavio.layout.DocumentLoader;
import org.garlavio.layout.LineBuilder;
import org.garlavio.layout.TemplateParser;
import org.garlavio.ui.panel.InteractivePanel;
import org.garlavio.ui.panel.ProblemPanel2;
import org.garlavio.codegen.statement.SequenceComparator;
import org.garlavio.parsons.support.EventCodes;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.nav.NodeLocator;

/**
 * Frame that loads problem templates and routes the session's action events.
 */  
public class SessionController extends MainFrame
{
    /* Declarations */
    private LineBuilder templateModel;
    
    /**
     * Constructor that initializes various objects.
     *
     * @param model NodeLocator for accessing data about items.
     * @param session QuizModel for storing session information.
     * @param writer DataTransport for session information.
     * @param listener listener passed to the frame.
     */
    public SessionController(NodeLocator model, QuizModel session, 
    		DataTransport writer, ActionListener listener) 
    {
        super(model, session, writer, listener);
    }
    
    public static void main(String[] args) {
        
    }

    /**
     * Load a new template and build the panels for it.
     * 
     * @param segment item record of the template to load.
     */
    @Override
    protected void setupProblem(ItemRecord segment) {
        // The loader goes into the inherited sessionTimer field and is later cast to
        // DocumentLoader and TemplateParser, so it must be both.
        sessionTimer = new DocumentLoader(segment);
        // Logs the template's points value, and stage details when the item is a StageRecord.
        modelRegistry.addEntry("Using Template # " 
            + segment.getPoints(), 11);
        if (segment instanceof StageRecord)
            modelRegistry.addEntry(((StageRecord)segment).describeStage(), 
                11);
        templateModel = new LineBuilder((TemplateParser)sessionTimer);
        resultPanel = new InteractivePanel(templateModel, session, modelRegistry, this);        

        problemPanel = new ProblemPanel2(templateModel, session, modelRegistry, this);

        EventCodes.currentEvent = EventCodes.PROBLEM_START;
        exitAction = new AnswerPanel(
            sessionTimer, resultPanel, session, modelRegistry, this);
        hintPanel = new Result(
            problemPanel, modelRegistry, helper, this);
        // The answer panel and hint panel become the left and upper-right parts of the screen, and
        // sessionWriter fills the timer slot at the bottom.
        currentPanel = new ProblemPanel(
            exitAction, hintPanel, helper, sessionWriter);
    }       
    
    /**
     * Handle action events.
     *
     * @param event ActionEvent to handle.
     */
    @Override
    public void actionPerformed(ActionEvent event) { 
        Object source = event.getSource();
        int menuSetting = TutorSettings.defaultFeedbackType;
        String actionCommand = event.getActionCommand();
        // Pulse events stop here, before reaching even the feedback panel, so periodic ticks
        // trigger no work.
        if (actionCommand.equals("Pulse"))
            return;
        
        // Every non-pulse event reaches the feedback panel before any other routing.
        feedbackPanel.actionPerformed(event);
        if (actionCommand.equals("PROBLEM STARTED")) {
            menuSetting = TutorSettings.defaultFeedbackType;
            // If the session has more problems, advance to the next item; otherwise closeAll ends
            // the session.
            if (!currentModel.isFinished()) {
                knowledgeModel = currentModel.nextProblem();
                ((DocumentLoader) sessionTimer).reload(knowledgeModel);
                modelRegistry.addEntry("Using Template # "
                    + knowledgeModel.getPoints(), 11);
                if (knowledgeModel instanceof StageRecord)
                    modelRegistry.addEntry(((StageRecord)knowledgeModel).describeStage(), 
                        11);
                
                // Rebuild the shared model first so the panels forwarded the event below already
                // see the new template.
                templateModel.rebuild((TemplateParser) sessionTimer);
                ((InteractivePanel) resultPanel).actionPerformed(event);

                ((ProblemPanel2) problemPanel).actionPerformed(event);

                // Scroll back to the top-left for the new problem.
                scrollPane.getHorizontalScrollBar().setValue(0);
                scrollPane.getVerticalScrollBar().setValue(0);

                exitAction.actionPerformed(event);                                   
                currentPanel.actionPerformed(event);
                return;
            } else {
                closeAll(true);
                return;
            }
        } 
        
        // An attempt goes only to the answer panel and the screen panel.
        if (actionCommand.equals("ANSWER ATTEMPTED")) {
            exitAction.actionPerformed(event);
            currentPanel.actionPerformed(event);
            return;
        } 
               
        // A submission goes to the hint panel and the screen panel, not the answer panel.
        if (actionCommand.equals("ANSWER SUBMITTED")) {
            hintPanel.actionPerformed(event);   
            currentPanel.actionPerformed(event); 
            return;
        }                
                
        // Any command with this prefix goes to the answer panel only.
        if (actionCommand.startsWith(SequenceComparator.reverseXorText("")))
            exitAction.actionPerformed(event);
             
        else if (actionCommand.equals("FEEDBACK COMPLETED")) {   
            hintPanel.actionPerformed(event);   
            historyPanel.actionPerformed(event);
            // Prints the submitted answers only when the student-model flag is set.
            if (TutorSettings.defaultOpenStudentModel)
                TextUtil.printBlock(Converter.decode(""), 
                    session.getSubmittedAnswers()); 
        } else if (actionCommand.equals("STAGE ENDED")) {
            // A stage end is acted on only while BasePanel.dialogOpen is set; otherwise it is
            // dropped.
            if (BasePanel.dialogOpen) {
                exitAction.actionPerformed(event);
                hintPanel.actionPerformed(event);
                refresh();
                onTimeout(source);
                // The key listener is finally sent a new TutorEvent with an empty command.
                keyListener.actionPerformed(new TutorEvent(this, ""));
            }
        } else
            super.actionPerformed(event);                
    }                     
}
