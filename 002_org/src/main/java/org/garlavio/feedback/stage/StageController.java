package org.garlavio.feedback.stage;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.gui.AnimationPanel;
import org.garlavio.gui.BasePanel;
import org.garlavio.gui.HelpPanel;
import org.garlavio.history.ui.ActivityRecorder;

/** Feedback stage of a template problem: the solution view under its animation controls. */
public class StageController extends AnimationPanel {

    private static final long serialVersionUID = 1L;

    private BasePanel viewer;

    public StageController(BasePanel viewer, ActivityRecorder recorder, HelpPanel helpPanel,
            ActionListener listener) {
        super(viewer, recorder);
        this.viewer = viewer;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        super.actionPerformed(event);
        String command = event.getActionCommand();
        // the view scores a submitted answer and steps through its feedback
        if (command.equals("ANSWER SUBMITTED") || command.equals("FEEDBACK COMPLETED")
                || command.equals("STAGE ENDED")) {
            viewer.actionPerformed(event);
        }
    }
}
