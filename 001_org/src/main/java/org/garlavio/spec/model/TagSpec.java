/*
 * Parses the check text of one tag into AttributeCheck objects keyed by check name, and keeps the
 * tag's name and tagged text as attributes. Each pattern match gives a name and a value. A name
 * that contains the wildcard is cut at it, and its check is marked negated. Lookups fall through
 * from attributes to checks to the parent node, and the order check drives sorting through
 * compareTo.
 */
package org.garlavio.spec.model;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.diff.DiffCell;
import org.garlavio.engine.ResultCache;

/**
 * One tag found in a tagged document, with its attribute checks.
 */
public class TagSpec extends SpecNode implements Comparable<TagSpec> {
	/**
	 * Returned by getOrder when there is no order check, so such tags sort before any tag whose
	 * order is 0 or more.
	 */
	public static final int NO_ORDER = -1;
	private static final String ORDER_KEY = "order";
	// marks a negated check name; also the default "after" value
	private static final String WILDCARD = "*";
	public static final String AFTER = "after";
	/**
	 * DOTALL lets a value span line breaks; the constructor reads group 1 as the check name and
	 * group 2 as its value.
	 */
	static final private Pattern TAG_PATTERN = Pattern.compile(DiffCell.decodeString(""), Pattern.DOTALL);
	
	private Hashtable<String, AttributeCheck> checks;
	
	/**
	 * Without an after check this falls back to the wildcard.
	 */
	public String getAfter() {
		String after = getValue(AFTER);
		if (after == null)
			return WILDCARD;
		return after;
	}
	
	/**
	 * Compares only the order values, so equal orders give 0, and so do two tags that both lack an
	 * order. Explicit comparisons avoid the overflow that subtracting could cause.
	 */
	@Override
	public int compareTo(TagSpec t2) {
		int order1 = getOrder();
		int order2 = t2.getOrder();
		if (order1 < order2)
			return -1;
		if (order1 > order2)
			return 1;
		return 0;
	}
	
	public final String getTaggedText() {
		return (String) attributes.get(TAGGED_TEXT);
	}
	
	public String getValue(String name) {
		AttributeCheck check = (AttributeCheck) checks.get(name);
		if (check != null)
			return check.getExpectedValue();
		return null;
	}
	
	public TagSpec(SpecNode parent, 
			String name, 
			String taggedText,
			String checkText) {
		super(parent);
		attributes.put(SPECIFICATION_NAME, name);
		attributes.put(TAGGED_TEXT, taggedText);
		checks = new Hashtable(10);

		Matcher finder = TAG_PATTERN.matcher(checkText);
		String key, value;
		int position;
		boolean negated;
		while (finder.find()) {
			key = finder.group(1).trim();
			// For a name such as "color *", the text before the wildcard, "color", becomes the key
			// and the check is negated; any text after the wildcard is dropped.
			if ((position = key.indexOf(WILDCARD)) != -1) {
				key = key.substring(0,position).trim();
				negated = true;
			} else {
				negated = false;
			}
			value = finder.group(2);
			// A later match with the same key replaces the earlier check.
			checks.put(key, new AttributeCheck(this, key, value,  negated));
		}
	}
	
	public String getSpecificationName() {
		return (String) attributes.get(SPECIFICATION_NAME);
	}
	
	@Override
	public void print() {
		super.print();
		for (Enumeration keys = checks.keys(); keys.hasMoreElements();) {
			checks.get(keys.nextElement()).print();
		}
	}

	/**
	 * Unknown names are ignored.
	 */
	public void setFlag(String attributeCheckName, boolean negated) {
		AttributeCheck check = (AttributeCheck) checks.get(attributeCheckName);
		if (check != null)
			check.setNegated(negated);
	}



	/**
	 *  Look them up as attributes and otherwise look in the parent if not found
	 */
	@Override
	public String lookup(String key) {
		String value;
		
		if ((value = (String)attributes.get(key)) != null)
			return value;
		// Attributes are tried before checks, so a check named specificationName or taggedText is
		// hidden by the attribute.
		if ((value = getValue(key)) != null)
			return value;
		if (parent != null)
			return parent.lookup(key);
		
		return null;
	}
	
	/**
	 * 
	 * @return -1 if no order attribute set, else the order
	 */
	public int getOrder() {
		String num = getValue(ORDER_KEY);
		if (num == null)
			return NO_ORDER;
		// A value of "3" gives 3; a value that is not an integer makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(num);
	}
	
	/**
	 * Names come in Hashtable enumeration order, not in the order they appear in the check text.
	 */
	public Vector<String> getCheckNames() {
		Vector <String> names = new Vector <String> (checks.size());
		for (Enumeration<String> checkEnum = checks.keys(); checkEnum.hasMoreElements();)
			names.add(checkEnum.nextElement());
		return names;
		
	}
	
	/**
	 * 
	 * @param optName the check name
	 * @return the flag of the named check, or false if there is no such check
	 */
	public boolean isCheckSet(String optName) {
		AttributeCheck check = (AttributeCheck) checks.get(optName);
		
		// Returns the check's negated flag; a missing check is reported on standard output and
		// gives false.
		if ( check != null)
			return check.isNegated();

		System.out.println(ResultCache.xorTransform("") + optName
				+ DiffCell.decodeString("")
				+ attributes.get(TAGGED_TEXT));
		return false;
	}

}
