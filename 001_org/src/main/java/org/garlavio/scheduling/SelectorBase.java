/*
 * Base for SequentialSelector and RandomSelector, which share the options, the size, the current
 * index and a count of how many times that index has been returned in a row. create picks a
 * subclass from the static strategyName and falls back to sequential.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.input.view.Token;

public class SelectorBase {
  
    protected Vector options;
    protected int size;
    protected int current;
    protected int count;
    /**
     * Static, so a change affects every selector and Selector.createNamed.
     */
    public static int maxRepeat = 2;
    public static final int NONE = -1;
    
    public SelectorBase(Vector options) {
        this.options = options;
        this.size = this.options.size();
        this.current = 0;
        this.count = 0;
    }
    
    public int next() {
        return NONE;
    }
    
    public static String strategyName = "Sequential";
    
    public static SelectorBase create(Vector options) {
        if (strategyName.equalsIgnoreCase("Sequential")) {
            return new SequentialSelector(options);
        }
        if (strategyName.equalsIgnoreCase(Token.decode(""))) {
            return new RandomSelector(options);
        }
        return new SequentialSelector(options);    
    }
}
