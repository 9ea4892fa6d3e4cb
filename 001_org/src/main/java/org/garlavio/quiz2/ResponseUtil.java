/*
 * Collects static helpers that check responses held as Vectors of Answer objects. The comparison
 * helpers count how far an expected list, matched through Answer.apply, agrees with a given list.
 * The classification helpers sort answer text into the TYPE_ codes as integer, decimal or other,
 * and the copy helpers build new Answer vectors with changed text but the same depth. Elements are
 * cast without checks, so a wrong element type throws ClassCastException.
 */
package org.garlavio.quiz2;

import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.answers.Answer;
import org.garlavio.comparison.rules.Candidate;

public class ResponseUtil {
    /**
     * These are the result codes of kindOf and classify: TYPE_ZERO for integer text, TYPE_ONE for
     * decimal text and TYPE_TWO for anything else.
     */
    public static final int TYPE_ZERO=0;
    public static final int TYPE_ONE=1;
    public static final int TYPE_TWO=2;

    /**
     * Returns the number's digits followed by decoded text chosen by the exact value. There are
     * separate branches for 1, 2 and 3, and any other value, such as 21 or 0, takes the last
     * branch.
     */
    public static String formatOrdinal(int identifier) {
        int identifier1=identifier;
        int identifier2=identifier1;
        while(identifier1>20) {
            identifier1=identifier2%10;
            identifier2=identifier1;
        }
        if(identifier==1) {
            return (new StringBuilder(String.valueOf(Integer.toString(identifier)))).append(StringDecoder.decode("")).toString();
        }
        else if(identifier==2) {
            return (new StringBuilder(String.valueOf(Integer.toString(identifier)))).append(StringDecoder.decode("")).toString();
        }
        else if(identifier==3) {
            return (new StringBuilder(String.valueOf(Integer.toString(identifier)))).append(StringDecoder.decode("")).toString();
        }
        return (new StringBuilder(String.valueOf(Integer.toString(identifier)))).append(StringDecoder.decode("")).toString();
    }

    /**
     * Counts the elements that are themselves empty Vectors. Every element must be a Vector, and
     * an empty input gives 0.
     */
    public static int countEmpty(Vector variable) {
        int i=0;
        int k;
        for(int j=k=0;j<variable.size();j=k) {
            if(((Vector) variable.elementAt(k)).isEmpty()) {
                ++i;
            }
            ++k;
        }
        return i;
    }

    /**
     * The column argument is replaced by answers2.size() before use. The loop finds j, the length
     * of the leading run where answers2[i].apply(answers[i]) holds, capped at the shorter list. If
     * the expected list is empty, the result is 1 - columnIndex when the first given answer is
     * Answer.NONE2 by reference, and 0 otherwise. If the expected list is not empty, an empty
     * given list or a leading NONE2 gives 0, and any other case gives j - columnIndex. For
     * example, three given, three expected, the first two matching and columnIndex 1 return 1.
     */
    public static int computeOffset(Vector answers,Vector answers2,int columnIndex,int column,Vector answers1) {
        column=answers2.size();
        int size=answers.size();
        int smaller;
        if(size<column) {
            smaller=size;
        }
        else {
            smaller=column;
        }
        int j;
        int k;
        int i=j=k=0;
        while((k<smaller)&&(((Answer) answers2.elementAt(i)).apply((Answer) answers.elementAt(i)))) {
            ++i;
            j=k=i;
        }
        String s="";
        int endStorage;
        if(column==0) {
            if(size==0) {
                s=StringDecoder.decode("");
                endStorage=columnIndex;
            }
            else {
                if(((Answer) answers.firstElement())==Answer.NONE2) {
                    s=StringDecoder.decode("");
                    endStorage=1;
                }
                else {
                    s=StringDecoder.decode("");
                    endStorage=columnIndex;
                }
            }
        }
        else if(size==0) {
            s=StringDecoder.decode("");
            endStorage=columnIndex;
        }
        else if(((Answer) answers.firstElement())==Answer.NONE2) {
            s=StringDecoder.decode("");
            endStorage=columnIndex;
        }
        else if(size<column) {
            int plural=column-size;
            String countText;
            if(plural>1) {
                countText=(new StringBuilder(String.valueOf(plural))).append(StringDecoder.decode("")).toString();
            }
            else {
                countText=StringDecoder.decode("");
            }
            if(j<size) {
                int level=0;
                if(j==0) {
                    s=StringDecoder.decode("");
                    level=3;
                }
                else if(j==1) {
                    s=StringDecoder.decode("");
                    level=2;
                }
                else {
                    s=(new StringBuilder(StringDecoder.decode(""))).append(Integer.toString(j)).append(StringDecoder.decode("")).toString();
                    level=2;
                }
                s=(new StringBuilder(String.valueOf(s))).append(StringDecoder.decode("")).append(countText).toString();
                endStorage=j;
            }
            else {
                if(size==1) {
                    s=(new StringBuilder(StringDecoder.decode(""))).append(countText).toString();
                }
                else {
                    s=(new StringBuilder(StringDecoder.decode(""))).append(countText).toString();
                }
                int i32;
                i32=2;
                endStorage=j;
            }
        }
        else if(size==column) {
            if(j<size) {
                if(j==0) {
                    s=StringDecoder.decode("");
                    endStorage=j;
                }
                else if(j==1) {
                    s=StringDecoder.decode("");
                    endStorage=j;
                }
                else {
                    s=(new StringBuilder(StringDecoder.decode(""))).append(Integer.toString(j)).append(StringDecoder.decode("")).toString();
                    endStorage=j;
                }
            }
            else {
                s=StringDecoder.decode("");
                endStorage=j;
            }
        }
        else {
            int plural=size-column;
            String countText;
            if(plural>1) {
                countText=(new StringBuilder(String.valueOf(plural))).append(StringDecoder.decode("")).toString();
            }
            else {
                countText=StringDecoder.decode("");
            }
            if(j<column) {
                if(j==0) {
                    s=StringDecoder.decode("");
                    endStorage=j;
                }
                else if(j==1) {
                    s=(new StringBuilder(StringDecoder.decode(""))).append(countText).toString();
                    endStorage=j;
                }
                else {
                    s=(new StringBuilder(StringDecoder.decode(""))).append(Integer.toString(j)).append(StringDecoder.decode("")).append(StringDecoder.decode("")).append(countText).toString();
                    endStorage=j;
                }
            }
            else {
                s=(new StringBuilder(StringDecoder.decode(""))).append(countText).toString();
                endStorage=j;
            }
        }
        return (endStorage-columnIndex);
    }

    /**
     * Scales the integer value of the digits by ten to the power -(length + 1), because d starts
     * at 0.1 and shrinks tenfold per character, so "25" gives about 0.025. Non-integer text,
     * including an empty string, makes Integer.parseInt throw NumberFormatException, and isDecimal
     * relies on this.
     */
    public static double parseDecimal(String string) {
        double d=0.1;
        int i=0;
        for(int j=i=0;j<string.length();++i,j=i) {
            d*=0.1;
        }
        return (Integer.parseInt(string)*d);
    }

    /**
     * Returns true only when both lists are the same size and every answers2[i].apply(answers[i])
     * holds. Two empty lists give true.
     */
    public static boolean allMatch(Vector answers,Vector answers2) {
        if(answers.size()!=answers2.size()) {
            return false;
        }
        int i=0;
        for(int j=i=0;j<answers2.size();j=i) {
            if(((Answer) answers2.elementAt(i)).apply(((Answer) answers.elementAt(i)))==false) {
                return false;
            }
            ++i;
        }
        return true;
    }

    /**
     * Uses Integer.valueOf and treats any exception as false. So null, blanks around digits,
     * decimals and values outside the int range all return false, while a leading sign is
     * accepted.
     */
    public static boolean isInteger(String string) {
        try {
            Integer.valueOf(string);
        }
        catch(Exception zed) {
            return false;
        }
        return true;
    }

    /**
     * Calls dump on every Candidate in order, then empties the vector only when fill is true.
     */
    public static void finishAll(Vector candidates,boolean fill) {
        int j;
        int i=j=0;
        while(i<candidates.size()) {
            ((Candidate) candidates.elementAt(j++)).dump();
            i=j;
        }
        if(fill) {
            candidates.removeAllElements();
        }
    }

    /**
     * Returns TYPE_TWO as soon as one answer's text is neither integer nor decimal. Otherwise it
     * returns TYPE_ONE if any text was decimal, and TYPE_ZERO if not, which is also the result for
     * an empty vector. Texts "3" and "4.5" give TYPE_ONE.
     */
    public static int classify(Vector answers) {
        int type=TYPE_ZERO;
        int k;
        int j;
        int i=j=k=0;
        while(j<answers.size()) {
            int result=kindOf(((Answer) answers.elementAt(k)).getText());
            if(result==TYPE_TWO) {
                return TYPE_TWO;
            }
            else if(result==TYPE_ONE) {
                type=TYPE_ONE;
            }
            k=++i;
            j=k;
        }
        return type;
    }

    /**
     * An empty vector returns false before the range is checked. Otherwise it returns true unless
     * an element in [from, to) has a depth equal to target, so from == to gives true. to must not
     * exceed the size, or elementAt throws.
     */
    public static boolean noneMatch(Vector array,int from,int to,int target) {
        if(array.isEmpty()) {
            return false;
        }
        int i=from=from;
        while(i<to) {
            if(((Answer) array.elementAt(from)).getDepth()==target) {
                return false;
            }
            ++from;
            i=from;
        }
        return true;
    }

    /**
     * For each answer, deletes the matches of a decoded regular expression, since replaceAll takes
     * a regex, and splits the rest on the characters of another decoded string. All tokens are
     * joined without separators, so the delimiter characters vanish. An empty vector gives an
     * empty string.
     */
    public static String concatTokens(Vector answers) {
        String s="";
        int k=0;
        for(int j=k=0;j<answers.size();j=k) {
            StringTokenizer stringTokenizer=new StringTokenizer(((Answer) answers.elementAt(k)).getText().replaceAll(StringDecoder.decode(""),""),StringDecoder.decode(""));
            while(stringTokenizer.hasMoreTokens()) {
                s=(new StringBuilder(String.valueOf(s))).append(stringTokenizer.nextToken()).toString();
                stringTokenizer=stringTokenizer;
            }
            ++k;
        }
        return s;
    }

    /**
     * Returns true only for a one-character string whose uppercase form lies strictly between
     * codes 64 and 71, that is 'A' to 'F' in either case. The length test runs first, so an empty
     * string never reaches ac[0].
     */
    public static boolean isSingleLetter(String identifier) {
        char[] ac=identifier.toUpperCase().toCharArray();
        boolean isSingleLetter;
        if(identifier.length()==1&&(ac[0]>64&&ac[0]<71)) {
            isSingleLetter=true;
        }
        else {
            isSingleLetter=false;
        }
        return isSingleLetter;
    }

    /**
     * Builds new Answer objects in the same order, with the decoded pattern removed from each text
     * and the depth kept. The input vector is not modified.
     */
    public static Vector copyStripped(Vector answers) {
        Vector answers2=new Vector();
        int k;
        int j;
        int i=j=k=0;
        while(j<answers.size()) {
            Answer answer=new Answer(((Answer) answers.elementAt(k)).getText().replaceAll(StringDecoder.decode(""),""),((Answer) answers.elementAt(k)).getDepth());
            ++k;
            answers2.addElement(answer);
            j=k;
            i=j;
        }
        return answers2;
    }

    /**
     * Works like copyStripped, but upper-cases each text using the default locale.
     */
    public static Vector copyUppercase(Vector answers) {
        Vector answers2=new Vector();
        int k;
        int j;
        int i=j=k=0;
        while(j<answers.size()) {
            Answer answer=new Answer(((Answer) answers.elementAt(k)).getText().toUpperCase(),((Answer) answers.elementAt(k)).getDepth());
            ++k;
            answers2.addElement(answer);
            j=k;
            i=j;
        }
        return answers2;
    }

    /**
     * Counts the same leading run j as computeOffset and handles an empty expected list the same
     * way. With a non-empty expected list it always returns j - columnIndex, even when the given
     * list is empty or starts with Answer.NONE2, cases where computeOffset returns 0.
     */
    public static int computeShift(Vector answers,Vector answers2,int columnIndex,int column,Vector answers1) {
        column=answers2.size();
        int size=answers.size();
        int smaller;
        if(size<column) {
            smaller=size;
        }
        else {
            smaller=column;
        }
        int j;
        int k;
        int i=j=k=0;
        while((k<smaller)&&(((Answer) answers2.elementAt(i)).apply((Answer) answers.elementAt(i)))) {
            ++i;
            j=k=i;
        }
        int endStorage;
        if(column==0) {
            if(size==0) {
                endStorage=columnIndex;
            }
            else {
                if(((Answer) answers.firstElement())==Answer.NONE2) {
                    endStorage=1;
                }
                else {
                    endStorage=columnIndex;
                }
            }
        }
        else {
            endStorage=j;
        }
        return (endStorage-columnIndex);
    }

    /**
     * Trims the text, then tests for an integer before a decimal, because isDecimal also accepts
     * plain integers. So " 7 " is TYPE_ZERO, "7.25" is TYPE_ONE and "7,25" is TYPE_TWO.
     */
    public static int kindOf(String string) {
        int result;
        if(isInteger(string.trim())) {
            result=TYPE_ZERO;
        }
        else if(isDecimal(string.trim())) {
            result=TYPE_ONE;
        }
        else {
            result=TYPE_TWO;
        }
        return result;
    }

    /**
     * Parses each text as a double and rounds it to the nearest long, with halves going up (2.5 to
     * 3, -2.5 to -2), and keeps the depth. Text that is not a number throws NumberFormatException,
     * so every text must first classify as integer or decimal.
     */
    public static Vector roundValues(Vector answers) {
        Vector answers2=new Vector();
        int k;
        int j;
        int i=j=k=0;
        while(j<answers.size()) {
            Answer answer=new Answer(Long.toString(Math.round(Double.parseDouble(((Answer) answers.elementAt(k)).getText()))),((Answer) answers.elementAt(k)).getDepth());
            ++k;
            answers2.addElement(answer);
            j=k;
            i=j;
        }
        return answers2;
    }

    /**
     * Rejects any space or tab. If there is a dot, there must be no second dot, the part before it
     * must parse as an int, and the part after it must pass parseDecimal. So "3.14" passes, while
     * ".5" and "3." fail on their empty side. Without a dot, plain int text passes. Each
     * do/while(true) runs once and leaves by break or return.
     */
    public static boolean isDecimal(String string) {
        if((string.indexOf(' ')!=-1)||(string.indexOf('\t')!=-1)) {
            return false;
        }
        do  {
            if(string.indexOf('.')!=-1) {
                do  {
                    if((string.substring(string.indexOf('.')+1)).indexOf('.')!=-1) {
                        return false;
                    }
                    try {
                        do  {
                            Integer.valueOf(string.substring(0,string.indexOf('.')));
                            break;
                        }while(true);
                    }
                    catch(Exception zed) {
                        return false;
                    }
                    try { parseDecimal(string.substring(string.indexOf('.')+1)); } catch(Exception zed) { return false; }
                    break;
                }while(true);
                break;
            }
            else {
                try {
                    do  {
                        Integer.valueOf(string);
                        break;
                    }while(true);
                }
                catch(Exception zed) {
                    return false;
                }
                break;
            }
        }while(true);
        return true;
    }

    /**
     * Maps 0 and 1, the TYPE_ZERO and TYPE_ONE codes, to decoded text. A value of 2, or any other
     * value, gives an empty string.
     */
    public static String labelFor(int answerIndex) {
        String string;
        if(answerIndex==2) {
            string= ""
            ;
        }
        else if(answerIndex==TYPE_ZERO) {
            string=StringDecoder.decode("");
        }
        else if(answerIndex==TYPE_ONE) {
            string=StringDecoder.decode("");
        }
        else {
            string="";
        }
        return string;
    }
}
