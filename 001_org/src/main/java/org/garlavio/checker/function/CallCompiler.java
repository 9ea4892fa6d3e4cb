/*
 * Adds parameter handling to the base compilation of a call checkpoint. After the inherited
 * compileNode succeeds with depth 5, a checkpoint with the matching label adds text items to the
 * document's current frame for the call's entries. For each leaf sub-frame of the current node it
 * also builds a generated statement and evaluates it through processText. If the parent frame is a
 * leaf, one more statement is built and evaluated against it. The first evaluation with a depth
 * other than 5 is returned at once, skipping the rest; formatReference turns a frame's structure
 * definition into a reference string using a TextCatalog index.
 */
package org.garlavio.checker.function;

import org.demo.StringDecoder;
import java.util.Vector;
import org.garlavio.arrayaccess.member.ContainerNode;
import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.format.ComponentFactory;
import org.garlavio.input.view.Cell;
import org.garlavio.model.TextItem;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.services.TopicLoader;

public class CallCompiler extends BaseCompiler {

protected String getIndent()

  { return ""; }

public static void main(String[] argv)
  {
  }

public String getLabel()
   { return StringDecoder.decode(""); }

/**
 * Reports this compiler as terminal.
 */
public boolean isTerminal()
  { return true; }
  /**
    On the call checkpoint, reports each parameter binding and evaluates it.
  */
protected Outcome compileNode(Checkpoint c, Session session, DocumentModel doc, boolean step)
  {
  Outcome outcome = super.compileNode(c, session, doc, step);
  // Depth 5 is the only result that continues to parameter binding; any other depth from the base
  // step is returned unchanged.
  if (outcome.getDepth() != 5)
    return outcome;
  String label = c.getName();
  boolean potential = label.equals("");
  if (potential)
    { Vector stack = doc.currentFrame();
      // The index set during numbering serves as the line for every text item and evaluation
      // below.
      int lineNumber = c.getIndex();
      String name = current.getResolvedName();
      int count = current.getEntryCount();
      // Entries produce text only when there is at least one; a single entry and several entries
      // put the joined entries and the name in different orders.
      if (count > 0)
        { String begin = Cell.decode("");
          if (count == 1)
            stack.addElement(new TextItem(this,45,(new StringBuilder(String.valueOf(begin))).append(StringDecoder.decode("")).append(current.joinEntries()).append(Cell.decode("")).append(name).append(StringDecoder.decode("")).toString(),lineNumber));
          else
            stack.addElement(new TextItem(this,45,(new StringBuilder(String.valueOf(begin))).append(Cell.decode("")).append(name).append(StringDecoder.decode("")).append(current.joinEntries()).append(Cell.decode("")).toString(),lineNumber));
          // Assumes current is a FrameNode; the cast fails with a ClassCastException otherwise.
          Vector v = ((FrameNode)current).getSubFrames();
          int i = 0;
          for (int len = v.size(); i < len; i++)
            { FrameNode field = (FrameNode)v.elementAt(i);
              // Only leaf sub-frames get a text item and an evaluated statement; other sub-frames
              // are passed over.
              if (field.isLeaf())
                { String addr = (new StringBuilder(StringDecoder.decode(""))).append(field.getResolvedName()).append(Cell.decode("")).append(field.getStructureDef().getBaseName().toLowerCase()).append(StringDecoder.decode("")).append(field.getStructureDef().getResolvedName()).append(Cell.decode("")).toString();
                  stack.addElement(new TextItem(this,45,addr,lineNumber));
                  String term = formatReference(field);
                  // Numeric indexes from TextCatalog are spliced into the generated text, first
                  // for the field and then for the call's name.
                  int val = TextCatalog.indexIn(StringDecoder.decode(""), field.getResolvedName());
                  term = (new StringBuilder(Cell.decode(""))).append(val).append(StringDecoder.decode("")).append(term).append(Cell.decode("")).toString();
                  val = TextCatalog.indexIn(StringDecoder.decode(""), name);
                  String rhs = (new StringBuilder(Cell.decode(""))).append(val).append(StringDecoder.decode("")).append(term).toString();
                  // Each binding is evaluated on its own; a result other than depth 5 returns at
                  // once and leaves the later fields unprocessed.
                  outcome = processText(session, doc, rhs, lineNumber, false, true);
                  if (outcome.getDepth() != 5)
                    return outcome;
                  }
            }

          }
      // A null parent or a non-leaf parent skips this last statement, and the outcome from the
      // earlier steps is returned.
      FrameNode f = (FrameNode)current.getParent();
      if (f != null && f.isLeaf())
        { String stmt = (new StringBuilder(Cell.decode(""))).append((current.getStructureDef()).getBaseName().toLowerCase()).append(StringDecoder.decode("")).append((current.getStructureDef()).getResolvedName()).append(Cell.decode("")).append(name).append(StringDecoder.decode("")).append((f.getStructureDef()).getResolvedName()).append(Cell.decode("")).append((f.getStructureDef()).getResolvedName()).append(StringDecoder.decode("")).toString();
          stack.addElement(new TextItem(this,45,stmt,lineNumber));
          String addr = formatReference(f);
          int id = TextCatalog.indexIn(Cell.decode(""), name);
          addr = (new StringBuilder(StringDecoder.decode(""))).append(id).append(Cell.decode("")).append(addr).append(StringDecoder.decode("")).toString();
          outcome = processText(session, doc, addr, lineNumber, false, true);
          if (outcome.getDepth() != 5)
            return outcome;
          }
      }
  return outcome;
  }


public CallCompiler(Scope s, EntryCache points, String label, ContainerNode current, boolean assume, int level)
  { super(s,points,label,current, assume,level); }
/**
 * Static and stateless: it looks up the index of the structure's resolved name under its base name
 * and wraps that number in text.
 */
public static String formatReference(FrameNode l)
  { Statement2 l2 = l.getStructureDef();
    String name = l2.getBaseName();
    String resolved = l2.getResolvedName();
    int val = TextCatalog.indexIn(name,resolved);
    return (new StringBuilder(Cell.decode(""))).append(val).append(StringDecoder.decode("")).toString();
  }
protected void setSymbol(Statement2 name)
  { this.name = ComponentFactory.getDefault().normalizeName(name.getResolvedName());
  }
  }
