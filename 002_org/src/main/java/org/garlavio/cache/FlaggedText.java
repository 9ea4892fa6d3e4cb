package org.garlavio.cache;

/** A text with a flag, plus the decoder for scrambled strings. */
public class FlaggedText{
        private String text;
        private boolean flag;

    public String getText(){return text;}
    public boolean isFlag(){return flag;}

    public static void main(String[]args)
    {
    }

    public static  String unscramble(String s)
    {
        char[] CArray;
        int CusSize;

        int dec_OddKey    = ((2 ^ 5) << 1) ^ ( (3 ^ 5 ) << 4);
        int dec_EvenKey   = ( (3 ^ 5 ) << 3 )  ^ 5;
        int dec_Base      = (5 << 4)  ^ ( 2 << 1);

        int sIndex        = CusSize = s.length();
        CArray            = new char[CusSize];

        // from the end, characters are xor-ed with the two keys in turn
        while(--sIndex >= 0)
            {
                CArray[sIndex] = (char) (s.charAt(sIndex) ^ dec_EvenKey );

            if(--sIndex >= 0)
                CArray[sIndex] = (char) (s.charAt(sIndex) ^ dec_OddKey  );
            }

        return new String(CArray);
    }




    public FlaggedText(boolean flag,String text) {

        this.flag=flag;
        this.text=text;

    }
}
