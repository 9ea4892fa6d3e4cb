/*
 * Pairs a position number with the RuleNode it refers to.
 */
package org.garlavio.messages;

public interface Target {
	public int getPosition();

	public RuleNode getTarget();
}
