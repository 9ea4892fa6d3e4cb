/*
 * Wraps a frame node behind a display path so the wrapper can stand in for it during evaluation
 * and parsing; most query methods forward to the wrapped root when one is set and return a fixed
 * default when it is not. evaluate dispatches on an operation code, using the inherited enabled
 * and marked flags to enforce an order of operations, and appends explanatory text items to the
 * document's current frame and error elements to its mark list. Before a new target is accepted,
 * buildSegment or resolveMember compares the structure declared under this node's name with the
 * supplied one. They accept an exact match or one ancestor direction, and reject the other
 * direction or unrelated structures. Successful handled steps end with a depth 5 outcome and
 * failures with depth -5 plus an error text; code 18 relies on that value to decide whether to
 * continue.
 */
package org.garlavio.compiler.eval;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.BaseCompiler;
import org.garlavio.arrayaccess.member.ExtendedNode;
import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.MemberAccess;
import org.garlavio.arrayaccess.member.MemberRef;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.layout.TemplateParser;
import org.garlavio.lookup.FunctionRef;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.TextParser;
import org.garlavio.groups.PatternScorer;

/**
 * The inherited name holds the structure name used to look up the declared structure, while path
 * is the label shown in messages; root stays null until the first constructor, setTarget, or a
 * successful code 9 or 18 evaluation supplies it.
 */
public class ProxyNode extends IncludeNode implements ExtendedNode {
  /**
   * Returned by getBaseNames; filled in the static initializer at the end of the class.
   */
  private static final String[] BASE_NAMES;
  
  public static final String EMPTY = "";
  
  /**
   * The wrapped node; the forwarding queries check it for null, but clone, getTarget, the default
   * evaluate branch, parseInto's delegating and declaration branches and the structure comparisons
   * dereference it and so need it set.
   */
  private FrameNode root;
  
  /**
   * Label for the wrapped target; the first constructor takes it from the target's resolved name,
   * and getTarget writes it back onto the root as its name.
   */
  private String path;
  
  public static final String SEPARATOR = "";
  
  public static final String SUFFIX = "";
  
  /**
   * Twelve entries assigned to the inherited candidates field by resolve(int) before the
   * superclass resolution runs.
   */
  private static final String[] CANDIDATES;
  
  @Override
  public String getTitle() {
    return PatternScorer.xorDecode("");
  }
  
  /**
   * Checks that the structure named in the source text fits the structure this node was declared
   * with, and explains the result either way. declared comes from the catalog by this node's name;
   * given comes from a key that buildKey builds from the word after the first delimiter. Equal
   * resolved names, or given being an ancestor of declared, are accepted: an item under the
   * caller's code is added and null is returned so the caller continues. Otherwise an error item
   * with code 93 is added, the root is marked and a depth -5 outcome is returned.
   */
  private Outcome buildSegment(Vector messages, Vector marks, String source, int code, int line, String lineText, String action, boolean assigning) {
    Statement2 declared = TextCatalog.findAnyEntry(this.name);
    Statement2 given = TextCatalog.findEntryForKey(buildKey(TextParser.readWord(source, source.indexOf("", 0) + 1)));
    // Needs a root, since getStructureDef returns null without one; lower-casing lets the base
    // name be compared and spliced into running text.
    String baseName = getStructureDef().getBaseName().toLowerCase();
    String kindWord = StringDecoder.decode("");
    // The wording switches only for one particular base name; it is later capitalised through
    // charAt(0), so it must not be empty.
    if (baseName.equals(PatternScorer.xorDecode("")))
      kindWord = StringDecoder.decode(""); 
    if (declared.getResolvedName().equals(given.getResolvedName())) {
      String prefix = "";
      // With assigning true (codes 6 and 21) the message gains a leading sentence about the
      // assignment itself; code 18 passes false and gets only the comparison text.
      if (assigning) {
        prefix = action + PatternScorer.xorDecode("") + this.path + StringDecoder.decode("")
            + PatternScorer.xorDecode("") + baseName
            + StringDecoder.decode("") + declared.getResolvedName()
            + PatternScorer.xorDecode("") + lineText
            + StringDecoder.decode("");
      } 
      String text = prefix + Character.toUpperCase(kindWord.charAt(0)) + kindWord.substring(1)
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + given.getResolvedName()
          + PatternScorer.xorDecode("") + this.path
          + StringDecoder.decode("");
      String message;
      // The assigning branch already placed the line text in its prefix, so only the other branch
      // appends it here.
      if (assigning) {
        message = text + PatternScorer.xorDecode("");
      } else {
        message = text + lineText;
      } 
      messages.addElement(new TextItem(this, code, message, line));
      // Null means success; callers stop only on a non-null result.
      return null;
    } 
    // declared being an ancestor of given is rejected, and the root rather than this proxy is
    // marked, so the error points at the wrapped node.
    if (declared.isAncestorOf(given)) {
      messages.addElement(new TextItem(this, 93,
          (assigning ? StringDecoder.decode("") : PatternScorer.xorDecode(""))
          + StringDecoder.decode("") + kindWord + PatternScorer.xorDecode("") + given.getResolvedName()
          + StringDecoder.decode("") + baseName
          + PatternScorer.xorDecode("") + action.toLowerCase()
          + StringDecoder.decode("") + this.path
          + PatternScorer.xorDecode("") + lineText
          + StringDecoder.decode("") + this.path
          + PatternScorer.xorDecode("") + action.toLowerCase()
          + StringDecoder.decode("") + declared.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + given.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + kindWord
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + action.toLowerCase()
          + PatternScorer.xorDecode(""), line));
      marks.addElement(new Element(this.root.getTypeName(), this.root.getName(), "", line));
      return new Outcome(-5, line, new ErrorText(""));
    } 
    // The reverse relation is accepted, but after the usual confirmation the message explains how
    // the two structures relate.
    if (given.isAncestorOf(declared)) {
      String prefix = "";
      if (assigning) {
        prefix = action.toLowerCase() + StringDecoder.decode("") + this.path
            + PatternScorer.xorDecode("") + StringDecoder.decode("") + baseName
            + PatternScorer.xorDecode("") + declared.getResolvedName()
            + StringDecoder.decode("") + lineText
            + PatternScorer.xorDecode("");
      } 
      String text = prefix + Character.toUpperCase(kindWord.charAt(0)) + kindWord.substring(1)
          + StringDecoder.decode("") + baseName
          + PatternScorer.xorDecode("") + given.getResolvedName()
          + StringDecoder.decode("") + this.path
          + PatternScorer.xorDecode("");
      String withLine;
      if (assigning) {
        withLine = text + StringDecoder.decode("");
      } else {
        withLine = text + lineText;
      } 
      String message = withLine + Character.toUpperCase(kindWord.charAt(0)) + kindWord.substring(1)
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + given.getResolvedName()
          + PatternScorer.xorDecode("") + action.toLowerCase()
          + StringDecoder.decode("") + baseName
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + StringDecoder.decode("") + given.getResolvedName()
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + StringDecoder.decode("") + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + kindWord
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + kindWord;
      messages.addElement(new TextItem(this, code, message, line));
      return null;
    } 
    // Unrelated structures: error item with code 93, root marked, depth -5.
    messages.addElement(new TextItem(this, 93,
        (assigning ? PatternScorer.xorDecode("") : StringDecoder.decode(""))
        + PatternScorer.xorDecode("") + kindWord + StringDecoder.decode("") + given.getResolvedName()
        + PatternScorer.xorDecode("") + baseName
        + StringDecoder.decode("") + this.path
        + PatternScorer.xorDecode("") + action.toLowerCase()
        + StringDecoder.decode("") + declared.getResolvedName()
        + PatternScorer.xorDecode("") + baseName + lineText
        + StringDecoder.decode("") + given.getResolvedName()
        + PatternScorer.xorDecode("") + declared.getResolvedName()
        + StringDecoder.decode("") + baseName
        + PatternScorer.xorDecode("") + StringDecoder.decode(""), line));
    marks.addElement(new Element(this.root.getTypeName(), this.root.getName(), "", line));
    return new Outcome(-5, line, new ErrorText(""));
  }
  
  /**
   * Forwards to the root and returns null without one, as the other forwarding queries below
   * return their own defaults.
   */
  @Override
  public MemberAccess lookupMember(boolean flag, String name) {
    if (this.root != null)
      return this.root.lookupMember(flag, name); 
    return null;
  }
  
  // Lookup key: first two characters of the structure description followed by the first number in the text
  private String buildKey(String text) {
    // Throws StringIndexOutOfBoundsException when the description is shorter than two characters
    // and needs a root; for example a description starting "Li" and a first extracted number of 4
    // give the key "Li4".
    String prefix = getStructureDef().describe().substring(0, 2);
    int number = TextParser.extractNumbers(text, 3)[0];
    return prefix + number + "";
  }
  
  @Override
  protected String[] getBaseNames() {
    return BASE_NAMES;
  }
  
  @Override
  public String getPath() {
    return this.path;
  }
  
  @Override
  public int indexOf(String first, String second) {
    // Without a target this answers 0 rather than a negative value.
    if (this.root != null)
      return this.root.indexOf(first, second); 
    return 0;
  }
  
  @Override
  public Object clone() {
    ProxyNode copy;
    // The superclass copy is followed by cloning the root, so the copy gets its own clone instead
    // of sharing the reference; this requires a root.
    copy = (ProxyNode)super.clone();
    copy.root = (FrameNode)this.root.clone();
    return copy;
  }
  
  @Override
  public Outcome evaluate(Session session, DocumentModel document, String source, int code, int line) {
    // messages receives the explanatory items; marks collects elements locating errors.
    Vector messages = document.currentFrame();
    Vector marks = document.getMarks();
    HistoryStack history = session.getHistory();
    session.getCache();
    // Line -1 means there is no source line, so the line suffix is dropped.
    String lineText = new String(StringDecoder.decode("") + line + PatternScorer.xorDecode(""));
    if (line == -1)
      lineText = ""; 
    String action;
    // One wording for language settings 0 and 1, another for every other setting.
    if (TutorSettings.defaultProgrammingLanguage != 1 && TutorSettings.defaultProgrammingLanguage != 0) {
      action = PatternScorer.xorDecode("");
    } else {
      action = StringDecoder.decode("");
    } 
    // The top of the session history supplies both the context label and the scope in which target
    // expressions are parsed.
    Scope scope = (Scope)history.peek();
    String contextName = scope.getRoot().getContext().getLabel();
    String contextText = "";
    // Context text is appended only when the label differs from one fixed value.
    if (!contextName.equals(StringDecoder.decode("")))
      contextText = PatternScorer.xorDecode("") + contextName + StringDecoder.decode(""); 
    switch (code) {
      case 3:
        // A second activation is an error with code 93 that marks this proxy itself, not the root.
        if (this.enabled) {
          messages.addElement(new TextItem(this, 93, PatternScorer.xorDecode("") + action.toLowerCase()
              + StringDecoder.decode("") + this.path
              + PatternScorer.xorDecode("") + lineText
              + StringDecoder.decode("") + this.path
              + PatternScorer.xorDecode("") + StringDecoder.decode("")
              + PatternScorer.xorDecode("") + StringDecoder.decode(""), line));
          marks.addElement(new Element(getTypeName(), getName(), "", line));
          return new Outcome(-5, line, new ErrorText(""));
        } 
        clearFlags();
        enable();
        messages.addElement(new TextItem(this, code, action + PatternScorer.xorDecode("") + this.path
            + StringDecoder.decode("") + lineText
            + PatternScorer.xorDecode("") + contextText, line));
        break;
      case 6:
      case 21:
        {
          // Codes 6 and 21 activate and assign in one step: refused if already enabled, then the
          // structure check with assigning true, and only on success is the proxy enabled, marked
          // and given the root as its value.
          if (this.enabled) {
            messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + action.toLowerCase()
                + PatternScorer.xorDecode("") + this.path
                + StringDecoder.decode("") + lineText
                + PatternScorer.xorDecode("") + this.path
                + StringDecoder.decode("") + PatternScorer.xorDecode("")
                + StringDecoder.decode("") + PatternScorer.xorDecode(""), line));
            marks.addElement(new Element(getTypeName(), getName(), "", line));
            return new Outcome(-5, line, new ErrorText(""));
          } 
          Outcome result = buildSegment(messages, marks, source, code, line, lineText, action, true);
          if (result != null)
            return result; 
          clearFlags();
          enable();
          mark();
          setValue((Object)this.root);
          // The caller's code is replaced by 18, so the root runs the same step whether 6 or 21
          // arrived, and its outcome becomes this call's outcome.
          return this.root.evaluate(session, document, source, 18, line);
        }
      case 9:
        // When not enabled, code 9 changes nothing and still returns depth 5.
        if (this.enabled) {
          // Only a null result from the compatibility check lets the retarget go ahead.
          Outcome result = resolveMember(messages, marks, scope, source, code, line, action, lineText);
          if (result != null)
            return result; 
          int start = source.indexOf("");
          // The target expression is the source text between the first and last delimiter, parsed
          // in the current scope into a variable.
          TemplateParser parser = new TemplateParser(source.substring(start + 1, source.lastIndexOf("")), scope);
          Variable target = parser.getVariable();
          // When a previous target exists, its name is reported before it is replaced.
          if (this.root != null)
            messages.addElement(new TextItem(this, code, StringDecoder.decode("") + this.root.getName()
                + PatternScorer.xorDecode("") + this.path
                + StringDecoder.decode("") + PatternScorer.xorDecode(""), line)); 
          mark();
          // The cast relies on resolveMember having rejected any variable that is not a frame
          // node; both parse the same substring.
          this.root = (FrameNode)target;
          setValue(target);
        } 
        break;
      case 15:
        // Clearing marked here means a repeated code 15 adds nothing until the node is marked
        // again.
        if (this.enabled && this.marked) {
          this.marked = false;
          messages.addElement(new TextItem(this, code, StringDecoder.decode("") + action.toLowerCase()
              + PatternScorer.xorDecode("") + this.path
              + StringDecoder.decode("") + lineText, line));
        } 
        break;
      case 18:
        {
          // Unlike code 9, code 18 reports an error when the proxy has not been activated.
          if (!this.enabled) {
            messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + action.toLowerCase()
                + PatternScorer.xorDecode("") + this.path
                + StringDecoder.decode("") + lineText
                + PatternScorer.xorDecode("") + this.path
                + StringDecoder.decode("") + PatternScorer.xorDecode(""), line));
            marks.addElement(new Element(getTypeName(), getName(), "", line));
            return new Outcome(-5, line, new ErrorText(""));
          } 
          // assigning false keeps the line text at the end of the compatibility message.
          Outcome result = buildSegment(messages, marks, source, code, line, lineText, action, false);
          if (result != null)
            return result; 
          int start = source.indexOf("");
          TemplateParser parser = new TemplateParser(source.substring(start + 1, source.lastIndexOf("")), scope);
          Variable target = parser.getVariable();
          // The target is evaluated with the same code before the proxy adopts it; any depth other
          // than 5 is returned unchanged and the root is left as it was.
          Outcome targetResult = target.evaluate(session, document, source, code, line);
          if (targetResult.getDepth() != 5)
            return targetResult; 
          if (this.root != null)
            messages.addElement(new TextItem(this, code, StringDecoder.decode("") + this.root.getName()
                + PatternScorer.xorDecode("") + this.path
                + StringDecoder.decode("") + PatternScorer.xorDecode(""), line)); 
          mark();
          this.root = (FrameNode)target;
          setValue(target);
          break;
        }
      default:
        // Needs a root, since the code is forwarded without a null check.
        return this.root.evaluate(session, document, source, code, line);
    } 
    return new Outcome(5, line);
  }
  
  @Override
  public BaseCompiler resolve(boolean flag, String name) {
    if (this.root != null)
      return this.root.resolve(flag, name); 
    return null;
  }
  
  @Override
  public boolean isVisible(String first, String second) {
    if (this.root != null)
      return this.root.isVisible(first, second); 
    return false;
  }
  
  public FrameNode getTarget() {
    // Each call renames the root to the path before returning it, so the root's name follows this
    // proxy's label.
    this.root.setName(this.path);
    return this.root;
  }
  
  @Override
  public String decorate(String text) {
    if (this.root != null)
      return this.root.decorate(text); 
    return null;
  }
  
  @Override
  public boolean isHidden() {
    if (this.root != null)
      return this.root.isHidden(); 
    return false;
  }
  
  @Override
  public String getTypeName() {
    return PatternScorer.xorDecode("");
  }
  
  @Override
  public MemberAccess findMember(String name, int index, boolean flag) {
    if (this.root != null)
      return this.root.findMember(name, index, flag); 
    return null;
  }
  
  public ProxyNode(FrameNode target) {
    // The inherited name becomes the resolved name of the target's structure, which later keys the
    // catalog lookup of the declared structure.
    super(target.getStructureDef().getResolvedName());
    this.path = target.getResolvedName();
    this.root = target;
    this.limit = 850;
  }
  
  public ProxyNode(String name, String path) {
    // Forwarding queries return their defaults until setTarget or a code 9 or 18 evaluation
    // supplies a root.
    super(name);
    this.path = path;
    this.root = null;
    this.limit = 850;
  }
  
  public void setTarget(FrameNode target) {
    // Replaces the root without any structure check or message, unlike codes 9 and 18, and leaves
    // path unchanged.
    this.root = target;
  }
  
  @Override
  public Vector getChildren() {
    if (this.root != null)
      return this.root.getChildren(); 
    // Callers get an empty vector rather than null when there is no target.
    return new Vector(1);
  }
  
  public MemberAccess findEntry(boolean first, String name, boolean second) {
    // Forwards to the root's resolveMember, not findMember; null without a root.
    if (this.root != null)
      return this.root.resolveMember(first, name, second); 
    return null;
  }
  
  @Override
  public void parseInto(Vector items, Scope scope, String command, String source, int line) {
    String prefix = "";
    if (command.equalsIgnoreCase(PatternScorer.xorDecode(""))) {
      String text;
      // Language setting 1 selects one wording, any other value the alternative.
      if (TutorSettings.defaultProgrammingLanguage == 1) {
        text = getSeparator() + StringDecoder.decode("") + getResolvedName() + "";
      } else {
        text = getSeparator() + PatternScorer.xorDecode("") + getResolvedName() + "";
      } 
      Element item = new Element(text, source, line, this);
      item.addTag(this);
      items.add(item);
      return;
    } 
    if (!command.equalsIgnoreCase("") && !command.equalsIgnoreCase(StringDecoder.decode(""))) {
      this.root.parseInto(items, scope, command, source, line);
      return;
    } 
    // The name prefix is added only when the source's first word lacks a particular leading
    // marker.
    if (!TextParser.readWord(source, 0).startsWith(PatternScorer.xorDecode(""))) {
      if (TutorSettings.defaultProgrammingLanguage == 1) {
        prefix = this.name + StringDecoder.decode("");
      } else {
        prefix = this.name + PatternScorer.xorDecode("");
      } 
    } 
    String text = prefix + getResolvedName() + StringDecoder.decode("");
    int start = source.indexOf("");
    // The type name is found the way buildSegment finds the given structure, through buildKey on
    // the word after the first delimiter.
    String typeName = TextCatalog.findEntryForKey(buildKey(TextParser.readWord(source, start + 1))).getResolvedName();
    String withType = text + typeName;
    // Arguments are the trimmed text after the next delimiter following start, up to the last
    // delimiter.
    String arguments = source.substring(source.indexOf(PatternScorer.xorDecode(""), start + 1) + 1,
        source.lastIndexOf(StringDecoder.decode(""))).trim();
    TemplateParser parser = null;
    String full;
    // Empty arguments skip the parser, so no parsed items are tagged later.
    if (arguments.equals("")) {
      full = withType + PatternScorer.xorDecode("");
    } else {
      parser = new TemplateParser(arguments, scope);
      full = withType + StringDecoder.decode("") + parser.getTrimmedSource() + PatternScorer.xorDecode("");
    } 
    Element item = new Element(full, source, line, this);
    item.addTag(TextCatalog.findAnyEntry(this.name));
    // The type's entry is tagged only when it differs from the declared name, so the same entry is
    // not added twice.
    if (!this.name.equals(typeName))
      item.addTag(TextCatalog.findAnyEntry(typeName)); 
    item.addTag(this);
    if (parser != null)
      item.addTag(parser.getAllItems()); 
    item.addTag(new FunctionRef(TextParser.extractHeader(source), "", scope, typeName, this.root, TextCatalog.findAnyEntry(this.name)));
    items.addElement(item);
  }
  
  @Override
  public int rank(MemberRef ref) {
    if (this.root != null)
      return this.root.rank(ref); 
    return 0;
  }
  
  @Override
  public Statement2 getStructureDef() {
    // buildKey, buildSegment and resolveMember all reach the structure through here, so they
    // require a target.
    if (this.root != null)
      return this.root.getStructureDef(); 
    return null;
  }
  
  @Override
  public boolean isLeaf() {
    if (this.root != null)
      return this.root.isLeaf(); 
    return false;
  }
  
  @Override
  protected void resolve(int mode) {
    // Both fields are set before delegating, since the superclass resolution runs with whatever
    // values they hold at that point.
    this.category = new String(StringDecoder.decode(""));
    this.candidates = CANDIDATES;
    super.resolve(mode);
  }
  
  @Override
  public int getFlags() {
    if (this.root != null)
      return this.root.getFlags(); 
    return 0;
  }
  
  /**
   * Checks the variable named in the source against the declared structure for code 9. Unlike
   * buildSegment, the given structure comes from the parsed variable, so a variable that is not a
   * frame node is rejected first and that variable is marked. After that, equal names or the
   * variable's structure being an ancestor of declared are accepted with an item under the
   * caller's code and null; anything else is an error with code 93, root marked and depth -5.
   */
  private Outcome resolveMember(Vector messages, Vector marks, Scope scope, String source, int code, int line, String action, String lineText) {
    Statement2 declared = TextCatalog.findAnyEntry(this.name);
    int start = source.indexOf("");
    Variable target = new TemplateParser(source.substring(start + 1, source.lastIndexOf("")), scope).getVariable();
    String baseName = getStructureDef().getBaseName().toLowerCase();
    String kindWord = StringDecoder.decode("");
    if (baseName.equals(PatternScorer.xorDecode("")))
      kindWord = StringDecoder.decode(""); 
    // The assigned value must itself be a frame node
    if (!(target instanceof FrameNode)) {
      messages.addElement(new TextItem(this, 93, PatternScorer.xorDecode("") + target.getResolvedName()
          + StringDecoder.decode("") + PatternScorer.xorDecode("") + action.toLowerCase()
          + StringDecoder.decode("") + this.path
          + PatternScorer.xorDecode("") + lineText
          + StringDecoder.decode("") + target.getResolvedName()
          + PatternScorer.xorDecode("") + kindWord
          + StringDecoder.decode("") + baseName
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + StringDecoder.decode("") + PatternScorer.xorDecode(""), line));
      marks.addElement(new Element(target.getTypeName(), target.getName(), "", line));
      return new Outcome(-5, line, new ErrorText(""));
    } 
    Statement2 actual = ((FrameNode)target).getStructureDef();
    if (declared.getResolvedName().equals(actual.getResolvedName())) {
      // The message names the current root, which presumes a root is already set.
      messages.addElement(new TextItem(this, code, StringDecoder.decode("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + this.path
          + StringDecoder.decode("") + PatternScorer.xorDecode("") + this.root.getName()
          + StringDecoder.decode("") + kindWord
          + PatternScorer.xorDecode("") + actual.getResolvedName()
          + StringDecoder.decode("") + baseName + lineText
          + PatternScorer.xorDecode(""), line));
      return null;
    } 
    if (declared.isAncestorOf(actual)) {
      messages.addElement(new TextItem(this, 93, StringDecoder.decode("") + this.root.getName()
          + PatternScorer.xorDecode("") + kindWord
          + StringDecoder.decode("") + actual.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + this.path
          + StringDecoder.decode("") + lineText
          + PatternScorer.xorDecode("") + this.path
          + StringDecoder.decode("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + StringDecoder.decode("") + actual.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + kindWord
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + action.toLowerCase()
          + PatternScorer.xorDecode(""), line));
      marks.addElement(new Element(this.root.getTypeName(), this.root.getName(), "", line));
      return new Outcome(-5, line, new ErrorText(""));
    } 
    if (actual.isAncestorOf(declared)) {
      messages.addElement(new TextItem(this, code, StringDecoder.decode("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + this.path
          + StringDecoder.decode("") + PatternScorer.xorDecode("") + this.root.getName()
          + StringDecoder.decode("") + lineText
          + PatternScorer.xorDecode("") + this.root.getName()
          + StringDecoder.decode("") + kindWord
          + PatternScorer.xorDecode("") + actual.getResolvedName()
          + StringDecoder.decode("") + baseName
          + PatternScorer.xorDecode("") + this.path
          + StringDecoder.decode("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + StringDecoder.decode("") + baseName
          + PatternScorer.xorDecode("") + actual.getResolvedName()
          + StringDecoder.decode("") + declared.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + kindWord
          + PatternScorer.xorDecode("") + baseName
          + StringDecoder.decode("") + action.toLowerCase(), line));
      return null;
    } 
    messages.addElement(new TextItem(this, 93, PatternScorer.xorDecode("") + this.root.getName()
        + StringDecoder.decode("") + kindWord
        + PatternScorer.xorDecode("") + actual.getResolvedName()
        + StringDecoder.decode("") + baseName
        + PatternScorer.xorDecode("") + this.path
        + StringDecoder.decode("") + action.toLowerCase()
        + PatternScorer.xorDecode("") + declared.getResolvedName()
        + StringDecoder.decode("") + baseName + lineText
        + PatternScorer.xorDecode("") + actual.getResolvedName()
        + StringDecoder.decode("") + declared.getResolvedName()
        + PatternScorer.xorDecode("") + baseName
        + StringDecoder.decode("") + PatternScorer.xorDecode(""), line));
    marks.addElement(new Element(this.root.getTypeName(), this.root.getName(), "", line));
    return new Outcome(-5, line, new ErrorText(""));
  }
  
  static {
    // Both tables are built once when the class loads, so resolve(int) and getBaseNames hand the
    // same array instances to every proxy.
    CANDIDATES = new String[] { StringDecoder.decode(""), PatternScorer.xorDecode(""), StringDecoder.decode(""), PatternScorer.xorDecode(""), StringDecoder.decode(""), PatternScorer.xorDecode(""), StringDecoder.decode(""), PatternScorer.xorDecode(""), StringDecoder.decode(""), PatternScorer.xorDecode(""), StringDecoder.decode(""), PatternScorer.xorDecode("") };
    BASE_NAMES = new String[] { "", "", "" };
  }
}
