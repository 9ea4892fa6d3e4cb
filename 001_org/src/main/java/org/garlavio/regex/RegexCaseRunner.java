/*
 * Loads a text resource into a list of Section objects, one per header-started block, and finds
 * sections by count or by pattern and index. Static helpers take a section's description as a
 * regex and its author field as a replacement, then print how each example string matches.
 * checkReplaceFirst uses String.matches and replaceFirst. printGroupMatches compiles the pattern
 * once, prints each captured group and fills those groups into the section's version text. main
 * builds the list first, because the static helpers need a Section to work on.
 */
package org.garlavio.regex;

import org.demo.StringDecoder;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.garlavio.text.TextUtil;

public class RegexCaseRunner {
  /**
   * Sections in the order they appear in the resource, filled only by the constructor; every
   * lookup scans it from the front.
   */
  private Vector<Section> cases;
  private static void checkReplaceLines(Section section) {
    // Array order is output order; each entry is one input tested against the section's regex.
    String[] examples = {
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString("")
    };
    checkReplaceFirst(section, examples);

  }
  /**
   * A section is kept only when both isIncluded(pattern) and isAllowedIndex(min) hold; the result
   * keeps list order and is an empty Vector, not null, when nothing qualifies.
   */
  public Vector<Section> findByPattern(int min, String pattern){
       Vector<Section> result = new Vector<Section>(10,5);
       int idx=0, limit=cases.size();
       while(idx < limit){
          Section candidate = cases.elementAt(idx);
          if(candidate.isIncluded(pattern)){
             if(candidate.isAllowedIndex(min))
               result.addElement(candidate);
          }
          idx++;
       }    
       return result;
  }
  private static void checkReplaceRows(Section section) {
    String[] examples = {
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode(""),
        
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString(""),
        
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode("")
    };
    checkReplaceFirst(section, examples);

  }
  // Decodes from the last character backwards, XOR-ing characters alternately with two keys.
  public static String xorDecode(String encoded){
     final int START_KEY = 37;
     int decodeKey = 105;
     char[] result = new char[encoded.length()];
     int idx = encoded.length()-1;
     // Walks from the last character toward the first, so the key used at a position depends on
     // its distance from the end: for length 3, index 2 uses 105, index 1 uses 37 and index 0 uses
     // 105; for length 2, index 1 uses 105 and index 0 uses 37. Empty input skips the loop and
     // returns an empty string.
     while(idx >= 0){
        result[idx] = (char)(encoded.charAt(idx--)^decodeKey);
        // Stops an odd-length input from reading charAt(-1) in the second step.
        if(idx < 0)break;
        result[idx] = (char)(encoded.charAt(idx--)^START_KEY);
     }
     return new String(result);
  }

  public static void main(String[] args) {
     // getById returns the first section whose count equals 1450.
     Section stats = new RegexCaseRunner().getById(1450);

     printPatternSummary(stats);

  }
  public RegexCaseRunner(){
      Vector<String> lines = TextUtil.readResourceLines("", "", "");
      int limit = lines.size();
      int idx = 0;;
      // skip everything before the first section header
      while(idx < limit && !lines.elementAt(idx).startsWith(""))
         idx++;
      cases = new Vector<Section>(50,10);
      while(idx < limit){
         // The header line is taken before the inner loop, so every Section holds at least that
         // line, even when the next line is another header.
         Vector<String> section = new Vector<String>(10,2);
         section.addElement(lines.elementAt(idx++));
         // Gathers the body lines up to the next header or the end of input; the outer loop then
         // starts the next section at that header.
         while(idx < limit && !lines.elementAt(idx).startsWith(""))
            section.addElement(lines.elementAt(idx++));
         Section sect = new Section(section);
         cases.addElement(sect);
      }
   }

  private static void checkAllMatches() {
    String[] group = {
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode(""),
          Section.decodeString(""), StringDecoder.decode("")
      };
      // Entries are read in pairs: the even index is the input and the next index is the regex, so
      // the 26 entries print 13 lines. String.matches needs the whole input to match.
      for(int idx = 0; idx < group.length; idx+=2)
         System.out.println(group[idx]+Section.decodeString("")
               +group[idx+1]+StringDecoder.decode("")
               +group[idx].matches(group[idx+1]));
   }
   private static void printPatternInfo(Section section) {
      String[] examples = {
      };
      // The examples array is empty, so only the header line for the section is printed.
      printGroupMatches(section, examples);

    }
  private static void printPatternSummary(Section section) {
      String[] examples = {
      };
      printGroupMatches(section, examples);

    }
  private static void checkReplaceCases(Section section) {
    String[] examples = {
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode(""),
        Section.decodeString(""),
        StringDecoder.decode("")

    };
    checkReplaceFirst(section, examples);

  }
  private static void checkReplaceFirst(Section section, String[] examples) {
    int num = section.getCount();
     // The regex comes from getDescription and the replacement from getAuthor. Both String calls
     // compile the regex again for each example.
     String regex = section.getDescription();
     String replacement = section.getAuthor();
   
     System.out.println(Section.decodeString("")+num
           +StringDecoder.decode(""));
     int case_num = 0;
     while(case_num < examples.length){
        // Only inputs that match as a whole are passed to replaceFirst. The others are printed
        // with a suffix and left unchanged.
        if(examples[case_num].matches(regex))
           System.out.println(examples[case_num]+Section.decodeString(""
                 ) + examples[case_num].replaceFirst(regex,
                          replacement));
        else
           System.out.println(examples[case_num]+StringDecoder.decode(
                 ""));
        case_num++;
     }
   }
  public Section getById(int num){
     int i=0,limit=cases.size();
     while(i < limit && cases.elementAt(i).getCount() != num)i++;
     // Returns null when no section has that count.
     return i < limit?cases.elementAt(i):null;
   }

  private static void printGroupMatches(Section section, String[] examples) {
      int num = section.getCount();
      String regex = section.getDescription();
      String replacement = section.getAuthor();
      Pattern p = Pattern.compile(regex);
      Matcher matcher;
      // expected is set once per call and is not reset between examples, so substitutions made for
      // one matching example stay in the text for later ones.
      String expected = section.getVersion();
      System.out.println(Section.decodeString("")+num
            +StringDecoder.decode(""));
      int case_num = 0;
      while(case_num < examples.length){
         matcher = p.matcher(examples[case_num]);
         // The group calls below are only made after a successful match.
         if(matcher.matches()){
            System.out.println(examples[case_num]
                  +Section.decodeString("") 
                  + matcher.replaceFirst(replacement));
            System.out.println(StringDecoder.decode("")
                  +matcher.groupCount());
            int group_num = 1;
            while(group_num <= matcher.groupCount()){
               System.out.println(Section.decodeString("")
                     +group_num+StringDecoder.decode("")
                     +matcher.group(group_num));
               // The group number in the pattern is read before group_num++ runs, so both
               // arguments use the same number, for example 1. The group text is used as a
               // replaceAll replacement, so any $ or \ inside it is treated as a replacement
               // token.
               expected = expected.replaceAll(
                     Section.decodeString("")+group_num,
                     matcher.group(group_num++));  
            }
            System.out.println(StringDecoder.decode("")
                  +expected);
         }
         else
            System.out.println(examples[case_num]
                  +Section.decodeString(""));
         case_num++;
      }

    }

  private static void printPatternDetails(Section section) {
    String[] examples = {
    };
    printGroupMatches(section, examples);

  }

}
