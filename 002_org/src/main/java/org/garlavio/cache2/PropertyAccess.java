package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Vector;
import org.garlavio.filter.Item;
import org.garlavio.filter.SourceScanner;
import org.garlavio.format.text.Expression;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.Counter;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.LookupNode;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.messages.RuleNode;
import org.garlavio.messages.Section;
import org.garlavio.messages.Target;
import org.garlavio.messages.TreeNode;
import org.garlavio.model2.Label;
import org.garlavio.settings.TutorSettings;

/**
 *	A function definition that accesses a member of a target element.
 */
public class PropertyAccess extends FunctionDefinition implements Target, Cloneable {
  protected boolean quoted;
  /*	True if this element is quoted */
  protected RuleNode target;
  /*	Target element of this element */
  protected Section classRef;
  /*	Section of the target element */
  private String memberName;
  /*	Name of the accessed member */
  protected int position2;
  /*	Position given at construction */

  /**
   *	Returns the position given at construction
   *
   *	@return The position
   */
  @Override
  public int getPosition() {
    return position2;
  }

  /**
   *	Collects an item
   *
   *	@param item The item
   *	@param navHistory The navigation history
   */
  @Override
  protected void collectItem(Item item, HistoryList navHistory) {
    String body = item.getName();
    if (SourceScanner.isIfElseChain(body, 0) == true) {
      int startPos = 0;
      returnType = SourceScanner.readTypeName(body, startPos);
      startPos = returnType.length();
      returnType = WordBank.expandToken(returnType);
      memberName = SourceScanner.readTypeName(body, startPos);
      if (memberName.indexOf('.') != -1) {
        functionName = classRef.formatTypeName(memberName);
      } else {
        assignName(classRef);
      }
      String params = body.substring(startPos + memberName.length()).trim();
      parameters = parseParameters(params);
    } else {
      super.collectItem(item, navHistory);
    }
  }

  /**
   *	Takes the name of the accessed member from the given section
   *
   *	@param section The section that holds the member
   */
  protected void assignName(Section section) {
    functionName = section.formatTypeName(memberName);
  }

  /**
   *	Returns the class reference
   *
   *	@return The class reference
   */
  public Section getClassRef() {
    return classRef;
  }

  /**
   *	true if optional
   *
   *	@return false
   */
  public boolean isOptional() {
    return false;
  }

  /**
   *	Generates the intermediate presentation
   *
   * @param name - filtered item to process
   * @param cursor - current tree node offset
   * @param list - Vector of Nodes representing this tree
   * @param sess - session
   * @return - next tree node offset
   */
  @Override
  protected int emitNested(Item name, int cursor, Vector list, Session sess) {
    String rawLine = name.getName();
    name.setIndex(cursor);
    String title = "";
    Vector paramList = new Vector(2, 1);
    if (SourceScanner.isIfElseChain(rawLine, 0) == true) {
      Label element = new Label("", "", cursor, this);
      list.addElement(element);
      ++cursor;
      int offset = rawLine.indexOf(Counter.xorText(""));
      String signature = rawLine.substring(offset).trim();
      String layoutText = parseArgumentList(signature, cursor, paramList);
      String titleText = StringDecoder.decode("") + layoutText + Counter.xorText("");
      int memberIndex = target.getPrecedence(this);
      String prefixText = "";
      if (target instanceof Section) {
        prefixText = target.describe();
      } else {
        prefixText = target.getContext().describe();
      }
      int sectionID = 4;
      if (isOptional() == true) {
        sectionID = 2;
      } else if (isIndexed() == true) {
        sectionID = 3;
      } else if (target instanceof Section) {
        sectionID = 5;
      }
      BaseScanner formatter = DialogFactory.getDefaultDialog();
      String boxText = formatter.formatWith(memberIndex, prefixText, returnType, functionName,
          titleText, sectionID);

      if (TutorSettings.feedbackAmountLevel == 1 && quoted == true) {
        boxText = StringDecoder.decode("") + boxText;
      }
      if (SourceScanner.endsWithBlockTerminator(this.name) == true) {
        int level = TutorSettings.feedbackAmountLevel;
      }
      title = decorate(boxText, signature, paramList);
      element = new Label(title, rawLine, cursor, this);
      ++cursor;
      element.addAllUnique(paramList);
      list.addElement(element);
      return cursor;
    }

    cursor = super.emitNested(name, cursor, list, sess);
    return cursor;
  }

  /**
   *	Makes a copy of this object
   *
   *	@return The copy
   */
  @Override
  public Object clone() {
    PropertyAccess item = (PropertyAccess) super.clone();
    return item;
  }

  /**
   *	Returns the qualifier of the accessed member
   *
   *	@return The target description followed by a dot
   */
  @Override
  protected String getQualifier() {
    String result = new String();
    result += target.describe() + ".";
    return result;
  }

  /**
   *	Returns the target element
   *
   *	@return The target
   */
  public RuleNode getTargetRef() {
    return getTarget();
  }

  /**
   *	Gets the kind of this object
   *
   *	@return The kind
   */
  @Override
  public String getKind() {
    if (memberName.indexOf('.') != -1) {
      switch (memberName.charAt(memberName.length() - 2)) {
        case '0':
          return "selector";
        case '1':
          return "mutator";
      }
    }
    return super.getKind();
  }

  /**
   *	true if indexed
   *
   *	@return false
   */
  public boolean isIndexed() {
    return false;
  }

  /**
   *	Constructs this object
   *
   *	@param context - The scope of this object
   *  @param history - The navigation history
   *  @param title - The code contents
   *  @param targetRef - The target element
   *  @param quoteFlag - true if quoted
   *  @param pos - position of this object
   */
  public PropertyAccess(Scope context, HistoryList history, String title,
      RuleNode targetRef, boolean quoteFlag, int pos) {
    super(title);
    target = targetRef;
    if (target instanceof TreeNode) {
      classRef = ((TreeNode) target).getContext();
    } else {
      classRef = (Section) target;
    }
    quoted = quoteFlag;
    position2 = pos;

    scope = new LookupNode(context, this, targetRef);

    int total2 = elements.size();
    for (int loop = 0; loop < total2; loop++) {
      Item item = (Item) elements.elementAt(loop);
      collectItem(item, history);
    }
  }

  /**
   *	Returns a copy of this object with another target
   *
   *	@param targetRef	the new target
   *	@return	the copy
   */
  public PropertyAccess withTarget(RuleNode targetRef) {
    PropertyAccess element = (PropertyAccess) super.clone();
    element.target = targetRef;
    element.scope = ((LookupNode) scope).copyWith(element, targetRef);
    return element;
  }

  /**
   *	Returns the target element
   *
   *	@return	the target
   */
  @Override
  public RuleNode getTarget() {
    return target;
  }

  /**
   *	Decorates the title with the declarations found in the name
   *
   * @param rawTitle - title to decorate
   * @param line - source line
   * @param items - parameter Vector
   * @return - decorated string
   */
  protected String decorate(String rawTitle, String line, Vector items) {
    String title = rawTitle;
    int offset = name.indexOf('{');
    if (TutorSettings.feedbackAmountLevel == 1) {
      String modifier = SourceScanner.readNextWord(name, offset + 1);
      if (modifier.startsWith(Counter.xorText("")) == false) {
        return title;
      }
      modifier = SourceScanner.readNextWord(name, offset + modifier.length() + 2);
      if (modifier.startsWith(StringDecoder.decode("")) == true) {
        title += Counter.xorText("") +
            ((LookupNode) scope).getKeys().getContext().getName();
        String text3 = "";
        int p1 = name.indexOf('(', name.indexOf(StringDecoder.decode("")));
        int p2 = name.indexOf(')', name.indexOf(Counter.xorText("")));
        if (p1 != -1) {
          String types = "";
          String params = name.substring(p1, p2);
          int loop = 0;
          int offset2 = loop;
          while (loop < params.length()) {
            // advance by the length of the word read, not of the text appended
            String type = SourceScanner.readNextWord(params, offset2);
            if (type.startsWith(StringDecoder.decode("")) == true) {
              types += WordBank.tokenAt("Variable", SourceScanner.parseLeadingInt(type));
            }
            else if (type.startsWith(Counter.xorText("")) == true) {
              Expression expr = new Expression(type, scope);
              types += expr.getResultType().getSymbol();
            }
            else if (type.startsWith(",") == true
                || type.startsWith(StringDecoder.decode("")) == true) {
              types += Counter.xorText("");
            }
            offset2 += type.length();
            loop = offset2;
          }
          text3 = StringDecoder.decode("") + types + Counter.xorText("");
        }
        title += text3;
      }
    }

    if (TutorSettings.feedbackAmountLevel == 1) {
      int p1 = offset;
      String modifier = "";
      do {
        p1 = name.indexOf(StringDecoder.decode(""), p1 + modifier.length());
        if (p1 != -1) {
          modifier = SourceScanner.readNextWord(name, p1);
          String token2 = SourceScanner.readNextWord(name, p1 + modifier.length());
          if (token2.equals("=") == true) {
            String token3 = SourceScanner.readNextWord(name, p1 + modifier.length()
                + token2.length());
            if (token3.startsWith(Counter.xorText("")) == true
                || token3.startsWith(StringDecoder.decode("")) == true) {
              title += Counter.xorText("") + WordBank.tokenAt(
                  StringDecoder.decode(""), SourceScanner.parseLeadingInt(modifier));
              String types = "";
              int p2 = name.indexOf('(', p1 + modifier.length() + token2.length());
              int p3 = name.indexOf(')', p1 + modifier.length() + token2.length());
              if (p2 != -1) {
                String params = name.substring(p2, p3);
                int loop2 = 0;
                int offset2 = loop2;
                while (loop2 < params.length()) {
                  String type = SourceScanner.readNextWord(params, offset2);
                  if (type.startsWith(Counter.xorText("")) == true) {
                    types += WordBank.tokenAt("Variable", SourceScanner.parseLeadingInt(type));
                  }
                  else if (type.startsWith(StringDecoder.decode("")) == true) {
                    Expression expr = new Expression(type, scope);
                    types += expr.getResultType().getSymbol();
                  }
                  else if (type.startsWith(",") == true
                      || type.startsWith(Counter.xorText("")) == true) {
                    types += StringDecoder.decode("");
                  }
                  offset2 += type.length();
                  loop2 = offset2;
                }
                types = Counter.xorText("") + types + StringDecoder.decode("");
              }
              title += types;
            }
          }
        }
      } while (p1 != -1);
    }

    return title;
  }

  /**
   *	Creates an object of the subclass matching the code contents
   *
   *	@param cache - The scope of the object
   *	@param context - The navigation history
   *  @param actionText - The code contents
   *  @param targetNode - The target element
   *  @param quoteType - true if quoted
   *  @param targetType - The position of the object
   *  @return A new instance
   */
  public static PropertyAccess create(Scope cache, HistoryList context,
      String actionText, RuleNode targetNode, boolean quoteType, int targetType) {
    String ruleType = SourceScanner.readNextWord(actionText,
        SourceScanner.readNextWord(actionText, 0).length());
    if (SourceScanner.isVersionSame(ruleType) == true) {
      return new TemplateResolver(cache, context, actionText, targetNode, quoteType,
          targetType);
    } else if (SourceScanner.isVersionOlder(ruleType) == true) {
      return new ProcedureNode(cache, context, actionText, targetNode, quoteType,
          targetType);
    } else {
      return new PropertyAccess(cache, context, actionText, targetNode, quoteType,
          targetType);
    }
  }

}
