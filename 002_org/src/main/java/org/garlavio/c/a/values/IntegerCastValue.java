/*
 * Integer value whose text is parsed as a Java int each time it is read, so methods that parse
 * throw NumberFormatException on text that is not an int. toBits renders the 32-bit pattern, and
 * formatByWidth and formatMinimal cut it down to its low bytes. matchesText compares answers
 * numerically, randomIntString supplies random integers in an inclusive range, and createEntry
 * builds a feedback Template from the inherited check and a TextFormatter's reading of two inputs.
 */
package org.garlavio.c.a.values;

import java.util.Vector;

import org.garlavio.cache.FlaggedText;
import org.garlavio.format.text.TextFormatter;
import org.demo.StringDecoder;
import org.garlavio.model2.Template;
import org.garlavio.settings.TutorSettings;
import org.garlavio.element.HelpBlock;

public class IntegerCastValue extends Value
{	protected IntegerCastValue(String text, int code)
	{   super(text, code);
		int pos = this.text.indexOf("");
		if ( pos != -1 )
		{   this.text = this.text.substring(0, pos);
			if ( this.text.equals("") )
			   this.text = "";
		}
	}

	/**
	 * Bytes start at offsets 0, 9, 18 and 27 of the 36-character toBits pattern, so ending at 35
	 * drops only the trailing space: width 1, 2 or 3 keeps the last one, two or three bytes, and
	 * any other width returns the full pattern. For 5 and width 1 the result is 00000101.
	 */
	public String formatByWidth(int width)
	{	String press = toBits();
		String bin;
		switch ( width )
		{  case  1:
		      bin = press.substring(27,35);
			  break;

		   case 2:
		      bin = press.substring(18,35);
			  break;

		   case 3:
		      bin = press.substring(9,35);
		      break;
			  
		   default:
		      bin = press;
		}
	    return bin; 
	}

	// Shortest byte-aligned bit pattern that holds the magnitude of the value
	public String formatMinimal(boolean isLit)
	{	int test = (isLit) ? 1: 0;
        test = Math.abs(Integer.parseInt(text));
		String bin = toBits();
        // Magnitude below 2^7 keeps one byte, below 2^15 two, below 2^23 three, otherwise all
        // four; 200 gives 00000000 11001000.
        if ( test < 128 )
		  return bin.substring(27,35);
		if ( test < 32768)
		  return bin.substring(18,35);
		if ( test < 8388608 )
	  	  return bin.substring(9,35);
		return bin;
	}

	public double getNumericValue()
	{   return Integer.parseInt(text);
	}

	public int getMissingValue()
	{	return Integer.parseInt(text);
	}

	/**
	 * Any nonzero value counts as literal; zero does not.
	 */
	public boolean isLiteral()
	{	int num = Integer.parseInt(text);
		if ( num != 0 )
		   return true;
		return false;
	}

	public String getSymbol()
	{   return StringDecoder.decode(""); 
	}

	/**
	 * x counts the integers from range1 to range2, and Math.random() lies in [0,1), so truncating
	 * y gives 0 to x-1 and adding range1 lands in range1..range2. For -100 and 100, x is 201 and
	 * results span -100 to 100.
	 */
	public static String randomIntString(int range1, int range2)
	{   long x = (range2 - range1 + 1);
		double y = Math.random() * x;
		int random = ((int) y) + range1;
		return Integer.toString(random);
	}

	/**
	 * Identical trimmed text matches at once; otherwise both sides are compared as ints, so 007
	 * matches 7, and text that is not an int on either side gives false.
	 */
	public boolean matchesText(String text2)
	{	String own = text.trim();
		text2 = text2.trim();

		if ( own.equals(text2) )
		   return true;
		try
		{ if (Integer.parseInt(own) != Integer.parseInt(text2))
		    return false;
		  return true;
		}
		catch ( NumberFormatException nfe )
		{  return false;
		}
	}

	/**
	 * The inherited check runs first, and its result is returned at once when it is disabled. The
	 * later branches are tried in order and each returns on its first hit, so reordering them
	 * changes which case wins.
	 */
	public Template createEntry(String lit1, String lit2, HelpBlock help)
	{   if ( TutorSettings.diagnosisFlag)
	       System.out.println(StringDecoder.decode("")
	                           + lit1 + FlaggedText.unscramble("") + lit2);
		Template template1 = check(lit1, lit2, help);
		if ( !template1.isEnabled() )
		   return template1;
		Template template = new Template(lit1, lit2);
		Vector<Template>  feedbacks = new Vector<Template> (2,2);
		feedbacks.add(template1);

		TextFormatter formatter = new TextFormatter(lit1, lit2, null);
		Template base = formatter.getSource2();
		if ( !base.isEnabled() )
		{   base.addFragment(StringDecoder.decode(""));
		    base.addFragment( FlaggedText.unscramble("")
							  + lit2 + StringDecoder.decode("") );
			base.addFragment( FlaggedText.unscramble("") + text
							  + StringDecoder.decode("") + lit2 + FlaggedText.unscramble("") );
			return base;
		}

		if ( formatter.isTypedNode() )
		{	template.assign(721, StringDecoder.decode(""));
			template.addFragment( FlaggedText.unscramble("") + lit2 
			                           + StringDecoder.decode("")
			                           + FlaggedText.unscramble(""));
			template.addFragment( StringDecoder.decode("") + text
							  + FlaggedText.unscramble("") + lit2
							  + StringDecoder.decode("") );
			return template;
		}
		else if ( formatter.hasOperands() )
		{   template.assign( 721, FlaggedText.unscramble("") );
		    template.addFragment( StringDecoder.decode("")
									  + lit2 + FlaggedText.unscramble("") 
									  + StringDecoder.decode("") );
			template.addFragment( FlaggedText.unscramble("") + text
							  + StringDecoder.decode("") + lit2 + FlaggedText.unscramble("") );
			return template;
		}
		// A StringValueType result gets code 709, with its category text appended only when the
		// category is not empty.
		Value header = formatter.getResultType();
		if ( header instanceof StringValueType )
		{  String category = ((StringValueType) header).getStringValue();
			if ( category.equals("") )
			   template.assign( 709, StringDecoder.decode("") + lit2
							+ FlaggedText.unscramble("") );
			else 
			template.assign( 709, StringDecoder.decode("") + lit2
							+ FlaggedText.unscramble("") + category );
			
			template.addFragment( StringDecoder.decode("") );

			template.addFragment( FlaggedText.unscramble("") + lit2
							  + StringDecoder.decode("") );

			template.addFragment( FlaggedText.unscramble("") + text
							  + StringDecoder.decode("") + lit2 + FlaggedText.unscramble("") );

			return template;
		}
		else if ( matchesText(header.getText()) )
		{  template.setExtra(lit2);
		    // The result text matches this value numerically, so the check feedback is appended
		    // and no code is assigned.
		    template.appendAll(feedbacks);
			if ( !formatter.isLiteral() && !lit1.startsWith("") )
		   template.appendText( StringDecoder.decode("") + lit2
							  + FlaggedText.unscramble("")
							  + text + StringDecoder.decode("") );
		    return template;
		}
		else if ( header instanceof DecimalValue )
		{	if ( getNumericValue() == header.getNumericValue() )
			{   if ( formatter.isLiteral() )
			    {  template.assign( 781, FlaggedText.unscramble("") );
			       template.addFragment( StringDecoder.decode("") + lit2
									  + FlaggedText.unscramble("") );
				   template.addFragment( StringDecoder.decode("") + text
									  + FlaggedText.unscramble("")
									  + lit2 + StringDecoder.decode("") );
			    }
				else
				{  template.assign( 721, FlaggedText.unscramble("") );
			       template.addFragment( StringDecoder.decode("") + lit2
									  + FlaggedText.unscramble("")
									  + StringDecoder.decode("") );
				   template.addFragment( FlaggedText.unscramble("") + text
									  + StringDecoder.decode("") + lit2
									  + FlaggedText.unscramble("")  );
				}
				return template;
			}
		}
		// Reached when no earlier case returned, including a decimal result whose numeric value
		// differs; code 762 is assigned either way, whereas an equal decimal already returned with
		// 781 for a literal or 721 otherwise.
		if ( formatter.isLiteral() )
		{	template.assign( 762, StringDecoder.decode("") );
			template.addFragment( FlaggedText.unscramble("") + lit2 
								  + StringDecoder.decode("") );
			template.addFragment( FlaggedText.unscramble("") + text
							  + StringDecoder.decode("") + lit2
							  + FlaggedText.unscramble("") );
		}
		else
		{   template.assign( 762, StringDecoder.decode("") );
		    template.addFragment( FlaggedText.unscramble("") + lit2
							  + StringDecoder.decode("") );
			template.addFragment( FlaggedText.unscramble("") + text
						  + StringDecoder.decode("") + lit2
						  + FlaggedText.unscramble("") );
		}
		return template;
	}

	// 32-bit two's complement pattern, most significant bit first, a space after each byte
	public String toBits()
	{   String bin;
		// Testing the sign bit and then shifting left walks the bits from most to least
		// significant; -1 yields 32 ones.
		int num = Integer.parseInt(text);
		int mask = Integer.MIN_VALUE;

		StringBuffer buf = new StringBuffer(36);
		int n;
		for ( n = 1; n <= 32; n++ )
		{	 if ( (num & mask) != 0 )
			  buf.append('1');
			else
			  buf.append('0');
		     num  = num << 1;

			 // A space follows every eighth bit, so the result is 36 characters including a
			 // trailing space.
			 if ( (n % 8) == 0 )
			 buf.append(' ');
		}
		bin = buf.toString();
	    return bin;
	}
}
