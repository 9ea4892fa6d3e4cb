/*
 * Adds nothing to Warning: both constructors only forward their arguments to it.
 */
package org.garlavio.naming;

public class PlainToken extends Warning {

   public PlainToken(String token) {
      super(token);
   }

   public static void main(String[] args) {
   }

   /** constructor */
   public PlainToken(String identifier, int line, String message) {
      super(identifier, line, message);
   }
}
