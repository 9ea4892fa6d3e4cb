/*
 * Holds an input text as a Vector of Cells and reads typed values from it front to back. tokenize
 * builds the cells and sets position, the shared cursor to the next unread cell. Each reader skips
 * whitespace, then consumes and marks cells, and returns a Token whose status is END_OF_INPUT or
 * TYPE_MISMATCH when nothing fits. readByKind picks the reader from a kind code and turns the
 * Token into a Literal; generateCode applies that to a Variable and records the outcome in a
 * DocumentModel. measure and cellAt let a view draw the cells and their marks.
 */
package org.garlavio.input.view;

import org.demo.StringDecoder;
import java.awt.Dimension;
import java.util.Vector;

import org.garlavio.outline2.AbstractDiagnostic;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.format.ComponentFactory;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.NumberValidator;
import org.garlavio.cache.DocumentModel;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.data.Context;
import org.garlavio.diff.DiffCell;

public class StreamParser extends AbstractDiagnostic
{
   private String name;
   /**
    * Cell objects in input order, after escape conversion. It is a raw Vector, so every read
    * casts. A marked cell has been consumed.
    */
   protected Vector cells;
   /**
    * Index of the next cell to read. It moves forward as readers consume cells; only readToken
    * with mark false puts it back.
    */
   private int     position;

   public static final int END_OF_INPUT = -1;
   public static final int TYPE_MISMATCH = -2;
   public static final char END_CHAR = (char)4;

   @Override
   public String toString() {
    // Rebuilds the text from cell symbols, so escapes show as converted characters. For example, a
    // backslash followed by n in the constructor argument comes back as a real newline.
    String result="";
    int len=length();
    int i=0;
    while (i<len)
    result+=cellAt(i++).getSymbol();
    return result;
    }

   public StreamParser( String name, String tmpl)
   {
   this.name = name;
   tokenize(tmpl);
   }
   
   public static final String EMPTY_STRING = "";

   public static final String keywords[] = { EMPTY_STRING, EMPTY_STRING };

   @Override
   public String[] getOptions() {
    return keywords;
    }

   /**
    * An index past the end yields a new END_CHAR cell that is not stored in cells, so TapePanel
    * can keep reading until it meets END_CHAR. A negative index still reaches Vector.get.
    */
   public Cell cellAt(int i )
   {
      if (i < cells.size()) {
      return (Cell)cells.get(i);
      }
      else
      return new Cell(END_CHAR);
   }

   public static final String EMPTY_PREFIX = "";

   public static final String EMPTY_SUFFIX = "";

   /**
    * Width is the longest row in cells and height is the number of rows. A newline counts as a
    * column of its own row. Example: "ab\ncd" gives row one 3 columns (a, b, newline) and row two
    * 2, so width 3 and height 2; "ab\n" gives width 3 and height 1.
    */
   public Dimension measure() {
   int rows=0;
   int max=0;
   int cols=0;
   int chars=cells.size();

   int i=0;
   while (i<chars) {
   // The column is counted before the newline test so the newline cell gets its own box, as
   // TapePanel draws it.
   ++cols;
   if (((Cell)cells.get(i)).getSymbol()=='\n') {
   ++rows;
   if (cols>max) max=cols;
   cols=0;
   }
   ++i;
   }
   // A last row without a trailing newline still counts.
   if (cols>0) {
   ++rows;
   if (cols>max)
   max=cols;
   }
   Dimension spot=new Dimension(max,rows);
   return spot;
   }

   /**
    * Reads one whitespace-delimited word. With mark true, the word and the spaces before it are
    * consumed and marked. With mark false, nothing is marked, and once a word has been scanned
    * position goes back to where the call began, so the call is a look-ahead.
    */
   private Token readToken( int kind, boolean mark )
   {
      int markStart = position;
      skipSpaces(mark);
      int len = length();
      if ( position >= len )
         return new Token( null, kind, END_OF_INPUT );

      String s = EMPTY_STRING;
      Cell c;
      int i = position;
      while ( i < len )
      {
         char ch = (c = cellAt(position)).getSymbol();
         if (Character.isWhitespace(ch))
            break;
         s += ch;
         if (mark)
            c.mark();
         ++(this.position);
         i = position;
      }
      if (!mark)
         position = markStart;
      // trim also drops control characters that isWhitespace does not stop at, such as END_CHAR. A
      // word made only of those therefore comes back as TYPE_MISMATCH.
      if (s.trim().equals(EMPTY_STRING))
         return new Token( null, kind, TYPE_MISMATCH );
      return new Token(s, kind);
   }

   /**
    * Replaces all cells. The escapes n, f, t, b, r, quote and backslash each become one cell. A
    * backslash before any other character, or as the last character, stays a cell of its own and
    * the next character is read normally. Example: a, backslash, t, b becomes the three cells a,
    * tab, b.
    */
   public void tokenize( String s )
   {
   cells=new Vector();
   if( s == null || s.equals(EMPTY_STRING) ) {
   position=0;
   return;
   }
   int len=s.length();
   int i=0;
   while (i<len) {
   char ch=s.charAt(i);
   if (ch=='\\' && i+1<len) {
   boolean mark=true;
   switch (s.charAt(i+1)) {
   case 'n':ch='\n';break;
   case 'f':ch='\f';break;
   case 't':ch='\t';break;
   case 'b':ch='\b';break;
   case 'r':ch='\r';break;
   case '"':ch='"';break;
   case '\\':ch='\\';break;
   default:mark=false;
   }
   if (mark) {
   ++i;
   cells.add(new Cell(ch));
   ++i;
   continue;
   }
   }
   cells.add(new Cell(ch));
   ++i;
   }
   // New cells start unmarked, so this yields 0 for any non-empty string.
   position=findFirstUnmarked();
   }

   public int length() {
    return cells.size();
    }

   /**
    * Returns the index of the first cell no reader has consumed, or END_OF_INPUT when every cell
    * is marked.
    */
   private int findFirstUnmarked() {
   int len=length();
   int i=0;
   while (i<len) {
   if (!((Cell)cells.get(i)).isMarked())
   return i;
   ++i;
   }
   return END_OF_INPUT;
   }

   @Override
   public String getTitle() {
    return DiffCell.decodeString("");
    }

   @Override
   public Template createEntry(String title, String input, Context ctx)
   {
      System.out.println(StringDecoder.decode(""));
      Template d = new Template(title, input);
      Vector v=new Vector(2,1);
      title=title.trim();
      if (!title.startsWith(""))
         d.setPrefix(""); 
      else
         d = ComponentFactory.getDefault().createTemplate(title,input,ctx);
      return d;
   }

   @Override
   public String getLabel() {
    return name;
    }

   /**
    * Calls the kind-7 word reader with mark false, so readToken resets position once a word has
    * been scanned. generateCode uses it to quote the offending input.
    */
   public Token peekWord() {
    return readToken(7,false);
    } // Skip leading spaces first

   /**
    * Advances position over whitespace, marking each cell when asked, and stops at the first
    * non-whitespace cell or at the end.
    */
   private void skipSpaces(boolean mark) {
   int len=length();
   while (position<len) {
   Cell c=cellAt(position);
   char ch=c.getSymbol();
   if (!Character.isWhitespace(ch))
   return;
   if (mark)
   c.mark();
   ++position;
   }
   }

   /**
    * Maps code to a kind through ComponentFactory.classifyToken, then reads that kind.
    */
   public Literal parseToken(String code) {
   return readByKind(ComponentFactory.getDefault().classifyToken(code));
   }

   /**
    * Takes exactly one cell, whitespace included, without skipping spaces first.
    */
   private Token readChar( int kind )
   {
      int len = length();
      if ( position >= len )
         return new Token(null, kind, END_OF_INPUT);
      Cell c = cellAt(position);
      c.mark();
      ++position;
      return new Token(c.getSymbol() + "", kind);
   }

   /**
    * Consumes a run of characters for which Character.isDigit holds and marks each one. It skips
    * no spaces, so callers do that first. With no digit it returns TYPE_MISMATCH and leaves
    * position where it was.
    */
   private Token readNumber( int kind )
   {
      int len = length(); char ch;
      if ( position >= len )
         return new Token(null, kind, END_OF_INPUT);
      String s = EMPTY_STRING;
      Cell c;
      int i = position;
      while ( i < len )
      {
         if (!Character.isDigit(ch = (c = cellAt(position)).getSymbol())) break;
         s += ch;
         c.mark();
         ++position;
         i = position;
      }
      if ( s.trim().equals(EMPTY_STRING))
         return new Token(null, kind, TYPE_MISMATCH);
      return new Token(s, kind);
   }

   private Token readSimple( int kind0 )
   {
      skipSpaces(true);
      return readNumber(kind0);
   }

   /**
    * Reads digits, an optional dot, then digits, and joins the two runs into a new token. "3.14"
    * gives leading 3 and trailing 14. ".5" gives a leading mismatch whose text is cleared, then
    * reads the dot and 5. "7." consumes the dot but finds no trailing digits, so it returns the
    * token 7.
    */
   private Token readDecimal( int kind )
   {
      char ch;
      skipSpaces(true);
      Token leadingNum = readNumber(kind);
         if (-1 == leadingNum.getStatus())
            return leadingNum;
         if (-2 == leadingNum.getStatus())
         {
            ch = cellAt(position).getSymbol();
            if (ch != '.')
               return leadingNum;
            // Clears the null text of the mismatch token so it can be joined with trailing digits.
            // If no digits follow, the token keeps its TYPE_MISMATCH status.
            leadingNum.setText(EMPTY_STRING);
         }
      int len = length();
      if (position < len)
      {
            ch = cellAt(position).getSymbol();
            if (ch != '.')
               return leadingNum;
            cellAt(position).mark();
            ++position;
      }
      Token trailingNum = readNumber(kind);
      // When the trailing read fails, the leading token is returned even though the dot is already
      // consumed.
      switch (trailingNum.getStatus())
      {
         case -1: case -2:
            return leadingNum;
      }
      return new Token(leadingNum.getText() + "" + trailingNum.getText(),kind);
   }

   private Token readNumeric( int kind )
   {
      // Signs are consumed and marked before the number is tried, so a failed read still leaves
      // them used up.
      boolean negative = isNegative();
      Token result = readDecimal(kind);
      switch (result.getStatus())
      {
         case -1: case -2:
            return result;
      }
      if (negative)
         result.prependText("");
      return result;
   }

   // consumes leading signs; an odd number of '-' means negative
   private boolean isNegative()
   {
      char ch;
      skipSpaces(true);
      int count = 0;
      int len = length();
      // The loop advances position itself. Whitespace between signs is consumed as well, so "- -
      // 4" counts two minus signs and reads as positive, while '+' adds nothing to the count.
      for (int i = position; position < len; i = ++position)
      {
            ch = (cellAt(position)).getSymbol();
            if ( (ch != '-') && (ch != '+') && !Character.isWhitespace(ch) )
               break;
            if (ch == '-')
               ++count;
            Cell c = cellAt(position);
            c.mark();

      }
      if ( 1 == count % 2 )
         return true;
      else
         return false;
   }

   /**
    * Works like readNumeric but reads only a whole digit run, with no decimal point.
    */
   private Token readSignedNumber( int kind )
   {
      boolean negative = isNegative();
      Token result = readNumber(kind);
      switch (result.getStatus())
      {
         case -1: case -2:
            return result;
      }
      if (negative)
         result.prependText(""); 
      return result;
   }

   // kind codes as returned by ComponentFactory.lookupKind
   public Literal readByKind( int kind )
   {
      Token result;
      // Kinds 21 to 23 read an optionally signed decimal, and 15 to 17 an optionally signed digit
      // run. Kinds 1 and 11 to 13 read an unsigned digit run after spaces, kind 5 reads one
      // character, and 7 or any other code reads a word. Token.toValue then maps the status to an
      // ErrorText or a Literal of that kind.
      switch ( kind )
      {
         case 21:
         case 22:
         case 23:
            result = readNumeric(kind);
            break;
         case 1:
         case 11:
         case 12:
         case 13:
            result = readSimple(kind);
            break;
         case 7:
            result = readToken(kind, true);
            break;
         case 15:
         case 16:
         case 17:
            result = readSignedNumber(kind);
            break;
         case 5:
            result = readChar(kind);
            break;
         default:
            result = readToken(kind, true);
      }
      return result.toValue();
   }

   /**
    * Consumes and marks every cell up to and including the next newline, or to the end if there is
    * none. At end of input it returns an ErrorText at once. Only text ending in the suffix from
    * DiffCell.decodeString becomes a value through NumberValidator.create; other text gets an
    * ErrorText.
    */
   public Literal readLine()
   {
      Literal w;
      String s;
      int i, len = length();
      if ( position >= len )
         return new ErrorText("");
      char ch;
      s = EMPTY_STRING;
      Cell currentCell;
      i = position;
      while ( i < len )
      {
            currentCell = cellAt(position);
            ch = currentCell.getSymbol();
            s += ch;
            currentCell.mark();
            ++position;
            i = position;
            if (ch == '\n')
               break;
      }
      if (!s.endsWith(DiffCell.decodeString("")))
         return new ErrorText("");
      else
      {
         w = NumberValidator.create(s);
         return w;
      }
   }

   /**
    * Reads a value for var, using its name index as the kind code, and reports into
    * wsp.currentFrame(). On an ErrorText it first adds an Element with the message and lineNum to
    * wsp.getMarks(). It then adds a code-60 TextItem and returns Outcome -4, or a code-99 TextItem
    * and returns Outcome -5, depending on the message. On success it stores the value in var, adds
    * a code-60 TextItem and returns Outcome 5.
    */
   public Outcome generateCode( Variable var, DocumentModel wsp, int lineNum, boolean collapse )
   {
      Vector recFrame = wsp.currentFrame();
      Literal w = readByKind(var.getNameIndex());
      String varKey = var.getName();
      String varName = var.getResolvedName();
      if (w instanceof ErrorText)
      {
      wsp.getMarks().addElement(new Element(
                        this.getTitle(),
                        name,
                        w.getText(), lineNum));
         if (w.getText().equals(""))
         {
            String msg = StringDecoder.decode("") + 
                              varKey + 
                              DiffCell.decodeString("") + lineNum + StringDecoder.decode("");
            recFrame.addElement(new TextItem(this, 60, msg, lineNum));
            return new Outcome(-4, lineNum);
         }
         String msg;
         // This message quotes the next word through peekWord, which does not mark it as consumed.
         if (w.getText().equals(""))
            msg = DiffCell.decodeString("") + 
                     varName + 
                     StringDecoder.decode("") + 
                     varKey + DiffCell.decodeString("") +
                     varKey + 
                     StringDecoder.decode("") + 
                     DiffCell.decodeString("") + 
                     peekWord().toValue() + 
                           StringDecoder.decode("") + varKey + 
                           DiffCell.decodeString("") + 
                           StringDecoder.decode("");  
         else
            msg = DiffCell.decodeString("");
         recFrame.addElement(new TextItem(this, 99, msg, lineNum));
         return new Outcome(-5, lineNum);
      }
      var.setValue(w);
         recFrame.addElement(new TextItem(this, 60,
														StringDecoder.decode("") + 
														varName +
														DiffCell.decodeString("") + varKey + 
														StringDecoder.decode("") + varKey + 
														DiffCell.decodeString("") + w.getText() + 
														StringDecoder.decode("") + varName + 
														DiffCell.decodeString("") + lineNum + 
														StringDecoder.decode(""), 
                                lineNum));
            return new Outcome(5);
   }

   public String getName() {
    return name;
    }

   /**
    * Builds a parser from a decoded sample and prints its measured height and width. main runs it.
    */
   private static void printDimensions() {
   String code=DiffCell.decodeString("");
   StreamParser test=new StreamParser("", code);
   Dimension dim=test.measure();
   System.out.println(StringDecoder.decode("")+(int)dim.getHeight()+
     DiffCell.decodeString("")+(int)dim.getWidth()+
     StringDecoder.decode("")+code);
   }

   public static void main(String args[]) {
   printDimensions();
   }
}
