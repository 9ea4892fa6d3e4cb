package org.garlavio.template;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model2.Text;
import org.garlavio.settings.TutorSettings;
import org.garlavio.parser.RecordSet;
import org.garlavio.relay.db.RecordIndex;

public class PlaceholderEditor {
    public static final String PLACEHOLDER = "?????";
    public static final String END_MARKER = "";
    public static final String START_MARKER = "";
    private Vector matches;  // vector of matches
    private Vector source;   // objects read from the source (e.g. Vector of Text objects)
    private Vector lines;    // objects to be displayed (e.g. Vector of Text objects)

    public PlaceholderEditor() {
    }


    /**
     * Gets the collection of objects that represent the current display.
     *
     * @return a Vector of Objects ready for display.
     */
    public Vector getItems() {
        return lines;
    }


    /**
     * Fill currently selected match with specified
     * solution. Marks currently selected match as filled.
     * Selects next match that is not filled and returns true
     * if one is found.
     *
     * @return true if more matches can be made, false otherwise.
     */
    public boolean fill(String solution) {
        replaceAtPlaceholder(StringDecoder.decode(""), StringDecoder.decode(""), true);

        // Replace the currently selected match with
        // specified solution.
        replaceAtPlaceholder("", solution, false);

        getActiveMatch().deactivate();


        // If there are other matches, select next one and put
        // placeholder in its place for display.
        if (hasMatches()) {
            replaceAtPlaceholder(StringDecoder.decode(""), StringDecoder.decode(""), true);
            replaceAtPlaceholder(StringDecoder.decode(""), StringDecoder.decode(""), false);
            return true;
        } else {
            // No active matches remain.
            return false;
        }
    }


    /**
     * Returns the next available match.
     * Returns null if no matches are available.
     */
    public Match getActiveMatch() {
        int count = matches.size();
        for (int i = 0; i < count; i++) {
            Match match = (Match) matches.elementAt(i);
            if (match.isActive()) {
                return match;
            }
        }
        return null;
    }

    public boolean hasMatches() {
        int count = matches.size();
        for (int i = 0; i < count; i++) {
            Match match = (Match) matches.elementAt(i);
            if (match.isActive()) {
                return true;
            }
        }
        return false;
    }


    /**
     * Collects matches between specified markers for the vector
     * of objects that we'll be moving throughout. Then, prepares
     * visible set of objects to show the first match (nearest to top).
     *
     * @param objects source objects that contain the self-explanation
     *                markers.
     */
    public void load(Vector objects) {
        this.source = objects;
        this.matches = new Vector(3, 2);

        // First we collect instances of the marker.
        int itemCount = source.size();
        String token = StringDecoder.decode("");
        String closeToken = StringDecoder.decode("");
        for (int i = 0; i < itemCount; i++) {
            Text item = (Text) source.elementAt(i);

            // Store markups on the line.
            String line = item.getValue().toLowerCase();
            int start = line.indexOf(token);
            while (start != -1
                    && line.length() > start + closeToken.length()
                    && (line.charAt(start + token.length()) == '>' || line.charAt(start + closeToken.length()) == ' ')
                    ) {
                int markupEnd = line.indexOf(END_MARKER, start + token.length());

                if (-1 == markupEnd) {
                    // If the markup does not have a closing tag,
                    // something is wrong with it. Ignore.
                    break;
                }
                String attributes = null;
                if (line.charAt(start + closeToken.length()) == ' ') {
                    // if the tag has attributes, extract them.
                    attributes = line.substring(start + token.length(), markupEnd).trim();
                }
                // Find the position of the next tag start to extract the value
                // between tag end and next tag.
                int newTagStart = line.indexOf(closeToken, markupEnd + 1);
                if (-1 == newTagStart) {
                    // If complimentary tag is not found,
                    // the markup is invalid and we ignore it.
                    break;
                }
                // Figure out the value between the closing tag and the next start tag.
                String solution = item.getValue().substring(markupEnd + 1, newTagStart).trim();

                // Put the item position (line), attributes, start and solution.
                matches.addElement(new Match(i, start, attributes, solution));

                start = line.indexOf(token, newTagStart + closeToken.length());
            } // end while loop looking for tags in a single line

        } // go through document linearly to collect all items.

        // Limit the number of matches based on self explanation
        // level.
        int matchCount = this.matches.size();
        int trimAmount = TutorSettings.selfExplnValue;
        if (trimAmount < matchCount) {
            for (int i = 0; i < matchCount - trimAmount; i++) {
                Match match = (Match) this.matches.elementAt(i);
                match.deactivate();
            }
        }

        // Create objects to be displayed and replace the pattern of each
        // active match with the placeholder in its line.
        this.lines = (Vector) source.clone();
        for (int i = 0; i < matchCount; i++) {
            Match match = (Match) matches.elementAt(i);
            if (match.isActive()) {
                int lineNo = match.getIndex();
                int end = match.getEnd();
                String pattern = match.getPattern();
                Text item = (Text) ((Text) lines.elementAt(lineNo)).clone();
                String value = item.getValue();

                String beep = value;
                int valueStart = value.indexOf(pattern, end);

                // Perhaps a placeholder was already used.
                int existingPlaceholderStart = value.lastIndexOf(this.PLACEHOLDER);
                if (existingPlaceholderStart != -1) {
                    int existingPlaceholderEnd = value.indexOf(token,
                                                               existingPlaceholderStart + this.PLACEHOLDER.length());
                    valueStart = value.indexOf(pattern, existingPlaceholderEnd);
                }
                item.setValue(beep.substring(0, valueStart) + this.PLACEHOLDER
                              + beep.substring(valueStart + pattern.length()));

                lines.setElementAt(item, lineNo);
            }
        }
        // Show start
        replaceAtPlaceholder(closeToken, token, true);
        replaceAtPlaceholder(closeToken, token, false);
    }


    /**
     * In the line of the first active match, replaces the pattern nearest
     * to the placeholder, searching before it (top) or after it.
     */
    private void replaceAtPlaceholder(String pattern, String replacement, boolean top) {
        int matchCount = matches.size();

        for (int j = 0; j < matchCount; j++) {
            Match match = (Match) matches.elementAt(j);
            if (match.isActive()) {
                int lineNo = match.getIndex();
                Text item = (Text) lines.elementAt(lineNo);
                String value = item.getValue();
                int patternPos = 0;
                int start = value.indexOf(PLACEHOLDER);

                if (top) {
                    patternPos = value.substring(0, start).toLowerCase().
                                 lastIndexOf(pattern.toLowerCase());
                } else {
                    patternPos = value.substring(start).toLowerCase().
                                 indexOf(pattern.toLowerCase());
                    patternPos += start;
                }

                item.setValue(value.substring(0, patternPos) + replacement +
                              value.substring(patternPos + pattern.length()));
                return;
            }
        }
    }


    public static String unscramble(final String s) {
        int k1 = (2 ^ 5) << 3 ^ 4;
        int k2 = (3 ^ 5) << 4 ^ (2 << 2 ^ 3);
        int i = s.length() - 1;
        int k3 = (2 << 3) ^ 3;
        char ac[] = new char[s.length()];
        // Decodes from the last character backwards, alternating two keys.
        while (i >= 0) {
            ac[i] = (char) (s.charAt(i) ^ k3);
            i--;
            if (i < 0) {
                break;
            }
            ac[i] = (char) (s.charAt(i) ^ k2);
            i--;
        }
        return new String(ac);
    }

    public static void main(String[] args) {
    }
}
