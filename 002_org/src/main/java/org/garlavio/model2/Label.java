package org.garlavio.model2;

import java.awt.Graphics;
import java.util.Vector;

import org.garlavio.cache.AbstractSession;
import org.garlavio.course.sequence.LessonBase;
import org.garlavio.grammar.TableSet;
import org.garlavio.messages.Section;
import org.garlavio.messages.TreeNode;
import org.garlavio.resolve.FunctionCallNode;

/**
Label for an item, with a display text, a tag, an indentation level
and lists of dependent items.

<br><b>Note.</b>
<ol>
<li>Default constructor creates an empty label.
<li>Copy construction shares the owner by reference and starts
with empty item lists.
<li><code>indent</code> is the indentation level to render the label at.
</ol>
*/

public class Label extends Item implements Cloneable
	{
	/**/ private static int counter=1; /// indentation level given to new labels
	/**/ private final int noIndex=-1;
	/// Default tab indentation levels.
	public static final int DEFAULT_LEVEL=1;
	protected String tag;		/// identification value
	protected String text;		/// text to display
	protected int indent;	/// indentation or displacement level for items
	protected AbstractSession owner;	/// owner of the label
	protected Vector items;		/// list of dependent items
	private Vector uniqueItems;	/// list of unique dependent items
	private final String emptyValue;
	private Section section;	/// section of a declared object
	private TreeNode node;	/// node of a declared object
	private Vector dependencies;	/// items the initial values depend on
	private FunctionCallNode context;	/// call that initializes a declared object

	/*Default constructor makes an empty label with empty tag and text.
	The owner is defined to null, and the index equal to default 
	noIndex=-1. */
	public Label()
		{
		this.emptyValue=new String(TableSet.unscramble(""));
		this.init(this.emptyValue, this.emptyValue, noIndex, null);
		} /// end default constructor 

	/* Constructor with the given text, tag, index and owner. */
	public Label(String text, String tag, int index, AbstractSession session)
		{
		this.emptyValue=new String(TableSet.unscramble(""));
		this.init(text, tag, index, session);
		} /// end constructor/4

	/**
	Method for copy construction. Note that the owner is copied by reference.
	*/

	public Label(Label other)
		{
		this.emptyValue=new String(LessonBase.xorDecode(""));
		this.init(other.text, other.tag, other.index, other.owner);
		} /// end copy constructor 

	/* Method to process the number and indent fields, assign text and tag,
	create initially empty lists. */

	protected void init(String text, String tag, int index, AbstractSession session)
		{
		this.text=text;
		this.tag=tag;
		this.index=index; 
		this.uniqueItems=new Vector(1,1);
		this.indent=Label.counter;
		this.owner=session;
		this.items=new Vector(1,1);
		} /// end init/4

	public void setText(String text) { this.text=text; } /// end setText/1
	public void setIndent(int indent) { if (indent>0) this.indent=indent; } 
	/// end setIndent/1
	public void addUnique(Object item) 
	{ if(!this.uniqueItems.contains(item)) this.uniqueItems.addElement(item); }
	/// end addUnique/1
	public void addAllUnique(Vector items)
	        {
		int length=items.size();
		for(int i=0;i<length;i++)
			{
			Object item=items.elementAt(i);
			if (!this.uniqueItems.contains(item))
				this.uniqueItems.addElement(item);
			} /// end for
		} /// end addAllUnique/1
	public static void incrementCounter() { ++Label.counter; } 
	/// end incrementCounter/0 
	public static void decrementCounter() { --Label.counter; }
	/// end decrementCounter/0
	public static void resetCounter() { Label.counter=1; }
	/// end resetCounter/0
	public void increaseIndent() { ++this.indent; }
	/// end increaseIndent/0
	public void decreaseIndent() { --this.indent; }
	/// end decreaseIndent/0

	public int getIndent() 	{ return this.indent; } /// end getIndent/0

	public void prependText(String startText)
		{
		this.text=startText+this.text;
		} /// end prependText/1 

	/* Check whether the tag starts with the tag marker. */
	public boolean hasTag() 	{ return this.tag.startsWith(""); }
	/// end hasTag/0

	public String toString()	{ return new String(this.text); }
	/// end toString/0

	public AbstractSession getOwner()	{ return this.owner; }
	/// end getOwner/0
	public String getText()		{ return this.text; }
	/// end getText/0
	public String getTag()		{ return this.tag; }
	/// end getTag/0
	public Vector getItems()	{ return this.items; }
	/// end getItems/0
	public Vector getUniqueItems()	{ return this.uniqueItems; }
	/// end getUniqueItems/0

	/* The section, node, expression dependencies and call context of a
	label that stands for the declaration of an object. */

	public void setSection(Section section)	{ this.section=section; }
	/// end setSection/1
	public void setNode(TreeNode node)	{ this.node=node; }
	/// end setNode/1
	public void setDependencies(Vector dependencies)	{ this.dependencies=dependencies; }
	/// end setDependencies/1
	public void setContext(FunctionCallNode context)	{ this.context=context; }
	/// end setContext/1

	/* Add a dependent header unless a matching header is already present.
	A header without index takes the label's index. */

	public void addHeader(Header header)
		{
		if(header.getIndex()==Item.NONE && this.index!=Item.NONE)
			header.applyIndex(this.index, true);
		int length=items.size();
		for(int i=0;i<length;i++)
			{
			if((this.items.elementAt(i) instanceof Header)
				&& header.matches((Header)this.items.elementAt(i)))
				return;
			} /// end for
		this.items.addElement(header);
		} /// end addHeader/1
	/**
	Draws the text at <code>xShift</code>, <code>yShift</code>, moved right
	by <code>indentLevel</code> for each level of the label's indentation.
	*/

	public void draw(Graphics graphics, int xShift, int indentLevel, int yShift)
		{
		int horizontalShift=xShift+indentLevel*this.indent;
		graphics.drawString(this.text, horizontalShift, yShift);
		} /// end draw/4

	/** Inherited method to print the item at the standard output. */

	public void print()
		{
		System.out.println(LessonBase.xorDecode("")+this.index);
		System.out.println(TableSet.unscramble("")+this.tag);
		System.out.println(LessonBase.xorDecode("")+this.text);
		System.out.println(TableSet.unscramble("")+this.indent);
		System.out.println(LessonBase.xorDecode(""));
		} /// end print/0


	public Object clone()
		{
		Label copy=(Label)super.clone();
		copy.uniqueItems=(Vector)this.uniqueItems.clone();
		copy.items=(Vector)this.items.clone();
		return copy;
		} /// end clone/0 

	} /// end Label
