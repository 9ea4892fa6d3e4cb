/*
 * Model element with two roles. As a keyed record it holds key, label, address, depth, enabled and
 * TextItem entries, compared ignoring case and printed from its address. As an outline item it
 * holds text, prefix, indent level, tags and child elements. Each constructor calls init, which
 * sets level from the static liveCount, so incrementCount, decrementCount and resetCount decide
 * where new elements start. addChild passes depth to children that lack one and skips duplicates
 * per sameAs, while clone copies the tag, child and entry vectors but shares the objects inside
 * them.
 */
package org.garlavio.model;

import org.demo.StringDecoder;
import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.input.view.Token;
import org.garlavio.evaluation.Outcome;
import org.garlavio.format.AbstractTokenizer;

public class Element extends BaseItem implements Cloneable {

	private final int			nullIndex			= -1;
	protected String			text;
	/**
	 * Shared by all instances; init copies it into level, so its value at construction time sets a
	 * new element's starting indent.
	 */
	private static int			liveCount			= 1;
	private final String		emptyValue;
	protected Vector			children;
	protected int				level;
	protected AbstractDiagnostic owner;
	private Vector				tags;
	public static final int		DEFAULT_FLAG		= 1;
	protected String			prefix;
	protected Vector entries;
	protected String key,label,address;
	protected final String blank;
	private boolean enabled;
	public static final String NONE = "";
	
	/**
	 * Created when the class loads, with depth -1.
	 */
	public static final Element EMPTY = new Element(StringDecoder.decode(""),"",Outcome.decode(""),-1);
	
	public Element(String key,String label,String address,int level)
	{
		blank = new String(StringDecoder.decode(""));
		this.emptyValue = blank;
		this.key = key;
		this.label = label;
		this.address = address;
		depth = level;
		enabled = true;
		entries = new Vector(2,2);
		// init runs last: it sets depth to level again, makes text and prefix blank, and starts
		// tags and children empty.
		init(blank, blank, level, null);
	}
	public Element(String key,String label,String address)
	{this(key,label,address,-1);}
	/**
	 * Compares key, label and address ignoring case, and depth exactly, returning at the first
	 * mismatch; this element's key, label and address must be non-null.
	 */
	public boolean sameAs(Element element)
	{
		boolean result = true;
		result = result && key.equalsIgnoreCase(element.key);
		if(!result) return result;
		result = result && label.equalsIgnoreCase(element.label);
		if(!result) return result;
		result = result && address.equalsIgnoreCase(element.address);
		if(!result) return result;
		result = result && depth == element.depth;
		
		return result;
	}
	public boolean differsFrom(Element element)
	{
		if(sameAs(element))
		return false;
		else
		return true;
		
	}
	/**
	 * A level of -1 keeps the current depth. When adjustFirstEntry is set and entries exist, a
	 * depth marker is prepended to the first entry's text, so repeated calls prepend repeatedly.
	 */
	public void updateLevel(int level,boolean adjustFirstEntry)
	{
		String depthString;
		TextItem firstEntry;
		
		if(level != -1) depth = level;
		if(adjustFirstEntry && entries.size()>0)
		{
			depthString = Outcome.decode("")+depth+StringDecoder.decode("");
			firstEntry = (TextItem)(entries.firstElement());
			firstEntry.prependText(depthString);
		}
	}

	public void indent() {
		this.level += 1;
	}

	public void addTag(Object paramObject) {
		// Vector.contains compares with equals, so each tag is stored once.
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
		if (address != null) {
		// The address must contain ':' because the part before it is tested; records print one
		// line whose form depends on enabled, and elements without an address print their outline
		// fields.
		if(address.substring(0,address.indexOf(':')).equals(""))
			System.out.println(StringDecoder.decode(""));
		else if (enabled)
			System.out.println(address+Outcome.decode("")+label+
								StringDecoder.decode("")+key+Outcome.decode("")+
								depth);
		else
			System.out.println(address+StringDecoder.decode("")+label+
								Outcome.decode("")+key+StringDecoder.decode("")+
								depth);
		return;
		}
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
		localElement.entries =(Vector)(entries.clone());
		return localElement;
	}

	public void setLevel(int paramInt) {
		// Only positive levels are accepted; zero or a negative value leaves the level unchanged.
		if (paramInt > 0)
			this.level = paramInt;
	}

	public int getLevel() {
		return this.level;
	}

	/**
	 * Creates new tag and child vectors, dropping any earlier ones; the owner may be null.
	 */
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

	/**
	 * Copies only text, prefix, depth and owner, so key, label and address stay null, enabled is
	 * false, tags and children start empty, and level comes from liveCount.
	 */
	public Element(Element paramElement) {
		this.emptyValue = new String(BoardMouseHandler.decodeXor(""));
		this.blank = this.emptyValue;
		entries = new Vector(2,2);
		init(paramElement.text, paramElement.prefix, paramElement.depth, paramElement.owner);
	}

	/**
	 * init runs before blank is set, then the record fields are set to blank with depth -1 and
	 * enabled false.
	 */
	public Element() {
		this.emptyValue = new String(Token.decode(""));
		init(this.emptyValue, this.emptyValue, -1, null);
		blank = new String(Outcome.decode(""));
		key = blank;
		label = blank;
		address = blank;
		depth = -1;
		enabled = false;
		entries = new Vector(2,2);
	}

	/**
	 * Leaves key, label and address null, so toString returns the text and dump prints the outline
	 * fields.
	 */
	public Element(String paramString1, String paramString2, int paramInt, AbstractDiagnostic paramAbstractDiagnostic) {
		this.emptyValue = new String(BoardMouseHandler.decodeXor(""));
		this.blank = this.emptyValue;
		entries = new Vector(2,2);
		init(paramString1, paramString2, paramInt, paramAbstractDiagnostic);
	}

	@Override
	public String toString() {
		// With an address, the result is built from depth, the part of the address before ':', the
		// label and the rest from ':' onward.
		if (address == null)
		return new String(this.text);
		String pattern;
		if(address.substring(0,address.indexOf(':')).equals(NONE))
		return Element.NONE;
		else
		pattern = StringDecoder.decode("")+depth+Outcome.decode("")+
					address.substring(0,address.indexOf(':'))+
					StringDecoder.decode("")+label+address.substring(address.indexOf(':'));
		return pattern;
	}

	public String getPrefix() {
		return this.prefix;
	}

	public void drawText(Graphics paramGraphics, int paramInt1, int paramInt2, int paramInt3) {
		// The x position moves by one step per level; x 10, step 15 and level 2 draw at 40.
		paramInt1 += paramInt2 * this.level;
		paramGraphics.drawString(this.text, paramInt1, paramInt3);
	}

	public void addChild(Element paramElement2) {
		// The depth update happens before the duplicate check, so a child rejected as a duplicate
		// may still have had its first entry changed.
		if ((paramElement2.getDepth() == -1) && (this.depth != -1))
			paramElement2.updateLevel(this.depth, true);
		int i = this.children.size();
		for (int j = 0; j < i; j++)
			if ((this.children.elementAt(j) instanceof Element) && (paramElement2.sameAs((Element) this.children.elementAt(j))))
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

	public static void main(String[] args)
	{}
	
	public String getKey()
	{return key;}
	
	/**
	 * Returns the text after the first ':' with surrounding whitespace trimmed; with no ':'
	 * indexOf gives -1, so the whole address is returned trimmed.
	 */
	public String getPath()
	{return address.substring(address.indexOf(':')+1).trim();}
	
	public void setKey(String key)
	{this.key = key;}
	
	public String getLabel()
	{return label;}
	
	public void setLabel(String label)
	{this.label = label;}
	
	public void setAddress(String address)
	{this.address = address;}
	
	public boolean isEnabled()
	{return enabled;}
	
	public void setEnabled(boolean enabled)
	{this.enabled = enabled;}
	
	/**
	 * Clears only the record fields; text, prefix, level, tags, children and entries stay as they
	 * are.
	 */
	public void reset()
	{
		key = blank;
		label = blank;
		address = blank;
		depth = -1;
		enabled = false;
	}
	@Override
	public void apply(AbstractTokenizer engine)
	{address = engine.passThrough(address);}
	
	public void addEntry(TextItem entry)
	{entries.addElement(entry);}
	
	public String getAddress()
	{return address;}
	public String joinEntries()
	{
		int i,length;
		String result = Element.NONE;
		
		length = entries.size();
		
		
		// Concatenates each entry's toString in stored order, starting from NONE.
		for(i = 0; i<length;i++)
		result += entries.elementAt(i).toString();
		
		return result;
	}
	
	public Vector getEntries()
	{return entries;}

}
