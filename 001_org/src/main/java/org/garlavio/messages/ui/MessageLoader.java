/*
 * Turns a message resource file into display pages. The lines are split into blocks at blank
 * lines, and only blocks whose first line names a known element type are kept. Each remaining line
 * is trimmed, has a leading tag rewritten, and has placeholder tokens replaced with report text
 * from the quiz model, ReportInfo lookups or the current date. The result is a Vector of pages,
 * and each page is a two-element Vector holding the type header and a Vector of expanded lines.
 */
package org.garlavio.messages.ui;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Date;
import java.util.Vector;

import org.garlavio.browser.topics.QuestionPanel2;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;
import org.garlavio.batch.TreeWalker;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

public class MessageLoader
{

   public static final String TYPE_TEXT = "Text";

   public static final String TYPE_TEXT_AREA = "TextArea";

   public static final String TYPE_PROGRESS_BAR = "ProgressBar";

   public static final String TYPE_TITLE = "Title";

   public static final String TYPE_SUBTITLE = "Subtitle";

   public static final String TYPE_LABEL = "Label";

   public static final String TYPE_IMAGE = "Image";

   /**
    * The header strings isKnownType accepts, compared case-insensitively; a block headed by
    * anything else is dropped whole.
    */
   private static final String[] TYPES = {TYPE_TEXT, TYPE_TITLE, TYPE_SUBTITLE, TYPE_TEXT_AREA, TYPE_LABEL, TYPE_IMAGE,
         TYPE_PROGRESS_BAR};

   /**
    * Each expandToken call replaces at most one occurrence, so a token that appears twice in a
    * line is expanded once. Text inserted by an earlier call is scanned by the later calls in this
    * fixed order.
    */
   private static String expandTokens(String string, QuizModel model)
   {
      string = expandToken(string, StringDecoder.decode(""), model);
      string = expandToken(string, StringDecoder.decode(""), model);
      string = expandToken(string, StringDecoder.decode(""), model);
      string = expandToken(string, StringDecoder.decode(""), model);
      string = expandToken(string, StringDecoder.decode(""), model);
      string = expandToken(string, StringDecoder.decode(""), model);
      string = expandToken(string, StringDecoder.decode(""), model);
      string = expandToken(string, StringDecoder.decode(""), model);
      return string;
   }

   private static String expandToken(String string, String token, QuizModel model)
   {
      int start;
      // Only the first occurrence is replaced; if the token is absent the line comes back
      // unchanged.
      if (-1 == (start = string.indexOf(token))) return string;
      // end is taken from the full token length before the next step shortens the token, so the
      // splice removes the whole token from the line.
      int end = start + token.length();
      String s;
      // Drops the first and last character of the token and lowercases the rest, giving the name
      // the branches below compare against.
      token = token.substring(1, token.length() - 1).toLowerCase();
      System.out.println(StringDecoder.decode("") + token);
      // The model-backed branches also require a non-null model; with a null model the matching
      // falls through to later branches and finally to ReportInfo.lookup.
      if (token.equals(StringDecoder.decode("")) && model != null)
      {
         s = model.buildReport(true);
      } else if (token.equals(StringDecoder.decode("")) && model != null)
      {
         s = model.summarise();
      } else if (token.equals(StringDecoder.decode("")) && model != null)
      {
         ReferenceCodeBuilder ref = new ReferenceCodeBuilder(model);
         s = StringDecoder.decode("") + ref.generateCode() + "";
      } else if (token.equals(StringDecoder.decode("")))
      {
         Date now;
         s = (now = new Date()).toString();
      } else if (token.equals(StringDecoder.decode("")))
      {
         // Combines two ReportInfo entries through TutorSettings.normalizeType instead of using a
         // single lookup.
         s = TutorSettings.normalizeType(ReportInfo.lookup(StringDecoder.decode("")), ReportInfo.lookup(StringDecoder.decode("")));
      } else
      {
         // Any other token name is resolved directly through ReportInfo.
         s = ReportInfo.lookup(token);
      }
      // A missing value or the unanswered marker becomes empty text, so neither null nor the
      // marker is ever spliced into a line.
      if (s == null || s.equals(QuestionPanel2.NOT_ANSWERED))
      {
         s = "";
      }
      return string.substring(0, start) + s + string.substring(end);
   }

   /**
    * The resource name is the file name lowercased plus ".txt", read from data/messages; the name
    * is only printed when TutorSettings.defaultOpenStudentModel is set.
    */
   public static Vector loadMessages(String file, QuizModel model)
   {
      if (TutorSettings.defaultOpenStudentModel)
      {
         System.out.println(StringDecoder.decode("") + file.toLowerCase() + ".txt");
      }
      Vector raw = TextUtil.readResourceLines("data/messages", file.toLowerCase() + ".txt", "");
      return expandMessages(raw, model);
   }

   public static Vector expandMessages(Vector raw, QuizModel model)
   {
      Vector lines;
      Vector page;
      int i, last;
      Vector result = new Vector(2, 1);
//   blocks are separated by blank lines; only blocks headed by a known type are kept
      for (i = 0, last = raw.size(); i < last;)
      {
         // A fresh page is made on every pass but is only added to result in the known-type
         // branch.
         page = new Vector(2, 1);
         if (isKnownType((String) raw.elementAt(i)))
         {
            // The header line is stored as read, without trimming or expansion.
            page.addElement(raw.elementAt(i++));
            lines = new Vector(2, 1);
            // Only an exactly empty string ends a block, so a line of spaces counts as content and
            // is later trimmed to empty. The ending blank line is not consumed here; on the next
            // pass isKnownType rejects it and the else branch steps over it.
            while (i < last && !((String) raw.elementAt(i)).equals(""))
            {
               lines.addElement(expandLine(((String) raw.elementAt(i++)), model));
            }
            page.addElement(lines);
            result.addElement(page);
         } else
         {
            while (i < last && !((String) raw.elementAt(i)).equals(""))
               i++;
            // Skips the blank line after an ignored block; i may pass last, which simply ends the
            // loop.
            i++;
         }
      }
      return result;
   }

   /**
    * Trimming comes first so the tag prefix checks see the first visible character. Tags are
    * rewritten before tokens are expanded, so inserted report text is never treated as a tag.
    */
   private static String expandLine(String line, QuizModel model)
   {
      line = line.trim();
      line = rewriteTag(line);
      line = expandTokens(line, model);
      return line;
   }

   /**
    * The two prefix cases drop the first four characters of the line and wrap the rest. A line
    * matching the third string (ignoring case) is replaced outright, and every other line gets a
    * suffix appended.
    */
   private static String rewriteTag(String string)
   {
      if (string.startsWith(StringDecoder.decode("")))
      {
         return StringDecoder.decode("") + string.substring(4) + StringDecoder.decode("");
      } else if (string.startsWith(StringDecoder.decode("")))
      {
         return StringDecoder.decode("") + string.substring(4) + StringDecoder.decode("");
      } else if (string.equalsIgnoreCase(StringDecoder.decode("")))
      {
         return StringDecoder.decode("");
      }
      return string + StringDecoder.decode("");
   }

   private static boolean isKnownType(String s)
   {
      int i, last;
      for (i = 0, last = Array.getLength(TYPES); i < last; i++)
      {
         if (s.equalsIgnoreCase(TYPES[i]))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Console check that expands a token with a null model, then sets ReportInfo.heading and
    * subtitle from input and expands again.
    */
   public static void main(String[] args)
   {
      System.out.println(expandToken(StringDecoder.decode(""), StringDecoder.decode(""), null));
      ReportInfo.heading = TextUtil.readLine(StringDecoder.decode(""));
      ReportInfo.subtitle = TextUtil.readLine(StringDecoder.decode(""));
      System.out.println(expandToken(StringDecoder.decode(""), StringDecoder.decode(""), null));
   }
}
