/*
 * Edits a template of answer lines with the mouse. Hovering over a row records it as the current
 * line and pops up the delete, edit and duplicate buttons beside it; pressing, dragging and
 * releasing moves a line to another row. Each edit goes through the PageCache template, whose
 * returned annotation is added to the tracker before refreshTemplate rebinds the row list and logs
 * it, and the supplied listener then gets an ANSWER ATTEMPTED event. hoverLine, set by mouse
 * movement, tells the button handlers which line to act on, while mouseY and dragging decide what
 * paintItem draws.
 */
package org.garlavio.ui.editor;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.feedback.SessionDriver;
import org.garlavio.filter.Rule;
import org.garlavio.filter.Stage;
import org.garlavio.console.StringUtils;
import org.garlavio.cache.OccurrenceCounter;
import org.garlavio.cache.PageCache;
import org.garlavio.grid.Cell;
import org.garlavio.answer.panel.PopupAnswerPanel;
import org.garlavio.model2.Label;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

public class TemplateLinePanel extends PopupAnswerPanel implements MouseMotionListener {

    public static final String EMPTY_TEXT = "";
    
    public static final String MOVE_COMMAND = "Move line";
    public static final String MOVE_DONE = "Move completed";
    
    /**
     * Marks that no press is recorded, so a release without a recorded row moves nothing.
     */
    private static final int NO_LINE = -1;

    private PageCache template;
    private TokenToggleDialog editDialog;
    private LineButtonPanel buttonPanel;
    private JPopupMenu popupMenu2;
    /**
     * Raw y of the last mouse event, read by paintItem to place the drag marker or the hover icon.
     */
    private int mouseY;
    private int editStart;
    private int editEnd;
    /**
     * Row under the mouse from the latest move or drag. The delete, duplicate and edit actions all
     * act on this row, and mouseMoved sets it before showing the popup buttons.
     */
    private int hoverLine;
    private int pressedLine;
    private boolean editing = false;
    /**
     * True from a mouse press until the next release; while set, mouseMoved does nothing and
     * paintItem draws the drop marker instead of the icon.
     */
    private boolean dragging;
    private Image dropIcon;
    
    public TemplateLinePanel (PageCache traceTemplate, AttemptTracker userAnswers, SessionDriver actionFilter, ActivityRecorder log, ActionListener listener) {
        super (traceTemplate.getSchema (), userAnswers, actionFilter, log, listener);
        this.template = traceTemplate;
        this.pressedLine = NO_LINE;
        this.editDialog = new TokenToggleDialog ();
        this.popupMenu2 = new JPopupMenu ();
        // The button panel takes the inherited reporter as its log and routes its clicks to this
        // panel's actionPerformed.
        this.buttonPanel = new LineButtonPanel (this, this.reporter);
        this.popupMenu2.add (this.buttonPanel);
        this.dragging = false;
        this.addMouseMotionListener (this);
        // The drop icon must load: a null result from loadIcon makes getImage throw
        // NullPointerException here.
        this.dropIcon = loadIcon (Cell.unmaskText ("")).getImage ();
    }
    
    public static void main (String [] args)
    {
    }

    /**
     * Same lookup as IconButton's: a remote path under the author's directory when
     * TutorSettings.timedFlag is set, otherwise a class-path resource. Failures print the file
     * name and yield null.
     */
    private ImageIcon loadIcon (String fileName) {
        URL imageURL = null;
        ImageIcon icon = null;
        if (TutorSettings.timedFlag) {
            try {
                imageURL = new URL ("https://tutor.example/user/" + 
                        StringUtils.parseDirective (Metadata.authorName) + 
                        "/" + "data/system/images" + 
                        "/" + fileName);
                icon = new ImageIcon (ImageIO.read (imageURL));
                return icon;
            } catch (MalformedURLException e) {
                System.out.println (StringDecoder.decode ("") + fileName);
                return icon;
            } catch (IOException e) {
                System.out.println (Cell.unmaskText ("") + fileName);
                return icon;
            }
        } else {
            imageURL = getClass ().getResource (StringDecoder.decode ("") + fileName);
            icon = new ImageIcon (imageURL);
            return icon;
        }
    }
    
    /**
     * Empties the shown row list and hands it to quiz.bindItems. It then logs, all under code 11,
     * the working model's score, its description when it is a Stage, and the rows as they stand
     * after binding. Every edit calls this after annotating the tracker so the display follows the
     * changed template.
     */
    public void refreshTemplate () {
        this.items.removeAllElements ();
        this.quiz.bindItems (this.items);
        Rule cue = this.quiz.getWorkingModel ();
        this.reporter.addEntry ("Using Template # " + cue.getScore (), 11);
        if (cue instanceof Stage) {
            this.reporter.addEntry (((Stage) cue).describe (), 11);
        }
        this.reporter.addLines (this.items, 11);
    }

    @Override
    protected void paintItem (Graphics g, Label item, int y) {
        super.paintItem (g, item, y);
        // while dragging, mark the drop position; otherwise show the icon beside the row under the mouse
        if (this.dragging) {
            // Rows within 17 pixels of the mouse get the marker: for y = 100 and mouseY = 110 the
            // offset is 10, so a 2-pixel red line is drawn at 105.
            int offset = Math.abs (y - this.mouseY);
            if (offset < 18) {
                g.setColor (Color.red);
                g.fillRect (0, y + 5, getWidth (), 2);
            }
        } else {
            // The icon band for a row runs from y - 31 to y - 13. For y = 100, a mouse at 75 falls
            // in 69 to 87, so the 18-by-18 icon is drawn at x 30, top 69.
            if (((y - 36 + 5) <= this.mouseY) && (this.mouseY <= ((y - 36 + 5) + 18))) {
                g.drawImage (this.dropIcon, 30, y - 36 + 5, 18, 18, Color.white, null);
            }
        }
    }

    @Override
    public void mouseMoved (MouseEvent evt) {
        // No popup or hover update happens during a drag; mouseDragged follows the mouse then.
        if (this.dragging) {
            return;
        }
        int x = evt.getX (), y = evt.getY ();
        this.hoverLine = this.rowAt (y);
        // align the popup with the row under the mouse
        y -= (y - 20) % 18;
        y += 5;
        this.popupMenu2.show (evt.getComponent (), 250, y);
        // repaint
        this.mouseY = evt.getY ();
        this.repaint ();
    }
    
    @Override
    public void mouseDragged (MouseEvent evt) {
        // hoverLine follows the mouse during any drag, but the marker is repainted only while
        // dragging is set.
        this.hoverLine = this.rowAt (evt.getY ());
        if (this.dragging) {
            this.mouseY = evt.getY ();
            this.repaint ();
        }
    }

    private JPopupMenu createButtonMenu () {
        JPopupMenu menu = new JPopupMenu ();
        menu.add (this.buttonPanel);
        return menu;
    }

    private JPopupMenu createLineMenu (int row) {
        JPopupMenu menu = new JPopupMenu ();
        JMenuItem item = new JMenuItem (LineButtonPanel.DELETE_COMMAND);
        item.setBackground (HIGHLIGHT_COLOR);
        item.setFont (this.plainFont);
        item.setActionCommand (LineButtonPanel.DELETE_COMMAND);
        item.addActionListener (this);
        item.addActionListener (this.reporter);
        menu.add (item);
        item = new JMenuItem (LineButtonPanel.DUPLICATE_COMMAND);
        item.setBackground (HIGHLIGHT_COLOR);
        item.setFont (this.plainFont);
        item.setActionCommand (LineButtonPanel.DUPLICATE_COMMAND);
        item.addActionListener (this);
        item.addActionListener (this.reporter);
        menu.add (item);
        JMenu sub = new JMenu (MOVE_COMMAND);
        sub.setBackground (HIGHLIGHT_COLOR);
        sub.setFont (this.plainFont);
        sub.setActionCommand (MOVE_COMMAND);
        sub.addActionListener (this);
        sub.addActionListener (this.reporter);
        menu.add (sub);
        if (this.editing) {
            int size = ((OccurrenceCounter) this.quiz).size2 ();
            for (int index = 1; index <= size; index++) {
                // skip the element to be moved
                if (index != this.hoverLine) {
                    item = new JMenuItem (Integer.toString (index));
                    item.setBackground (HIGHLIGHT_COLOR);
                    item.setFont (this.plainFont);
                    item.setActionCommand (Cell.unmaskText ("") + Integer.toString (index));
                    item.addActionListener (this);
                    item.addActionListener (this.reporter);
                    sub.add (item);
                }
            }
        } else {
            item = new JMenuItem ("Click on the line to which to move");
            item.setBackground (HIGHLIGHT_COLOR);
            item.setFont (this.plainFont);
            item.setActionCommand ("Click on the line to which to move");
            item.addActionListener (this);
            item.addActionListener (this.reporter);
            sub.add (item);
        }
        item = new JMenuItem (LineButtonPanel.EDIT_COMMAND);
        item.setBackground (HIGHLIGHT_COLOR);
        item.setFont (this.plainFont);
        item.setActionCommand (LineButtonPanel.EDIT_COMMAND);
        item.addActionListener (this);
        item.addActionListener (this.reporter);
        menu.add (item);
        return menu;
    }

    @Override
    public void mouseReleased (MouseEvent evt) {
        // A release with no drag under way is ignored. Otherwise the flag is cleared first, so the
        // early returns below still end the drag.
        if (!this.dragging) {
            return;
        }
        this.dragging = false;
        if (NO_LINE == this.pressedLine) {
            return;
        }
        int row = this.rowAt (evt.getY ());
        // Releasing on the pressed row counts as a plain click, so nothing moves and no event is
        // sent.
        if (this.pressedLine == row) {
            this.pressedLine = NO_LINE;
            return;
        }
        // move gets the source and target rows plus the tracker's entries, and its result is
        // recorded as an annotation. The list is rebuilt before the listener is told, so listeners
        // see the moved template.
        this.tracker.addAnnotation (this.template.move (this.pressedLine, row, this.tracker.getEntries (), this.reporter));
        this.refreshTemplate ();
        // alert to feedback opportunity
        this.listener.actionPerformed (new SessionEvent (this, "ANSWER ATTEMPTED"));
        this.pressedLine = NO_LINE;
        this.repaint ();
    }

    @Override
    public void mousePressed (MouseEvent evt) {
        // Every press starts a drag, including presses that end on the same row.
        this.pressedLine = rowAt (evt.getY ());
        this.dragging = true;
    }

    @Override
    public void mouseExited (MouseEvent evt) {
    }

    @Override
    public void actionPerformed (ActionEvent evt) {
        if (TutorSettings.diagnosisFlag) {
            System.out.println (Cell.unmaskText ("") + evt.getActionCommand ());
        }
        evt.getSource ();
        String command = evt.getActionCommand ();
        System.out.println (StringDecoder.decode ("") + evt.getActionCommand ());
        // Each branch passes hoverLine to the template and adds the returned annotation to the
        // tracker before refreshing. A command matching none of them changes nothing but still
        // triggers the event below.
        if (command.equals (LineButtonPanel.DELETE_COMMAND)) {
            this.tracker.addAnnotation (this.template.returnToPending (this.hoverLine, this.reporter));
            this.refreshTemplate ();
        } else if (command.equals (LineButtonPanel.DUPLICATE_COMMAND)) {
            this.tracker.addAnnotation (this.template.drop (this.hoverLine, this.reporter));
            this.refreshTemplate ();
        } else if (command.equals (LineButtonPanel.EDIT_COMMAND)) {
            // The edit dialog is modal, so showTokens blocks until the user closes it, then
            // returns the line rebuilt from the tokens left selected. editEnd and editStart become
            // the dialog's x and y position.
            String text = this.template.getSchema ().getItem (this.hoverLine).getText ();
            String revision = this.editDialog.showTokens (text, this.editEnd, this.editStart);
            this.tracker.addAnnotation (this.template.rename (this.hoverLine, revision, this.reporter));
            this.refreshTemplate ();
        } 
        // alert to feedback opportunity
        this.listener.actionPerformed (new SessionEvent (this, "ANSWER ATTEMPTED"));
        this.repaint ();
    }

    @Override
    public void mouseEntered (MouseEvent evt) {
    }
}
