package org.garlavio.naming;

import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.template.PlaceholderEditor;

public class Reference extends Notice {

   private boolean valid = true;

   private String value = WordAnalyzer.indexOfWord(identifier);

   public static void main(String[] args) {
   }

   /** returns the matched value */
   @Override
   public String getIdentifier() {
      return (value);
   }

   /** sets the value */
   public void setValue(String value) {
      this.value = value;
   }

   /** returns true if valid */
   public boolean isValid() {
      boolean result = false;
      if (ok || valid) {
         result = true;
      }

      return (result);
   }

   /** constructor */
   public Reference(String id) {
      super(id);

      if (this.value.equals("")) {
         this.ok = false;

         // otherwise, evaluate hypotheses of spelling
         // errors and naming confusion among related identifiers

         // check
         // if there is capitalization error
         value = WordAnalyzer.indexOfWordIgnoreCase(identifier);
         if (!value.equals("")) {
            appendMessage(identifier + PlaceholderEditor.unscramble(""));
            line = 106;
            return;
         }

         // check
         // if there is a related word
         value = WordAnalyzer.findRelatedWord(identifier);
         if (!value.equals("")) {
            appendMessage(identifier + QuestionEntry.xorTransform("") + value + "");
            line = 108;
            return;
         }

         // otherwise the identifier is not valid
         this.valid = false;
         appendMessage(identifier + PlaceholderEditor.unscramble(""));
         line = 105;
      }
   }
}
