/*
 * Keeps one template panel per document title in a CardLayout and shows the card that matches the
 * working document's title, creating that card the first time it is needed. cardNames and
 * cardPanels are parallel vectors: a name's index is also its panel's index, and the title string
 * is the card's key in the layout. The panel class for a new title is chosen by comparing the
 * title against a fixed set of strings. Actions and selection calls go only to the current card,
 * and only when it is of a suitable type.
 */
package org.garlavio.editor.panel;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.engine.Solver;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.view.BasePanel;
import org.garlavio.dowhile.SelectionListPanel;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.DocumentModel;

public class TemplateCardPanel extends BasePanel {
    private Vector cardNames;
    private Vector cardPanels;
    private CardLayout cardLayout;
    private SessionRecorder messages;
    private ActionListener listener;
    private DocumentSession session;
    private Solver controller;
    private QuizModel model;
    private TemplatePanel current;

    public void resetSelection() {
        if (current instanceof LineHighlightPanel) {
            ((LineHighlightPanel) current).printItems();
        }
    }

    /**
     * Forwards the call only when the current card is a LineHighlightPanel; any other card ignores
     * it.
     */
    public void selectItem(int i) {
        if (current instanceof LineHighlightPanel) {
            ((LineHighlightPanel) current).setHighlightedLine(i);
        }
    }

    /**
     * The title lookup ignores case. On a hit, index stays at the matching position. On a miss,
     * index equals size, which is exactly where a new panel will be appended, so the same index
     * serves both cases.
     */
    public void showTemplate() {

        String title = session.getWorkingDoc().getTitle();

        boolean result = false;

        int size = cardNames.size();
        int index;
        for (index = 0; index < size; index++) {
            if (title.equalsIgnoreCase((String) cardNames.elementAt(index))) {
                result = true;
                break;
            }
        }

        if (index >= size) {
            // not found

            TemplatePanel panel = null;

            // The chain is checked in order and the first match wins. A title that matches nothing
            // is only printed: result stays false and the shown card does not change.
            if (title.equals("")) {
                panel = new NumberedTemplatePanel(session, model, controller, messages, listener);
            } else if (title.equals(DocumentModel.decodeString(""))) {
                panel = new NumberedTemplatePanel(session, model, controller, messages, listener);
            } else if (title.equals("")) {
                panel = new NumberedTemplatePanel(session, model, controller, messages, listener);
            } else if (title.equals(Scanner2.decryptString(""))) {
                panel = new NumberedTemplatePanel(session, model, controller, messages, listener);
            } else if (title.equals(DocumentModel.decodeString(""))) {
                panel = new SelectionListPanel(session, model, controller, messages, listener);
            } else if (title.equals(Scanner2.decryptString(""))) {
                panel = new SelectionListPanel(session, model, controller, messages, listener);
            } else if (title.equals(DocumentModel.decodeString(""))) {
                panel = new DragMovePanel(session, model, controller, messages, listener);
            } else if (title.equals(Scanner2.decryptString(""))) {
                panel = new ReorderPanel(session, model, controller, messages, listener);
            } else if (title.equals(DocumentModel.decodeString(""))) {
                panel = new DeleteBlock(session, model, controller, messages, listener);
            } else {
                System.out.println(Scanner2.decryptString("") + title);
            }

            // The panel, the name and the layout card are added together so that both vectors stay
            // the same length and aligned.
            if (panel != null) {
                result = true;
                cardPanels.addElement(panel);
                cardNames.addElement(title);
                add(panel, title);
            }
        }

        if (result) {
            // refresh reloads the card's items from the session before the card is shown.
            current = (TemplatePanel) cardPanels.elementAt(index);
            current.refresh();
            cardLayout.show(this, title);
        }
    }

    /**
     * Passes the action to the current panel
     */
    public void actionPerformed(ActionEvent arg0) {
        // allow only if current panel is a SelectionPanel
        if (current instanceof SelectionPanel) {
            // Only SelectionPanel cards receive actions such as undo and clear; any other card
            // drops them.
            current.actionPerformed(arg0);
        }
    }

    public TemplateCardPanel(DocumentSession session, QuizModel model, Solver controller,
                             SessionRecorder display, ActionListener listener) {
        super();

        this.session = session;
        this.model = model;
        this.controller = controller;
        this.messages = display;
        this.listener = listener;

        // each will be a TemplatePanel
        cardPanels = new Vector(2, 1);
        cardNames = new Vector(2, 1);

        cardLayout = new CardLayout();

        setLayout(cardLayout);

        // showTemplate runs last because it needs the session, the vectors and the layout set up
        // above.
        showTemplate();
    }

    public static void main(String[] args) {

    }
}
