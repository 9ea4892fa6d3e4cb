package org.garlavio.view;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Point;

import javax.swing.JPanel;

import org.garlavio.gui.HelpPanel2;
import org.junit.jupiter.api.Test;

class ActionPanelTest {

	// the text's scroll pane is placed 20 from the left and 10 from the top, the button 10 below it
	private static void assertStacked(JPanel panel) {
		panel.setSize(400, 300);
		panel.doLayout();
		Component text = panel.getComponent(0), button = panel.getComponent(1);
		assertEquals(new Point(20, 10), text.getLocation());
		assertEquals(new Point(20, text.getY() + text.getHeight() + 10), button.getLocation());
	}

	@Test
	void theTextStandsAboveTheButton() {
		assertStacked(new ActionPanel("m", e -> { }, null));
		assertStacked(new HelpPanel2("m", e -> { }, null));
	}
}
