package org.garlavio.spec.script;

import org.demo.StringDecoder;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.data.DbAccess;
import org.garlavio.spec.model.TagSpec;

public class TagSelection extends ExerciseData {
	private int selectedIndex;
	private Vector<TagSpec> tags;
	private static final int NONE = -1;
	private Vector<TagSpec> consumed;  // pointers to TagSpec objects

	public TagSelection(Vector<TagSpec> tagSpecs) {
		super(tagSpecs.firstElement());
		this.tags = tagSpecs;
		consumed = new Vector<TagSpec> (2);
		selectedIndex = NONE;
		values = new Hashtable <String,String> (10);
		values.put(ExerciseData.STEP, DbAccess.decode(""));
	}
	
	/**
	 * Loads selectedIndex with the index of the tag with this text.
	 * @param tagText
	 */
	public void lookup(String tagText) {
		int i, n = tags.size();
		TagSpec t;

		for (i = 0; i < n; i++) {
			t = tags.get(i);
			if (t.lookup(TagSpec.TAGGED_TEXT).equalsIgnoreCase(tagText))
				break;
		}
		
		if (i >= n) {
		    System.out.println(StringDecoder.decode("")+ tagText);
		} else {
			selectedIndex = i;
		}
	}
	
	/**
	 * Takes the tag pointed to by selectedIndex, moves it to the consumed tags and clears selectedIndex.
	 * @return the tag selected
	 */
	public TagSpec takeSelected() {
		TagSpec t;
		if (NONE == selectedIndex) {  // no selection made yet, don't set anything
			System.out.println(DbAccess.decode(""));
			return null;
		}
		t = tags.get(selectedIndex);
		tags.removeElementAt(selectedIndex);
		consumed.add(t);
		selectedIndex = NONE;
		return t;
	}
	
	public Vector<String> getConsumedTexts() {
		int i, n = consumed.size();
		TagSpec t;
		Vector <String>texts = new Vector <String> (n);
		for (i = 0; i < n; i++) {
			t = consumed.get(i);
			texts.add(t.lookup(TagSpec.TAGGED_TEXT));
		}
		return texts;
	}

	@Override
	public void printTree(String indent) {
		System.out.println(StringDecoder.decode(""));
		for (int i = 0, n = tags.size(); i < n; i++)
			tags.elementAt(i).print();
	}
	
	public boolean getAfter() {
		if (tags.size() > 0)
			return true;
		return false;
	}
	
	/**
	 * Gets the directions from the tags in the collection.
	 * If there is more than one, they are joined with a separator.
	 * @return direction string value
	 */
	public String getDirections() {
		String direction, result = "";
		Vector <String> directions = new Vector <String> (tags.size());
		TagSpec t;
		for (int i = 0, n = tags.size(); i < n; i++) {
			t = tags.get(i);
			direction = t.lookup(TagSpec.DIRECTION);
			// just look for existence before adding it
			if (!directions.contains(direction ))
				directions.add(direction);
		}
		int n;
		if ((n = directions.size()) > 0)
			result = directions.firstElement();
		// check for multiple categories
		for (int i = 1; i < n; i++)
			result += DbAccess.decode("") + directions.get(i);
		return result;
	}
	
	public static void main(String[] params) {
		
	}

	public Vector<String> getTaggedTexts() {
		TagSpec t;
		int i,n = tags.size();
		Vector <String>texts = new Vector <String> (n);
		for (i = 0; i < n; i++) {
			t = tags.get(i);
			texts.add(t.lookup(TagSpec.TAGGED_TEXT));
		}
		return texts;
	}

}
