/*
 * Builds the survey's Swing question widgets directly and drives them by clicks or setSelected,
 * checking the answer text each reports, which boxes stay visible or enabled, and how marked boxes
 * and sliders paint or label themselves.
 */
package org.garlavio.browser.topics;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

// Survey questions record the learner's choice as the question text, a separator and the answer.
class SurveyAnswersTest {

    /**
     * Collects check boxes depth-first in component order; the box table below takes that order as
     * row by row.
     */
    private static List<JCheckBox> boxes(Container container) {
        List<JCheckBox> boxes = new ArrayList<>();
        for (Component c : container.getComponents()) {
            if (c instanceof JCheckBox) boxes.add((JCheckBox) c);
            else if (c instanceof Container) boxes.addAll(boxes((Container) c));
        }
        return boxes;
    }

    @Test
    void aRankingGridTakesOneRankPerRowAndEachRankOnce() {
        CheckBoxGrid grid = new CheckBoxGrid("Rank:", new String[] { "A", "B", "C" }, Color.white);
        List<JCheckBox> all = boxes(grid);
        assertEquals(9, all.size());
        JCheckBox[][] box = { all.subList(0, 3).toArray(new JCheckBox[0]), all.subList(3, 6).toArray(new JCheckBox[0]),
                all.subList(6, 9).toArray(new JCheckBox[0]) };
        // The answer joins the prompt and one "label - rank" part per row with no separator, every
        // row unanswered at first.
        assertEquals("Rank:A - Not AnsweredB - Not AnsweredC - Not Answered", grid.getAnswer());

        // doClick(0) presses the box with no pause and toggles it.
        box[0][0].doClick(0);
        // the rest of the row and of the column are taken away
        assertFalse(box[0][1].isVisible());
        assertFalse(box[2][0].isVisible());
        assertTrue(box[1][1].isVisible());
        box[1][1].doClick(0);
        // Ranks count down across the columns: column 0 gives A rank 3, column 1 gives B rank 2.
        assertEquals("Rank:A - 3B - 2C - Not Answered", grid.getAnswer());

        box[0][0].doClick(0);
        // given back, except where another row or column holds a choice
        assertTrue(box[0][2].isVisible());
        assertTrue(box[2][0].isVisible());
        // box[0][1] stays hidden because B holds column 1, and box[1][0] because B holds row 1.
        assertFalse(box[0][1].isVisible());
        assertFalse(box[1][0].isVisible());
        assertEquals("Rank:A - Not AnsweredB - 2C - Not Answered", grid.getAnswer());
    }

    @Test
    void checkBoxGroupsJoinTheChosenOptions() {
        CheckBoxGroup group = new CheckBoxGroup("Languages", new String[] { "Java", "C", "Python" }, Color.white);
        assertEquals("Languages - Not Answered", group.getAnswer());
        group.boxes[2].setSelected(true);
        group.boxes[0].setSelected(true);
        // Options are joined with " & " in their own order, not the order they were picked: Python
        // was selected first yet follows Java.
        assertEquals("Languages - Java & Python", group.getAnswer());
        group.clearSelection();
        assertEquals("Languages - Not Answered", group.getAnswer());
    }

    @Test
    void radioGroupsLeaveOnlyTheOpenOptionsChangeable() {
        // A single int enables only that option; a boolean array enables each option marked true.
        RadioGroupItem single = new RadioGroupItem("Q", new String[] { "x", "y", "z" }, 1, Color.white, false);
        assertFalse(single.boxes[0].isEnabled());
        assertTrue(single.boxes[1].isEnabled());
        assertFalse(single.boxes[2].isEnabled());
        RadioGroupItem several = new RadioGroupItem("Q", new String[] { "x", "y", "z" },
                new boolean[] { true, false, true }, Color.white, false);
        assertTrue(several.boxes[0].isEnabled());
        assertFalse(several.boxes[1].isEnabled());
        assertTrue(several.boxes[2].isEnabled());
    }

    @Test
    void aBoxMarkedCorrectShowsTheGreenCheck() {
        // The expected pixel is pure green brightened three times.
        int green = Color.green.brighter().brighter().brighter().getRGB();
        MarkedCheckBox marked = new MarkedCheckBox("x", true);
        marked.setState(1);
        marked.setCorrect(true);
        CheckMark mark = new CheckMark("x", true, true);
        for (JCheckBox box : new JCheckBox[] { marked, mark }) {
            // The bounds match the 30 by 30 image, so the pixel at (5, 15) falls inside the
            // painted box.
            box.setBounds(0, 0, 30, 30);
            BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
            box.paint(image.getGraphics());
            assertEquals(green, image.getRGB(5, 15), box.getClass().getSimpleName());
        }
    }

    @Test
    void aSliderStartingAtAnEndKeepsThatEndsLabel() {
        SliderChoice low = new SliderChoice("How sure?", new String[] { "1 - Unsure", "5 - Sure", "1" }, Color.white, true);
        // The labels table is keyed by slider value, each label showing the text after " - " in
        // its option.
        assertEquals("Unsure", ((JLabel) low.labels.get(1)).getText());
        assertEquals("Sure", ((JLabel) low.labels.get(5)).getText());
        SliderChoice high = new SliderChoice("How sure?", new String[] { "1 - Unsure", "5 - Sure", "5" }, Color.white, true);
        assertEquals("Sure", ((JLabel) high.labels.get(5)).getText());
    }
}
