/*
 * Builds a Swing panel that shows one dropdown question next to a history panel, with both tied to
 * a single SessionRecorder that sits on a new DataTransport. The panel passes itself to the
 * question as its listener, and actionPerformed hands every event on to the HistoryPanel
 * controller. The constructor fills a VariableMap keyed by choice texts, which the question
 * receives along with the choices. It also sets a static TutorSettings flag before adding the two
 * components.
 */
package org.demo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

/**
 *
 * <p>Title: DemoPanel2</p>
 *
 */
class DemoPanel2 extends JPanel implements ActionListener {
	private org.garlavio.practice.ui.HistoryPanel controller;
	
	@Override
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
    	
    	String command = e.getActionCommand();
		
		// The history panel is the only handler here, and it receives each event unchanged.
		controller.actionPerformed(e);
 	}
 	
 	public DemoPanel2() {
 		org.garlavio.engine.VariableMap mapper;
 		
 		org.garlavio.net.client.DataTransport transport = new org.garlavio.net.client.DataTransport();
 		org.garlavio.practice.ui.SessionRecorder session = new org.garlavio.practice.ui.SessionRecorder(transport);
 		// The question below is given the same recorder, so the question and the history panel
 		// work on one session.
 		this.controller = new org.garlavio.practice.ui.HistoryPanel(session);
 		
 		//Create and add a new question
 		
 		String[] choices = {StringDecoder.decode(""), org.garlavio.error.CodecException.decode(""), 
 			StringDecoder.decode(""), org.garlavio.error.CodecException.decode(""), StringDecoder.decode("")};
 		String input;
 		
 		// Entries are added only for choices 0, 1, 2 and 4; choices[3] gets no entry and is passed
 		// to the question as its own argument.
 		mapper = new org.garlavio.engine.VariableMap(7);
 		
 		input = org.garlavio.error.CodecException.decode("");
 		mapper.put(choices[0], input);
 		
 		input = StringDecoder.decode("");
 		mapper.put(choices[1], input);
 		
 		input = org.garlavio.error.CodecException.decode("");
 		mapper.put(choices[2], input);
 		
 		input = StringDecoder.decode("");
 		mapper.put(choices[4], input);
 		
 		// Passing this as the last argument routes the question's events through actionPerformed
 		// above to the controller.
 		org.garlavio.survey.form.choice.DropdownQuestion question = new org.garlavio.survey.form.choice.DropdownQuestion(org.garlavio.error.CodecException.decode(""), choices, Color.white, true, 
 		choices[3], mapper, session, this); 
   	
  	// The flag is static, so it affects every reader of TutorSettings, not just this panel.
  	org.garlavio.parsons.support.TutorSettings.defaultShowLog = true;
		
		//add the question and the history panel
		super.add(question);
		// JPanel's default FlowLayout places components in the order they are added, so the
		// question comes before the history panel.
		super.add(controller);
  	
	}

}
