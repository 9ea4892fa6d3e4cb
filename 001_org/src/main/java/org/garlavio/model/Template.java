/*
 * Holds a body text and a list of item strings, each rendered by first filling numbered
 * placeholder slots and then rewriting delimited links. The set, enabled and resolved flags record
 * which setter configured the template last; hasText and joinItems act only while it is enabled.
 * Slots are write-once, so replacements must be set before render or getRenderedItems is called.
 */
package org.garlavio.model;

import java.util.Vector;

import org.garlavio.cache.HistoryStack;
import org.garlavio.compare.SuffixFileFilter;

public class Template

{
	public static final int KIND_TEXT = 0,KIND_LINK = 1, KIND_IMAGE = 2;
	/**
	 * Sizes the replacements array; setReplacement never writes index 0, leaving slots 1 to 3
	 * usable, which matches SLOT_COUNT.
	 */
	private static final int MAX_SLOTS = 4;
	public static final int SLOT_COUNT = 3;



	private String source,title,text,prefix,label;
	private Vector items;
	private boolean enabled,set,resolved;
	private int kind;
	private String[] replacements;
	/**
	 * Indexed in parallel with replacements: entry 0 marks the default slot and entries 1 to 3 the
	 * numbered slots; each is used as a regular expression.
	 */
	public static final String[] delimiters =
		{HistoryStack.decodeString(""),SuffixFileFilter.decode(""),
				HistoryStack.decodeString(""),SuffixFileFilter.decode("")};
    public void setReplacement(String text,int n)
		
	{
		// Only n from 1 to 3 is stored; 0 or 4 prints a message instead. A filled slot is kept, so
		// setReplacement("a",2) then setReplacement("b",2) leaves "a".
		if(n<=0 || n>=MAX_SLOTS)
		System.out.println(HistoryStack.decodeString(""));
		else if (replacements[n] == null) replacements[n] = text;
		
	}

    public void setHeader(String prefix,String title)
	{
		this.prefix = prefix;
		set = true;
		enabled = true;
		this.title = title;
		resolved = true;
	}
   
    
    public Template(String source,String label)
	{
		this.source = source;
		title = source;
		this.label = label;
		enabled = true;
		set = false;
		resolved = false;
		prefix = "";
		text = "";
		items = new Vector(2,1);
		kind = KIND_TEXT;
		replacements = new String[MAX_SLOTS];
	}
	public String getPrefix()
	{	return prefix;}
	public int getKind()
	{	return kind;}
	public String getTitle()
	{	return title;}
	public String getLabel()
	{	return label;}
	
	// Fills the numbered slots, then the default slot with the first replacement that was set.
	private String applyReplacements(String text)
	{	int i;
		String name = "";
		
		// replaceAll treats each delimiter as a regex and each replacement as replacement syntax,
		// so a $ or backslash in a value is interpreted rather than copied.
		for(i = 1; i<MAX_SLOTS; i++)
		{	text = text.replaceAll(delimiters[i],replacements[i]);}
		// The first non-null slot wins: with slot 1 unset and slots 2 and 3 set, slot 2's value
		// fills the default marker.
		for(i=1;i<MAX_SLOTS;i++)
		if (replacements[i] != null)
		{
			name = replacements[i];
			break;
		}
		text = text.replaceAll(delimiters[0],name);
		return text;


	}
    public String render()
	{
		// Slots are filled before links are expanded, so slot values placed inside a link are
		// rewritten with it.
		return expandLinks(applyReplacements(text));
		
		
	}
    public Vector getRenderedItems()
	{
		// Builds a new vector; the stored items keep their placeholders.
		int i,limit = items.size();
		Vector rendered = new Vector(limit);
		for(i = 0;i < limit;i++)
		rendered.addElement(expandLinks(applyReplacements((String)items.elementAt(i))));
		return rendered;
	}
    @Override
    public String toString()
	{
		String result;
		result = SuffixFileFilter.decode("")+label;
		result += HistoryStack.decodeString("")+SuffixFileFilter.decode("")+text;

		if(!text.endsWith(HistoryStack.decodeString("")))
		result += SuffixFileFilter.decode("");
		result += HistoryStack.decodeString("");
		result += enabled;
		result += SuffixFileFilter.decode("");
		return result;
	}
    public boolean isResolved()
	{return resolved;}
    public boolean isSet()
	{return set;}
    public boolean isEnabled()
	{return enabled;}
    public void prependText(String text)
	{
		String allText;
		String blank = "";
		
		// When the current text is empty the new text replaces it with no separator; otherwise it
		// goes in front, followed by a separator.
		if (this.text.equals(blank))
		this.text = text;
		else
		{
			allText = text+SuffixFileFilter.decode("")+this.text;
			this.text = allText;
		}
	}
    public void appendText(String text)
	{
		String allText;
		String blank = "";


		// Mirrors prependText, with the separator placed between the old and the new text.
		if (this.text.equals(blank))
		this.text = text;
		else
		{
			allText = this.text+HistoryStack.decodeString("")+text;
			this.text = allText;
		}
	}
    public void setText(String text)
	{this.text = text;}
    // Rewrites every delimited link in the text, substituting within the link body.
    private String expandLinks(String text)
	{

	
		
		String expanded,surroundedLink,url,original,toMatch,replacement;
		String blank = "";
		String start = SuffixFileFilter.decode("");
		String end = HistoryStack.decodeString("");
		String linkPattern;
		int startIndex,endIndex,position=0;
		toMatch = SuffixFileFilter.decode("");
		replacement = HistoryStack.decodeString("");
		linkPattern = "";
		expanded = blank;
		original = text;
	
		// Each pass copies the text before the opening marker unchanged, writes the rewritten link
		// body between fixed wrappers, then moves position just past the closing marker.
		startIndex = text.indexOf(toMatch,position);
		while(startIndex!= -1)
		{
			// If no closing marker follows, indexOf gives -1 and the substring call throws
			// StringIndexOutOfBoundsException.
			endIndex = text.indexOf(replacement,startIndex+SuffixFileFilter.decode("").length());
			surroundedLink = text.substring(startIndex+HistoryStack.decodeString("").length(),endIndex);
			
			
			url = surroundedLink.replaceAll(linkPattern,SuffixFileFilter.decode(""));
			expanded += original.substring(position,startIndex);
			expanded += HistoryStack.decodeString("");
			expanded += url;
			expanded += SuffixFileFilter.decode("");
			
						
			position = endIndex+HistoryStack.decodeString("").length();
			startIndex = text.indexOf(toMatch,position);
			
		}
		// Copies whatever follows the last closing marker, or the whole text when no link was
		// found.
		expanded += original.substring(position);
		return expanded;
	}
    
	public void addItem(String item)
	{items.addElement(item);}
	
    public boolean hasText()
	{
		boolean page;
		// setKindText, setKindAndText and setAll all clear enabled, so after them this returns
		// false even when text is present.
		if(enabled == true && !(text.equals("")))
		page = true;
		else page = false;
		
		return page;
	}
	
    public boolean hasItems()
	{
		boolean items2;
		if(items.size()>0)
		items2 = true;
		else items2 = false;
		
	return items2;}
	
	/**
	 * Marks the template set but disabled; setKindAndText differs only in leaving set false.
	 */
	public void setKindText(int kind,String text)
	{
		this.text = text;
		set = true;
		enabled = false;
		this.kind = kind;
		
	}
    public void joinItems(Vector pageItems)
	{
		String subString;
		Template item;
		// A disabled template ignores the joined items entirely.
		if (!enabled) return;
		int i,limit = pageItems.size();
		for(i = 0;i < limit;i++)
		{
			item = (Template)pageItems.elementAt(i);
			subString = item.render();
			// Items that render to an empty string add neither text nor separator.
			if(!subString.equals(""))
			{
				text = text+subString;
				text += HistoryStack.decodeString("");
			}
		}
		// Removes exactly one trailing character when the text ends with this marker.
		if (text.endsWith(SuffixFileFilter.decode("")))
		text = text.substring(0,text.length()-1);
		
				
	}
	public void setKindAndText(int kind,String text)
	{
		this.text = text;
		set = false;
		enabled = false;
		this.kind = kind;
		
	}
	
	/**
	 * Unlike setHeader, this leaves title and resolved untouched.
	 */
	public void setPrefix(String prefix)
	{
		this.prefix = prefix;
		set = true;
		enabled = true;
	}

	public void setAll(int kind,String prefix, String text)
	{
		this.text = text;
		set = true;
		enabled = false;
		this.kind = kind;
		this.prefix = prefix;
	}

	/**
	 * Runs expandLinks over fixed sample inputs, printing each input and its result.
	 */
	public static void demo()
	{
		String[] samples =
		{
			HistoryStack.decodeString(""),
			SuffixFileFilter.decode(""),
			HistoryStack.decodeString(""),
			SuffixFileFilter.decode(""),
			HistoryStack.decodeString(""),
			SuffixFileFilter.decode(""),
			HistoryStack.decodeString(""),
			SuffixFileFilter.decode(""),
			HistoryStack.decodeString(""),
			SuffixFileFilter.decode(""),
			HistoryStack.decodeString(""),
			SuffixFileFilter.decode(""),
			HistoryStack.decodeString("")
			
	
		};
		Template test = new Template("","");
		
		for(int i = 0; i<samples.length; i++)
		{
			System.out.println(SuffixFileFilter.decode("")+samples[i]);
			System.out.println(HistoryStack.decodeString("")+test.expandLinks(samples[i]));
			System.out.println("");
		}	
	}
	public static void main(String[] args)
	{demo();}
}
