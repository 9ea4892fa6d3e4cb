/*
 * Runs a block's checkpoints either all in one pass or one checkpoint per call, keeping stepping
 * progress in a Tracker on the session's pending stack. The constructor declares every child,
 * turning checkpoints whose label has the nested-statement prefix into ThrowStatement objects that
 * are kept in `pending` and attached as the checkpoint's reference. collect numbers the children
 * into a shared element list, and compileNode and emitNode hand prefixed checkpoints to their
 * attached statement, so nested blocks evaluate and number themselves recursively. An outcome
 * depth of zero or less stops evaluation and is handed up to the enclosing block's tracker.
 */
package org.garlavio.checker.function;

import java.util.Stack;
import java.util.Vector;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.Tracker;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.groups.GroupIndex;
import org.garlavio.model.Element;
import org.garlavio.net.client.ProtocolClient;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.parsons.support.TutorSettings;

public class BlockCompiler extends StatementParser
  {
  /**
   * Nested statements made by declare, in child order; each one is also the reference of its
   * checkpoint, which is how compileNode and emitNode find it later.
   */
  protected Vector<StatementParser> pending = new Vector<StatementParser>(5);
   /**
    Evaluates the checkpoints of the block; when stepping, one checkpoint per call.
  */
public Outcome evaluate(Session session,DocumentModel doc,boolean step)
  { Stack<Tracker> keeper = session.getPending();
    Outcome o = new Outcome(5);
    int nodes = children.size();
    Checkpoint node;
    if (step)
       { Tracker tracker = null;
         // If this block's tracker is not on top, this is the first step into the block and a
         // fresh tracker is pushed; otherwise the step resumes the tracker already on top.
         if (keeper.empty() || ((Tracker)keeper.peek()).getModel() != this)
           {tracker = new Tracker(this);
            keeper.push(tracker);
            }
            else
            tracker = (Tracker)keeper.peek();
         // The tracker's limit can be lowered by a nested block (see the setLimit calls below), so
         // a stop inside a child also ends this block on its next step.
         o = new Outcome(tracker.getLimit());
         // A depth of zero or less ends the evaluation
         if (o.getDepth() <= 0)
           { // pass offending depth out
             keeper.pop();
             if (!keeper.empty())
                ( (Tracker)keeper.peek()).setLimit(o.getDepth());
             return o;
             }
         int count = tracker.getCount();
         // Once every child has run, the tracker is popped and the enclosing block is stepped at
         // once, so a single step call still advances; with no enclosing block the result has
         // depth 0.
         if (count >= nodes)
            {keeper.pop();
             if (!keeper.empty())
                return ( (Tracker)keeper.peek()).getModel().evaluate(session,doc,true);
             return new Outcome(0);
             }
          node = (Checkpoint)children.elementAt(count);
          // The count is advanced before compiling, so the next call moves to the next child even
          // if this one stops evaluation.
          tracker.increment();
          o = compileNode(node,session,doc,step);
          // A child that ends evaluation pops this block and passes its depth to the parent's
          // limit, which the parent checks at the start of its next step.
          if (o.getDepth() <= 0)
            { keeper.pop();
              if (!keeper.empty())
                 ( (Tracker)keeper.peek()).setLimit(o.getDepth());
              }
            return o;
            }
       else
       for (int i = 0;i < nodes && o.getDepth() > 0;i++)
          {node = (Checkpoint)children.elementAt(i);
           o = compileNode(node,session,doc,step);
           if (TutorSettings.debugFlag)  
             System.out.println(GroupIndex.xorChars("")+node.getName()+ProtocolClient.decode("")+o+GroupIndex.xorChars("")+getClass().getName() );
            }
        return o;
     }
protected void declare(Checkpoint data, EntryCache ledger)
  {
  String lbl = data.getName();
  // Only labels with this prefix become nested statements; all others go to the inherited declare.
  if (lbl.startsWith(""))
    {ThrowStatement s = new ThrowStatement(scope,ledger,lbl);
     pending.addElement(s);
     data.setReference(s);
     return;
     }
  super.declare(data,ledger);
  }
  public BlockCompiler(Scope look,EntryCache ledger,String tlbl)
     { super(look,ledger,tlbl);
       int i = 0;
       for (int len = children.size();i < len; i++)
          declare((Checkpoint)children.elementAt(i),ledger);
       }

  /**
    Numbers the checkpoints of the block and adds them to the list.
  */
public void collect(Vector x, Session session)
  {depthLevel = x.size()+1;
   int y = depthLevel;
   int len = children.size();
   int i = 0;
   for (;i < len;i++)
     {Checkpoint stm = (Checkpoint)children.elementAt(i);
      // emitNode returns the next free index, so a nested block advances y by all the elements it
      // added.
      y = emitNode(stm,y,x,session);
     }
  // kind holds how many elements this block added; if the list grew from 3 to 8, kind is 8 - 4 + 1
  // = 5.
  kind = x.size()-depthLevel+1;
  }
public String getTitle()
  { return ProtocolClient.decode(""); }
  /**
    Nested statements evaluate themselves; other
    statements are handled by general routine.
  */
protected Outcome compileNode(Checkpoint s,Session session, DocumentModel doc, boolean step)
  { if (s.getName().startsWith(""))
      { StatementParser ref = (StatementParser)s.getReference();
         // The reference was attached by declare, so a prefixed checkpoint reaching this point
         // must have gone through the constructor.
         return ref.evaluate(session,doc,step); }
    return super.compileNode(s,session,doc,step);
    }
protected BlockCompiler(String uuid)
  {super(uuid); }
protected int emitNode(Checkpoint data, int current, Vector<Element> list, Session session)
  {
  String name = data.getName();
  // The checkpoint's index is set before delegating, so nested statements and plain checkpoints
  // are both numbered.
  data.setIndex(current);
  if (name.startsWith(""))
    {StatementParser  p = (StatementParser)data.getReference();
     p.collect(list,session);
     // Skips current past all elements the nested statement added, keeping the indexes of later
     // siblings in sequence.
     current += p.getChildCount();
     return current;
     }
  return super.emitNode(data,current,list,session);
  }
  public static void main(String [] argv)
    {
    }
  }
