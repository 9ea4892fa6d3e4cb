/*
 * An Operator whose isLiteral always returns true, so every instance counts as a literal; clone
 * returns the inherited copy cast back to TextValue2.
 */
package org.garlavio.c.a.values;

public class TextValue2 extends Operator implements Cloneable{

    public TextValue2(String s){
	super(s);
    }
    
    @Override
    public boolean isLiteral (){
	return true;
    }
	
	public static void main(String[] args) {
	}

    @Override
    public Object clone (){                                                                                                                                            
	return (TextValue2) super.clone();
    }

	
}
