/*
 * Splits a raw tagged text into TagSpec objects grouped by lowercased tag name, and keeps a copy
 * of the text with every tag match replaced. For each match, group 1 is the name, group 2 the
 * check text and group 3 the tagged text. getSortedTags merges all groups and sorts them by their
 * order check.
 */
package org.garlavio.spec.model;

import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.cache.Scope;
import org.garlavio.ui.callout.link.ConnectorSet;

public class TaggedDocument extends SpecNode {
	
	private String source;
	
	private static final Pattern TAG_PATTERN 
	  = Pattern.compile(Scope.unscramble(""), Pattern.DOTALL);
		
	/**
	 * Each Vector keeps its tags in source order.
	 */
	private Hashtable<String, Vector> tagsByName;
	private String text;

	/**
	 * 
	 * @param rawTextData the tagged source text
	 */
	public TaggedDocument(String rawTextData) {
		super(null);
		source = rawTextData;
		TagSpec tagSpec;
		
		tagsByName = new Hashtable<String, Vector>(10);
		
		Matcher finder = TAG_PATTERN.matcher(rawTextData); 
		String key;
		Vector tagSpecs;
		
		while (finder.find()) {
			// Lowercasing puts "Data" and "data" in one group.
			key = finder.group(1).toLowerCase();
			tagSpec = new TagSpec(this, key, finder.group(3), finder.group(2));
			if ((tagSpecs = tagsByName.get(key)) == null) {
				tagSpecs = new Vector(10, 2);
				tagsByName.put(key, tagSpecs);
			}
				tagSpecs.add(tagSpec);
		}
		
		// replaceAll resets the matcher and rewrites every match after the loop has used them.
		text = finder.replaceAll(ConnectorSet.unscramble(""));
		attributes.put("", text);
	}

	public Vector<TagSpec> getSortedTags() {
		Vector<TagSpec> tags = new Vector<TagSpec>(10, 5);

		Iterator<String> keys = tagsByName.keySet().iterator();
		String key;
		
		while (keys.hasNext()) {
			key = keys.next();
			// Cloning keeps callers from changing the stored groups through the result.
			// Collections.sort is stable, so tags with equal order keep their group order and then
			// their source order.
			tags.addAll((Vector) tagsByName.get(key).clone());
		}
		Collections.sort(tags);
		
		return tags;
	}

	@Override
	public void print() {
		System.out.println(ConnectorSet.unscramble("")+ text);
		Vector<TagSpec> tagSpecs = tagsByName.get("");
		TagSpec tagSpec;
		for (int i = 0; i < tagSpecs.size(); i++) {
			(tagSpec = tagSpecs.elementAt(i)).print();
		}
		
		System.out.println(Scope.unscramble(""));
		tagSpecs = getSortedTags();
		for (int i = 0; i < tagSpecs.size(); i++) {
			(tagSpec = tagSpecs.elementAt(i)).print();
		}	
	}
	
	public static void main(String[] args) {
		String testStr1 = ConnectorSet.unscramble("");
		TaggedDocument doc = new TaggedDocument(testStr1);
		doc.print();
	}

	public String getText() {
		return text;
	}

	public String getSource() {
		return source;
	}

	
	
}
