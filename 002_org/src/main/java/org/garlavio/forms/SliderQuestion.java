/*
 * Builds a JSlider question from option strings. options[0] and options[1] give the lower and
 * upper bound, each optionally followed by SEPARATOR and a label. options[2], if present, gives
 * the start value and its placeholder label, and options[3] gives the orientation. The answer
 * stays not-answered until stateChanged sees the slider move; after that, getAnswer reports the
 * slider value. The labelled positions are kept in a Hashtable shared by the constructor and
 * stateChanged.
 */
package org.garlavio.forms;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.garlavio.console.StringUtils;

public class SliderQuestion extends QuestionPanel2 implements ChangeListener {

	private static final String SELECT_PLACEHOLDER = "Select";

	public static void main(String[] args) {
	}

	private JSlider slider;
	Hashtable labels;
	int defaultValue;
	String placeholder;
	private boolean changed;

	public SliderQuestion(final String prompt, final String options[],
			Color bgColor, boolean boxed) {
		super(prompt, bgColor, boxed);
		if (boxed) {
			GridLayout grid = new GridLayout(2, 1);
			setLayout(grid);
			add(titleLabel);
		}
		changed = false; // nothing chosen yet
		int lower;
		int upper;
		int length = options.length;
		// options needs at least two entries; e.g. "1" + SEPARATOR + "Low" gives lower 1 with
		// label "Low", while a bare "1" gives an empty label.
		String lowerText = options[0].trim();
		int separator = lowerText.indexOf(SEPARATOR);
		String lowerLabel;
		if (-1 == separator) {
			lower = StringUtils.parseIntOrMinusOne(lowerText);
			lowerLabel = "";
		} else {
			lower = StringUtils.parseIntOrMinusOne(lowerText.substring(0, separator));
			lowerLabel = lowerText.substring(separator + SEPARATOR.length()).trim();
		}
		String upperText = options[1].trim();
		separator = upperText.indexOf(SEPARATOR);
		String upperLabel;
		if (-1 == separator) {
			upper = StringUtils.parseIntOrMinusOne(upperText);
			upperLabel = "";
		} else {
			upper = StringUtils.parseIntOrMinusOne(upperText.substring(0, separator));
			upperLabel = upperText.substring(separator + SEPARATOR.length()).trim();
		}
		placeholder = SELECT_PLACEHOLDER;
		// Without a third option the start is the midpoint, truncated by integer division: bounds
		// 1 and 6 start at 3.
		defaultValue = (lower + upper) / 2;
		if (length > 2) {
			String defaultText = options[2].trim();
			separator = defaultText.indexOf(SEPARATOR);
			if (-1 == separator) {
				defaultValue = StringUtils.parseIntOrMinusOne(defaultText);
				placeholder = SELECT_PLACEHOLDER;
			} else {
				defaultValue = StringUtils.parseIntOrMinusOne(defaultText.substring(0,
						separator));
				placeholder = defaultText.substring(separator + SEPARATOR.length())
						.trim();
			}
		}
		// the bound's own label when the default lies on a bound:
		if (defaultValue == lower || defaultValue == upper)
			placeholder = defaultValue == lower ? lowerLabel : upperLabel;
		// Only the two SwingConstants orientation values are accepted; any other number falls back
		// to horizontal.
		int orientation = SwingConstants.HORIZONTAL;
		if (length > 3) {
			String orientationString = options[3].trim();
			orientation = StringUtils.parseIntOrMinusOne(orientationString);
			if (orientation != SwingConstants.HORIZONTAL
					&& orientation != SwingConstants.VERTICAL)
				orientation = SwingConstants.HORIZONTAL;
		}

		// Create the slider:
		slider = new JSlider(orientation, lower, upper, defaultValue);
		slider.setBackground(bgColor);
		slider.setFont(BASE_FONT);
		slider.addChangeListener(this);

		// snap thumb to ticks
		slider.setSnapToTicks(true);
		// one tick per unit:
		slider.setMajorTickSpacing(1);
		// show tick marks:
		slider.setPaintTicks(true);
		// label the bounds and the default position:
		labels = new Hashtable();
		labels.put(new Integer(lower), new JLabel(lowerLabel));
		labels.put(new Integer(upper), new JLabel(upperLabel));
		// This entry is put last, so when the start equals a bound it replaces that bound's entry;
		// in that case placeholder was already set to the bound's own label.
		labels.put(new Integer(defaultValue), new JLabel(placeholder)); // default position
		slider.setLabelTable(labels);
		// show labels:
		slider.setPaintLabels(true);
		// Add the slider to the panel:
		add(slider);
	} // end of SliderQuestion constructor

	@Override
	public void stateChanged(ChangeEvent e) {
		// Change events from any other source are ignored.
		if (e.getSource() != slider)
			return;
		changed = true;
		// Only the default placeholder text is cleared after a move, by replacing its entry in the
		// shared table; a custom placeholder stays.
		if (placeholder.equals(SELECT_PLACEHOLDER))
			labels.put(new Integer(defaultValue), new JLabel(""));
	}

	@Override
	public String getAnswer() {
		// Before any move the answer is not-answered, even if the user wants the start value, so a
		// required slider must be moved at least once.
		if (changed) {
			int value = slider.getValue();
			return answer + SEPARATOR + value;
		} else
			return answer + SEPARATOR + NOT_ANSWERED;
	}
} // end of class SliderQuestion
