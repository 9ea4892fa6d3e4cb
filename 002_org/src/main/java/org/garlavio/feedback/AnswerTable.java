/*
 * Maps answers to feedback text, with a default entry for unknown answers. A key may map to a
 * String or to a Vector of messages. resolve counts repeated calls with the same answer and walks
 * through the Vector, staying on its last element, while nextAnswer steps forward without a new
 * answer. Each returned message has placeholders for the PREFIX keys filled with those keys'
 * stored values.
 */
package org.garlavio.feedback;

import org.demo.StringDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;


public class AnswerTable extends Hashtable {

    public static final String STUDENT_ANSWER_KEY = "$studentAnswer";
    protected String currentKey = "";
    public static final String PREFIX = "$";
    private boolean atLastAnswer;
    public static final String ANSWER_KEY = "$answer";
    protected int attemptIndex = 0;

    public static void main(String arg[]) {
    }

    public boolean isLastAnswer() {
        return atLastAnswer;
    }

    // Replaces every key that starts with the prefix by its stored value.
    private String substituteVariables(String value) {
        // Replacements follow the Hashtable's key enumeration order; every PREFIX key must map to
        // a String or the cast fails.
        for (Enumeration e = keys(); e.hasMoreElements();) {
            String key = (String) e.nextElement();
            if (!key.startsWith(PREFIX)) {
                continue;
            }
            String result = (String) get(key);
            value = value.replace(StringDecoder.decode("") + key, result);
        }
        return value;
    }
    protected static final String DEFAULT_KEY = "default";

    /**
     * Seeds DEFAULT_KEY so resolve's fallback finds a String.
     */
    public AnswerTable(int size) {
        super(size);
        atLastAnswer = false;
        put(DEFAULT_KEY, StringDecoder.decode(""));
    }

    public void replaceValue(String oldValue, String newValue) {
        if (containsKey(oldValue)) {
            remove(oldValue);
        }
        put(oldValue, newValue);
    }

    /**
     * With a three-message Vector, calls with the same answer return messages 0, 1, 2 and then
     * message 2 again; the flag is true after the first two calls and false afterwards. A
     * different answer resets the count.
     */
    public String resolve(String answer) {
        String result;
        if (currentKey != null && currentKey.equals(answer)) {
            attemptIndex++;
        } else {
            attemptIndex = 0;
            currentKey = answer;
            atLastAnswer = false;
        }
        Object mapping = get(answer);
        // Unknown answers fall back to the default text, with placeholders filled.
        if (mapping == null) {
            result = (String) get(DEFAULT_KEY);
            result = substituteVariables(result);
            atLastAnswer = false;
        } else if (mapping instanceof Vector) {
            System.out.println(StringDecoder.decode("") + attemptIndex + StringDecoder.decode("") + ((Vector) mapping).size() + StringDecoder.decode("") + answer);
            if (attemptIndex < ((Vector) mapping).size()) {
                result = (String) ((Vector) mapping).elementAt(attemptIndex);
                result = substituteVariables(result);
            } else {
                result = (String) ((Vector) mapping).lastElement();
                result = substituteVariables(result);
            }
            // True while at least one more message follows the current one.
            if (attemptIndex < ((Vector) mapping).size() - 1) {
                atLastAnswer = true;
            } else {
                atLastAnswer = false;
            }
        } else {
            result = (String) mapping;
            result = substituteVariables(result);
            atLastAnswer = false;
        }
        return result;
    }

    /**
     * resolve must last have run on a key mapped to a Vector, or the cast or size call fails; this
     * advances one message without changing currentKey.
     */
    public String nextAnswer() {
        attemptIndex++;
        String result;
        Vector mapping = (Vector) get(currentKey);
        if (attemptIndex < mapping.size()) {
            result = (String) mapping.elementAt(attemptIndex);
            result = substituteVariables(result);
        } else {
            result = (String) mapping.lastElement();
            result = substituteVariables(result);
        }
        if (attemptIndex < mapping.size() - 1) {
            atLastAnswer = true;
        } else {
            atLastAnswer = false;
        }
        return result;
    }
}
