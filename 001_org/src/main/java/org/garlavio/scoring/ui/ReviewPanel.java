/*
 * Shows one BoundedValue row per submitted answer in a MessagePane table. Each row's value is
 * score index 0 minus score index 5 of that answer's ScoreSnapshot. The constructor builds the
 * rows once. refresh recomputes their values from the model and repaints.
 */
package org.garlavio.scoring.ui;

import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.nav.ScoreSnapshot;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.messages.ui.BoundedValue;
import org.garlavio.messages.ui.MessagePane;

public class ReviewPanel extends JPanel
{
    private Vector topics;

    private QuizModel source;

    private MessagePane table;

    private static final long serialVersionUID = 1L;

    public static void main(String[] args)
    {
    }

    public void refresh()
    {
        // Pairs answer i with row i, so the model's answer list must be at least as long as when
        // the rows were built.
        Vector answers = source.getSubmittedAnswers();
        for (int i = 0, resultCount = topics.size(); i < resultCount; i++)
        {
            int[] scores = ((ScoreSnapshot) answers.elementAt(i)).getScores();

            ((BoundedValue) topics.elementAt(i)).setValue(scores[0]
                    - scores[5]);
        }

        // The table is refreshed before repaint so the new values are what gets drawn.
        table.refresh();
        repaint();
    }

    public ReviewPanel(QuizModel l)
    {
        source = l;

        Vector submitted = source.getSubmittedAnswers();

        int count = submitted.size();

        // Init the table data

        topics = new Vector(count);

        for (int i = 0; i < count; i++)
        {
            ScoreSnapshot ss = (ScoreSnapshot) submitted.elementAt(i);

            String name = ss.getName();

            int[] scores = ss.getScores();

            // For example scores[0] = 10 and scores[5] = 3 give a starting value of 7.
            int available = ((scores[0] - scores[5]));

            BoundedValue bv = new BoundedValue(name, available);

            topics.add(bv);
        }

        table = new MessagePane(topics);

        add(table);
    }
}
