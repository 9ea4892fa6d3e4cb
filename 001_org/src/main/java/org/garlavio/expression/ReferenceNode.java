/*
 * Parses a target expression from the first source line, builds a child block from the lines after
 * it, and then adds display elements and runs that child. The constructor calls parseTarget, which
 * sets target and parsed, and then collectLines, which sets child and may set flag. collect sets
 * kind and depthLevel, and evaluate later reads both, so collect is expected to run first.
 * createEntry and matches are separate checks that compare a rule's parsed status text with a
 * candidate string. When TutorSettings.defaultProgrammingLanguage is 3 and flag is false, collect
 * adds one more entry and evaluate stops before running the child.
 */
package org.garlavio.expression;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.cache.EntryCache;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.BlockCompiler;
import org.garlavio.checker.function.ThrowStatement;
import org.garlavio.charcodes.Literal;
import org.garlavio.model.Element;
import org.garlavio.model.CompositeNode;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;

public class ReferenceNode extends BranchBlockBase {

  /**
   * Set by parseTarget in the constructor and replaced on every accept call; getLabel4 and
   * createItem dereference it without a null check.
   */
  private TemplateParser parsed = null;

  private static final String prefix = "";

  private static final String suffix = "";

  private static final String baseNames[] = { "",
      "" };

  private static final String extraNames[] = { "" };

  private static final String marker = "";

  /**
   * Stays null when collectLines gathers nothing; otherwise it is a ThrowStatement if the gathered
   * text forms one closed group, or a BlockCompiler if it does not.
   */
  protected BlockCompiler child = null;

  /**
   * Set to true only by collectLines; while it is false under language setting 3, collect adds an
   * extra entry and evaluate returns Outcome(-5, depthLevel) without running the child.
   */
  protected boolean flag = false;

  /**
   * The trimmed text that parseTarget cuts out of the first line; accept resolves it again and
   * createItem embeds it in the element text.
   */
  protected String target;


  public boolean accept(HistoryStack hist, Literal d) {
    // Overwrites the parsed field as a side effect, so later calls to getLabel4, createItem and
    // collect see the newly resolved parser.
    parsed = resolveTarget(hist, target, null);
    return d.sameAs(parsed.getStatus());
  }


  @Override
  public void collect(Vector hist, Session session) {
    // kind first holds the element count before this node adds anything; the last line of this
    // method turns it into the number of elements added by this node and its child. Example: with
    // 4 elements already present, depthLevel is 5, and if the list ends at 7, kind becomes 3.
    kind = hist.size();
    depthLevel = (kind + 1);
    Element ae = createItem(depthLevel);
    hist.addElement(ae);
    // A link entry comes either from a parser that has items or from a type label the default
    // factory knows; in any other case no entry is added here.
    if (parsed != null) {
      if (parsed.hasItems()) {
        LinkEntry entry = new LinkEntry(getTitle(), getLabel(), "", depthLevel);
        ae.addTag(entry);
        String extra = StringDecoder.decode("");
            if (parsed.isDirect())
              extra = StringDecoder.decode("");
            String code = StringDecoder.decode("") + parsed.getTrimmedSource() +
                StringDecoder.decode("") + 
                depthLevel +
                StringDecoder.decode("") + extra +
                StringDecoder.decode("");
        entry.addEntry(new TextItem(this, 93, code,
                                                  depthLevel));
      } else {
        AbstractTokenizer fac = ComponentFactory.getDefault();
        if (fac.containsName(parsed.getTypeLabel())) {
          LinkEntry entry = new LinkEntry(getTitle(), getLabel(), "",
                                          depthLevel);
          ae.addTag(entry);
          String code = StringDecoder.decode("") + parsed.getTrimmedSource() +
              StringDecoder.decode("") + depthLevel +
              StringDecoder.decode("") +
              parsed.getTypeLabel() +
              StringDecoder.decode("");
          entry.addEntry(new TextItem(this, 93, code, depthLevel));
        }
      }
    }
    // Mirrors the early return in evaluate, which uses the same language and flag test.
    if (3 == TutorSettings.defaultProgrammingLanguage && !flag) {
      LinkEntry entry = new LinkEntry(getTitle(), getLabel(), "", depthLevel);
      ae.addTag(entry);
      String code = StringDecoder.decode("") + depthLevel +
          StringDecoder.decode("") +
          StringDecoder.decode("");
      entry.addEntry(new TextItem(this, 93, code, depthLevel));
    }
    if (child != null) {
      // The static Element counter is raised only for the length of the child's collect call, so
      // these two calls must stay paired.
      Element.incrementCount();
      child.collect(hist, session);
      Element.decrementCount();
    }
    kind = ( (hist.size() - kind));
  }



  @Override
  public Template createEntry(String desc, String potentialInput,
                              Context benv) {
    Template implicitFailure = new Template(desc, potentialInput);
    // Adding 4 moves the start four characters past where the delimiter is found, and the
    // expression runs up to the next delimiter.
    int exprstart = desc.indexOf(StringDecoder.decode(""), 0) + 4;
    int end = desc.indexOf("", exprstart);
    desc = desc.substring(exprstart, end).trim();
    TemplateParser syntaxDescriptionRef = new TemplateParser(desc);
    Literal index = syntaxDescriptionRef.getStatus();
    String received = StringDecoder.decode("") +
        index + "";
    String potentialInputRef = "";
    String token = "";
    StringTokenizer strTok = new StringTokenizer(potentialInput,
                                                 StringDecoder.decode(""));
    // The outer loop runs once: it takes the first token, and the inner loop appends every
    // remaining token. For tokens a, b, c, token is "a" and potentialInputRef is "bc"; if there
    // are no tokens, both stay empty.
    while (strTok.hasMoreTokens()) {
      token = strTok.nextToken();
      while (strTok.hasMoreElements()) {
        potentialInputRef = (potentialInputRef + strTok.nextToken());
      }
    }
    // An exact match returns the template with the whole input as its prefix; in the other
    // branches the first token decides which kind code and items are set.
    if (received.equals(potentialInput)) {
      implicitFailure.setPrefix(potentialInput);
      return implicitFailure;
    } else if (token.equals(StringDecoder.decode(""))) {
      System.out.println(StringDecoder.decode(""));
      if (potentialInputRef.endsWith("")) {
        System.out.println(StringDecoder.decode(""));
        int sep = potentialInputRef.indexOf("", 0);
        String errorRef = potentialInputRef.substring(0, sep);
        // The text before the separator is checked by the declared expression's own parser; if
        // that result is enabled, the outer template is returned with the full input as its
        // prefix, and if not, the nested result is returned as is.
        Template ent = syntaxDescriptionRef.
            createEntry(desc, errorRef, null);
        if (ent.isEnabled()) {
          implicitFailure.setPrefix(potentialInput);
          return implicitFailure;
        } else {
          return ent;
        }
      } else {
        implicitFailure.setKindText(351,
                                    StringDecoder.decode(""));
        implicitFailure.addItem(StringDecoder.decode(""));
        implicitFailure.addItem(StringDecoder.decode("") +
                                potentialInput);
        return implicitFailure;
      }
    } else if (token.equalsIgnoreCase(StringDecoder.decode(""))) {
      implicitFailure.setKindText(306,
                                  StringDecoder.decode("")
                                  + token +
                                  StringDecoder.decode("")
          );
      implicitFailure.addItem(StringDecoder.decode(""));
      implicitFailure.addItem(StringDecoder.decode("") + token +
                              StringDecoder.decode(""));
      return implicitFailure;
    } else {
      implicitFailure.setKindText(308,
                                  StringDecoder.decode(""));
      implicitFailure.addItem(StringDecoder.decode("")
                              + token + StringDecoder.decode(""));
      implicitFailure.addItem(StringDecoder.decode("") +
                              token);
      return implicitFailure;
    }
  }


  public String describe() {
    return StringDecoder.decode("") + getLabel4();
  }


  protected void collectLines(Scope jenv, EntryCache ocref,
                              Vector lines) {
    // The list must not be empty; its first element is the header line that parseTarget has
    // already handled, so it is skipped.
    Iterator iter = lines.iterator();
    String allLines = "";
    // first line is done
    iter.next();
    String line;
    // Gathering ends at the list's end or at a line starting with either stop prefix; that stop
    // line is read but not kept.
    while (iter.hasNext() &&
           !(line = (String) iter.next()).startsWith(StringDecoder.decode("")) &&
           !line.startsWith("")) {
      // A line with this prefix is kept, sets flag, and ends gathering.
      if (line.toLowerCase().startsWith(StringDecoder.decode(""))) {
        flag = true;
        allLines += line;
        break;
      } else if (line.startsWith("") &&
                 line.toLowerCase().indexOf(StringDecoder.decode("")) != -1) {
        if (line.indexOf("") == -1) {
          flag = true;
          allLines += line;
          break;
        }
        int link = 0;
        int lcl = 0;
        // Moves lcl past each bracketed group that findClosingBrace can close; once no further
        // group is found, flag is set if the keyword occurs strictly after lcl, and scanning of
        // this line ends.
        while (lcl < line.length()) {
          if ( (link = line.indexOf("", line.indexOf("", lcl))) != -1) {
            lcl = (TextParser.findClosingBrace(line, link)) + 1;
          } else {
            int before;
            if ( (before = line.toLowerCase().indexOf(StringDecoder.decode(""), lcl)) != -1 &&
                before > lcl) {
              flag = true;
            }
            break;
          }
        }
      }
      allLines = allLines + line;
    }
    // child is built only from gathered text, so it stays null when no line was kept.
    if (allLines != "") {
      if (isClosed(allLines)) {
        child = new ThrowStatement(jenv, ocref, allLines);
      } else {
        child = new BlockCompiler(jenv, ocref, allLines);
      }
    }
  }


  public String getLabel4() {
    return parsed.getNormalizedSource();
  }


  public String getTarget() {
    return target;
  }


  @Override
  public String[] getOptions() {
    // Under language setting 3, the result is baseNames followed by extraNames, which gives 3
    // options. Otherwise the shared static baseNames array itself is returned.
    if (3 == TutorSettings.defaultProgrammingLanguage) {
      String options[] = new
          String[Array.getLength(baseNames) +
          Array.getLength(extraNames)];
      for (int n = 0, cnt = Array.getLength(baseNames); n < cnt; ++n) {
        options[n] = baseNames[n];
      }
      for (int n = 0, msg = Array.getLength(baseNames),
           cnt = Array.getLength(extraNames); n < cnt; ++n) {
        options[msg + n] = extraNames[n];
      }
      return options;
    }
    return baseNames;
  }


  @Override
  public Outcome evaluate(Session session, DocumentModel trace, boolean verbose) {
    Outcome result = new Outcome(5);
    // Every return path below pops this frame exactly once and wraps the collected items in a
    // CompositeNode.
    Vector items = trace.pushFrame();
    trace.getMarks();
    if (3 == TutorSettings.defaultProgrammingLanguage && !flag) {
      String text = describe() + StringDecoder.decode("");
      items.addElement(new TextItem(this, 75, text, depthLevel));
      trace.popFrame().addElement(new CompositeNode(this, 75, items, depthLevel));
      return new Outcome(-5, depthLevel);
    }
    if (child != null) {
      // The child runs against a deep copy of its scope, pushed onto the session history.
      session.getHistory().pushEntry(child.getScope().deepCopy());
      result = child.evaluate(session, trace, verbose);
      // A depth at or below zero ends evaluation with the child's result, except -2 and -3, which
      // go on to emitLine; e.g. -1 returns at once, while -2 is still returned after the line is
      // emitted.
      if (result.getDepth() <= 0 && -2 != result.getDepth() &&
          -3 != result.getDepth()) {
        trace.popFrame().addElement(new CompositeNode(this, 75, items, depthLevel));
        return result;
      }
      // Uses the kind count from collect: with depthLevel 5 and kind 3, the line is emitted at
      // level 7.
      emitLine(session, trace, depthLevel + kind - 1, "");
    } else {
      String text = StringDecoder.decode("");
      items.addElement(new TextItem(this, 75, text, depthLevel));
    }
    trace.popFrame().addElement(new CompositeNode(this, 75, items, depthLevel));
    return result;
  }


  public static boolean matches(String rule, String desc) {
    int exprstart = 0;
    int end = 0;
    Literal index = null;
    String received = "";
    String potentialInput = "";
    String errorRef = "";
    // Rules of the first form take their expected text from the declared expression's status; a
    // null status rejects the match.
    if (rule.startsWith(StringDecoder.decode(""))) {
      exprstart = rule.indexOf(StringDecoder.decode(""), 0) + 4;
      end = rule.indexOf("", exprstart);
      potentialInput = StringDecoder.decode("");
      String declaration = rule.substring(exprstart, end).trim();
      TemplateParser d = new TemplateParser(declaration);
      index = d.getStatus();
      if (index == null) {
        System.out.println(StringDecoder.decode(""));
        return false;
      }
      received = StringDecoder.decode("") + index +
          "";
    } else {
      if (rule.startsWith("")) {
        received = "";
        potentialInput = "";
      }
    }
    if (received.equals(desc)) {
      System.out.println(StringDecoder.decode(""));
      return true;
    }
    char[] s = desc.toCharArray();
    char[] r = received.toCharArray();
    int pos = 0;
    // A candidate longer than the expected text fails; otherwise pos is the shorter length, and
    // the middle branch only runs when the lengths are equal.
    if (s.length > r.length) {
      System.out.println(potentialInput + StringDecoder.decode(""));
      return false;
    } else if (s.length >= r.length) {
      pos = r.length;
    } else {
      pos = s.length;
    }
    errorRef = "";
    System.out.println(StringDecoder.decode("") + desc +
                       StringDecoder.decode("") + received);
    // The first 4 characters (first form) or 7 characters (second form) must match exactly. After
    // that, a colon in the expected text must be matched, a closing parenthesis in the candidate
    // stops the scan, and other differences are gathered into errorRef. Example: a 3-character
    // candidate against 10 expected characters checks only the prefix and returns true.
    for (int n = 0; n < pos; ++n) {
      if (rule.startsWith(StringDecoder.decode("")) && n <= 3 ||
          rule.startsWith("") && n <= 6) {
        if (s[n] != r[n]) {
          // they really are different do not continue this tree
          System.out.println(potentialInput + StringDecoder.decode("")
                             + s[n] + StringDecoder.decode(""));
          return false;
        }
      } else if (rule.startsWith(StringDecoder.decode("")) && n > 3 ||
                 rule.startsWith("") && n > 6) {
        if (r[n] == ':' && s[n] != ':') {
          System.out.println(StringDecoder.decode(""));
          return false;
        }
        if (s[n] != r[n]) {
          if (s[n] == ')') {
            break;
          } else {
            errorRef = errorRef + (s[n]);
          }
        }
      }
    }
    System.out.println(StringDecoder.decode("") + index + StringDecoder.decode("")
                       + received);
    return true;
  }


  public ReferenceNode(Scope jenv, EntryCache ocref,
                       String type, Vector l) {
    super(type);
    kind = 0;
    // The header line must be parsed first, because collectLines skips it; an empty list makes
    // firstElement throw NoSuchElementException.
    parsed = parseTarget(jenv, l.firstElement().toString());
    collectLines(jenv, ocref, l);
  }


  protected Element createItem(int depthLevel) {
    String s = getLabel4();
    // The element text combines the normalized label with target, and the element is tagged with
    // this node and also with the parser unless the parser is terminal.
    s = ComponentFactory.getDefault().normalizeText(s);
    Element ae = new Element(s, StringDecoder.decode("") + target + "",
                             depthLevel, this);
    ae.addTag(this);
    if (!parsed.isTerminal()) {
      ae.addTag(parsed);
    }
    return ae;
  }


  @Override
  public String getTitle() {
    return StringDecoder.decode("");
  }


  @Override
  public String getLabel() {
    return StringDecoder.decode("");
  }


  private boolean isClosed(String lines) {
    lines = lines.trim();
    if (lines.startsWith("")) {
      if (lines.endsWith("")) {
        // True only when the matching close found from position 0 is the last character, so two
        // groups in a row do not count as closed.
        if (TextParser.findClosingBrace(lines, 0) ==
            lines.length() - 1) {
          return true;
        } else {
          return false;
        }
      } else {
        return false;
      }
    } else {
      return false;
    }
  }


  protected TemplateParser parseTarget(Scope jenv, String line1) {
    // Uses the same 4-character offset and delimiter search as createEntry, and also stores the
    // trimmed expression in target.
    int exprstart = line1.indexOf(StringDecoder.decode(""), 0) + 4;
    int end = line1.indexOf("", exprstart);
    target = line1.substring(exprstart, end).trim();
    TemplateParser k = new TemplateParser(target,
                    jenv);
    return k;
  }
}
