package org.garlavio.services;

import java.util.Vector;

import org.garlavio.data.Record;
import org.garlavio.groups.PatternScorer;
import org.garlavio.text.TextUtil;
import org.garlavio.nav.NodeLocator;

/**
 * class KnowledgeAttributes is an extraction of the knowledge-model and contains just attribute names and values.
 */
public class KnowledgeAttributes
{
  public KnowledgeAttributes(String programElement)
  {
    name = programElement;
    model = new NodeLocator("KnowledgeModel.txt", name, null);
    attributes = model.listNodes(false);
    cache = new Vector(5, 2);
  }

  public int countValues(boolean activeValues)
  {
    Record record;
    int i, k, count;

    for (i=0, k=attributes.size(), count = 0; i<k; ++i)
    {
       if ((record = (Record) attributes.elementAt(i)).isActive() || !activeValues)
       {
           ++count;
       }
    }

    return count;
  }

  /**
  * {@code getValue} searches the collection of attributes (key, attribute label)
  * @param key the key of the requested attribute
  * @return the value of requested {@code Attribute}
  */
  public String getValue(String key)
  {
    Record record;
    int i, k;

    for (i=0, k=cache.size(); i<k; ++i)
    {
       if ((record = (Record) cache.elementAt(i)).getName().equals(key))
       {
          return record.getValue();
       }
    }

    for (i=0, k=attributes.size(); i<k; ++i)
    {
       if ((record = (Record) attributes.elementAt(i)).getName().equals(key))
       {
           cache.addElement(record);
           return record.getValue();
       }
    }

    return NOT_FOUND_MESSAGE;
  }

  /**
  * {@code getValues} returns all attributes associated to this {@code KnowledgeAttributes}
  * @param useInactive if {@code false}, include inactive attributes into the returned {@code Vector<Attribute>}  
  * @return all active and perhaps non-active attributes associated to this {@code KnowledgeAttributes}
  *
  * @see org.garlavio.data.Record
  */
  public Vector getValues(boolean useInactive)
  {
    Vector values = new Vector(5, 3);
    Record record;
    int i, k;

    for (i=0, k=attributes.size(); i<k; ++i)
    {
       if ((record = (Record) attributes.elementAt(i)).isActive() || !useInactive)
           values.addElement(record.getValue());
    }
    
    return values;
  }
  
  /**
  * {@code getModelName} is the name of knowledge component's name
  * @return  the knowledge component name
  */
  public String getModelName()
  {
     return (model.getRootLabel());
  }
  
  public static void main(String args[])
  {
    KnowledgeAttributes me = new KnowledgeAttributes(args[0]);
    TextUtil.printBlock(args[0] + PatternScorer.xorDecode(""), me.getValues(true));
  }

  /**
   * XORs the characters with two alternating keys, starting with the last character.
   */
  public static String unscramble(String s)
  {
    int mask = (4 << 4) ^ (2 << 1);
    int length = s.length();
    char[] data = new char[length];
    int secondKey = ((3 ^ 5) << 4) ^ ((3 << 2) ^ 1);
    int firstKey = ((3 ^ 5) << 3) ^ (2 ^ 5);
    int i = length - 1;

    while (i >= 0)
    {
       data[i] = (char)(s.charAt(i) ^ firstKey);
       if (--i < 0)
          break;
       data[i] = (char)(s.charAt(i) ^ secondKey);
       --i;
    }

    return new String(data);
  }

  // program element whose attributes are loaded
  private String name;
  private Vector attributes;
  private Vector cache;
  private NodeLocator model;
 
  public static final String NOT_FOUND_MESSAGE = "Attribute not found";

  
}
