package org.garlavio.format.text;

import java.util.Vector;

import org.garlavio.filter.Rule;
import org.garlavio.filter.SourceScanner;
import org.garlavio.filter.Item;
import org.garlavio.blockfeedback.AnswerResult;
import org.garlavio.graph.link.Painter;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.cache2.ActionHandler;
import org.garlavio.cache2.ProgramEntity;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;

/**
 * An expression built from a rule whose result value is evaluated when it is requested.
 * 
 */
public class TextNode extends Expression
{
  private Rule source3;
  protected ActionHandler layoutNode;

  /**
   * @param rule the rule to build from
   */
  public void setSource(Rule rule)
  {
    init(rule);
  }

  /**
   * @return the source3
   */
  public Rule getSource3()
  {
    return source3;
  }

  /**
   * @param source the rule to build from
   */
  public TextNode(Rule source)
  {
    init(source);
  }

  /**
   * remove a leading bracketed expression from the text
   * 
   * @param text The text to parse
   * @return - the text with the leading expression removed
   */
  private String stripLeadingToken(String text)
  {
    text = text.trim();
    if (text.startsWith(""))
    {
      int end = SourceScanner.findMatchingClose(text, 0);
      String start = text.substring(1, end);
      new Expression(start);
      text = text.substring(end + 1);
    }
    return text;
  }

  /**
   * extract the pattern of the rule, also building any evaluation handler for its leading
   * statements.
   * 
   * @param rule the rule to build from
   */
  private void init(Rule rule)
  {
    source3 = rule;
    String pattern = rule.getPatternBody();
    pattern = pattern.trim();
    WordBank.addWords(pattern, rule.getScore());
    context = null;
    layoutNode = null;
    stripLeadingToken(rule.getPattern());
    source = pattern;
    if (source.startsWith(""))
    {
      Vector tokens = SourceScanner.tokenizeStatement(pattern);
      int count = tokens.size() - 2;
      source = ((Item) tokens.elementAt(count)).getName();
      source = source.substring(0, source.lastIndexOf(""));

      String simple = "";
      for (int i = 0; i < count; ++i)
      {
        simple += ((Item) tokens.elementAt(i)).getName();
      }
      if (!simple.equals(""))
      {
        String pattern2 = simple + "";
        simple = new StringBuilder(AnswerResult.unscramble("")).append(pattern2)
                .append(Painter.decodeString("")).toString();
        layoutNode = new ProgramEntity(null, new HistoryList(), simple);
        context = layoutNode.getScope();
      }
      if (TutorSettings.diagnosisFlag)
      {
        System.out
                .println(new StringBuilder(AnswerResult
                        .unscramble("")).append(source).toString());
        System.out.println(new StringBuilder(Painter
                .decodeString("")).append(simple).toString());
      }
    }
    initialize(source, context);
  }

  /**
   * get the active result type for the expression
   * 
   * @return the result value
   */
  @Override
  public Value getResultType()
  {
    if (layoutNode != null)
    {
      NodeTree tree = new NodeTree();
      Session sessionCopy;
      layoutNode.parse(sessionCopy = new Session(""), tree, false);
      context = (Scope) sessionCopy.getNodeStack().peek();
    }
    initialize(source, context);
    return super.getResultType();
  }

  /**
   * for testing and debugging
   * 
   * @param args fill the parameter as needed
   */
  public static void main(String[] args)
  {
    String c = AnswerResult.unscramble("");
    Rule pattern = new Rule(100, Painter.decodeString(""), "", "", "", c, "", 
            AnswerResult.unscramble(""), "", 0x14, null);
    TextNode node = new TextNode(pattern);
    System.out.println(new StringBuilder(String.valueOf(node.getSource()))
            .append(Painter.decodeString("")).append(
                    node.getResultType().getText()).toString());
  }
}
