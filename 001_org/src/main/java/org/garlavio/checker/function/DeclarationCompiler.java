/*
 * Numbers declaration checkpoints for the element list, expanding two specific labels directly and
 * passing every other checkpoint to ProgramCompiler. The first label gets five elements with
 * consecutive indexes, the first one tagged with this compiler, and raises the global Element
 * counter. The second label lowers that counter and gets one element. Each branch returns the
 * index after its last element.
 */
package org.garlavio.checker.function;

import java.util.Vector;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.data.ConfigParser;
import org.garlavio.data.Record;
import org.garlavio.model.Element;

public class DeclarationCompiler extends ProgramCompiler
   { private static final String TAG = "";

   public DeclarationCompiler(Scope table,EntryCache points,String name)
        { super(table,points,name); }
   public static void main(String[] argv)
     {
     }
  protected String getOutputName()
    { return ConfigParser.decodeText(""); }
  protected int emitNode(Checkpoint data, int current, Vector<Element> list, Session session)
    { String name = data.getName();
      // The index is set before the label checks, so expanded and inherited checkpoints are
      // numbered alike.
      data.setIndex(current);
      if (name.equals(""))
        { Element elem = new Element(Record.decodeText(""),name,current,this);
          // Each element takes the current index and then advances it; from index 7 the five
          // elements get 7 to 11 and 12 is returned.
          current++;
          elem.addTag(this);
          list.addElement(elem);
          elem = new Element(ConfigParser.decodeText(""),"",current,this);
          current++;
          list.addElement(elem);
          elem = new Element("","",current,this);
          current++;
          list.addElement(elem);
          elem = new Element(Record.decodeText(""),"",current,this);
          current++;
          list.addElement(elem);
          elem = new Element("","",current,this);
          current++;
          list.addElement(elem);
          // This increment is paired with the decrement in the next branch, so the two labels are
          // expected to appear in matching pairs.
          Element.incrementCount();
          return current;
          }
      if (name.equals(""))
        { Element.decrementCount();
          Element elem = new Element(ConfigParser.decodeText(""),name,current,this);
          current++;
          list.addElement(elem);
          return current;
          }
      return super.emitNode(data, current, list,session);
      }
  }
