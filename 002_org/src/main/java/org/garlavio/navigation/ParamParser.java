/*
 * Turns a type label into a Value: it picks a type name from the label or a definition name, then
 * either draws a random value of that type or draws one inside a range written in the label. The
 * descriptor registry from DialogFactory classifies each type name into an integer code, and that
 * code chooses both the Value subclass and the default range. buildParam reads left and right
 * bounds around an operator, accepting plain numbers or expressions whose references expandRefs
 * wraps in angle brackets, and Value.create builds the result. A second constructor skips the
 * random step and wraps a given string in the class for its code.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import org.garlavio.format.text.Expression;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.c.a.values.BoundedIntegerType;
import org.garlavio.c.a.values.CharOperand;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.NumberValue;
import org.garlavio.c.a.values.FloatValue;
import org.garlavio.c.a.values.IntegerCastValue;
import org.garlavio.c.a.values.IntegerValue;
import org.garlavio.c.a.values.MediumUnsignedType;
import org.garlavio.c.a.values.NonNegativeIntegerType;
import org.garlavio.c.a.values.RealNumber;
import org.garlavio.c.a.values.SignedRangeType;
import org.garlavio.c.a.values.SmallUnsignedType;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;
import org.garlavio.filter.SourceScanner;

/*
 * Builds the value of a type from its label and its parameters
 */
public class ParamParser {

   private Value param;    // generated value
   
   public Value getParam()
   {
      return param;  
   }

   
   /**
    * Type name chosen by the constructors: the registry default, an accepted definitionParam, a
    * keyword or referenced word from the label, or the first argument of the second constructor.
    */
   private String text;    // name of the type

   public String getTypeName()
   {
      return text;
   }

   /**
    * Obtained through DialogFactory.getDialog; its classify result selects the value class and the
    * default range in every method below.
    */
   private BaseScanner registry;    // descriptors
   
   // encloses every reference (R followed by digits) in <>
   private String expandRefs (String expression)
   {
      // Copies the text, and at each 'R' also takes the digits right after it and wraps the run in
      // angle brackets, so R12+R3 becomes <R12>+<R3>; an R with no digits becomes <R>, and a
      // lowercase r is copied unchanged.
      int start= 0, end= 0, length= expression.length();
      char ch;
      StringBuffer buffer= new StringBuffer();      
      
      while (start < length)
         if ((ch= expression.charAt (start)) == 'R')
         {
            buffer.append ('<');
            for (end= start+ 1; end < length && Character.isDigit (expression.charAt (end)); end++) ;
            buffer.append (expression.substring (start, end));
            buffer.append ('>');
            start= end;
         }
         else
         {
            buffer.append (ch);
            start++;
         }
      
      return buffer.toString();      
   }
   
   
   private Value buildParam (String type, String operator, String param)
   {
      // Bounds start empty and exclusive; boundedFlag stays true unless a bound turns out to come
      // from an expression.
      String leftP= "";
      String rightP= "";
      boolean leftInclusive= false;
      boolean rightInclusive= false;
      boolean boundedFlag= true;
   	 
      int end = param.length();

      // returned for types without a range
      Value value = new StringValueType (StringDecoder.decode ("")+ type);

      // find the left and right part around the operator
      int p1= param.indexOf (operator, 0);
      int p2= param.indexOf ("", 0);

      // A split before the operator holds the left bound, and an '=' right after it makes that
      // bound inclusive; the search then moves past the operator to find the right bound.
      if (-1 != p2 && p2 < p1) // left part
      {
         leftP= param.substring (0, p2);
         if ('=' == param.charAt (p2+ 1))
            leftInclusive= true;
         p2= param.indexOf ("", p1+ 1);
      }

      if (-1 != p2 && p2 > p1) // right part
      {
         // An '=' right after the split makes the right bound inclusive and is skipped so the
         // bound text starts after it.
         if ('=' == param.charAt (p2+ 1))
         {
            rightInclusive= true;
            p2++;
         }
         rightP= param.substring (p2+ 1);
      }

      // both are empty: both bounds are the result of the expression after the operator
      if (leftP.equals ("") && rightP.equals (""))
      {
         // Evaluates the text after the operator with references expanded; the result's string
         // form becomes both bounds, inclusive, so the range collapses to that single value.
         String leftString= expandRefs (param.substring (param.indexOf ("", p1)+ 1));
         Expression expression= new Expression (leftString);
         leftP= rightP= expression.getResultType().toString ();
         leftInclusive= rightInclusive= true;
         boundedFlag= false;
      }

      if (TutorSettings.diagnosisFlag)
         System.out.println (StringDecoder.decode ("")+ leftP+ StringDecoder.decode ("")+ rightP);

      int typeCode = registry.classify (type);

      // Codes 5, 11, 12, 13, 15, 16 and 17 go to the integer path further down; 21, 22 and 23 take
      // the decimal path here; code 1 yields random boolean text and every other code keeps the
      // plain string value.
      if (15 != typeCode && 16 != typeCode && 17 != typeCode && 11 != typeCode
            && 12 != typeCode && 13 != typeCode && 5 != typeCode) {
         if (21 != typeCode && 22 != typeCode && 23 != typeCode) {
            if (1 == typeCode)
               value= new TextValue (TextValue.randomBooleanText());
            return value;
         }

         // Defaults used when a bound is missing; codes 21, 22 and 23 get ranges of plus or minus
         // 100, 1000 and 10000 with 1, 2 and 3 decimal places.
         double left= -1000.0, right= 1000.0, step = 1.0;
         int precision= 2;

         if (21 == typeCode) {
            left=-100.0;
            right=100.0;
            precision=1;
         }
         else if (22 == typeCode) {
            left= -1000.0;
            right= 1000.0;
            precision=2;
         }
         else if (23 == typeCode) {
            left= -10000.0;
            right= 10000.0;
            precision=3;
         }

         // smallest step at this precision
         for (int k= 0; k < precision; k++)
            step /= 10.0;

         // step is one unit of the last decimal place, 0.1, 0.01 or 0.001. A bound is first read
         // as a plain number and, failing that, evaluated as an expression with references
         // expanded. An exclusive bound moves inward by step, so an exclusive left 3 at precision
         // 2 becomes 3.01.
         if (! leftP.equals (""))
         {
            try
            {
               left = Double.parseDouble (leftP);
            }
            catch (NumberFormatException e)
            {

               leftP = expandRefs(leftP);
               Expression expression = new Expression(leftP);
               left = expression.getResultType().getNumericValue();

            }

            if (leftInclusive == false) {
               left += step;
            }

            if (leftP.indexOf("") != -1) {
               boundedFlag = false;
            }

         }

         if (!rightP.equals ("") )
         {
            try
            {
               right = Double.parseDouble (rightP);
            }
            catch (NumberFormatException e)
            {
        	   rightP= expandRefs (rightP);
               Expression expression= new Expression (rightP);
               right= expression.getResultType().getNumericValue();
            }

            if (rightInclusive == false)
                right -= step;
            if (rightP.indexOf("") != -1) {
              boundedFlag = false;
            }
         }

         if (TutorSettings.diagnosisFlag)
            System.out.println (StringDecoder.decode ("")+ left+ StringDecoder.decode ("")+ right);

         // randomInRange draws the value as text at the chosen precision; boundedFlag then decides
         // whether that text is cut short before Value.create builds the value for typeCode.
         String paramStr= DecimalValue.randomInRange (left, right, precision);

         int iter;

         if( boundedFlag && (iter = paramStr.indexOf( "" )) != -1 ){
        	 paramStr = paramStr.substring(0, iter);
         }

         return Value.create (paramStr, typeCode);
      }

      // Integer defaults: code 5 spans 32 to 126, codes 11, 12 and 13 run from 0 to 100, 1000 and
      // 10000, and codes 15, 16 and 17 from plus or minus 100, 1000 and 10000.
      int left= -1000, right= 1000;

      switch (typeCode) {
      case 5:

         left= 32; // space
         right= 126;
         break;
      case 11:

         left= 0;
         right= 100;
         break;
      case 12:

         left= 0;
         right= 1000;
         break;
      case 13:

         left= 0;
         right= 10000;
         break;
      case 15:

         left= -100;
         right= 100;
         break;
      case 16:

         left= -1000;
         right= 1000;
         break;
      case 17:

         left= -10000;
         right= 10000;
         break;
      default:
         break;
      }

      if (! leftP.equals (""))
      {
         try
         {
            // The cast truncates toward zero, so 3.7 gives 3 and -3.7 gives -3; an unparsable
            // bound is evaluated as an expression and its getMissingValue used. An exclusive bound
            // moves inward by one, so exclusive 3 to 10 draws from 4 to 9.
            left = (int) Double.parseDouble (leftP);
         }
         catch (NumberFormatException e)
         {
            Expression expression = new Expression(expandRefs(leftP));
            left = expression.getResultType().getMissingValue();
         }

         if (leftInclusive == false)
            left++;
      }

      if (! rightP.equals (""))
      {
         try
         {
            right = (int) Double.parseDouble (rightP);
         }
         catch (NumberFormatException e)
         {
            Expression expression = new Expression(expandRefs(rightP));
            right = expression.getResultType().getMissingValue();
         }

         if (rightInclusive == false)
            right--;
      }

      if (TutorSettings.diagnosisFlag)
         System.out.println (StringDecoder.decode ("")+ left+ StringDecoder.decode ("")+ right);

      // randomIntString draws between the adjusted bounds and Value.create builds the value for
      // typeCode.
      return Value.create (IntegerCastValue.randomIntString (left, right), typeCode);
   }
   

   private Value createParam (String type)
   {
      // default type
      Value rm= new StringValueType (StringDecoder.decode ("")+ type);
      // Unlike buildParam this ignores any range: each recognised code gets its value class's own
      // random value, while code 25 and unknown codes get a StringValueType built from the type
      // name.
      int typeCode = registry.classify (type);

      switch (typeCode)
      {
      case 1:
         rm= new TextValue (TextValue.randomBooleanText());
         break;
      case 5:
         rm= new CharOperand (CharOperand.randomPrintable());
         break;
      case 11:
         rm= new SmallUnsignedType (SmallUnsignedType.randomString());
         break;
      case 12:
         rm= new NonNegativeIntegerType (NonNegativeIntegerType.randomString());
         break;
      case 13:
         rm= new MediumUnsignedType (MediumUnsignedType.randomString());
         break;
      case 15:
         rm= new SignedRangeType (SignedRangeType.randomString());
         break;
      case 16:
         rm= new IntegerValue (IntegerValue.randomInteger());
         break;
      case 17:
         rm= new BoundedIntegerType (BoundedIntegerType.randomString());
         break;
      case 21:
         rm= new RealNumber (RealNumber.randomValue());
         break;
      case 22:
         rm= new FloatValue (FloatValue.randomValue());
         break;
      case 23:
         rm= new NumberValue (NumberValue.randomValue());
         break;
      case 25:
         rm= new StringValueType (StringDecoder.decode ("")+ type);
         break;
      default:
         rm= new StringValueType (StringDecoder.decode ("")+ type);
         break;
      }
      
      return rm;
   }


    /**
     * @param typeLabel label of the type, with its parameters if any
     * @param definitionParam name of the type, may be null
     */
    public ParamParser (String typeLabel, String definitionParam)
    {
		// The registry comes from the current TutorSettings.feedbackAmountLevel.
		registry= DialogFactory.getDialog (TutorSettings.feedbackAmountLevel);

    // default name
    text= registry.getComment();
    int p1, p2;

    // don't have parameters
    if ((p1= typeLabel.indexOf ("", 0)) == -1)
    {
       // explicit type name
       if (definitionParam != null && registry.containsKeyword (definitionParam))
             text= definitionParam;
       // Without a parameter part, definitionParam is used only when the registry knows it as a
       // keyword, and a random value of the chosen type is made.
       param= createParam (text);
       return;
    }

    // If the closing search fails the content runs to one before the last character, dropping that
    // character.
    if ((p2= typeLabel.indexOf ("", p1+ 1)) == -1)
       p2= typeLabel.length()- 1;

    String contentString= typeLabel.substring (p1+ 1, p2);
    if (TutorSettings.diagnosisFlag) // DEBUG
       System.out.println (StringDecoder.decode ("")+ contentString);

    int end= 0;
    int length= contentString.length();
    String leftParam= "";

    // Reset here so a definitionParam the registry rejects falls back to the registry default
    // before the pieces are read.
    if (definitionParam != null && registry.containsKeyword (definitionParam))
       text= definitionParam;
    else
       text= registry.getComment();

    // Walks contentString piece by piece: a registry keyword sets text, a reference piece sets
    // text to the WordBank word at its leading number, and anything else is kept as the range
    // text, the last such piece winning. end skips the piece plus one separator character.
    while (end < length)
    {
       p2= contentString.indexOf ("", end+ 1);
       String parsed= contentString.substring (end, p2);
       if (TutorSettings.diagnosisFlag) // DEBUG
          System.out.println (StringDecoder.decode ("")+ parsed);

       // plain type keyword
       if (registry.containsKeyword (parsed))
       {
          text= parsed;
       }
       // a reference: the type is looked up by its number
       else if (parsed.startsWith (StringDecoder.decode ("")))
       {
          int ref= SourceScanner.parseLeadingInt (parsed);

          text= WordBank.tokenAt (StringDecoder.decode (""), ref);

       }

       else
          leftParam= parsed;

       end= parsed.length()+ end+ 1;
    }

    // Without range text the value is random for text; otherwise buildParam gets text, an operator
    // made from the label's leading integer, and the range text.
    if (leftParam.equals (""))
    {
       param= createParam (text);

    }
    else
    {
       int ptr= 0;
       ptr= SourceScanner.parseLeadingInt (typeLabel);
       param= buildParam (text, StringDecoder.decode ("")+ ptr, leftParam);
       
     }              
	}
	
    /**
     * Wraps an already known value string in the class picked by classify, using the registry for
     * the given color; unknown codes give a StringValueType, and text is the type name exactly as
     * passed.
     */
    public ParamParser(String s, String leftChildValue, int color){
		text= s ;

		registry= DialogFactory.getDialog (color);

		switch (registry.classify (s))
		{
			case 1:
				param= new TextValue( leftChildValue );
				break;
			case 5:
				param= new CharOperand( leftChildValue );
				break;
			case 11:
				param= new SmallUnsignedType( leftChildValue );
				break;
			case 12:
				param= new NonNegativeIntegerType( leftChildValue );
				break;
			case 13:
				param= new MediumUnsignedType( leftChildValue );
				break;
			case 15:
				param= new SignedRangeType( leftChildValue );
				break;
			case 16:
				param= new IntegerValue( leftChildValue );
				break;
			case 17:
				param= new BoundedIntegerType( leftChildValue );
				break;
			case 21:
				param= new RealNumber( leftChildValue );
				break;
			case 22:
				param= new FloatValue( leftChildValue );
				break;
			case 23:
				param= new NumberValue( leftChildValue );
				break;
			default:
				param= new StringValueType( leftChildValue );
		}
	}

   public static void main (String[] args)
   {
   }

}
