/*
 * Starts the ProblemApplet chain outside a browser: name=value command-line arguments fill a table
 * that the overridden `getParameter` reads, and `init` is then called directly.
 */
package org.garlavio.services;

import java.util.Hashtable;

public class NewSurveyor extends ProblemApplet {

  // Arguments of the form name=value become parameters; all others are ignored.
  public NewSurveyor(String[] args) {
    int length = args.length;

    for (int index = 0; index < length; ++index) {
      int     equalPos;

      // Splits at the first `=` and trims both parts; arguments without `=` are skipped, and a
      // repeated name overwrites the earlier value.
      if (-1 != (equalPos = args[index].indexOf(SEPARATOR)))
            parameters.put(args[index].substring(0, equalPos).trim(),
            args[index].substring(equalPos+SEPARATOR.length() ).trim());
    }

    // Called by hand since no applet container is present, after every argument is stored.
    super.init();
  }

  @Override
  public String getParameter(String name) {
      return (String)parameters.get(name);
  }

  private      Hashtable      parameters = new Hashtable(INITIAL_SIZE);
  private static final int    INITIAL_SIZE = 100;
  private static final String SEPARATOR =
          "=";

    public static void main(String[] args) {
        new NewSurveyor(args);
    }
}
