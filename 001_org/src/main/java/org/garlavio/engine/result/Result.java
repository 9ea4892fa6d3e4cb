package org.garlavio.engine.result;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.view.AnimationControlPanel;
import org.garlavio.view.BasePanel;
import org.garlavio.view.HelpPanel;

/** Feedback stage of a template problem: the solution view under its animation controls. */
public class Result extends AnimationControlPanel {

    private static final long serialVersionUID = 1L;

    private BasePanel viewer;

    public Result(BasePanel viewer, SessionRecorder recorder, HelpPanel helpPanel,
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
