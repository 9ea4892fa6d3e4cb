package org.garlavio.naming;

import org.garlavio.console.StringUtils;
import org.garlavio.layout.InputHandler;
import org.garlavio.bkt.BktModel;

public class Identifier extends Finding {

   public static void main(String[] args) {
   }

   public Identifier(String identifier) {
      super(identifier);

      if (StringUtils.containsWord(language.npcustom(), this.identifier, false)) {
         ok = true;
      } else {
         ok = false;
         if (language.isCaseSensitive()) {
            message = InputHandler.decodeString("") + this.identifier + BktModel.decode("");
         } else {
            message = InputHandler.decodeString("") + this.identifier + BktModel.decode("");
         }
      }

   }

}
