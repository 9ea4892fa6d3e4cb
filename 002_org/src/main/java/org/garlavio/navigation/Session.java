/*
 * Holds one user's state: a history Stack, a HistoryList registry, a NodeStack of scopes, a
 * TokenReader built from the user string and a ChoiceList renderer. All of these are created with
 * the Session and exposed through getters.
 */
package org.garlavio.navigation;

import java.util.Stack;

import org.garlavio.answer.ChoiceList;
import org.garlavio.grid.TokenReader;

public class Session {

    private Stack history = new Stack();

    private HistoryList registry;
    private NodeStack nodeStack = new NodeStack();

    public NodeStack getNodeStack() {
        return nodeStack;
    }

    private boolean hasName;

    public boolean isNamed() {
        return hasName;
    }

    private TokenReader info;
    private ChoiceList renderer;

    public Stack getHistory() {
        return history;
    }

    public ChoiceList getRenderer() {
        return renderer;
    }

    public static void main(String[] args) {

    }

    public HistoryList getRegistry() {
        return registry;
    }

    public Session(String user) {
        registry = new HistoryList();
        info = new TokenReader("", user);
        // A null or empty user leaves the session unnamed. null is checked first, so equals is
        // never called on null.
        if (user == null || user.equals("")) {
            hasName = false;
        } else {
            hasName = true;
        }
        renderer = new ChoiceList();
    }

    /** Called as each statement starts to run; the session keeps nothing per statement. */
    public void beginStatement() {
    }

    public TokenReader getInfo() {
        return info;
    }
}
