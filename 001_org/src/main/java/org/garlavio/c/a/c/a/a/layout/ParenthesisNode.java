/*
 * Represents a parenthesised sub-expression whose operand is a TemplateParser built from source
 * text in a Scope. Text methods such as getText, getDisplayForm and getInnerLabel recurse through
 * nested ParenthesisNode operands until they reach a root that is not one. adjustSpacing rewrites
 * token text and kinds around an opening token, and findMatchingClose pairs opening and closing
 * tokens by depth. createEntry checks the outer tokens of an answer, records a Template with a
 * kind code and items when they do not fit, and otherwise hands the inner text to the operand. The
 * static trace flag, which DrawableBox also reads, switches getText and collectMatches to other
 * behaviour.
 */
package org.garlavio.c.a.c.a.a.layout;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.tree.BoardMouseHandler;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.Unit;
import org.garlavio.parser.Word;
import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.view.items.ItemList;
import org.garlavio.cache.Scope;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.model.Template;
import org.garlavio.parsons.support.TutorSettings;

public class ParenthesisNode  extends OperatorPattern  {

public static final String EMPTY3 = "";
private static final int arity = 2;
/**
 * Null on a copy until setOperand is called; getText, getDisplayForm and the other operand readers
 * need it set.
 */
private TemplateParser operand;
protected Scope context;
private static final int depth3 = 1;
/**
 * Static, so one value is shared by every instance and by DrawableBox.
 */
public static boolean trace = false;
private String source;
private static final String EMPTY_TEXT = "";

@Override
public String getNameValue() {
	return new StringBuilder(
			String.valueOf(operand.getSource())
			).append(
					StringDecoder.decode("")
			).toString();
}

@Override
public LayoutNode copy() {
	// The copy drops source, context and operand, so it must get setOperand before any method that
	// reads the operand.
	ParenthesisNode aNode = (ParenthesisNode) super.copy();
	aNode.source = "";
	aNode.context = null;
	aNode.operand = null;
	return aNode;
}

/**
 * With trace off, nested parentheses are unwrapped, so two nested ParenthesisNodes around a plain
 * node return that node's name.
 */
public String getText() {
	if (trace) {
		return this.name;
	}
	LayoutNode n = operand.getRootNode();
	if (n instanceof ParenthesisNode) {
		return ((ParenthesisNode) n).getText();
	}
	return n.getName();
}

public TemplateParser getOperand() {
	return operand;
}

@Override
public void adjustSpacing(Vector stuff, int pos) {
	// The element at pos must be a Unit, or the cast fails.
	Unit next = (Unit) stuff.elementAt(pos);
	if (next.getText().equals(
			BoardMouseHandler.decodeXor(""))) {
		int make = this.findMatchingClose(stuff, pos);
		if (-1 == make) {
			String old = "";
			// The pos > 0 guard keeps index -1 from being read when the token is first.
			if (pos > 0) {
				old = new StringBuilder(
						StringDecoder.decode("")
				).append(
						((AnalysisResult) stuff.elementAt(pos -1))
					.getText()).toString();
			}
			
			next.setText(new StringBuilder(
					BoardMouseHandler.decodeXor("")
				).append(
						old
				).append(
						StringDecoder.decode("")
				).toString());
		} else if (make == pos + 1) {
			// make == pos + 1 means the closing token directly follows the opening one, an empty
			// pair.
			if (pos > 0 && 
					stuff.elementAt(pos -1) instanceof Word &&
					((Word) stuff.elementAt(pos -1)).getValue()
						.startsWith(
								BoardMouseHandler.decodeXor("")
						)
							) {
				// such a preceding word keeps the display text as it is
			} else {
				next.setText(StringDecoder.decode(""));
			}
			next.setKind(BoardMouseHandler.decodeXor(""));
			((Unit) stuff.elementAt(make)).setKind(
					StringDecoder.decode(""));
		} else {
			next.setKind(BoardMouseHandler.decodeXor(""));
			((Unit) stuff.elementAt(make)).setKind(
					StringDecoder.decode(""));
		}
		// After the pair is handled, a matching previous text overrides the text set above and
		// ends the method early.
		if (pos > 0 &&
				((AnalysisResult) stuff.elementAt(pos -1)).getText().equals(
					BoardMouseHandler.decodeXor(""))) {
			next.setText(StringDecoder.decode(""));
			return;
		}
		
	} else if (!next.getKind().equals(
			BoardMouseHandler.decodeXor(""))) {
		String old = "";
		if (pos > 0) {
			old = new StringBuilder(
					StringDecoder.decode("")
			).append(
					((AnalysisResult) stuff.elementAt(pos -1))
				.getText()).toString();
		}
		
		next.setText(
				new StringBuilder(
						BoardMouseHandler.decodeXor("")
					).append(
							old
					).append(
							StringDecoder.decode("")
					).toString());
	} else {
		AnalysisResult previous;
		// Only a previous Unit whose kind and text both differ from the given values has its text
		// reset; a Word or the first position leaves everything as it is.
		if (pos > 0 && 
				(previous = 
					(AnalysisResult) stuff.elementAt(pos - 1)
						) instanceof Unit &&
				!((Unit) previous).getKind().equals(
						BoardMouseHandler.decodeXor("")) &&
						!previous.getText().equals(
								StringDecoder.decode(""))
				) {
			((Unit) previous).setText(BoardMouseHandler.decodeXor(""));
		}
	}
}

/**
 * Finds the closing token that matches the opening token at {@code pos}.
 * @param stuff the tokens
 * @param pos the position of the opening token
 * @return the position of the matching closing token or -1 if none exists
 */
private int findMatchingClose(Vector stuff, int pos) {
	// Depth starts at 1 for the opening token at pos; with tokens opening, opening, closing,
	// closing at 0 to 3 and pos 0, depth goes 2, 1, 0 and the method returns 3.
	int i = pos + 1;
	String temp;
	int depth = 1;
	int size = stuff.size();
	// i and j advance together, so the bound check on j covers the element read through i.
	for (int j = i; j < size;  j = ++i) {
		temp = ((AnalysisResult) stuff.elementAt(i)).getText();
		if (temp.equals(StringDecoder.decode(""))) {
			depth++;
		} else if (temp.equals(BoardMouseHandler.decodeXor(""))) {
			depth--;
			if (0 == depth) {
				return i;
			} 
		}
	}
	return -1;
}

@Override
public String getSymbol() {
	return new StringBuilder(
			String.valueOf(getInnerLabel())
		).append(
				StringDecoder.decode("")).toString();
}

@Override
public void setText(String text) {
	// The same text goes to both this node's status and the operand's root node, so the two stay
	// in step.
	this.status = Literal.parse(text);
	operand.getRootNode().setText(text);
}

@Override
public String getPlainText() {
	return new StringBuilder(
				BoardMouseHandler.decodeXor("")
			).append(
					operand.getTrimmedSource()
			).append(
					StringDecoder.decode("")
			).toString();
}

@Override
public String getDisplayForm() {
	// The same text goes on both sides of the child's text.
	String brack = BoardMouseHandler.decodeXor("");
	LayoutNode n = operand.getRootNode();
	String child = EMPTY_TEXT;
	if (n instanceof ParenthesisNode) {
		child = ((ParenthesisNode) n).getDisplayForm();
	} else {
		child = n.getStatus().toString();
	}
	return new StringBuilder(
			StringDecoder.decode("")
			).append(
					brack
			).append(
					child
			).append(
					brack
			).append(
					BoardMouseHandler.decodeXor("")
			).toString();
}
public static void main(String[] args) {

}

@Override
public Literal showAndRead() {
	// There is no evaluation here; the status is copied from the operand and returned.
	this.status =  operand.getStatus();
	return this.status;
}

private String getInnerLabel() {
	LayoutNode n = operand.getRootNode();
	if (n instanceof ParenthesisNode) {
		return ((ParenthesisNode) n).getInnerLabel();
	}
	
	// The innermost operand's label is used only for an operator root; any other root gives a
	// fixed text.
	if (n instanceof OperatorPattern) {
		return ((OperatorPattern) n).getLabel();
	}
	return StringDecoder.decode("");
}

@Override
public void collectMatches(Vector fragments, Vector steps) {
	Vector content = new Vector(3,2);
	LayoutNode n = operand.getRootNode();
	// An operator root and a LinkResolver root each collect into content; the LinkResolver path
	// then sets the level of the last collected element to depth, so it expects at least one
	// element.
	if (n instanceof OperatorPattern) {
		n.collectMatches(content, steps);
		TemplateParser.sortNodes(content);
	}  
	if (n instanceof LinkResolver) {
		n.collectMatches(content, steps);
		((TextBuffer) content.lastElement()).setLevel(depth);		
	}
	
	Vector target = fragments;
	String spacing = "";
	// With trace set, an extra buffer showing the status text is added, a NullTextBuffer for an
	// ErrorText status and a TextBuffer otherwise.
	if (trace) {
		if (status instanceof ErrorText) {
			target = fragments;
			content.addElement(new NullTextBuffer(
					new StringBuilder(
							BoardMouseHandler.decodeXor("")
						).append(
								spacing
						).append(
								status.getText()
						).append(
								spacing
						).append(
								StringDecoder.decode("")
						).toString(), depth, status.getText()));
		} else {
			content.addElement(new TextBuffer(
					new StringBuilder(
							BoardMouseHandler.decodeXor("")
						).append(
								spacing
						).append(
								status.getText()
						).append(
								spacing
						).append(
								StringDecoder.decode("")
						).toString(), depth, status.getText()));
		}
	}
	
	// Exactly one ItemList holding the collected content is appended to fragments on every call.
	ItemList x = new ItemList(
			new StringBuilder(
					BoardMouseHandler.decodeXor("")
				).append(
						spacing
				).append(
						status.getText()
				).append(
						spacing
				).append(
						StringDecoder.decode("")
				).toString(), depth, status.getText(), content);
	target.addElement(x);
}

public void setOperand(TemplateParser operand) {
	this.operand = operand;
	// As in copy, source and context are cleared when the operand is replaced.
	this.source = "";
	this.context = null;
	
}

/**
 * Creates the node and parses its operand from the given source.
 * 
 * @param name the source text of the operand
 * @param context the scope the operand is parsed in
 */
public ParenthesisNode(String name, Scope context) {
	// The operand is parsed here from name in context, so a node built this way has its operand
	// ready at once.
	super("", "", arity, "", depth3);
	
	this.source = name;
	this.context = context;
	operand = new TemplateParser(source, context);
}

/**
 * Checks the outer tokens of the answer and, when they match, lets the
 * operand create the entry for the inner text.
 * 
 * @param target the expected text
 * @param ask the given answer
 * @param context the parsing context
 * @return the created entry
 */
@Override
public Template createEntry(String target, String ask, Context context
	) {
	if (TutorSettings.defaultOpenStudentModel) {
		System.out.println(new StringBuilder(
					BoardMouseHandler.decodeXor("")
				).append(
						target
				).append(
						StringDecoder.decode("")
				).append(
						BoardMouseHandler.decodeXor("")
				).append(
						ask
				).append(
						StringDecoder.decode("")
				).toString());
	}
	
	// The Template is created first so every early return can report on it.
	Template result = new Template(target, ask);
	
	// target keeps only the text between its first opening token and its last closing token.
	target = target.substring(target.indexOf(
			BoardMouseHandler.decodeXor("")) + 1,
	target.lastIndexOf(
			StringDecoder.decode("")));
	int left, right;
	
	String trim = ask.trim();
	// An answer that does not start with the opening token is recorded with kind 626 and one item
	// when scanBackward finds no match, and with kind 625 and two items in every other case.
	if (!trim.startsWith(BoardMouseHandler.decodeXor(""))) {
		if (trim.endsWith(StringDecoder.decode(""))) {
			int index = TextParser.scanBackward(
					trim, trim.length() - 1, true);
			if (-1 == index) {
				result.setKindText(626, 
						new StringBuilder(
								BoardMouseHandler.decodeXor("")
						).append(
								ask
						).append(
								StringDecoder.decode("")
						).toString());
				result.addItem(new StringBuilder(
						BoardMouseHandler.decodeXor("")
				).append(
						ask
				).append(
						StringDecoder.decode("")										
				).toString());
				return result;
			} else {
				result.setKindText(625, 
						new StringBuilder(
								BoardMouseHandler.decodeXor("")
						).append(
								ask
						).append(
								StringDecoder.decode("")
						).toString());
				result.addItem(new StringBuilder(
						BoardMouseHandler.decodeXor("")
				).append(
						ask
				).append(
						StringDecoder.decode("")										
				).toString());
				result.addItem(new StringBuilder(
						BoardMouseHandler.decodeXor("")
					).append(
							ask
					).append(
							StringDecoder.decode("")										
					).toString());
				return result;
			}
		}
		result.setKindText(625, 
				new StringBuilder(
						BoardMouseHandler.decodeXor("")
				).append(
						ask
				).append(
						StringDecoder.decode("")
				).toString());
		
		result.addItem(new StringBuilder(
				BoardMouseHandler.decodeXor("")
			).append(
					ask
			).append(
					StringDecoder.decode("")										
			).toString());
		result.addItem(new StringBuilder(
				BoardMouseHandler.decodeXor("")
		).append(
				ask
		).append(
				StringDecoder.decode("")										
		).toString());
	} else {
		// An answer that starts but does not end correctly follows the same rule, using
		// findClosingIndex from position 0.
		if (!trim.endsWith(BoardMouseHandler.decodeXor(""))) {
			int index = TextParser.findClosingIndex(trim, 0, true);
			if (-1 == index) {
				result.setKindText(626, 
						new StringBuilder(
								StringDecoder.decode("")
						).append(
								ask
					).append(
							BoardMouseHandler.decodeXor("")
				).toString());
				result.addItem(new StringBuilder(
						StringDecoder.decode("")
				).append(
						ask
				).append(
						BoardMouseHandler.decodeXor("")										
						).toString());
				return result;
			} else {
				result.setKindText(625, 
						new StringBuilder(
								StringDecoder.decode("")
						).append(
								ask
						).append(
								BoardMouseHandler.decodeXor("")
						).toString());
				result.addItem(new StringBuilder(
						StringDecoder.decode("")
				).append(
						ask
				).append(
						BoardMouseHandler.decodeXor("")										
				).toString());
				result.addItem(new StringBuilder(
						StringDecoder.decode("")
					).append(
							ask
					).append(
							BoardMouseHandler.decodeXor("")										
					).toString());
				return result;
			}
		}
		left = ask.indexOf(StringDecoder.decode(""));
		right = ask.lastIndexOf(BoardMouseHandler.decodeXor(""));
		int index = TextParser.findMatching(ask, left);
		if (-1 == index) {
			result.setKindText(626, 
					new StringBuilder(
							StringDecoder.decode("")
					).append(
							ask
				).append(
						BoardMouseHandler.decodeXor("")
			).toString());
			result.addItem(new StringBuilder(
					StringDecoder.decode("")
			).append(
					ask
			).append(
					BoardMouseHandler.decodeXor("")										
					).toString());
			return result;			
		}
		// If the first opening token closes before the last closing token, as with two groups side
		// by side, the answer is recorded with kind 626.
		if (index != right) {
			result.setKindText(626, 
					new StringBuilder(
							StringDecoder.decode("")
					).append(
							ask
				).append(
						BoardMouseHandler.decodeXor("")
			).toString());
			result.addItem(new StringBuilder(
					StringDecoder.decode("")
			).append(
					ask
			).append(
					BoardMouseHandler.decodeXor("")										
					).toString());
			return result;
		}
		// Only the outer pair is removed, and the stripped answer and target go to the operand.
		ask = ask.substring(left + 1, right);
		return operand.createEntry(target, ask, context);
	}
	return result;
}



}
