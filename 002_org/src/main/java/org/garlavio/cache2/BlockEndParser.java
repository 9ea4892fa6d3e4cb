/*
 * Turns a parsed item into labels for two block-end tags, stamping the item with the starting
 * index and returning the next free index; other tags go to the superclass. The first tag emits
 * two labels, registers the first with addUnique and raises the shared Label counter; the second
 * lowers that counter and emits one label.
 */
package org.garlavio.cache2;

import java.util.Vector;

import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.model2.Label;
import org.garlavio.filter.Item;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.history.ui.ActivityRecorder;

public class BlockEndParser extends ProgramEntity
 {
   public static void main(String args[])
    {
    }

// constructor
    public BlockEndParser(Scope scope, HistoryList callDetails, String mainPage)
     { super(scope, callDetails, mainPage); }

// emit labels for the block end tags; other tags are left to the superclass
   @Override
   protected int emitNested(Item source, int eIndex, Vector list, Session sess)
    {
      String tag = source.getName();
      source.setIndex(eIndex);
      // Each label takes the next index, so this path returns eIndex plus two.
      if (tag.equals(""))   // two items are issued and the label counter goes up
       {
         Label head = new Label(ActivityRecorder.xorString(""), tag, eIndex++, this);
         head.addUnique(this);
         list.addElement(head);
         list.addElement(new Label(RegexTester.unscramble(""), "", eIndex++, this));
         Label.incrementCounter();
       }
      else if (tag.equals(""))
       {
         Label.decrementCounter();
         list.addElement(new Label(ActivityRecorder.xorString(""), tag, eIndex++, this));
       }
      else return super.emitNested(source, eIndex, list, sess);
      return eIndex;
    }
 }
