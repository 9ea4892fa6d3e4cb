/*
 * A question panel that shows one check box per option and reports the checked option texts as its
 * answer. The constructor sets boxCount first, picks a layout for an inner panel, builds the
 * boxes, adds them to that panel, and then adds the panel to this component. getAnswer reads the
 * boxes and builds a single string: the question prefix, then either every checked text or the
 * not-answered marker. initFonts clears every box.
 */
package org.garlavio.forms;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.lang.reflect.Array;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

public class CheckboxGroup extends QuestionPanel2 {
    
    @Override
    public String getAnswer() {   
        int i;
        String answers = null;
        for (i = 0; i < boxCount; ++i) {
            if (boxes[i].isSelected()) {
                if (answers == null)
                    answers = boxes[i].getText();
                else
                    answers += SEPARATOR2 + boxes[i].getText();
            }
        }
        
        if (answers == null)
            return answer + SEPARATOR + NOT_ANSWERED;
        else
            return answer + SEPARATOR + answers;
        
    }       
    
    public void initFonts() {
        int i;
        for (i = 0; i < boxCount; ++i) {
            boxes[i].setSelected(false);
        }
    }
    
    public CheckboxGroup(String question, String[] options, Color bgc, boolean horizontal) {
        
        super(question, bgc, horizontal);
        // boxCount has to be set before the layout branch because layoutGrid sizes its grid from
        // it.
        boxCount = Array.getLength(options);
        JPanel panel = new JPanel();
        panel.setBackground(bgc);
        if (horizontal)
            layoutFlow(panel);
        else
            layoutGrid(panel);
        
        boxes = createBoxes(boxCount, options, bgc);
        
        int i;
        for (i = 0; i < boxCount; ++i) {
            panel.add(boxes[i]);
        }
        
        add(panel);
    }
    
    public CheckboxGroup(String question, String[] options, Color bgc) {
        this(question, options, bgc, false);
    }
    
    /**
     * Each box starts unchecked with the shared background and BASE_FONT, and optionNames must
     * have at least count entries.
     */
    protected JCheckBox[] createBoxes(int count, String[] optionNames, Color bgc) {
        JCheckBox[] boxes = new JCheckBox[count];
        int i;
        for (i = 0; i < count; ++i) {
            boxes[i] = new JCheckBox(optionNames[i], false);
            boxes[i].setBackground(bgc);
            boxes[i].setFont(BASE_FONT);
        }
        return boxes;
    }
    
    protected JCheckBox[] boxes;
    protected int boxCount;
    private final int maxBoxes = 10;
    private void layoutFlow(JPanel panel) {
        FlowLayout fl = new FlowLayout();
        fl.setHgap(10);
        panel.setLayout(fl);
        
        setLayout(new GridLayout(2, 1));
        add(titleLabel);
    }
    
    private void layoutGrid(JPanel panel) {
        // The grid has one row more than there are boxes, so three options give four rows.
        panel.setLayout(new GridLayout(boxCount + 1, 1));
    }
    
    public static final String SEPARATOR2 = " & ";
}
