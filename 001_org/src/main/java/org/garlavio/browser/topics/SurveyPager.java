/*
 * Multi-page survey panel. On each accepted submission of the current SurveyForm it stores that
 * page's answers and loads the next page's survey. After the last page it submits everything
 * collected and notifies the listener.
 */
package org.garlavio.browser.topics;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.net.client.DataTransport;
import org.garlavio.practice.ui.SessionRecorder;

public class SurveyPager extends QuestionPanel {

    public SurveyPager(ActionListener listener, String title, int pageCount, DataTransport net) {
        super(listener, title, net);
        this.pageCount = pageCount;
        // Loading starts at page 2: the first accepted submission loads the survey named title +
        // "2".
        this.currentPage = 2;
        answers3 = new Vector(10, 2);
    }

    public SurveyPager(ActionListener listener, String title, int pageCount, SessionRecorder rec) {
        super(listener, title, rec);
        this.pageCount = pageCount;
        this.currentPage = 2;
        answers3 = new Vector(10, 2);
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        String command = e.getActionCommand();
        if (source == itemList && command.equals("ANSWER SUBMITTED")) {
            answers = itemList.getAnswers();
            if (checkAnswers(answers)) {
                answers3.addAll(answers);
                // With pageCount 3, submissions one and two load title2 and title3 and raise
                // currentPage to 4. The third submission finds 4 > 3 and submits answers3. Answers
                // rejected by checkAnswers are not stored, and the page stays.
                if (currentPage <= pageCount) {
                    String nextSurvey = title + currentPage;
                    items = SurveyLoader.loadSurvey(nextSurvey);
                    itemList = new SurveyForm(this, items);
                    scrollPane.setViewportView(itemList);
                    currentPage++;
                } else {
                    submit(answers3);
                    listener.actionPerformed(submitEvent);
                }
            } else
                showError(answers);
        }
    }

    @Override
    public Vector getAnswers() {
        // Returns a shallow copy, so callers cannot change the accumulated list itself.
        return (Vector) answers3.clone();
    }

    private int pageCount;

    private Vector answers3;

    private int currentPage;
}
