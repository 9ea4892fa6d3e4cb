/*
 * Holds one rule block of a rule file. The header, body and footer text are each cut at a decoded
 * marker. The header may set lineKind, the body's attribute-value pairs set lineType and
 * matchMode, and the body's last token becomes the target. accepts links the rule's file title to
 * a numeric line type, and weightedDistance scores the gap between line type and kind.
 */
package org.garlavio.comparison.rules;

import org.demo.StringDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.flowchart.NodeFactory;
import org.garlavio.quiz2.Record;

public class RuleEntry extends Record
{
  public static final int MAX_LINES = 10;
  private int lineKind;
  public static final int EMPTY_TYPE = 0;
  public static final int PROGRAM_TYPE = 1;
  public static final int FOR_LOOP_TYPE = 2;
  public static final int IF_ELSE_TYPE = 3;
  public static final int TEMPLATE_TYPE = 7;
  public static final int WHILE_TYPE = 6;
  private int lineType;
  public int getLineKind() { return(lineKind); }
  public int getLineType() { return(lineType); }
  private int matchMode;
  public int getMatchMode() { return(matchMode); }
  public static final int OUTPUT_TYPE =
                                      PROGRAM_TYPE;
  public static final int BLANK_TYPE = EMPTY_TYPE;
  /**
   * Any kind name not recognized gives -1.
   */
  private int lineKindOf(String kindStr)
  {
    if(kindStr.equalsIgnoreCase("Program"))
      return(PROGRAM_TYPE);
    if(kindStr.equalsIgnoreCase(StringDecoder.decode("")))
      return(FOR_LOOP_TYPE);
    if(kindStr.equalsIgnoreCase(NodeFactory.decryptString("")))
      return(IF_ELSE_TYPE);
    else
      return(-1);
  }
  private int lineTypeOf(String typeStr)
  {
    typeStr = typeStr.trim();
    if(typeStr.equalsIgnoreCase(NodeFactory.decryptString("")))
      return(EMPTY_TYPE);
    if(typeStr.equalsIgnoreCase("Template"))
      return(TEMPLATE_TYPE);
    if(typeStr.equalsIgnoreCase(StringDecoder.decode("")))
      return(WHILE_TYPE);
    return(-1);
  }
  /**
   * Returns 0 for one recognized value and PROGRAM_TYPE (1) for anything else, so a matching
   * attribute always leaves matchMode at 0 or 1.
   */
  private int matchModeOf(String typeStr)
  {
    if(typeStr.equalsIgnoreCase(StringDecoder.decode("")))
      return(0);
    else
      return(PROGRAM_TYPE);
  }
  private String target;
  public String getTarget() { return(target); }
  @Override
  public void readFooter()
  {
    // Keeps the text from four characters past the decoded marker. If the marker is absent,
    // indexOf gives -1 and only the first three characters are dropped.
    if(footer != null)
      footer = footer.substring(
                  footer.indexOf(NodeFactory.decryptString("")) + 4);
  }
  @Override
  public void readHeader()
  {
    // The complete flag is tested on the whole header, before the header is cut down.
    if( header.indexOf(StringDecoder.decode(""))
                                                != -1 )
			complete = true;
    header = header
              .substring(
                header.indexOf(NodeFactory.decryptString("")) + 2
                        ).trim();
    if(header.startsWith(StringDecoder.decode("")))
    {
      // lineKind is assigned only in this branch; otherwise it keeps its earlier value, which is 0
      // (EMPTY_TYPE) on a new entry.
      String kindField = header.substring(0, header.indexOf(""));
      StringTokenizer fieldTok = new StringTokenizer(kindField, "");
      if((fieldTok.nextToken().trim().equals(
        NodeFactory.decryptString( "" )
                                            ))      )
        lineKind = lineKindOf(fieldTok.nextToken().trim());
      else
        lineKind = PROGRAM_TYPE;
    }
  }
  @Override
  public void readBody()
  {
    // These defaults remain when the body names no type or match attribute.
    matchMode = PROGRAM_TYPE;
    lineType = EMPTY_TYPE;
    body = body.substring(body.indexOf(NodeFactory.decryptString("")) + 4);
    StringTokenizer bodyTok = new StringTokenizer(body, "");
    // The loop stops with one token left. Every earlier token is an attribute-value pair, with
    // unknown attributes ignored, and the last token is taken as the target.
    for(; bodyTok.countTokens() > 1;)
    {
      StringTokenizer itemTok =
        new StringTokenizer(bodyTok.nextToken(), "");
      String attribute = itemTok.nextToken().trim();
      String value = itemTok.nextToken().trim();
      if(attribute.equalsIgnoreCase(StringDecoder.decode("")))
        lineType = lineTypeOf(value.trim());
      else if( attribute.equalsIgnoreCase(
                     NodeFactory.decryptString( "" )
                                               )  )
        matchMode = matchModeOf(value.trim());
    }
    target = bodyTok.nextToken();
  }
  @Override
  public boolean accepts(int lineType)
  {
    // This numbering matches RuleSetLoader.fileNameToIndex, so accepts(n) holds exactly when this
    // rule's title is the file stored at index n there. Any other value gives false.
    switch(lineType)
    {
      case( EMPTY_TYPE ):
        return(title.equals(RuleSetLoader.defaultFileName));
      case( PROGRAM_TYPE ):
        return(title.equals(RuleSetLoader.outputFileName));
      case( FOR_LOOP_TYPE ):
        return(title.equals(RuleSetLoader.forLoopFileName));
      case( IF_ELSE_TYPE ):
        return(title.equals(RuleSetLoader.ifElseFileName));
      case( 4 ):
        return(title.equals(RuleSetLoader.whileFileName));
      case( 5 ):
        return(title.equals(RuleSetLoader.doWhileFileName));
      default:
        return(false);
    }
  }
  public static void main(String[] unused)
  {
  }
  public RuleEntry(Vector header, String title)
  {
    super(header, title);
  }
	/**
	Calculates the weighted distance between the type and the kind of
	a record.
	Receives as arguments:
	
	<br><tt>true</tt>, if the distance should be divided by ten.
  */
  public int weightedDistance(boolean addInheritPenalty)
  {
    // For example, lineType TEMPLATE_TYPE (7) and lineKind PROGRAM_TYPE (1) give 600, or 60 when
    // the penalty flag is set.
    int diff = Math.abs(lineType - lineKind) * 100;
      return( (addInheritPenalty) ? diff / 10
                               : diff           );
  }
}
