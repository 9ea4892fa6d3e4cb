/*
 * Supplies a fixed table of syntax error texts about class membership, access level, static
 * context and assignment, and exposes it as a Section whose labels are looked up by number. The
 * constructor passes its arguments straight to Section and then overrides the inherited limit
 * field; the other accessors return text built by the shared decoding helpers.
 */
package org.garlavio.messages;

import org.demo.StringDecoder;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordBank;
import org.garlavio.parser2.SourceLocation;

public class SyntaxErrorMessages extends Section {
   public static final String ERR_UNKNOWN_VARIABLE =
      "Syntax Error: The variable is not a member of the class";

   public static final String ERR_UNKNOWN_FUNCTION =
      "Syntax Error: The function is not a member of the class";

   public static final String ERR_PROTECTED_VARIABLE =
      "Syntax Error: The variable is protected in the class and cannot be accessed";
   public static final String ERR_PRIVATE_VARIABLE =
      "Syntax Error: The variable is private in the class and cannot be accessed";

   public static final String ERR_PROTECTED_FUNCTION =
      "Syntax Error: The function is protected in the class and cannot be called";
   public static final String ERR_PRIVATE_FUNCTION =
      "Syntax Error: The function is private in the class and cannot be called";

   public static final String ERR_NON_STATIC_VARIABLE_IN_STATIC =
      "Syntax Error: The variable is not a static member of the class and cannot be accessed in a static function";

   public static final String ERR_NON_STATIC_CALL_IN_STATIC =
      "Syntax Error: The function is not a static member of the class and cannot be called in a static function";

   public static final String ERR_NON_STATIC_VARIABLE_ACCESS =
      "Syntax Error: The variable is not a static member of the class and cannot be accessed with respect to the class";
   public static final String ERR_NON_STATIC_FUNCTION_ACCESS =
      "Syntax Error: The function is not a static member of the class and cannot be accessed with respect to the class";
   public static final String ERR_STATIC_CALL_ON_OBJECT =
      "Syntax Error: The function is a static member of the class and cannot be called with respect to an object of the class";

   public static final String ERR_ASSIGN_TO_CLASS =
      "Syntax Error: Cannot assign to a class definition, must declare an object first";
   /**
    * Entries are indexed 0 to 11 and the order differs from the declarations above: index 7 is the
    * non-static variable access message and index 8 the non-static call in a static function, so
    * inserting or reordering entries changes what every stored number means.
    */
   public static final String[] ERROR_MESSAGES =  // the ordered list that will be referenced by number
       { ERR_UNKNOWN_VARIABLE, ERR_UNKNOWN_FUNCTION,
         ERR_PROTECTED_VARIABLE, ERR_PRIVATE_VARIABLE,
         ERR_PROTECTED_FUNCTION, ERR_PRIVATE_FUNCTION,
         ERR_NON_STATIC_VARIABLE_IN_STATIC, ERR_NON_STATIC_VARIABLE_ACCESS,
         ERR_NON_STATIC_CALL_IN_STATIC, ERR_NON_STATIC_FUNCTION_ACCESS,
         ERR_STATIC_CALL_ON_OBJECT, ERR_ASSIGN_TO_CLASS
       };

   public String getDisplayName() { return SourceLocation.decodeString(""); }
   public String getTypeName() { return StringDecoder.decode(""); }
   /**
    * Indexes ERROR_MESSAGES directly with no range check, so getLabel(3) gives the private
    * variable text and any number outside 0 to 11 throws ArrayIndexOutOfBoundsException.
    */
   public String getLabel(int a2) { return ERROR_MESSAGES[a2]; }
   public String getSuffix() {
      // Places the WordBank index of name between a decoded prefix and a closing angle bracket.
      return StringDecoder.decode("") + WordBank.indexOfWord(SourceLocation.decodeString(""), name) + ">";
   }
   public SyntaxErrorMessages(String a, Scope b, HistoryList a4)
   {
      // Set after super so this value replaces whatever Section's constructor leaves in limit.
      super(a, b, a4);
      limit = 950;
   }
   protected int defaultIndex() { return 3; }
   /**
    * Returns the shared array itself, so a caller that writes into it changes the labels for every
    * instance.
    */
   public String[] getErrorMessages() { return ERROR_MESSAGES; }
   public String getDescription() { return SourceLocation.decodeString(""); }
}
