/*
 * Builds tutoring nodes and the rule records they hold. splitRecords reads a resource's lines and
 * cuts them into records, each starting at a tagged line. Each record becomes a Rule, which is
 * kept only if it passes an optional text criterion and the current feedback-level key. A Node's
 * constructor lower-cases its name and fills its children by calling splitRecords on a resource
 * named after the node, using its params as the criterion. createForPath and createNode pick which
 * Node subclass to return by reading a normalized path string together with metadata settings.
 */
package org.garlavio.quiz.sequence;

import org.demo.StringDecoder;
import java.util.Enumeration;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.console.StringUtils;
import org.garlavio.settings.Keys;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.PathResolver;
import org.garlavio.filter.Rule;
import org.garlavio.course.sequence.LessonSequencer;
import org.garlavio.scheduling.ArithmeticRunner;
import org.garlavio.scheduling.GroupScheduler;

/**
 * Subclasses supply newInstance, getKind and isValid; params and options are stored as the
 * references passed in.
 */
public abstract class Node
{
  protected String name;
  /**
   * Starts holding only the lower-cased name; indexOfName searches it ignoring case.
   */
  protected Vector names;
  protected Vector params;
  protected Vector children;
  protected Vector options;
  protected int depth;


  public abstract Rule newInstance();

  /**
   * Split file into a vector of Rules.
   *
   */
  public static Vector splitRecords(String basePath, String resourcePath, Vector dominantCriterion)
  {
    Vector records = new Vector(10, 2);
    Vector lines = StringUtils.readResourceLines(basePath,
				                 resourcePath,
                                                 "");
    int nLines = lines.size();

    // Diagnosis mode echoes every raw line before parsing.
    if (TutorSettings.diagnosisFlag) 
    {
      for (int i = 0; i < nLines; i++) 
      {
        System.out.println((String)lines.elementAt(i));
      }
    }
    boolean searchSubject;
    boolean limitSubjects = ((dominantCriterion != null) && 
                             (dominantCriterion.size() > 0));
    int index = 0;


    while ( index < nLines && 
            ! ((String)lines.elementAt(index)).startsWith(TAG_PREFIX) )
    {
      index++;
    } 
   
    // If no tagged line exists, the loop below never runs and the empty vector is returned.
    searchSubject = (index < nLines);

    while (searchSubject && index < nLines) 
    { 
      Vector recordLines = new Vector(10, 2);

      // The tagged line starts the record
      recordLines.addElement(lines.elementAt(index++));

      // The inner loop stops on the next tagged line without consuming it, so that line begins the
      // next record.
      while (index < nLines && 
             ! ((String)lines.elementAt(index)).startsWith(TAG_PREFIX) )
      {
          recordLines.addElement(lines.elementAt(index++));
      }
      Rule r = new Rule(recordLines); 

      String candidateText = r.getText();

      // The filter matches against the expanded text of the Rule, not against the raw lines.
      if (!limitSubjects || 
          StringUtils.containsAnyIgnoreCase(Rule.expandAll(candidateText), dominantCriterion))
      {
        // This level is used as an index into Keys.feedbackKeys, so it must lie within that
        // array's bounds.
        int level = TutorSettings.feedbackAmountLevel;

        if (r.appliesTo(Keys.feedbackKeys[level]))
        {
          records.addElement(r);

          if (TutorSettings.diagnosisFlag) 
          {
            System.out.println(StringDecoder.decode("") + r.getScore());
            r.dump();
          }
        }
      }
      else
      {
        // Rejected records are reported with their score even when diagnosis mode is off.
        System.out.println(StringDecoder.decode("") + r.getScore() + StringDecoder.decode(""));
      }

      while ( index < nLines && 
             ! ((String)lines.elementAt(index)).startsWith(TAG_PREFIX) )
      {
        index++;
      }

      searchSubject = (index < nLines);
    }

    if (TutorSettings.diagnosisFlag) 
    {
      System.out.println(StringDecoder.decode("") + records.size());
    }
    return records;
  }

  public static final String FIELD_SEPARATOR = "";

  public static final String TAG_PREFIX = "";

  public static final String END_MARK = "";

  public static final String PATH_SEPARATOR = "";

  public Node(String name0, Vector params0, Vector options0)
  {
    // A null name0 throws NullPointerException here.
    name = name0.toLowerCase();
    names = new Vector(4, 2);
    names.addElement(name);
    params = params0;
    options = options0;
    // buildChildren can be overridden and runs during construction, so an override sees subclass
    // fields still at their default values.
    children = buildChildren(name, params);
  }

  public int indexOfName(String name0)
  {
    int size = names.size();

    for (int i = 0; i < size; i++)
    {
      if (((String)names.elementAt(i)).equalsIgnoreCase(name0))
      {
        return i;
      }
    }

    return -1;
  }

  public Vector getChildren()
  {
    return children;
  }

  /**
   * The node's params act as the criterion, so only children whose text mentions a param survive
   * when params is non-empty.
   */
  public Vector buildChildren(String name0, Vector params0)
  {
    return splitRecords("", name0 + StringDecoder.decode("") + "", params0);
  }

  public abstract String getKind();

  public abstract boolean isValid();

  public Rule cloneNode(Rule r)
  {
    return (Rule) r.clone();
  }

  /**
   * Options and criterion come from the tracker. The lower-cased, trimmed path is tested against
   * the prefixes in order, and the first match wins. A path matching none of them gets an
   * InOrderSequence with adjust 0.
   */
  public static Node createForPath(String tag, String path, 
     PathResolver pathResolver, AttemptTracker attemptTracker)
  {
     Vector options = attemptTracker.getOriginalItems();
     Vector dominantCriterion = attemptTracker.getContentItems();

    path = path.toLowerCase().trim();

    if (path.startsWith(StringDecoder.decode("")))
    {
      return createNode(tag, path, dominantCriterion, options);
    }
    else if (path.startsWith(StringDecoder.decode("")))
    {
      return new ArithmeticRunner(tag, dominantCriterion);
    }
    else if (path.startsWith(StringDecoder.decode("")))
    {
      int adjust = 0;
      
      // adjust is the integer after the last separator, so a suffix of 3 gives 3. Non-numeric text
      // there throws NumberFormatException.
      if ( path.lastIndexOf(PATH_SEPARATOR) != -1)
      {
        adjust = Integer.parseInt(
          path.substring(1 + path.lastIndexOf(PATH_SEPARATOR)));
      }

      return new InOrderSequence(tag, dominantCriterion, adjust);
    }
    else if (path.startsWith(StringDecoder.decode("")))
    {
      int adjust = 0;

      if ( path.lastIndexOf(PATH_SEPARATOR) != -1)
      {
        adjust = Integer.parseInt(
          path.substring(1 + path.lastIndexOf(PATH_SEPARATOR)));
      }

      return new SingleSequence(tag, dominantCriterion, adjust);
    }
    else if (path.startsWith(StringDecoder.decode("")))
    {
      return new GroupScheduler(tag, dominantCriterion, options);
    }
    else if (path.startsWith(StringDecoder.decode("")))
    {
      // Both branches pass the text after the last separator. Paths with the special ending drop
      // the criterion by passing null.
      if (path.endsWith(StringDecoder.decode("")))
      {
        return new QuestionSequence(
                         tag, 
                         null, // no dominant criterion
                         path.substring(1 +
                             path.lastIndexOf(PATH_SEPARATOR)));
      }
      else
      {
        return new QuestionSequence(tag, dominantCriterion, 
                      path.substring(1 +
                             path.lastIndexOf(PATH_SEPARATOR)));
      }
    }
    else if (path.startsWith(StringDecoder.decode("")))
    {
      return new LessonSequencer(tag,
                                 path.substring(1 + path.lastIndexOf(PATH_SEPARATOR)),
                                 dominantCriterion, options, attemptTracker, pathResolver);
    }
    else
    {
      return new InOrderSequence(tag, dominantCriterion, 0);
    }
  }

  /**
   * Expects at least three slashes. For "x/a/b/", the slashes sit at 1, 3 and 5, which gives
   * startChild "a" and endChild "b". A missing slash, an empty field or an unknown startChild
   * yields an ArithmeticRunner.
   */
  private static Node createNode(String tag, String path,
       Vector dominantCriterion, Vector options)
  {
    int strtCrr = path.indexOf('/');

    if (-1 == strtCrr)
    {//No first slash.
      return new ArithmeticRunner(tag, dominantCriterion);
    }

    int endCrr = path.indexOf('/', strtCrr + 1);
    
    if (-1 == endCrr)
    {//No second slash.
      return new ArithmeticRunner(tag, dominantCriterion);
    }

    String startChild = path.substring(strtCrr + 1, endCrr).toLowerCase();

    if (startChild.equals(""))
    {//First field is empty.
      return new ArithmeticRunner(tag, dominantCriterion);
    }

    strtCrr = endCrr;
    endCrr = path.indexOf('/', strtCrr + 1);

    if (-1 == endCrr)
    {
      return new ArithmeticRunner(tag, dominantCriterion);
    }

    String endChild = path.substring(strtCrr + 1, endCrr).toLowerCase();

    if (endChild.equals(""))
    {//Second field is empty.
      return new ArithmeticRunner(tag, dominantCriterion);
    }

    // checkOrder inverts the outcome of each comparison below: a match gives ArithmeticRunner, and
    // a mismatch gives GroupScheduler.
    boolean checkOrder = path.endsWith(END_MARK);
    String limitChildren;

    // startChild selects which Metadata setting the second field is compared with.
    if (startChild.equals(StringDecoder.decode("")))
    {
      limitChildren = Metadata.analysisName;
    }
    else if (startChild.equals(StringDecoder.decode("")))
    {
      limitChildren = Metadata.instructorName;
    }
    else
    {
      return new ArithmeticRunner(tag, dominantCriterion);
    }

    // This check also keeps charAt(0) below from failing on an empty setting.
    if (limitChildren.equals(""))
    {//Children ordered property is undefined.
      return new ArithmeticRunner(tag, dominantCriterion);
    }

    limitChildren = limitChildren.toLowerCase();

    if (startChild.equals(StringDecoder.decode("")))
    {// Compare the first characters of the setting and the second field.
      // Setting "beta" with endChild "alpha" compares 'b' <= 'a', which is false, so a
      // GroupScheduler results only when checkOrder is set.
      if (limitChildren.charAt(0) <= endChild.charAt(0))
      {
        if (checkOrder)
        {
          return new ArithmeticRunner(tag, dominantCriterion);
        }
        else
        {
          return new GroupScheduler(tag, dominantCriterion, options);
        }
      }
      else if (checkOrder)
      {
        return new GroupScheduler(tag, dominantCriterion, options);
      }
      else
      {
        return new ArithmeticRunner(tag, dominantCriterion);
      }
    }
    else if (startChild.equals(StringDecoder.decode("")))
    {// Look for the second field within the setting text.
      // This branch tests substring containment rather than first characters.
      if  (limitChildren.indexOf(endChild) != -1)
      {
        if (checkOrder)
        {
          return new ArithmeticRunner(tag, dominantCriterion);
        }
        else
        {
          return new GroupScheduler(tag, dominantCriterion, options);
        }
      }
      else if (checkOrder)
      {
        return new GroupScheduler(tag, dominantCriterion, options);
      }
      else
      {
        return new ArithmeticRunner(tag, dominantCriterion);
      }
    }

    // Fallback for a startChild that matches neither comparison branch.
    return new ArithmeticRunner(tag, dominantCriterion);
  }

  public Vector getParams()
  {
    return params;
  }

  public static void main(String[] args)
  {

  }

  /**
   * Each character is XORed with one of two keys, alternating from the last character backwards,
   * and the output has the same length. Because positions depend only on length, applying the
   * method twice returns the input.
   */
  public static String decodeString(String text)
  {
    int n = text.length();
    char[] chars = new char[n];
    // Here ^ is bitwise XOR, not a power: mask is 7, and key is (7 << 3) ^ 1 = 57.
    int mask = 2 ^ 5;
    int key = (2 ^ 5) << 3 ^ 1;
    int i = n - 1;

    // Walk backwards, alternating the two keys starting with the last character
    while (i >= 0)
    {
      chars[i] = (char)(text.charAt(i) ^ key);
      i--;

      if (i < 0)
      {
        break;
      }

      chars[i] = (char)(text.charAt(i) ^ mask);
      i--;
    }

    return new String(chars);
  }

  /**
   * Adds score to every Rule in v, and a zero or negative score leaves them unchanged. Any element
   * that is not a Rule throws ClassCastException.
   */
  protected void propagateDepth(Vector v, int score)
  {
    if (score <= 0)
    {
      return;
    }

    Enumeration e = v.elements();

    while (e.hasMoreElements())
    {
      Rule r = (Rule)e.nextElement();

      r.addScore(score);
    }
  }
}
