/*
 * Checks a whole program as a function definition named Program. declare sorts checkpoints into
 * enum declarations, class headers and nested function definitions, each with its own reference
 * object, skips two labels, and leaves the rest to the parent. emitNode expands each kind into the
 * shared element list, and compileNode handles the program's start and end labels by saving and
 * restoring a deep copy of the scope on the session history. evaluate turns the negative depths
 * -5, -10 and -15 into a closing text item and depth 0. getFunctions returns the function
 * definitions collected in pending.
 */
package org.garlavio.checker.function;

import java.util.Vector;
import org.garlavio.arrayaccess.member.ClassMemberError;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.cache2.TextParser;
import org.garlavio.calc.operator.ui.DialogFactory;
import org.garlavio.format.ComponentFactory;
import org.garlavio.input.view.Token;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.text.TextUtil;

/**
   Checks syntax for first program entry box.
   Presently, compiles formal parameters as prestatements, which also gets them into the symbol table.
*/
public class ProgramCompiler extends FunctionDefinition
  {
  public static final int MAX_SIZE = 2300;
  public static final String PROGRAM_NAME = "Program";
  private static final String [] errorMessages =
     { "Syntax Error: Program does not contain the function main()"};

  /**
   * Builds a program with no scope and prints the elements it collects.
   */
  public static void main(String[] argv)
    { ProgramCompiler p = new ProgramCompiler(null,new EntryCache(),"");
      Vector<Element> v = new Vector<Element>(2,1);
      p.collect(v,new Session(""));
      TextUtil.printBlock(DialogFactory.decodeString(""),v);
    }
  public String [] getOptions()
    { return ComponentFactory.getDefault().identityNames(errorMessages); }

  public static final String MISSING_MAIN_ERROR = "Syntax Error: Program does not contain the function main()";

  /**
   * Records the missing main() error twice: as a text item on the current frame and as a mark with
   * MISSING_MAIN_ERROR at the given line.
   */
  protected void reportMissingMain(String label,int lineNumber,DocumentModel doc)
    { Vector stack = doc.currentFrame();
      Vector<Element> marks = doc.getMarks();
      stack.addElement(new TextItem(this,45,Token.decode(""),lineNumber));
      marks.addElement(new Element(getTitle(),PROGRAM_NAME,MISSING_MAIN_ERROR,lineNumber));
      }

protected String getOutputName()
  { return DialogFactory.decodeString(""); }

  public ProgramCompiler(Scope look,EntryCache ant,String label)
  { super(look,ant,label);
    // Replaces the label given to the constructor, so getTitle and the mark elements use Program.
    name = PROGRAM_NAME;}
protected Outcome compileNode(Checkpoint c, Session session, DocumentModel doc, boolean depth)
  { Outcome outcome;
    Vector stack = doc.currentFrame();
    String name = c.getName();
    int lineNumber = c.getIndex();
    HistoryStack histry = session.getHistory();
    if (name.equals(""))
      { // Save a copy of the scope for the program's end
        // The deep copy is pushed at the start and popped at the end label, so a start must come
        // before its end or the pop has nothing of its own to remove.
        histry.pushEntry(scope.deepCopy());
        stack.addElement(new TextItem(this,45, Token.decode(""),-1));
        outcome = processText(session, doc, getOutputName(),lineNumber,depth,true);
        return outcome;
        }
    else
    if (name.equals(""))
      { histry.pop();
        stack.addElement(new TextItem(this,51,DialogFactory.decodeString(""), lineNumber));
        // The end label returns depth 0, which stops the block loop in evaluate.
        return new Outcome(0);
        }
    else
        {
        // Enum and class headers are compiled elsewhere, so here they just return depth 5 and
        // evaluation goes on.
        if (TextParser.isEnumDeclaration(name,0) ||
            TextParser.isClassHeader(name,0))
          return new Outcome(5);
        if (TextParser.isDeclaration(name,0) && name.endsWith(""))
          return compileNode(new Checkpoint(""),session,doc,depth);
        return super.compileNode(c,session,doc,depth);
        }
    }
  /**
    Adds a closing message that depends on how the program body ended.
  */
public Outcome evaluate(Session session,
   			DocumentModel doc, boolean depth)
 { Outcome outcome = super.evaluate(session, doc, depth);
   Vector stack = doc.currentFrame();
   doc.getMarks();
   int lineNumber = 0;
   // Only the three negative depths are rewritten; any other result passes through unchanged.
   switch (outcome.getDepth())
   { case -5:
       lineNumber = outcome.getLineNumber();
       stack.addElement(new TextItem(this,51,Token.decode(""),lineNumber));
       return new Outcome(0);
     case -10:
     // For -10 and -15 the line comes from the last text item on the frame, so the frame must be
     // non-empty or lastElement throws NoSuchElementException.
     lineNumber = ((TextItem)stack.lastElement()).getDepth();
     stack.addElement(new TextItem(this,51,DialogFactory.decodeString(""),lineNumber));
     return new Outcome(0);
     case -15:
     lineNumber = ((TextItem)stack.lastElement()).getDepth();
     stack.addElement(new TextItem(this,51,Token.decode(""),lineNumber));
     return new Outcome(0);
     default:
    return outcome;
    }
      }

  /**
    Attaches a declaration object to each checkpoint of the program.
  */
protected void declare(Checkpoint term,EntryCache points)
  { String name = term.getName();
    // These two labels get no reference object, and emitNode handles them through the inherited
    // path.
    if (name.equals("") ||
        name.equals(""))
      return;
    if (TextParser.isEnumDeclaration(name,0))
      { term.setReference(new ClassMemberError(name,scope,points));
        return;
        }
    else
    if (TextParser.isClassHeader(name,0))
       {term.setReference(new Statement2(name,scope,points));
       return;
       }
    else
    if (TextParser.isDeclaration(name,0) && name.endsWith(""))
      { FunctionDefinition f = new FunctionDefinition(scope,points,name);
        // Each function definition gets a copy of the program's scope and goes into pending, which
        // is where getFunctions later finds it.
        f.setNode(scope.copy());
        pending.addElement(f);
        term.setReference(f);
        return;
        }
    else
    super.declare(term,points);
   }
public String getTitle()
  { return PROGRAM_NAME; }
  /**
    Adds the compiled checkpoints of each declaration to the list.
  */
protected int emitNode(Checkpoint data, int current, Vector<Element> list, Session session)
  {
  String name = data.getName();
  data.setIndex(current);
  if (TextParser.isEnumDeclaration(name,0))
    { ClassMemberError space = (ClassMemberError)data.getReference();
      // The starting index passed is one past the current list size, matching the 1-based
      // numbering used by collect.
      space.parseInto(list, scope, DialogFactory.decodeString(""), "", list.size()+1);
      // Advances past every element the declaration added, so the next checkpoint continues the
      // sequence.
      current += space.getChildCount();
      return current;
      }
  if (TextParser.isClassHeader(name,0))
    {Statement2 class1 = (Statement2)data.getReference();
     class1.parseInto(list,scope, Token.decode(""), "",list.size()+1);
     current += class1.getChildCount();
     return current;
     }
  if (TextParser.isDeclaration(name,0) && name.endsWith(""))
    {FunctionDefinition f = (FunctionDefinition)data.getReference();
     f.collect(list,session);
     current += f.getChildCount();
     return current;
     }
  return super.emitNode(data,current,list,session);
  }
public Vector<FunctionDefinition> getFunctions()
 { Vector<FunctionDefinition> result = new Vector<FunctionDefinition>(2,1);
   int i = 0;
   for (int len = pending.size();i < len; i++)
     if (pending.elementAt(i) instanceof FunctionDefinition)
     result.addElement((FunctionDefinition)pending.elementAt(i));
    return result;
    }
}
