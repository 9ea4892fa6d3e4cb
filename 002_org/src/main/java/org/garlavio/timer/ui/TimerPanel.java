/*
 * Displays a StageTimer's elapsed time and, when showLogDefault is on, the time left in a stage
 * lasting problemSequenceCount minutes. The panel subscribes to the timer in its constructor and
 * handles each tick it receives, refreshing the numbers only every timeStepDefault seconds. A
 * hidden slider writes that step back into the shared static TutorSettings, and showTimerDefault
 * decides on every event whether the panel is shown.
 */
package org.garlavio.timer.ui;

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

import org.garlavio.relay.db.Parameter;
import org.garlavio.settings.TutorSettings;

public class TimerPanel extends JPanel implements ActionListener, ChangeListener {
    private JTextField elapsedField;
    private JLabel elapsedLabel;

    private static final long serialVersionUID = 1L;
    private StageTimer timer;
    private JTextField remainingField;
    private JLabel remainingLabel;
    JSlider slider;

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        if (this.timer == source) {
            int elapsed = timer.getElapsed();
            // The step is a divisor here and must stay nonzero; the slider keeps it within 1 to
            // 60, e.g. a step of 5 refreshes the fields at 5, 10 and 15 seconds.
            if (elapsed % TutorSettings.timeStepDefault == 0) {
                // E.g. 125 elapsed seconds give minutes 2 and seconds 5.
                int minutes = elapsed / 60;
                int seconds = elapsed % 60;
                String sSeconds = "";
                if (seconds <= 9) {
                    sSeconds = "" + seconds;
                } else {
                    sSeconds = "" + seconds;
                }
                elapsedField.setText(minutes + "" + sSeconds);
                if (TutorSettings.showLogDefault) {
                    remainingLabel.setVisible(true);
                    remainingField.setVisible(true);

                    // E.g. 10 minutes with 125 seconds elapsed leaves 475 seconds, split into 7
                    // and 55. Past the end the value turns negative and Java's truncating division
                    // gives both parts a minus sign, e.g. -65 gives -1 and -5.
                    int remainingSeconds = TutorSettings.problemSequenceCount * 60 - elapsed;
                    int rMinutes = remainingSeconds / 60;
                    int rSeconds = remainingSeconds % 60;
                    String sRSeconds = "";
                    if (rSeconds <= 9) {
                        sRSeconds = "" + rSeconds;
                    } else {
                        sRSeconds = "" + rSeconds;
                    }

                    remainingField.setText(rMinutes + "" + sRSeconds);
                } else {
                    remainingLabel.setVisible(false);
                    remainingField.setVisible(false);
                }
            }
            // Events whose command is empty gray out all four components; any other command, PULSE
            // included, restores red and dark green, and the check on the label color skips that
            // work once the colors are already set.
            if (e.getActionCommand().equals("")) {
                elapsedLabel.setForeground(Color.gray);
                elapsedField.setForeground(Color.gray);

                remainingLabel.setForeground(Color.gray);
                remainingField.setForeground(Color.gray);

            } else {
                if (elapsedLabel.getForeground() != Color.red) {
                    elapsedLabel.setForeground(Color.red);
                    elapsedField.setForeground(Color.red);

                    remainingLabel.setForeground(Color.green.darker().darker());
                    remainingField.setForeground(Color.green.darker().darker());
                }
            }
        }
        // Visibility follows the static setting on every event received, so a change to
        // showTimerDefault shows up at the next tick.
        if (TutorSettings.showTimerDefault == false) {
            this.setVisible(false);
        } else {
            this.setVisible(true);
        }
        this.repaint();
    }


    @Override
    public void stateChanged(ChangeEvent e) {
        Object source = e.getSource();
        if (source == slider) {
            // Writes into the shared static setting, so the new step applies wherever
            // TutorSettings is read, not just in this panel.
            TutorSettings.timeStepDefault = slider.getValue();
        }
    }

    public TimerPanel(StageTimer timer) {
        super();
        this.timer = timer;
        // Registering here means the panel receives every tick and session event the timer fires
        // from now on.
        this.timer.addListener(this);

        elapsedLabel = new JLabel(Parameter.xorDecode(""));
        elapsedLabel.setForeground(Color.red);
        elapsedLabel.setBackground(Color.white);

        String sElapsedField = StringDecoder.decode("");
        elapsedField = new JTextField(sElapsedField);
        elapsedField.setColumns(5);
        elapsedField.setEditable(false);
        elapsedField.setForeground(Color.red);
        elapsedField.setBackground(Color.white);

        remainingLabel = new JLabel(Parameter.xorDecode(""));
        remainingLabel.setForeground(Color.green.darker().darker());
        remainingLabel.setBackground(Color.white);
        String sRemainingField = StringDecoder.decode("");
        remainingField = new JTextField(TutorSettings.problemSequenceCount + sRemainingField);
        remainingField.setColumns(5);
        remainingField.setEditable(false);
        remainingField.setForeground(Color.green.darker().darker());
        remainingField.setBackground(Color.white);

        // The bounds of 1 to 60 keep the step a valid divisor; the slider starts at the current
        // setting and is hidden, so the step only changes if other code shows it.
        slider = new JSlider(1, 60, TutorSettings.timeStepDefault);
        slider.addChangeListener(this);
        slider.setVisible(false);

        // One row of five equal cells, filled in the order added: elapsed label and field, slider,
        // then remaining label and field.
        this.setLayout(new GridLayout(1, 5));

        this.add(elapsedLabel);
        this.add(elapsedField);
        this.add(slider);
        this.add(remainingLabel);
        this.add(remainingField);
        // Without the log setting the remaining-time pair starts hidden; actionPerformed sets its
        // visibility again on each refresh.
        if (TutorSettings.showLogDefault == false) {
            remainingLabel.setVisible(false);
            remainingField.setVisible(false);
        }

    }
}
