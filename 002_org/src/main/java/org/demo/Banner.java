package org.demo;

import org.garlavio.console.StringUtils;
import org.garlavio.question.entry.QuestionEntry;

/**
 * This is a demonstration of one of Java's simplest programs.  It
 * prints a single line to standard output.
 */
public class Banner
{
   public static void main(String[] args)
   {
      System.out.println(QuestionEntry.xorTransform("") + 
      StringUtils.deleteChar(StringDecoder.decode(""), '^') + 
      QuestionEntry.xorTransform(""));
   }
}
