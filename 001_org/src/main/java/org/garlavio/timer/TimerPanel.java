/*
 * Shows a StageTimer's elapsed time and, for timed stages, the time remaining, in one row of
 * labels and read-only fields. The panel registers itself with the timer and refreshes on each
 * event whose source is that timer, but only when the elapsed seconds are a multiple of
 * TutorSettings.defaultTimeStepSize. A hidden slider writes that step size. After every event,
 * visibility follows TutorSettings.defaultShowTimer.
 */
package org.garlavio.timer;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.garlavio.evaluation.Topic;
import org.garlavio.parsons.support.TutorSettings;

/*
 * Panel showing the elapsed and the remaining time of a stage, updated by a StageTimer.
 */
public class TimerPanel extends JPanel implements ActionListener, ChangeListener{ 
	private static final long serialVersionUID = 1L;
	private StageTimer timer;
	private JTextField elapsedText, remainingText;
	private JLabel elapsedLabel, remainingLabel;
	/**
	 * Its range of 1 to 60 keeps every step size it writes at least 1, which the modulo in
	 * actionPerformed needs.
	 */
	JSlider speedSlider;

	/**
	 * Writes the slider value into the shared setting, so it changes the refresh step for every
	 * reader of TutorSettings and not only for this panel.
	 */
	public void stateChanged(ChangeEvent e) {
		Object source = e.getSource();		
		if (source == speedSlider) {
			JSlider slide = (JSlider) source;
		    TutorSettings.defaultTimeStepSize  = slide.getValue();
		}

	}
	public TimerPanel(StageTimer timer){
		super();
		this.timer = timer;
		timer.addListener(this);
		elapsedLabel = new JLabel(Topic.xorDecode(""));
		elapsedLabel.setForeground(Color.red); 
		elapsedLabel.setBackground(Color.white);
		elapsedText = new JTextField(StringDecoder.decode(""));
		elapsedText.setColumns(5);
		elapsedText.setEditable(false);
		elapsedText.setForeground(Color.red); 
		elapsedText.setBackground(Color.white);
		remainingLabel = new JLabel(Topic.xorDecode(""));
		remainingLabel.setForeground(Color.green.darker().darker()); 
		remainingLabel.setBackground(Color.white);
		remainingText = new JTextField(TutorSettings.defaultTimeLimit+StringDecoder.decode(""));
		remainingText.setColumns(5);
		remainingText.setEditable(false);
		remainingText.setForeground(Color.green.darker().darker()); 
		remainingText.setBackground(Color.white);
		speedSlider = new JSlider(JSlider.HORIZONTAL, 1, 60,TutorSettings.defaultTimeStepSize);
		speedSlider.addChangeListener(this);
		// Hidden, so the step size stays at its setting unless other code shows the slider.
		speedSlider.setVisible(false);

		// One row of five cells, filled in the order the components are added below.
		this.setLayout(new GridLayout(1,5));
		this.add(elapsedLabel);	
		this.add(elapsedText);	
		this.add(speedSlider);			
		this.add(remainingLabel);
		this.add(remainingText);
		// Hides the remaining-time pair from the start when stages are untimed; actionPerformed
		// applies the same check again on each refresh.
		if (!TutorSettings.defaultIsTimed) {
			remainingLabel.setVisible(false);
			remainingText.setVisible(false);
		}
	}
	/**
	 * Each StageTimer tick sends events with this panel as a listener; events from any other
	 * source skip the updates but still apply the visibility rule at the end.
	 */
	public void actionPerformed(ActionEvent evt){
		Object source = evt.getSource();
		if (this.timer == source){
			int el = timer.getElapsedSeconds();
			
			// With a step size of 5, only seconds 0, 5, 10 and so on refresh the text; for el =
			// 125, the fields get 2 minutes and 5 seconds.
			if (el%TutorSettings.defaultTimeStepSize ==0){
				int elapsedMinutes = (int)(el / 60) ;
				int elapsedSeconds  = el % 60;
				String elapsedSecondsStr = (elapsedSeconds > 9)?""+elapsedSeconds:""+elapsedSeconds;
				elapsedText.setText(elapsedMinutes+""+elapsedSecondsStr);
				if (TutorSettings.defaultIsTimed) {
					remainingLabel.setVisible(true);
					remainingText.setVisible(true);
					// Once el passes the limit, remaining is negative, and Java's division and
					// remainder give non-positive parts; for example, -10 yields 0 minutes and -10
					// seconds.
					int remaining = TutorSettings.defaultTimeLimit * 60 - el;
					int remainingMinutes = (int)(remaining / 60) ;
					int remainingMSeconds  = remaining % 60;
					String remainingSecondsStr = (remainingMSeconds > 9)?""+remainingMSeconds:""+remainingMSeconds;
					remainingText.setText(remainingMinutes+""+remainingSecondsStr);
				}
				else {
					remainingLabel.setVisible(false);
					remainingText.setVisible(false);
				}
				
			}
			// An event with an empty command greys all four components. Any other event restores
			// red and dark green, unless the elapsed label is already red.
			if (evt.getActionCommand().equals("")) {
			elapsedLabel.setForeground(Color.gray); 
			elapsedText.setForeground(Color.gray); 
			remainingLabel.setForeground(Color.gray); 
			remainingText.setForeground(Color.gray); 				
			}
			else if (elapsedLabel.getForeground() != Color.red) {
			    elapsedLabel.setForeground(Color.red); 
				elapsedText.setForeground(Color.red); 
				remainingLabel.setForeground(Color.green.darker().darker()); 
				remainingText.setForeground(Color.green.darker().darker()); 
				
			}
		}
		// Checked on every event, so changing the setting takes effect at the next tick.
		if (!TutorSettings.defaultShowTimer){
			setVisible(false);
		}
		else 
			setVisible(true);
        this.repaint();
	}
	
}
