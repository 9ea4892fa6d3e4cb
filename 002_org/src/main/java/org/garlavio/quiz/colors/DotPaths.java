/*
 * Splits dot-separated path strings into a Vector of parts, joins such a Vector back with dots,
 * and drops the first or last part of a parts Vector. isPlusEnding reports whether a '+' follows
 * the last dot. cleanPath copies a string, putting the text returned by StringDecoder.decode in
 * place of each '<'.
 */
package org.garlavio.quiz.colors;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.gui.panels.MarkupRenderer;

/**
* Utility class for handling dot-separated paths
*/
public class DotPaths {

    public static final MarkupRenderer utils = new MarkupRenderer();

    /**
     * Copies elements 1 to n-1 into a new Vector. An empty input gives a capacity of -1, which the
     * Vector constructor rejects with IllegalArgumentException.
     */
    public static Vector withoutFirst(Vector vec) {	

	Vector vec2;        	

	vec2 = new Vector(vec.size()-1);
	
	for (int i=1, n=vec.size(); i < n;)
	    vec2.addElement(vec.elementAt(i++));
	
	
	return(vec2);
    }

    public static void main(String[] args) {
    }

    public static String cleanPath(String a) {

	int i,num;
	String b;
	char cur;

	b = new String();
        i = 0;
	num = a.length();
	while (i < num) {	   

	    cur = a.charAt(i);
	    switch (cur) {
	    case '<':
		b = b.concat(StringDecoder.decode(""));
		break;
	    default:
		b = b + a.charAt(i);
	    }
	    i = i + 1;
	}

	return(b);
    }

    public static boolean isPlusEnding(String path) {

	boolean isplus;
	char cur;

	isplus = false;
	// A '.' clears the flag, a '+' sets it, and any other character leaves it alone. So "a+.b"
	// gives false, while "a.b+" and "a.b+c" give true.
	for (int i=0, n=path.length(); i < n;) {
	    if ((cur = path.charAt(i)) == '.')
	    isplus = false;	    
	else if (cur == '+')
		isplus = true;
		i = i + 1;			
	}
	return isplus;
    }

    public static Vector withoutLast(Vector vec) {

	Vector vec2;        	

	vec2 = new Vector(vec.size()-1);
	
	for (int i=0, n=vec.size(); i < n-1;) 
	    vec2.addElement(vec.elementAt(i++));	
	
	return(vec2);
    }

    public static String join(Vector parts) {
	String fore;
	int i,n;

	fore = "";
	i = 0;
	n = parts.size();
	while (i < n) {

	    fore = fore + ((String) parts.elementAt(i));
	    if (i != n-1)
		fore = fore + ".";
	    i++;
    	}

	return(fore);
    }

    /**
     * For example, "a.b+.c+" splits to [a, b+, c+] and "a+b.c" splits to [ab, c]. Empty text gives
     * one empty part, and two dots in a row give an empty part between them.
     */
    public static Vector split(String gap) {

	int i,k;
	String dot;
	Vector dots;
	char curchar;

	dots = new Vector(10);
	
	i = 0;
	dot = new String();	
	k = gap.length();
	while (i < k) {
	    curchar = gap.charAt(i);
	    if (curchar == '.')  {
		dots.addElement(dot);
		dot = "";
	    }
	    else if (curchar == '+') {
		// a '+' is kept only at the end of a part
		if (gap.length() == i+1) {
		    dot += curchar;
		}
		else {
		    if (gap.charAt(i+1) == '.') 
			dot += curchar;
		}
	    }
	    else
		dot = dot + curchar;		
	   i = i + 1;
	}
	
	// The text after the last dot is added here, so a trailing dot yields an empty last part.
	dots.addElement(dot);
	
	return(dots);
    }   
}
