/*
 * Paints a CheckMarkBox into an image and checks one pixel's colour, then builds SliderQuestions
 * and checks which end labels they keep.
 */
package org.garlavio.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

// The survey items of the forms package.
class SurveyItemsTest {

    @Test
    void aBoxMarkedCorrectShowsTheGreenCheck() {
        CheckMarkBox box = new CheckMarkBox("x", true);
        box.setMode(1);
        box.setAlternateMark(true);
        box.setBounds(0, 0, 30, 30);
        BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        box.paint(image.getGraphics());
        // The pixel at (5, 15) lies a sixth of the way across and halfway down the 30 by 30 box,
        // and it must be green brightened three times.
        assertEquals(Color.green.brighter().brighter().brighter().getRGB(), image.getRGB(5, 15));
    }

    @Test
    void aSliderStartingAtAnEndKeepsThatEndsLabel() {
        SliderQuestion low = new SliderQuestion("How sure?", new String[] { "1 - Unsure", "5 - Sure", "1" }, Color.white, true);
        // Each label is stored under its number, and its text is the part of "1 - Unsure" or "5 -
        // Sure" after the number and dash.
        assertEquals("Unsure", ((JLabel) low.labels.get(1)).getText());
        assertEquals("Sure", ((JLabel) low.labels.get(5)).getText());
        // Only the third element differs from the first slider, "5" instead of "1".
        SliderQuestion high = new SliderQuestion("How sure?", new String[] { "1 - Unsure", "5 - Sure", "5" }, Color.white, true);
        assertEquals("Sure", ((JLabel) high.labels.get(5)).getText());
    }
}
