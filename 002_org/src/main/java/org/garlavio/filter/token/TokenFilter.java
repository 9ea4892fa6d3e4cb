/*
 * Maps a filter code to a lazily created subclass, whose accepts test drives a recursive walk over
 * a Vector of Element trees. An accepted compound contributes all of its Text leaves, an accepted
 * leaf is added as it is, and a rejected compound is still searched for accepted children. Codes 0
 * and 1 return an empty result. Any unlisted code runs this object's own test, which for the base
 * class accepts everything.
 */
package org.garlavio.filter.token;

import java.util.Vector;

import org.garlavio.model2.Compound;
import org.garlavio.model2.Element;
import org.garlavio.model2.Text;

/**
 * Base filter class. Other filter classes extend this class,
 * overriding the protected method accepts() as required.
 */
public class TokenFilter
{
	/** The lazily allocated subclass instances of TokenFilter */
	private CodeSetFilter codeSetFilter;					 
	private MultipleOfThreeFilter multipleOfThreeFilter;
	private KeywordFilter keywordFilter;
	private SpecialTokenFilter specialFilter;
	private HighCodeFilter highCodeFilter = null;
	private PairFilter pairFilter;
	private RangeFilter rangeFilter;
	private ExactCodeFilter exactCodeFilter = null;
	
public TokenFilter()
{
	pairFilter = null;
	codeSetFilter = null;
	rangeFilter = null;
	multipleOfThreeFilter = null;
	specialFilter = null;
	keywordFilter = null;
} 

	
/**
 * The default test accepts every code; subclasses narrow it. The public selectFiltered uses this
 * version for filter codes it does not list.
 */
protected boolean accepts(int tokenCode)
{
	return true;
}

/**
 * Returns a new Vector on each call. Each subfilter is created the first time its code is used and
 * is then reused by this instance.
 */
public Vector selectFiltered(Vector<?> elementList, int filterCode)
{
	Vector asFiltered = new Vector(2,1);						 					

	switch (filterCode) 
	{
		case 4: {
			if (highCodeFilter == null) {
				highCodeFilter = new HighCodeFilter();
			}
			highCodeFilter.selectFiltered(elementList, asFiltered);
			return asFiltered;
		}

		case 2 : {
			if (specialFilter == null) {
				specialFilter = new SpecialTokenFilter();
			}
			specialFilter.selectFiltered(elementList, asFiltered);
			return asFiltered;
		}
				
		case 5: {
			if (exactCodeFilter == null) {
				exactCodeFilter = new ExactCodeFilter();
			}
			exactCodeFilter.selectFiltered(elementList, asFiltered);
			return asFiltered;
		}

		case 8: {
			if (codeSetFilter == null) {
				codeSetFilter = new CodeSetFilter();
			}
			codeSetFilter.selectFiltered(elementList, asFiltered);
			return asFiltered;
		}
						
		case 7: {
			if (pairFilter == null) {
				pairFilter = new PairFilter();
			}
			pairFilter.selectFiltered(elementList, asFiltered);
			return asFiltered;
		}
						
		case 9: {
			if (multipleOfThreeFilter == null) {
				multipleOfThreeFilter = new MultipleOfThreeFilter();
			}
			multipleOfThreeFilter.selectFiltered(elementList, asFiltered);
			return asFiltered;
		}
						
		case 6:	{
			if (rangeFilter == null) {
				rangeFilter = new RangeFilter();
			}
			rangeFilter.selectFiltered(elementList, asFiltered);
			return asFiltered;
		}

		case 10: {
			if (keywordFilter == null) {
				keywordFilter = new KeywordFilter();
			}
			keywordFilter.selectFiltered(elementList, asFiltered);
			return asFiltered;
		}

		// Codes 0 and 1 skip filtering and return the empty Vector.
		case 1 :
		case 0 :
			break;

		default :
			// Runs this object's own accepts. For a plain TokenFilter every top-level element
			// passes, so the result is every top-level non-compound element plus all the Text
			// leaves of the compounds.
			selectFiltered(elementList, asFiltered);
			break;
	}
	
	return asFiltered;	
}

/**
 * Appends to asFiltered in depth-first, left-to-right order. Every entry must be an Element, or
 * the cast throws ClassCastException.
 */
protected void selectFiltered(Vector<?> elementList, Vector<Element> asFiltered)
{
	int elementCount = elementList.size();
	for (int i = 0 ;  i < elementCount ; i++)	
	{
		Element an_Element = (Element) elementList.elementAt(i);
		// The base walk tests getIndex2; RangeFilter replaces this walk so that it tests
		// getScopeId instead.
		if (accepts(an_Element.getIndex2())) 
		{
			if (an_Element instanceof Compound) {
				flattenInto(asFiltered, ((Compound) an_Element).getElements());
			}
			else {
				asFiltered.addElement(an_Element);
			}
		}
		else 
		{
			// A rejected leaf is dropped, but a rejected compound can still yield accepted
			// descendants.
			if (an_Element instanceof Compound)	{
				selectFiltered(((Compound) an_Element).getElements(), asFiltered);
			}
		}	
	};
}

public static void main(String[] args)
{

}

/**
 * Copies every Text leaf under elements into target, depth first; every element that is not Text
 * must be a Compound. For example, [Text a, Compound[Text b, Text c]] yields a, b, c.
 */
protected void flattenInto(Vector<Element> target, Vector<?> elements) {
	int count = elements.size();

	for (int i = 0; i < count; i++) {
		Element element = (Element) elements.elementAt(i);

		if (element instanceof Text) {
			target.addElement(element);
		}
		else {
			flattenInto(target, ((Compound) element).getElements());
		}
	}
}

}
