/*
 * Describes a leveled entry with title, key, code and URL, an active flag switched by activate and
 * deactivate, and a tag list that callers only ever receive as a copy. Two records match when
 * level, title and key agree; code, URL, tags, owner and active state play no part.
 */
package org.garlavio.model;

import java.util.Vector;

import org.garlavio.lesson.sequence.SlotTable;
import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.services.KnowledgeAttributes;

public class Record extends BaseItem

{

	
	private AbstractDiagnostic owner;
	private String title,key,code,url;
	private boolean active;
	private Vector tags;
	
	
	
	public String getTitle()
	{return title;}
	public Vector getTags()
	{return (Vector)(tags.clone());}
	public String getKey(){return key;}
	public Record(int level,String title,String key,String code,String url,boolean active,AbstractDiagnostic owner)
	{
		depth = level;
		this.title = title;
		this.key = key;
		this.code = code;
		this.url = url;
		// Starts with room for 2 tags and grows by 2, so adding a third tag enlarges it to 4.
		tags = new Vector(2,2);
		this.active = active;
		this.owner = owner;
	}
	public boolean matches(Record record)
	{
		
		// Depth is checked first; title and key then use case-sensitive String.equals on this
		// record's fields, so a null title or key here throws NullPointerException.
		if (depth != record.depth) return false;
		if(!title.equals(record.title)) return false;
		if(!key.equals(record.key)) return false;
		return true;
		
	}
	public AbstractDiagnostic getOwner()
	{return owner;}
	
	public boolean isActive()
	{return active;}
	
	public void activate()
	{active = true;}
	
	@Override
	public String toString()
	{
		// Builds depth, url, code and title in that order with separators between; dump prints
		// exactly this string.
		String result = SlotTable.decode("")+depth;
		result += KnowledgeAttributes.unscramble("");
		result += url;
		result += SlotTable.decode("");
		result += code;
		result += KnowledgeAttributes.unscramble("");
		result += title;
		return result;
	}
	
	public  void addTag(String tag)
	{tags.addElement(tag);}
	
	public static void main(String[] args)
	{}
	
	@Override
	public void dump()
	{System.out.println(toString());}
	
	public void deactivate()
	{active = false;}
	
	public String getCode()
	{return code;}
	
	public String getUrl()
	{return url;}
	
}
