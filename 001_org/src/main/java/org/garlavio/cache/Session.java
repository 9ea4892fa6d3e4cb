/*
 * Bundles the state of one run: a HistoryStack, an EntryCache, a StreamParser named stdin over the
 * given input, an AnswerList and a stack of pending items, each created once and exposed through
 * getters.
 */
package org.garlavio.cache;

import java.util.Stack;

import org.garlavio.answers.AnswerList;
import org.garlavio.input.view.StreamParser;

public class Session {
	private EntryCache cache;
	private HistoryStack history;
	private boolean hasInput;
	private StreamParser inputSource;
	private AnswerList engine;
	private Stack pending = new Stack();
	
	public EntryCache getCache() {
		return cache;
	}
	
	public StreamParser getInputSource() {
		return inputSource;
	}
	
	public Session(String input) {
		super();
		history = new HistoryStack();
		cache = new EntryCache();
		inputSource = new StreamParser("stdin", input);
		// hasInput is false for both null and empty input, though the parser is built from the
		// input either way.
		hasInput = !(input == null || input.equals(""));
		engine = new AnswerList();
	}

	/**
	 * Main function
	 */
	public static void main(String[] args) {

	}

	public AnswerList getEngine() {
		return engine;
	}

	public boolean hasInput() {
		return hasInput;
	}

	public HistoryStack getHistory() {
		return history;
	}

	public Stack getPending() {
		return pending;
	}
}
