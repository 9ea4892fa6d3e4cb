package org.garlavio.outline2;

public class FlagValue
{
    private String name;
    private boolean enabled;

    public String getName() { return name; }
    public boolean isEnabled() { return enabled; }

    public static void main(String[] args) { }

    public FlagValue(boolean isEnabled, String nameText)
    {
        enabled = isEnabled;
        name    = nameText;
    }

    /**
     * Decodes a string by XOR-ing its characters with two alternating keys,
     * walking from the last character to the first
     *
     * @param input string to decode
     * @return output string
     */
    public static String swapXor(String input)
    {
        int     unusedKey = 1 << 3 ^ 5;
        int     length = input.length();
        char[]  result = new char[length];
        int     oddKey = (3 ^ 5) << 4 ^ 3 << 1;
        int     evenKey = 2 << 3;

        for (int i = length - 1; i >= 0; )
        {
            result[i] = (char) (input.charAt(i) ^ evenKey);
            i--;
            if (i < 0)
                break;
            result[i] = (char) (input.charAt(i) ^ oddKey);
            i--;
        }
        return new String(result);
    }
}
