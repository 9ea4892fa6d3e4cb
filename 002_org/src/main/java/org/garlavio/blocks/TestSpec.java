/*
 * Parses one block of specification lines into a record. parseName sets validity and level from
 * the prefix. parseTitle reads label/value pairs for kind and mode and keeps the last title token
 * as the final line, and parseTail trims the tail. ResultGrader uses level and kind for the
 * result's weight, attempts and maximum points, uses mode to decide how to score, and uses the
 * final line as the result's leading text. matchesAt ties a record to a file slot of SpecLoader.
 */
package org.garlavio.blocks;

import org.demo.StringDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import org.demo.FieldHolder;
import org.garlavio.parser.Record;

public class TestSpec extends Record 
   {
 
  private int kind;
  private int level;
  private int mode;
  private String finalLine; // for macro expansion
 
  private int parseMode( String name )
  {
    if (name.equalsIgnoreCase(StringDecoder.decode("")))
      return MODE_DEFAULT;
    return MODE_OTHER;
  }

  /** Returns the kind/level difference times 100, divided by 10 when flag is set */
  public int computeDifference(boolean flag)
  {
   // Example: kind 7 with level 2 gives 500, or 50 when flag is set; the int division truncates.
   int multiplier = (Math.abs(kind-level)*100);
   if (flag)
     return ((int)(multiplier/10));
   return multiplier;
  }
  private int parseKind( String name )
  {
   name = name.trim();
	if (name.equalsIgnoreCase(FieldHolder.decode("")))
      return KIND_ZERO;
	else 
      if (name.equalsIgnoreCase("Template"))
	return KIND_SEVEN;
    else if (name.equalsIgnoreCase(StringDecoder.decode("")))
      return KIND_SIX;
    // Unrecognised kinds give -1, which still feeds computeDifference; with level 1 that gives
    // 200.
    return -1;
  }
  public int getMode()
  { return mode; }
  /** Creates a specification from its lines and the name of its file */ 
  public TestSpec( Vector records, String name )
  { super(records, name); }
 
  @Override
  public void parseTail()  
  {
  if (tail!=null)   
   tail = tail.substring(tail.indexOf(FieldHolder.decode(""))+4);
  }

  public static void main( String argv[] )
   {

   }

  public int getLevel()
  { return level; }

  private int parseLevel( String name )
  {
    if (name.equalsIgnoreCase("Program"))
      return LEVEL_ONE;
    else if (name.equalsIgnoreCase(StringDecoder.decode("")))
      return LEVEL_TWO;
    else if (name.equalsIgnoreCase(FieldHolder.decode("")))
    return LEVEL_THREE;    
    // Unrecognised levels give -1, which computeDifference uses as it stands.
    return -1;
  }

  public int getKind()
  { return kind; }  

  /** Parses the title for the kind, the mode and the final line */
  @Override
  public void parseTitle()
  {
   // These defaults hold when no title pair sets kind or mode.
   mode = MODE_OTHER;
   kind = KIND_ZERO;  
   title = title.substring(title.indexOf(StringDecoder.decode(""))+4);
   StringTokenizer st = new StringTokenizer(title, "");
   // Every token but the last is read as a label/value pair; the last is left for finalLine.
   for (StringTokenizer stn = st; st.countTokens()>1; st = stn)
   { 
    StringTokenizer st1 = new StringTokenizer(st.nextToken(),"");  
    String one = st1.nextToken().trim(); // labels
    String two = st1.nextToken().trim(); // values 

    if (one.equalsIgnoreCase(FieldHolder.decode("")))   
      kind = parseKind(two.trim());
    else if (one.equalsIgnoreCase(StringDecoder.decode("")))
      mode = parseMode(two.trim());
   }
  
   // At least one token must remain, or nextToken throws NoSuchElementException.
   finalLine = st.nextToken();
  }

  @Override
  public void parseName()
  { 
    // valid only ever becomes true here; it seeds the flag of each TestResult made from this
    // record.
    if (prefix.indexOf(FieldHolder.decode(""))!=-1)
       valid = true;

    prefix = prefix.substring(prefix.indexOf(StringDecoder.decode(""))+
				  2).trim();

    // When the prefix does not start this way, level is not assigned here and keeps its current
    // value, 0 for a new object.
    if (prefix.startsWith(FieldHolder.decode("")))
     { 
      String aux = prefix.substring(0, prefix.indexOf(""));
      StringTokenizer st = new StringTokenizer(aux, ""); 
      if (st.nextToken().trim().equals(StringDecoder.decode("")))
        level = parseLevel(st.nextToken().trim());
      else level = LEVEL_ONE;   
    
     }
   } 

  /** Checks whether the record's file is the one with the given index */
  @Override
  public boolean matchesAt( int M )
  {
   // These indices match the slots SpecLoader.fileIndex assigns, so a slot number maps back to the
   // records of its file.
   switch (M)
   {
    case 0:
     return name.equals(""); 
    case 1:
     return name.equals(SpecLoader.OUTPUT_FILE);
    case 2:
     return name.equals(SpecLoader.FOR_FILE);
    case 3:
     return name.equals(SpecLoader.IF_FILE);
    case 4:
     return name.equals(SpecLoader.WHILE_FILE);
    case 5:
     return name.equals("RBDoWhile.txt");
	default:
     return false;
    }
  }

    public String getFinalLine()
       { return finalLine; } 
 
    public static final int MODE_DEFAULT = 0;
    /**
     * With MODE_OTHER, computeScore returns 1 instead of the matches per teacher token.
     */
    public static final int MODE_OTHER   = 1;
    
    public static final int KIND_SIX = 6; 
    
    public static final int KIND_SEVEN = 7; // template

    public static final int KIND_ZERO    = 0; // default
    
    public static final int LEVEL_ONE    = 1;
    public static final int LEVEL_TWO    = 2;
    
    public static final int LEVEL_THREE  = 3;

    public static final int LIMIT_TEN    = 10;

       
}
