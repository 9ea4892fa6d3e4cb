/*
 * Static helpers for dot-separated paths in which a '+' is kept only as the last character of a
 * segment. splitPath turns a path into a Vector of segment strings, and joinPath rebuilds a string
 * with Palette.DOT between them; tail and withoutLast drop the first or the last element of such a
 * vector.
 */
package org.garlavio.theme;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.groups.Chapter;
import org.garlavio.messages.ui.MarkupRenderer;

public class DotPathUtils
{
  /**
   * True only if the final segment, after the last '.', contains a '+'; "a+.b" gives false and
   * "a.b+c" gives true.
   */
  public static boolean lastSegmentHasPlus(String pathString)
  {
    int i = 0;
    boolean found = false;
    int limit = pathString.length();
    while (i < limit)
    {
      char cc = pathString.charAt(i++);
      if (cc == '.')
        found = false;
      else if (cc == '+')
        found = true;
    }
    return found;
  }

  public static Vector splitPath(String path)
  {
    Vector sub = new Vector(10);
    int i = 0;
    String nn = new String();
    int limit = path.length();
    while (i < limit)
    {
      char cc = path.charAt(i++);
      if (cc == '.')
      {
        sub.addElement(nn);
        nn = "";
      }
      else if (cc == '+')
      {
        // A '+' is kept only when it ends the path or is followed by '.', and any other '+' is
        // dropped, so "a+b.c+" splits into "ab" and "c+".
        if (path.length() == i)
          nn += cc;
        else if (path.charAt(i) == '.')
          nn += cc;
      }
      else
        nn += cc;
    }
    // The final segment is always added, so an empty path yields one empty string and a trailing
    // '.' yields a trailing empty segment.
    sub.addElement(nn);
    return sub;
  }

  public static String joinPath(Vector path)
  {
    String retval = "";
    int i = 0;
    int limit = path.size();
    while (i < limit)
    {
      // Elements must be Strings or the cast fails; an empty vector gives "".
      retval += (String) path.elementAt(i);
      if (i != limit - 1)
        retval += Palette.DOT;
      i++;
    }
    return retval;
  }

  public static void main(String[] args)
  {
  }

  // every '<' is replaced by a fixed decoded string, other characters are copied
  public static String expandMarkers(String path)
  {
    int w = 0;
    int total = 0;
    String returnValue = new String();
    int limit = path.length();
    while (w < limit)
    {
      char c = path.charAt(w++);
      switch (c)
      {
      case '<':
        returnValue = returnValue.concat(StringDecoder.decode(""));
        break;
      default:
        returnValue += path.charAt(w - 1);
        break;
      }
    }
    return returnValue;
  }

  public static Vector tail(Vector v)
  {
    // For an empty input the requested capacity is -1, which the Vector constructor rejects with
    // IllegalArgumentException; withoutLast behaves the same way.
    Vector v1 = new Vector(v.size() - Palette.UNIT_VALUE);
    int s = v.size();
    // x is incremented in the test, so indices 1 through s-1 are copied; for example [a,b,c] gives
    // [b,c].
    int x = 1;
    while (x++ < s)
      v1.addElement(v.elementAt(x - 1));     
    return v1;
  }

  public static Vector withoutLast(Vector v)
  {
    Vector returnVector = new Vector(v.size() - Palette.UNIT_VALUE);
    int s = v.size();
    int x = 0;
    // Copies indices 0 through s-2, so [a,b,c] gives [a,b].
    while (x++ < s - 1)
    {
      returnVector.addElement(v.elementAt(x - 1));
    }
    return returnVector;
  }
  
  public static final MarkupRenderer registry = new MarkupRenderer();

}
