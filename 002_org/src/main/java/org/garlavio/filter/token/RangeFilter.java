/*
 * Selects elements whose scope id lies inside an inclusive pair of bounds chosen from the rule
 * name in Metadata.defaultName. Each call to selectFiltered first recomputes the bounds and then
 * walks the list as the base class does, but it tests getScopeId instead of getIndex2. An accepted
 * compound contributes its Text leaves, and a rejected compound is searched recursively. The
 * bounds are static, so every RangeFilter instance shares them.
 */
package org.garlavio.filter.token;

import java.util.Vector;

import org.garlavio.gui.panels.Constants;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Element;
import org.garlavio.c.a.c.a.a.input.dialog.Evaluator;
import org.garlavio.search.Sequence;
import org.garlavio.settings.Metadata;

public class RangeFilter extends TokenFilter implements Constants {
	
	/**
	 * Static, so these bounds are shared by all instances and are overwritten by configureRange at
	 * the start of every selectFiltered call.
	 */
	private static int upperBound;					
	private static int lowerBound;					
	
	
@Override
protected boolean accepts(int indexRef)
{
	// The test is inclusive at both ends: with the Selection bounds 1000 and 1100, scope ids 1000
	// and 1100 pass and 1101 fails.
	return lowerBound <= indexRef && indexRef <= upperBound ? true : false;
}
												
public static void main(String[] args)
{
}

@Override
protected void selectFiltered(Vector<?> elementList, Vector<Element> filtered)
{
	// Runs on every call, including the recursive calls made for rejected compounds, so the bounds
	// are rebuilt at each level of the walk.
	configureRange();
	
	int elementCount = elementList.size();
	for (int i = 0 ; i < elementCount ; i++)
	{				 
		// Each entry must be an Element, or the cast throws ClassCastException.
		Element an_Element = (Element) elementList.elementAt(i);
		
		// if the test passes, accept the element, flattening any
		// enclosed elements into the result.
		if (accepts(an_Element.getScopeId())) 
		{
			if (an_Element instanceof Compound) {
				flattenInto((Vector<Element>) filtered, 
					((Compound) an_Element).getElements());
			}
			else {
				filtered.addElement(an_Element);
			}
		}
		else 
		{	// Otherwise reconsider each component element
		if (an_Element instanceof Compound) {
			selectFiltered(((Compound) an_Element).getElements(), filtered);
		}
		}
	}
}
		
															
private void configureRange()
{
	// Branches are tested in order and comparisons ignore case, so the first matching name sets
	// the bounds and later branches that test the same name are never reached.
	String ruleOption = Metadata.defaultName;
	if(ruleOption.equalsIgnoreCase("Variable"))
	{
		upperBound = 500;
		lowerBound = 500;
	}
	else if(ruleOption.equalsIgnoreCase("Pointer"))
	{
		upperBound = 600;
		lowerBound = 600;
	}
	else if(ruleOption.equalsIgnoreCase(Evaluator.decodeString("")))
	{
		upperBound = 700;
		lowerBound = 700;
	}
	else if(ruleOption.equalsIgnoreCase(Sequence.decrypt(""))
	||	    ruleOption.equalsIgnoreCase("Expression"))
	{
		upperBound = 300;
		lowerBound = 300;
	}
	else if(ruleOption.equalsIgnoreCase(""))
	{
		upperBound = 1000;
		lowerBound = 1000;
	}
	else if(ruleOption.equalsIgnoreCase(Evaluator.decodeString("")))
	{
		upperBound = 1100;
		lowerBound = 1100;
	}
	else if(ruleOption.equalsIgnoreCase("Pretest")
		 || ruleOption.equalsIgnoreCase(Sequence.decrypt("")))
	{
		upperBound = 1500;
		lowerBound = 1500;
	}
	else if(ruleOption.equalsIgnoreCase(Evaluator.decodeString(""))
		 || ruleOption.equalsIgnoreCase(Sequence.decrypt("")))
	{
		upperBound = 1600;
		lowerBound = 1600;
	}
	else if(ruleOption.equalsIgnoreCase(Evaluator.decodeString(""))
		 || ruleOption.equalsIgnoreCase("for"))
	{
		upperBound = 1700;
		lowerBound = 1700;
	}
	else if(ruleOption.equalsIgnoreCase(Sequence.decrypt(""))) 
	{
		// Unlike the earlier branches, which pin both bounds to one value, this branch gives a
		// real span of 1500 to 1700.
		lowerBound = 1500;
		upperBound = 1700;
	}
	else if(ruleOption.equalsIgnoreCase("Selection")) 
	{
		lowerBound = 1000;
		upperBound = 1100;
	}
	else 
	{
		// An unmatched name falls through to the widest span, 0 to 5000.
		lowerBound = 0;
		upperBound = 5000;
	}
}

}
