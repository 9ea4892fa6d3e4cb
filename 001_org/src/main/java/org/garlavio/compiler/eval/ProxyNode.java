package org.garlavio.compiler.eval;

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
import org.garlavio.compiler.core.layout.tree.statement.Statement;
import org.garlavio.compiler.model.Code;
import org.garlavio.model.Element2;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.TextParser;
import org.garlavio.groups.PatternScorer;
import org.garlavio.ui.tree.TreeNode;

public class ProxyNode extends IncludeNode implements ExtendedNode {
  private static final String[] BASE_NAMES;
  
  public static final String EMPTY = "";
  
  private FrameNode root;
  
  public static final String SEPARATOR = "";
  
  public static final String SUFFIX = "";
  
  private static final String[] CANDIDATES;
  
  @Override
  public String getTitle() {
    return PatternScorer.xorDecode("");
  }
  
  private Outcome buildSegment(Vector messages, Vector marks, String source, int code, int line, String lineText, String action, boolean assigning) {
    Statement2 declared = TextCatalog.findAnyEntry(this.name);
    Statement2 given = TextCatalog.findEntryForKey(buildKey(TextParser.readWord(source, source.indexOf("", 0) + 1)));
    String baseName = getStructureDef().getBaseName().toLowerCase();
    String kindWord = TreeNode.unscramble("");
    if (baseName.equals(PatternScorer.xorDecode("")))
      kindWord = TreeNode.unscramble(""); 
    if (declared.getResolvedName().equals(given.getResolvedName())) {
      String prefix = "";
      if (assigning) {
        prefix = action + PatternScorer.xorDecode("") + this.path + TreeNode.unscramble("")
            + PatternScorer.xorDecode("") + baseName
            + TreeNode.unscramble("") + declared.getResolvedName()
            + PatternScorer.xorDecode("") + lineText
            + TreeNode.unscramble("");
      } 
      String text = prefix + Character.toUpperCase(kindWord.charAt(0)) + kindWord.substring(1)
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + given.getResolvedName()
          + PatternScorer.xorDecode("") + this.path
          + TreeNode.unscramble("");
      String message;
      if (assigning) {
        message = text + PatternScorer.xorDecode("");
      } else {
        message = text + lineText;
      } 
      messages.addElement(new TextItem(this, code, message, line));
      return null;
    } 
    if (declared.isAssignableTo(given)) {
      messages.addElement(new TextItem(this, 93,
          (assigning ? TreeNode.unscramble("") : PatternScorer.xorDecode(""))
          + TreeNode.unscramble("") + kindWord + PatternScorer.xorDecode("") + given.getResolvedName()
          + TreeNode.unscramble("") + baseName
          + PatternScorer.xorDecode("") + action.toLowerCase()
          + TreeNode.unscramble("") + this.path
          + PatternScorer.xorDecode("") + lineText
          + TreeNode.unscramble("") + this.path
          + PatternScorer.xorDecode("") + action.toLowerCase()
          + TreeNode.unscramble("") + declared.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + given.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + kindWord
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + action.toLowerCase()
          + PatternScorer.xorDecode(""), line));
      marks.addElement(new Element2(this.root.getTypeName(), this.root.getName(), "", line));
      return new Outcome(-5, line, new ErrorText(""));
    } 
    if (given.isAssignableTo(declared)) {
      String prefix = "";
      if (assigning) {
        prefix = action.toLowerCase() + TreeNode.unscramble("") + this.path
            + PatternScorer.xorDecode("") + TreeNode.unscramble("") + baseName
            + PatternScorer.xorDecode("") + declared.getResolvedName()
            + TreeNode.unscramble("") + lineText
            + PatternScorer.xorDecode("");
      } 
      String text = prefix + Character.toUpperCase(kindWord.charAt(0)) + kindWord.substring(1)
          + TreeNode.unscramble("") + baseName
          + PatternScorer.xorDecode("") + given.getResolvedName()
          + TreeNode.unscramble("") + this.path
          + PatternScorer.xorDecode("");
      String withLine;
      if (assigning) {
        withLine = text + TreeNode.unscramble("");
      } else {
        withLine = text + lineText;
      } 
      String message = withLine + Character.toUpperCase(kindWord.charAt(0)) + kindWord.substring(1)
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + given.getResolvedName()
          + PatternScorer.xorDecode("") + action.toLowerCase()
          + TreeNode.unscramble("") + baseName
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + TreeNode.unscramble("") + given.getResolvedName()
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + TreeNode.unscramble("") + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + kindWord
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + kindWord;
      messages.addElement(new TextItem(this, code, message, line));
      return null;
    } 
    messages.addElement(new TextItem(this, 93,
        (assigning ? PatternScorer.xorDecode("") : TreeNode.unscramble(""))
        + PatternScorer.xorDecode("") + kindWord + TreeNode.unscramble("") + given.getResolvedName()
        + PatternScorer.xorDecode("") + baseName
        + TreeNode.unscramble("") + this.path
        + PatternScorer.xorDecode("") + action.toLowerCase()
        + TreeNode.unscramble("") + declared.getResolvedName()
        + PatternScorer.xorDecode("") + baseName + lineText
        + TreeNode.unscramble("") + given.getResolvedName()
        + PatternScorer.xorDecode("") + declared.getResolvedName()
        + TreeNode.unscramble("") + baseName
        + PatternScorer.xorDecode("") + TreeNode.unscramble(""), line));
    marks.addElement(new Element2(this.root.getTypeName(), this.root.getName(), "", line));
    return new Outcome(-5, line, new ErrorText(""));
  }
  
  @Override
  public MemberAccess lookupMember(boolean flag, String name) {
    if (this.root != null)
      return this.root.lookupMember(flag, name); 
    return null;
  }
  
  // Lookup key: first two characters of the structure description followed by the first number in the text
  private String buildKey(String text) {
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
  public int getDirtyIndex(String first, String second) {
    if (this.root != null)
      return this.root.getDirtyIndex(first, second); 
    return 0;
  }
  
  @Override
  public Object clone() {
    ProxyNode copy;
    copy = (ProxyNode)super.clone();
    copy.root = (FrameNode)this.root.clone();
    return copy;
  }
  
  @Override
  public Outcome evaluate(Session session, DocumentModel document, String source, int code, int line) {
    Vector messages = document.getMessages();
    Vector marks = document.getMarks();
    HistoryStack history = session.getHistory();
    session.getCache();
    String lineText = new String(TreeNode.unscramble("") + line + PatternScorer.xorDecode(""));
    if (line == -1)
      lineText = ""; 
    String action;
    if (TutorSettings.defaultProgrammingLanguage != 1 && TutorSettings.defaultProgrammingLanguage != 0) {
      action = PatternScorer.xorDecode("");
    } else {
      action = TreeNode.unscramble("");
    } 
    Scope scope = (Scope)history.peek();
    String contextName = scope.getRoot().getContext().getName();
    String contextText = "";
    if (!contextName.equals(TreeNode.unscramble("")))
      contextText = PatternScorer.xorDecode("") + contextName + TreeNode.unscramble(""); 
    switch (code) {
      case 3:
        if (this.enabled) {
          messages.addElement(new TextItem(this, 93, PatternScorer.xorDecode("") + action.toLowerCase()
              + TreeNode.unscramble("") + this.path
              + PatternScorer.xorDecode("") + lineText
              + TreeNode.unscramble("") + this.path
              + PatternScorer.xorDecode("") + TreeNode.unscramble("")
              + PatternScorer.xorDecode("") + TreeNode.unscramble(""), line));
          marks.addElement(new Element2(getTypeName(), getName(), "", line));
          return new Outcome(-5, line, new ErrorText(""));
        } 
        clearFlags();
        enable();
        messages.addElement(new TextItem(this, code, action + PatternScorer.xorDecode("") + this.path
            + TreeNode.unscramble("") + lineText
            + PatternScorer.xorDecode("") + contextText, line));
        break;
      case 6:
      case 21:
        {
          if (this.enabled) {
            messages.addElement(new TextItem(this, 93, TreeNode.unscramble("") + action.toLowerCase()
                + PatternScorer.xorDecode("") + this.path
                + TreeNode.unscramble("") + lineText
                + PatternScorer.xorDecode("") + this.path
                + TreeNode.unscramble("") + PatternScorer.xorDecode("")
                + TreeNode.unscramble("") + PatternScorer.xorDecode(""), line));
            marks.addElement(new Element2(getTypeName(), getName(), "", line));
            return new Outcome(-5, line, new ErrorText(""));
          } 
          Outcome result = buildSegment(messages, marks, source, code, line, lineText, action, true);
          if (result != null)
            return result; 
          clearFlags();
          enable();
          mark();
          setValue((Object)this.root);
          return this.root.evaluate(session, document, source, 18, line);
        }
      case 9:
        if (this.enabled) {
          Outcome result = resolveMember(messages, marks, scope, source, code, line, action, lineText);
          if (result != null)
            return result; 
          int start = source.indexOf("");
          TemplateParser parser = new TemplateParser(source.substring(start + 1, source.lastIndexOf("")), scope);
          Variable target = parser.getAttribute();
          if (this.root != null)
            messages.addElement(new TextItem(this, code, TreeNode.unscramble("") + this.root.getName()
                + PatternScorer.xorDecode("") + this.path
                + TreeNode.unscramble("") + PatternScorer.xorDecode(""), line)); 
          mark();
          this.root = (FrameNode)target;
          setValue(target);
        } 
        break;
      case 15:
        if (this.enabled && this.pending) {
          this.pending = false;
          messages.addElement(new TextItem(this, code, TreeNode.unscramble("") + action.toLowerCase()
              + PatternScorer.xorDecode("") + this.path
              + TreeNode.unscramble("") + lineText, line));
        } 
        break;
      case 18:
        {
          if (!this.enabled) {
            messages.addElement(new TextItem(this, 93, TreeNode.unscramble("") + action.toLowerCase()
                + PatternScorer.xorDecode("") + this.path
                + TreeNode.unscramble("") + lineText
                + PatternScorer.xorDecode("") + this.path
                + TreeNode.unscramble("") + PatternScorer.xorDecode(""), line));
            marks.addElement(new Element2(getTypeName(), getName(), "", line));
            return new Outcome(-5, line, new ErrorText(""));
          } 
          Outcome result = buildSegment(messages, marks, source, code, line, lineText, action, false);
          if (result != null)
            return result; 
          int start = source.indexOf("");
          TemplateParser parser = new TemplateParser(source.substring(start + 1, source.lastIndexOf("")), scope);
          Variable target = parser.getAttribute();
          Outcome targetResult = target.evaluate(session, document, source, code, line);
          if (targetResult.getDepth() != 5)
            return targetResult; 
          if (this.root != null)
            messages.addElement(new TextItem(this, code, TreeNode.unscramble("") + this.root.getName()
                + PatternScorer.xorDecode("") + this.path
                + TreeNode.unscramble("") + PatternScorer.xorDecode(""), line)); 
          mark();
          this.root = (FrameNode)target;
          setValue(target);
          break;
        }
      default:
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
    super(target.getStructureDef().getResolvedName());
    this.path = target.getResolvedName();
    this.root = target;
    this.limit = 850;
  }
  
  public ProxyNode(String name, String path) {
    super(name);
    this.path = path;
    this.root = null;
    this.limit = 850;
  }
  
  public void setTarget(FrameNode target) {
    this.root = target;
  }
  
  @Override
  public Vector getChildren() {
    if (this.root != null)
      return this.root.getChildren(); 
    return new Vector(1);
  }
  
  public MemberAccess findEntry(boolean first, String name, boolean second) {
    if (this.root != null)
      return this.root.findEntry(first, name, second); 
    return null;
  }
  
  @Override
  public void parseInto(Vector items, Scope scope, String command, String source, int line) {
    String prefix = "";
    if (command.equalsIgnoreCase(PatternScorer.xorDecode(""))) {
      String text;
      if (TutorSettings.defaultProgrammingLanguage == 1) {
        text = getPrefix() + TreeNode.unscramble("") + getResolvedName() + "";
      } else {
        text = getPrefix() + PatternScorer.xorDecode("") + getResolvedName() + "";
      } 
      Code item = new Code(text, source, line, this);
      item.addTag(this);
      items.add(item);
      return;
    } 
    if (!command.equalsIgnoreCase("") && !command.equalsIgnoreCase(TreeNode.unscramble(""))) {
      this.root.parseInto(items, scope, command, source, line);
      return;
    } 
    if (!TextParser.readWord(source, 0).startsWith(PatternScorer.xorDecode(""))) {
      if (TutorSettings.defaultProgrammingLanguage == 1) {
        prefix = this.name + TreeNode.unscramble("");
      } else {
        prefix = this.name + PatternScorer.xorDecode("");
      } 
    } 
    String text = prefix + getResolvedName() + TreeNode.unscramble("");
    int start = source.indexOf("");
    String typeName = TextCatalog.findEntryForKey(buildKey(TextParser.readWord(source, start + 1))).getResolvedName();
    String withType = text + typeName;
    String arguments = source.substring(source.indexOf(PatternScorer.xorDecode(""), start + 1) + 1,
        source.lastIndexOf(TreeNode.unscramble(""))).trim();
    TemplateParser parser = null;
    String full;
    if (arguments.equals("")) {
      full = withType + PatternScorer.xorDecode("");
    } else {
      parser = new TemplateParser(arguments, scope);
      full = withType + TreeNode.unscramble("") + parser.getTrimmedSource() + PatternScorer.xorDecode("");
    } 
    Code item = new Code(full, source, line, this);
    item.addTag(TextCatalog.findAnyEntry(this.name));
    if (!this.name.equals(typeName))
      item.addTag(TextCatalog.findAnyEntry(typeName)); 
    item.addTag(this);
    if (parser != null)
      item.addTag(parser.getAllItems()); 
    item.addTag(new Statement(TextParser.extractHeader(source), "", scope, typeName, this.root, TextCatalog.findAnyEntry(this.name)));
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
    this.key = new String(TreeNode.unscramble(""));
    this.candidates = CANDIDATES;
    super.resolve(mode);
  }
  
  @Override
  public int getFlags() {
    if (this.root != null)
      return this.root.getFlags(); 
    return 0;
  }
  
  private Outcome resolveMember(Vector messages, Vector marks, Scope scope, String source, int code, int line, String action, String lineText) {
    Statement2 declared = TextCatalog.findAnyEntry(this.name);
    int start = source.indexOf("");
    Variable target = new TemplateParser(source.substring(start + 1, source.lastIndexOf("")), scope).getAttribute();
    String baseName = getStructureDef().getBaseName().toLowerCase();
    String kindWord = TreeNode.unscramble("");
    if (baseName.equals(PatternScorer.xorDecode("")))
      kindWord = TreeNode.unscramble(""); 
    // The assigned value must itself be a frame node
    if (!(target instanceof FrameNode)) {
      messages.addElement(new TextItem(this, 93, PatternScorer.xorDecode("") + target.getResolvedName()
          + TreeNode.unscramble("") + PatternScorer.xorDecode("") + action.toLowerCase()
          + TreeNode.unscramble("") + this.path
          + PatternScorer.xorDecode("") + lineText
          + TreeNode.unscramble("") + target.getResolvedName()
          + PatternScorer.xorDecode("") + kindWord
          + TreeNode.unscramble("") + baseName
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + TreeNode.unscramble("") + PatternScorer.xorDecode(""), line));
      marks.addElement(new Element2(target.getTypeName(), target.getName(), "", line));
      return new Outcome(-5, line, new ErrorText(""));
    } 
    Statement2 actual = ((FrameNode)target).getStructureDef();
    if (declared.getResolvedName().equals(actual.getResolvedName())) {
      messages.addElement(new TextItem(this, code, TreeNode.unscramble("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + this.path
          + TreeNode.unscramble("") + PatternScorer.xorDecode("") + this.root.getName()
          + TreeNode.unscramble("") + kindWord
          + PatternScorer.xorDecode("") + actual.getResolvedName()
          + TreeNode.unscramble("") + baseName + lineText
          + PatternScorer.xorDecode(""), line));
      return null;
    } 
    if (declared.isAssignableTo(actual)) {
      messages.addElement(new TextItem(this, 93, TreeNode.unscramble("") + this.root.getName()
          + PatternScorer.xorDecode("") + kindWord
          + TreeNode.unscramble("") + actual.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + this.path
          + TreeNode.unscramble("") + lineText
          + PatternScorer.xorDecode("") + this.path
          + TreeNode.unscramble("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + TreeNode.unscramble("") + actual.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + kindWord
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + action.toLowerCase()
          + PatternScorer.xorDecode(""), line));
      marks.addElement(new Element2(this.root.getTypeName(), this.root.getName(), "", line));
      return new Outcome(-5, line, new ErrorText(""));
    } 
    if (actual.isAssignableTo(declared)) {
      messages.addElement(new TextItem(this, code, TreeNode.unscramble("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + this.path
          + TreeNode.unscramble("") + PatternScorer.xorDecode("") + this.root.getName()
          + TreeNode.unscramble("") + lineText
          + PatternScorer.xorDecode("") + this.root.getName()
          + TreeNode.unscramble("") + kindWord
          + PatternScorer.xorDecode("") + actual.getResolvedName()
          + TreeNode.unscramble("") + baseName
          + PatternScorer.xorDecode("") + this.path
          + TreeNode.unscramble("") + action.toLowerCase()
          + PatternScorer.xorDecode("") + declared.getResolvedName()
          + TreeNode.unscramble("") + baseName
          + PatternScorer.xorDecode("") + actual.getResolvedName()
          + TreeNode.unscramble("") + declared.getResolvedName()
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + kindWord
          + PatternScorer.xorDecode("") + baseName
          + TreeNode.unscramble("") + action.toLowerCase(), line));
      return null;
    } 
    messages.addElement(new TextItem(this, 93, PatternScorer.xorDecode("") + this.root.getName()
        + TreeNode.unscramble("") + kindWord
        + PatternScorer.xorDecode("") + actual.getResolvedName()
        + TreeNode.unscramble("") + baseName
        + PatternScorer.xorDecode("") + this.path
        + TreeNode.unscramble("") + action.toLowerCase()
        + PatternScorer.xorDecode("") + declared.getResolvedName()
        + TreeNode.unscramble("") + baseName + lineText
        + PatternScorer.xorDecode("") + actual.getResolvedName()
        + TreeNode.unscramble("") + declared.getResolvedName()
        + PatternScorer.xorDecode("") + baseName
        + TreeNode.unscramble("") + PatternScorer.xorDecode(""), line));
    marks.addElement(new Element2(this.root.getTypeName(), this.root.getName(), "", line));
    return new Outcome(-5, line, new ErrorText(""));
  }
  
  static {
    CANDIDATES = new String[] { TreeNode.unscramble(""), PatternScorer.xorDecode(""), TreeNode.unscramble(""), PatternScorer.xorDecode(""), TreeNode.unscramble(""), PatternScorer.xorDecode(""), TreeNode.unscramble(""), PatternScorer.xorDecode(""), TreeNode.unscramble(""), PatternScorer.xorDecode(""), TreeNode.unscramble(""), PatternScorer.xorDecode("") };
    BASE_NAMES = new String[] { "", "", "" };
  }
}
