package org.garlavio.model;

import java.util.Vector;

import org.garlavio.evaluation.Outcome;
import org.garlavio.compare.store.data.DataRecord;
import org.garlavio.format.AbstractTokenizer;

public class Element extends BaseItem

{
	protected Vector entries;
	protected String key,label,address;
	protected final String blank;
	private boolean enabled;
	public static final String NONE = "";
	
	public static final Element EMPTY = new Element(DataRecord.decodeText(""),"",Outcome.decode(""),-1);
	
	public Element(String key,String label,String address,int level)
	{
		blank = new String(DataRecord.decodeText(""));
		this.key = key;
		this.label = label;
		this.address = address;
		depth = level;
		enabled = true;
		entries = new Vector(2,2);
	}
	public Element(String key,String label,String address)
	{this(key,label,address,-1);}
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
	public void updateLevel(int level,boolean adjustFirstEntry)
	{
		String depthString;
		TextItem firstEntry;
		
		if(level != -1) depth = level;
		if(adjustFirstEntry && entries.size()>0)
		{
			depthString = Outcome.decode("")+depth+DataRecord.decodeText("");
			firstEntry = (TextItem)(entries.firstElement());
			firstEntry.prependText(depthString);
		}
	}
	@Override
	public Object clone()
	{
		try
		{
			Element copy = (Element)(super.clone());
			copy.key = key;
			copy.label = label;
			copy.address = address;
			copy.depth = depth;
			copy.enabled = enabled;
			copy.entries =(Vector)(entries.clone());
			return copy;
		}
		
		catch(InternalError error)
		{
			System.out.println(error);
			throw new InternalError(Outcome.decode(""));
		}
	}
	
	public Element()
	{
		blank = new String(Outcome.decode(""));
		key = blank;
		label = blank;
		address = blank;
		depth = -1;
		enabled = false;
		entries = new Vector(2,2);
	}
	public static void main(String[] args)
	{}
	
	public String getKey()
	{return key;}
	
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
	
	public void reset()
	{
		key = blank;
		label = blank;
		address = blank;
		depth = -1;
		enabled = false;
	}
	@Override
	public void dump()
	{
		
		if(address.substring(0,address.indexOf(':')).equals(""))
			System.out.println(DataRecord.decodeText(""));
		else if (enabled)
			System.out.println(address+Outcome.decode("")+label+
								DataRecord.decodeText("")+key+Outcome.decode("")+
								depth);
		else
			System.out.println(address+DataRecord.decodeText("")+label+
								Outcome.decode("")+key+DataRecord.decodeText("")+
								depth);
		}
	@Override
	public void apply(AbstractTokenizer engine)
	{address = engine.passThrough(address);}
	
	public void addEntry(TextItem entry)
	{entries.addElement(entry);}
	
	@Override
	public String toString()
	{
		String pattern;
		if(address.substring(0,address.indexOf(':')).equals(NONE))
		return Element.NONE;
		else
		pattern = DataRecord.decodeText("")+depth+Outcome.decode("")+
					address.substring(0,address.indexOf(':'))+
					DataRecord.decodeText("")+label+address.substring(address.indexOf(':'));
		return pattern;
	}

	public String getAddress()
	{return address;}
	public String joinEntries()
	{
		int i,length;
		String result = Element.NONE;
		
		length = entries.size();
		
		
		for(i = 0; i<length;i++)
		result += entries.elementAt(i).toString();
		
		return result;
	}
	
	public Vector getEntries()
	{return entries;}

}
