package org.garlavio.model;

import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.input.view.Token;

public class Element extends BaseItem implements Cloneable {

	private final int			nullIndex			= -1;
	protected String			text;
	private static int			liveCount			= 1;
	private final String		emptyValue;
	protected Vector			children;
	protected int				level;
	protected AbstractDiagnostic owner;
	private Vector				tags;
	public static final int		DEFAULT_FLAG		= 1;
	protected String			prefix;

	public void indent() {
		this.level += 1;
	}

	public void addTag(Object paramObject) {
		if (!this.tags.contains(paramObject))
			this.tags.addElement(paramObject);
	}

	public Vector getTags() {
		return this.tags;
	}

	public boolean hasPrefix() {
		return this.prefix.startsWith("");
	}

	@Override
	public void dump() {
		System.out.println(Token.decode("") + this.depth);
		System.out.println(BoardMouseHandler.decodeXor("") + this.prefix);
		System.out.println(Token.decode("") + this.text);
		System.out.println(BoardMouseHandler.decodeXor("") + this.level);
		System.out.println(Token.decode(""));
	}

	public void outdent() {
		this.level -= 1;
	}

	@Override
	public Object clone() {
		Element localElement = (Element) super.clone();
		localElement.tags = ((Vector) this.tags.clone());
		localElement.children = ((Vector) this.children.clone());
		return localElement;
	}

	public void setLevel(int paramInt) {
		if (paramInt > 0)
			this.level = paramInt;
	}

	public int getLevel() {
		return this.level;
	}

	protected void init(String paramString1, String paramString2, int paramInt, AbstractDiagnostic paramAbstractDiagnostic) {
		this.text = paramString1;
		this.prefix = paramString2;
		this.depth = paramInt;
		this.tags = new Vector(1, 1);
		this.level = liveCount;
		this.owner = paramAbstractDiagnostic;
		this.children = new Vector(1, 1);
	}

	public static void incrementCount() {
		liveCount += 1;
	}

	public Vector getChildren() {
		return this.children;
	}

	public static void resetCount() {
		liveCount = 1;
	}

	public void addTags(Vector paramVector) {
		for (int i = 0; i < paramVector.size(); i++) {
			Object localObject = paramVector.elementAt(i);
			if (!this.tags.contains(localObject))
				this.tags.addElement(localObject);
		}
	}

	public String getText() {
		return this.text;
	}

	public static void decrementCount() {
		liveCount -= 1;
	}

	public Element(Element paramElement) {
		this.emptyValue = new String(BoardMouseHandler.decodeXor(""));
		init(paramElement.text, paramElement.prefix, paramElement.depth, paramElement.owner);
	}

	public Element() {
		this.emptyValue = new String(Token.decode(""));
		init(this.emptyValue, this.emptyValue, -1, null);
	}

	public Element(String paramString1, String paramString2, int paramInt, AbstractDiagnostic paramAbstractDiagnostic) {
		this.emptyValue = new String(BoardMouseHandler.decodeXor(""));
		init(paramString1, paramString2, paramInt, paramAbstractDiagnostic);
	}

	@Override
	public String toString() {
		return new String(this.text);
	}

	public String getPrefix() {
		return this.prefix;
	}

	public void drawText(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3) {
		paramInt1 += paramInt2 * this.level;
		paramGraphics.drawString(this.text, paramInt1, paramInt3);
	}

	public void addChild(Element2 paramElement2) {
		if ((paramElement2.getDepth() == -1) && (this.depth != -1))
			paramElement2.updateLevel(this.depth, true);
		int i = this.children.size();
		for (int j = 0; j < i; j++)
			if ((this.children.elementAt(j) instanceof Element2) && (paramElement2.matches((Element2) this.children.elementAt(j))))
				return;
		this.children.addElement(paramElement2);
	}

	public void prependText(String paramString) {
		this.text = (paramString + this.text);
	}

	public void setText(String paramString) {
		this.text = paramString;
	}

	public AbstractDiagnostic getOwner() {
		return this.owner;
	}
}
