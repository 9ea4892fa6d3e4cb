/*
 * Resolves a tag and its template into one Template: either the combined enabled command or the
 * first disabled template, which carries the error. The constructor splits the template into
 * commands, stops at the first disabled one, checks the last with checkSpec, then asks the session
 * to build the final entry; getResult returns what it stored.
 */
package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.AbstractSession;
import org.garlavio.cache.Codes;
import org.garlavio.navigation.Scope;
import org.garlavio.model2.Template;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;
import org.garlavio.naming.TextParser;
import org.garlavio.grammar.Match;

/**
 * Check a tag and its template and resolve the final command through a session
 */
public class Resolver implements Codes
 {
   private HelpBlock source;
   private Template result;

   public static void main(String args[])
    {
     }

/**
 * Constructor
 */
   public Resolver(HelpBlock messages, String tag, String template, AbstractSession sess, Scope level)
    {
      source = messages;
      // This local shadows the field; getResult only sees values assigned through this.result.
      Template result = new Template(tag,template);
      Vector constructs = new Vector(2,1);
      System.out.println(new StringBuffer(StringDecoder.decode("")).append(template).append(StringDecoder.decode("")).append(tag).append(StringDecoder.decode("")).append(sess.getClass().getName()).toString());

      Vector comps = TextParser.splitCommands(tag,template);
      // Only the commands before the last are checked here. With an empty split, elems is -1 and
      // lastElement throws NoSuchElementException.
      int elems = comps.size()-1;
      for (int i=0; i < elems; i++)
       {
        Template code = (Template)comps.elementAt(i);
        if (!code.isEnabled())
         {
           this.result = code;
           return;
          }
        else
            constructs.addElement(code);
       }
      Template effect = checkSpec(tag,(String)comps.lastElement());
      if (effect.isEnabled())
       {
         constructs.addElement(effect);
         String address = effect.getExtra();
         // Drops trailing marker characters from the tag one at a time before it goes to the
         // session.
         for (String constant = tag; constant.endsWith(""); tag = constant = tag.substring(0,tag.length()-1))
            ;
         // The session builds the final entry from the trimmed tag and the address checkSpec
         // stored as extra.
         effect = sess.createEntry(tag, address, messages);
       }
      else
         result = effect;
      if (effect.isEnabled())
       {
         constructs.addElement(effect);
         // The combined result keeps the whole template as extra and lists every checked command,
         // then the session entry.
         result.setExtra(template);
         result.appendAll(constructs);
         this.result = result;
       }
      else
         this.result = effect;
     }

/**
 * Return the result
 */
   public Template getResult()
     { return result; }

/**
 * Check the final command of a template against its tag; the returned template is disabled
 *  and carries the error details if the check fails
 */
   private Template checkSpec(String tag, String input)
    {
     Template result = new Template(tag,input);
     int astPos;
     int scPos, start;
     String str;
     int sqBracket;
  // count and strip the trailing markers of the input
     for (astPos = 0, str = input; str.endsWith(""); astPos++, input = str = input.substring(0,input.length()-1).trim())
        ;
     String underline = tag.trim(), prev = underline;
     while (underline.endsWith(""))
      {
        underline = prev.substring(0,prev.length()-1).trim();
        prev = underline;
       }
  // each unquoted ';' of the input needs a matching word in the tag
     Vector words = SourceScanner.splitTokens(prev);
     for (start = 0, scPos = input.indexOf(';'), sqBracket = -1;
          scPos != -1;
          scPos = input.indexOf(';', start))
      {
        if (!TextParser.isCharLiteralAt(input, ';', start) && !TextParser.hasQuotedCharAt(input, ';', start))
          if ((sqBracket=words.indexOf("", sqBracket+1)) == -1)
           {
            result.assign(1021,  StringDecoder.decode(""));
            result.addFragment(new StringBuffer(StringDecoder.decode("")).append(input.substring(scPos+1).trim()).append(StringDecoder.decode("")).append(StringDecoder.decode("")).toString());
                return result;
           }
        start = scPos+1;
       }
     // A tag ending with the marker needs at least one marker on the command, else error 1051;
     // more than one adds a note.
     if (tag.endsWith(""))
       {
         if (astPos == 0)
          {
            result.assign(1051, StringDecoder.decode(""));
            return result;
           }
         else
            result.setExtra(input);
         if (astPos > 1)
            result.appendText(StringDecoder.decode(""));
         return result;
        }
     else if (astPos == 0)
      {
        result.setExtra(input);
        return result;
       }
     // The command's lowercased leading unit symbol picks the outcome: the first keyword is
     // accepted, each other yields its own error code, and an unmatched symbol returns the
     // template with no extra set.
     if ((tag=TextParser.parseUnitSymbol(input).getText().toLowerCase()).equals(""))
       {
        result.setExtra(input);
        if (astPos > 0)
           result.appendText(StringDecoder.decode(""));
        return result;
       }
     else if (tag.equals(""))
      {
        result.assign(1160,  StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        return result;
       }
     else if (tag.equals(""))
      {
        result.assign(1210, StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        return result;
       }
     else if (tag.equals(""))
      {
        result.assign(1260, StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        return result;
       }
     else if (tag.equals(""))
      {
        result.assign(1110,  StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        return result;
       }
     else if (tag.equals(""))
      {
        result.assign(1310,  StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        return result;
       }
     else if (tag.equals("for"))
      {
        result.assign(1360, StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
        result.addFragment(StringDecoder.decode(""));
       }
     return result;
    }
}
