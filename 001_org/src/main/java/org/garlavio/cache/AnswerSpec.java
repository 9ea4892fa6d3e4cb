/*
 * Turns a type key plus a spec or range text into a Literal value for a question. The
 * three-argument constructor classifies the key with the chosen language's tokenizer and wraps the
 * given spec in the matching Literal type. The two-argument constructor scans a delimited section
 * of the text for type names, catalog references and an answer range. With no range it draws a
 * random value of the chosen type through createPart; with a range it draws one within that range
 * through buildPart. Bound text that is not a plain number has its R-references bracketed by
 * convertRefs and is then evaluated by TemplateParser.
 */
package org.garlavio.cache;

import org.demo.StringDecoder;
import org.garlavio.cache.DocumentModel;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.BoundedIntValue;
import org.garlavio.charcodes.DoubleType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.FloatValue;
import org.garlavio.charcodes.IntValue;
import org.garlavio.charcodes.IntegerOperand;
import org.garlavio.charcodes.IntegerType;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.LongDoubleType;
import org.garlavio.charcodes.PercentValue;
import org.garlavio.charcodes.PrintableChar;
import org.garlavio.charcodes.RoundingDemo;
import org.garlavio.charcodes.Sample;
import org.garlavio.charcodes.ThousandValue;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.TextParser;

/**
   Specifies the permitted range of answers to a question.
*/
public class AnswerSpec {

  /**
  Initialize with a key-value pair.
  @param key the type key of the part.
  @param spec the value handed to the part.
  @param language selects the tokenizer that classifies the key.
  */
  public AnswerSpec(String key, String spec, int language) {
    this.key = key;
    questionType = ComponentFactory.getInstance(language);

   // classifyToken returns an int category, and the same numbers select the type in createPart and
   // buildPart. Any category not listed yields ErrorText.
   switch (questionType.classifyToken(key)) {
   
     case 5:
       part = new PrintableChar(spec);
       break;
     case 17:
       part = new IntegerType(spec);
       break;
     case 13:
       part = new BoundedIntValue(spec);
       break;
     case 12:
       part = new ThousandValue(spec);
       break;
     case 11:
       part = new PercentValue(spec);
       break;
     case 1:
       part = new BooleanType(spec);
       break;
     case 15:
       part = new IntegerOperand(spec);
       break; 
     case 16:
       part = new Sample(spec);
       break;
     case 21:
       part = new FloatValue(spec);
       break;
     case 22:
       part = new DoubleType(spec);
       break;
     case 23:
       part = new LongDoubleType(spec);
       break;
     default:
       part = new ErrorText(spec);
       break;
   }
  }

  // Wraps each 'R' and the digits after it in angle brackets.
  private String convertRefs(String source) {
    // Example: "R12+3" becomes "<R12>+3". The digits after R are consumed until the first
    // non-digit, and the R itself stays inside the brackets.
    String result = "";
    final char earmark = 'R';
    int start = 0;
    int end = source.length();
    char c;
    String nums;
 
    while (start < end) {
      c = source.charAt(start);
      if (c == earmark) {
        int refStart = start;
        result += '<';
        start++;
        // start advances with i, so it stops on the first non-digit or at the end of the text. A
        // lone R at the end, or an R followed by a non-digit, becomes "<R>".
        for (int i = start;  i < end;  i++, start++) {
          c = source.charAt(i); 
          if (!Character.isDigit(c)) break;
        }
        nums = source.substring(refStart, start); 
        result += nums + '>';
      }
      else result += source.charAt(start++);
    }
    
    return result.toString();
  }


  /**
  Obtain the part built for this specification.
  */
  public Literal getPart() {
    return part;
  }
  
  public String getKey() {
    return key;
  }
  
  public static void main(String[] argv) {
  }


  // Obtain a range specification that's consistent with questionType,
  // then randomly generate a part with that range.
  private Literal buildPart(String key, String typeName, String range) {
    // Both bounds start exclusive, and each becomes inclusive only when the character after its
    // marker is an equals sign.
    boolean lowIncl=false, highIncl=false;
    int rangeLen = range.length();
    String lowStr="";
    String highStr="";
    // Returned unchanged when the category matches no case in the switch below.
    Literal result = new ErrorText(new StringBuilder(DocumentModel.decodeString("")).append(key).toString());
    final char equalsSign = '=';
    int cutPt = range.indexOf(typeName, 0);
    int posMark = range.indexOf("", 0);

    if (-1 != posMark && posMark < cutPt) {
      lowStr = range.substring(0, posMark);
      if (equalsSign == range.charAt(posMark+1)) lowIncl = true;
      posMark = range.indexOf("", cutPt+1);
    }

    if (-1 != posMark && posMark > cutPt) {
      if (equalsSign == range.charAt(posMark+1)) {
        highIncl = true;
        posMark++;
      }
      highStr = range.substring(posMark+1);
    }

    // If no bounds are found, evaluate the rest of the range as a template
    // and use its value for both bounds.
    boolean keepWhole = false;
    if (lowStr.equals("") && highStr.equals("")) {
      keepWhole = true;
      // Both bounds are inclusive and equal, so the template's value is the only value allowed.
      lowIncl=highIncl=true;
  
      int ptMark = range.indexOf("", cutPt);
      range = range.substring(ptMark+1);
      range = convertRefs(range);
      TemplateParser tmp = new TemplateParser(range);
      Literal ref = tmp.getStatus();
      lowStr = highStr = ref.toString();
    }

    if (TutorSettings.defaultOpenStudentModel) System.out.println(StringDecoder.decode("") + lowStr + DocumentModel.decodeString("") + highStr);

    int category = questionType.classifyToken(key);
   switch (category) {
      case 17:
      case 5:
      case 15:
      case 16:
      case 13:
      case 12:
      case 11:
        // Defaults by category: 5 gives 32..126, 15 gives -100..100, 17 gives -10000..10000, 11
        // gives 0..100, 12 gives 0..1000, 13 gives 0..10000, and 16 keeps -1000..1000. Any parsed
        // bound replaces its default.
        int min=-1000, max=1000;
        if (5 == category) {
          min = 32;
          max = 126;
        }
        else if (15 == category) {
          min = -100;
          max = 100;
        }
        else if (17 == category) {
          min = -10000;
          max = 1000*10;
        }
        else if (11 == category) {
          min = 0;
          max = 100;
        }
        else if (12 == category) {
          min = 0;
          max = 1000;
        }
        else if (13 == category) {
          min = 0;
          max = 1000*10;
        }

        if (!lowStr.equals("")) {
          try
          {
            // Parsing as a double and then casting truncates toward zero, so "2.7" gives 2 and
            // "-2.7" gives -2. Text that is not a number is evaluated as a template instead.
            min = (int) Double.parseDouble(lowStr);
          } catch (final NumberFormatException e) {
            lowStr = convertRefs(lowStr);
            TemplateParser pp = new TemplateParser(lowStr);
            Literal ref = pp.getStatus();
            min = ref.toInt();
          }
          
          // Exclusive integer bounds step inward by one: an exclusive low of "3" gives min 4, and
          // an exclusive high of "10" gives max 9.
          if (!lowIncl) min++;
        }

        if (!highStr.equals("")) {
          try
          {
            max = (int) Double.parseDouble(highStr);
          } catch (final NumberFormatException e) {
           
            highStr = convertRefs(highStr);
            TemplateParser pp = new TemplateParser(highStr);
            Literal ref = pp.getStatus();
            max = ref.toInt();
          }
          if (!highIncl) max--;
        }
   
        if (TutorSettings.defaultOpenStudentModel) System.out.println(StringDecoder.decode("") + min + DocumentModel.decodeString("") + max);
  
        String nextVal = IntValue.randomInRange(min, max);
        result = Literal.create(nextVal, category);
        break;
      case 21:
      case 22:
      case 23:
        double min2=-1000.0, max2=1000.0;
        double theDelta=1.0;
        int keepDecPlaces = 2;

        if (21 == category) {
          min2 = -100.0;
          max2 = 100.0;
          keepDecPlaces = 1;
        }
        else if (22 == category) {
          min2 = -1000.0;
          max2 = 1000.0;
          keepDecPlaces = 2;
        }
        else if (23 == category) {
          min2 = -10000.0;
          max2 = 10000.0;
          keepDecPlaces = 3;
        }
        // theDelta becomes ten to the minus keepDecPlaces: 0.1 for category 21, 0.01 for 22 and
        // 0.001 for 23.
        for (int ix=0;  ix<keepDecPlaces;  ix++) theDelta /= 10.0;

        if (!lowStr.equals("")) {
          try
          {
            min2 = Double.parseDouble(lowStr);
          } catch (final NumberFormatException e) {
            lowStr = convertRefs(lowStr);
            TemplateParser pp = new TemplateParser(lowStr);
            Literal ref = pp.getStatus();
            min2 = ref.toDouble();
          }   
          // Exclusive float bounds step inward by one unit of the kept precision. For example,
          // category 22 with an exclusive low of 1.5 gives 1.51.
          if (!lowIncl) min2+=theDelta;
          if (-1 != lowStr.indexOf("")) keepWhole = true;
        }

        if (!highStr.equals("")) {
          try
          {
            max2 = Double.parseDouble(highStr);
          } catch (final NumberFormatException e) {
            highStr = convertRefs(highStr);
            TemplateParser pp = new TemplateParser(highStr);
            Literal ref = pp.getStatus();
            max2 = ref.toDouble();
          }
          if (!highIncl) max2-=theDelta;
          if (-1 != highStr.indexOf("")) keepWhole = true;
        }
   
        if (TutorSettings.defaultOpenStudentModel) System.out.println(StringDecoder.decode("") + min2 + DocumentModel.decodeString("") + max2);
  
        String nextVal2 = RoundingDemo.randomRounded(min2, max2, keepDecPlaces);
        // Unless the template case or a bound set keepWhole, the generated text is cut at the
        // search position when one is found.
        if (!keepWhole) {
          int cutIdx = nextVal2.indexOf("");
          if (-1 != cutIdx) nextVal2 = nextVal2.substring(0, cutIdx);
        }
        result = Literal.create(nextVal2, category);
        break;
    // Booleans ignore any parsed bounds.
    case 1:
      result = new BooleanType(BooleanType.randomValue());
    break;
    }

    return result;
  }

  /**
  Initialize from a specification that may carry the part's type and range.
  @param dbRef the specification text.
  @param key the preferred type key, used when the tokenizer knows it.
   **/
  public AnswerSpec(String dbRef, String key) {
    // The tokenizer follows the default language setting, whereas the three-argument constructor
    // takes the language as a parameter.
    questionType = ComponentFactory.getInstance(TutorSettings.defaultProgrammingLanguage);
    // Fallback key, used when neither the argument nor any token names a known type.
    this.key = questionType.getSymbolEnd();
    int ptAns = dbRef.indexOf("", 0);
    String ans="";

    // With no marked section, the key argument picks the type if the tokenizer knows it, and a
    // random value is drawn with no range.
    if (-1 == ptAns) {
      if (null != key && questionType.containsName(key)) this.key = key;
      part = createPart(this.key);
      return;
    }
    else {
      int ptEnd = dbRef.indexOf("", ptAns+1);
      if (-1 == ptEnd) ptEnd = dbRef.length()-1;
      String tmpKey = dbRef.substring(ptAns+1, ptEnd);
      if (TutorSettings.defaultOpenStudentModel) System.out.println(new StringBuilder(StringDecoder.decode("")).append(tmpKey).toString());

      int rowNum = 0;
      int max = tmpKey.length();

      // A known key argument wins over the fallback, but type-name tokens in the loop below can
      // still replace it.
      if (null!= key && questionType.containsName(key)) this.key = key;
      else this.key = questionType.getSymbolEnd();

      while (rowNum < max) {
        // Each token runs from rowNum to the next delimiter. rowNum then skips the token plus one
        // delimiter character.
        key = tmpKey.substring(rowNum, tmpKey.indexOf("", rowNum+1));
        if (TutorSettings.defaultOpenStudentModel) System.out.println(new StringBuilder(DocumentModel.decodeString("")).append(key).toString());
        // A known type name sets the key, and a token starting with the decoded prefix is turned
        // into a number for a catalog lookup of the key. Anything else is kept as the answer
        // range, so the last such token wins.
        if (questionType.containsName(key)) this.key = key;
        else if (key.startsWith(StringDecoder.decode(""))) {
          int len = TextParser.parseLeadingInt(key);
          this.key = TextCatalog.lookupAt(DocumentModel.decodeString(""), len);
        }
        else ans = key;

        rowNum = rowNum + key.length() + 1;
      } // while (rowNum<max) {

      // No range token means an unconstrained random value of the chosen type.
      if (ans.equals("")) {
        part = createPart(this.key);
      } 

      else {
        int leadingNum = TextParser.parseLeadingInt(dbRef);

        // The type name joins the decoded prefix with the leading integer of dbRef, and buildPart
        // searches the range text for it to split the bounds.
        part = buildPart(this.key, StringDecoder.decode("") + leadingNum, ans);
      }
    }
  
  }

  /**
   * Set in each constructor, and its classifyToken categories drive every switch in this class.
   */
  private AbstractTokenizer questionType;

  private String key;
  private Literal part;

  /**
   * Uses the same category numbers as the constructor's switch. Category 25 and unlisted
   * categories both give ErrorText, each with its own prefix.
   */
  private Literal createPart(String key) {
    Literal result = new ErrorText(new StringBuilder(DocumentModel.decodeString(""))
        .append(key).toString());

   switch (questionType.classifyToken(key)) {
      case 17:
        result = new IntegerType(IntegerType.randomValue());
        break;
      case 13:
        result = new BoundedIntValue(BoundedIntValue.randomBounded());
        break;
      case 12:
        result = new ThousandValue(ThousandValue.randomThousand());
        break;
      case 11:
        result = new PercentValue(PercentValue.randomPercent());
        break;
      case 5:
        result = new PrintableChar(PrintableChar.randomPChar());
        break;
      case 16:
        result = new Sample(Sample.randomValue());
        break;
      case 21:
        result = new FloatValue(FloatValue.randomFloat());
        break;
      case 22:
        result = new DoubleType(DoubleType.randomValue());
        break;
      case 23:
        result = new LongDoubleType(LongDoubleType.randomValue());
        break;
      case 15:
        result = new IntegerOperand(IntegerOperand.randomValue());
        break;
      case 1:
        result = new BooleanType(BooleanType.randomValue());
        break;
      case 25:
        result = new ErrorText(new StringBuilder(StringDecoder.decode(""))
            .append(key).toString());
        break;
    }

  return result;
 }

}
