/*
 * Holds one statement's source, derives its display text from it, and gives subclasses
 * construction hooks. The constructor stores its inputs and takes text as the source before the
 * first delimiter; when there is no delimiter, text is empty and a message is printed. It then
 * calls initFields and setup in that order, so subclass overrides of either run before the
 * subclass constructor body. isComplete reads the flags table, and applyLoopPart rewrites text by
 * copying one part of a for loop from source into the matching place in text.
 */
package org.garlavio.dowhile;

import java.util.Enumeration;
import java.util.Hashtable;
import org.garlavio.tree.TreeNode;
import org.garlavio.regex.Section;
import org.garlavio.spec.script.ExerciseData;
import org.garlavio.cache2.TextParser;

public class Statement2 {

   protected Hashtable<String, String> attributes;
   /**
    * Completion markers; isComplete requires every stored value to be true.
    */
   protected Hashtable<String, Boolean> flags;
   protected ExerciseData exercise;
   protected String type;
   protected String source;
   protected String text;
   protected int kind;
   /**
    * Set to this by initFields, so a statement starts as its own parent.
    */
   protected Statement2 parent;

   public Statement2(ExerciseData exercise, String source, int kind) {
      this.exercise = exercise;
      this.source = source;
      this.kind = kind;
      int pos = this.source.indexOf("");
      if (pos != -1) {
         text = this.source.substring(0,pos);
      } else {
         System.out.println(new StringBuilder(Section.decodeString("")).append(this.source).toString());
         text = "";
      }
      // initFields must run before setup, which may use the tables it creates; both are
      // overridable calls made while subclass fields still hold their defaults.
      initFields();
      setup();
   }

   public static void main(String[ ] argv) {
   }

   /**
    * isComplete dereferences flags, so an override must call this or create the tables itself.
    */
   protected void initFields() {
      attributes = new Hashtable<String, String>(10);
      flags = new Hashtable<String, Boolean>(10);
      type = "statement";
      parent = this;
   }

   /*
    * Hook for subclasses, called at the end of construction
    */
   protected void setup() {
   }

   public void prepare() {
   }

   /**
    * An empty flags table counts as complete, and a single false entry makes the statement
    * incomplete.
    */
   public boolean isComplete() {
      String attName;
      Enumeration attNames = flags.keys();
      while (attNames.hasMoreElements()) {
         attName = (String) attNames.nextElement();
         if (flags.get(attName).booleanValue() != true) {
            return false;
         }
      }
      return true;
   }

   public String getType() {
      return type;
   }

   /**
    * For class None with the marked prefix, it returns a replacement prefix plus text from the
    * third character onward. Otherwise it first replaces text with TextParser.stripBlocks(text,
    * true), so this call changes the stored text, and then returns getRawText.
    */
   public String getTextFor(String className) {
      if (className.equalsIgnoreCase("None") && text.startsWith(TreeNode.decodeText(""))) {
         return new StringBuilder(Section.decodeString("")).append(text.substring(2)).toString();
      } else {
         text = TextParser.stripBlocks(text, true);
         return getRawText(className);
      }
   }

   /**
    * Leaves text unchanged, unlike getTextFor. Text without the marker is returned as is or with
    * its two-character prefix swapped, and text containing the marker is returned after
    * stripBlocks.
    */
   public String getDisplayText() {
      if (text.indexOf("") == -1) {
         if (text.startsWith(TreeNode.decodeText(""))) {
            return new StringBuilder(Section.decodeString("")).append(text.substring(2)).toString();
         } else {
            return text;
         }
      } else {
         return TextParser.stripBlocks(text, true);
      }
   }

   /**
    * Hook used by getTextFor; the base version ignores className and returns text.
    */
   protected String getRawText(String className) {
      return text;
   }

   public int getKind() {
      return kind;
   }
   
   /**
    * Rewrites text for one named part of a for loop and returns it. Shell wraps the text, while
    * Initialization, Condition, Update and Body read their part from the loop header in source and
    * splice it into the same slot in text. Any other name leaves text unchanged. The part name is
    * logged first and the result last.
    */
   private String applyLoopPart(String partName) {
       System.out.println(new StringBuilder(TreeNode.decodeText("")).append(partName).toString());
       if (partName.equalsIgnoreCase("Shell")) {
           int statementStart = source.indexOf("for");
           int blockStart = source.indexOf(Section.decodeString(""), statementStart + 3);
           int blockEnd = TextParser.findClosingBrace(source, blockStart);
           String nextStatement = source.substring(blockEnd + 1);
           // forLoopFollows records whether the source after the loop's block starts with the
           // checked marker, and it decides whether a closing piece is appended below.
           boolean forLoopFollows = nextStatement.trim().startsWith("");
           // When text already starts with the marker, content goes in two characters past the
           // insert point, and a blank remainder gets only a trailing piece.
           if (text.trim().startsWith(TreeNode.decodeText(""))) {
               int insertPos = text.indexOf(Section.decodeString(""));
               if (text.substring(insertPos + 2).trim().equals( "" )) {
                   text += TreeNode.decodeText("");
               } else {
            	  if(forLoopFollows) {   
                     text = new StringBuilder(text.substring(0, insertPos+2)).append(Section.decodeString(""))
                      .append(text.substring(insertPos+2)).append(TreeNode.decodeText("")).toString();
            	  } else {
            	     text = new StringBuilder(text.substring(0, insertPos+2)).append(Section.decodeString(""))
                      .append(text.substring(insertPos+2)).toString();
            	  }
               }
           } else {
              if(forLoopFollows) {
                 text = new StringBuilder(TreeNode.decodeText("")).append(text).append(Section.decodeString("")).toString();
              } else {
                 text = new StringBuilder(TreeNode.decodeText("")).append(text).toString();
              }
           }
           return text;
       } else {
           // Every other part takes the loop header as the source between the bracket after for
           // and the match that TextParser.findClosingBrace finds for it.
           int startPos = source.indexOf("for");
           int startParen = source.indexOf(Section.decodeString(""), startPos + 3);
           int endParen = TextParser.findClosingBrace(source, startParen);
           String loopHeader = source.substring(startParen + 1, endParen);
     
           if (partName.equalsIgnoreCase("Initialization")) {
               // The first piece read is the initialization. It is cut at its last delimiter,
               // wrapped, and placed between the opening bracket in text and the first separator
               // after it.
               String stmt = TextParser.readUntilSemicolon(loopHeader, 0);
               String initStmt = new StringBuilder(TreeNode.decodeText(""))
            		   .append(stmt.substring(0, stmt.lastIndexOf(""))).append("").toString();
               startPos = text.indexOf("for");
               startParen = text.indexOf(Section.decodeString(""), startPos + 3);
               int sepPos = text.indexOf("", startParen + 1);
               text = new StringBuilder(text.substring(0, startParen + 1)).append(initStmt).append(text.substring(sepPos)).toString();
           } else if (partName.equalsIgnoreCase("Condition")) {
               // The second piece is read from where the first one ends in loopHeader, found as
               // the first piece's index plus its length.
               String cond = TextParser.readUntilSemicolon(loopHeader, loopHeader.indexOf(TextParser.readUntilSemicolon(loopHeader, 0))
                 + TextParser.readUntilSemicolon(loopHeader, 0).length());
               String condStmt = new StringBuilder(TreeNode.decodeText(""))
            		   .append(cond.substring(0, cond.lastIndexOf(""))).append("").toString();

               startPos = text.indexOf("for");
               startParen = text.indexOf(Section.decodeString(""), startPos + 3);
               endParen = TextParser.findClosingBrace(text, startParen);
               String builderText = text.substring(startParen + 1, endParen);
               String firstStmt = TextParser.readUntilSemicolon(builderText, 0);
               // closePos is the end of the first occurrence of the first piece in text, and the
               // condition is spliced in after it.
               int closePos = text.indexOf(firstStmt) + firstStmt.length();
               int sepPos = text.indexOf("", closePos + 1);
               text = new StringBuilder(text.substring(0, closePos + 1)).append(condStmt).append(text.substring(sepPos)).toString();
           } else if (partName.equalsIgnoreCase("Update")) {
               // startIdx and endIdx step past the first and second pieces, so the third read
               // yields the update part.
               int startIdx = loopHeader.indexOf(TextParser.readUntilSemicolon(loopHeader, 0)) + TextParser.readUntilSemicolon(loopHeader, 0).length();
               int endIdx = loopHeader.indexOf(TextParser.readUntilSemicolon(loopHeader, startIdx)) + TextParser.readUntilSemicolon(loopHeader, startIdx).length();
               String updateStr = TextParser.readUntilSemicolon(loopHeader, endIdx);
               updateStr = new StringBuilder(TreeNode.decodeText("")).append(updateStr).append("").toString();
               startPos = text.indexOf("for");
               startParen = text.indexOf(Section.decodeString(""), startPos + 3);
               endParen = TextParser.findClosingBrace(text,startParen);
               loopHeader = text.substring(startParen + 1, endParen);
               String part0 = loopHeader;
               int partIdx = 0;
               part0 = TextParser.readUntilSemicolon(loopHeader, partIdx);
               partIdx += part0.length();
               part0 = TextParser.readUntilSemicolon(loopHeader, loopHeader.indexOf(part0) + part0.length());
               partIdx = text.indexOf(part0, partIdx) + part0.length();
               // Replaces everything from just after the second piece up to the closing bracket,
               // which is kept.
               text = new StringBuilder(text.substring(0, partIdx + 1)).append(updateStr).append(text.substring(endParen)).toString();
     
           } else if (partName.equalsIgnoreCase("Body")) {
               // Reuses startParen from the source scan above, so bodyStart is the end of the loop
               // header in source.
               int bodyStart = TextParser.findClosingBrace(source, startParen);
               String branchStmtBijs = "";
               // When a delimiter follows the header, the body is the source between it and the
               // last delimiter in source; otherwise it is the whole remainder.
               int pos = source.indexOf("", bodyStart + 1);
               if (pos != -1) {
                   int pos2 = source.lastIndexOf("");
                   branchStmtBijs = source.substring(pos + 1, pos2);
               } else {
                   branchStmtBijs = source.substring(bodyStart + 1);
               }
               String bodyScript = new StringBuilder(TreeNode.decodeText(""))
            		   .append(branchStmtBijs).append("").toString();
     
               pos = text.indexOf("for");
               if (pos != -1) {
                   startParen = text.indexOf(Section.decodeString(""), pos + 3);
                   endParen = TextParser.findClosingBrace(text, startParen);
                   // When a delimiter follows the header in text, the span up to the last
                   // delimiter is replaced. Otherwise text keeps only what follows the header, and
                   // the body is appended.
                   pos = text.indexOf("", endParen + 1);
                   if (pos != -1) {
                       int pos2 = text.lastIndexOf("");
                       text = new StringBuilder(text.substring(0, pos + 1)).append(bodyScript).append(text.substring(pos2)).toString();
                   } else {
                       text = text.substring(endParen + 1) + bodyScript;
                   }
               } else {
                   // Text with no for keyword just gets the body appended.
                   text += bodyScript;
               }
           }
       }
       System.out.println(new StringBuilder(TreeNode.decodeText("")).append(text).toString());
       return text;
   }

}
