/*
 * Holds a Record, a text and a boolean flag. Only the flag has a setter, so record and text are
 * set by package or subclass code.
 */
package org.garlavio.parser;

public class Segment {

    protected Record record;
    protected String text;
    protected boolean flag;

    public Segment() {}
    
    public String getText() {
        return text;
    }

    public void setFlag(boolean b) {
        flag = b;
    }
    
    public boolean isFlag() {
        return flag;
    }
    
    public Record getRecord() {
        return record;
    }
}
