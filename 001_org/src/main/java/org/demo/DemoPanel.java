/*
 * Swing panel that builds nested Vectors of decoded text and a VariableMap, hands them to a
 * CorrectAnswerQuestion view, and shows that view next to a HistoryPanel. One SessionRecorder,
 * built around a new DataTransport, is the model given to both the HistoryPanel and the view, and
 * the panel also passes itself to the view. Each ActionEvent that reaches actionPerformed is
 * printed and then forwarded to the HistoryPanel. A submitted answer first adds an entry to the
 * shared model.
 */
package org.demo;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.engine.VariableMap;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.net.client.DataTransport;
import org.garlavio.data.Record;
import org.garlavio.groups.Rank;
import org.garlavio.survey.form.choice.CorrectAnswerQuestion;
import org.garlavio.practice.ui.HistoryPanel;
import org.garlavio.practice.ui.SessionRecorder;

class DemoPanel extends JPanel implements ActionListener {

    /**
     * Shared by the view and the controller; actionPerformed writes entries to it.
     */
    private SessionRecorder model;

    private HistoryPanel controller;

    public DemoPanel() {
        Vector firstPairs = new Vector(2, 2);
        firstPairs.add(Record.decodeText(""));
        firstPairs.add(Rank.decode(""));
        firstPairs.add(Record.decodeText(""));
        firstPairs.add(Rank.decode(""));
        Vector secondPairs = new Vector(2, 2);
        secondPairs.add(Record.decodeText(""));
        secondPairs.add(Rank.decode(""));
        secondPairs.add(Record.decodeText(""));
        secondPairs.add(Rank.decode(""));
        Vector pairGroup = new Vector(2, 2);
        pairGroup.add(Record.decodeText(""));
        // pairGroup nests the two four-item lists after a leading text, which gives a
        // three-element structure.
        pairGroup.add(firstPairs);
        pairGroup.add(secondPairs);
        Vector thirdPairs = new Vector(2, 2);
        thirdPairs.add(Rank.decode(""));
        thirdPairs.add(Record.decodeText(""));
        thirdPairs.add(Rank.decode(""));
        thirdPairs.add(Record.decodeText(""));
        Vector labelPair = new Vector(2, 2);
        labelPair.add("");
        labelPair.add(Rank.decode(""));
        // items holds five entries in this order: pairGroup, thirdPairs, two plain strings and
        // labelPair. Its initial capacity of 5 fits them without growth.
        Vector items = new Vector(5, 2);
        items.add(pairGroup);
        items.add(thirdPairs);
        items.add("");
        items.add("");
        items.add(labelPair);
        Vector footers = new Vector(3, 2);
        footers.add(Record.decodeText(""));
        footers.add(Rank.decode(""));
        VariableMap varMap = new VariableMap(13);
        varMap.put(Record.decodeText(""), Rank.decode(""));
        varMap.put(Record.decodeText(""), Rank.decode(""));
        varMap.put(Record.decodeText(""), Rank.decode(""));
        varMap.put(Record.decodeText(""), Rank.decode(""));
        varMap.put(Record.decodeText(""), Rank.decode(""));
        varMap.put(Record.decodeText(""), Rank.decode(""));
        varMap.put("", Record.decodeText(""));
        varMap.put("", Rank.decode(""));
        varMap.put(Record.decodeText(""), Rank.decode(""));
        final DataTransport sender = new DataTransport();
        this.model = new SessionRecorder(sender);
        // The model must exist before this line and before the view below, since both take it as
        // an argument.
        this.controller = new HistoryPanel(this.model);

        CorrectAnswerQuestion view = new CorrectAnswerQuestion(
                Record.decodeText(""), items, Color.white, true,
                footers, varMap, this.model, this);

        // This is a static field, so setting it here affects every user of TutorSettings, not only
        // this panel.
        TutorSettings.defaultShowLog = true;
        add(view);
        // Added after the view, so under JPanel's default FlowLayout it appears to the view's
        // right or on the next row.
        add(this.controller);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        e.getSource();
        String command = e.getActionCommand();
        System.out.println(command);
        // equals is called on the command, so a null action command would throw here.
        if (command.equals("ANSWER SUBMITTED")) {
            this.model.addEntry(Rank
                    .decode(""),
                    16);
        }
        // Each event, whether an answer was submitted or not, is passed on to the controller after
        // any model update.
        this.controller.actionPerformed(e);
    }

}
