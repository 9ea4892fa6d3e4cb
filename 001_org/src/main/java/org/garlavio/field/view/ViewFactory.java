/*
 * Chooses which report view to build from a key and supplies the default title step that
 * subclasses override. create lowercases the key and maps it to a ScoreSheet or to a FieldReport
 * at level 2 or 9. The base prependTitle returns the lines it is given.
 */
package org.garlavio.field.view;

import java.awt.event.ActionListener;
import java.util.Vector;

import org.garlavio.net.client.DataTransport;
import org.garlavio.quiz.SessionPanel;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.error.CodecException;
import org.garlavio.input.view.Token;

// begin ViewFactory class extends SessionPanel

public class ViewFactory extends SessionPanel {
    private static final String VIEW_KEY = "felderviz";
    private static final String FULL_KEY = "felderfull";
    private static final String DEFAULT_KEY = "";

    public ViewFactory(ActionListener listener,
                       QuizModel issuer,
                       DataTransport source,
                       String contentID,
                       int level) {
      super (listener, issuer, source, contentID, level);

    }

    public static ViewFactory create(ActionListener listener,
                           DataTransport source,
                           String key) {
      // Lowercasing makes the match case-insensitive, and a null key throws NullPointerException
      // here. An unknown key falls back to ScoreSheet, the same as the empty key.
      key = key.toLowerCase();
      if (key.equals(DEFAULT_KEY)) {
        return new ScoreSheet(listener, source);
      }
      else if (key.equals(VIEW_KEY)) {
        return new FieldReport(listener, source,
          Token.decode(""), 2);
      }
      else if (key.equals(FULL_KEY)) {
        return new FieldReport(listener, source,
          CodecException.decode(""), 9);
      }
      else {
        return new ScoreSheet(listener, source);
      }
    }

    /**
     * FieldReport overrides this to replace the lines with its own summary lines.
     */
    @Override
    protected Vector prependTitle(Vector lines) {
      new Vector(2, 1);
      return lines;
    }

} // end ViewFactory class
