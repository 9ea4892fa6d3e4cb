/*
 * Records one edit on a puzzle line and renders it as text for the activity log. Each constructor
 * overload fixes the kind by its signature: a move between panels, a reorder within a panel, or an
 * indent or outdent. The applied flag tells whether the edit happened or was only attempted. Every
 * constructor ends in assignSequence, which may give the action a numbered prefix from a static
 * counter that all instances share. resetSequence restarts that numbering. The target row lives in
 * the inherited index field.
 */
package org.garlavio.editor.rearrange;

import org.demo.StringDecoder;
import org.garlavio.model2.Item;
import org.garlavio.settings.DistracterOptions;
import org.garlavio.bkt.BktModel;

public class EditAction
        extends Item {

    /**
     * Name of the panel the line came from, as the shown callers pass a panel name here.
     */
    private String content;
    /**
     * Target panel name for a move; EMPTY for every other kind.
     */
    private String location;
    private int type;
    private boolean applied;
    /**
     * Row the line left in a reorder; -1 for the other kinds.
     */
    private int sourceIndex;
    /**
     * Either empty or the sequence number plus a separator, chosen in assignSequence.
     */
    private String prefix;
    public static final int MOVE = 1;
    public static final int REORDER = 2;
    public static final int INDENT = 3;
    public static final int OUTDENT = 4;
    public static final String MOVED_LABEL = "Moved";
    public static final String ATTEMPTED_LABEL = "Attempted";
    public static final String REORDERED_LABEL = "Reordered";
    public static final String INDENTED_LABEL = "Indented";
    public static final String OUTDENTED_LABEL = "Outdented";
    public static final String EMPTY = "";
    /**
     * Looked up by type in print; the constructors only set types 1 to 4, so slot 0 is never read
     * through them.
     */
    private static final String[] TYPE_LABELS = {
        BktModel.decode(""), StringDecoder.decode(""), BktModel.decode(""),
        StringDecoder.decode(""), BktModel.decode("")
    };
    /**
     * Static, so the count runs across every action until resetSequence is called.
     */
    private static int sequence = 0;

    public int getType() {
        return type;
    }

    /**
     * Applied actions name the change with its rows. An attempted reorder shows only sourceIndex
     * because the line never reached a new row. The text after each switch is reached only for a
     * type outside 1 to 4.
     */
    @Override
    public String toString() {
        if (applied) {
            switch (type) {
                case MOVE:
                    return prefix
                            + MOVED_LABEL
                            + StringDecoder.decode("")
                            + content
                            + BktModel.decode("")
                            + location
                            + StringDecoder.decode("")
                            + index;
                case REORDER:
                    return prefix
                            + REORDERED_LABEL
                            + BktModel.decode("")
                            + sourceIndex
                            + StringDecoder.decode("")
                            + index;
                case INDENT:
                    return prefix
                            + INDENTED_LABEL
                            + BktModel.decode("")
                            + index;
                case OUTDENT:
                    return prefix
                            + OUTDENTED_LABEL
                            + StringDecoder.decode("")
                            + index;
            }
            return prefix
                    + BktModel.decode("")
                    + content
                    + StringDecoder.decode("")
                    + index;
        } else {
            switch (type) {
                case MOVE:
                    return prefix
                            + ATTEMPTED_LABEL
                            + BktModel.decode("")
                            + content
                            + StringDecoder.decode("")
                            + location
                            + BktModel.decode("")
                            + index;
                case REORDER:
                    return prefix
                            + ATTEMPTED_LABEL
                            + StringDecoder.decode("")
                            + sourceIndex;
                case INDENT:
                    return prefix
                            + ATTEMPTED_LABEL
                            + BktModel.decode("")
                            + index;
                case OUTDENT:
                    return prefix
                            + ATTEMPTED_LABEL
                            + StringDecoder.decode("")
                            + index;
            }
            return prefix
                    + BktModel.decode("")
                    + content
                    + StringDecoder.decode("")
                    + index;
        }
    }

    @Override
    public void print() {
        System.out.println(BktModel.decode("")
                + index);
        System.out.println(StringDecoder.decode("")
                + TYPE_LABELS[type]);
    }

    /**
     * Builds an applied move; the four-argument form takes the applied flag.
     */
    public EditAction(String content,
            String target,
            int index) {
        this(content,
                target,
                index,
                true);
    }

    /**
     * Move to panel target at row index; sourceIndex is -1 because a move has no source row.
     * assignSequence runs last because it reads type and applied.
     */
    public EditAction(String content,
            String target,
            int index,
            boolean applied) {
        type = MOVE;
        this.content = content;
        location = target;
        sourceIndex = -1;
        this.index = index;
        this.applied = applied;
        assignSequence();
    }

    public EditAction(String content,
            int sourceIndex,
            int targetIndex) {
        this(content,
                sourceIndex,
                targetIndex,
                true);
    }

    /**
     * Reorder from sourceIndex to targetIndex within one panel; location stays EMPTY.
     */
    public EditAction(String content,
            int sourceIndex,
            int targetIndex,
            boolean applied) {
        type = REORDER;
        this.content = content;
        location = EMPTY;
        this.sourceIndex = sourceIndex;
        this.index = targetIndex;
        this.applied = applied;
        assignSequence();
    }

    public EditAction(boolean indent,
            String content,
            int index) {
        this(indent,
                content,
                index,
                true);
    }

    /**
     * indent true gives INDENT and false gives OUTDENT, with no source row.
     */
    public EditAction(boolean indent,
            String content,
            int index,
            boolean applied) {
        if (indent) {
            type = INDENT;
        } else {
            type = OUTDENT;
        }
        this.content = content;
        location = EMPTY;
        this.sourceIndex = -1;
        this.index = index;
        this.applied = applied;
        assignSequence();
    }

    public static void main(String arg[]) {
    }

    public static void resetSequence() {
        sequence = 0;
    }

    /**
     * Indents and outdents get a number only when legacyFlag is set. Actions that reach the move
     * check get one when applied, or when attempted and pairFlagDefault is set. Example: with
     * legacyFlag off an indent keeps an empty prefix and leaves the counter alone.
     */
    private void assignSequence() {
        // Cleared first so that every early return leaves an empty prefix.
        prefix = "";
        switch (type) {
            case INDENT:
            case OUTDENT:
                if (!DistracterOptions.legacyFlag) {
                    return;
                }
                // indent and outdent also have to pass the move check below
            case MOVE:
            case REORDER:
                if (!applied && !DistracterOptions.pairFlagDefault) {
                    return;
                }
                break;
            default:
                break;
        }
        // Incremented before use, so the first numbered action after a reset shows 1.
        sequence++;
        prefix = Integer.toString(sequence) + StringDecoder.decode("");
    }
}
