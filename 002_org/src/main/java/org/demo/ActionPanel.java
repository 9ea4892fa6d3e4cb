/*
 * Builds a Swing panel holding an answer panel and a transcript panel that share one
 * ActivityRecorder, with this panel as the answer panel's action listener. Each action event is
 * echoed to standard output. An "ANSWER SUBMITTED" command first adds an entry to the recorder,
 * and every event is then passed on to the transcript panel.
 */
package org.demo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.format.text.ExpressionTable;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.b.a.b.answer.MultiAnswerPanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.history.ui.TranscriptPanel;

class ActionPanel extends JPanel implements ActionListener {
	public ActionPanel() {
		String prompt = SessionDriver.unscramble(""); //$NON-NLS-1$
		Vector entries = new Vector(2, 1);
		entries.add(StringDecoder.decode("")); //$NON-NLS-1$
		entries.add(SessionDriver.unscramble("")); //$NON-NLS-1$
		
		// The table maps one key to a single string and another key to the three-element vector
		// built below, so its values mix strings and vectors.
		AnswerTable table = new AnswerTable(10);
		table.put(StringDecoder.decode(""), SessionDriver.unscramble("")); //$NON-NLS-1$ //$NON-NLS-2$
		Vector set = new Vector(3, 1);
		set.add(StringDecoder.decode("")); //$NON-NLS-1$
		set.add(SessionDriver.unscramble("")); //$NON-NLS-1$
		set.add(StringDecoder.decode("")); //$NON-NLS-1$
		table.put(SessionDriver.unscramble(""), set); //$NON-NLS-1$
		
		ServerConnector access = new ServerConnector();
		// The recorder is built before both panels because each receives it; the fields must be
		// set here since actionPerformed uses them on every event.
		model = new ActivityRecorder(access);
		handler = new TranscriptPanel(model);
		add(new MultiAnswerPanel(StringDecoder.decode(""), prompt, Color.WHITE, entries, table, model, this)); //$NON-NLS-1$
		
		add(handler);
	}

	private ActivityRecorder model;
	private TranscriptPanel handler;

	public void actionPerformed(ActionEvent e) {
	    Object obj = e.getSource();
		String cmd = e.getActionCommand();
		System.out.println(cmd);
		
		// Only this exact, case-sensitive command records an entry; a null command would throw
		// here, before the event reaches the transcript panel.
		if(cmd.equals("ANSWER SUBMITTED")){
			model.addEntry(StringDecoder.decode(""), 16); //$NON-NLS-1$
		}
                handler.actionPerformed(e);
	}
}
