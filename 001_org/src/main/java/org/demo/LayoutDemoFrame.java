/*
 * Opens a window that compares Box spacing tools. Four boxes sit on the North, East, South and
 * West of a BorderLayout, each holding three numbered buttons spaced a different way, and a
 * vertical BoxLayout panel fills one more slot. All layout happens in the constructor, which ends
 * by sizing the frame and making it visible, so main only has to construct it.
 */
package org.demo;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;

import org.garlavio.engine.ResultCache;
import org.garlavio.calc.operator.ui.NumberBase;

public class LayoutDemoFrame extends JFrame {

    public static void main(String[] args) {
        new LayoutDemoFrame();
    }

    public LayoutDemoFrame() {
        super(NumberBase.transformChars(""));
        int i;
        Container contentPane = getContentPane();
        // Sets 30-pixel horizontal and vertical gaps between the regions.
        contentPane.setLayout(new BorderLayout(30, 30));
        Box[] boxes = new Box[4];
        boxes[0] = Box.createHorizontalBox();
        boxes[1] = Box.createVerticalBox();
        boxes[2] = Box.createHorizontalBox();
        boxes[3] = Box.createVerticalBox();
        // j = i = 0 resets the label counter, so each group's buttons are numbered 0, 1 and 2.
        for (int j = i = 0; j < 3; j++)
            boxes[0].add(new JButton(new StringBuilder(ResultCache.xorTransform(""))
                    .append(i++).toString()));
        for (int j = i = 0; j < 3; j++) {
            // A fixed 25-pixel strut goes before each button, including the first.
            boxes[1].add(Box.createVerticalStrut(25));
            boxes[1].add(new JButton(new StringBuilder(NumberBase.transformChars(""))
                    .append(i++).toString()));
        }

        for (int j = i = 0; j < 3; j++) {
            // Glue before each button takes a share of any spare width, which pushes the buttons
            // apart.
            boxes[2].add(Box.createHorizontalGlue());
            boxes[2].add(new JButton(new StringBuilder(ResultCache.xorTransform(""))
                    .append(i++).toString()));
        }
        for (int j = i = 0; j < 3; j++) {
            // A fixed 12 by 8 rigid area goes before each button.
            boxes[3].add(Box.createRigidArea(new Dimension(12, 8)));
            boxes[3].add(new JButton(new StringBuilder(NumberBase.transformChars(""))
                    .append(i++).toString()));
        }
        JPanel centerPanel = new JPanel();
        centerPanel.setLayout(new BoxLayout(centerPanel, BoxLayout.Y_AXIS));
        for (int j = i = 0; j < 3; j++) {
            // Glue lets the vertical panel spread spare height between its buttons.
            centerPanel.add(Box.createGlue());
            centerPanel.add(new JButton(new StringBuilder(ResultCache.xorTransform(""))
                    .append(i++).toString()));
        }

        contentPane.add(boxes[0], "North");
        contentPane.add(boxes[1], "East");
        contentPane.add(boxes[2], "South");

        contentPane.add(boxes[3], "West");
        contentPane.add(centerPanel, NumberBase.transformChars(""));
        setSize(350, 300);
        // 3 is JFrame.EXIT_ON_CLOSE, so closing the window ends the program.
        setDefaultCloseOperation(3);
        // Called last, so the frame is shown only after every component has been added and the
        // size set.
        setVisible(true);
    }

}
