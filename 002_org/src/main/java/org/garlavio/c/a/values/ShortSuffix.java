/*
 * Integer-cast value whose formatMinimal cuts the inherited bit string down to a slice chosen by
 * the size of the parsed text.
 */
package org.garlavio.c.a.values;

public class ShortSuffix extends IntegerCastValue {

    @Override
    public String formatMinimal(boolean flag) {
        int newData = Integer.parseInt(text);
        String s;
        if (newData < 256) {
            s = super.toBits().substring(27, 35);
        } else {
            if (newData < 65536) {
                s = super.toBits().substring(18, 35);
            } else if (newData < 16777216) {
                s = super.toBits().substring(9, 35);
            } else {
                s = super.toBits();
            }
        }
        return s;
    }

    protected ShortSuffix(String s, int i) {
        super(s, i);
    }
}
