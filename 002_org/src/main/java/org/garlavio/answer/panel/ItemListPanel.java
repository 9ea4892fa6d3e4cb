package org.garlavio.answer.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.filter.Rule;
import org.garlavio.filter.Stage;
import org.garlavio.gui.BasePanel;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.model2.Label;
import org.garlavio.navigation.NodeTree;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;

/** Draws the lines of a problem, one row each, for the answer panels. */
public class ItemListPanel extends BasePanel {

    protected static final int TOP_MARGIN = 20;
    public static final int ITEM_HEIGHT = 18;
    public static final int ROW_PADDING = 5;
    private static final int MAX_HEIGHT = 4000;
    private static final int DEFAULT_WIDTH = 400;

    protected int contentHeight = 0;
    protected Color defaultColor;
    protected Color backgroundColor;
    protected Font plainFont;
    private Color alternateColor;

    protected ActivityRecorder reporter;
    protected ActionListener listener;
    protected Session quiz;
    protected AttemptTracker tracker;
    protected SessionDriver question;
    protected NodeTree state;
    protected Vector items;

    public ItemListPanel(Vector items, ActivityRecorder reporter, ActionListener listener) {
        this.reporter = reporter;
        this.listener = listener;
        setItems(items);
        setPreferredSize(new Dimension(DEFAULT_WIDTH, MAX_HEIGHT));
    }

    public ItemListPanel(Session quiz, AttemptTracker tracker, SessionDriver question,
            ActivityRecorder reporter, ActionListener listener) {
        this.quiz = quiz;
        this.tracker = tracker;
        this.question = question;
        this.reporter = reporter;
        this.listener = listener;
        items = new Vector(5, 2);
        loadItems();
        state = quiz.getOutput();
        setPreferredSize(new Dimension(DEFAULT_WIDTH, MAX_HEIGHT));
    }

    public void setItems(Vector items) {
        this.quiz = null;
        this.tracker = null;
        this.question = null;
        this.items = (Vector) items.clone();
        this.state = null;
    }

    // fills the rows from the session and logs the template in use
    private void loadItems() {
        quiz.bindItems(items);
        Rule source = quiz.getWorkingModel();
        reporter.addEntry("Using Template # " + source.getScore(), 11);
        if (source instanceof Stage) {
            reporter.addEntry(((Stage) source).describe(), 11);
        }
        reporter.addLines(items, 11);
    }

    public void reload() {
        items.removeAllElements();
        loadItems();
        question.selectHandler(quiz);
        state = quiz.getOutput();
    }

    public void actionPerformed(ActionEvent event) {
    }

    protected void initFonts(Graphics g) {
        if (plainFont == null) {
            plainFont = new Font(TutorSettings.fontName, Font.PLAIN, 14);
            backgroundColor = Color.white;
            setBackground(backgroundColor);
            defaultColor = Color.black.darker().darker().darker();
            alternateColor = Fonts.alternateRowColor;
        }
        g.setFont(plainFont);
    }

    protected void paintItem(Graphics g, Label item, int y) {
        g.setColor(defaultColor);
        item.draw(g, 0, 20, y);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);
        initFonts(g);
        int width = getWidth();
        boolean shade = true;
        int y = TOP_MARGIN;
        for (int i = 0, size = items.size(); i < size; i++) {
            paintItem(g, (Label) items.elementAt(i), y);
            if (TutorSettings.logLinedFlag && shade) {
                g.setColor(alternateColor);
                g.fillRect(0, y + ROW_PADDING, width, ITEM_HEIGHT);
            }
            shade = !shade;
            y += ITEM_HEIGHT;
        }
        contentHeight = y - ITEM_HEIGHT;
    }
}
