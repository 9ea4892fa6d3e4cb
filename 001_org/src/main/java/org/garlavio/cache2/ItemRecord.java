/*
 * Holds one question item as text fields plus integer points and weight, filled either from a
 * vector of lines or directly through constructors. The line parser walks the vector with one
 * shared index, reading blocks in a fixed order and then optional trailing fields, and returns
 * early whenever the lines run out. Static helpers split strings at top-level separators, expand
 * braced groups into alternatives and match dotted paths against patterns. matchesAny,
 * matchesPath, splitTopLevel, expandBraces and splitAndExpand call one another recursively.
 */
package org.garlavio.cache2;

import java.util.Vector;

import org.garlavio.compare.IntRingBuffer;
import org.garlavio.text.TextUtil;
import org.garlavio.cache.HistoryStack;

public class ItemRecord implements Cloneable {
  private String prompt;
  public static final String EMPTY = "";
  private String explanation;
  private String answer;
  private String text;
  private String hint;
  private String code;
  private String subject;
  private int points;

  private String feedback;
  private String title;
  private String options;
  private int    weight;
  private String sourceId;

  public static final int POINTS_PER_UNIT = 5000;

  /* Parses one item from its lines: points first, then text, code, subject,
     explanation (with prompt), answer (with hint), feedback, title, options,
     weight and source id.  Parsing stops early when the lines run out. */
  public ItemRecord(Vector lines) {
    String line;
    int i, j;
    String tmp;

    // Every string starts empty except feedback and sourceId, which start null and stay null when
    // their blocks are absent, so printSummary tests feedback for null.
    this.points = 0;    this.text = "";    this.code = "";
    this.subject = ""; this.prompt = ""; this.explanation = "";
    this.answer = "";  this.hint = ""; this.feedback=null;
    this.title = ""; this.options = ""; this.weight = 0; 
    this.sourceId = null;

    j = lines.size();
    // Advances i to the first line that opens the item; if none does, the record keeps these
    // defaults.
    for (i = 0; (i < j) && !((String) lines.elementAt(i)).startsWith(""); ++i);
    if (i >= j) return;
    try {
      // Points come from that line after its first character, trimmed; text that is not an integer
      // leaves points at 0.
      this.points = Integer.parseInt(((String)lines.elementAt(i)).substring(1).trim());
    } catch (NumberFormatException exc) { this.points = 0;}
    // Text lines are concatenated with no separator until a line opens one of the following
    // blocks, and i is left on that line.
    for (++i; (i < j) && !((String) lines.elementAt(i)).startsWith("")
	   && !((String) lines.elementAt(i)).startsWith("")
	   && !((String) lines.elementAt(i)).startsWith(""); ++i)
      this.text = this.text + ((String)lines.elementAt(i));
    if (i >= j) return;
    //Optional
    if (((String) lines.elementAt(i)).startsWith(""))
      for (++i; (i < j)  &&  !((String) lines.elementAt(i)).startsWith("")
	     && !((String) lines.elementAt(i)).startsWith(""); ++i)
	this.code = this.code + ((String)lines.elementAt(i));

    if (i >= j) return;
    //Optional
    if (((String) lines.elementAt(i)).startsWith(""))
      for (++i; (i < j)  &&  !((String) lines.elementAt(i)).startsWith(""); ++i)
	this.subject = this.subject  + ((String)lines.elementAt(i));

    if (i >= j) return;

    // Explanation block, optionally opened by a multi-line prompt
    if (((String) lines.elementAt(i)).startsWith("")) {
      // The prompt is gathered line by line, each followed by a decoded separator, up to a line
      // ending with the closing delimiter, then cut to the text between its first and last
      // delimiter.
      if (++i < j && ((String) lines.elementAt(i)).startsWith("")) {
	do {
	  tmp = ((String)lines.elementAt(i++));
	  this.prompt =  this.prompt + tmp + HistoryStack.decodeString("");
	} while (i < j && !tmp.endsWith(""));
	this.prompt = this.prompt.substring(this.prompt.indexOf("") + 1, 
					    this.prompt.lastIndexOf(""));
      }
      // Explanation lines are concatenated until the loop condition fails, and i then rests on the
      // line that stopped it.
      for (; (i < j) && !(((String) lines.elementAt(i)).startsWith("")
			  && !((String) lines.elementAt(i)).startsWith("")); ++i)
	this.explanation = this.explanation  + ((String)lines.elementAt(i));
    }

    // Answer block, optionally opened by a multi-line answer key, then the hint
    if ((++i < j) && ((String) lines.elementAt(i)).startsWith(IntRingBuffer.decode(""))){
      // The answer key is collected and cut the same way as the prompt above.
      if (++i < j && ((String) lines.elementAt(i)).startsWith("")) {
	do {
	  tmp = ((String)lines.elementAt(i++));
	  this.answer = this.answer + tmp + HistoryStack.decodeString("");
	} while (i < j && !tmp.endsWith(""));
	this.answer = this.answer.substring(this.answer.indexOf("") + 1, 
					    this.answer.lastIndexOf(""));
      }
      for (; (i < j) && !(((String) lines.elementAt(i)).startsWith("")
			  && !((String) lines.elementAt(i)).startsWith("")); ++i)
	this.hint = this.hint + ((String)lines.elementAt(i));
      // Steps past the line that ended the hint.
      i++;
    }

    if ((i < j) && (((String) lines.elementAt(i)).startsWith(IntRingBuffer.decode("")))) {
      // Drops the six-character marker, then the first and last character of what remains; each
      // following line up to the closing line is trimmed, stripped the same way and appended.
      line = ((String) lines.elementAt(i)).substring(6).trim();
      this.feedback = line.substring(1, line.length()-1);
      i++;

      for (; (i < j) && !((String) lines.elementAt(i)).startsWith(""); ++i) {
	line = ((String) lines.elementAt(i)).trim();
	this.feedback=this.feedback+line.substring(1, line.length()-1);
      }
      // Skips the closing line of the feedback block.
      i++;
    }
    // The trailing fields are each optional but are only recognized in this order: title, options,
    // weight, source id; each drops its marker's length from the line and trims the rest.
    if ((i < j) && (((String) lines.elementAt(i)).startsWith(HistoryStack.decodeString("")))) {
      this.title = ((String) lines.elementAt(i)).substring(5).trim();
      i++;
    }
    if ((i < j) && (((String) lines.elementAt(i)).startsWith(IntRingBuffer.decode("")))) {
      this.options =  ((String) lines.elementAt(i)).substring(10).trim();
      i++;
    }
    if ((i < j) && (((String) lines.elementAt(i)).startsWith(HistoryStack.decodeString("")))) {
      try {
	// A weight that is not an integer becomes 0, as with points.
	this.weight = Integer.parseInt(((String) lines.elementAt(i)).substring(9).trim());
      } catch (NumberFormatException exc) { this.weight = 0; }
      i++;
    }
    if ((i < j) && (((String) lines.elementAt(i)).startsWith(IntRingBuffer.decode("")))) {
      this.sourceId = ((String) lines.elementAt(i)).substring(8).trim();
      i++;
    }
  }

  public static void main (String args[]) {
    String[] samples = new String[10];
    samples[0] = HistoryStack.decodeString("");
    samples[1] = IntRingBuffer.decode("");
    samples[2] = HistoryStack.decodeString("");
    samples[3] = IntRingBuffer.decode("");
    samples[4] = HistoryStack.decodeString("");
    samples[5] = IntRingBuffer.decode("");
    samples[6] = HistoryStack.decodeString("");
    samples[7] = IntRingBuffer.decode("");
    samples[8] = HistoryStack.decodeString("");

    ItemRecord it;
    // Builds one record through the field constructor and prints whether a sample line matches its
    // options.
    it = new ItemRecord(100, "", "", "", "", 
			IntRingBuffer.decode(""),
			"", "", TextUtil.readLine(HistoryStack.decodeString("")),
			10, null);
    System.out.println(it.matchesOption(TextUtil.readLine(IntRingBuffer.decode(""))));
  }

  public String getAnswer() {  return this.answer; }

  public String getText() { return this.text; }

  /**
   * answer and hint are not assigned here, so they keep Java's default of null rather than the
   * line parser's empty strings; title is trimmed.
   */
  public ItemRecord(int points, String text, String code, String subject, String prompt, 
		    String explanation, String feedback, String title, 
		    String options, 
		    int weight, String sourceId) {
    this.points = points;
    this.text = text;
    this.code = code;
    this.subject = subject;
    this.prompt = prompt;
    this.explanation = explanation;
    this.feedback = feedback;
    this.title = title.trim();
    this.options = options;
    this.weight = weight;
    this.sourceId = sourceId;
  }

  /**
   * Copies every field by reference; StageRecord builds on this constructor.
   */
  public ItemRecord(ItemRecord a) {
    this.points = a.points;
    this.text = a.text;
    this.code = a.code;
    this.subject = a.subject;
    this.prompt = a.prompt;
    this.explanation = a.explanation;
    this.answer = a.answer;
    this.hint = a.hint;
    this.feedback = a.feedback;
    this.title = a.title;
    this.options = a.options;
    this.weight = a.weight;
    this.sourceId = a.sourceId;}
  
  // True if any top-level part of match matches the pattern
  public static boolean matchesAny(String match, String pattern) {
    int i, j;
    Vector v;

    // Splits match at top-level separators and succeeds on the first piece that matches the
    // pattern; no pieces gives false.
    for (i=0, v = splitTopLevel(match), j = v.size(); i < j; ++i)
      if (matchesPath((String) v.elementAt(i), pattern))
	return true;
    return false;
  }

  public static boolean matchesPath(String match, String pattern) {
    String emph;
    int j;

    // emph is the pattern's prefix before its marker, or empty when the pattern has none.
    emph = "";
    if ((j = pattern.indexOf("")) != -1)
      emph = pattern.substring(0,j);
    // Without braces, the final else pairs with this if, so the first chain handles patterns
    // without the marker and the second handles patterns with it.
    if (j == -1)
      if (match.equalsIgnoreCase(pattern)) return true;
      else if (match.startsWith(pattern) && match.charAt(pattern.length()) == '.')
	return false;
      else if (match.startsWith("")) {
	// A match wrapped in delimiters has its first and last character removed and its inner
	// alternatives tried, so groups can nest.
	return matchesAny(match.substring(1, match.length()-1), pattern);
      } else
	return false;

    else {
      // When match continues with '.' at the marker's index j, both strings are compared again
      // from index j+1; with the marker at index 3, a match whose first three characters equal the
      // pattern's and whose fourth is '.' is retried on both from index 4.
      if (match.equalsIgnoreCase(emph)) return false;
      else if (match.startsWith(emph) && match.charAt(j) == '.')
	return matchesPath(match.substring(j+1), pattern.substring(j+1));
      else if (match.startsWith("")) {
	return matchesAny(match.substring(1, match.length()-1), pattern);
      } else
	return false;
    } 
  }

  /**
   * Lowercases both sides first, so the case-sensitive startsWith tests inside matchesPath also
   * ignore case.
   */
  public static boolean matchesIgnoreCase(String strA, String strB) {
    String strAl = strA.toLowerCase();

    strB = strB.toLowerCase();
    return matchesAny(strAl, strB);
  }
 
  public int getWeight() {     return weight;  }
 
  public String getSubject() { return this.subject; }
 
  public void setExplanation(String string) { this.explanation = string;  }

  public String getExplanation() { return this.explanation; }

  public String getCode() { return code; }

  public String getTitle() { return this.title; }

  public void setPrompt(String string) { this.prompt = string; }

  public void setFeedback(String string) { this.feedback = string; }
  
  public void printSummary() {
    System.out.println(HistoryStack.decodeString("") + this.points + IntRingBuffer.decode("") + this.weight + HistoryStack.decodeString("") + this.title);
    System.out.println(IntRingBuffer.decode("") + this.explanation);
    System.out.println(HistoryStack.decodeString("") + this.answer);
    System.out.println(IntRingBuffer.decode("") + this.hint);
    if (this.feedback != null) System.out.println(HistoryStack.decodeString("") + this.feedback);
    System.out.println(IntRingBuffer.decode("") + this.prompt);
    System.out.println(HistoryStack.decodeString("") + this.text);
    System.out.println(IntRingBuffer.decode("") + this.code);
    System.out.println(HistoryStack.decodeString("") + this.subject);

    System.out.println(IntRingBuffer.decode(""));
  }

  // The explanation without a leading braced block, if it has one
  public String getExplanationText() {
    String str;
    int k;

    // If the trimmed explanation opens with a brace, returns the trimmed text after its matching
    // close; otherwise returns the explanation untrimmed.
    if ((str = this.explanation.trim()).startsWith("")) {
      k = TextParser.findClosingBrace(str, 0);
      return str.substring(k+1).trim();
    }
    return this.explanation;
  }

  public String getHint() { return hint; }
 
  // Prefixes each expansion of the braced tail with the text before the brace
  public static Vector expandBraces(String st) {
    int i,  k, j;
    String int1;
    Vector res = new Vector(2,1);

    // Input without an opening brace comes back as a one-element vector.
    if ((k = st.indexOf("")) == -1) {
      res.addElement(st);
      return res;
    }
    int1 = st.substring(0,k);
    Vector v = splitAndExpand(st.substring(k+1, st.length()-1));  // drops the closing character
    // If the prefix is p and the braced text expands to x and y, the result holds px and py, in
    // that order.
    for (i=0, j = v.size(); i < j; ++i)
      res.addElement(int1 + (String) v.elementAt(i));
    return res;
  }

  // Splits at top-level separators; a braced group that spans a separator is kept whole
  private static Vector splitTopLevel(String str) {
    int i=0, k, int2 = str.length(), l, n;
    Vector temp = new Vector(2,1);

    while( -1 != (k = str.indexOf("", i))) {
      // When a brace opens before the next separator, its matching close decides the cut: with a
      // separator at 5 and a group from 2 to 8, the piece covers 0 to 8 and scanning resumes at
      // 10, past the close and the character after it.
      if (-1 != (l = str.indexOf("", i)) && l<k ) {
	if ((n = TextParser.findClosingBrace(str, l)) < k) {
	  temp.addElement( str.substring(i, k));
	  i = k + 1;
	} else {
	  temp.addElement( str.substring(i, n+1));
	  i = n + 2;
	}
      } else {
	temp.addElement( str.substring(i, k));
	i = k + 1;
      }
    }
    // Text after the last separator is added only if non-empty, so a trailing separator adds no
    // empty piece.
    if (i < int2) temp.addElement(str.substring(i));
    return temp;
  }

  public static Vector splitAndExpand(String str) {
    int i, j;
    Vector temp2, res = new Vector(2,1);
        
    // Each top-level piece is brace-expanded and its results appended in order, flattening all
    // alternatives into one vector.
    for (temp2 = splitTopLevel(str), i=0, j = temp2.size(); i < j; ++i) {
      Vector v = expandBraces((String) temp2.elementAt(i));
      int cnt = v.size();
      int a;
      for (a=0; a < cnt;)
     	 res.addElement(v.elementAt(a++));
    }
    return res;
  }

  @Override
  public Object clone() {
    // super.clone gives a shallow copy; the catch cannot be reached because the class implements
    // Cloneable.
    try { return (ItemRecord) super.clone(); }     
    catch (CloneNotSupportedException e) {   throw new InternalError(); }
  }
  public int getPoints() { return points; }

  public String getSourceId() {
    return sourceId;
  }

  public String getFeedback() {
    return feedback;
  }

  public String getPrompt() { return prompt; }
  
  public void addPoints(int count) {
    // Adds count units of POINTS_PER_UNIT, so count 2 adds 10000; this is int arithmetic, so a
    // very large product wraps.
    this.points+=count*POINTS_PER_UNIT;
  }

  // An option matches if it appears in the options followed by the end, a space or a comma
  public boolean matchesOption(String str) {
    int i;
    str = str.trim();

    // Empty options accept any string.
    if (this.options.equals("")) return true;
    // Only the first occurrence is tested: with options "ab, c" and str "a", i lands at 1 on b and
    // the result is false, whereas str "ab" reaches the comma and is true.
    if ((i = this.options.indexOf(str)) != -1) {
      i+= str.length();
      // The end test uses the trimmed length, so a match followed only by trailing spaces also
      // counts.
      if (i >= this.options.trim().length()) return true;
      if ((this.options.charAt(i) == ' ') ||
	  (this.options.charAt(i) == ',')) return true;
    }
    return false;
  }
}
