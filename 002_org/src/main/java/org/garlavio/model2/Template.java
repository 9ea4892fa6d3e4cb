package org.garlavio.model2;

import java.util.Vector;

import org.garlavio.navigation.NodeTree;
import org.garlavio.graph.link.HandlerList;

/** Text template with slots for replacing token keys
and expansion of markup spans.*/

public class Template {
/// Auxiliary tokens
public static final String[] TOKENS={NodeTree.decode(""),
		HandlerList.decodeString(""),
		NodeTree.decode(""),
		HandlerList.decodeString("")};
/// Number of slots
private static final int SLOT_COUNT=4;
/// Templates kind
public static final int KIND_NONE=0;
public static final int KIND_HEAD=1;
public static final int KIND_BODY=2;
public static final int KIND_TAIL=3;
/// Template attributes
private Vector fragments; /// helping array of strings 
private boolean flagged; /// flag for template settings usage
private boolean enabled; /// template availability flag 
private boolean active; /// template directive usage flag 
private int mode; /// template kind (None/Head/Body/Tail)
private String[] slots; /// slots for replacing template element keys
private String label; /// label of the template
private String name; /// name/id of the template 
private String subtitle; /// subtitle for template text
private String text; /// main text content for template 
private String extra; /// extra text content

/// Construct a template with a given name and label
public Template(String name,String label)
	{
	this.name=name;
	this.subtitle=name;
	this.label=label;
	this.enabled=true;
	this.active=false;
	this.flagged=false;
	this.extra=""; 
	this.text="";
	this.fragments=new Vector(2,1);
	this.mode=Template.KIND_NONE;
	this.slots=new String[Template.SLOT_COUNT];
	} /// end constructor 

public void setSlot(String text,int pos)
	{
	if(pos>0&&pos<Template.SLOT_COUNT)
		{
		if(this.slots[pos]==null) this.slots[pos]=text; 
		}
	else System.out.println(NodeTree.decode(""));
	} /// end setSlot/2

public boolean isActive()
	{ return this.active; } /// end isActive/0

public void setLabel(String label)
	{ this.text=label; } /// end setLabel/1

public void setWithSubtitle(String extra,String subtitle)
	{
	this.extra=extra;
	this.active=true; this.enabled=true; 
	this.subtitle=subtitle;
	this.flagged=true;
	} /// end setWithSubtitle/2

public void prefixText(String text)
	{
	if(this.text.equals(""))
		this.text=text;
	else this.text=
		text+NodeTree.decode("") +this.text;
	} /// end prefixText/1

public void assignWithExtra(int mode,String extra,String text)
	{
	this.text=text;
	this.active=true;
	this.enabled=false;
	this.mode=mode;
	this.extra=extra;
	} /// end assignWithExtra/3

public void setExtra(String extra)
	{
	this.extra=extra;
	this.active=true; 
	this.enabled=true;
	} /// end setExtra/1 

public void assign(int mode,String text)
	{		
	this.text=text;
	this.active=true;
	this.enabled=false;
	this.mode=mode;
	} /// end assgn/2

public void assignPlain(int mode,String text)
	{
	this.text=text;
	this.active=false;
	this.enabled=false;
	this.mode=mode;
	} /// end assignPlain/2

public String getExtra() { return this.extra; } /// end getExtra/0
public String getLabel() { return this.label; } /// end getLabel/0
public boolean isFlagged() { return this.flagged; } /// end isFlagged/0
public boolean isEnabled() { return this.enabled; } /// end isEnabled/0
public String getSubtitle() { return this.subtitle; } /// end getSubtitle/0

public void addFragment(String piece)
	{ this.fragments.addElement(piece); } /// end addFragment/1 

public int getMode() { return this.mode; } /// end getMode/0 
public boolean hasFragments()
	{
	int count=this.fragments.size();
	if (count>0) return true;
	else return false;
	} /// end hasFragments/0

public void appendAll(Vector tmpls)
	{
	if (!this.enabled) { return; } /// end if
	int count=tmpls.size();
	for(int index=0;index<count;index++)
		{
		Template tmpl=(Template)tmpls.elementAt(index);
		String text=tmpl.render();
		if(!text.equals(""))
			{
			this.text=this.text+text+HandlerList.decodeString("");
		  	} /// end if
		} /// end for
	if (this.text.endsWith(NodeTree.decode("")))
		this.text=this.text.substring(0,this.text.length()-1);
	} /// end appendAll/1 

public void appendText(String text)
	{
	if (this.text.equals(""))
		this.text=text;
	else this.text=this.text+HandlerList.decodeString("")+text;
	} /// end appendText/1

public Vector renderAll()
	{
	int count=this.fragments.size();
	Vector texts=new Vector(count);
	for(int index=0;index<count;index++)
		{
		String text=(String)this.fragments.elementAt(index);
		String textExpanded=this.expandTokens(text);
		textExpanded=this.expandMarkup(textExpanded);
		texts.addElement(textExpanded);
		} /// end for 
	return texts; 
	} /// end renderAll/0 

public String render()
	{
	String textExpanded=this.expandTokens(this.text);
	textExpanded=this.expandMarkup(textExpanded);
	return textExpanded;
	} /// end render/0 

public boolean hasText()
	{
	if(this.enabled&&!this.text.equals(""))
		return true;
	else return false; 
	} /// end hasText/0 


// Method to expand markup in the given line

private String expandMarkup(String text)
	{
	String key=NodeTree.decode("");
	String endKey=HandlerList.decodeString("");
	String translated="";
	/// Find first marker
	int searchPos=0;
	int selectionStart=text.indexOf(key,searchPos);
	int keyPos=selectionStart;
	/// Process markup spans
	while(selectionStart!=-1)
		{
		int keyEndPos=text.indexOf(endKey,selectionStart+key.length());
		String selectionText=text.substring(selectionStart+endKey.length(),keyEndPos);
		String selectionTextTranslated=selectionText.replaceAll("",NodeTree.decode(""));
		String begText=text.substring(searchPos,keyPos);
		translated=translated+begText+HandlerList.decodeString("") 
			+selectionTextTranslated+NodeTree.decode("");
		searchPos=keyEndPos+endKey.length();
		selectionStart=text.indexOf(key,searchPos);
		keyPos=selectionStart;
		} /// End of span processing
	translated=translated+text.substring(searchPos);
	return translated;
	} /// end expandMarkup/1

private String expandTokens(String text)
	{
	int index=1;
	while(index<Template.SLOT_COUNT)
		{
		text=text.replaceAll(Template.TOKENS[index],this.slots[index]);
		index++;
		} /// end while
	/// Assign first filled slot as the default text 
	String nameText="";
	int pos=1;
	do {
		if (pos>=Template.SLOT_COUNT)
			break;
		if (this.slots[pos]==null)
			++pos;
		else {
			nameText=this.slots[pos];		
			break;
			} /// end else 
		} /// end do 
	while(true);
	text=text.replaceAll(Template.TOKENS[0], nameText);
	return text;
	} /// end expandTokens/1


public static void main(String[] args)
	{
	printDemo();
	} /// end main/1  

/** Method to print examples of markup text: */

public static void printDemo()
	{
	String[] fragments={HandlerList.decodeString(""),
		NodeTree.decode(""),
		HandlerList.decodeString(""),
		NodeTree.decode(""),                            
		HandlerList.decodeString(""),                              
		NodeTree.decode(""),                             
		HandlerList.decodeString(""),                 
		NodeTree.decode(""),                      
		HandlerList.decodeString(""),                    
		NodeTree.decode(""),                                                                          
		HandlerList.decodeString(""),                                                            
		NodeTree.decode(""), 
		HandlerList.decodeString("")}; 
	Template tmpl=new Template("","");
	for(int index=0;index<fragments.length;index++)
		{
		System.out.println(NodeTree.decode("")
			+fragments[index]);
		System.out.println(HandlerList.decodeString("")
			+tmpl.expandMarkup(fragments[index]));
		System.out.println("");
	  	} /// end for 
	} /// end printDemo/0


public String toString()
	{
	return HandlerList.decodeString("")+this.label
		+NodeTree.decode("")
		+HandlerList.decodeString("")+text
		+(this.text.endsWith(NodeTree.decode(""))?
			"":HandlerList.decodeString(""))
		+NodeTree.decode("")+this.enabled
		+HandlerList.decodeString("");
	} /// end toString/0

} /// end class Template
