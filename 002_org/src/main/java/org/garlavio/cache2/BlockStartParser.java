package org.garlavio.cache2;

import java.util.Vector;

import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.model2.Label;
import org.garlavio.filter.Item;
import org.garlavio.answer2.AttemptStats;
import org.garlavio.bkt.PredictionResult;

public class BlockStartParser extends ProgramEntity
 {
   public static void main(String args[])
    {
    }


// constructor
    public BlockStartParser(Scope scope, HistoryList callDetails, String mainPage)
     { super(scope, callDetails, mainPage); }

// emit labels for the block start tags; other tags are left to the superclass
   @Override
   protected int emitNested(Item source, int eIndex, Vector list, Session sess)
    {
      String tag = source.getName();
      source.setIndex(eIndex);
      if (tag.equals(""))      // two items are issued, but three indices are used
       {
         Label head = new Label(PredictionResult.decode(""), tag, eIndex++, this);
         head.addUnique(this);
         list.addElement(head);
         list.addElement(new Label(AttemptStats.decodeText(""), "", eIndex++, this));
         eIndex++;
       }
      else if (tag.equals(""))
         eIndex++;
      else return super.emitNested(source, eIndex, list, sess);
      return eIndex;
    }
 }
