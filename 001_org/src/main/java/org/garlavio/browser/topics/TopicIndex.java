package org.garlavio.browser.topics;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.evaluation.Concept;
import org.garlavio.lesson.sequence.SlotTable;
import org.garlavio.text.TextUtil;

public class TopicIndex {

	private static final String FILTER_PREFIX = "filter: ";
	private static final String ENTRY_PREFIX = "Entry: ";
	private Hashtable entries;
	private static final int INITIAL_CAPACITY = 20;
	private Vector root;
	public static final String KEY_SEPARATOR = ":";
	private static final String CATEGORY_PREFIX = "Category: ";
	
	/**
	 * For testing purposes.
	 * @param args
	 */
	public static void main(String[] args) { 
		TopicIndex index = new TopicIndex("data/topics/index", Concept.xorDecode(""));
		index.display();
	}
	
	public Vector getRoot() {
		if (1 == root.size()) {
			return (Vector)root.firstElement();
		}
		return root;
	}
	
	private void linkEntries(Vector vector) {
		int i = 0;
		while (i < vector.size()) {
			if (vector.elementAt(i) instanceof String) {
				String s;
				if ((s = (String)vector.elementAt(i)).startsWith(CATEGORY_PREFIX)) {
					// replace the category label with the corresponding vector
					vector.removeElementAt(i);
					((Vector)(vector.elementAt(i))).insertElementAt(s.substring(CATEGORY_PREFIX.length()).trim(), 0);   // add the label to the vector as the first row
					linkEntries((Vector)vector.elementAt(i++));  // now link the contained categories
				} else if (s.startsWith(ENTRY_PREFIX)){
					// the entry name replaces its label; the element after it is stored under that name and removed
					vector.removeElementAt(i);
					vector.insertElementAt(s = s.substring(ENTRY_PREFIX.length()).trim(), i);
					entries.put(s, vector.elementAt(i+1));
					vector.removeElementAt(i+++1);
				} else {
					i++;
				}
			} else {
				i++;
			}
		}
	}
	
	public void display() {
		TextUtil.printBlock(SlotTable.decode(""), root);
		for (Enumeration e = entries.elements(); e.hasMoreElements();) {
			System.out.println(e.nextElement());
		}
	}
	
	private void applyFilters(Hashtable settings, Vector vector) {
		for (int i = 0; i < vector.size(); i++) {
			if (vector.elementAt(i) instanceof Vector) {
				applyFilters(settings, (Vector)vector.elementAt(i));
			} else {
				// An entry is removed when the setting named in one of its
				// filters has a value that is not among the acceptable
				// values listed for that filter.
				Vector v;
				if ((v = getNodes((String)vector.elementAt(i)))!= null) {
					String bucket, value;
					for (int j = 0; j < v.size(); j++) {
						if ((bucket = (String)v.elementAt(j)).startsWith(FILTER_PREFIX)) {
							bucket = bucket.substring(FILTER_PREFIX.length()).trim();
							int k;
							String slotName = bucket.substring(0, k = bucket.indexOf(KEY_SEPARATOR)).trim();
							String acceptable = bucket.substring(k+1).trim();
							if ((value = (String)settings.get(slotName)) == null) {
								System.out.println(Concept.xorDecode("")
										+ slotName);
							} else if (!TextUtil.containsOption(acceptable.split(","), value, true)) {
								vector.removeElementAt(i--);
								break;
							}
						}
					}
				}
			}
		}
	}
		
	public TopicIndex(String filename, String fileUrl) {
		entries = new Hashtable(INITIAL_CAPACITY);
		Vector lines = TextUtil.readResourceLines(filename, fileUrl, "//");
		root = parseBlocks(lines, 0, lines.size());
		linkEntries(root);  // link all the entries to the vectors where they occur
	}	
	
	public void filter(Hashtable filterSettings) {
		applyFilters(filterSettings, root);
		collapseSingletons(root);
	}

	public static void collapseSingletons(Vector vector) {
		Vector v;
		for (int i = 0; i < vector.size(); i++) {
			if (vector.elementAt(i) instanceof Vector) {
				collapseSingletons((Vector)vector.elementAt(i));
				if ((v = ((Vector)vector.elementAt(i))).size() == 1) {
					vector.removeElementAt(i--);
				} else if (v.size() == 2 && !(((Vector)vector.get(i)).firstElement() instanceof Vector)) {
					Object nested = v.elementAt(1);
					vector.removeElementAt(i);
					vector.insertElementAt(nested, i);  // keep only the object with the value
				}
			}
		}
	}
	
	public Vector getNodes(String key) {
		return (Vector)entries.get(key);
	}

	// returns the index just past the brace that closes the one at startIndex
	private int findClosingBrace(Vector lines, int startIndex) {
		String line;
		startIndex++;
		for (int i = 1, n = lines.size(); startIndex < n && i > 0; startIndex++) {
			if ((line = (String)lines.elementAt(startIndex)).equals("{")) i++;
			else if (line.equals("}")) i--;
		}
		return startIndex;
	}
	
	private Vector parseBlocks(Vector lines, int startIndex, int endIndex) {
		Vector result = new Vector(endIndex - startIndex);
		int i;
		for (i = startIndex; i < endIndex;) {
			if (((String)lines.elementAt(i)).equals("{")) {
				int j = findClosingBrace(lines, i);
				result.addElement(parseBlocks(lines, i+1, j-1));
				i = j;
			} else {
				result.addElement(lines.elementAt(i++));
			}
		}
		return result;
	}
}
