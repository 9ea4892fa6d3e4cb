/*
 * Small console routines that parse date strings with DateFormat or SimpleDateFormat and print or
 * return them in other patterns or styles, plus routines that print sample numbers and char
 * arithmetic. Every date routine handles a ParseException by printing a message and leaving early,
 * so nothing after the parse runs on input that does not match.
 */
package org.demo;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.garlavio.lesson.sequence.LessonPlan;
import org.garlavio.quiz2.Table;

public class DateDemo {

    private static void printDateParts(String dateString) {

        // Style 1 is DateFormat.LONG, so the input must be in the long US form with the month name
        // spelled out.
        DateFormat df = DateFormat.getDateInstance(1, Locale.US);
        Date date = null;
        try {
            date = df.parse(dateString);
        } catch (ParseException e) {
            System.out.println(
                    LessonPlan.decode(""));
            return;
        }

        // Date.getDay gives the day of the week, with 0 for Sunday, and getMonth gives a
        // zero-based month, so January prints as 0.
        System.out.println(new StringBuilder(
                String
                        .valueOf(date
                                .getDay()))
                .append("")
                .append(date.getMonth()).toString());
    }

    private static void printDateFormats(String dateString) {
        dateString = dateString.substring(0, dateString.indexOf(
                ""));
        SimpleDateFormat sdf = new SimpleDateFormat(
                Table.decode(""));
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            System.out.println(
                    LessonPlan.decode(""));
            return;
        }
        // The date is parsed once, then formatted with two further patterns, and each result is
        // printed on its own line.
        SimpleDateFormat sdf1 = new SimpleDateFormat(Table.decode(""));
        System.out.println(sdf1.format(date));
        SimpleDateFormat sdf2 = new SimpleDateFormat(
                LessonPlan.decode(""));
        System.out.println(sdf2.format(date));
    }

    private static String formatDate(String dateString) {
        dateString = dateString.substring(0, dateString.indexOf(""));

        SimpleDateFormat sdf = new SimpleDateFormat(
                Table.decode(""));
        Date date = null;
        try {
            date = sdf.parse(dateString);
        } catch (ParseException e) {
            System.out.println(
                    LessonPlan.decode(""));
            // On input that does not parse, the caller gets back the shortened string rather than
            // the original argument, after the message has been printed.
            return dateString;
        }

        String midDate = "";
        SimpleDateFormat sdf1 = new SimpleDateFormat(
                Table.decode(""));
        midDate = sdf1.format(date);
        SimpleDateFormat sdf2 = new SimpleDateFormat(
                LessonPlan.decode(""));
        // The result joins both formatted forms, first pattern then second, with a separator
        // between them.
        midDate = new StringBuilder(String.valueOf(midDate)).append("")
                .append(sdf2
                        .format(date)).toString();
        return midDate;
    }

    private static void printStartsWithChecks() {
        System.out.println("".startsWith(""));
        System.out.println(Table.decode("").startsWith(""));
        System.out.println(LessonPlan.decode("").startsWith(Table.decode("")));

    }

    private static void printCounts() {

        // Prints 0 through 9, one per line.
        for (int i = 0; i < 10; i++) {
            System.out.println(i);
        }
    }

    private static void printDateStyles(String strDate) {
        strDate = strDate.substring(0, strDate.indexOf(""));
        // Style 2 is DateFormat.MEDIUM. This formatter is used only for output, while parsing uses
        // the SimpleDateFormat pattern below, so the input and output forms can differ.
        DateFormat df = DateFormat.getDateInstance(2, Locale.US);
        Date date = null;
        try {
            date = new SimpleDateFormat(
                    LessonPlan.decode("")).parse(strDate);
        } catch (ParseException e) {
            System.out.println(Table.decode(""));
            return;
        }

        System.out.println(df.format(date));

        // Date.toString uses its own fixed format, independent of the formatter above.
        System.out.println(date.toString());
    }

    public static void main(String[] args) {

        // 0x6 is an int literal and prints as 6.
        System.out.println(-2.5);
        System.out.println(0x6);

    }

    private void printNumbers() {
        // assign numbers
        final int code = 0x61;
        final double step = 5.0;
        final double codeValue = 'a';
        final char letter = 'a';

        int sum = 0x14;

        System.out.println(code);
        System.out.println(step);
        System.out.println(codeValue);
        System.out.println(letter);

        sum = sum + code;
        System.out.println(sum);
        // sum is 20 + 97 = 117 here. Adding 13.2 gives 130.2, and the int cast drops the fraction,
        // so 130 is printed.
        sum = (int) (sum + 13.2);

        System.out.println(sum);

        double total = 10.5;
        total = total + step;

        System.out.println(total);

        // total is 10.5 + 5.0 = 15.5, and adding codeValue 97.0 prints 112.5.
        System.out.println(total + codeValue);

        // 97 + 97 = 194, which is printed as the character with that code.
        char doubled = (char) (code + letter);
        System.out.println(doubled);

        // 194 - 2097 = -1903, which the char cast wraps to 65536 - 1903 = 63633.
        char shifted = (char) (doubled - 2097);
        System.out.println(shifted);

        // Compound assignment narrows back to char, so 63633 + 13.5 = 63646.5 becomes 63646.
        shifted += 13.5d;

        System.out.println(shifted);

    }

}
