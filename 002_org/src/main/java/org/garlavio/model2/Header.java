/*
 * Holds one header line in key:text form, with its value, a prefix printed between the key and the
 * colon part, an index, and an ordered list of Text children. The constructors and reset set the
 * starting state, and setters change it afterwards. matches and isDistinctFrom decide equality,
 * and Label.addHeader uses matches to skip duplicates. getValueText, toString and print read the
 * text around the first colon of line, and applyIndex can write the index into the first child.
 */
package org.garlavio.model2;

import java.util.Vector;

import org.garlavio.markup.format.BaseScanner;
import org.demo.StringDecoder;

public class Header extends Item
{
protected Vector children;
protected String line; /// header line in the form key:text
protected String prefix; /// text placed between the key and the ":" part
protected String value; /// value of the header
/** The empty text used to reset the fields.*/
protected final String emptyValue;
/**
The blank null header.
*/
public static final Header EMPTY=new Header( StringDecoder.decode(""),
		"",StringDecoder.decode(""),-1);
public static final String EMPTY_TEXT="";
private boolean withPrefix; /// flag signifying usage of the prefix

public boolean isDistinctFrom(Header opponent)
{
if (this.matches(opponent))
	return false;
else return true;
} /// end isDistinctFrom/1
public void addChild(Text child)
{
this.children.addElement(child);
} /// end addChild/1

/**
 * The header built here is marked as using a prefix but has no index yet (-1), so Label.addHeader
 * later gives it the label's index.
 */
public Header(String state,String prefix,String line)
{
this(state,prefix,line,-1);
}

/**
 * Returns the scalar fields to the default-constructor state but leaves the children list as it
 * is.
 */
public void reset()
{
this.value=this.emptyValue;
this.prefix=this.emptyValue;
this.line=this.emptyValue;
this.index=-1;
this.withPrefix=false;
} /// end reset/0

/**
 * Takes the text after the first colon and trims it, so "Host: a.b " gives "a.b". Without a colon,
 * indexOf gives -1, so the whole line comes back trimmed.
 */
public String getValueText()
{
int semicolonPos=this.line.indexOf(':');
int setPos=1+semicolonPos;
String setText=this.line.substring(setPos);
String setTextTrimmed=setText.trim();
return setTextTrimmed;
} /// end getValueText/0

/**
 * An index of -1 keeps the current index. With force set and at least one child, the first child,
 * which must be a Text, gets text built from the index prepended to it.
 */
public void applyIndex(int index, boolean force)
{
if(index!=-1) this.index=index;

if(force && this.children.size()>0)
	{
	String indexPreface=StringDecoder.decode("")+this.index+StringDecoder.decode("");
	Text text=(Text)this.children.firstElement();
	text.prepend(indexPreface);
	} /// end if
} /// end applyIndex/2

/**
 * Item.clone reports clone failure as InternalError, which is printed here and then thrown again
 * as a new InternalError.
 */
public Object clone()
{
try
	{
	Header copy=(Header)super.clone();
	copy.value=this.value;
	copy.prefix=this.prefix;
	copy.line=this.line;
	copy.index=this.index;
	copy.withPrefix=this.withPrefix;
	/// Shallow copy of the children list.
	copy.children=(Vector)this.children.clone();
	return copy;
	} /// end try
catch (InternalError err)
	{
	System.out.println(err);
	throw new InternalError(StringDecoder.decode(""));
	} /// end catch
} /// end clone/0


public void setPrefix(String prefix)
{
this.prefix=prefix;
} /// end setPrefix/1

public void setWithPrefix(boolean withPrefix)
{
this.withPrefix=withPrefix;
} /// end setWithPrefix/1

public void transform(BaseScanner scanner)
{
this.line=scanner.echo(this.line);
} /// end transform/1

/**
 * Value, prefix and line are compared ignoring case, and the index must be exactly equal. The
 * method stops at the first field that differs.
 */
public boolean matches(Header other)
{
boolean ok=true;
ok=ok&&this.value.equalsIgnoreCase(other.value);
if (!ok) return ok;
ok=ok&&this.prefix.equalsIgnoreCase(other.prefix);
if (!ok) return ok;
ok=ok&&this.line.equalsIgnoreCase(other.line);
if (!ok) return ok;
ok=ok&&this.index==other.index;
return ok;
} /// end matches/1


public void setValue(String value)
{
this.value=value;
} /// end setValue/1

/**
 * Joins each child's toString in list order; with no children the result is empty.
 */
public String joinChildren()
{
String languageText="";
int childrenCount=this.children.size();
for(int i=0;i<childrenCount;i++)
	{
	languageText=languageText+this.children.elementAt(i).toString();
	} /// end for
return languageText;
} /// end joinChildren/0

public Header()
{
this.emptyValue=new String(StringDecoder.decode(""));
this.value=this.emptyValue;
this.prefix=this.emptyValue;
this.line=this.emptyValue;
this.index=-1;
this.withPrefix=false;
this.children=new Vector(2,2);
}

public String getPrefix()
{
return this.prefix;
} /// end getPrefix/0

public String getLine() { return this.line; }

public String getValue()
{
return this.value;
} /// end getValue/0

public Vector getChildren()
{ return this.children; } /// end getChildren/0

/**
 * Unlike the no-argument constructor, this one marks the header as using a prefix.
 */
public Header(String state,String prefix,String line,int index)
{
this.emptyValue=new String(StringDecoder.decode(""));
this.value=state;
this.prefix=prefix;
this.line=line;
this.index=index;
this.withPrefix=true;
this.children=new Vector(2,2);
}

/**
 * Line must contain a colon, since substring(0,-1) throws. A header whose key before the colon is
 * empty renders as an empty string.
 */
public String toString()
{
int keyColonPos=this.line.indexOf(':');
String keyTag=this.line.substring(0,keyColonPos);
if (keyTag.equals("")) return "";
else return StringDecoder.decode("")+this.index
+StringDecoder.decode("")+this.line.substring(0,this.line.indexOf(':'))
+StringDecoder.decode("")+this.prefix+this.line.substring(this.line.indexOf(':'));
} /// end toString/0

public void setLine(String line)
{
this.line=line;
}

public boolean isWithPrefix()
{
return this.withPrefix;
} /// end isWithPrefix/0

public void print()
{
int colonPos=this.line.indexOf(':');
String key=this.line.substring(0,colonPos);
if(key.equals(""))
	System.out.println(StringDecoder.decode(""));
else if(this.withPrefix)
	System.out.println(this.line+StringDecoder.decode("")
		+this.prefix+StringDecoder.decode("")+this.value+StringDecoder.decode("")+this.index);
else System.out.println(this.line+StringDecoder.decode("")
		+this.prefix+StringDecoder.decode("")+this.value+StringDecoder.decode("")+this.index);
}
} /// end class Header
