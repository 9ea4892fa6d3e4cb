/*
 * Base type for index pickers that keep an options Vector, its size at construction and the
 * current index; next here always returns NONE. createNamed chooses a subclass by strategy name,
 * and create applies it with the static defaultStrategy.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.demo.XorTransform;

public class Selector {
    
    protected Vector options;
    protected int size;
    protected int current;
    
    public static final int NONE = -1;
    
    public Selector(Vector options) {
        this.options = options;
        this.size = this.options.size();
        this.current = 0;
    }
    
    public int next() {
        return NONE;
    }
    
    public static String defaultStrategy = "";
    
    public static Selector create(Vector options) {
        return createNamed(options, defaultStrategy);
    }    
    public static Selector createNamed(Vector options, String strategy) {
        // A short list overrides the name: with maxRepeat 2, any list of up to two options gets a
        // RoundRobinScheduler.
        if (strategy.equalsIgnoreCase("Sequential") ||
                options.size() <= SelectorBase.maxRepeat) {
            return new RoundRobinScheduler(options);
        }
        if (strategy.equalsIgnoreCase(XorTransform.xorChars(""))) {
            return new ShuffleSelector(options);
        }
        // Unknown names also fall back to RoundRobinScheduler.
        return new RoundRobinScheduler(options);
    }
}
