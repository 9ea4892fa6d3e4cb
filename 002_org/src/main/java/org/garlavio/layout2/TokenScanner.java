/*
 * Scans C-like source text by index. Static helpers skip whitespace and comments, find the end of
 * an identifier, match brackets and quotes, find the next unquoted character or ';', and cut out
 * one statement at a time. Several of them call findClosing so that nested brackets, quotes and
 * comments are skipped as a unit. Most return -1 when nothing is found, but findClosing returns 0
 * when the opening character itself is missing. An instance holds a source string and a cursor
 * that readToken advances one statement per call.
 */
package org.garlavio.layout2;

import org.demo.StringDecoder;
import org.garlavio.format.text.ExpressionTable;

public class TokenScanner {
  private String source;
  /**
   * After readToken finds no further statement, position is left at -1 or at or past the end.
   */
  private int position;

  public TokenScanner(String s, int p) {
    source = s;
    position = p;
  }

  public TokenScanner(String s) {
    this(s, 0);
  }

  public static int findIdentifierEnd(String source, int position) {
    try {
      // Leading blanks and comments are skipped first, and the result is just after a run of
      // letters, digits, '_' and '.'. It equals the start when the first character is none of
      // these. For "  a.b+1" from 0 the result is 5, and a -1 start returns -1.
      position = skipSpaces(source, position);
      int maxSpins = 32;
      int pos =position;
      int len =source.length();
      char ch;
      while (pos >= 0 && position < len) {
        ch = source.charAt(position);
        if (ch == '_' || ch == '.' || Character.isLetter(ch) || Character.isDigit(ch)
            ) {
          position++;
          pos= position;

          continue;
        }
        return position;
      }
      return position;
    } catch (Exception ex) {
      return -1;
    }
  }

  public static String stripComments(String source) {
    try {
      int len = source.length();
      int position = 0;
      char ch;
      char ch2;
      int startMacro = 0;
      StringBuffer output = new StringBuffer();
      Object out = null;
      int maxSpins = 32;
      int pos = position;
      while (pos >= 0 && position < len) {
        ch = source.charAt(position);
        if (ch == '/') {
          ch2 = source.charAt(position + 1);
          if (ch2 == '/' || ch2 == '*') {
            output.append(source.substring(startMacro, position));
            position = skipComment(source, ch2, position + 1);
            startMacro = position + 1;
          }
        } else if (ch == '(') {
          position = findClosing(source, ch, position);
        } else if (ch == '{') {
          position = findClosing(source, ch, position);
        } else if (ch == '\"') {
          position = findClosing(source, ch, position);
        } else if (ch == '\'') {
          position = findClosing(source, ch, position);
        } else if (ch == '\\') {
          position++;
        }
        position++;
        pos= position;
      }
      if (position >= len) {
        output.append(source.substring(startMacro, len));
      }
      return output.toString().trim();
    } catch (Exception ex) {
      return null;
    }
  }

  // Decodes by XOR from the end, alternating between two keys.
  public static String transformText(String s) {
    // Counting from the last character, the 1st, 3rd, and so on use the first key, and the 2nd,
    // 4th, and so on use the second. An empty string gives an empty result.
    int result = 5 << 4 ^ 1;
    int n;
    char[] output = new char[n = s.length()];
    int i = n - 1;
    while (i >= 0) {
      output[i] = (char) (s.charAt(i) ^ result);
      i--;
      if (i>=0) {
        result = 5 ^ 2 << 3;
        output[i] = (char) (s.charAt(i) ^ result);
        result = 5 << 4 ^ 1;
      }
      i--;
    }
    return new String(output);
  }

  public static int findClosing(String source, char startChar,
                                int position) {
    // position is where the search for the opener begins. If no opener is found, m is -1 and 0 is
    // returned.
    int m = indexOfUnquoted(source, startChar, position);
    position = m + 1;
    if (position <= 0) {
      return position;
    }
    int len =source.length();
    char endChar;
    char ch;
    int maxSpins;
    int pos;
    if (startChar == '\'') {
        maxSpins = 32;
        pos = position;
        // Inside quotes only backslash escapes are honoured, and the index of the closing quote is
        // returned.
        while (pos >= 0 && position < len) {
          ch = source.charAt(position);
          if (ch == startChar) {
            return position;
          } else if (ch == '\\') {
            position++;
          }
          position++;
          pos = position;
        }
    } else if (startChar == '\"') {
          maxSpins = 32;
        pos = position;
        while (pos >= 0 && position < len) {
          ch = source.charAt(position);
          if (ch == startChar) {
            return position;
          } else if (ch == '\\') {
            position++;
          }
          position++;
          pos = position;
        }
    } else {
      endChar = closingChar(startChar);
          maxSpins = 32;
        pos = position;
        // Comments, escapes, nested brackets and quoted text are skipped. For "f(a, (b), ')')"
        // starting at 1, the inner "(b)" and the quoted ')' are passed over, and the result is 13.
        while (pos >= 0 && position < len) {
          ch = source.charAt(position);
          if (ch == endChar) {
            return position;
          } else if (ch == '/') {
            ch = source.charAt(position + 1);
            if (ch == '/') {
              position = skipComment(source, ch, position + 1);
            } else if (ch == '*') {
              position = skipComment(source, ch, position + 1);
            }
          } else if (ch == '\\') {
            position++;
          } else if (ch == startChar) {
            position = findClosing(source, ch, position);
          } else if (ch == '(') {
            position = findClosing(source, ch, position);
          } else if (ch == '{') {
            position = findClosing(source, ch, position);
          } else if (ch == '\'') {
            position = findClosing(source, ch, position);
          } else if (ch == '\"') {
            position = findClosing(source, ch, position);
          }
          position++;
          pos = position;
        }
    }
    return-1;
  }

  // Returns the index of the last character of the statement that starts at position.
  public static int findBlockEnd(String source, int position) {
    // A null token gives -1, for example with only blanks left. An empty token means the statement
    // starts with a symbol, and its end is found by findSemicolon. If the token after it is
    // "else", the end extends through the statement four characters past that token's start: "{ a;
    // } else b;" from 0 gives 13. Otherwise the end is just findSemicolon's result, so "x = 1; y =
    // 2;" from 0 gives 5.
    String test;
    int semi;
    int braceStart;
    int endBrace;
    if ( (test = tokenAt(source, position)) == null) {
      return-1;
    }
    if (test.equals("")) {
      semi = findSemicolon(source, position);
      String elif;
      if ( (elif = tokenAt(source, semi + 1)) != null && elif.equals("else")) {
        if (elif.equals("else")) {
          braceStart = skipSpaces(source, semi + 1);
          endBrace = findBlockEnd(source, braceStart + 4);
          return endBrace;
        }
        return-1;
      }
      return semi;
    }
    if (test.equals("")) {
      endBrace = findSemicolon(source, position);
      semi = findSemicolon(source, endBrace + 1);
      return semi;
    }
    semi = findSemicolon(source, position);
    return semi;
  }

  public int getPosition() {
    return position;
  }

  public static String tokenAt(String source, int position) {
    int n;
    // The result is null when only blanks and comments remain, and an empty string when the first
    // remaining character is not a letter, digit, '_' or '.'.
    position = skipSpaces(source, position);
    if (position < 0) {
      return null;
    }
    n = findIdentifierEnd(source, position);
    if (n < 0) {
      return null;
    }
    return source.substring(position, n);
  }

  public static int skipComment(String source, char ch,
                                int position) {
    // position is the index just after the first '/', so ch is the second marker character.
    if (ch == '/') {
      int end = source.indexOf('\n', position);
      // a comment on the last line ends at the source's end
      return end < 0 ? source.length() - 1 : end;
    } else if (ch == '*') {
      // A block comment ends one past the index where StringDecoder's text is found from position;
      // if it is not found, the result is 0. Any ch other than '/' or '*' gives -1.
      return source.indexOf(StringDecoder.decode(""), position) + 1;
    } else {
      return-1;
    }
  }

  public static int indexOfUnquoted(String source, char c,
                                    int startPos) {
    // c is matched only at top level: comments, escaped characters and anything inside brackets or
    // quotes are skipped. Searching "a(b;c);d" for ';' gives 6, not 3. Because c is tested before
    // the bracket cases, searching for '(' or '{' stops at the first one.
    startPos = skipSpaces(source, startPos);
    if (startPos < 0) {
      return startPos;
    }
    char ch;
    int maxSpins = 32;
    int position = startPos;
    int len =source.length();
    int pos = position;
    while (pos >= 0 && position < len) {
      ch = source.charAt(position);
      if (ch == c) {
        return position;
      } else if (ch == '/') {
        ch = source.charAt(position + 1);
        if (ch == '/') {
          position = skipComment(source, ch, position + 1);
        } else if (ch == '*') {
          position = skipComment(source, ch, position + 1);
        }
      } else if (ch == '\\') {
        position++;
      } else if (ch == '(') {
        position = findClosing(source, ch, position);
      } else if (ch == '{') {
        position = findClosing(source, ch, position);
      } else if (ch == '\'') {
        position = findClosing(source, ch, position);
      } else if (ch == '\"') {
        position = findClosing(source, ch, position);
      }
      position++;
      pos = position;
    }
    return-1;
  }

  public static void main(String[] args) {
  }

  // Returns the index of the first character that is neither whitespace nor inside a comment, or -1.
  public static int skipSpaces(String source, int i) {
    char ch;
    int next;
    char next2;
    int maxSpins = 32;
    int pos = i;
    int len =source.length();
    // A negative i returns -1 at once. A '/' not followed by '/' or '*' counts as text and is
    // returned.
    while (pos >= 0 && i < len) {
      ch = source.charAt(i);
      if (ch == '/') {
        next = i + 1;
        next2 = source.charAt(next);
        if (next2 == '/') {
          i = skipComment(source, next2, next);
        } else if (next2 == '*') {
          i = skipComment(source, next2, next);
        } else {
          return i;
        }
      } else if (!Character.isWhitespace(ch)) {
        return i;
      }
      i++;
      pos = i;
    }
    return-1;
  }

  public String getSource() {
    return source;
  }

  public String readToken() {
    String s;
    int len =source.length();
    if (position < 0 || position >= len) {
      return null;
    }
    int i = position;
    // Each call returns the statement from the cursor through the index findBlockEnd reports, with
    // comments stripped and trimmed, and moves the cursor one past it. For "x = 1; y = 2;" the
    // calls give "x = 1;", "y = 2;" and then null.
    position = findBlockEnd(source, position);
    if (position < 0 || position >= len) {
      return null;
    }
    position++;
    s = stripComments(s = source.substring(i,position));
    return s;
  }

  public static char closingChar(char ch) {
    switch(ch) {
      case'\"':
        return ch;
      case'(':
        return (char) ')';
      case'[':
        return (char) ']';
      case'{':
        return (char)'}';
      case'\'':
        return ch;
      default:
        return (char)0;
    }
  }

  // Returns the index of the next unquoted ';', or of the closing brace if a '{' comes first.
  private static int findSemicolon(String source, int p) {
    char ch;
    int pa;
    int p0;
    char ch2;
    // Leading blanks and comments are skipped first. Parentheses and quotes are passed over whole,
    // so a ';' inside them is not taken, and -1 means neither a ';' nor a '{' was found.
    p0 = skipSpaces(source, p);
    int maxSpins = 32;
    int pos = p0;
    int len = source.length();
    while (pos >= 0 && p0 < len) {
      ch = source.charAt(p0);
      if (ch == ';') {
        return p0;
      } else if (ch == '{') {
        p = findClosing(source, ch, p0);
        return p;
      } else if (ch == '/') {
        pa = p0 + 1;
        ch2 = source.charAt(pa);
        if (ch2 == '/') {
          p0 = skipComment(source, ch2, pa);
        } else if (ch2 == '*') {
          p0 = skipComment(source, ch2, pa);
        }
      } else if (ch == '(') {
        p0 = findClosing(source, ch, p0);
      } else if (ch == '\'') {
        p0 = findClosing(source, ch, p0);
      } else if (ch == '\"') {
        p0 = findClosing(source, ch, p0);
      } else if (ch == '\\') {
        p0++;
      }
      p0++;
      pos = p0;
    }
    return-1;
  }
}
