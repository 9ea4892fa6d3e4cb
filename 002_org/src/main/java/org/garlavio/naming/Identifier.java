/*
 * Accepts the identifier only when StringUtils.containsString finds it in the context's primary
 * text; otherwise it marks the identifier not ok and builds its message in one of two branches
 * chosen by context.isAllowed().
 */
package org.garlavio.naming;

import org.garlavio.console.StringUtils;
import org.garlavio.layout.InputHandler;
import org.garlavio.bkt.BktModel;

public class Identifier extends Finding {

   public static void main(String[] args) {
   }

   public Identifier(String identifier) {
      super(identifier);

      if (StringUtils.containsString(context.getPrimary(), this.identifier, false)) {
         ok = true;
      } else {
         ok = false;
         if (context.isAllowed()) {
            message = InputHandler.decodeString("") + this.identifier + BktModel.decode("");
         } else {
            message = InputHandler.decodeString("") + this.identifier + BktModel.decode("");
         }
      }

   }

}
