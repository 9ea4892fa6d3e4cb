/*
 * Checks written declarations and the argument lists written against them, reporting each outcome
 * as a Template that either carries a numeric code and message fragments or, with no code, the
 * checked text as extra plus the matched parts. newEntry walks the names in owner, then checks a
 * keyword, an opening symbol, a method name and a closing symbol; newPair checks a keyword, an
 * opening symbol, a second keyword and a type, then pairs parameters with arguments through
 * nextArgument and Expression.createEntry. classify, nameOf, defaultValue, render, compare and
 * combine switch on one shared set of integer type codes. main runs printSamples, which primes
 * WordAnalyzer's static state before any check runs.
 */
package org.garlavio.markup.format;

import org.demo.StringDecoder;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.Iterator;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.c.a.values.BoundedIntegerType;
import org.garlavio.c.a.values.CharOperand;
import org.garlavio.c.a.values.ConversionResult;
import org.garlavio.c.a.values.FloatValue;
import org.garlavio.c.a.values.IntegerValue;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Template;
import org.garlavio.services.KnowledgeModel;
import org.garlavio.naming.TextParser;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;

/**
* Scanner that checks signature declarations and the argument lists
* written against them.
*/
public class SignatureChecker extends BaseScanner {

  public static final boolean DEBUG=true;

  /**
   * Six keyword texts, alternating between the two decoding helpers, handed to BaseScanner as the
   * constructor's second argument.
   */
  private static final String [] KEYWORDS=
  {
   StringDecoder.decode("")
  ,KnowledgeModel.unscramble("")
  ,StringDecoder.decode("")
  ,KnowledgeModel.unscramble("")
  ,StringDecoder.decode("")
  ,KnowledgeModel.unscramble("")
  };

  public static final String EMPTY="";

  /**
   * Symbol texts handed to BaseScanner as the constructor's first argument; decoded entries are
   * mixed with plain literals. The field is static but not final, so each constructor call reads
   * whatever array it refers to at that moment.
   */
  private static String [] SYMBOLS=
  {
   StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble(""),StringDecoder.decode("")
  ,KnowledgeModel.unscramble(""),StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),"","",KnowledgeModel.unscramble(""),""
  ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble(""),""
  ,StringDecoder.decode(""),"",KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble(""),StringDecoder.decode("")
  ,KnowledgeModel.unscramble(""),StringDecoder.decode("")
  ,KnowledgeModel.unscramble(""),StringDecoder.decode("")
  ,KnowledgeModel.unscramble(""),StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble(""),""
  ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
  ,StringDecoder.decode(""),KnowledgeModel.unscramble(""),""
  ,StringDecoder.decode(""),""
  };

  public static final String SEPARATOR="";

  /**
  * Creates the checker.
  */
  public SignatureChecker()
  {
    // The symbol array goes first and the keyword array second, matching the base constructor's
    // parameter order; swapping them would put symbols in the keyword slot.
    super(SYMBOLS,KEYWORDS);
  }


  /**
  * Normalizes one name.
  *
  * @param text Text to normalize.
  * @return Conversion result.
  */
  @Override
  public String normalize(String text)
  {
    // Two regular-expression replacements run in order, the second on the output of the first, so
    // text produced by the first pass can be matched again by the second. A null text throws
    // NullPointerException. toList applies this to each array element.
    return text.replaceAll("",KnowledgeModel.unscramble(""))
      .replaceAll(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
  }


  /**
  * Checks the text against two accepted values.
  *
  * @param context Text to verify.
  * @return Verification result.
  */
  @Override
  public boolean isValid(String context)
  {
    // Returns true only when context equals one of the two accepted texts exactly, with case
    // counting, so a text that differs only in case gives false. A null context throws
    // NullPointerException.
    if (!context.equals(StringDecoder.decode(""))&&!context.equals(KnowledgeModel.unscramble("")))
    {
      return false;
    }
    return true;
  }

   /**
   * Adds error prefix to text.
   *
   * @param text Text to add it.
   * @param value Error value to add.
   * @return New text with error prefix.
   */
   @Override
   public String prefixed(String text,String value)
   {
     // The result is a decoded opening piece, then the text after one replaceAll pass, then a
     // closing piece, so the text always sits between the two fixed pieces.
     return StringDecoder.decode("")+text.replaceAll("","")+KnowledgeModel.unscramble("");
   }

   @Override
   public String getSymbol()
   {
     return StringDecoder.decode("");
   }

   @Override
   public String formatTag(String first,String second,String type,String mode)
   {
     // Passes tag as true, so formatOptional appends either the mode part or a repeat of first and
     // type.
     return formatOptional(first,second,type,mode,true);
   }

   @Override
   public String formatDefault(String first,String second,String type,String mode)
   {
     // Passes tag as false, so the result stops right after second and mode plays no part.
     return formatOptional(first,second,type,mode,false);
   }

   /**
   * Builds the tag text; the mode part is added only when tag is set.
   *
   * @param first First component.
   * @param second Second component.
   * @param type Type text.
   * @param mode Mode text.
   * @param tag Whether the mode part is added.
   *
   * @return Text for the tag.
   */
   private String formatOptional(String first,String second,String type,String mode,boolean tag)
   {String result=first;
    String text;

    // The type text has every match of a fixed pattern removed before it is placed between two
    // decoded separators after first, with second following. Example: with tag false the output is
    // first, separator, stripped type, separator, second, in that order.
    text=type.replaceAll(StringDecoder.decode(""),"");
    result=result+KnowledgeModel.unscramble("")+text+StringDecoder.decode("")+second;
     // Only formatTag reaches this block, since formatDefault passes false.
     if (tag)
     {
      // When mode differs from the literal tested here, a separator and mode are appended;
      // otherwise first and the unstripped type are appended, so the pattern removed at the start
      // can reappear in this tail.
      if (!mode.equals(""))
      {
       result=result+KnowledgeModel.unscramble("")+mode;
      }
      else
      {
       result=result+StringDecoder.decode("")+first+type;
      }
     }
   return result+"";
   }

   @Override
   public String join(String first,String second,String type)
   {
    // The type is compared with a fixed text ignoring case; on a match first is dropped and only
    // second is wrapped, otherwise first, a separator, second and a closing piece are joined.
    if (type.equalsIgnoreCase(KnowledgeModel.unscramble("")))
    {
      return StringDecoder.decode("")+second+KnowledgeModel.unscramble("");
    }
    return first+StringDecoder.decode("")+second+KnowledgeModel.unscramble("");
  }


   /**
   * Rewrites the marked words of a declaration.
   *
   * @param context Text to escape.
   * @return Escaped text.
   */
  @Override
  public String escape(String context)
  {String result="";
   // started records whether the opening piece has been written, so it appears once, just before
   // the first marked word, and not at all when no word is marked.
   boolean started=false;
   String word;
     context=context.trim();
     // Each pass reads one word from the front, cuts exactly that many characters and trims, so
     // the loop advances only while readNextWord returns at least one character for non-empty
     // text.
     while (context.length()>0)
     {
       word=SourceScanner.readNextWord(context,0);
       context=context.substring(word.length()).trim();
       // Words that begin with neither marker produce no token; one whose trimmed form equals the
       // literal tested next adds a fixed piece, and any other unmarked word is dropped.
       if (!word.startsWith(KnowledgeModel.unscramble(""))&&!word.startsWith(StringDecoder.decode("")))
       {
         if (word.trim().equals(""))
         {
           result=result+StringDecoder.decode("");
         }
         continue;
       }
       if (!started)
       {
         result=result+KnowledgeModel.unscramble("");
         started=true;
       }
       // A marked word is replaced by the WordBank token at the index that
       // SourceScanner.parseLeadingInt takes from it, followed by a separator. Example: when that
       // call returns 3, token 3 of the fixed list is appended, then the separator.
       result=result+org.garlavio.navigation.WordBank.tokenAt(StringDecoder.decode(""),SourceScanner.parseLeadingInt(word))+KnowledgeModel.unscramble("");
    }
  return result;
  }

  @Override
  public org.garlavio.calc.ops.ExponentOperator newCodeBuffer()
  {
    // Returns null, so any caller of this override must handle a missing buffer instead of calling
    // methods on the result.
    return null;
  }

  /**
  * Shows the name of a type code.
  *
  * @param code Type code.
  * @return Name of the type.
  */
  @Override
  public String nameOf(int code)
  {String result=getFallback();
    // result starts as the base class fallback. Codes 1, 5, 7, 15, 16, 17, 21 and 22 return their
    // decoded names at once; code 25 swaps the fallback for a literal and breaks out; any other
    // code returns the fallback. These are exactly the codes classify produces, so
    // nameOf(classify(name)) maps a type name back to display text, an unknown name going through
    // 25.
    switch (code)
    {
      case 1:
        return StringDecoder.decode("");
      case 5:
        return KnowledgeModel.unscramble("");
      case 7:
        return StringDecoder.decode("");
      case 15:
        return KnowledgeModel.unscramble("");
      case 16:
        return StringDecoder.decode("");
      case 17:
        return KnowledgeModel.unscramble("");
      case 21:
        return StringDecoder.decode("");
      case 22:
        return KnowledgeModel.unscramble("");
      case 25:
        result="";
        break;
      default:
        break;
    }
  return result;
  }

  public static void main(String [] arg)
  {
    // Entry point for the sample run; it calls printSamples, which checks argument lists with
    // newPair against a fixed owner declaration.
    printSamples();
  }

  @Override
  public boolean isNameChar(char value)
  {
    // The dollar sign is accepted before the base scanner is asked, so it counts as a name
    // character even where the base rules would refuse it; every other character follows the base
    // rules.
    if (value=='$')
    {
      return true;
    }
    return super.isNameChar(value);
  }

  @Override
  public boolean isNameStart(char value)
  {
    // The same rule for the first character: a dollar sign can open a name, and other characters
    // defer to the base scanner.
    if (value=='$')
    {
      return true;
    }
    return super.isNameStart(value);
  }

  /**
  * Prints the results of checking sample argument lists.
  */
  private static void printSamples()
  {
    // Two word pairs are queued in WordAnalyzer's static state, and flushPairs is called only
    // after both are queued and before the checker is built.
    WordAnalyzer.addPendingPair(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
    WordAnalyzer.addPendingPair(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
    WordAnalyzer.flushPairs();
    // One checker, one HelpBlock context and one owner declaration obj are reused for every
    // sample, so only the sample text changes between checks.
    SignatureChecker toTest=new SignatureChecker();
    HelpBlock context=new HelpBlock(StringDecoder.decode(""));
    String obj=KnowledgeModel.unscramble("");
    String [] samples=
    {
      StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
      ,StringDecoder.decode("")
      ,KnowledgeModel.unscramble("")
    };
    // k numbers the samples from 1; the post-increment inside the print expression shows the
    // current value and then advances it, so the first header reads 1.
    int k=1;
    Template item;
    for (String sample:samples)
    {
      PrintStream out=System.out;
      out.println(StringDecoder.decode("")+(k++)+KnowledgeModel.unscramble("")+sample+StringDecoder.decode(""));
      // A template that is not enabled is printed in full, then each fragment on its own prefixed
      // line when it has any; an enabled template is printed only when it has text, under a
      // decoded prefix.
      if (!(item=toTest.newPair(obj,sample,context)).isEnabled())
      {
        System.out.println(item.render());
        if (item.hasFragments())
        {
          // The raw iterator's elements are cast to String, so renderAll must hold only strings;
          // any other element type throws ClassCastException here.
          for (Iterator iterator=item.renderAll().iterator();iterator.hasNext();)
          {
            String str=(String)iterator.next();
            System.out.println(KnowledgeModel.unscramble("")+str);
          }
        }
      }
      else
      {
        if (item.hasText())
        {
          System.out.println(StringDecoder.decode("")+item.render());
        }
      }
    }
  }

   @Override
   public String getComment()
   {
     // Returns a fixed decoded text, independent of checker state.
     return KnowledgeModel.unscramble("");
   }

   /**
   * Prints the results of checking sample declarations.
   */
   private static void printSamplesAlt()
   {
     // Four word pairs are queued and flushed, then two replacements are registered; newEntry
     // reads these through WordAnalyzer.getReplacement when it derives typeName from the first
     // owner token.
     WordAnalyzer.addPendingPair(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
     WordAnalyzer.addPendingPair(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
     WordAnalyzer.addPendingPair(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
     WordAnalyzer.addPendingPair(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
     WordAnalyzer.flushPairs();
     WordAnalyzer.addReplacement(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
     WordAnalyzer.addReplacement(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
     SignatureChecker toTest=new SignatureChecker();
     HelpBlock context=new HelpBlock(StringDecoder.decode(""));
     String obj=KnowledgeModel.unscramble("");
     String [] samples=
     {
       StringDecoder.decode(""),KnowledgeModel.unscramble("")
       ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
       ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
       ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
       ,StringDecoder.decode(""),KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
       ,StringDecoder.decode("")
       ,KnowledgeModel.unscramble("")
     };
     int k=1;
     Template item;
     for (String sample:samples)
     {
       PrintStream out=System.out;
       out.println(StringDecoder.decode("")+(k++)+KnowledgeModel.unscramble("")+sample+StringDecoder.decode(""));
       // Same printing loop as printSamples, but each sample goes through newEntry, the
       // declaration check, instead of newPair.
       if (!(item=toTest.newEntry(obj,sample,context)).isEnabled())
       {
         System.out.println(item.render());
         if (item.hasFragments())
         {
           for (Iterator iterator=item.renderAll().iterator();iterator.hasNext();)
           {
             String str=(String)iterator.next();
             System.out.println(KnowledgeModel.unscramble("")+str);
           }
         }
       }
       else
       {
         if (item.hasText())
         {
           System.out.println(StringDecoder.decode("")+item.render());
         }
       }
     }
   }

   @Override
   public String render(org.garlavio.grid.TokenReader reader,org.garlavio.c.a.session.Variable var)
   {
     // scheme joins the variable's prefix and a decoded piece; the switch on the variable's type
     // index then picks the suffix placed after the reader's source. Indexes 11 and 15, 12 and 16,
     // 13 and 17, and 22 and 23 share suffixes, so index 11 and index 15 give the same string; 5,
     // 25 and any unlisted index take the default suffix.
     String scheme=var.getPrefix()+StringDecoder.decode("");
     switch (var.getIndex())
     {
         case 1:
           return scheme+reader.getSource()+StringDecoder.decode("");
         case 7:
           return scheme+reader.getSource()+KnowledgeModel.unscramble("");
         case 11:
         case 15:
           return scheme+reader.getSource()+KnowledgeModel.unscramble("");
         case 12:
         case 16:
           return scheme+reader.getSource()+StringDecoder.decode("");
         case 13:
         case 17:
           return scheme+reader.getSource()+KnowledgeModel.unscramble("");
         case 21:
           return scheme+reader.getSource()+StringDecoder.decode("");
         case 22:
         case 23:
           return scheme+reader.getSource()+KnowledgeModel.unscramble("");
         default:
           return scheme+reader.getSource()+StringDecoder.decode("");
     }
   }

   @Override
   protected Value defaultValue(int kind)
   {Value value=new StringValueType("","");
     switch (kind)
     {
        case 1:
          return new TextValue(false);
        case 5:
          value=new CharOperand('\0');
          break;
        case 15:
          return new BoundedIntegerType(0);
        case 16:
          return new SignedRangeType(0);
        case 17:
          return new IntegerValue(0);
        case 21:
          return new FloatValue(0.0F);
        case 22:
          return new NumberValue(0.0);
        default:
          break;
     }
   return value;
   }

   @Override
   public String wrapText(String text)
   {
   // Returns one fixed decoded text whatever text is passed.
   return KnowledgeModel.unscramble("");
   }

   @Override
   public org.garlavio.cache2.ProgramEntity createSink(org.garlavio.navigation.Scope scope,org.garlavio.navigation.HistoryList history,org.garlavio.filter.Rule inline)
   {
     // A new ProgramEntity is built on each call from the scope, the history and the pattern body
     // of inline; a null inline throws NullPointerException before construction.
     return new org.garlavio.cache2.ProgramEntity(scope,history,inline.getPatternBody());
   }

   @Override
   public org.garlavio.calc.ops.ModuloOperator newTemplate()
   {
     // Each call constructs a fresh ModuloOperator, so two calls never return the same object.
     return new org.garlavio.calc.ops.ModuloOperator();
   }

   /**
   * Adds operators at the end of operator list.
   *
   * @param target Operator list where new operators must be added.
   */
   @Override
   public void addOperators(Vector target)
   {
     // The two operators are appended after whatever target already holds, in this order, and
     // existing elements stay in place.
     target.addElement(KnowledgeModel.unscramble(""));
     target.addElement(StringDecoder.decode(""));
   }

   @Override
   public Vector asVector()
   {
     // The base class's entries come first and the two literals are appended after them.
     Vector result=super.asVector();
     result.addElement("");
     result.addElement("");
   return result;
   }

   @Override
   public Vector getNames()
   {
     // One literal is appended after the names the base class returns.
     Vector result=super.getNames();
     result.addElement("");
   return result;
   }

   /**
   * Maps a type name to its type code.
   *
   * @param context Type name.
   * @return Type code, 25 when the name is not known.
   */
   @Override
   public int classify(String context)
   {
     // Tests run in order and the first match wins, so if two accepted texts were equal the
     // earlier code would be returned. Every test but the last is exact and case-sensitive; the
     // last ignores case and gives 7. A name matching none gives 25, which nameOf turns into its
     // literal. A null context throws NullPointerException.
     if (context.equals(KnowledgeModel.unscramble("")))
     {
       return 15;
     }
     if (context.equals(StringDecoder.decode("")))
     {
       return 16;
     }
     if (context.equals(KnowledgeModel.unscramble("")))
     {
       return 17;
     }
     if (context.equals(StringDecoder.decode("")))
     {
       return 21;
     }
     if (context.equals(KnowledgeModel.unscramble("")))
     {
       return 22;
     }
     if (context.equals(StringDecoder.decode("")))
     {
       return 1;
     }
     if (context.equals(KnowledgeModel.unscramble("")))
     {
       return 5;
     }
     if (context.equalsIgnoreCase(""))
     {
       return 7;
     }
   return 25;
   }

  /**
  * Checks the text that follows a name in a declaration.
  */
  private Template checkSeparator(String owner,String rest,String name)
  {
    // The result starts with the owner passed in and the remaining text; newEntry passes a literal
    // owner, so failures built here carry that owner rather than newEntry's.
    Template result=new Template(owner,rest);
    // A rest equal to the literal tested here gets code 721 and two fragments naming the preceding
    // name.
    if (rest.equals(""))
    {
      result.assign(721,StringDecoder.decode(""));
      result.addFragment(KnowledgeModel.unscramble("")+name+StringDecoder.decode(""));
      result.addFragment(KnowledgeModel.unscramble("")+name+StringDecoder.decode(""));
      return result;
    }
    // rest is narrowed to its leading symbols before the later tests, so the final 722 message
    // quotes only those symbols, not the whole tail; a narrowed text equal to the literal gets
    // code 721 with its own wording.
    if ((rest=TextParser.leadingSymbols(rest)).equals(""))
    {
      result.assign(721,KnowledgeModel.unscramble(""));
      result.addFragment(StringDecoder.decode("")+name+KnowledgeModel.unscramble(""));
      result.addFragment(StringDecoder.decode("")+name+KnowledgeModel.unscramble(""));
      return result;
    }
    // When the symbols equal the expected separator, no code is assigned and the separator is
    // stored as extra; newEntry then cuts exactly one character after the name, so it relies on
    // this separator being one character long.
    String expected="";
    if (rest.equals(expected))
    {
      result.setExtra(expected);
      return result;
    }
    // Two more 722 cases follow: fixed wording for one known text, and otherwise a message quoting
    // the found symbols together with the name.
    if (rest.equals(""))
    {
      result.assign(722,StringDecoder.decode(""));
      result.addFragment(KnowledgeModel.unscramble("")+name+StringDecoder.decode(""));
      result.addFragment(KnowledgeModel.unscramble("")+name+StringDecoder.decode(""));
      return result;
    }
    result.assign(722,KnowledgeModel.unscramble("")+rest+StringDecoder.decode("")+name+KnowledgeModel.unscramble(""));
    result.addFragment(StringDecoder.decode("")+name+KnowledgeModel.unscramble(""));
    result.addFragment(StringDecoder.decode("")+rest+KnowledgeModel.unscramble("")+name+StringDecoder.decode(""));
    return result;
  }

  /**
  * Tells whether a value of one type code can be converted to another.
  */
  @Override
  public ConversionResult compare(int from,int to)
  {
    // result starts as an empty warning and is returned for pairs not handled below: a source of 7
    // or 25, or a target of 7 or 25 from a source outside 11 to 13. Sources 11 to 13 give an error
    // for any target. Traced: compare(5,15) gives a warning, compare(15,5) and compare(21,15) give
    // information, compare(15,21) gives an error, compare(1,1) gives the empty warning. The
    // target-1 cases assign and break instead of returning, which reaches the same return.
    ConversionResult result=ConversionResult.emptyWarning();
    switch (from)
    {
      case 1:
        switch (to)
        {
          case 1:
            result=ConversionResult.emptyWarning();
            break;
          case 5:
            return ConversionResult.error("");
          case 11:
          case 12:
          case 13:
            return ConversionResult.error("");
          case 15:
          case 16:
          case 17:
            return ConversionResult.error("");
          case 21:
          case 22:
          case 23:
            return ConversionResult.error("");
          default:
            break;
        }
        break;
      case 5:
        switch (to)
        {
          case 1:
            result=ConversionResult.error("");
            break;
          case 5:
            return ConversionResult.emptyWarning();
          case 11:
          case 12:
          case 13:
            return ConversionResult.error("");
          case 15:
          case 16:
          case 17:
            return ConversionResult.warning(StringDecoder.decode(""));
          case 21:
          case 22:
          case 23:
            return ConversionResult.error("");
          default:
            break;
        }
        break;
      case 11:
      case 12:
      case 13:
        return ConversionResult.error("");
      case 15:
      case 16:
      case 17:
        switch (to)
        {
          case 1:
            result=ConversionResult.error("");
            break;
          case 5:
            return ConversionResult.information("");
          case 11:
          case 12:
          case 13:
            return ConversionResult.error("");
          case 15:
          case 16:
          case 17:
            return ConversionResult.emptyWarning();
          case 21:
          case 22:
          case 23:
            return ConversionResult.error("");
          default:
            break;
        }
        break;
      case 21:
      case 22:
      case 23:
        switch (to)
        {
          case 1:
            result=ConversionResult.error("");
            break;
          case 5:
            return ConversionResult.information(KnowledgeModel.unscramble(""));
          case 11:
          case 12:
          case 13:
            return ConversionResult.error("");
          case 15:
          case 16:
          case 17:
            return ConversionResult.information("");
          case 21:
          case 22:
          case 23:
            return ConversionResult.emptyWarning();
          default:
            break;
        }
        break;
      default:
        break;
    }
    return result;
  }

  @Override
  public boolean isValidName(String word)
  {
    // True only for three exact, case-sensitive texts; any other word gives false, and a null word
    // throws NullPointerException.
    if (!word.equals(KnowledgeModel.unscramble(""))&&!word.equals(StringDecoder.decode(""))
        &&!word.equals(KnowledgeModel.unscramble("")))
    {
      return false;
    }
    return true;
  }

  @Override
  public String echo(String text)
  {
    // Like normalize, two chained regular-expression replacements run in order, each on the
    // previous output, but with different patterns and replacements.
    return text.replaceAll(KnowledgeModel.unscramble(""),"")
      .replaceAll(StringDecoder.decode(""),KnowledgeModel.unscramble(""));
  }

  @Override
  public String getLabel()
  {
    return StringDecoder.decode("");
  }

  /**
  * Normalizes every name of the array in place.
  */
  @Override
  public String [] toList(String [] names)
  {
    // The array is changed in place and the same reference is returned, so the caller's array
    // holds the normalized names afterwards. Array.getLength gives the element count; a null array
    // throws NullPointerException, as does a null element inside normalize.
    int length=Array.getLength(names);
    for (int index=0;index<length;index++)
    {
      names[index]=normalize(names[index]);
    }
    return names;
  }

  /**
  * Checks an argument list written against the declaration in owner.
  */
  @Override
  public Template newPair(String owner,String text,HelpBlock context)
  {
    // result keeps the owner declaration and the text; failures found directly here assign a code
    // and fragments to it, while failures from sub-checks are returned as those sub-templates.
    Template result=new Template(owner,text);
    // parts collects the enabled sub-templates in the order found: keyword, opening symbol, second
    // keyword, body opener, type, then one template per accepted argument; they join result only
    // on the final paths that assign no code.
    Vector parts=new Vector<>(2,1);
    // text is trimmed here and stays trimmed, so a whitespace-only text gets code 770 and the
    // extra stored at the end is the trimmed text.
    if ((text=text.trim()).length()==0)
    {
      result.assign(770,StringDecoder.decode(""));
      result.addFragment(KnowledgeModel.unscramble(""));
      result.addFragment(StringDecoder.decode(""));
      return result;
    }
    KnowledgeModel.unscramble("");
    Template keyword;
    // A keyword match joins parts; any failure code other than 309 is returned unchanged, so
    // callers see TextParser's template rather than result.
    if ((keyword=TextParser.analyzeMatch(StringDecoder.decode(""),text,KnowledgeModel.unscramble(""))).isEnabled())
    {
      parts.addElement(keyword);
    }
    else
    {
      if (keyword.getMode()!=309)
      {
        return keyword;
      }
      // A 309 is tolerated only when the text after the keyword's length starts with the literal
      // tested here, and checking then continues without adding the keyword to parts. Otherwise
      // code 309 is reported with the found word as extra and in the second fragment.
      if (!text.substring(StringDecoder.decode("").length()).trim().startsWith(""))
      {
        String found=keyword.getExtra();
        result.assignWithExtra(309,found,KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble(""));
        return result;
      }
    }
    // The keyword is skipped by the length of the expected keyword text, not of the word found, so
    // a tolerated 309 cuts the same number of characters.
    String rest=text.substring(StringDecoder.decode("").length()).trim();
    Template open;
    // expectSymbol demands the opening symbol; when it passes, exactly one character is cut, so
    // the symbol is taken to be one character long.
    if ((open=expectSymbol(owner,rest,KnowledgeModel.unscramble(""),StringDecoder.decode(""))).isEnabled())
    {
      parts.addElement(open);
      String inner=rest.substring(1).trim();
      KnowledgeModel.unscramble("");
      Template second;
      if ((second=TextParser.analyzeMatch(StringDecoder.decode(""),inner,KnowledgeModel.unscramble(""))).isEnabled())
      {
        parts.addElement(second);
      }
      else
      {
        // Code 302 gets this method's own message quoting the whole text; 309 gets the same
        // tolerance rule as the first keyword; any other code returns the sub-template as it is.
        switch (second.getMode())
        {
          case 302:
            result.assign(302,StringDecoder.decode("")+text+KnowledgeModel.unscramble(""));
            result.addFragment(StringDecoder.decode(""));
            result.addFragment(KnowledgeModel.unscramble(""));
            return result;
          case 309:
            if (!inner.substring(StringDecoder.decode("").length()).trim().startsWith(""))
            {
              String found=second.getExtra();
              result.assignWithExtra(309,found,KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
              result.addFragment(KnowledgeModel.unscramble(""));
              result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble(""));
              return result;
            }
            break;
          default:
            return second;
        }
      }
      String body=inner.substring(StringDecoder.decode("").length()).trim();
      Template bodyOpen;
      // The same one-character opening check is repeated before the type name; on failure the
      // expectSymbol template is returned at the end of the method.
      if ((bodyOpen=expectSymbol(owner,body,KnowledgeModel.unscramble(""),StringDecoder.decode(""))).isEnabled())
      {
        parts.addElement(bodyOpen);
        String typeText=body.substring(1).trim();
        // preferFirst is true, so when matchTypeName cannot choose by code it returns the first
        // keyword's result. typeName is read before isEnabled is tested but is used only on the
        // enabled path, where its length decides how much to cut.
        Template type=matchTypeName(owner,typeText,context,true);
        String typeName=type.getExtra();
        if (type.isEnabled())
        {
          parts.addElement(type);
          String afterType;
          // A tail after the type equal to the literal tested here gives code 303 naming the type.
          if ((afterType=typeText.substring(typeName.length()).trim()).equals(""))
          {
            result.assign(303,KnowledgeModel.unscramble(""));
            result.addFragment(StringDecoder.decode(""));
            result.addFragment(KnowledgeModel.unscramble("")+typeName+StringDecoder.decode(""));
            return result;
          }
          // When the tail does not start with the expected separator, code 303 is assigned and the
          // first character picks the wording: a closing parenthesis, one of the listed bracket
          // characters, or anything else.
          if (!afterType.startsWith(KnowledgeModel.unscramble("")))
          {
            result.assign(303,StringDecoder.decode(""));
            char found;
            switch (found=afterType.charAt(0))
            {
              case ')':
                result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
                result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode("")+typeName+KnowledgeModel.unscramble(""));
                return result;
              case '<':
              case '>':
              case '[':
              case ']':
              case '{':
              case '}':
                result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble(""));
                result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble("")+typeName+StringDecoder.decode(""));
                return result;
              default:
                result.addFragment(KnowledgeModel.unscramble(""));
                result.addFragment(StringDecoder.decode("")+typeName+KnowledgeModel.unscramble(""));
                return result;
            }
          }
          String list;
          // One trailing character is dropped when the list ends with the literal tested, so the
          // next test looks for the closing text at the new end.
          if ((list=afterType.substring(1).trim()).endsWith(""))
          {
            list=list.substring(0,list.length()-1).trim();
          }
          if (list.equals(""))
          {
            result.assign(303,StringDecoder.decode(""));
            result.addFragment(KnowledgeModel.unscramble(""));
            result.addFragment(StringDecoder.decode(""));
            return result;
          }
          // The list must end with the closing text; otherwise a last character among the listed
          // endings is quoted along with the list before it, and any other ending gets a generic
          // message, all under code 303.
          if (!list.endsWith(KnowledgeModel.unscramble("")))
          {
            result.assign(303,StringDecoder.decode(""));
            if (!list.endsWith(KnowledgeModel.unscramble(""))&&!list.endsWith("")&&!list.endsWith("")&&!list.endsWith("")
                &&!list.endsWith("")&&!list.endsWith(""))
            {
              result.addFragment(KnowledgeModel.unscramble(""));
              result.addFragment(StringDecoder.decode("")+list+KnowledgeModel.unscramble(""));
              return result;
            }
            result.addFragment(StringDecoder.decode("")+list.charAt(list.length()-1)+KnowledgeModel.unscramble(""));
            result.addFragment(StringDecoder.decode("")+list.charAt(list.length()-1)+KnowledgeModel.unscramble("")
                +list.substring(0,list.length()-1).trim()+StringDecoder.decode(""));
            return result;
          }
          // arguments is the list without its final closing character. owner loses its first two
          // characters after trimming, so it must begin with a two-character marker before the
          // first parameter; a shorter owner throws StringIndexOutOfBoundsException.
          String arguments=list.substring(0,list.length()-1).trim();
          String typeLabel=StringDecoder.decode("")+typeName;
          owner=owner.trim().substring(2).trim();
          // Walks the declared parameters and the written arguments side by side.
          while (!owner.equals("")&&!arguments.equals(""))
          {
            String parameter;
            // The next parameter is the owner text before the literal separator, trimmed; owner is
            // advanced by that trimmed length and trimmed again.
            owner=owner.substring((parameter=SourceScanner.textBefore(owner,"").trim()).length()).trim();
            org.garlavio.format.text.Expression declaration=new org.garlavio.format.text.Expression(parameter);
            if (arguments.equals(""))
            {
              result.assign(772,KnowledgeModel.unscramble(""));
              result.addFragment(StringDecoder.decode(""));
              if (declaration.isTypedNode())
              {
                String described=WordAnalyzer.extractRoot(parameter);
                result.addFragment(KnowledgeModel.unscramble("")+described+StringDecoder.decode(""));
                result.addFragment(KnowledgeModel.unscramble("")+described+StringDecoder.decode("")+typeLabel+KnowledgeModel.unscramble(""));
                return result;
              }
              if (declaration.isVariable())
              {
                String described=declaration.getSource();
                result.addFragment(StringDecoder.decode("")+described+KnowledgeModel.unscramble(""));
                result.addFragment(StringDecoder.decode("")+described+KnowledgeModel.unscramble("")+typeLabel+StringDecoder.decode(""));
                return result;
              }
              String described;
              if (!(described=context.lookup("")).equals(""))
              {
                described=KnowledgeModel.unscramble("")+described;
              }
              result.addFragment(StringDecoder.decode("")+described+KnowledgeModel.unscramble("")+typeLabel+StringDecoder.decode(""));
              return result;
            }
            // nextArgument receives already trimmed text, so cutting arguments by the returned
            // argument's length lines up with what it returned.
            String argument=nextArgument(arguments);
            String remaining=arguments.substring(argument.length()).trim();
            Template match;
            String matched;
            String after;
            // When the parameter accepts the argument, its extra becomes the matched text and the
            // match joins parts.
            if ((match=declaration.createEntry(parameter,argument,context)).isEnabled())
            {
              matched=match.getExtra();
              after=remaining;
              parts.addElement(match);
            }
            else
            {
              // Codes 109, 739 and 829 are tolerated: the part of the argument after the first
              // occurrence of the matched text goes back in front of remaining for the next turn,
              // and the match is not added to parts. Example: a five-character argument whose
              // matched text is its first two characters leaves three characters to be read again.
              // Other codes are returned as they are.
              switch (match.getMode())
              {
                case 109:
                case 739:
                case 829:
                  matched=match.getExtra();
                  String tail=argument.substring(argument.indexOf(matched)+matched.length());
                  after=remaining=tail+remaining;
                  break;
                default:
                  return match;
              }
            }
            // after and remaining hold the same text here, so the test is on the remaining list:
            // longer than one character and starting with a semicolon gives code 1052 quoting the
            // argument. Example: remaining ";x" is reported, while a lone ";" is not.
            if (after.length()>1&&remaining.charAt(0)==';')
            {
              result.assign(1052,KnowledgeModel.unscramble(""));
              result.addFragment(StringDecoder.decode("")+argument+KnowledgeModel.unscramble(""));
              return result;
            }
            arguments=remaining.trim();
            // When owner still starts with the parameter separator, the argument list must start
            // with its own separator too; owner then loses two characters and arguments one, and
            // the loop goes on. Otherwise code 771 names the last matched text.
            if (owner.startsWith(""))
            {
              if (arguments.startsWith(""))
              {
                owner=owner.substring(2).trim();
                arguments=arguments.substring(1).trim();
                continue;
              }
              result.assign(771,StringDecoder.decode(""));
              result.addFragment(KnowledgeModel.unscramble("")+matched+StringDecoder.decode(""));
              result.addFragment(KnowledgeModel.unscramble("")+matched+StringDecoder.decode(""));
              return result;
            }
            // With no further parameter separator in owner, an argument list still starting with a
            // separator gets code 902 quoting the remaining list.
            if (arguments.startsWith(""))
            {
              result.assign(902,KnowledgeModel.unscramble(""));
              result.addFragment(StringDecoder.decode("")+arguments+KnowledgeModel.unscramble(""));
              return result;
            }
          }
          // The loop ended with parameters left and the arguments used up: code 903 is assigned, a
          // leading separator is dropped from owner, and the next parameter is cut before the
          // separator when one is present.
          if (!owner.equals("")&&arguments.equals(""))
          {
            result.assign(903,StringDecoder.decode(""));
            if (owner.startsWith(""))
            {
              owner=owner.substring(2).trim();
            }
            String parameter;
            if (owner.indexOf("")!=-1)
            {
              parameter=SourceScanner.textBefore(owner,"").trim();
            }
            else
            {
              parameter=owner;
            }
            org.garlavio.format.text.Expression declaration;
            // The missing parameter is described by its root word when it is a typed node, by its
            // source when it is a variable, and otherwise by a context lookup, which gets a prefix
            // when it returns something other than the literal tested.
            if ((declaration=new org.garlavio.format.text.Expression(parameter)).isTypedNode())
            {
              String described=WordAnalyzer.extractRoot(parameter);
              result.addFragment(KnowledgeModel.unscramble("")+described+StringDecoder.decode(""));
              result.addFragment(KnowledgeModel.unscramble("")+described+StringDecoder.decode(""));
              return result;
            }
            if (declaration.isVariable())
            {
              String described=declaration.getSource();
              result.addFragment(KnowledgeModel.unscramble("")+described+StringDecoder.decode(""));
              result.addFragment(KnowledgeModel.unscramble("")+described+StringDecoder.decode(""));
              return result;
            }
            String described;
            if (!(described=context.lookup("")).equals(""))
            {
              described=KnowledgeModel.unscramble("")+described;
            }
            result.addFragment(StringDecoder.decode("")+described);
            result.addFragment(KnowledgeModel.unscramble("")+described);
            return result;
          }
          // When every parameter is used but arguments remain, they pass only if
          // StringUtils.equalsNormalized finds them equal to one of two fixed texts; otherwise
          // code 902 quotes them.
          if (owner.equals("")&&!arguments.equals(""))
          {
            if (!StringUtils.equalsNormalized(arguments,StringDecoder.decode(""))&&!StringUtils.equalsNormalized(arguments,KnowledgeModel.unscramble("")))
            {
              result.assign(902,StringDecoder.decode(""));
              result.addFragment(KnowledgeModel.unscramble("")+arguments+StringDecoder.decode(""));
              return result;
            }
            result.setExtra(text);
            result.appendAll(parts);
            return result;
          }
          // Both lists consumed: no code is assigned, the trimmed text becomes the extra, and the
          // collected parts are appended in order.
          result.setExtra(text);
          result.appendAll(parts);
          return result;
        }
        // Failures from the type, body-opener and opening checks are returned as those checks
        // built them, without this method's fragments.
        return type;
      }
      return bodyOpen;
    }
    return open;
  }

  /**
  * Checks a declaration written for the names listed in owner.
  */
  @Override
  public Template newEntry(String owner,String text,HelpBlock context)
  {
    // Checks the declaration in stages: one name and separator per entry in owner, then a keyword,
    // an opening symbol, a method name derived from the first name, and a closing symbol. rest is
    // the trimmed text that each stage cuts from the front.
    Template result=new Template(owner,text);
    Vector parts=new Vector<>(2,1);
    String rest=text.trim();
    // first marks the first owner entry, which alone sets typeName and methodName; it is cleared
    // once that entry's name has been checked.
    boolean first=true;
    String typeName="";
    String methodName="";
    // The loop runs while owner starts with the literal tested; two characters are dropped, the
    // next word is read as the token, and that word is cut from owner.
    while (owner.startsWith(""))
    {
      owner=owner.substring(2).trim();
      String token;
      owner=owner.substring((token=SourceScanner.readNextWord(owner,0)).length()).trim();
      String described=WordAnalyzer.extractRoot(token);
      if (first)
      {
        // typeName is the root of the first token's replacement, as registered through
        // WordAnalyzer.addReplacement. methodName is a decoded prefix followed by typeName with
        // its first letter upper-cased, unless typeName matches the literal ignoring case.
        // Example: a typeName "shape" yields the prefix followed by "Shape".
        typeName=WordAnalyzer.extractRoot(WordAnalyzer.getReplacement(token));
        methodName=KnowledgeModel.unscramble("");
        if (!typeName.equalsIgnoreCase(""))
        {
          methodName=methodName+Character.toUpperCase(typeName.charAt(0))+typeName.substring(1);
        }
      }
      // A rest equal to the literal tested while owner entries remain gives code 720 naming the
      // current entry's root word; the wording differs for the first entry.
      if (rest.equals(""))
      {
        if (first)
        {
          result.assign(720,StringDecoder.decode(""));
          result.addFragment(KnowledgeModel.unscramble(""));
          result.addFragment(StringDecoder.decode("")+described+KnowledgeModel.unscramble(""));
          result.addFragment(StringDecoder.decode("")+described+KnowledgeModel.unscramble(""));
          return result;
        }
        result.assign(720,StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+described+KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+described+KnowledgeModel.unscramble(""));
        return result;
      }
      Template name;
      // An accepted name joins parts; code 109 is tolerated without adding it, and any other
      // failure is returned as it is.
      if (!(name=WordAnalyzer.analyzeTerm(token,rest,context)).isEnabled())
      {
        if (name.getMode()!=109)
        {
          return name;
        }
      }
      else
      {
        parts.addElement(name);
      }
      first=false;
      // The name's extra gives the number of characters to cut from rest, so a tolerated 109 still
      // skips the text it reported.
      String matched=name.getExtra();
      String afterName=rest.substring(matched.length()).trim();
      Template separator;
      // A rejected separator is returned at once; an accepted one joins parts and one character is
      // cut after it.
      if (!(separator=checkSeparator("",afterName,matched)).isEnabled())
      {
        return separator;
      }
      parts.addElement(separator);
      rest=afterName.substring(1).trim();
    }
    // A rest equal to the literal once all entries are consumed gives code 703.
    if (rest.equals(""))
    {
      result.assign(703,StringDecoder.decode(""));
      result.addFragment(KnowledgeModel.unscramble(""));
      result.addFragment(StringDecoder.decode(""));
      return result;
    }
    Template keyword;
    // A 309 from the keyword check is tolerated here without the follow-up text test newPair
    // applies; only other codes are returned, and an accepted keyword joins parts.
    if (!(keyword=TextParser.analyzeMatch("",rest,KnowledgeModel.unscramble(""))).isEnabled())
    {
      if (keyword.getMode()!=309)
      {
        return keyword;
      }
    }
    else
    {
      parts.addElement(keyword);
    }
    String afterKeyword=rest.substring("".length()).trim();
    Template open;
    // TextParser.checkConversion checks the opening symbol; after it one character is cut, and a
    // body equal to the literal gives code 703 naming typeName and methodName.
    if ((open=TextParser.checkConversion("",afterKeyword,StringDecoder.decode(""))).isEnabled())
    {
      parts.addElement(open);
      String body;
      if ((body=afterKeyword.substring(1).trim()).equals(""))
      {
        result.assign(703,KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+typeName+KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+typeName+KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
        return result;
      }
      Template method;
      // The body must start with methodName. A 309 is tolerated unless the character at
      // methodName's length is a letter, meaning the written name runs on, which reports 309 with
      // the found word; a body no longer than methodName throws StringIndexOutOfBoundsException at
      // that read.
      if (!(method=TextParser.analyzeMatch(methodName,body,KnowledgeModel.unscramble(""))).isEnabled())
      {
        if (method.getMode()!=309)
        {
          return method;
        }
        String found=method.getExtra();
        if (Character.isAlphabetic(body.charAt(methodName.length())))
        {
          result.assignWithExtra(309,found,StringDecoder.decode(""));
          result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
          result.addFragment(KnowledgeModel.unscramble("")+methodName+StringDecoder.decode("")+found+KnowledgeModel.unscramble(""));
          return result;
        }
      }
      else
      {
        parts.addElement(method);
      }
      String afterMethod;
      // methodName's length is cut whether the name matched or a 309 was tolerated; a tail equal
      // to the literal gives code 601.
      if ((afterMethod=body.substring(methodName.length()).trim()).equals(""))
      {
        result.assign(601,StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
        return result;
      }
      // The tail must start with the opening text; otherwise code 601 is assigned and the first
      // character picks the wording for a closing parenthesis, a bracket character, or anything
      // else.
      if (!afterMethod.startsWith(StringDecoder.decode("")))
      {
        result.assign(601,KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
        char found;
        switch (found=afterMethod.charAt(0))
        {
          case ')':
            result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
            result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
            return result;
          case '<':
          case '>':
          case '[':
          case ']':
          case '{':
          case '}':
            result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
            result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
            return result;
          default:
            result.addFragment(KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
            result.addFragment(KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
            return result;
        }
      }
      String inside;
      // After the opener, a tail equal to the literal gives code 603.
      if ((inside=afterMethod.substring(1).trim()).equals(""))
      {
        result.assign(603,KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
        return result;
      }
      // The closing text must come next; an opening parenthesis or bracket character here gets one
      // wording and anything else another, both under code 603.
      if (!inside.startsWith(KnowledgeModel.unscramble("")))
      {
        result.assign(603,StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
        char found;
        switch (found=inside.charAt(0))
        {
          case '(':
          case '<':
          case '>':
          case '[':
          case ']':
          case '{':
          case '}':
            result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble("")+methodName+StringDecoder.decode(""));
            result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
            return result;
          default:
            result.addFragment(StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
            result.addFragment(StringDecoder.decode("")+methodName+KnowledgeModel.unscramble(""));
            return result;
        }
      }
      String trailing;
      // Anything after the closing character gives code 902 quoting it.
      if (!(trailing=inside.substring(1).trim()).equals(""))
      {
        result.assign(902,StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+trailing+StringDecoder.decode(""));
        return result;
      }
      // No code is assigned and the extra is the text as passed, untrimmed, whereas newPair stores
      // its trimmed text.
      result.setExtra(text);
      result.appendAll(parts);
      return result;
    }
    // A failed opening check returns TextParser's own template.
    return open;
  }

  @Override
  public boolean isStrict()
  {
    return false;
  }

  /**
  * Tries two type keywords and returns the most telling result.
  */
  private Template matchTypeName(String owner,String text,HelpBlock context,boolean preferFirst)
  {
    KnowledgeModel.unscramble("");
    StringDecoder.decode("");
    Template first;
    // The two type keywords are tried in turn and the first enabled match is returned. When both
    // fail, codes decide: 306 wins with the first result checked before the second, then 308 with
    // the second checked before the first.
    if ((first=TextParser.analyzeMatch(KnowledgeModel.unscramble(""),text,StringDecoder.decode(""))).isEnabled())
    {
      return first;
    }
    Template second;
    if ((second=TextParser.analyzeMatch(KnowledgeModel.unscramble(""),text,StringDecoder.decode(""))).isEnabled())
    {
      return second;
    }
    int firstCode=first.getMode();
    if (306==firstCode)
    {
      return first;
    }
    int secondCode=second.getMode();
    if (306==secondCode)
    {
      return second;
    }
    if (308==secondCode)
    {
      return second;
    }
    if (308==firstCode)
    {
      return first;
    }
    // If neither code is 301, a 309 is rebuilt into a new template carrying the found word, first
    // before second; then, when neither is 302, a 303 is returned, second before first, and
    // otherwise preferFirst picks. Example: codes 302 and 303 reach the preferFirst choice, so
    // newPair gets the first result.
    if (301!=firstCode&&301!=secondCode)
    {
      Template result=new Template(owner,text);
      if (309==firstCode)
      {
        String found=first.getExtra();
        result.assignWithExtra(309,found,KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble(""));
        result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble(""));
        return result;
      }
      if (309==secondCode)
      {
        String found=second.getExtra();
        result.assignWithExtra(309,found,StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
        return result;
      }
      if (302!=firstCode&&302!=secondCode)
      {
        if (303==secondCode)
        {
          return second;
        }
        if (303==firstCode)
        {
          return first;
        }
        if (preferFirst)
        {
          return first;
        }
        return second;
      }
      if (preferFirst)
      {
        return first;
      }
      return second;
    }
    // When either code is 301, a fragment is added to the preferred template and it is returned,
    // which changes the object TextParser returned.
    if (preferFirst)
    {
      first.addFragment(KnowledgeModel.unscramble(""));
      return first;
    }
    second.addFragment(StringDecoder.decode(""));
    return second;
  }

  private Template checkKeyword(String owner,String text,HelpBlock context)
  {
    KnowledgeModel.unscramble("");
    Template keyword=TextParser.analyzeMatch(StringDecoder.decode(""),text,KnowledgeModel.unscramble(""));
    Template result=new Template(owner,text);
    if (keyword.isEnabled())
    {
      return keyword;
    }
    // A 301 keeps TextParser's template with one added hint fragment; a 309 is rebuilt into a new
    // template holding the found word as extra; every other code is returned unchanged.
    switch (keyword.getMode())
    {
      case 301:
        keyword.addFragment(KnowledgeModel.unscramble(""));
        return keyword;
      case 309:
        String found=keyword.getExtra();
        result.assignWithExtra(309,found,StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
        return result;
      default:
        return keyword;
    }
  }

  /**
  * Converts the value to the assigned variable's type when the two type
  * codes allow it; otherwise returns a string value with the message.
  */
  @Override
  public Value combine(org.garlavio.completion.parse.OperandRule assignment,Value value,boolean explicit)
  {
    // targetKind comes from the assignment's rule and valueKind from the value; convertible starts
    // false, so target kinds 11 to 13, value kinds 11 to 13 and unlisted kinds such as 7 and 25
    // end in a string value holding message.
    int targetKind=assignment.getRule().getIndex();
    int valueKind=value.getMode();
    boolean convertible=false;
    String message="";
    switch (targetKind)
    {
      case 1:
        switch (valueKind)
        {
          case 1:
            convertible=true;
            break;
          case 5:
            message="";
            break;
          case 11:
          case 12:
          case 13:
            break;
          case 15:
          case 16:
          case 17:
            message="";
            break;
          case 21:
          case 22:
          case 23:
            message="";
            break;
          default:
            break;
        }
        break;
      case 5:
        switch (valueKind)
        {
          case 1:
            message="";
            break;
          case 5:
            convertible=true;
            break;
          case 11:
          case 12:
          case 13:
            break;
          case 15:
          case 16:
          case 17:
            // A value of kind 15 to 17 converts to kind 5 only when getMissingValue() is zero or
            // more; a negative result gives the message instead.
            if (value.getMissingValue()<0)
            {
              message="";
              break;
            }
            convertible=true;
            break;
          case 21:
          case 22:
          case 23:
            // A value of kind 21 to 23 converts to kind 5 only when explicit is true; the same
            // rule holds for targets 15 to 17 below.
            if (explicit)
            {
              convertible=true;
              break;
            }
            message="";
            break;
          default:
            break;
        }
        break;
      case 11:
      case 12:
      case 13:
        break;
      case 15:
      case 16:
      case 17:
        switch (valueKind)
        {
          case 1:
            message="";
            break;
          case 5:
            convertible=true;
            break;
          case 11:
          case 12:
          case 13:
            break;
          case 15:
          case 16:
          case 17:
            convertible=true;
            break;
          case 21:
          case 22:
          case 23:
            if (explicit)
            {
              convertible=true;
              break;
            }
            message="";
            break;
          default:
            break;
        }
        break;
      case 21:
      case 22:
      case 23:
        // Targets 21 to 23 accept kinds 5, 15 to 17 and 21 to 23 without explicit. This differs
        // from compare: compare(21,15) returns information, while combine with target 15 and value
        // kind 21 converts only when explicit.
        switch (valueKind)
        {
          case 1:
            message="";
            break;
          case 5:
            convertible=true;
            break;
          case 11:
          case 12:
          case 13:
            break;
          case 15:
          case 16:
          case 17:
            convertible=true;
            break;
          case 21:
          case 22:
          case 23:
            convertible=true;
            break;
          default:
            break;
        }
        break;
      default:
        break;
    }
    // Conversion re-reads the value's text under the target rule's type name through
    // Value.fromTexts; otherwise a StringValueType carrying the message is returned.
    if (convertible)
    {
      String typeName=assignment.getRule().getTypeName();
      return Value.fromTexts(value.getText(),typeName);
    }
    return new StringValueType(message);
  }

  /**
  * Cuts the next argument off the list; a bracketed argument runs to its
  * closing bracket.
  */
  private String nextArgument(String text)
  {
    // The text is trimmed, then an argument starting with the opening symbol runs through its
    // matching close, inclusive. Example: a close found at index 4 returns the first five
    // characters. With no matching close the whole text is one argument; other arguments end
    // before the separator found by textBefore.
    if ((text=text.trim()).startsWith(StringDecoder.decode("")))
    {
      int end=SourceScanner.findMatchingClose(text,0);
      if (-1==end)
      {
        return text;
      }
      return text.substring(0,end+1);
    }
    return SourceScanner.textBefore(text,"");
  }

  public boolean hasSignature()
  {
    return true;
  }

  /**
  * Checks that the text starts with the expected symbol.
  */
  private Template expectSymbol(String owner,String text,String symbol,String place)
  {
    // The text is not trimmed here, so leading whitespace is its own 303 case. Cases in order: a
    // text equal to the literal, a text starting with the literal tested (no code, that literal
    // stored as extra), leading whitespace, a leading letter, and any other character, which is
    // quoted together with place.
    Template result=new Template(owner,text);
    if (text.equals(""))
    {
      result.assign(303,StringDecoder.decode("")+place);
      result.addFragment(KnowledgeModel.unscramble("")+symbol+StringDecoder.decode(""));
      result.addFragment(KnowledgeModel.unscramble("")+symbol+StringDecoder.decode(""));
      return result;
    }
    if (text.startsWith(""))
    {
      result.setExtra("");
      return result;
    }
    if (Character.isWhitespace(text.charAt(0)))
    {
      result.assign(303,KnowledgeModel.unscramble("")+place);
      result.addFragment(StringDecoder.decode("")+symbol+KnowledgeModel.unscramble(""));
      result.addFragment(StringDecoder.decode("")+symbol+KnowledgeModel.unscramble(""));
      return result;
    }
    char found;
    if (Character.isAlphabetic(found=text.charAt(0)))
    {
      result.assign(303,StringDecoder.decode("")+place);
      result.addFragment(KnowledgeModel.unscramble("")+symbol+StringDecoder.decode(""));
      result.addFragment(KnowledgeModel.unscramble("")+symbol+StringDecoder.decode(""));
      return result;
    }
    result.assign(303,KnowledgeModel.unscramble("")+place);
    result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble("")+place);
    result.addFragment(StringDecoder.decode("")+found+KnowledgeModel.unscramble("")+symbol+StringDecoder.decode(""));
    return result;
  }

  private Template checkAlternateKeyword(String owner,String text,HelpBlock context)
  {
    KnowledgeModel.unscramble("");
    Template keyword=TextParser.analyzeMatch(StringDecoder.decode(""),text,KnowledgeModel.unscramble(""));
    Template result=new Template(owner,text);
    if (keyword.isEnabled())
    {
      return keyword;
    }
    // Same mapping as checkKeyword: 301 gains a hint fragment, 309 is rebuilt with the found word
    // as extra, and other codes pass through.
    switch (keyword.getMode())
    {
      case 301:
        keyword.addFragment(KnowledgeModel.unscramble(""));
        return keyword;
      case 309:
        String found=keyword.getExtra();
        result.assignWithExtra(309,found,StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
        result.addFragment(KnowledgeModel.unscramble("")+found+StringDecoder.decode(""));
        return result;
      default:
        return keyword;
    }
  }

  @Override
  public String formatFull(String name,String label,String type,String value,String suffix,int form)
  {
    // Form 0 returns fixed text; 2 joins name, a separator, value and suffix; 3 gives name and two
    // fixed pieces with no value; 4 puts type before value; any other form, 1 included, adds two
    // pieces between name and type.
    switch (form)
    {
      case 0:
        return StringDecoder.decode("");
      case 2:
        return name+KnowledgeModel.unscramble("")+value+suffix;
      case 3:
        return name+StringDecoder.decode("")+KnowledgeModel.unscramble("");
      case 4:
        return name+StringDecoder.decode("")+type+KnowledgeModel.unscramble("")+value+suffix;
      default:
        return name+KnowledgeModel.unscramble("")+StringDecoder.decode("")+type+KnowledgeModel.unscramble("")+value+suffix;
    }
  }

}
