/*
 * Static helpers for classifying and reshaping vectors of Choice objects and for comparing two
 * such vectors position by position. classify maps a text to one of three type codes through
 * isInteger and isDecimal, and maxType combines that over a vector. stripDigits, roundValues and
 * upperCaseAll each build a fresh vector of new Choice objects with the same indexes.
 * computeMatchDiff and computeDiff count how many leading positions of the second vector pass
 * transform against the first, and return that count minus max, with special cases for empty
 * vectors.
 */
package org.garlavio.parser;

import org.demo.StringDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.answer2.AttemptStats;
import org.garlavio.blocks.TestResult;
import org.garlavio.answer.Choice;

public class Utils {

    public static final int TYPE_EMPTY = 0;
    public static final int TYPE_NUMBER = 1;
    public static final int TYPE_WORD = 2;

    public Utils() {
    }//constructor

    /**
     * Order matters: isDecimal also accepts integers, so integers are caught first. Thus "12"
     * gives TYPE_EMPTY, "1.5" gives TYPE_NUMBER and "abc" gives TYPE_WORD; s must not be null.
     */
    public static int classify(String s) {
        if(isInteger(s.trim())) return TYPE_EMPTY;
        if(isDecimal(s.trim())) return TYPE_NUMBER;
        return TYPE_WORD;
    }

    /**
     * True when Integer.valueOf accepts s; any exception, including for null or an out-of-range
     * value, gives false.
     */
    public static boolean isInteger(String s){
        try {
            Integer.valueOf(s);
            return true;
        }catch(Exception e) {
            return false;
        }
    }//isInteger

    /**
     * Multiplies the integer value of s by 0.1 raised to one more than the length of s. For
     * example, "5" gives about 5*0.01 = 0.05 and "25" gives about 0.025; a non-integer s throws
     * NumberFormatException.
     */
    public static double parseScaled(String s) {
        double scale = 0.1;
        for (int i=0; i<s.length(); i++) scale*= 0.1;
        return Integer.parseInt(s)*scale;
    }//parseScaled

    public static boolean isDecimal(String s) {
        // Any space or tab rejects the string before the dot is examined.
        if(s.indexOf((char) 32)!=-1 || s.indexOf((char) 9)!=-1) return false;
        // Without a dot the whole string must parse as an int. With one dot, both sides must
        // parse, so "3.25" passes while "3.", ".5" and "1.2.3" fail.
        if(s.indexOf('.')==-1) {
            try {
                Integer.valueOf(s);
            }catch(Exception e) {
                return false;
            }
        }
        else {
            String prt = s.substring(s.indexOf('.')+1);
            if(prt.indexOf('.')!=-1) return false;
            try {
                Integer.valueOf(s.substring(0, s.indexOf('.')));
            }catch(Exception e) {
                return false;
            }
            try {
                parseScaled(s.substring(s.indexOf('.')+1));
            }catch(Exception e) {
                return false;
            }
        }
        return true;
    }

    public static boolean isShortCode(String s) {
        char[] ch = s.toUpperCase().toCharArray();
        // True only for a single character that upper-cases to A through F; "c" passes, while "g"
        // and "ab" do not, and an empty string returns false before ch is indexed.
        if(s.length()==1 && (ch[0] > 'A'-1 && ch[0] < 'G')) return true;
        return false;
    }//isShortCode

    /**
     * Returns TYPE_WORD as soon as any text classifies as a word. Otherwise it returns TYPE_NUMBER
     * if any text was a number, else TYPE_EMPTY, which is also the result for an empty vector.
     */
    public static int maxType(Vector v) {
        int s = TYPE_EMPTY;
        int t;
        for(int i=0; i<v.size(); i++) {
            if((t=classify(((Choice) v.elementAt(i)).getText()))==TYPE_WORD)
                return TYPE_WORD;
            if(t==TYPE_NUMBER) s = TYPE_NUMBER;
        }
        return s;
    }//maxType

    /**
     * Scans from index i up to but excluding j for a choice whose index equals distr. An empty
     * vector returns false, while an empty range on a non-empty vector returns true.
     */
    public static boolean noneEqual(Vector v,int i, int j, int distr) {
        if(v.isEmpty()) return false;
        for(i=i; i<j; i++)
            if(((Choice) v.elementAt(i)).getIndex()==distr) return false;
        return true;
    }//noneEqual

    public static Vector stripDigits(Vector vect) {
        // Each new choice keeps the old index, and its text has every match of the decoded pattern
        // removed; the input vector itself is not modified.
        Vector v = new Vector();
        for(int i=0; i<vect.size(); i++) {
            Choice choice = new Choice(((Choice) vect.elementAt(i))
                .getText().replaceAll(StringDecoder.decode(""),""), ((Choice)
                vect.elementAt(i)).getIndex());
            v.addElement(choice);
        }//for
        return v;
    }//stripDigits

    //concatenates the tokens of all choice texts
    public static String joinTokens(Vector vect) {
        // Each text has matches of the decoded pattern removed, is split on the decoded delimiter
        // set, and has its tokens appended with nothing between them. An empty vector gives an
        // empty string.
        String s = "";
        for(int i=0; i<vect.size(); i++) {
            StringTokenizer st = new StringTokenizer(((Choice) vect.elementAt(i))
                .getText().replaceAll(StringDecoder.decode(""),""), AttemptStats.decodeText(""));
            while(st.hasMoreTokens()) s = s+st.nextToken();
        }//for
        return s;
    }//joinTokens

    public static String typeName(int type) {
        // Maps the three type codes to labels; TYPE_WORD and any unknown code give an empty
        // string.
        switch(type) {
            case TYPE_EMPTY:
                return AttemptStats.decodeText("");
            case TYPE_NUMBER:
                return StringDecoder.decode("");
            case TYPE_WORD:
                return "";
            default:
                return "";
        }
    }//typeName

    public static Vector roundValues(Vector vect) {
        // Each text is parsed as a double and rounded half up to a long, so "2.5" becomes "3" and
        // "-2.5" becomes "-2". A non-numeric text throws NumberFormatException.
        Vector v = new Vector();
        for(int i=0; i<vect.size(); i++) {
            Choice choice = new Choice(Long.toString(Math.round(Double
            .parseDouble(((Choice) vect.elementAt(i)).getText()))),
            ((Choice) vect.elementAt(i)).getIndex());
            v.addElement(choice);
        }//for
        return v;
    }//roundValues

    /**
     * Every element must itself be a Vector, or a ClassCastException is thrown.
     */
    public static int countEmpty(Vector vect) {
        int n = 0;
        for(int i=0; i<vect.size(); i++) if(((Vector) vect.elementAt(i))
            .isEmpty()) n++;
        return n;
    }//countEmpty

    public static String ordinalSuffix(int i) {
        int n = i;
        int radix = n;
        while(n>20) {
            radix = n%10;
            n = radix;
        }
        // Only i equal to 1, 2 or 3 gets its own suffix; every other value, zero and negatives
        // included, takes the last branch.
        if(i==1) {
            return new StringBuilder(String.valueOf(Integer.toString(i))).append(StringDecoder.decode(""))
            .toString();
        }
        else if(i==2) {
            return new StringBuilder(String.valueOf(Integer.toString(i))).append(AttemptStats.decodeText(""))
            .toString();
        }
        else if(i==3) {
            return new StringBuilder(String.valueOf(Integer.toString(i))).append(StringDecoder.decode(""))
            .toString();
        }
        return new StringBuilder(String.valueOf(Integer.toString(i))).append(AttemptStats.decodeText(""))
        .toString();
    }//ordinalSuffix

    //upper case all choices
    public static Vector upperCaseAll(Vector vals) {
        // Uses toUpperCase in the default locale; each new choice keeps its original index.
        Vector vect = new Vector();
        for(int i=0; i<vals.size(); i++) {
            Choice choice = new Choice(((Choice) vals.elementAt(i))
            .getText().toUpperCase(),((Choice) vals.elementAt(i))
            .getIndex());
            vect.addElement(choice);
        }//for
        return vect;
    }//upperCaseAll

    /**
     * Every element must be a TestResult; printDetails runs on each, and the vector is emptied
     * only when c is true.
     */
    public static void closeAll(Vector v, boolean c) {
        for(int i=0; i<v.size(); ((TestResult) v.elementAt(i++)).printDetails());
        if(c) v.removeAllElements();
    }//closeAll

    /**
     * Vectors of different sizes never match; otherwise each v2 choice's transform must return
     * true for the v1 choice at the same position. Two empty vectors count as equal.
     */
    public static boolean sameValues(Vector v1, Vector v2) {
        if(v1.size()!=v2.size()) return false;
        for(int i=0; i<v2.size(); i++)
            if(!((Choice) v2.elementAt(i)).transform((Choice) v1.elementAt(i)))
                return false;
        return true;
    }//sameValues

    //leading matches of v2 against v1, offset by max
    public static int computeMatchDiff(Vector v1, Vector v2, int max, int n,
        Vector v) {
        // n is reassigned to the size of v2, so the value passed in has no effect.
        n = v2.size();
        int ler = v1.size();
        int mid = (ler<n ? ler : n);
        // j counts leading positions, up to the shorter size, where transform returns true; if v1
        // has three choices and only the first two match, j is 2.
        int j = 0;
        while(j<mid && ((Choice) v2.elementAt(j)).transform((Choice) v1.elementAt(j))) j++;
        int k = j;
        // An empty v2 replaces the count: k becomes max, giving 0, unless v1 starts with
        // Choice.NONE, which gives 1 - max. A non-empty v2 returns count minus max, so 2 matches
        // with max 3 gives -1.
        if(n==0) {
            if(ler==0) {
                k = max;
            }
            else if(((Choice) v1.firstElement())==Choice.NONE) {
                k = 1;
            }
            else {
                k = max;
            }//else
        }//if n
        return k-max;
    }//computeMatchDiff

    //scores v1 against v2 by their leading matches, offset by max
    public static int computeDiff(Vector v1, Vector v2, int max, int n, 
        Vector v) {
        n = v2.size();
        int ler = v1.size();
        int mid = (ler<n ? ler : n);
        // The leading-match count is found as in computeMatchDiff; only j reaches the return
        // value.
        int j = 0;
        while(j<mid && ((Choice) v2.elementAt(j)).transform((Choice) v1.elementAt(j))) j++;
        String prt;
        String sfx;
        int n1 = TYPE_NUMBER;
        int n2 = TYPE_WORD;
        int n3 = TYPE_EMPTY;
        // Empty v2: j becomes max, giving 0, unless v1 is non-empty and starts with Choice.NONE,
        // which gives 1 - max.
        if(n==0) {
            if(ler==0) {
                j = max;
                AttemptStats.decodeText("");
            }
            else {
                if(((Choice) v1.firstElement())==Choice.NONE) {
                    j = 1;
                    StringDecoder.decode("");
                }
                else {
                    j = max;
                    AttemptStats.decodeText("");
                }//else
            }//else
        }//if n
        else if(ler==0) {
            j = max;
            StringDecoder.decode("");
        }
        else if(((Choice) v1.firstElement())==Choice.NONE) {
            j = max;
            AttemptStats.decodeText("");
        }
        else if(ler<n) {
            // v1 is shorter here, so n2 is how many extra choices v2 has; sizes 2 and 5 give n2 =
            // 3, while j stays the match count.
            n2 = n-ler;
            sfx = "";
            if(n2>1) {
                sfx = new StringBuilder(String.valueOf(n2)).append(StringDecoder.decode(""))
                .toString();
            }
            else {
                sfx = AttemptStats.decodeText("");
            }//else
            if(j<ler) {
                if(j==0) {
                    prt = StringDecoder.decode("");
                }
                else if(j==1) {
                    prt = AttemptStats.decodeText("");
                }
                else {
                    prt = new StringBuilder(StringDecoder.decode("")).append(j).append(AttemptStats.decodeText(""))
                    .toString();
                }//else
                new StringBuilder(String.valueOf(prt)).append(StringDecoder.decode("")).append(sfx).toString();
            }
            else if(ler==1) {
                new StringBuilder(AttemptStats.decodeText("")).append(sfx).toString();
            }
            else {
                new StringBuilder(StringDecoder.decode("")).append(sfx).toString();
            }//else
        }//elseif
        else if(ler==n) {
            if(j<ler) {
                if(j==0) {
                    AttemptStats.decodeText("");
                }
                else if(j==1) {
                    StringDecoder.decode("");
                }
                else {
                    new StringBuilder(AttemptStats.decodeText("")).append(j).append(StringDecoder.decode("")).toString();
                }//else
            }
            else {
                AttemptStats.decodeText("");
            }//else
        }
        else {
            // v1 is longer here, so n2 is its surplus; j is at most n, so the result never exceeds
            // n - max.
            n2 = ler-n;
            sfx = "";
            if(n2>1) {
                sfx = new StringBuilder(String.valueOf(n2)).append(StringDecoder.decode("")).toString();
            }
            else {
                sfx = AttemptStats.decodeText("");
            }//else
            if(j<n) {
                if(j==0) {
                    StringDecoder.decode("");
                }
                else if(j==1) {
                    new StringBuilder(AttemptStats.decodeText("")).append(sfx).toString();
                }
                else {
                    new StringBuilder(StringDecoder.decode("")).append(j).append(AttemptStats
                    .decodeText("")).append(StringDecoder.decode("")).append(sfx)
                    .toString();
                }//else
            }
            else {
                new StringBuilder(AttemptStats.decodeText("")).append(sfx).toString();
            }//else
        }//else
        return j-max;
    }//computeDiff
}//class Utils
