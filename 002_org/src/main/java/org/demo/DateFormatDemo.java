/*
 * Holds standalone experiments with java.text date parsing and formatting, String.startsWith, and
 * primitive and char arithmetic. Each date helper parses its input with a DateFormat and, on
 * ParseException, prints a message and stops instead of formatting. main itself only prints two
 * literals.
 */
package org.demo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


public class DateFormatDemo {

    private static void printDateParts(String input) {
        Locale usa = Locale.US;
        // Parsing uses the US long date style, so the input must match that locale's full
        // month-name form.
        DateFormat df = DateFormat.getDateInstance(DateFormat.LONG, usa);
        Date date = null;
        try {
            date = df.parse(input);
        } catch (ParseException e) {
            System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
            return;
        }

        // Date.getMonth is zero-based and getDay gives the weekday, with 0 for Sunday, not the day
        // of the month; both use the default time zone.
        int month = date.getMonth();
        int day = date.getDay();
        System.out.println("" + day + "" + month); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    private static void printParsedDate(String input) {
        // Only the text before the first match of the search string is parsed; if there is no
        // match, indexOf gives -1 and substring throws.
        int i = input.indexOf(""); //$NON-NLS-1$
        String s = input.substring(0, i);
        Locale usa = Locale.US;
        DateFormat df = DateFormat.getDateInstance(DateFormat.MEDIUM, usa);
        Date date = null;
        try {
            DateFormat f = new SimpleDateFormat(StringDecoder.decode(""));//$NON-NLS-1$ 
            date = f.parse(s);
        } catch (ParseException e) {
            System.out.println(StringDecoder.decode(""));//$NON-NLS-1$ 
            return;
        }

        // Prints the same date twice: once in US medium style, then with Date.toString in the
        // default time zone.
        System.out.println(df.format(date));
        System.out.println(date.toString());
    }

    private static void printStartsWith() {
        System.out.println("".startsWith("")); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").startsWith("")); //$NON-NLS-1$ //$NON-NLS-2$
        System.out.println(StringDecoder.decode("").startsWith(StringDecoder.decode(""))); //$NON-NLS-1$ //$NON-NLS-2$
    }

    private void printNumericConversions() {
        // Trace: 'a' prints 97 and 5.5-0.5 prints 5.0. (char)97.5 truncates to 'a'. grade becomes
        // 20+97=117, and (int)(117+13.2) prints 130.
        System.out.println((int)'a');
        System.out.println((5.5-0.5));
        System.out.println((double)'a');
        System.out.println((char)(97 + 0.5d));
        int grade = 20;
        grade+='a';
        System.out.println(grade);
        System.out.println((int)(grade + 13.2));
        
        // p is 15.5, then 112.5 is printed. c is (char)194. b is 194-2097=-1903, which wraps to
        // char 63633, and b+13.5 truncates to char 63646.
        double p = (10+0.5d)+5;
        System.out.println(p);
        System.out.println(p+97);
        int a = 97;
        char c = (char)(a + a);
        System.out.println(c);
        char b = (char)(c - 2097);
        System.out.println(b);
        System.out.println((char)(b  +  13.5));
    }
    
    /**
     * Parses the prefix with one pattern and returns it formatted by two more patterns, joined
     * with no separator; on a parse failure the unparsed prefix is returned.
     */
    private static String formatDateTwice(String input) {
        int i = input.indexOf(""); //$NON-NLS-1$
        String s = input.substring(0, i);
        DateFormat df = new SimpleDateFormat(StringDecoder.decode("")); //$NON-NLS-1$

        Date date = null;
        try {
            date = df.parse(s);
        } catch (ParseException e) {
            System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
            return s;
        }

        DateFormat f1 = new SimpleDateFormat(StringDecoder.decode("")); //$NON-NLS-1$
        String result1 = f1.format(date);
        DateFormat f2 = new SimpleDateFormat(StringDecoder.decode("")); //$NON-NLS-1$
        String result2 = f2.format(date);
        String result = result1 + result2;
        return result;
    }
    
    /**
     * Like formatDateTwice, but prints the two formatted forms on separate lines and returns
     * nothing.
     */
    private static void printDateFormats(String input) {
        int i = input.indexOf(""); //$NON-NLS-1$
        String s = input.substring(0, i);
        SimpleDateFormat df = new SimpleDateFormat(StringDecoder.decode("")); //$NON-NLS-1$

        Date date = null;
        try {
            date = df.parse(s);
        } catch (ParseException e) {
            System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
            return;
        }

        SimpleDateFormat f2 = new SimpleDateFormat(StringDecoder.decode("")); //$NON-NLS-1$
        System.out.println(f2.format(date));
        SimpleDateFormat f3 = new SimpleDateFormat(StringDecoder.decode("")); //$NON-NLS-1$
        System.out.println(f3.format(date));
    }

    private static void printLoop() {
        // Prints 0 through 9, one per line.
        for(int i=0; i<10; i+=1){
            System.out.println(i);
        }
    }
    
    public static void main(String[] args) {
    	System.out.println(-2.5);
    	System.out.println(6);
	}

}
