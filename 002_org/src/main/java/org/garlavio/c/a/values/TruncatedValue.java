/*
 * An IntegerCastValue subtype whose constructor passes both arguments unchanged to
 * IntegerCastValue.
 */
package org.garlavio.c.a.values;

public class TruncatedValue extends IntegerCastValue {

    protected TruncatedValue (String vs, int st){
	super(vs, st);
    }
}
