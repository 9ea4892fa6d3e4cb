package org.garlavio.browser.topics;

import java.awt.Color;
import java.awt.GridLayout;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.garlavio.text.TextUtil;

//!<h4>This type of item is created when the user needs to select from a range of continuous values</h4>
public class SliderChoice extends QuestionPanel2 implements ChangeListener {
  Hashtable labels;
  private boolean touched;
  int initialValue;
  //!default label for middle position of a slider
  private static final String SELECT_TEXT = "Select";
  
  public static void main(final String[] args){
  }
  
  //!add slider in relation to aLabel with specified options and selectionColor
  public SliderChoice(final String aLabel, final String[] options, final Color selectionColor, final boolean useInTabbedPane) {
    super(aLabel, selectionColor, useInTabbedPane);
    if(useInTabbedPane) {
      this.setLayout(new GridLayout(2,1));
      this.add(titleLabel);
    }
    touched = false;
    //!slider minValue value at the leftmost position on the slider window
    int minValue;
    //!slider maxValue value at the rightmost position on the slider window
    int maxValue;
    final String option0;
    option0 = options[0].trim();
    final int separatorIndex = option0.indexOf(SEPARATOR);
    String leftLabel, rightLabel;
    if(-1==separatorIndex) {
      minValue = TextUtil.parseIntOrMinusOne(option0);
      leftLabel = "";
    }
    else {
      final String minInitial = option0.substring(0,separatorIndex);
      minValue = TextUtil.parseIntOrMinusOne(minInitial);
      leftLabel = option0.substring(separatorIndex+SEPARATOR.length()).trim();//!< text label at the leftmost position of the slider
    }
    String option1 = options[1].trim();
    int separatorIndex2 = option1.indexOf(SEPARATOR);
    if(-1==separatorIndex2) {
      maxValue = TextUtil.parseIntOrMinusOne(option1);
      rightLabel = "";
    }
    else {
      String maxInitial = option1.substring(0,separatorIndex2);
      maxValue = TextUtil.parseIntOrMinusOne(maxInitial);
      rightLabel = option1.substring(separatorIndex2+SEPARATOR.length()).trim();
    }
    middleLabel = SELECT_TEXT;
    initialValue = (minValue+maxValue)/2;    //!<the current position of the slider
    if (options.length>2) {
      String option2 = options[2].trim();
      int separatorIndex3 = option2.indexOf(SEPARATOR);
      if (-1==separatorIndex3) {
        initialValue = TextUtil.parseIntOrMinusOne(option2);
        middleLabel = SELECT_TEXT;
      } else {
        String selInitial = option2.substring(0,separatorIndex3);
        initialValue = TextUtil.parseIntOrMinusOne(selInitial);
        middleLabel = option2.substring(separatorIndex3+SEPARATOR.length()).trim();
      }
    }
    if (initialValue == minValue || initialValue == maxValue)
    	middleLabel = initialValue == minValue ? leftLabel : rightLabel;
    int orientation = SwingConstants.HORIZONTAL;
    if (options.length>3) {
      orientation = TextUtil.parseIntOrMinusOne(options[3].trim());
      if (orientation!=SwingConstants.HORIZONTAL && orientation!=SwingConstants.VERTICAL)
    	  orientation = SwingConstants.HORIZONTAL;      
    }
      
    slider = new JSlider(orientation, minValue,maxValue,initialValue);
    slider.setBackground(selectionColor);
    slider.setFont(normalFont);
    slider.addChangeListener(this);
    slider.setSnapToTicks(true);
    slider.setMajorTickSpacing(1);
    slider.setPaintTicks(true);
    labels = new Hashtable();
    labels.put(new Integer(minValue),new JLabel(leftLabel));
    labels.put(new Integer(maxValue),new JLabel(rightLabel));
    labels.put(new Integer(initialValue),new JLabel(middleLabel));
    slider.setLabelTable(labels);
    slider.setPaintLabels(true);
    this.add(slider);
  }
  
  //!<follow up the user choice
  @Override
  public String getAnswer(){
    String answer = "";
    if(touched){
      answer = translatedText+SEPARATOR+slider.getValue();
    }
    else answer = translatedText+SEPARATOR+NOT_ANSWERED;
    return answer;
  }
  
  private JSlider slider;
  //!<update the slider status
  @Override
  public void stateChanged(final ChangeEvent e){
    if(e.getSource()!=slider) return;
    touched = true;
    if(middleLabel.equals(SELECT_TEXT)){
      labels.put(new Integer(initialValue),new JLabel(""));
    }
  }
  //!the middle label in a slider
  String middleLabel;
}
