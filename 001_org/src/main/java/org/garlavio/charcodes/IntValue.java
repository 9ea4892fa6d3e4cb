package org.garlavio.charcodes;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.TemplateParser2;
import org.garlavio.model.Template;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.data.Context;

public class IntValue extends Literal 
{
    
    /**
     * toBits gives 36 characters, four 8-bit groups each followed by a space, so index 27 starts
     * the lowest byte and index 35 is its trailing space. Widths 1 to 3 keep the low one, two or
     * three bytes without that final space, and any other width returns all 36 characters.
     */
    public String bitsByWidth(int width)
    {
        String outString = this.toBits();
        switch(width)
        {
            case 1:
                return outString.substring(27, 35);
            case 2:
                return outString.substring(18, 35);
            case 3:
                return outString.substring(9, 35);
            default:
                return outString;
        }
    }
    
    /**
     * Picks the fewest low bytes that hold the magnitude and still leave the top bit free. For
     * example, 100 fits in one byte, 200 needs two ("00000000 11001000") and 40000 needs three.
     * Because of Math.abs, -5 also takes one byte, giving its low byte "11111011".
     */
    public String formatBits(boolean printSingleByteComment)
    {
        int value = Math.abs(Integer.parseInt(text));
        String outString = this.toBits();
        if (value < (1 << 7))
            return outString.substring(27, 35);
        else if (value < (1 << 15))
            return outString.substring(18, 35);
        else if (value < (1 << 23))
            return outString.substring(9, 35);
        return outString;
    }

    
    @Override
    public boolean isTrue()
    {
        int value = Integer.parseInt(text);
        // Any nonzero integer is true, negative numbers included.
        if (0 == value)
            return false;
        return true;
    }
      
    protected IntValue(String text, int type)
    {
        super(text, type);
        int cutIndex = this.text.indexOf("");
        if (-1 != cutIndex)
        {
            this.text = this.text.substring(0, cutIndex);
            if (this.text.equals(""))
               this.text = ""; 
        }

    }
    
    // Builds the feedback for converting this value with the given descriptor.
    @Override
    public Template createEntry(String thisValue, String rValueName, Context context)
    { 
        // A debug trace to standard output, printed only when
        // TutorSettings.defaultOpenStudentModel is set.
        if (TutorSettings.defaultOpenStudentModel)
        {
            System.out.println(StringDecoder.decode("") + thisValue + StringDecoder.decode("") + rValueName);
        }
        Template validation;
        // A disabled validation result ends the method at once and is itself returned, so no
        // descriptor is parsed.
        if (!(validation = validate(thisValue, rValueName, context)).isEnabled())
            return validation;
        Template entry = new Template(thisValue, rValueName);
        // Holds only the validation result, which is merged into the entry only on the matching
        // branch.
        Vector entries = new Vector(2, 2);
        entries.add(validation);  
        TemplateParser2 descriptorParser = new TemplateParser2(thisValue, rValueName, null);
        Template descriptor = descriptorParser.getTree();
        // The checks run in a fixed order and the first that applies returns: a disabled parse
        // tree, a direct descriptor, a descriptor with items, an ErrorText status, a text match,
        // an equal floating-point value, then the fallback.
        if (!descriptor.isEnabled())
        {
            // invalid descriptor
            descriptor.addItem(StringDecoder.decode(""));
            descriptor.addItem(StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            descriptor.addItem(StringDecoder.decode("") + text + StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            // The parser's own tree is returned here, not entry, so the caller gets that Template
            // with the lines just added.
            return descriptor;
        }
        if (descriptorParser.isDirect())
        {
            entry.setKindText(721, StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + rValueName + StringDecoder.decode("") + StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + text + StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            return entry;
        }
        if (descriptorParser.hasItems())
        {
            entry.setKindText(721, StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + rValueName + StringDecoder.decode("") + StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + text + StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            return entry;
        }
        Literal descriptorLiteral = descriptorParser.getStatus();
        if (descriptorLiteral instanceof ErrorText)
        {
            // error value
            String errorText = ((ErrorText) descriptorLiteral).getText3();
            if (errorText.equals(""))
                entry.setKindText(709, StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            else
                entry.setKindText(709, StringDecoder.decode("") + rValueName + 
                    StringDecoder.decode("") + errorText);
            entry.addItem(StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + text + StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            return entry;          
        }
        // Uses this class's integral matches, so a descriptor of "03" counts as 3, while "3.0"
        // fails to parse and falls through to the floating-point check below.
        if (matches(descriptorLiteral.getText()))
        {
            entry.setPrefix(rValueName);
            entry.joinItems(entries);
            if (!descriptorParser.isTerminal() && !thisValue.startsWith(""))
            {
                entry.appendText(StringDecoder.decode("") + rValueName + StringDecoder.decode("") + text + StringDecoder.decode(""));
            }
            return entry;
        }
        // Compares doubles exactly. An int of 3 against a RoundingDemo worth 3.0 takes this
        // branch, while 3 against 3.1 goes on to the kind 762 cases.
        if (descriptorLiteral instanceof RoundingDemo && toDouble() == descriptorLiteral.toDouble())
        {
            // floating-point descriptor with the same value
            if (descriptorParser.isTerminal())
            {
                entry.setKindText(781, StringDecoder.decode(""));
                entry.addItem(StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
                entry.addItem(StringDecoder.decode("") + text + StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            }
            else
            {
                entry.setKindText(721, StringDecoder.decode(""));
                entry.addItem(StringDecoder.decode("") + rValueName + StringDecoder.decode("") + StringDecoder.decode(""));
                entry.addItem(StringDecoder.decode("") + text + StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            }
            return entry;
        }
        // Any descriptor that is still unmatched ends here with kind 762, whether terminal or not.
        if (descriptorParser.isTerminal())
        {
            entry.setKindText(762, StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + text + StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            return entry;
        }
        else
        {
            entry.setKindText(762, StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            entry.addItem(StringDecoder.decode("") + text + StringDecoder.decode("") + rValueName + StringDecoder.decode(""));
            return entry;
        }
        
    }// end createEntry()
    
    @Override
    public double toDouble()
    {
        return (double) Integer.parseInt(text);
    }
   
    public static String randomInRange(int min, int max) 
    {
        // The bounds are inclusive. Math.random() lies in [0, 1), so with min 0 and max 100 the
        // range is 101, the product lies in [0, 101), and truncation gives 0 through 100.
        int range = max - min + 1;
        int rand = ((int) (Math.random() * range)) + min;
        return Integer.toString(rand);
    }
    
    public String toBits()
    {
        // For num 5 the result is "00000000 00000000 00000000 00000101 ", with a space after the
        // last byte too; negative numbers show their two's-complement bits.
        int num = Integer.parseInt(text);
        // Check bits of the int from left to right
        int bitVal = Integer.MIN_VALUE;
        // Collect bits of num, a space after each byte.
        int i = 1;
        StringBuffer buff = new StringBuffer(36);
        for (; i <= 32; i++)
        {
            // bitVal has only the top bit set, so each pass tests the current leftmost bit and the
            // shift brings the next one up; 32 passes cover every bit.
            buff.append((0 == (num & bitVal)) 
                                ? '0' : '1');
            num <<= 1;
            if (0 == (i % 8))
            {
                buff.append(' ');
            }
            
        }
        return buff.toString();
    }// end toBits()
    
    @Override
    public int toInt()
    {
        return Integer.parseInt(text);
    }
    
    // integers only match other integral text
    @Override
    public boolean matches(String suffix)
    {
        // Exact equality after trimming is tried first, then a numeric comparison, so "007"
        // matches "7". Text that is not a valid int on either side gives false instead of an
        // exception.
        suffix = suffix.trim();
        String anIntegralString = text.trim();
        if (anIntegralString.equals(suffix))
            return true;
        try
        {
            int prefixInt = Integer.parseInt(anIntegralString);
            int suffixInt = Integer.parseInt(suffix);
            return (prefixInt == suffixInt);
        }
        catch (NumberFormatException NFEe)
        {
            
        }
        return false;
    }
       
    @Override
    public String describe()
    {
        return StringDecoder.decode("");
    }
    
    

}// end class
