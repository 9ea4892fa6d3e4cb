/*
 * Forwards its phrase to the Directive constructor and adds no behavior of its own.
 */
package org.garlavio.expression;

import org.garlavio.parser.directive.Directive;

public class BranchBlockBase extends Directive{

	public static void main(String[] args) {
		
	}

	public BranchBlockBase(String phrase){
		super(phrase);
	}


}
