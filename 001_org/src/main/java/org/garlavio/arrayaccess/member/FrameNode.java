/*
 * Models a named instance frame built from a wrapped structure definition statement. The
 * constructor parses the frame's members at the definition's base level and clones the
 * definition's parent into a separate parent frame chain. Member lookup, rank, visibility and
 * indexOf check the frame's own entries first, then fall back to the wrapped definition; indexOf
 * also falls back to the parent chain. setName and applyDepth push a name into every member's
 * separator, while enable and mergeFrom also walk up the parent chain. The Session-based evaluate
 * switches on an import flag, appends TextItem and Element records to the DocumentModel, and
 * mostly finishes through the seven-argument evaluate.
 */
package org.garlavio.arrayaccess.member;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache2.TextParser;
import org.garlavio.dowhile.StatementFactory;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.BaseCompiler;
import org.garlavio.checker.function.CallCompiler;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.layout.TemplateParser;
import org.garlavio.lookup.FunctionRef;
import org.garlavio.tutor.model.DeclarationItem;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;

public class FrameNode extends ContainerNode
  implements java.lang.Cloneable, ExtendedNode {
  /**
   * Installed as candidates by the constructor; getTypeNames hands out copies of it, never the
   * shared array itself.
   */
  private static final String[] TYPE_NAMES = 
  { StringDecoder.decode(""), StatementFactory.xorDecode(""), StringDecoder.decode(""), StatementFactory.xorDecode(""), StringDecoder.decode(""), StatementFactory.xorDecode(""), StringDecoder.decode(""), StatementFactory.xorDecode(""), StringDecoder.decode(""), StatementFactory.xorDecode("") };
  public static final String EMPTY_FIRST = "";
  public static final String EMPTY_SECOND = "";
  /**
   * Shared array returned as is by getBaseNames, so a caller that writes into it changes it for
   * every frame.
   */
  private static final String[] LABELS2 = { EMPTY_FIRST,
           EMPTY_SECOND,                                               EMPTY_SECOND,
                                              EMPTY_SECOND, EMPTY_SECOND,
                                                 EMPTY_SECOND, EMPTY_SECOND,
                                                                                EMPTY_SECOND,
                                                                                EMPTY_SECOND,
                                                                                "" };
  /**
   * Only setAttached writes this flag after construction; the constructor starts every frame
   * unattached.
   */
  protected boolean attached;
  public static final String EMPTY_THIRD = "";
  /**
   * Definition statement this frame was built from; lookups, ranks, flags, name index and
   * visibility fall back to it.
   */
  protected Statement2 wrapped;
  public static final String EMPTY_FOURTH = "";
	/**
	 * Set only by setName and applyDepth, not by the constructor, so getLabel, getPath,
	 * getResolvedName and getLabel2 depend on one of them having run first.
	 */
	private String name2;
  public static final String EMPTY_FIFTH = "";

  /**
   * The super call receives the definition's resolved name plus the given name, and load parses
   * the given name as member text. The order matters: wrapped must be assigned before load,
   * because parseEntries reads the definition's base level.
   */
  public FrameNode (Statement2 wrapped, String resolvedName, 
    Scope context, EntryCache currencies) {
    super (wrapped.getResolvedName(), resolvedName);
    this.wrapped = wrapped;
    // Cloning the definition's parent keeps this frame's parent chain apart from the definition's
    // own statement tree.
    Statement2 stmt = (Statement2) wrapped.getParent();
    if (stmt != null) {
      parent = stmt.cloneHelper();
    }
    candidates = TYPE_NAMES;
    // getSuffix is overridable, so a subclass can supply its own category here.
    this.category = getSuffix();
    attached = false;
    load (resolvedName, context, currencies);
    // Copies the wrapped statement's labels at positions 2 through 7, in order, into extraNames.
    extraNames.addElement (wrapped.labelAt (2));
    extraNames.addElement (wrapped.labelAt (3));
    extraNames.addElement (wrapped.labelAt (4));
    extraNames.addElement (wrapped.labelAt (5));
    extraNames.addElement (wrapped.labelAt (6));
    extraNames.addElement (wrapped.labelAt (7));
    limit = 975;
  }

  @Override
  public String getLabel() {
    return name2;
  }

  @Override
  public void update() {
    System.out.println (new StringBuilder (StringDecoder.decode("")).append (label).toString());
    int alimit = entries.size();
    int j;
		for (j = 0; j < alimit; ++j) {
      Object obj = entries.elementAt(j);
      Variable member = ((MemberAccess) obj).getTarget();
      member.update();
    }
  }

  @Override
  public String getTypeName() {
    return StatementFactory.xorDecode("");
  }

  @Override
  public Statement2 getStructureDef() {
    return wrapped;
  }

  @Override
  public String describe() {
    int i = TextCatalog.indexIn (StringDecoder.decode(""), label);
    return new StringBuilder (StatementFactory.xorDecode("")).append (i).append ("").toString();
  }

  @Override
  public String getResolvedName() {
    return name2;
  }

  /**
   * Stores the new name and then rebuilds every member's separator from it, so members added later
   * do not receive the separator.
   */
  public void setName (String name) {
    this.name2 = name;
    int alimit = entries.size();
    int j;
		for (j = 0; j < alimit; ++j) {
      Object obj = entries.elementAt(j);
      Variable member = ((MemberAccess)obj).getTarget();
      if (member instanceof FrameNode) {
        member.setSeparator (StatementFactory.xorDecode("")+name2+StringDecoder.decode(""));
      } else {
        member.setSeparator (StatementFactory.xorDecode("")+name2+StringDecoder.decode(""));
      }
    }
  }

  // Looks in this frame first, then optionally in the wrapped structure definition.
  public MemberAccess resolveMember (boolean deep, String name, boolean searchWrapped) {
    MemberAccess member;
    if ((member = super.lookupMember (deep, name)) != null) {
      return member;
    } else if (searchWrapped) {
      member = wrapped.resolveMember (deep, name, false);
      if (member != null) {
        return member;
      }
    }
    return null;
  }

  @Override
  public MemberAccess lookupMember (boolean deep, String name) {
    return resolveMember (deep, name, true);
  }

  /**
   * Splits off the leading member text into lines, then parses entries at the definition's base
   * level; the constructor calls this.
   */
  private void load (String text, Scope scope, EntryCache currencies) {
    lines = TextParser.parseLeadingMember(text);
    parseEntries (wrapped.getBaseLevel(), scope, currencies, false);
  }

  /**
   * Public overload that parses whole sections into this frame at an explicit array level instead.
   */
  public void load (String text, Scope scope, EntryCache currencies,
    int arrayLevel) {
    parseSections (text, scope, currencies, this, arrayLevel, false);
  }

  @Override
  public int indexOf (String type, String name) {
    int rank;
    if (type.equals(StringDecoder.decode(""))) {
      BaseCompiler section = resolve (true, name);
      if (section != null) {
        return section.getLevel();
      }
    } else if (type.equals("") ||
      type.equals(StatementFactory.xorDecode(""))) {
      MemberAccess member = super.lookupMember (true, name);
      if (member != null) {
        return rank(member);
      }
    }
    if ((rank = wrapped.indexOf (type, name)) != 0) {
      return rank;
    }
    if (parent != null) {
      rank = parent.indexOf (type, name);
      if (rank != 0) {
        return mergeLevel (wrapped.getFlags(), rank);
      }
    }
    return 0;
  }

  @Override
  public int rank (MemberRef other) {
    int i;
    if ((i = super.rank (other)) != 0) {
      return i;
    }
    i = wrapped.rank (other);
    return i;
  }

  /**
   * Resolves at the given level, then copies the resulting label into name2 and into every
   * ancestor frame. The loop reads node2.parent only after writing node2.label, so it stops once
   * the topmost ancestor has been relabelled.
   */
  void applyDepth (int level) {
    resolve (level);
    name2 = label;
    FrameNode node2, node = (FrameNode) parent;
		for (node2 = node; node != null; node2 = node) {
      node2.label = label;
      node = (FrameNode) node2.parent;
    }
    int alimit = entries.size();
    int j;
		for (j = 0; j < alimit; ++j) {
      Object obj = entries.elementAt(j);
      Variable member = ((MemberAccess) obj).getTarget();
      if (member instanceof FrameNode) {
        member.setSeparator (StringDecoder.decode("")+label+StatementFactory.xorDecode(""));
      } else {
        member.setSeparator (StringDecoder.decode("")+label+StatementFactory.xorDecode(""));
      }
    }
  }

  /**
   * Returns only entries whose target is itself a frame, in entry order. getChildren builds the
   * same selection.
   */
  public Vector getSubFrames() {
    int alimit = entries.size();
    Vector vector = new Vector (2, 1);
    int j;
		for (j = 0; j < alimit; ++j) {
      Object obj = entries.elementAt(j);
      Variable member = ((MemberAccess) obj).getTarget();
      if (member instanceof FrameNode) {
        vector.addElement (member);
      }
    }
    return vector;
  }

  @Override
  public void parseInto (Vector items, Scope scope, String kind, String text, int lineno) {
    if (kind.equalsIgnoreCase(StringDecoder.decode("")) || kind.equalsIgnoreCase("")) {
      kind = new StringBuilder (String.valueOf(name)).append (StatementFactory.xorDecode("")).toString();
      int start = text.indexOf("");
      String args = text.substring(text.indexOf(StringDecoder.decode(""), start + 1) + 1,
        text.lastIndexOf(StatementFactory.xorDecode(""))).trim();
      TemplateParser parser = null;
      if (args.equals("")) {
        kind = new StringBuilder (String.valueOf(kind)).append (getResolvedName()).append ("").toString();
      } else {
        parser = new TemplateParser (args, scope);
        kind = new StringBuilder (String.valueOf(kind)).append (getResolvedName()).append (StringDecoder.decode(""))
          .append (parser.getTrimmedSource()).append (StatementFactory.xorDecode("")).toString();
      }
      DeclarationItem item = new DeclarationItem (kind, text, lineno, this);
      item.setStatement (wrapped);
      item.setFrame (this);
      if (parser != null) {
        item.setValues (parser.getAllItems());
      }
      items.add (item);
      // The initializer is set after the item is added to the list, but the list holds the same
      // object, so the stored item sees it.
      item.setInitializer (new FunctionRef (TextParser.extractHeader(text), "", scope, wrapped.getResolvedName(), this, wrapped));
    }
  }

  /**
   * Copies values from same-named members of source, matched by a shallow lookup. Nested frames
   * merge recursively. Plain members receive a clone of the source Literal, so the two frames do
   * not share value objects. A frame paired with a non-frame is skipped, and members missing from
   * source keep their values. Parents merge when both frames have one, and this frame is then
   * marked assigned.
   */
  public void mergeFrom (FrameNode source) {
    int alimit = entries.size();
    int j;
		for (j = 0; j < alimit; ++j) {
      Object obj = entries.elementAt(j);
      Variable member1 = ((MemberAccess) obj).getTarget();
      String name = member1.getResolvedName();
      MemberAccess obj2 = source.lookupMember (false, name);
      if (obj2 != null) {
        Variable member2 = obj2.getTarget();
        if (member1 instanceof FrameNode) {
          if (member2 instanceof FrameNode) 
            ((FrameNode)member1).mergeFrom((FrameNode)member2);
        } else {
          member1.setValue ((Literal) member2.getData().clone());
        }
      }
    }
    if (parent != null && source.getParent() != null) 
      ((FrameNode)parent).mergeFrom((FrameNode)source.getParent());
    this.assigned = true;
  }

  public void setAttached (boolean attached) {
    this.attached = attached;
  }

  public boolean isAttached() {
    return attached;
  }

  @Override
  public void enable() {
    super.enable();
    markAssigned();
    if (parent != null) {
      parent.enable();
    }
  }

  protected String getSuffix() {
    return StatementFactory.xorDecode("");
  }

  @Override
  public String getPath() {
    return name2;
  }

  /**
   * Returns a copy, so callers cannot alter the shared TYPE_NAMES array.
   */
  public final static String[] getTypeNames() {
    return (String[]) FrameNode.TYPE_NAMES.clone();
  }

  @Override
  public boolean isVisible (String resolver, String name) {
    boolean visible;
    if ((visible = super.isVisible (resolver, name)) != false) {
      return visible;
    } else {
      visible = wrapped.isVisible (resolver, name);
      return visible;
    }
  }

  @Override
  public boolean isLeaf() {
    int j;
		for(j = 0; j < sections.size(); ++j) {
      BaseCompiler command = (BaseCompiler) sections.get(j);
      if (command.isTerminal()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean isHidden() {
    int j;
		for(j = 0; j < sections.size(); ++j) {
      BaseCompiler command = (BaseCompiler) sections.get(j);
      if (command.isHidingSection()) {
        return true;
      }
    }
    return false;
  }

  @Override
  public Outcome evaluate (final Session context, DocumentModel tracker,
    String text, int importFlag, int lineno) {
    Scope ctx;
    Vector items;
    HistoryStack stack = context.getHistory();
    EntryCache blocks = context.getCache();
    items = tracker.currentFrame();
    Vector lines = tracker.getMarks();
    ctx = (Scope) stack.peek();
    String subseq = new String (new StringBuilder (StringDecoder.decode("")).append (lineno).append (StatementFactory.xorDecode("")).toString());
    if (lineno == -1) {
      subseq = "";
    }
    String lum = ctx.getRoot().getContext().getLabel();
    String luz = "";
    if (!lum.equals(StringDecoder.decode(""))) {
      luz = new StringBuilder (StatementFactory.xorDecode("")).append (lum).append (StringDecoder.decode("")).toString();
    }
    String line;
    switch (importFlag) {
    // A frame that is already enabled is reported as a repeat: an item with code 93 and an Element
    // are added, and an Outcome of -5 is returned. Otherwise the frame is freshly cleared, enabled
    // and marked before its description is emitted.
    case 6:
      if (enabled) {
        items.addElement (new TextItem (this, 93, new StringBuilder (StatementFactory.xorDecode("")).append (getLabel2()).append (StringDecoder.decode("")).append (subseq).append (StatementFactory.xorDecode("")).append (getLabel2()).append (StringDecoder.decode("")).append (StatementFactory.xorDecode("")).append (StringDecoder.decode("")).toString(), lineno));
        lines.addElement
          (new Element (this.getTitle(), this.getLabel2(), "", lineno));
        return new Outcome (-5, lineno,
          new ErrorText (""));
      }
      clearFlags();
      enable();
      mark();
      line = "";
      if (isHidden()) {
        line += StatementFactory.xorDecode("")+getStructureDef().getResolvedName() + StringDecoder.decode("");
      } else if (TutorSettings.defaultProgrammingLanguage == 2 || TutorSettings.defaultProgrammingLanguage == 3){
        line = describe (true);
      }
      String typeRef = "";
      if (TutorSettings.defaultProgrammingLanguage == 1) {
        typeRef = StatementFactory.xorDecode("");
      }
      items.addElement (new TextItem (this,importFlag,  new StringBuilder (StringDecoder.decode("")).append (getLabel2()).append (StatementFactory.xorDecode("")).append (typeRef).append (StringDecoder.decode("")).append (subseq).append (StatementFactory.xorDecode("")).append (luz).append (line).append (StringDecoder.decode("")).toString(), lineno));
      if (isHidden()) {
        String h = TextParser.extractHeader (text);
        Outcome oc = ctx.getContext().processText (context, tracker, h, lineno,
          false, true);
        // Only depth 5, the result of the seven-argument evaluate, lets processing continue; any
        // other outcome from the header is returned to the caller as is.
        if (oc.getDepth() != 5) {
          return oc;
        }
      }
      return evaluate (stack, blocks, tracker, text, importFlag, lineno, true);
    case 9:
      // Acts only on a frame that is enabled and marked; otherwise control breaks to the final
      // evaluate. The template text runs from just after the first word's following delimiter to
      // the last delimiter.
      if (enabled && marked) {
        String classref2, type = TextParser.readWord(text, 0);
        int mark = text.indexOf("" ,text.indexOf(type)+type.length()) + 1;
        TemplateParser parser = new TemplateParser (text.substring (mark, text.lastIndexOf ("")), ctx);
        Variable attr = parser.getVariable();
        // A frame value is merged into this frame, and processing continues. Any other value is
        // reported with code 93 and an Element, and an Outcome of -5 is returned.
        if (attr instanceof FrameNode) {
          mergeFrom ((FrameNode) attr);
          classref2 = getLabel2();
          items.addElement (new TextItem (this, importFlag, new StringBuilder (StringDecoder.decode("")).append (attr.getResolvedName()).append (StatementFactory.xorDecode("")).append (classref2).append (StringDecoder.decode("")).append (subseq).toString(), lineno));
          return evaluate (stack, blocks, tracker, text, importFlag, lineno, true);
        } else {
          classref2 = StatementFactory.xorDecode("")+attr.getResolvedName()+StringDecoder.decode("");
          items.addElement (new TextItem (this, 93, new StringBuilder (classref2).append (StatementFactory.xorDecode("")).append (label).append (StringDecoder.decode("")).append (subseq).append (StatementFactory.xorDecode("")).append (attr.getResolvedName()).append (StringDecoder.decode("")).append (getStructureDef().getBaseName().toLowerCase()).append (StatementFactory.xorDecode("")).append (getStructureDef().getResolvedName()).append (StringDecoder.decode("")).append (StatementFactory.xorDecode("")).toString(), lineno));
          lines.addElement (new Element (attr.getTitle(), attr.getLabel2(), "", lineno));
          return new Outcome (-5, lineno, new ErrorText (""));
        }
      }
    break;
    case 15:
      if (enabled && marked) {
        // Clearing marked makes a later flag-15 call on this frame add nothing more.
        marked = false;
        items.addElement (new TextItem (this, importFlag, new StringBuilder (StringDecoder.decode("")).append (getLabel2()).append (StatementFactory.xorDecode("")).append (isLeaf() ? StringDecoder.decode("") : new StringBuilder (StatementFactory.xorDecode("")).append (subseq).toString()).toString(), lineno));
        if (isLeaf()) {
          // For leaf frames, a request built from the label's catalog index and the formatted
          // reference is sent to the context; its outcome is ignored.
          String initText = CallCompiler.formatReference (this);
          int index = TextCatalog.indexIn (StringDecoder.decode(""), label);
          String request = new StringBuilder (StatementFactory.xorDecode("")).append (index).append (StringDecoder.decode("")).append (initText).append (StatementFactory.xorDecode("")).toString();
          ctx.getContext().processText (context, tracker, request, lineno, false, true);
        }
      }
    break;
    case 18:
      // Same reset as flag 6, but with no check for an earlier declaration.
      clearFlags();
      enable();
      mark();
      String struct = "", stmt="";
      if (isHidden()) {
        struct += StatementFactory.xorDecode("")+getStructureDef().getResolvedName() + StringDecoder.decode("");
      } else if (TutorSettings.defaultProgrammingLanguage == 2 || TutorSettings.defaultProgrammingLanguage == 3){
          struct = describe(false);
      }
      // The inserted text differs only when the definition is a ClassMemberError.
      if (wrapped instanceof ClassMemberError) {
        stmt = StatementFactory.xorDecode("");
      } else {
        stmt = "";
      }
      items.addElement (new TextItem (this, importFlag, StatementFactory.xorDecode("")+name + StringDecoder.decode("")+stmt+subseq+StringDecoder.decode("")+struct+StatementFactory.xorDecode(""), lineno));
      if (isHidden()) {
        // Skip the first word, keep the second one and the trimmed text after it.
        String first = TextParser.readWord (text, 0);
        int start = text.indexOf (first) + first.length();
        String second = TextParser.readWord (text, start);
        // The text after the second word's delimiter, trimmed up to the last delimiter, is
        // appended to the second word before being processed.
        int ndx = text.indexOf ("", text.indexOf (second, start) + second.length());
        String h = second + "" + text.substring(ndx +
          1, text.lastIndexOf("")).trim();
        Outcome oc = ctx.getContext().processText (context, tracker, h, lineno,
          false, true);
        if (oc.getDepth() != 5) {
          return oc;
        }
      }
    break;
    default:
    }
    return evaluate (stack, blocks, tracker, text, importFlag, lineno, true);
  }

  @Override
  public Outcome evaluate (HistoryStack stack, EntryCache blocks,
    DocumentModel tracker, String text, int importFlag, int lineno, boolean returnVoid) {
    Vector items = new Vector (5);
    return new Outcome (5,lineno);
  }

  @Override
  public Vector getChildren() {
    Vector vector = new Vector (entries.size());
    int alimit = entries.size();
    int j;
		for (j = 0; j < alimit; ++j) {
      MemberAccess access = (MemberAccess) entries.elementAt(j);
      if (access.getTarget() instanceof FrameNode) {
        vector.add (access.getTarget());
      }
    }
    return vector;
  }

  @Override
  public String getLabel2() {
    // When name and label match, the bare name is returned. Otherwise the label is wrapped after
    // the name, for example the name followed by the label in the decoded delimiters.
    if (name2.equals(label)) {
      return name2;
    } else {
      return name2 + StringDecoder.decode("") + label + StatementFactory.xorDecode("");
    }
  }

  @Override
  public String getTitle() {
    return StringDecoder.decode("");
  }

  @Override
  public int getFlags() {
    return wrapped.getFlags();
  }

  @Override
  public int getNameIndex() {
    return wrapped.getNameIndex();
  }

  @Override
  protected String[] getBaseNames() {
    return LABELS2;
  }

  @Override
  public Object clone() {
    FrameNode clone = (FrameNode) super.clone();
    int alimit = entries.size(), blimit = sections.size(), j;
    clone.entries = (Vector) entries.clone();
    for (j = 0; j < alimit; j++) {
      clone.entries.setElementAt (((MemberAccess) entries.elementAt(j)).clone(),j);
    }
    clone.sections = (Vector) sections.clone();
    for (j = 0; j < blimit; j++) {
      clone.sections.setElementAt (((BaseCompiler)sections.elementAt(j)).bindTo(clone),j);
    }
    if (parent != null) {
      clone.parent = (FrameNode) parent.clone();
    }
    return clone;
  }
}
