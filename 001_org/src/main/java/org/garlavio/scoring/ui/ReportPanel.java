/*
 * Paints three markup blocks stacked top to bottom: a heading line (plus the course code when one
 * is known), the question's description, and the session's report. Each drawMarkup call returns
 * the y position below the text it drew. The next block starts ypad pixels below that, so the
 * blocks never overlap however much text wraps.
 */
package org.garlavio.scoring.ui;

import org.demo.StringDecoder;
import java.awt.Graphics;

import javax.swing.JPanel;

import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.editor.Setting;
import org.garlavio.player.Question;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.messages.ui.MarkupRenderer;

public class ReportPanel extends JPanel
{
    private static final long serialVersionUID = 1L;

    private QuizModel session;

    private MarkupRenderer textPainter;

    private Question question;

    public void paintComponent(Graphics g)
    {
        int x = 20, y = 20;

        final int xpad = 20, ypad = 20;

        int maxWidth = getWidth();

        g.setFont(Fonts.bodyFont);

        String plain = Setting.decodeText("");

        // The course code is appended only when it is not the literal "Unknown".
        if (!ReportInfo.courseCode.equals("Unknown"))
            plain += StringDecoder.decode("")
                    + ReportInfo.courseCode;

        int nextPosition = textPainter.drawMarkup(g, x, y,
            maxWidth, plain);

        nextPosition = textPainter.drawMarkup(g, x, nextPosition + ypad,
            maxWidth, question.describe());

        // The report is rebuilt on every repaint, so it always reflects the session's current
        // state.
        textPainter.drawMarkup(g, x, nextPosition + ypad,
            maxWidth, session.buildReport(false));
    }

    public static void main(String[] args)
    {

    }

    public ReportPanel(QuizModel s, Question q)
    {
        session = s;

        question = q;

        textPainter = new MarkupRenderer();
    }
}
