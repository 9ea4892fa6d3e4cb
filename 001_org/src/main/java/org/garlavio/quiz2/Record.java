/*
 * Splits a vector of text lines into header, body and footer parts and calls a subclass hook after
 * each part is built. The parts are divided at lines that begin with a marker string from
 * PageManager.decodeString, and each appended line is followed by a decoded separator. Subclasses
 * also decide through accepts which kinds they serve, and Table uses this to filter records.
 */
package org.garlavio.quiz2;

import java.util.Vector;

import org.garlavio.page.PageManager;

public abstract class Record {
    protected boolean complete;
    protected String header,body,footer,title;
    public String getHeader() {
        return header;
    }
    public String getBody() {
        return body;
    }
    public String getFooter() {
        return footer;
    }
    public String getTitle() {
        return title;
    }
    public boolean isComplete() {
        return complete;
    }
    /**
     * Consumes the caller's vector, because every line is removed as it is copied. With marker
     * lines m1 and m2, lines [h1, m1, b1, m2, f1] give header h1, body m1 b1 and footer m2 f1. The
     * first line always goes to the header, even if it starts with the marker. A later marker line
     * must exist, or elementAt on the emptied vector throws.
     */
    public Record(Vector lines,String name) {
        Vector v=lines;
        String t=name;
        header="";
        footer="";
        body="";
        title=t;
        do  {
            header=(new StringBuilder(String.valueOf(header))).append((String)v.firstElement()).append(StringDecoder.decode("")).toString();
            v.removeElementAt(0);
        }while(((String)v.elementAt(0)).indexOf(PageManager.decodeString(""))!=0);
        // The read hooks run inside this constructor, before any subclass field initializers, so
        // they can rely only on the parts already filled in.
        readHeader();
        // This is a do/while, so the marker line that ended the header always opens the body. The
        // body then runs until the vector empties or the next marker line appears.
        do  {
            body=(new StringBuilder(String.valueOf(body))).append((String)v.firstElement()).append(StringDecoder.decode("")).toString();
            v.removeElementAt(0);
        }while(!v.isEmpty()&&((String)v.elementAt(0)).indexOf(PageManager.decodeString(""))!=0);
        readBody();
        // Whatever remains becomes the footer, possibly nothing, so readFooter may see an empty
        // string.
        while(!v.isEmpty()) {
            footer=(new StringBuilder(String.valueOf(footer))).append((String)v.firstElement()).append(StringDecoder.decode("")).toString();
            v.removeElementAt(0);
        }
        readFooter();
    }
    /**
     * Uses the same reverse, alternating two-key XOR walk as the other decode methods in this
     * package, but with its own keys.
     */
    public static String decode(String s) {
        int lineIndex;
        int lineCount;
        int offset;
        int i=5<<4^(2<<2^3);
        char[] dcs=new char[lineIndex=s.length()];
        i=3<<3^1;
        lineCount=--lineIndex;
        int i1=4<<4^1<<1;
        int i2=i1;
        while(lineCount>=0) {
            offset=lineIndex;
            lineIndex--;
            dcs[offset]=(char)(s.charAt(offset)^i2);
            if(lineIndex<0) {
                break;
            }
            offset=lineIndex;
            lineIndex--;
            dcs[offset]=(char)(s.charAt(offset)^i);
            lineCount=lineIndex;
            i2=i1;
        }
        return new String(dcs);
    }
    /**
     * This is the main method
     * @param args Not used
     */
    public static void main(String[] args) {
    }
    protected abstract void readBody();
    protected abstract void readFooter();
    protected abstract void readHeader();
    protected abstract boolean accepts(int kind);
}
