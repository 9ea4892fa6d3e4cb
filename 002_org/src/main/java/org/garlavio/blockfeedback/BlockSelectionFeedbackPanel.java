/*
 * A Swing feedback panel in which the learner marks the lines that belong inside a loop and gets a
 * message matched to how the chosen block compares with the expected block. The constructor lays
 * out a read-only HTML pane showing the prompt in the code font, plus the inherited drill-down
 * button, and sends a block-selection toggle to the listener. populateOptions fills an AnswerTable
 * keyed by comparison result names. When a "BLOCK SELECTED" event arrives, actionPerformed hands
 * the BlockComparison to the SectionEditor. It then either submits an adjusted answer or fills the
 * block-bound placeholders and adds the resolved feedback to the statement.
 */
package org.garlavio.blockfeedback;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.text.html.HTMLDocument;

import org.garlavio.console.StringUtils;
import org.garlavio.editor.statement.SectionEditor;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.SessionEvent;
import org.garlavio.view.items.Token;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.script.ExerciseContext;
import org.garlavio.spec.model.SpecNode;

/**
 * Feedback panel that asks the learner to select the lines of code enclosed in a loop.
 */
public class BlockSelectionFeedbackPanel extends DrillDownPanel {

    /**
     * Placeholder key whose value in options becomes the end part of the first block's description
     * on each selection.
     */
    private static final String MAX_END_KEY = "$maxEnd";

    /**
     * Receives each block comparison through respond before any feedback is chosen.
     */
    private SectionEditor session;

    /**
     * The $control token is what fillPlaceholder replaces with the lowercased loop type name.
     */
    private static final String INSTRUCTIONS = "Select the lines of code <BR>that must be enclosed in the $control loop <BR>by clicking and dragging across the lines<BR>in the panel on the right";

    private JEditorPane editorPane;

    /**
     * Placeholder key filled with the start part of the last block's description.
     */
    private static final String MIN_START_KEY = "$minStart";

    /**
     * Placeholder key filled with the start part of the first block's description.
     */
    private static final String MAX_START_KEY = "$maxStart";

    /**
     * Placeholder key filled with the end part of the last block's description.
     */
    private static final String MIN_END_KEY = "$minEnd";

    public BlockSelectionFeedbackPanel(ActivityRecorder recorder, ActionListener listener, ExerciseContext context,
            SectionEditor session) {
        super(INSTRUCTIONS, recorder, listener, context);
        this.session = session;
        // The first argument is the content type and the second is the text; the HTMLDocument cast
        // below only works if this type yields an HTML document.
        editorPane = new JEditorPane(Token.decrypt(""), promptText);
        editorPane.setEditable(false);
        editorPane.setPreferredSize(new Dimension(400, 100));
        // The CSS rule combines the code font's family and size, so the prompt renders in the same
        // font as the code.
        String styleRule = new StringBuilder(StringUtils.xorCharPairs("")).append(Fonts.codeFont.getFamily())
                .append(Token.decrypt(""))
                .append(StringUtils.xorCharPairs("")).append(Fonts.codeFont.getSize()).append(Token.decrypt(""))
                .toString();
        ((HTMLDocument) editorPane.getDocument()).getStyleSheet().addRule(styleRule);

        // add the panel
        JPanel controlPane = new JPanel();
        JPanel panel = controlPane;
        // BorderLayout lets the editor take a named region while the button sits at "South".
        panel.setLayout(new BorderLayout());
        panel.add(editorPane, StringUtils.xorCharPairs(""));
        controlPane.add(drillDownButton, "South");
        add(controlPane);

        // toggle block selection on
        SessionEvent event = new SessionEvent(this, "BLOCK REQUEST TOGGLE");
        // Selection is switched on here, and the adjusted-answer branch of actionPerformed sends
        // the same toggle again to switch it back.
        this.listener.actionPerformed(event);

    }

    /**
     * @see DrillDownPanel#populateOptions(ExerciseContext)
     */
    @Override
    protected void populateOptions(ExerciseContext context) {
        // Each Vector below holds the text pieces for one result, with capacity 3 that grows by 1;
        // strings and strings12 hold two pieces and the rest three.
        options = new AnswerTable(2);
        Vector strings = new Vector(3, 1);
        strings.add(Token.decrypt(""));
        strings.add(StringUtils.xorCharPairs(""));
        Vector strings2 = new Vector(3, 1);
        strings2.add(Token.decrypt(""));
        strings2.add(StringUtils.xorCharPairs(""));
        Vector strings3 = new Vector(3, 1);
        strings3.add(Token.decrypt(""));
        strings3.add(StringUtils.xorCharPairs(""));
        strings3.add(Token.decrypt(""));
        Vector strings4 = new Vector(3, 1);
        strings4.add(StringUtils.xorCharPairs(""));
        strings4.add(Token.decrypt(""));
        strings4.add(StringUtils.xorCharPairs(""));

        Vector strings5 = new Vector(3, 1);
        strings5.add(Token.decrypt(""));
        strings5.add(StringUtils.xorCharPairs(""));
        strings5.add(Token.decrypt(""));
        Vector strings6 = new Vector(3, 1);
        strings6.add(StringUtils.xorCharPairs(""));
        strings6.add(Token.decrypt(""));
        strings6.add(StringUtils.xorCharPairs(""));
        Vector strings7 = new Vector(3, 1);
        strings7.add(Token.decrypt(""));
        strings7.add(StringUtils.xorCharPairs(""));
        strings7.add(Token.decrypt(""));
        Vector strings8 = new Vector(3, 1);
        strings8.add(StringUtils.xorCharPairs(""));
        strings8.add(Token.decrypt(""));
        strings8.add(StringUtils.xorCharPairs(""));
        Vector strings8x = new Vector(3, 1);
        strings8x.add(Token.decrypt(""));
        strings8x.add(StringUtils.xorCharPairs(""));
        strings8x.add(Token.decrypt(""));
        Vector strings9 = new Vector(3, 1);
        strings9.add(StringUtils.xorCharPairs(""));
        strings9.add(Token.decrypt(""));
        strings9.add(StringUtils.xorCharPairs(""));
        Vector strings10 = new Vector(3, 1);
        strings10.add(Token.decrypt(""));
        strings10.add(StringUtils.xorCharPairs(""));
        strings10.add(Token.decrypt(""));
        Vector strings11 = new Vector(3, 1);
        strings11.add(StringUtils.xorCharPairs(""));
        strings11.add(Token.decrypt(""));
        strings11.add(StringUtils.xorCharPairs(""));
        Vector strings12 = new Vector(3, 1);
        strings12.add(Token.decrypt(""));
        strings12.add(StringUtils.xorCharPairs(""));

        // The thirteen keys must match the strings returned by BlockComparison.getResult, since
        // actionPerformed resolves the feedback by that result.
        options.put("Incorrect, before max block", strings);
        options.put("Incorrect, after max block", strings2);
        options.put("Incorrect, before min block", strings3);
        options.put("Incorrect, after min block", strings4);
        options.put("Subset, miss start of block", strings5);
        options.put("Subset, miss end of block", strings6);
        options.put("Superset, extra lines before block", strings7);
        options.put("Superset, extra lines after block", strings8);
        options.put("Overlap, extra lines before max block", strings8x);
        options.put("Overlap, extra lines after max block", strings9);
        options.put("Overlap, extra lines before min block", strings10);
        options.put("Overlap, extra lines after min block", strings11);
        options.put("Incorrect answer", strings12);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        e.getSource();
        // Only block selections are handled here, and every other command falls through to
        // DrillDownPanel at the end.
        if (e.getActionCommand().equals("BLOCK SELECTED")) {
            // Assumes the event is a SessionEvent carrying a BlockComparison; any other payload
            // throws ClassCastException.
            BlockComparison comparison = (BlockComparison) ((SessionEvent) e).getPayload();
            // The session sees the comparison before either branch runs, so adjusted and ordinary
            // answers are both recorded.
            session.respond(dataSource, comparison);
            String result = comparison.getResult();
            if (comparison.isAdjusted()) {
                // Only the "Answer adjusted" result adds the adjusted block's description to the
                // statement; other adjusted results skip straight to submission.
                if (result.equals("Answer adjusted")) {
                    statement.addEntry(new StringBuilder(Token.decrypt("")).append(comparison.getResultBlock().describe())
                            .toString(), 16);
                }
                // Submission is announced before selection is toggled off, and the return skips
                // the immediate-feedback path.
                listener.actionPerformed(new SessionEvent(this, "ANSWER SUBMITTED"));
                listener.actionPerformed(new SessionEvent(this, "BLOCK REQUEST TOGGLE"));
                return;
            }
            // The placeholders are refreshed on every selection, so the resolved message names the
            // blocks from this comparison. Min values come from the last block and max values from
            // the first.
            options.replaceValue(MIN_START_KEY, beforeSeparator(comparison.getLastBlock().describe()));
            options.replaceValue(MIN_END_KEY, afterSeparator(comparison.getLastBlock().describe()));
            options.replaceValue(MAX_START_KEY, beforeSeparator(comparison.getFirstBlock().describe()));
            options.replaceValue(MAX_END_KEY, afterSeparator(comparison.getFirstBlock().describe()));
            // The result name picks one of the entries registered in populateOptions.
            String feedback = options.resolve(result);
            statement.addEntry(feedback, 16);
            // Routed through the superclass handler rather than straight to the listener, so
            // DrillDownPanel processes the feedback event as well.
            super.actionPerformed(new SessionEvent(this, "IMMEDIATE FEEDBACK PROVIDED"));
            return;
        }
        super.actionPerformed(e);
    }

    /**
     * @see DrillDownPanel#fillPlaceholder(java.lang.String, ExerciseContext)
     */
    @Override
    protected String fillPlaceholder(String s, ExerciseContext context) {
        String name;
        name = context.getType();
        // The type is lowercased before SpecNode translates it and lowercased again afterwards,
        // then wrapped between a prefix and a suffix.
        String label = SpecNode.translateName(name.toLowerCase());

        String update = s.replace("$control",
                new StringBuilder(StringUtils.xorCharPairs("")).append(label.toLowerCase()).append(Token.decrypt(""))
                        .toString());
        return update;
    }

    /**
     * Returns the trimmed text from the separator on, or the whole text if there is no separator.
     */
    private String afterSeparator(String lastBlock) {
        // indexOf finds the first occurrence of the separator, so any later separators stay in the
        // returned text.
        int location = lastBlock.indexOf("");
        if (-1 == location) {
            return lastBlock;
        }
        // The substring starts at the separator itself, so the result keeps the separator; for
        // "a<sep>b" it returns "<sep>b" trimmed.
        return lastBlock.substring(location).trim();
    }

    /**
     * Returns the trimmed text before the separator, or the whole text if there is no separator.
     */
    private String beforeSeparator(String h) {
        int location = h.indexOf("");
        if (-1 == location) {
            return h;
        }
        // For "a <sep>b" this returns "a", with the trailing space trimmed.
        return h.substring(0, location).trim();
    }

    public static void main(String[] args) {

    }
}
