/*
 * Models a named node in a rule tree that is bound to a Section context, holds child variables and
 * property accesses, and may carry a cloned parent node. The constructor parses the node's name
 * into rules, then execute reacts to a numeric arglistIndex code (6, 9, 15 or 18) by updating the
 * declared, used and assigned flags. It adds Text messages to the resolver's current level and
 * Header entries to its options, and can hand container checks to the owning scope's
 * expandCallChain. Lookups such as resolveName, findNode, canAssign and getPrecedence try the
 * node's own members first, then the context, and, for resolveName, the parent. clone and
 * copyStateFrom copy the children, variables and parent chain, so copies can diverge without
 * sharing child objects.
 */
package org.garlavio.messages;

import java.util.Vector;

import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.filter.SourceScanner;
import org.garlavio.summary.IntRingBuffer;
import org.garlavio.format.text.Expression;
import org.garlavio.resolve.FunctionCallNode;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.ProcedureNode;
import org.garlavio.cache2.PropertyAccess;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.c.a.session.Variable;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Text;
import org.garlavio.settings.TutorSettings;

/**
 * Extends RuleNode with a Section context and a parent copy; most lookups fall back to the context
 * when the node's own members give no answer.
 */
public class TreeNode extends RuleNode implements Cloneable, SectionView
{
  
  /**
   * Enclosing section, fixed by the constructor; clone keeps the same reference, so clones share
   * it.
   */
  protected Section context;

  public static final String PREFIX_TAG = "";

  private String name;

  /**
   * Plain flag that starts false; only isFlagged and setFlagged touch it here.
   */
  protected boolean flagged;

  public static final String SUFFIX_TAG = "";

  public static final String SEPARATOR = "";

  /**
   * Ten entries that alternate between the two decoders; the constructor installs this shared
   * array as candidates, and copyDefaultTags hands out copies of it.
   */
  private static final String[] DEFAULT_TAGS = {
    AnswerResult.unscramble(""), IntRingBuffer.decode(""), AnswerResult.unscramble(""), IntRingBuffer.decode(""),
    AnswerResult.unscramble(""), IntRingBuffer.decode(""), AnswerResult.unscramble(""), IntRingBuffer.decode(""),
    AnswerResult.unscramble(""), IntRingBuffer.decode("")
    };

  /**
   * Ten empty entries, returned as the token names of every node of this type.
   */
  private static final String[] EMPTY_TAGS = {
    "", "", "", "", "",
    "", "", "", "", ""
    };

  public static final String OPEN_TAG = "";

  public static final String CLOSE_TAG = "";

  /* Create a new node for the given section.

     @param s The section that contains this node.
     @param name The name of the node in the tree.
     @param o The scope used to parse the node's variables.
     @param list The history used to parse the node's variables.
  */
  public TreeNode(Section s, String name, Scope o, HistoryList list)
  {
    // The superclass gets the context's description and the raw name; the name field itself stays
    // unset until setName or assignIndex runs.
    super(s.describe(), name);
    context = s;

    Section con;
    // A parent is taken from the enclosing section's cloneTemplate only when the context has a
    // parent section.
    if ((con = (Section) context.getParent()) != null)
      parent = con.cloneTemplate();

    candidates = DEFAULT_TAGS;
    category = defaultTypeName();
    flagged = false;
    // Parses the name into rules, using the scope and history that were passed in.
    initName(name, o, list);

    // Adds the context's labels 2 through 7, six values in that order, after the name has been
    // parsed.
    values.addElement(context.getLabel(2));
    values.addElement(context.getLabel(3));
    values.addElement(context.getLabel(4));
    values.addElement(context.getLabel(5));
    values.addElement(context.getLabel(6));
    values.addElement(context.getLabel(7));
    limit = 975;
  }

  @Override
  public SourceLocation evaluate(NodeStack treePath, HistoryList history, NodeTree resolve, String tag,
        int arglistIndex, int varIndex, boolean finished)
  {
    new Vector(5);
    return new SourceLocation(5, varIndex);
  }

  public boolean isFlagged()
  {
    return flagged;
  }

  public void setFlagged(boolean flagged)
  {
    this.flagged = flagged;
  }

  /**
   * Returns a copy, so callers can change their array without affecting the candidates shared by
   * all nodes.
   */
  public static final String[] copyDefaultTags()
  {
    return (String[]) DEFAULT_TAGS.clone();
  }

  /**
   * Splits the name into lines with the prefix parser, then parses rules starting at the context's
   * default index; the final false is passed straight to parseRules.
   */
  private void initName(String name, Scope o, HistoryList list)
  {
    lines = SourceScanner.parseWithPrefix(name);
    parseRules(context.defaultIndex(), o, list, false);
  }

  @Override
  protected String[] getTokenNames()
  {
    return EMPTY_TAGS;
  }

  @Override
  public String getName()
  {
    return name;
  }

  /**
   * Only children that have a same-described counterpart in other are copied; nested nodes recurse
   * only when both sides are TreeNodes, so a node child facing a plain variable is left unchanged.
   */
  public void copyStateFrom(TreeNode other)
  {

    // Copy all of the child variables for both nodes.
    int numChildren = children.size();

    // Each child is looked up in other by its describe() text, without creating a new variable
    // when none is found.
    for (int i = 0; i < numChildren; i++)
    {
      Variable v = ((AccessCheckedVariable) children.elementAt(i))
                                                  .getDelegate();
      AccessCheckedVariable p;

      if ((p = other.createIdentifier(false, v.describe())) != null)
      {
        Variable w = p.getDelegate();

        if (v instanceof TreeNode)
        {
          if (w instanceof TreeNode)
            ((TreeNode) v).copyStateFrom((TreeNode) w);
        }
        else
        // Special case for values.
        {
          // The value is cloned so that the two nodes do not end up holding the same Value object.
          Value cloneVal = (Value) w.getValue().clone();

          v.setValue(cloneVal);
        }
      }
    }

    // Also copy the parent variables.
    if (parent != null && other.getParent() != null)
      ((TreeNode) parent).copyStateFrom((TreeNode) other.getParent());

    // Set even when no child matched, so callers see this node as assigned after any copy.
    this.assigned = true;
  }

  @Override
  public String describe()
  {
    return name;
  }

  protected String defaultTypeName()
  {
    return IntRingBuffer.decode("");
  }

  @Override
  public String getTypeName()
  {
    return AnswerResult.unscramble("");
  }

  /**
   * This node is passed as the target, so the parsed variables attach to it.
   */
  public void addNamed(String indicatorName, Scope s, HistoryList h, int pos)
  {
    parseVariables(indicatorName, s, h, this, pos, false);
  }

  @Override
  public String getDisplayName()
  {
    return IntRingBuffer.decode("");
  }

  /**
   * Collects feedback for one step: messages go to resolve.currentLevel() and declaration headers
   * to resolve.getOptions(); the returned location tells the caller whether to go on.
   */
  @Override
  public SourceLocation execute(Session session, NodeTree resolve, String tag, int arglistIndex, int varIndex)
  {

    NodeStack treePath = session.getNodeStack();
    HistoryList history = session.getRegistry();
    Vector msgs = resolve.currentLevel();
    Vector declarations = resolve.getOptions();
    Scope o = (Scope) treePath.peek();

    // Index suffix used in the messages.
    String splice = new String(new StringBuilder(AnswerResult.unscramble("")).append(varIndex).append(IntRingBuffer.decode("")).toString());

    // No suffix without an index.
    if (varIndex == -1)
      splice = "";

    // Get the problem name for this node.
    String problemName = o.getRootScope().getOwner().getFunctionName();

    // Display the problem name of this node.
    String contextName = "";
    // The problem name is shown only when it differs from one decoded value; otherwise contextName
    // stays empty.
    if (!problemName.equals(AnswerResult.unscramble("")))
      contextName = IntRingBuffer.decode("") + problemName
            + AnswerResult.unscramble("");

    // splice carries the index, so for example varIndex 3 puts "3" between two decoded pieces, and
    // -1 gives no suffix. Codes other than 6, 9, 15 and 18 go straight to the final evaluate.
    switch (arglistIndex)
    {

      case 6:

        // A second declaration is an error: a code-93 message plus a Header for the node, and a -5
        // location that stops the caller.
        if (declared)
        {
          msgs.addElement(new Text(this, 93,
                new StringBuilder(IntRingBuffer.decode(""))
                .append(getQualifiedName())
                .append(AnswerResult.unscramble(""))
                .append(splice)
                .append(IntRingBuffer.decode("")).append(getQualifiedName())
                .append(AnswerResult.unscramble(""))
                .append(IntRingBuffer.decode("")).append(AnswerResult.unscramble("")).toString(), varIndex));

          declarations.addElement(new Header(
                getDisplayName(), getQualifiedName(), "", varIndex));

          return new SourceLocation(-5, varIndex, new StringValueType(""));
        }
        else
        {
          // Resets assignment and marks the node declared, which also marks the parent chain, and
          // used.
          clearAssigned();
          markDeclared();
          markUsed();

          String lastEval = "";

          // Container nodes name their context; leaf nodes add a debug dump only at feedback
          // levels 2 and 3.
          if (hasSubNodes())
          {
            lastEval += (IntRingBuffer.decode("")
                  + getContext().describe() + AnswerResult.unscramble(""));
          }
          else if ((TutorSettings.feedbackAmountLevel == 2) || (TutorSettings.feedbackAmountLevel == 3))
            lastEval += toDebugString(true);

          String contextRelation = "";

          // The extra relation text appears only at feedback level 1.
          if (TutorSettings.feedbackAmountLevel == 1)
            contextRelation = IntRingBuffer.decode("");

          String contextNode = AnswerResult.unscramble("") + getQualifiedName()
                + IntRingBuffer.decode("") + contextRelation
                + AnswerResult.unscramble("") + splice
                + IntRingBuffer.decode("") + contextName + lastEval
                + AnswerResult.unscramble("");

          msgs.addElement(new Text(this, arglistIndex, contextNode, varIndex));

          // If we're a container node, check in inherited values.
          if (hasSubNodes())
          {
            String inheritingTag = SourceScanner.rebuildHeader(tag);
            SourceLocation checkCount;

            if ((checkCount = o.getOwner().expandCallChain(session, resolve, inheritingTag, varIndex, false, true)).getLine()
                  != 5)
              return checkCount;
          }

          return evaluate(treePath, history, resolve, tag, arglistIndex, varIndex, true);
        }

      case 9:

        // Only a node that is declared and used can receive an assignment; otherwise the switch
        // breaks and the final evaluate runs.
        if (declared && used)
        {
          // Parse the assigned expression.
          String contextTag = SourceScanner.readNextWord(tag, 0);
          // The value text runs from just past the opening marker that follows the first word up
          // to the last closing marker; it is parsed as an expression in the current scope.
          int openIndex = tag.indexOf("", tag.indexOf(contextTag) + contextTag.length());
          int endIndex = tag.lastIndexOf("");
          String valueTag = tag.substring(openIndex + 1, endIndex);
          Expression expr = new Expression(valueTag, o);
          // Despite its name, lhs is the source of the assignment; its state is copied into this
          // node.
          Variable lhs = expr.getValue();

          // For container nodes, manually copy in all the values
          // of the source code node.
          if (lhs instanceof TreeNode)
          {
            copyStateFrom((TreeNode) lhs);

            msgs.addElement(new Text(this, arglistIndex, new StringBuilder(AnswerResult.unscramble(""))
                  .append(lhs.describe()).append(IntRingBuffer.decode(""))
                  .append(getQualifiedName()).append(AnswerResult.unscramble("")).append(splice).toString(), varIndex));

            return evaluate(treePath, history, resolve, tag, arglistIndex, varIndex, true);
          }
          else
          // Otherwise report an error.
          {
            // Assigning something that is not a node gives a code-93 error, a Header for the
            // source variable, and a -5 location.
            msgs.addElement(new Text(this, 93, new StringBuilder(IntRingBuffer.decode(""))
                  .append(lhs.describe())
                  .append(AnswerResult.unscramble(""))
                  .append(IntRingBuffer.decode(""))
                  .append(label)
                  .append(AnswerResult.unscramble(""))
                  .append(splice)
                  .append(IntRingBuffer.decode(""))
                  .append(lhs.describe())
                  .append(AnswerResult.unscramble(""))
                  .append(getContext().getName().toLowerCase())
                  .append(IntRingBuffer.decode("")).append(getContext().describe())
                  .append(AnswerResult.unscramble("")).append(IntRingBuffer.decode("")).toString(), varIndex));

            declarations.addElement(new Header(
                  lhs.getDisplayName(), lhs.getQualifiedName(), "", varIndex));

            return new SourceLocation(-5, varIndex, new StringValueType(""));
          }
        }
        else
          break;

      case 15:
        if (declared && used)
        {

          // Clearing used means a repeated code 15 on the same node adds no second message until
          // the node is marked used again.
          used = false;

          msgs.addElement(new Text(this, arglistIndex, new StringBuilder(AnswerResult.unscramble("")).append(getQualifiedName())
                .append(IntRingBuffer.decode(""))
                .append((hasMarkedChildren()) ? (AnswerResult.unscramble("")) :
                  (IntRingBuffer.decode("") + splice)).toString(), varIndex));

          // With indexed variables, a signature is built from the label's index in the word bank
          // and expanded through the owner's call chain; its result is ignored here.
          if (hasMarkedChildren())
          {
            String relName = ProcedureNode.formatSignature(this);
            int num = WordBank.indexOfWord(AnswerResult.unscramble(""), label);

            relName = IntRingBuffer.decode("") + num + AnswerResult.unscramble("") + relName + IntRingBuffer.decode("");

            o.getOwner().expandCallChain(
                  session, resolve, relName, varIndex, false, true);
          }

          break;
        }
        else
          break;

      // Unlike code 6, a repeat declaration here raises no error; the flags are simply reset and
      // marked again.
      case 18:

        clearAssigned();
        markDeclared();
        markUsed();

        String lastObs = "";

        if (hasSubNodes())
        {
          lastObs += (IntRingBuffer.decode("")
                + getContext().describe() + AnswerResult.unscramble(""));
        }
        else if ((TutorSettings.feedbackAmountLevel == 2) || (TutorSettings.feedbackAmountLevel == 3))
          lastObs += toDebugString(false);

        // This overwrites the problem-name text built earlier, so only SyntaxErrorMessages
        // contexts get extra text here.
        contextName = (((getContext() instanceof SyntaxErrorMessages) ? IntRingBuffer.decode("") : ""));

        // Uses the superclass's name field, not this class's name field.
        msgs.addElement(new Text(this, arglistIndex, IntRingBuffer.decode("") + super.name + AnswerResult.unscramble("")
          + contextName + splice
          + AnswerResult.unscramble("") + lastObs + IntRingBuffer.decode(""), varIndex));

        if (hasSubNodes())
        {
          // The tag is read as two words followed by a bracketed body; the second word and the
          // trimmed body are joined into the tag that is passed down the call chain.
          String firstToken = SourceScanner.readNextWord(tag, 0);
          int afterFirst = tag.indexOf(firstToken) + firstToken.length();
          String secondToken = SourceScanner.readNextWord(tag, afterFirst);
          int openIndex = tag.indexOf("", tag.indexOf(secondToken, afterFirst) + secondToken.length());
          String body = tag.substring(openIndex + 1, tag.lastIndexOf("")).trim();

          String inheritedTag = secondToken + "" + body;

          SourceLocation checkCount;

          if ((checkCount = o.getOwner().expandCallChain(session, resolve, inheritedTag, varIndex, false, true)).getLine() != 5)
            return checkCount;
        }
    }

    return evaluate(treePath, history, resolve, tag, arglistIndex, varIndex, true);

  }

  public String describe2()
  {
    // The label's position in the word bank, attached to a decoded prefix.
    int num = WordBank.indexOfWord(IntRingBuffer.decode(""), label);
    return new StringBuilder(AnswerResult.unscramble("")).append(num).append("").toString();
  }

  public String getShortName()
  {
    return name;
  }

  /**
   * A result of 0 means nothing was found; the order is own members, then context, then parent.
   */
  @Override
  public int resolveName(String label, String dom)
  {

    // One label value looks up a literal and returns its position; the two other accepted values
    // look up an identifier and return its precedence.
    if (label.equals(IntRingBuffer.decode("")))
    {
      PropertyAccess p = createLiteral(true, dom);

      if (p != null)
        return p.getPosition();
    }
    else
    {
      AccessCheckedVariable c;

      if ((label.equals("") || label.equals(AnswerResult.unscramble("")))
            && (c = super.createIdentifier(true, dom)) != null)
        return getPrecedence(c);
    }

    // If nothing found in first stage, check context.
    int errorBest = context.resolveName(label, dom);

    // Any non-zero answer from the context wins over the parent.
    if (errorBest != 0)
      return errorBest;

    // Then try the parent node.
    int inherited;
    // A parent hit is combined with the context's error count through pickLevel rather than being
    // returned directly.
    if (parent != null && (inherited = parent.resolveName(label, dom)) != 0)
      return pickLevel(
            context.getErrorCount(), inherited);

    return 0;
  }

  @Override
  public void addNodes(Vector stubs, Scope s, String prob, String tag2, int index)
  {
    // Only two problem names, matched case-insensitively, produce a stub; any other problem adds
    // nothing.
    if (!prob.equalsIgnoreCase(AnswerResult.unscramble(""))
        && !prob.equalsIgnoreCase(""))
      return;

    // The key starts with the superclass name; the expression text is cut from just after the
    // first closing marker up to the last right marker and then trimmed.
    String compressedKey = new StringBuilder(String.valueOf(super.name))
          .append(IntRingBuffer.decode("")).toString();
    int lastLeft = tag2.indexOf("");
    int closingIndex = tag2.indexOf(AnswerResult.unscramble(""), lastLeft + 1);

    int nodeIndex = closingIndex + 1;
    int lastRight = tag2.lastIndexOf(IntRingBuffer.decode(""));

    String expStr = tag2.substring(nodeIndex, lastRight).trim();

    Expression exp = null;

    // With no expression, the key is just the description and the stub gets no dependencies.
    if (expStr.equals(""))
    {
      compressedKey += describe() + "";
    }
    else
    {
      exp = new Expression(expStr, s);
      compressedKey += (describe() + AnswerResult.unscramble("") + exp
            .getText() + IntRingBuffer.decode(""));
    }

    // The stub keeps the full tag, the index, and this node as owner, and it also records the
    // context section.
    Label stub = new Label(compressedKey, tag2, index, this);

    stub.setSection(context);
    stub.setNode(this);

    // Stub stores the dependencies of the expression.
    if (exp != null)
      stub.setDependencies(exp.getAllChildren());

    // The stub is added before its context is set; because the vector holds the same object, the
    // stub still ends up with the context.
    stubs.add(stub);

    // The stub's context relevant for error detection.
    FunctionCallNode con = new FunctionCallNode(
          SourceScanner.rebuildHeader(tag2), "", s, context.describe(),
          this, context);

    // The error-detection context is built from the rebuilt header, the scope, and the context's
    // description.
    stub.setContext(con);

  }

  @Override
  public int getErrorCount()
  {
    // Error counts come only from the context.
    return context.getErrorCount();
  }

  void assignIndex(int index)
  {
    // After assignRandomValue runs, the name takes the label's value.
    assignRandomValue(index);

    // Every ancestor along the parent chain is then given this label too.
    name = label;

    // Propagate this node's name to its ancestors.
    for (TreeNode ancestor = (TreeNode) parent; ancestor != null; ancestor = (TreeNode) ancestor.parent)
      ancestor.label = label;

    // Each child's qualifier is rebuilt around the new label; node children and value children get
    // their qualifier the same way here.
    for (int i = 0, nc = children.size(); i < nc; ++i)
    {
      Variable v = ((AccessCheckedVariable) children.elementAt(i)).getDelegate();

      if (v instanceof TreeNode)
        v.setQualifier(
            new StringBuilder(AnswerResult.unscramble("")).append(label)
            .append(IntRingBuffer.decode("")).toString());
      else
      // The name of any extracted values will be modified.
        v.setQualifier(
              new StringBuilder(AnswerResult.unscramble("")).append(label)
              .append(IntRingBuffer.decode("")).toString());
    }
  }

  public Vector childNodes()
  {
    int numChildren = children.size();
    // Holds only children whose delegate is a TreeNode; it starts with capacity 2 and grows one
    // slot at a time.
    Vector childNodes = new Vector(2, 1);

    for (int i = 0; i < numChildren; i++)
    {
      Variable v = ((AccessCheckedVariable) children.elementAt(i))
                                                .getDelegate();

      if (v instanceof TreeNode)
        childNodes.addElement(v);
    }

    return childNodes;
  }

  /* Copies the node together with its children, variables and parent. */
  @Override
  public Object clone()
  {

    // Clone the node itself.
    TreeNode clonedNode = (TreeNode) super.clone();

    // Clone the child nodes.
    int numChildren = children.size();

    // The superclass clone is shallow, so the children and variables vectors are replaced: each
    // child is cloned, each property access is rebound to the copy with withTarget, and the parent
    // is cloned as well.
    clonedNode.children = (Vector) children.clone();
    for (int i = 0; i < numChildren; i++)
      clonedNode.children.setElementAt(
          ((AccessCheckedVariable) children.elementAt(i)).clone(), i);

    int numVars = variables.size();

    clonedNode.variables = (Vector) variables.clone();
    for (int i = 0; i < numVars; i++)
      clonedNode.variables.setElementAt(
          ((PropertyAccess) variables.elementAt(i)).withTarget(clonedNode), i);

    // Clone parent variables, if any.
    if (parent != null)
      clonedNode.parent = (TreeNode) parent.clone();

    // The context is not replaced, so the copy still points at the original section.
    return clonedNode;

  }

  @Override
  public void markDeclared()
  {
    super.markDeclared();
    // Declaring releases the children and walks up the parent chain, so every ancestor is declared
    // too.
    releaseChildren();

    if (parent != null)
      parent.markDeclared();
  }
  
  @Override
  public int getIndex()
  {
    // The index comes from the context, not from the node.
    return context.getIndex();
  }

  @Override
  public boolean hasSubNodes()
  {
    // A node counts as a container when any property access is optional; with no variables it does
    // not.
    for (int i = 0; i < variables.size(); ++i)
    {
      if (((PropertyAccess) variables.get(i)).isOptional())
        return true;
    }

    return false;
  }

  @Override
  public AccessCheckedVariable createIdentifier(boolean created, String name)
  {
    // Always also searches the section, because checkRep is true.
    return findNode(created, name, true);
  }

  @Override
  public void printSummary()
  {
    // Prints the label, then asks each child's delegate to print its own summary, depth first.
    System.out.println(new StringBuilder(AnswerResult.unscramble("")).append(label).toString());

    int numFields = children.size();

    for (int i = 0; i < numFields; i++)
      ((AccessCheckedVariable) children.elementAt(i)).getDelegate()
            .printSummary();
  }

  @Override
  public boolean hasMarkedChildren()
  {
    // True as soon as one property access is indexed; this drives the message tail and the
    // call-chain expansion for code 15.
    for (int i = 0; i < variables.size(); ++i)
    {
      if (((PropertyAccess) variables.get(i)).isIndexed())
      {
        return true;
      }
    }

    return false;
  }

  @Override
  public boolean canAssign(String name, String domain)
  {
    boolean inherited;
    // A true answer from the superclass is final; otherwise the context decides.
    if ((inherited = super.canAssign(name, domain)) == true)
      return inherited;
    return (context.canAssign(name, domain));
  }

  @Override
  public int getPrecedence(Target t)
  {
    int errorBest;

    // A non-zero precedence from the superclass wins; 0 falls back to the context.
    if ((errorBest = super.getPrecedence(t)) != 0)
      return errorBest;
    return context.getPrecedence(t);
  }

  @Override
  public Section getContext()
  {
    return context;
  }

  @Override
  public Vector getChildNodes()
  {
    // Same filter as childNodes: only children that delegate to a TreeNode, taken in child order.
    Vector nodes = new Vector(children.size());
    int numChildren = children.size();

    for (int i = 0; i < numChildren; ++i)
    {

      AccessCheckedVariable child;
      child = (AccessCheckedVariable) children.elementAt(i);

      if (child.getDelegate() instanceof TreeNode)
        nodes.add(child.getDelegate());
    }

    return nodes;
  }

  /* Retrieves a handle to a child or other variable specified by the
     variable's common name, such as "x" or "y."
  */
  public AccessCheckedVariable findNode(boolean created, String name, boolean checkRep)
  {

    // Looks in the node's own variables first; the section is searched only when checkRep is set,
    // using findChildStrict with false as its last argument. It returns null when neither has the
    // name.
    AccessCheckedVariable targetNode;

    // Search through node's private variables.
    if ((targetNode = super.createIdentifier(created, name)) != null)
      return targetNode;

    if (checkRep)
    {

      // Search through the section.
      if ((targetNode = context.findChildStrict(created, name, false)) != null)
            return targetNode;
    }

    // No variable found.
    return null;

  }

  public void setName(String name2)
  {

    // Unlike assignIndex, child qualifiers here are rebuilt from the new name, not from the label.
    this.name = name2;

    int numChildren = children.size();

    for (int i = 0; i < numChildren; ++i)
    {
      Variable v = ((AccessCheckedVariable) children.elementAt(i))
                                                  .getDelegate();

      if (v instanceof TreeNode)
        v.setQualifier(
              IntRingBuffer.decode("") + name + AnswerResult.unscramble(""));
      else
      // The name of any extracted values will be modified.
        v.setQualifier(
              IntRingBuffer.decode("") + name + AnswerResult.unscramble(""));
    }
  }

  @Override
  public String getQualifiedName()
  {
    // When name and label differ, the label is appended between two markers: name "a" with label
    // "b" gives "a", a marker, "b", and a closing marker.
    if (name.equals(label))
      return(name);
    else
      return(name + IntRingBuffer.decode("") + label +
            AnswerResult.unscramble(""));

  }

}
