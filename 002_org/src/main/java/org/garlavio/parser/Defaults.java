/*
 * Holds no state or behavior; it has only a public no-argument constructor.
 */
package org.garlavio.parser;

public class Defaults {

    public Defaults() {
    }//constructor
}
