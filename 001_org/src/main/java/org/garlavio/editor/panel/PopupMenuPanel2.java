package org.garlavio.editor.panel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.garlavio.engine.Solver;
import org.garlavio.quiz2.Converter;
import org.garlavio.progress.AttemptLog;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerList;
import org.garlavio.editor.dialog.EntryEditorDialog;
import org.garlavio.editor.dialog.EntryListDialog;
import org.garlavio.editor.dialog.NewEntryDialog;
import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;

public class PopupMenuPanel2 extends GutterBlock {

    private static final long serialVersionUID = 1L;

    public PopupMenuPanel2(DocumentSession session, QuizModel model, Solver controller,
                           SessionRecorder display, ActionListener listener) {
        super(session, model, controller, display, listener);
    }

    public static void main(String[] args) {

    }

    /**
     * Event handlers
     */

    protected void handleClick(MouseEvent arg0) {
        // selectedIndex is kept as a field because the menu item handlers run later, in
        // actionPerformed, and need the row that was clicked.
        selectedIndex = slotAt(arg0.getY());
        popupMenu = buildPopupMenu(selectedIndex);
        // buildPopupMenu returns null for rows without an AnswerList tag, so a click on such a row
        // shows nothing.
        if (popupMenu != null) {
            popupMenu.show(arg0.getComponent(), arg0.getX(), arg0.getY());
        }
    }

    /**
     * The three menu labels are told apart by comparing the clicked item's text, ignoring case. An
     * event whose source is not a JMenuItem skips straight to the listener notification and
     * repaint.
     */
    public void actionPerformed(ActionEvent arg0) {
        if (TutorSettings.defaultOpenStudentModel) {
            System.out.println(Converter.decode("") + arg0.getActionCommand());
        }
        Object source = arg0.getSource();
        if (source instanceof JMenuItem) {
            Vector todo = PopupMenuPanel2.newTodoList();

            if (((JMenuItem) source).getText().equalsIgnoreCase(AttemptLog.unscramble(""))) {
                Vector answers = model.getAnswersFor(selectedIndex);

                Vector results = new Vector(2, 1);

                NewEntryDialog editor = new NewEntryDialog(selectedIndex, answers, results);

                // Only the first result reaches the model. If the results vector is empty, the
                // model is not told anything.
                if (results.size() > 0) {
                    model.notifyAnswer((Answer) results.firstElement(), todo, this);
                }
            } else if (((JMenuItem) source).getText().equalsIgnoreCase(Converter.decode(""))) {
                Vector answers = model.getAnswersFor(selectedIndex);

                Vector results = new Vector(2, 1);

                EntryEditorDialog editor = new EntryEditorDialog(selectedIndex, answers, results);

                // The answers vector that was passed to the dialog is stored back for this row
                // whether or not results came out. After that, each result is reported to the
                // model in order.
                model.storeAnswers(selectedIndex, answers, todo);

                for (int i = 0, size = results.size(); i < size; i++) {
                    model.notifyAnswer((Answer) results.elementAt(i), todo, this);
                }
            } else if (((JMenuItem) source).getText().equalsIgnoreCase(AttemptLog.unscramble(""))) {
                Vector answers = model.getAnswersFor(selectedIndex);

                // The list dialog opens only when the row already has answers. With none, nothing
                // is shown or stored.
                if (answers.size() > 0) {
                    EntryListDialog viewer = new EntryListDialog(selectedIndex, answers);

                    model.storeAnswers(selectedIndex, answers, todo);
                }
            }
        }

        // The outer listener is notified after every action, including events that came from
        // sources other than menu items.
        listener.actionPerformed(new TutorEvent(this, ""));
        repaint();
    }

    /**
     * Private support functions
     */

    /* a fresh list that collects the work left after an answer changes */
    private static Vector newTodoList() {
        return new Vector(2, 1);
    }

    /**
     * Rows are 1-based: outlineRow 1 reads items element 0. A menu is built only if some tag of
     * that element is an AnswerList, and the loop stops at the first one found.
     */
    private JPopupMenu buildPopupMenu(int outlineRow) {
        boolean done = false;
        Vector tags = ((Element) items.elementAt(outlineRow - 1)).getTags();
        int size = tags.size();
        if (size == 0) {
            return null;
        }
        for (int i = 0; !done && i < size; i++) {
            if (tags.elementAt(i) instanceof AnswerList) {
                done = true;
            }
        }
        if (!done) {
            return null;
        }

        // The submenu and all three items register both this panel and the display as listeners,
        // so the display sees every choice alongside the panel's own handling.
        JMenu group = new JMenu(AttemptLog.unscramble(""));
        group.setBackground(highlightColor);
        group.setActionCommand(Converter.decode(""));
        group.addMouseListener(this);
        group.addMouseListener(this.display);

        JMenuItem view = new JMenuItem(AttemptLog.unscramble(""));
        view.setBackground(highlightColor);
        view.addActionListener(this);
        view.addActionListener(this.display);

        group.add(view);

        JMenuItem add = new JMenuItem(Converter.decode(""));
        add.setBackground(highlightColor);
        add.addActionListener(this);
        add.addActionListener(this.display);

        group.add(add);

        JMenuItem manage = new JMenuItem(AttemptLog.unscramble(""));
        manage.setBackground(highlightColor);
        manage.addActionListener(this);
        manage.addActionListener(this.display);

        group.add(manage);

        JPopupMenu menu = new JPopupMenu();

        menu.add(group);

        return menu;

    }

}
