/*
 * Abstract base for model items that carry a depth, where -1 (NONE) means no depth is set.
 * Subclasses supply dump and toString, may override apply, and inherit a shallow clone.
 */
package org.garlavio.model;

import org.garlavio.player.Question;
import org.garlavio.format.AbstractTokenizer;

public abstract class BaseItem implements Cloneable {

	public static final int	NONE	= -1;
	protected int			depth;

	public boolean hasDepth() {
		return this.depth != -1;
	}

	public void apply(AbstractTokenizer paramAbstractTokenizer) {
	}

	public abstract void dump();

	@Override
	public Object clone() {
		try {
			// BaseItem implements Cloneable, so super.clone succeeds for every subclass and the
			// InternalError after the catch is not reached.
			return (BaseItem) super.clone();
		} catch (CloneNotSupportedException localCloneNotSupportedException) {
		}
		throw new InternalError(Question.decodeText(""));
	}

	public int getDepth() {
		return this.depth;
	}

	public void setDepth(int paramInt) {
		this.depth = paramInt;
	}

	@Override
	public abstract String toString();
}
