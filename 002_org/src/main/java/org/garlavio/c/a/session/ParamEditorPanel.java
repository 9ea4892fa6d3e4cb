/*
 * Shows a one-row panel with a caption label on the left and a text field on the right for
 * entering the value of the inherited owner, and writes every edit straight back into that owner.
 * The constructor builds the field, the focus behaviour and the layout. It calls attachListener
 * only when the inherited answered flag is true; otherwise the field stays read-only and edits are
 * never propagated. Each document change parses the whole text into a Value, stores it on owner,
 * adds a note to model, may colour the field against answer, and then calls fireAnswerAttempted.
 */
package org.garlavio.c.a.session;

import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.garlavio.grid.Cell;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.navigation.Scope;
import org.garlavio.settings.Fonts;
import org.garlavio.settings.TutorSettings;
import org.garlavio.c.a.values.Value;

public class ParamEditorPanel extends QuestionPanel {
    /**
     * Field initializers run after the QuestionPanel constructor returns, so owner must already be
     * set by super; the field starts with the owner's current value as its text.
     */
    JTextField input = new JTextField(owner.getValue().toString());
    private static final long serialVersionUID = 1L;

    private void attachListener()
    {
        // All three document events end in insertUpdate, so inserts, removals and attribute
        // changes all re-parse the complete text rather than only the changed part.
        input.getDocument().addDocumentListener(new DocumentListener() {

            @Override
			public void insertUpdate(DocumentEvent documentevent)
            {
                owner.setValue(Value.parse(input.getText()));
                model.addNote((new StringBuilder(Cell.unmaskText(""))).append(owner.getValueText())
                        .append(Scope.xorDecode("")).append(owner.getValue()).toString());
                // The field is coloured as correct or wrong only when problemSequenceIndex is 1;
                // in any other sequence the background is left unchanged.
                if (TutorSettings.problemSequenceIndex == 1)
                    if (owner.getValue().isSameAs(answer.getValue())) {
                        input.setBackground(Fonts.CORRECT_COLOR);
                    } else {
                        input.setBackground(Fonts.WRONG_COLOR);
                    }
                // This runs after owner already holds the new value, so listeners see the updated
                // answer.
                fireAnswerAttempted();
            }

            @Override
			public void changedUpdate(DocumentEvent documentevent)
            {
                insertUpdate(documentevent);
            }

            @Override
			public void removeUpdate(DocumentEvent documentevent)
            {
                insertUpdate(documentevent);
            }

        });
    }

    public ParamEditorPanel(ActionListener actionlistener, ActivityRecorder activityrecorder, CommandParser commandparser,
            CommandParser commandparser1, String s)
    {
        super(actionlistener, activityrecorder, commandparser, commandparser1, s);
        input.setFont(Fonts.DEFAULT_FONT);
        input.addFocusListener(new FocusListener() {

            @Override
			public void focusLost(FocusEvent focusevent)
            {
            }

            @Override
			public void focusGained(FocusEvent focusevent)
            {
                // Selecting all on focus makes the first keystroke replace the old value instead
                // of appending to it.
                input.selectAll();
            }

        });
        if (!answered)
            input.setEditable(false);
        else
            attachListener();
        titleLabel = new JLabel(caption);
        titleLabel.setFont(Fonts.DEFAULT_FONT);
        // A 1 by 2 grid splits the width equally between the caption and the field, in the order
        // they are added below.
        setLayout(new GridLayout(1, 2));
        add(titleLabel);
        add(input);
        setPreferredSize(getCellSize());
    }

    public static void main(String s[])   {   }
}
