/*
 * Holds string constants for the script format that ScriptSection reads; its load method uses
 * several of them to split script lines into keys and values and to decide how each child section
 * is built.
 */
package org.garlavio.script;

public interface Keywords {
   public static final String ProgramKeyword = "Program";

   public static final String ShellKeyword = "Shell";

   /**
    * Together with ColonSeparator, its length sets how many characters load cuts from a parameter
    * line: "Parameter: x: 1" loses 10, leaving "x: 1", which is stored as key x with value 1.
    */
   public static final String ParameterKeyword = "Parameter";

   public static final String LocateKeyword = "locate";

   /**
    * load builds a CodeRevealSection for a child whose value under this key contains "$".
    */
   public static final String LocationKey = "Location";

   public static final String HandleClauseKeyWord = "else-clause";

   public static final String LineMarker = "//";

   public static final String IfClauseKeyWord = "if-clause";

   public static final String HandleLabel = "Condition before negation";

   public static final String EmptyString = "";

   public static final String ScriptDirectory = "data/scripts";

   public static final String NegatedInvocationLabel = "Negated condition";

   public static final String CloseHandleKeyword = "enclosing_codereveal";

   public static final String LoopKeyword = "Loop";

   /**
    * isIncluded expects this key's value in the form name=value and includes the child only if the
    * named value equals it.
    */
   public static final String IncludeIfKey = "IncludeIf";

   public static final String SelectKeyword = "select";

   public static final String StepKey = "Step";

   public static final String NegatedConditionKey = "Condition";

   public static final String NoneValue = "None";

   public static final String OpenHandleKeyword = "codereveal";

   public static final String HandledKeyword = "Ask again for ";

   public static final String HandleKeyword = "Reveal";

   public static final String InitializationKeyword = "Initialization";

   public static final String UpdateKeyword = "Modifies";

   public static final String ObtainKeyword = "Section";

   public static final String ExecuteKeyword = "Action";

   public static final String ProcessKeyword = "Body";

   public static final String SelectorKeyword = "-";

   public static final String ColonSeparator = ":";

   public static final String XorKeyword = "Update";

   public static final String NegatedConditionLabel = "Action";

   public static final String TypeKey = "Type";

}
