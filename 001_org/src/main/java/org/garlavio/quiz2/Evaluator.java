/*
 * Defines an abstract evaluator that holds a Table, a Converter and a StringDecoder for
 * subclasses. It walks one table row at a time and hands each referenced Record to the subclass's
 * evaluate, along with shared input, output and message vectors.
 */
package org.garlavio.quiz2;

import java.util.Vector;

public abstract class Evaluator {
    protected Table table;
    protected Converter converter;
    protected StringDecoder decoder;
    public abstract boolean evaluate(Record record,Vector input,Vector output,Vector messages);
    public abstract void prepare(Vector data);
    public abstract void initialize(Vector data);
    /**
     * This is the main method
     * @param args Not used
     */
    public static void main(String[] args) {
    }
    /**
     * Looks up the row's index map, and a null map means nothing is evaluated. Each non-negative
     * entry is an item index and negatives are skipped. The boolean result of evaluate is dropped,
     * so row {2,-1,0} evaluates items 2 and then 0.
     */
    public void processRow(Vector input,Vector output,Vector messages,int row) {
        int[] intArr=null;
        if((intArr=table.getIndexMap(row))==null) {
            return;
        }
        int p,m,f;
        int h=f=m=p=0;
        while(h<intArr.length) {
            if(intArr[h]>=0) {
                evaluate(table.getItem(intArr[h]),input,output,messages);
            }
            f=++h;
            m=f;
            p=m;
        }
    }
}
