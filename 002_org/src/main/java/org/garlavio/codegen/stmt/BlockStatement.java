/*
 * Splits a statement's body and rest text into an optional parameter word, a name list and a tail,
 * and makes Expressions from the name list and tail. The constructor reads DEFAULT_NAMES and
 * tailText right after super returns, so they must already be set, as parseHeader does.
 * addChildren builds one Label from the condition, name or report part and tail text, attaches the
 * child nodes, then lets bodyCompiler add its entries between a counter increment and decrement,
 * and ends with a closing Label that carries parameters and index.
 */
package org.garlavio.codegen.stmt;

import java.util.Vector;

import org.garlavio.format.text.Expression;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.cache2.LiteralNode;
import org.garlavio.model2.Label;
import org.garlavio.relay.db.RecordIndex;
import org.garlavio.quiz.Quiz;
import org.garlavio.filter.SourceScanner;

public class BlockStatement extends LoopBase {

  /**
   * Word chosen from WordBank by the leading number of the first body token; shown in the closing
   * Label of addChildren.
   */
  private String parameters;

  private String DEFAULT_NAMES;
  private Expression nameExpr;               //stores expression holding DEFAULT_NAMES
  private Expression tailExpr;               //stores expression holding tailText

  private String tailText;

  public static void main(String[] args) {

  }

  /*   parseHeader()
  splits the statement text into its parts

   input: s		String	 header to be loaded

   reports malformed parts on standard output
  */

  @Override
  public void parseHeader(String s) {
    String sMsg, sTest;
    int iLen;
    int iPos;

    // The superclass must split the text first, because the steps below read body and rest.
    super.parseHeader(s);

    parameters = "";

    DEFAULT_NAMES = "";
    tailText = "";

    s = body;

    sMsg = SourceScanner.readTypeName(s, 0);

    // When the first body token starts with the prefix, its leading integer chooses parameters and
    // the token is cut from the text.
    if (!sMsg.equals("")) {
      if (sMsg.startsWith(RecordIndex.flipChars(""))) {
        iLen = SourceScanner.parseLeadingInt(sMsg);
        parameters = WordBank.tokenAt("", iLen);

        iPos = s.indexOf(sMsg);
        iLen = sMsg.length();
        s = s.substring(iPos + iLen);
        s = s.trim();
      }
    }

    // Drops the two-character opener, then the final character, so a remaining text of 6
    // characters keeps its first 5.
    if (s.startsWith("")||s.startsWith("")) {
      s = s.substring(2);
      s = s.trim();
      DEFAULT_NAMES = s.substring(0, s.length() - 1);
      DEFAULT_NAMES = DEFAULT_NAMES.trim();
    } else {
      // On no match DEFAULT_NAMES stays empty and no name Expression is made later.
      System.out.println(Quiz.decode("") + body);
    }

    s = rest;
    // The first token of rest is skipped before the next one is checked.
    sMsg = SourceScanner.readTypeName(s, 0);

    if (!sMsg.equals("")) {
      iPos = s.indexOf(sMsg);
      iLen = sMsg.length();
      s = s.substring(iPos + iLen);
      s = s.trim();
    }

    sTest = SourceScanner.readTypeName(s, 0);

    if (sTest.equals("") || (!sTest.equals(""))) {
      System.out.println(RecordIndex.flipChars("") + rest);
      return;
    } else {
      iPos = s.indexOf(sTest);
      iLen = sTest.length();
      s = s.substring(iPos + iLen);
      s = s.trim();
    }

    sMsg = SourceScanner.readTypeName(s, 0);

    if (sMsg.equals("")) {
      System.out.println(Quiz.decode("") + rest);
      return;
    } else {
      iPos = s.indexOf(sMsg);
      iLen = sMsg.length();
      s = s.substring(iPos + iLen);
      s = s.trim();
    }

    if ((!s.equals("")) && (s.startsWith("")||s.startsWith(""))) {
      if(s.startsWith(""))
        s = s.substring(1);
      tailText = s.trim();
    } else {
      System.out.println(RecordIndex.flipChars("") + rest);
      return;
    }


    return;
  }

  @Override
  protected int plusTwo(int in) {
    return in;
  }

  @Override
  protected int plusOne(int in) {
    return in + 1;
  }

  @Override
  protected int identity(int in) {
    return in;
  }

  public BlockStatement(Scope scope, HistoryList stack, String s, int pos) {

    super(scope, stack, s, pos);

    Scope exprDflt = null;



    // Expressions resolve in innerScope when it is set, otherwise in the scope passed in.
    if (innerScope != null)
      exprDflt = innerScope;

    else
      exprDflt = scope;

    // Stays null when the text is empty; addChildren tests for null before using it.
    nameExpr = null;

    if (!(DEFAULT_NAMES.equals(""))) {

      nameExpr = new Expression(DEFAULT_NAMES, exprDflt);

    }

    tailExpr = null;

    if (!(tailText.equals(""))) {
      tailExpr = new Expression(tailText, exprDflt);
    }

    return;
  }

  @Override
  public void addChildren(Vector outList, Session session) {
    int iPos;
    int iStart;
    int iCount;
    String sCond;
    String sReport;
    String sPos;
    Label node;
    Label moi;
    String label;
    Vector dir;
    Vector allChildren;
    Object expr;


    // depth holds the size on entry and index the next position; at the end depth becomes the
    // count of entries this call and the body added.
    depth = outList.size();
    index = depth + 1;


    sCond = "";
    sReport = "";
    iStart = 0;
    iCount = 0;
    iPos = index;
    sPos = "";

    allChildren = new Vector(LEVEL_LIMIT - 1,1);

    if (openLabel != null) {

      // With the marker, the label text comes from laying out the compiler at index and dropping
      // the last character of the first Label; otherwise it is the trimmed source of firstExpr.
      if (openLabel.startsWith(Quiz.decode(""))) {

        dir = new Vector(LEVEL_LIMIT - 1, 1);
        ((LiteralNode)compiler).layoutAt(dir, session, index);
        label = ((Label)dir.firstElement()).getText();
        label = label.substring(0, label.length() - 1);
      } else {

        label = firstExpr.getSource().trim();
      }

      sCond = RecordIndex.flipChars("") + label;
      allChildren.addElement(firstExpr.getAllChildren());

      // firstExpr itself is attached only in the case without the marker.
      if (!openLabel.startsWith(Quiz.decode(""))) {

        allChildren.addElement(firstExpr);
      }
    } else {
      sCond = RecordIndex.flipChars("");
    }

    sReport = "";

    String arg = "";

    if (body != null) {

      // The report text comes from laying out exprCompiler one place past this node, again without
      // its last character.
      if (body.startsWith(Quiz.decode(""))) {

        dir = new Vector(LEVEL_LIMIT - 1, 1);

        ((LiteralNode) exprCompiler).layoutAt(dir, session, iPos + 1);
        sReport = RecordIndex.flipChars("");
        sReport += ((Label) dir.firstElement()).getText();

        sReport = sReport.substring(0, sReport.length() - 1);

        allChildren.addElement(expression.getAllChildren());
      }

      else if(nameExpr != null) {

        arg = Quiz.decode("");
        arg = arg + nameExpr.getSource().trim();
        allChildren.addElement(expression.getAllChildren());
      }
    }

    sPos = "";

    if (rest != null) {

      if (tailExpr != null) {
        sPos = RecordIndex.flipChars("");
        sPos += tailExpr.getSource();
        allChildren.addElement(parts.firstElement());
      }
    }

    // The parts join in the order condition, name list, report, tail.
    sCond = sCond + arg + sReport + sPos;

    node = new Label(sCond, openLabel +
            body + rest, iPos, this);

    iCount = allChildren.size();

    for (iPos = iStart = 0; iPos < iCount; iPos++) {
      expr = allChildren.elementAt(iPos);
      node.addUnique(expr);
    }

    outList.addElement(node);
    // The counter is raised only while the body adds its children and lowered right after.
    Label.incrementCounter();

    bodyCompiler.addChildren(outList, session);
    Label.decrementCounter();

    // The closing Label takes the position after every entry the body added.
    moi = new Label(Quiz.decode("") + parameters + RecordIndex.flipChars("") +
            index, "", outList.size() + 1, this);
    outList.addElement(moi);

    depth = outList.size() - depth;

    return;
  }
}
