/*
 * Wraps one Variable as an operand rule that checks a typed argument against it and builds
 * feedback. The constructor copies the variable's value and name into the inherited result and
 * text fields, and keeps both the variable and a clone of it. createEntry trims the argument and
 * strips outer delimiters. It then hands the argument to WordAnalyzer.analyzeTerm and, for mode
 * 101, to TextFormatter, and returns a Template carrying a numeric code and message fragments.
 * gather turns the current result into problem and score entries. setOperand writes into source,
 * while getValue and getResult read from the clone.
 */
package org.garlavio.resolve;

import java.util.Vector;

import org.garlavio.array.ArrayNode;
import org.demo.StringDecoder;
import org.garlavio.element.HelpBlock;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.completion.parse.OperandRule;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.CharOperand;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.format.text.TextFormatter;
import org.garlavio.model2.Header;
import org.garlavio.naming.TextParser;
import org.garlavio.settings.TutorSettings;

public class BaseResolver extends ResolverSupport implements OperandRule {
/**
 * The wrapped variable. setOperand writes into it, getRule returns this same object, and
 * subclasses may replace it after construction.
 */
protected Variable source;
/**
 * Clone taken in the constructor. getValue and getResult reload result from it, and getOperandRule
 * hands out further clones of it.
 */
protected Variable sourceCopy;

   /**
    * For string-typed results, each matching check adds a NullTextBuffer problem and a Header
    * score and then returns. For other results, only a TextBuffer problem is added and scores is
    * not touched.
    */
   @Override
   public void gather(Vector problems, Vector scores) {
      String header = "";
      if (result instanceof StringValueType) {

         if (result.getText().equalsIgnoreCase("")) {
            problems.addElement(new NullTextBuffer(StringDecoder.decode("") + text + StringDecoder.decode(""), position,""));
            scores.addElement(new Header(source.getLabel(), text, "", 0));
            return;
         }

         if (result.getText().equalsIgnoreCase("")) {
            problems.addElement(new NullTextBuffer(StringDecoder.decode("") + text + StringDecoder.decode(""), position,""));
            scores.addElement(new Header(source.getLabel(), text, "", 0));
            return;
         }

         if (result.getText().equalsIgnoreCase("")) {
            // Feedback levels 2 and 3 take the else branch; every other level takes this one.
            if (3 != TutorSettings.feedbackAmountLevel && 2 != TutorSettings.feedbackAmountLevel) {
               problems.addElement(new NullTextBuffer(StringDecoder.decode("") + text + StringDecoder.decode(""), position,""));
            }
            else {
               problems.addElement(new NullTextBuffer(StringDecoder.decode("") + text + StringDecoder.decode(""), position,""));
            }
            // Unlike the two checks above, this score uses ArrayNode's default name instead of the
            // source label.
            scores.addElement(new Header(ArrayNode.getDefaultName(), text, "", 0));
            return;
         }

      }
      else {
         // Only char and text operands append their missing value to the message; for other types
         // header stays empty.
         if ((result instanceof CharOperand) ||
             (result instanceof TextValue)) {
            header = StringDecoder.decode("") + result.getMissingValue() + StringDecoder.decode("");
         }
         problems.addElement(new TextBuffer(StringDecoder.decode("") + text + StringDecoder.decode("") + result.getText() + header, position));
      }

   }

   /**
    * Scans arg one character at a time and returns how many entries it added to tokens. Letters,
    * digits and underscores add nothing, while each space, hyphen or other character adds one
    * entry built from the whole arg. Other characters are also prefixed to their entry. For
    * example, "a-b c" adds two entries and returns 2, and an empty arg returns 0.
    */
   private int splitTokens(String arg, Vector tokens) {
      int counter = 0;

      int i = 0;
      int length = arg.length();
      while (i < length) {
         char c = arg.charAt(i);
         switch (Character.getType(c)) {
            case Character.UPPERCASE_LETTER:
            case Character.LOWERCASE_LETTER:
            case Character.DECIMAL_DIGIT_NUMBER:
               break;
            default: {
               switch (c) {
                  case ' ': {
                     tokens.addElement(StringDecoder.decode("") + arg);
                     counter++;
                     break;
                  }
                  case '-':
                     tokens.addElement(StringDecoder.decode("") + arg);
                     counter++;
                     break;
                  case '_':
                     break;
                  default: {
                     tokens.addElement(c + StringDecoder.decode("") + arg);
                     counter++;
                  }
             }
         }
         }
         i++;
      }
      return counter;
   }

   public static void main(String[] args) {
      run();
      return;
   }
   /**
    * Queues two word pairs and flushes them before the resolver is built. It then runs createEntry
    * on each input, starting with an empty one, and prints the input alone when the template is
    * enabled, or with its rendered form otherwise.
    */
   private static void run() {
      WordAnalyzer.addPendingPair(StringDecoder.decode(""), StringDecoder.decode(""));
      WordAnalyzer.addPendingPair(StringDecoder.decode(""), StringDecoder.decode(""));
      WordAnalyzer.flushPairs();
      Variable v1;
      BaseResolver n1;
      v1 = new CommandParser(StringDecoder.decode(""), StringDecoder.decode(""));

      n1 = new BaseResolver(v1);
      HelpBlock errors = new HelpBlock(StringDecoder.decode(""));
      String[] inputs = new String[] {
         "",
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode(""), StringDecoder.decode(""),
         StringDecoder.decode("") };
      int i = 0;
      int max = inputs.length;

      while (i < max) {
         String x = inputs[i];
         org.garlavio.model2.Template y =
            n1.createEntry(StringDecoder.decode(""), x, errors);
         if (y.isEnabled()) {
            System.out.println(x + StringDecoder.decode(""));
         }
         else {
            System.out.println(x + StringDecoder.decode("") + y.render());
         }
         i++;
      }
   }

   /**
    * The clone is taken after source is set, so sourceCopy starts from the same variable that was
    * passed in.
    */
   public BaseResolver(Variable variable) {
      super();
      result = variable.getValue();
      text = variable.getName();
      source = variable;
      sourceCopy = (Variable) source.clone();
   }

   @Override
   public boolean isActive() {
      return true;
   }

   @Override
   public org.garlavio.model2.Template createEntry(String context, String arg, HelpBlock errors) {
      // Overwrites the shared text field with the root of context, which changes what gather and
      // ResolverSupport.createEntry see afterwards.
      text = WordAnalyzer.extractRoot(context);

      if (TutorSettings.diagnosisFlag) {
         System.out.println(StringDecoder.decode("") + context + StringDecoder.decode("") + text + StringDecoder.decode("") + arg + StringDecoder.decode("") + WordAnalyzer.indexOfWord(text));
      }
      org.garlavio.model2.Template score = new org.garlavio.model2.Template(context, arg);

      Vector children = new Vector(2,1);

      arg = arg.trim();
      int length = arg.length();

      // An argument of only blanks, such as "   ", is empty once trimmed and gets code 631.
      if (length == 0) {
         score.assign(631, StringDecoder.decode(""));
         score.addFragment(StringDecoder.decode("") + text + StringDecoder.decode(""));
         return score;
      }

      int changed = 0;
      // Each pass keeps the trimmed text between the first occurrence of one delimiter and the
      // last occurrence of the other. Nested layers are therefore removed one per pass until
      // TextParser no longer reports the argument as parenthesized.
      while (TextParser.isParenthesized(arg)) {
         // parenthesized

         int from = arg.indexOf(StringDecoder.decode("")) + 1;
         int to = arg.lastIndexOf(StringDecoder.decode(""));
         String temp = arg.substring(from, to);
         arg = temp.trim();
         changed = 1;
      }

      if (changed != 0) {
         score.setLabel(StringDecoder.decode("") + arg + StringDecoder.decode(""));
      }

      if (TextParser.isBalanced(arg)) {
         score.assign(626, StringDecoder.decode("") + arg + StringDecoder.decode(""));
         score.addFragment(StringDecoder.decode("") + arg + StringDecoder.decode(""));
         return score;
      }
      else { //not isBalanced

         // When the analyzer's template is disabled, mode 101 gets a second try through
         // TextFormatter, and any other mode is returned to the caller unchanged.
         org.garlavio.model2.Template submenuScore = WordAnalyzer.analyzeTerm(context, arg, errors);

         if (!submenuScore.isEnabled()) {

            if (submenuScore.getMode() == 101) {

               TextFormatter r = new TextFormatter(context, arg, null);

               org.garlavio.model2.Template formatterScore = r.getSource2();

               // If the formatter also fails, the result is code 101. Otherwise it is 722 when the
               // formatter is valid and 701 when it is not.
               if (!formatterScore.isEnabled()) {
                  System.out.println(StringDecoder.decode("") + arg + StringDecoder.decode(""));
                  score.assign(101,
                               StringDecoder.decode("") + arg + StringDecoder.decode(""));
                  score.addFragment(StringDecoder.decode("") + arg + StringDecoder.decode(""));
                  score.addFragment(StringDecoder.decode("") + text + StringDecoder.decode("") + arg + StringDecoder.decode(""));
                  return score;
               }

               children.addElement(formatterScore);

               if (r.isValid()) {
                  score.assign(722, StringDecoder.decode(""));
                  score.addFragment(StringDecoder.decode("") + arg + StringDecoder.decode(""));
                  score.addFragment(StringDecoder.decode("") + text + StringDecoder.decode("") + arg + StringDecoder.decode(""));
                  return score;
               }

               score.assign(701, StringDecoder.decode(""));
               score.addFragment(StringDecoder.decode("") + arg + StringDecoder.decode(""));
               score.addFragment(StringDecoder.decode("") + text + StringDecoder.decode("") + arg + StringDecoder.decode(""));
               return score;
            }

            return submenuScore;
         }

         children.addElement(submenuScore);
         // match is the part the analyzer recognized, and ending is whatever follows its first
         // occurrence in arg. For example, with arg "foo bar" and match "foo", ending is "bar" and
         // the result is code 109.
         String match = submenuScore.getExtra();
         int index = arg.indexOf(match);
         int l = index + match.length();
         String ending = arg.substring(l).trim();

         if (!ending.equals("")) { //not perfect match
            score.assignWithExtra(109, match, StringDecoder.decode(""));
            score.addFragment(StringDecoder.decode("") + match + StringDecoder.decode(""));
            score.addFragment(StringDecoder.decode("") + ending + StringDecoder.decode(""));
            return score;
         }

         // This is the exact-match path: extra is set to the whole argument and the analyzer's
         // template is attached as a child.
         score.setExtra(arg);
         score.appendAll(children);
         return score;
      }
   }

   @Override
   public void setOperand(org.garlavio.c.a.values.Value value) {
      source.setValue(value);
   }

	@Override
	public org.garlavio.c.a.values.Value getValue() {

      // Reloads result from the clone, not from source, before deferring to the parent.
      result = sourceCopy.getValue();

      return super.getValue();
   }

	@Override
	public org.garlavio.c.a.values.Value getResult() {

      result = sourceCopy.getValue();
   	return super.getResult();
   }

	@Override
	public String getDisplayName() {
		return StringDecoder.decode("");
	}

   @Override
   public Variable getOperandRule() {
         // Returns a new clone on every call, unlike getRule, which returns source itself.
         return (Variable) sourceCopy.clone();
   }

   @Override
   public Variable getRule() {
   	return source;
   }

}
