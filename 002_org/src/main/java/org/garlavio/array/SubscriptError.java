/*
 * Represents a faulty array access as a CommandParser that holds a location string and, in scope,
 * a Header whose line text selects one of three error kinds. The Header constructor sets the
 * current value from how that line ends: out of bounds, missing subscript, or runtime subscript
 * error. execute then adds two Text lines to the context's current level and a Header to its
 * options. For the three kinds it uses marker codes 96 or 99, then 93, then 99, and returns a
 * SourceLocation of -5 carrying current. With no scope, it falls back to CommandParser's own
 * execute.
 */
package org.garlavio.array;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.model2.Text;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.question.entry.QuestionEntry;
import org.garlavio.settings.TutorSettings;

public class SubscriptError extends CommandParser implements Cloneable {

	private String location;
	
	// error messages
	protected static final String[] MESSAGES = {
		"Semantic Error: Referencing variable before initializing its value",
		"Syntax Error: Subscript missing when accessing array element",
		"Runtime Error: Error in subscript when accessing array element"};
	
	public static final String RUNTIME_SUBSCRIPT_MESSAGE =
		"Runtime Error: Error in subscript when accessing array element";
	
	public static final String SUBSCRIPT_MISSING_MESSAGE =
		"Syntax Error: Subscript missing when accessing array element";

	public String getPath() {
		return label;
	}
	
	public String getLocation() {
		return location;
	}
	

	public static void main( String[] args ) {

	}
	
	@Override
	public String getDisplayName() {
		return QuestionEntry.xorTransform("");
	}
	
	public void setLocation(String location) {
		this.location = location;
	}
	
	@Override
	public String getValueText() {
		return location;
	}

	/**
	 * Emits the error text at the specified line. We identify the
	 * kind of error based on the error (Header) and create the
	 * appropriate layout.
	 */
	@Override
	public SourceLocation execute(Session session,
			                       NodeTree context, 
			                       String path, 
			                       int format, 
			                       int depth) {
		if (scope == null) {
			// perform default processing
			return super.execute(session, context, path, format, depth);
		}
		Vector node = context.currentLevel();
		Vector options = context.getOptions();
		SourceLocation where = new SourceLocation(5, depth);
		String d = new String(Scope.xorDecode("") + depth+QuestionEntry.xorTransform(""));
		// A depth of -1 drops the depth suffix from the item path.
		if (depth == -1) {
			d = "";
		}
		
		String prefix = "";
		// Only formats 63, 12 and 9 get a prefix; any other format leaves it empty.
		if (format == 63) {
			prefix = Scope.xorDecode("");
		} else if (format == 12) {
			prefix = QuestionEntry.xorTransform("");
		} else if (format == 9) {
			prefix = Scope.xorDecode("");
		}
		
		String itemPath = prefix + getLabel() + d;
		String s = "";
		if ((s = scope.getLine()).endsWith(": Accessing an element outside the bounds of the array")) {
			int marker = 96;
			String hint = QuestionEntry.xorTransform("");
			// Feedback levels 2 and 3 both switch the marker from 96 to 99 and pick a different
			// hint; every other level keeps 96 and the default hint.
			switch (TutorSettings.feedbackAmountLevel) {
			case 2:
			case 3:
				marker = 99;
				hint = Scope.xorDecode("");
			default:
			}
			node.addElement(new Text(this, marker, itemPath, depth));
			node.addElement(new Text(this, marker, scope.joinChildren()+
					Scope.xorDecode("") + getLabel() + 
					QuestionEntry.xorTransform("") +
					Scope.xorDecode("") + hint, depth));
			options.addElement(new Header(getDisplayName(), getText(),
					ArrayNode.getSeparator(), depth));  
			SourceLocation pos;
			return ((pos = new SourceLocation(-5, depth,
					(Value)current)));	
	    } else if (s.endsWith("Syntax Error: Subscript missing when accessing array element")) {
			node.addElement(new Text(this, 93, itemPath, depth));		
			node.addElement(new Text(this, 93, QuestionEntry.xorTransform("")+getText() +
																				Scope.xorDecode("")+
																				QuestionEntry.xorTransform(""), depth));
			options.addElement(new Header(getDisplayName(), getText(),
					"Syntax Error: Subscript missing when accessing array element",
					depth));
			return ((SourceLocation) new SourceLocation(-5, depth,
					(Value) current));	
		} else if (s.endsWith("Runtime Error: Error in subscript when accessing array element")) {
			node.addElement(new Text(this, 99, itemPath, depth));
			node.addElement(new Text(this, 99, 
					Scope.xorDecode("") + getLabel() + 
					QuestionEntry.xorTransform("") +
					Scope.xorDecode(""), depth));
			options.addElement(new Header(getDisplayName(), getText(),
					"Runtime Error: Error in subscript when accessing array element",
					depth));  
			where = ((SourceLocation) new SourceLocation(-5, depth,
					(Value) current));
		}
		
		// If the line matches none of the three endings, nothing is added and SourceLocation(5,
		// depth) is returned.
		return where;
	}
	
	@Override
	public String[] getValues() {
		final int len = Array.getLength(MESSAGES);
		// One extra slot holds the separator, so the result has 4 entries: the separator followed
		// by the three MESSAGES.
		String[] results = new String[len + 1];
		int ix = 0;
		results[ix++] = ArrayNode.getSeparator();
		for (int i = 0; i < len; i++) {
			results[ix++] = MESSAGES[i];
		}
		return results;
	}
	
	@Override
	public String getLabel() {
		// When location and label are equal the label is shown once; otherwise it is the location
		// combined with the label between fixed affixes.
		if (location.equals(label)) {
			return location;
		}
		return location + QuestionEntry.xorTransform("") + label + Scope.xorDecode("");
	}
	
	@Override
	public String getText() {
		return location;
	}	
	
	public SubscriptError (String location, String owner,
			               Header header) {
		super(location, owner);
		this.location = location;
		this.scope = header;
		String s = "";

		// The out-of-bounds case returns at once with a value that also carries the line text; the
		// other two cases store the line alone, and a line matching none leaves current as the
		// superclass set it.
		if ((s = header.getLine()).endsWith(": Accessing an element outside the bounds of the array")) {
			current = new StringValueType("out of bounds", s);
			return;
		} else if (s.endsWith("Syntax Error: Subscript missing when accessing array element") ||
				s.endsWith("Runtime Error: Error in subscript when accessing array element")) {
			current = new StringValueType(s);
		}
	}
		
	public SubscriptError (String location, String owner) {
		// No Header is given here, so execute uses CommandParser's default path unless scope is
		// set in some other way.
		super(location, owner);
		this.location = location;
	}
	
	@Override
	public Object clone() {
		SubscriptError temp = (SubscriptError) super.clone();
		return temp;
	}
	
}
