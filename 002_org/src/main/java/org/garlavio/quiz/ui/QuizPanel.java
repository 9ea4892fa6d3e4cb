/*
 * Builds the quiz screen from a section list and a proof model loaded from dirName, plus a heading
 * label and a timer panel. It shares one Session with the EditPanel that shows the quiz. The
 * StageTimer is given this panel and started once layout is done. When a "STAGE ENDED" command
 * arrives while BasePanel.dialogOpen is set, refresh writes the session to the ActivityRecorder,
 * and then the outer listener is notified with a SessionEvent.
 */
package org.garlavio.quiz.ui;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JLabel;

import org.garlavio.gui.BasePanel;
import org.garlavio.gui.Refreshable;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;
import org.garlavio.traversal.Walker;
import org.garlavio.course.sequence.KeyedValues;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.layout.edit.EditPanel;
import org.garlavio.quiz.session.Attempt;
import org.garlavio.quiz.session.Session;
import org.garlavio.tree.SectionList;
import org.garlavio.proof.model.ProofModel;
import org.garlavio.timer.ui.StageTimer;
import org.garlavio.timer.ui.TimerPanel;

/**A composite panel that holds the quiz view, its heading and the timer.
*/
public class QuizPanel extends BasePanel implements Refreshable {

    // Listener that is told when the stage has ended
    private ActionListener listener;

    private ActivityRecorder logArea;
    private StageTimer timer;
    private EditPanel quizView;
    private Session session;

    public static void main(String[] args) {
    }

    /* (non-Javadoc)
     * @see ActionListener#actionPerformed(ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
	@SuppressWarnings("unused")
	Object src = e.getSource();
	String cmd = e.getActionCommand();
	if (cmd.equals("Pulse")) {
		// timer pulses need no handling
	} else if (cmd.equals("STAGE ENDED") && BasePanel.dialogOpen) {
			refresh();
			listener.actionPerformed(new SessionEvent(this, "STAGE ENDED"));		
	}
}


    /* (non-Javadoc)
     * @see Refreshable#refresh()
     */
    @Override
    public void refresh() {
	// add attempts to log
	Vector atts = session.getAttempts();
	int n = atts.size();
	for (int i=0; i < n;i++) {
	    logArea.addEntry((i+1)+Walker.xorText("")+ ((Attempt) atts.elementAt(i)).toString(), 12);
	}	

	// The counts are read before the reset below, which zeroes them and replaces the attempts
	// Vector.
	logArea.addEntry(KeyedValues.xorDecode("")+session.getTypeOneCount()+Walker.xorText("")+session.getCorrectCount(), 4);

	// add session setup and summary
	session.reset();

	logArea.addEntry(KeyedValues.xorDecode("")+TutorSettings.problemSequenceIndex+Walker.xorText("")+
			 TutorSettings.feedbackTypeDefault, 4);

	int sec = timer.stopAndGetElapsed();
	// The elapsed value is treated as seconds: 125 gives "2:5", since the seconds are not
	// zero-padded.
	logArea.addEntry("Total time taken for this session: "+(sec/60)+":"+(sec%60), 4);
	logArea.reportEvents();     
    }

    public QuizPanel(ActionListener listener, String dirName, String sourceHashMapName,
	    String modelHashMapName, ServerConnector serverConnector) {

	this.listener = listener;

// Create log area
	logArea = new ActivityRecorder(serverConnector);

// Create timer panel
	    timer = new StageTimer(this, TutorSettings.problemSequenceCount);

	    TimerPanel timerPanel = new TimerPanel(timer);

// Create quiz
	  	    SectionList sectionHashMaps =
		    new SectionList(dirName, sourceHashMapName+".txt");
  	   ProofModel model =
  	    		new ProofModel(dirName, modelHashMapName+".txt");

	   // EditPanel gets the same Session that refresh later reads and resets.
	   session = new Session();
	    quizView =
	    	new EditPanel(this,  sectionHashMaps, model, session);

	    setLayout(new BorderLayout());
	    add(quizView, KeyedValues.xorDecode(""));
	    JLabel topLabel = new JLabel(Walker.xorText(""));
	    topLabel.setHorizontalAlignment(JLabel.CENTER);
	    add(topLabel, BorderLayout.NORTH);
	    add(timerPanel, BorderLayout.SOUTH);

	    // The timer starts only after all components have been added.
	    timer.resetAndStart();
    }

    
}
