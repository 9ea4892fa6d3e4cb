/*
 * Holds a numeric literal and classifies it by its count of decimal points, flagging more than one
 * as an error, with helpers to test for zero and to prefix a minus sign.
 */
package org.garlavio.naming;

import org.garlavio.console.StringUtils;

public class NumericLiteral extends Warning {
   private boolean decimalFlag;

   public static void main(String[] args) {
   }

   public boolean isDecimal() {
      return decimalFlag;
   }

   /** constructor */
   public NumericLiteral(String identifier) {
      super(identifier);

      switch (StringUtils.countChar(this.identifier, '.')) {
      case 0:
         decimalFlag = false;
         break;
      case 1:
         decimalFlag = true;
         break;
      default: // more than one decimal point
         ok = false;
         line = 794;
         // decimalFlag stays true for an invalid literal, so isDecimal reports a number with two
         // or more points as decimal.
         decimalFlag = true;
         message = "A number cannot contain more than one decimal point";
         break;
      }
   }

   // Returns true if no digit other than '0' appears.
   public boolean isZero() {
      // Non-digits are skipped, so "-0.00" gives true and "0.5" gives false.
      boolean result = true;
      int size = identifier.length();

      for (int i = 0; i < size; i++) {
         if (Character.isDigit(identifier.charAt(i))
               && identifier.charAt(i) != '0') {
            result = false;
         }
      }

      return result;
   }

   // prefixes the literal with a minus sign.
   public void negate() {
      identifier = "-" + identifier;
   }
}
