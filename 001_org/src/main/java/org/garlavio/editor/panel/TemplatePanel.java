/*
 * Base panel that draws a list of Element rows, one every ITEM_HEIGHT pixels from the top margin,
 * and can stripe every other row. It is filled either from a given vector, with no session, or
 * from a DocumentSession. The session also supplies the result state and logs the template number,
 * the stage description and the lines to the display. refresh repeats that loading for the
 * session's current working document and prepares the solver for it. Subclasses change how one row
 * looks by overriding paintItem.
 */
package org.garlavio.editor.panel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.StageRecord;
import org.garlavio.engine.Solver;
import org.garlavio.evaluation.Pedigree;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.view.BasePanel;
import org.garlavio.model.Element;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.DocumentModel;
import org.garlavio.settings.Fonts;
import org.garlavio.parsons.support.TutorSettings;

public class TemplatePanel extends BasePanel implements ComponentListener {

    protected final int topMargin = 20;
    protected final int rowHeight = 20;
    /**
     * Each paint sets this to topMargin plus ITEM_HEIGHT times one less than the row count. For
     * example, three rows give 20+2*18 = 56, and an empty list gives 2.
     */
    protected int contentHeight = 0;
    protected Color textColor;
    protected Color background;
    protected Font plainFont;
    protected Font boldFont;
    protected FontMetrics plainMetrics;
    protected FontMetrics boldMetrics;
    protected SessionRecorder display;
    protected ActionListener listener;

    private static final int MAX_HEIGHT = 4000;
    private static final int DEFAULT_WIDTH = 400;
    protected DocumentSession session;
    protected Solver controller;
    protected Vector items;
    protected QuizModel model;
    protected DocumentModel history;
    private Color alternateColor;
    private int panelWidth = DEFAULT_WIDTH;

    public static final int ITEM_HEIGHT = 18;
    public static final int ROW_PADDING = 5;

    /**
     * Panels built from a vector have no session, model or solver, and refresh reads the session,
     * so refresh belongs only to panels built with the session constructor.
     */
    public TemplatePanel(Vector items, SessionRecorder display, ActionListener listener) {
        this.display = display;
        this.listener = listener;

        setItems(items);

        setPreferredSize(new Dimension(DEFAULT_WIDTH, MAX_HEIGHT));
    }

    public void setItems(Vector items) {
        this.session = null;
        this.model = null;
        this.controller = null;

        // The vector is cloned so that adds or removes on the caller's vector do not change these
        // rows, although the elements themselves are shared.
        this.items = (Vector) items.clone();

        this.history = null;
    }

    public void actionPerformed(ActionEvent arg0) {

    }

    public void componentHidden(ComponentEvent arg0) {

    }

    public void componentMoved(ComponentEvent arg0) {

    }

    public void componentShown(ComponentEvent arg0) {

    }

    public void componentResized(ComponentEvent e) {
        repaint();
    }

    public TemplatePanel(DocumentSession session, QuizModel model, Solver controller, SessionRecorder display, ActionListener listener) {
        this.session = session;
        this.model = model;
        this.controller = controller;
        this.display = display;
        this.listener = listener;

        // The session fills a new vector here, and refresh later refills this same vector in
        // place.
        items = new Vector(5, 2);
        session.fillItems(items);
        ItemRecord source = session.getWorkingDoc();
        display.addEntry("Using Template # " + source.getPoints(), 11);

        if (source instanceof StageRecord) {
            StageRecord stageTemplate = (StageRecord) source;

            display.addEntry(stageTemplate.describeStage(), 11);

        }

        display.addLines(items, 11);

        history = session.getResultState();

        setPreferredSize(new Dimension(DEFAULT_WIDTH, MAX_HEIGHT));
    }

    protected void initFonts(Graphics g) {
        // Fonts, metrics and colors are created once, on the first paint, because they need a
        // Graphics; later paints only set the font again. textColor and background stay null until
        // this runs.
        if (plainFont == null) {

            plainFont = new Font(TutorSettings.defaultFontName, Font.PLAIN, 14);
            plainMetrics = g.getFontMetrics(plainFont);

            boldFont = new Font(TutorSettings.defaultFontName, Font.BOLD, 14);
            boldMetrics = g.getFontMetrics(boldFont);

            background = Color.white;
            setBackground(background);

            textColor = Color.black.darker().darker().darker();

            alternateColor = Fonts.alternateRowColor;
        }

        g.setFont(plainFont);
    }

    protected void paintItem(Graphics g, Element e, int y) {
        g.setColor(textColor);
        e.drawText(g, 0, 20, y);
    }

    public void paintComponent(Graphics g) {
        super.paintComponent(g);

        initFonts(g);
        // The width is read on every paint so that stripes span the panel's current width.
        panelWidth = this.getWidth();

        boolean drawAlternate = true;
        int y = topMargin;
        for (int i = 0, size = items.size(); i < size; i++) {
            Element item = (Element) items.elementAt(i);

            paintItem(g, item, y);

            // Stripes fall on rows with an even index, because drawAlternate starts true and flips
            // every row. Each stripe is filled after its row's text, starting ROW_PADDING below
            // the baseline. For example, a baseline of 20 fills from 25 to 43, the band where the
            // next row's text, at baseline 38, is drawn afterwards.
            if (TutorSettings.defaultCodeLined && drawAlternate) {
                g.setColor(alternateColor);
                g.fillRect(0, y + ROW_PADDING, panelWidth, ITEM_HEIGHT);
                drawAlternate = !drawAlternate;
            } else {
                drawAlternate = !drawAlternate;
            }

            y += ITEM_HEIGHT;
        }
        contentHeight = y - ITEM_HEIGHT;
    }

    public void refresh() {
        // The existing vector is cleared and refilled rather than replaced.
        items.removeAllElements();
        session.fillItems(items);

        ItemRecord source = session.getWorkingDoc();
        display.addEntry("Using Template # " + source.getPoints(), 11);

        if (source instanceof StageRecord) {
            StageRecord stageTemplate = (StageRecord) source;

            display.addEntry(stageTemplate.describeStage(), 11);

        }

        display.addLines(items, 11);
        // prepareStage runs after the items are loaded and logged, and before the result state is
        // read again.
        controller.prepareStage(session);

        history = session.getResultState();
    }

    public static void main(String[] args) {

    }

    /**
     * Prints each row's text with indentation. A line starting with } cuts three characters from
     * the indent before it is printed. A line equal to { grows the indent after it is printed.
     * This leaves each brace at its outer level.
     */
    private void printItems() {
        String indent = "";
        for (int i = 0, size = items.size(); i < size; i++) {
            if (((Element) items.elementAt(i)).getText().startsWith("}")) {
                indent = indent.substring(0, indent.length() - 3);
            }

            System.out.println(indent + ((Element) items.elementAt(i)).getText());

            if (((Element) items.elementAt(i)).getText().equals("{")) {
                indent += Pedigree.decode("");
            }
        }
    }

}
