package org.garlavio.answer.panel;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.gui.BasePanel;
import org.garlavio.history.ui.ActivityRecorder;

/** A card deck holding one answer panel for each kind of working model; shows the one the session's model asks for. */
public class TemplateCardPanel extends BasePanel {
    private Vector cardNames;
    private Vector cardPanels;
    private CardLayout cardLayout;
    private ActivityRecorder recorder;
    private ActionListener listener;
    private Session session;
    private SessionDriver driver;
    private AttemptTracker tracker;
    private ItemListPanel current;

    public void refreshPanel() {
        if (current instanceof MarkablePanel) {
            ((MarkablePanel) current).clearSelection();
        }
    }

    public void selectRow(int row) {
        if (current instanceof MarkablePanel) {
            ((MarkablePanel) current).setSelectedValue(row);
        }
    }

    public void showSelectedPanel() {
        String title = session.getWorkingModel().getLabel();
        boolean found = false;
        int size = cardNames.size();
        int index;
        for (index = 0; index < size; index++) {
            if (title.equalsIgnoreCase((String) cardNames.elementAt(index))) {
                found = true;
                break;
            }
        }

        if (index >= size) {
            ItemListPanel panel = null;
            if (title.equals(StringDecoder.decode(""))) {
                panel = new RowLabelPanel(session, tracker, driver, recorder, listener);
            } else if (title.equals(StringDecoder.decode(""))) {
                panel = new PopupAnswerPanel(session, tracker, driver, recorder, listener);
            } else if (title.equals(StringDecoder.decode(""))) {
                panel = new ContextMenuPanel(session, tracker, driver, recorder, listener);
            } else if (title.equals(StringDecoder.decode(""))) {
                panel = new SelectionPanel(session, tracker, driver, recorder, listener);
            } else if (title.equals(StringDecoder.decode(""))) {
                panel = new ShiftSelectionPanel(session, tracker, driver, recorder, listener);
            } else if (title.equals(StringDecoder.decode(""))) {
                panel = new AnswerPanel(session, tracker, driver, recorder, listener);
            } else if (title.equals(StringDecoder.decode(""))) {
                panel = new DragAnswerPanel(session, tracker, driver, recorder, listener);
            } else if (title.equals(StringDecoder.decode(""))) {
                panel = new DoubleClickPanel(session, tracker, driver, recorder, listener);
            } else {
                System.out.println(StringDecoder.decode("") + title);
            }

            if (panel != null) {
                found = true;
                cardPanels.addElement(panel);
                cardNames.addElement(title);
                add(panel, title);
            }
        }

        if (found) {
            current = (ItemListPanel) cardPanels.elementAt(index);
            current.reload();
            cardLayout.show(this, title);
        }
    }

    // only a selection panel takes the undo and clear commands
    public void actionPerformed(ActionEvent event) {
        if (current instanceof SelectionPanel) {
            current.actionPerformed(event);
        }
    }

    public TemplateCardPanel(Session session, AttemptTracker tracker, SessionDriver driver,
                             ActivityRecorder recorder, ActionListener listener) {
        super();
        this.session = session;
        this.tracker = tracker;
        this.driver = driver;
        this.recorder = recorder;
        this.listener = listener;
        cardPanels = new Vector(2, 1);
        cardNames = new Vector(2, 1);
        cardLayout = new CardLayout();
        setLayout(cardLayout);
        showSelectedPanel();
    }
}
