/*
 * Paints StatusIcon and ChoiceCanvas into 30 by 30 images and samples the pixel at (5, 15) for the
 * green of a right answer. Two static tutor settings are set to 1 before painting. Their old
 * values are restored in a finally block, so other tests see the settings unchanged.
 */
package org.garlavio.answers.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

import org.garlavio.answer.ui.ChoiceCanvas;
import org.garlavio.parsons.support.TutorSettings;
import org.junit.jupiter.api.Test;

// The framed icon that shows whether an answer was right (both trees: StatusIcon and ChoiceCanvas).
class StatusIconTest {

    private static BufferedImage paint(JPanel icon) {
        // The bounds match the image, so the sampled pixel lies inside the painted area.
        icon.setBounds(0, 0, 30, 30);
        BufferedImage image = new BufferedImage(30, 30, BufferedImage.TYPE_INT_RGB);
        icon.paint(image.getGraphics());
        return image;
    }

    @Test
    void aRightAnswerShowsTheGreenCheck() {
        int type = TutorSettings.defaultFeedbackType;
        int index = org.garlavio.settings.TutorSettings.problemSequenceIndex;
        TutorSettings.defaultFeedbackType = 1;
        org.garlavio.settings.TutorSettings.problemSequenceIndex = 1;
        try {
            // The expected colour is derived with the same three brighter calls instead of being
            // written out, so it follows Color.brighter exactly.
            int green = Color.green.brighter().brighter().brighter().getRGB();
            StatusIcon icon = new StatusIcon(30, 30);
            icon.setState(1);
            assertEquals(green, paint(icon).getRGB(5, 15));
            ChoiceCanvas canvas = new ChoiceCanvas(30, 30);
            canvas.setMode(1);
            assertEquals(green, paint(canvas).getRGB(5, 15));
            // a wrong answer still shows the red cross
            icon.setState(3);
            // Only inequality is checked, so any colour other than that green passes.
            assertNotEquals(green, paint(icon).getRGB(5, 15));
        } finally {
            TutorSettings.defaultFeedbackType = type;
            org.garlavio.settings.TutorSettings.problemSequenceIndex = index;
        }
    }
}
