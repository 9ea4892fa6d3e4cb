/*
 * Keeps a per-problem history of session events. acceptsEntry decides which token kinds enter the
 * list, formatEntry rebuilds each accepted token with escaped and wrapped text, and
 * onEntriesChanged trims the list to MAX_ENTRIES. actionPerformed resyncs from the recorder and
 * repaints on five session commands. On "PROBLEM STARTED" it first swaps in an empty list, so
 * entries from earlier problems drop out.
 */
package org.garlavio.view;

import org.demo.StringDecoder;
import java.awt.event.ActionEvent;
import java.util.Vector;

import org.garlavio.grammar.Grammar;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.history.ui.TranscriptPanel;
import org.garlavio.model2.Token;
import org.garlavio.parser.Record;

public class ProblemHistoryPanel extends TranscriptPanel {
    /**
     * Upper bound on kept entries; onEntriesChanged removes from the front until the count is at
     * most this value.
     */
    public static final int MAX_ENTRIES = 100;

    @Override
    protected boolean showsAllEntries() {
        return true;
    }
    

    @Override
    protected String escapeMarkup(String item) {
        String result;
        StringBuffer buffer;
        int pos;
        int length;
        char ch;

        // Copies the text one character at a time, replacing each '<' with the decoded replacement
        // and keeping every other character, so an empty item yields an empty string.
        for (pos = 0,  length = item.length(), buffer = new StringBuffer();
                pos < length;
                pos++) {
            if ((ch = item.charAt(pos)) == '<') {
                buffer.append(StringDecoder.decode(""));
            } else {
                buffer.append(ch);
            }
        }

        result = buffer.toString();

        return result;
    }


    @Override
    public int getContentHeight() {
        int result;
        // No lower bound is applied: a contentHeight of 400 gives 340, and one below 60 gives a
        // negative height.
        result = contentHeight - 60;
        return result;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        String command;
        if ((command = event.getActionCommand()).equals("PROBLEM STARTED")
                || command.equals("ANSWER ATTEMPTED")
                || command.equals("ANSWER SUBMITTED")
                || command.equals("IMMEDIATE FEEDBACK PROVIDED")
                || command.equals("FEEDBACK COMPLETED")) {
            // The fresh Vector has capacity 10 and grows by 2; it is in place before syncEntries,
            // so the refill starts from empty.
            if (command.equals("PROBLEM STARTED")) {
                entries = new Vector(10,
                        2);
            }
            syncEntries();
            repaint();
        }
    }

    @Override
    protected void onEntriesChanged(Vector entries) {
        int i;
        int n;
        // drop the oldest entries until at most MAX_ENTRIES remain
        for (i = n = entries.size();
                i > MAX_ENTRIES;
                i = n) {
            // With 103 entries the loop runs three times, removing the three oldest and leaving
            // exactly 100; with 100 or fewer it does nothing.
            n--;
            entries.removeElementAt(0);
        }
    }

    public ProblemHistoryPanel(ActivityRecorder recorder) {
        super(recorder);
    }

    @Override
    protected Token formatEntry(Token token) {
        Token result;
        String str;
        int i;
        long n;

        str = token.copyText();
        i = token.getKind();
        n = token.getNumber();
        // Kind and number are copied unchanged into a new Token, and only the text differs. Kinds
        // 4 and 13 are escaped only, kind 2 is wrapped without escaping, and the other listed
        // kinds are escaped and wrapped. Any other kind is cloned, so the input token is never
        // returned itself.
        switch (i) {
            case 2:
                result = new Token(Record.decrypt("") + str + StringDecoder.decode(""),
                        i,
                        n);
                break;
            case 3:
                result = new Token(Record.decrypt("") + escapeMarkup(str) + StringDecoder.decode(""),
                        i,
                        n);
                break;
            case 4:
                result = new Token(escapeMarkup(str),
                        i,
                        n);
                break;
            case 11:
                result = new Token(Record.decrypt("") + escapeMarkup(str) + StringDecoder.decode(""),
                        i,
                        n);
                break;
            case 12:
                result = new Token(Record.decrypt("") + escapeMarkup(str) + StringDecoder.decode(""),
                        i,
                        n);
                break;
            case 13:
                result = new Token(escapeMarkup(str),
                        i,
                        n);
                break;
            case 16:
                result = new Token(Record.decrypt("") + escapeMarkup(str) + StringDecoder.decode(""),
                        i,
                        n);
                break;
            case 17:
                result = new Token(Record.decrypt("") + escapeMarkup(str) + StringDecoder.decode(""),
                        i,
                        n);
                break;
            default:
                result = (Token) token.clone();
                break;
        }
        return result;
    }
    
    public static void main(String[] args) {
        
    }

    @Override
    protected boolean acceptsEntry(Token entry) {
        boolean accept;

        // Only kinds 2, 3, 4, 12, 13, 16 and 17 are admitted; every other kind is rejected.
        switch (entry.getKind()) {
            case 2:
            case 3:
            case 4:
            case 12:
            case 13:
            case 16:
            case 17:
                accept = true;
                break;
            default:
                accept = false;
        }
        return accept;

    }

}
