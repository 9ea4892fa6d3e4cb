/*
 * Provides a character-masking decode routine and a factory that picks the statement subclass for
 * an exercise context's type.
 */
package org.garlavio.editor.statement;

import org.garlavio.cache.PageCache;
import org.garlavio.script.ExerciseContext;

public class StatementFactory {

    public static String decode(String text) {
        final int MASK1 = 3 ^ 5;
        final int MASK2 = (MASK1) << 4;
        final int PASS = 2 ^ (3 << 3);
        final int FLIP = (5 << 4) ^ (MASK1 << 1);
        int size = text.length();
        char[] source = new char[size];
        // The result has the input's length, and the last index always uses PASS; for four
        // characters, indexes 3 and 1 use PASS and indexes 2 and 0 use MASK2.
        int i = size - 1;
        // walks backwards from the last character, alternating the two masks
        while (i >= 0) {
            source[i] = (char) (text.charAt(i) ^ PASS);
            i--;
            if (i < 0) {
                break;
            }
            source[i] = (char) (text.charAt(i) ^ MASK2);
            i--;
        }
        String result = new String(source);

        return result;
    }

    public static Statement2 create(ExerciseContext shell, String text, int caretPos) {
        // Type names match case-insensitively, and ifelse and elsif share IfElseBlock. Any other
        // type prints a message and falls back to a plain Statement2. shell must be non-null
        // because its type is read first.
        String stmtName = shell.getType();
        if(stmtName.equalsIgnoreCase("ifelse") ||
           stmtName.equalsIgnoreCase("elsif")){
            return new IfElseBlock(shell, text, caretPos);
        }else if(stmtName.equalsIgnoreCase("dowhile")){
            return new DoWhileStatement(shell, text, caretPos);
        }else if(stmtName.equalsIgnoreCase("while")){
            return new WhileStatement(shell, text, caretPos);
        }
        System.out.println(PageCache.decode(""));
        return new Statement2(shell, text, caretPos);
    }

    public static void main(String[] args) {
    }
}
