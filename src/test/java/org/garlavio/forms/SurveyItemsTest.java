package org.garlavio.forms;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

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
        assertEquals(Color.green.brighter().brighter().brighter().getRGB(), image.getRGB(5, 15));
    }
}
