package org.garlavio.model2;

import org.garlavio.codegen.stmt.RouteTextBuilder;
import org.garlavio.markup.format.BaseScanner;

/** Abstract base class for indexed items. */

public abstract class Item implements Cloneable
	{
	/** Constant to indicate null index. */
	public static final int NONE=-1;
	protected int index;

	public abstract String toString();
	public abstract void print();

	/** Method tests if the item is indexed properly. */

	public boolean hasIndex()
		{ if (this.index==NONE) return false;
		else return true; } /// end hasIndex/0

	/**	Clone method for the class. The default result is a shallow copy. */

	public Object clone()
		{
		try {
			Item copy=(Item)super.clone();
			return copy;
			} /// end try 
		catch (CloneNotSupportedException err)
			{
			throw new InternalError(
RouteTextBuilder.unmaskString(""));
			} /// end catch
		} /// end clone/0

	public int getIndex() { return this.index; } /// end getIndex/0

	public void setIndex(int index) { this.index=index; }
	/// end setIndex/1

	public void transform(BaseScanner scan) { return; }
	/// end transform/1

	} /// end class Item
