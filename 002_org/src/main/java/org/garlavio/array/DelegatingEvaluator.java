/*
 * Implements an ArrayNode that forwards work to a delegate Variable once that delegate is an
 * ArrayNode, and otherwise answers for itself. execute, findOrCreate and getDimensions each make
 * this instanceof check first. Without an array delegate, getDimensions returns the indices parsed
 * from the constructor's spec, findOrCreate builds a SubscriptError, and execute returns a
 * SourceLocation with code -5. The delegate starts out null, which instanceof treats as not an
 * array, so setDelegate decides when forwarding begins.
 */
package org.garlavio.array;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.bkt.PredictionResult;
import org.garlavio.c.a.session.Variable;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.model2.Text;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;

public class DelegatingEvaluator extends ArrayNode {
	
	private Vector elements;
	private boolean nested;
	
	// the node that requests are forwarded to, when it is an array
	Variable delegate;
		
	@Override
	public SourceLocation execute(Session session,
			                       NodeTree context, 
			                       String path, 
			                       int format, 
			                       int depth) {
		// Format 15 is handled here instead of being forwarded: a Text line naming the label and
		// depth is added only when both declared and used are set, and SourceLocation(5, depth) is
		// returned in either case.
		if (delegate instanceof ArrayNode) {
			switch (format) {
			case 15:
				if (declared && used) {
					clearUsed();
					Vector nds = context.currentLevel();
					String dpt = new String(StringDecoder.decode("")+depth + PredictionResult.decode(""));
					nds.addElement(new Text(this, format, StringDecoder.decode("")+
							label+PredictionResult.decode("")+dpt, depth));				
				} 
			    return new SourceLocation(5, depth);
			default:
				return ((ArrayNode)delegate).execute(session, context, path, format, depth);
			}
		}
		return new SourceLocation(-5, depth, new StringValueType(""));		
	}

	/**
     * Set the pointer to the specified target.
     * 
     * @param target
     */
    public void setDelegate(Variable target) {
    	delegate = target;
    }

	public boolean isNested() {
		return nested;
	}

	@Override
	public Variable findOrCreate(String name, Scope parentScope) {
		if (delegate instanceof ArrayNode) {
			Variable cm = ((ArrayNode) delegate).findOrCreate(name, parentScope);
			// When the delegate reports a SubscriptError, the same object is returned after its
			// location is rebuilt to begin with this node's label.
			if (cm instanceof SubscriptError) {
				// It must be castable...
				String loc = cm.getText();
				loc = label + loc.substring(loc.indexOf(""));
				SubscriptError se = (SubscriptError) cm;
				se.setLocation(loc);
				return se;
			}
			return cm;
		} else {
			// With no array delegate, the error's location is this label plus the joined parsed
			// subscripts, and it carries this node's current value.
			SubscriptError var = new SubscriptError(label, name);
			Vector names = parseValues(name, parentScope);	
			String loc = label + joinNames(names);
			var.setLocation(loc);
			var.setValue(current);
			return var;
		}
	}

	public static void main( String[] args ) {

	}
	
	@Override
	public String getTypeName() {
	    return StringDecoder.decode("");
	  }
	
	/**
	 * Returns a reference to the dimensionality of the
	 * array. A Vector that consists of one Integer is a
	 * single dimension. Otherwise, it is a two dimensional array.
	 * 
	 * @return the dimensionality of the array.
	 */
	@Override
	public Vector getDimensions() {
		if (delegate instanceof ArrayNode) {
			return ((ArrayNode)delegate).getDimensions();
		}
		return elements;
	}
	
	@Override
	protected String formatDecl(String s1, String s2, String s3, String s4) {
		return DialogFactory.getDefaultDialog().formatTag(s1, s2, s3, s4);
	}
	
	public DelegatingEvaluator (int capacity, String owner, String spec, 
			Scope parentScope, boolean neu) {
		super(capacity, owner);
		nested = neu;
		// The spec string fixes the dimensions reported until an array delegate is set.
		elements = parseIndices(spec, null);
		delegate = null;
	}
	
}
