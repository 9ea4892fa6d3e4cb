/*
 * Builds a window that shows five ways of spacing three numbered buttons. The content pane uses a
 * BorderLayout with 30-pixel gaps. Four Box containers fill the edges, and a panel with its own
 * vertical BoxLayout takes the fifth position. The constructor both builds and shows the frame, so
 * main only has to create it.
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

import org.garlavio.cache.FlaggedText;
import org.garlavio.relay.db.DataStore;

public class BoxLayoutFrame extends JFrame {
    public BoxLayoutFrame() {
        super(FlaggedText.unscramble(""));
        Container contentPane = getContentPane();
        contentPane.setLayout(new BorderLayout(30, 30));
        Box[] boxes = new Box[4];
        boxes[0] = Box.createHorizontalBox();
        boxes[1] = Box.createVerticalBox();
        boxes[2] = Box.createHorizontalBox();
        boxes[3] = Box.createVerticalBox();
        int i;
        // Each loop adds three buttons labelled with a decoded prefix and the index 0, 1 or 2.
        // What differs between the boxes is the filler placed before each button.
        for (i = 0; i < 3; i++) {
            boxes[0].add(new JButton(DataStore.xorDecode("") + i));
        }
        for (i = 0; i < 3; i++) {
            boxes[1].add(Box.createVerticalStrut(25));
            boxes[1].add(new JButton(FlaggedText.unscramble("") + i));
        }
        for (i = 0; i < 3; i++) {
            // Glue before each button soaks up spare width, so the buttons spread apart as the
            // frame widens.
            boxes[2].add(Box.createHorizontalGlue());
            boxes[2].add(new JButton(DataStore.xorDecode("") + i));
        }
        for (i = 0; i < 3; i++) {
            boxes[3].add(Box.createRigidArea(new Dimension(12, 8)));
            boxes[3].add(new JButton(FlaggedText.unscramble("") + i));
        }
        JPanel jPanel = new JPanel();
        jPanel.setLayout(new BoxLayout(jPanel, BoxLayout.Y_AXIS));
        for (i = 0; i < 3; i++) {
            jPanel.add(Box.createGlue());
            jPanel.add(new JButton(DataStore.xorDecode("") + i));
        }
        contentPane.add(boxes[0], BorderLayout.NORTH);
        contentPane.add(boxes[1], BorderLayout.EAST);
        contentPane.add(boxes[2], BorderLayout.SOUTH);
        contentPane.add(boxes[3], BorderLayout.WEST);
        contentPane.add(jPanel, FlaggedText.unscramble(""));
        setSize(350, 300);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setVisible(true);
    }

    public static void main(String[] args) {
        new BoxLayoutFrame();
    }
}
