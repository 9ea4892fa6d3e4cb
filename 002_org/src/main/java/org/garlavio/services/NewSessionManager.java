/*
 * Drives LauncherApplet from the command line. Its parameter table is filled from arguments, then
 * from entries returned by `collectEntries`, then from key/value lines of a resource whose
 * location is built from those parameters. Later sources overwrite earlier ones for the same key,
 * and `init` runs only once the table is complete. `getLocalHostAddress` is replaced by a
 * connection to a fixed host on port 80.
 */
package org.garlavio.services;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.quiz.Quiz;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.console.StringUtils;
import org.garlavio.core.config.Config;

public class NewSessionManager extends LauncherApplet {

  @Override
  protected String getLocalHostAddress() {
    // Connects to the fixed `testHost` rather than the document's host; each kind of failure
    // returns its own decoded fallback string.
    final int   testPort = 80;
    final String  testHost = EMPTY;

    try {
      Socket      testSocket = new Socket(testHost, testPort);

      return testSocket.getLocalAddress().getHostAddress();
    }
    catch (UnknownHostException unknownHost) {
      return ActivityRecorder.xorString("");
    }
    catch (IOException ie) {
      return Quiz.decode("");
    }
  }

  @Override
  public String getParameter(String name) {
      return (String)parameters.get(name);
  }

  /**
   * Hook run from the constructor that supplies extra entries from a `TopicSelectionFrame`;
   * subclasses override it, and `TopicSessionManager` skips the frame entirely.
   */
  protected Vector collectEntries(Hashtable parameters) {
    return (new TopicSelectionFrame(parameters)).
                    collectNames(50, 50);
  }

  public NewSessionManager(String[] args) {
    int length = args.length;
    int index = 0;

    while (index < length) {
      int     equalPos;

      if (-1 != (equalPos = args[index].indexOf(EMPTY)))
        parameters.put(args[index].substring(0, equalPos).trim(),
            args[index].substring(equalPos + EMPTY.length()).trim());
      ++index;
    }

    {
      // Read after the arguments are parsed, so an author name given on the command line is the
      // value used.
      Config.authorName = getParameter(ActivityRecorder.xorString(""));

      // Each returned string is split into a key and a value at the separator and written into the
      // table, overwriting an argument with the same key.
      Vector  collectedParams = collectEntries(parameters);
      int     paramCount = collectedParams.size();

      for (int index2 = 0; index2 < paramCount; ++index2) {
        String  paramString = (String)collectedParams.elementAt(index2);
        int     barPos = paramString.indexOf(EMPTY);

        parameters.put(paramString.substring(0, barPos).trim(),
            paramString.substring(barPos + EMPTY.length()).trim());
      }

      String    realPackageName = EMPTY;
      String      packageNameNew;
      String      packageNameFrag = EMPTY;
      // The first fragment of the resource location falls back to a decoded default, and prints a
      // notice, when its parameter is missing.
      packageNameFrag = (String)parameters.get(Quiz.decode(""));
      if (null == packageNameFrag) {
        System.out.println(ActivityRecorder.xorString(""));
        packageNameFrag = Quiz.decode("");
      }
      realPackageName += realPackageName + EMPTY + packageNameFrag;

      packageNameFrag = (String)parameters.get(ActivityRecorder.xorString(""));
      if (null == packageNameFrag) {
        System.out.println(Quiz.decode(""));
        packageNameFrag = ActivityRecorder.xorString("");
      }
      // The second fragment also has a printed default and is lowercased; the optional third
      // fragment is appended only when present.
      realPackageName = realPackageName + EMPTY + packageNameFrag.toLowerCase();

      packageNameFrag = (String)parameters.get(Quiz.decode(""));
      if (null != packageNameFrag)
        realPackageName = realPackageName + EMPTY
                    + packageNameFrag.toLowerCase();

      // The resource name comes from one parameter if set; otherwise it is built from another
      // parameter, lowercased, which must then be present or `toLowerCase` throws.
      packageNameFrag = (String)parameters.get(ActivityRecorder.xorString(""));
      if (null == packageNameFrag) {
        packageNameNew = ((String)parameters.get(Quiz.decode(""))).toLowerCase();
        packageNameFrag = (String)parameters.get(ActivityRecorder.xorString(""));
        if (null != packageNameFrag)
          packageNameNew += ((String)parameters.get(Quiz.decode(""))).toLowerCase();
      }
      else
        packageNameNew = packageNameFrag.toLowerCase();

      // Loads the resource as a vector of lines; every line is then matched against
      // `PAIR_PATTERN`.
      Vector  topicParams =
          StringUtils.readResourceLines(realPackageName, packageNameNew + ActivityRecorder.xorString(""), Quiz.decode(""));

      int     limit = topicParams.size();

      // each matching line gives a key (group 1) and its value (group 2)
      index = 0;
      while (index < limit) {
        String  key;
        String  paramString = (String)topicParams.elementAt(index);
        Matcher matcher;

        // Only non-empty lines that match the whole pattern are stored.
        if (!paramString.equals(EMPTY) &&
                                 (matcher = PAIR_PATTERN.matcher(paramString)).matches()) {
            // A key that passes the `startsWith` test is bound to the current value of another
            // parameter, which must be set because `Hashtable.put` rejects null.
            if ((key = matcher.group(1).trim()).startsWith(""))
                parameters.put(key, parameters.get(ActivityRecorder.xorString("")));
            else
                parameters.put(key, matcher.group(2).trim());
        }
        ++index;
      }
    }

    // Runs last, so `LauncherApplet.init` reads the fully merged table through the overridden
    // `getParameter`.
    super.init();
  }

  private static final String EMPTY = "";
  /**
   * Holds arguments, collected entries and resource pairs in that order of writing, so later
   * writes win.
   */
  private      Hashtable      parameters = new Hashtable(INITIAL_SIZE);
  private static final int    INITIAL_SIZE = 100;
  /**
   * Compiled once; `DOTALL` lets `.` also match line terminators inside a line read from the
   * resource.
   */
  private static final Pattern PAIR_PATTERN =
                          Pattern.compile(Quiz.decode(""),
                          Pattern.DOTALL);

    public static void main(String[] args) {
        new NewSessionManager(args);
    }
}
