/*
 * A JButton that shows an icon in place of text, with a tooltip, a white background and a
 * one-pixel empty border. loadIcon picks the image source from TutorSettings.strictMode. When it
 * is set, the image is read over HTTP from a path built from ReportInfo.tutorName; otherwise it is
 * looked up as a class-path resource.
 */
package org.garlavio.editor.ui;

import java.awt.Color;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.border.Border;

import org.garlavio.engine.Solver;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.text.TextUtil;

/**
 * Specialized button for loading images instead of just showing text.
 *
 */
@SuppressWarnings("serial")
public class ImageButton extends JButton {
	/**
	 * In strict mode a load failure is printed, and null is returned, so the button shows no icon.
	 */
	private ImageIcon loadIcon(String iconName) {
		URL loader;
		ImageIcon target = null;
		if (TutorSettings.strictMode) {
			try {
				loader = new URL("https://tutor.example/user/"
						+ TextUtil.normalizeBase(ReportInfo.tutorName)
						+ "" + "data/system/images" + ""
						+ iconName);
				target = new ImageIcon(ImageIO.read(loader));
			} catch (MalformedURLException localException) {
				System.out.println(Solver.decodeString("")
						+ iconName);
			} catch (IOException localException2) {
				System.out.println(Scanner2.decryptString("")
						+ iconName);
			}
		} else {
			loader = getClass().getResource(
					Solver.decodeString("") + iconName);
			target = new ImageIcon(loader);
		}
		return target;
	}

	/**
	 * This field is set before the constructor body runs, so it is ready when the border is
	 * applied.
	 */
	private final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(1, 1,
			1, 1);

	/**
	 * Serial version UID.
	 */
	private static final long serialVersionUID = 1L;

	public ImageButton(String iconName, String toolTip) {
		setIcon(loadIcon(iconName));
		setToolTipText(toolTip);
		setBackground(Color.white);
		setEnabled(true);
		setBorder(EMPTY_BORDER);
	}
}
