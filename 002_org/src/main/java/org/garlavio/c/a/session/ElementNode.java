/*
 * ElementNode is a list-backed node that holds one current value (a Variable or a Value) and turns
 * command text and numeric action codes into display entries. execute is the entry point: it
 * dispatches on the action code, may call expand to parse the command and attach a CommandParser
 * or Block, and then always hands off to evaluate. evaluate reads the declared, used and assigned
 * flags, current and previous, and appends notes, messages and highlight Headers to the NodeTree.
 * It returns a SourceLocation built with 5, or with -5 when it reports a problem. attach, open,
 * close, detach and setValue change the shared state that later evaluate calls read.
 */
package org.garlavio.c.a.session;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.answer.Choice;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.Compiler;
import org.garlavio.format.text.Expression;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Text;
import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.filter.SourceScanner;

/**
 * clone only casts the result of super.clone; it copies no field of its own here.
 */
public class ElementNode extends ListBase implements Cloneable {
	
	public static final String EMPTY = "";
	/**
	 * Candidate strings for assignRandomValue. The array is static and shared by every instance,
	 * so copyLabels hands out a clone rather than the array itself.
	 */
	private static final String[] labels =
		new String[] {
			  StatementFactory.decode("")
			, StringDecoder.decode("")
			, StatementFactory.decode("")
			, StringDecoder.decode("")
			, StatementFactory.decode("")
			, StringDecoder.decode("")
			, StatementFactory.decode("")
			, StringDecoder.decode("")
			, StatementFactory.decode("")
			, StringDecoder.decode("")
		};
	
	/**
	 * getTokenNames returns this four-entry array itself, not a copy.
	 */
	private static final String[] defaults =
		new String[] {
			"",
			"",
			"",
			"",
	};
	
	public static void main(String[] args) {
		
	}

	/**
	 * The Compiler passed to attach(Variable, Compiler); resetState sets it to null, so getContext
	 * returns null until such an attach.
	 */
	private Compiler scope;
	/**
	 * Access stored compiler
	 */
	public Compiler getContext() {
		return scope;
	}
	/**
	 * Set by open and cleared by reset, close and resetState; execute code 24 only removes the
	 * history entry and closes when this is true.
	 */
	private boolean finished;  
	public void open() {
		// Setting assigned as well makes evaluate take its branch that treats current as a
		// Variable.
		finished = true;
		this.assigned = true;
	}
	private static final String marker = ""; 
	public static final String openTag = ""; 
	public static final String suffix = ""; 
	public static final String ROOT = "";
	public static final String tail = "";
	
	@Override
	public String getDisplayName() {
		return StatementFactory.decode("");
	}
	@Override
	public String getTypeName() {
		return StatementFactory.decode("");
	}
	@Override
	public Value getValue() {
		// A null current fails the instanceof test and the cast returns null, so a detached node
		// yields null; any other type throws ClassCastException.
		if (current instanceof Variable) {
			return ((Variable)current).getValue();
		}
		else {
			return (Value)current;
		}
	}
	public Object getCurrent() {
		return this.current;
	}
	public ElementNode(String groupName, String callerName) {
		// The caller name goes to the superclass and the group name becomes label, so the two
		// arguments are stored in the opposite order to the parameter list.
		super(callerName);
		label = groupName;
		// resetState sets limit to 600 and clears finished, scope and previous for a fresh node.
		resetState();
	}
	@Override
	public void attach(String label, Scope scope) {
		// Only the text after the first marker is parsed; a label without the marker adds nothing
		// to items. The parameter shadows the label field, so the reassignments below change only
		// the local copy and leave the node's label as it was.
		int index = label.indexOf("");
		if (-1 == index) {
			return;
		}
		label = label.substring(index + 1).trim();
		if (label.endsWith("")) {
			label = label.substring(0, label.length() -1);
		}
		// The leading type word picks one of two kinds, a numbered binding reference or a block,
		// and any other word adds nothing.
		String type = SourceScanner.readLeadingTypeName(label);
		if (type.equals("")) {
			int idx = SourceScanner.parseLeadingInt(SourceScanner.readTypeName(label, 1));
			
			// The number after the type word is looked up in the given scope, and the binding
			// found, even if null, is appended to items.
			Variable var = scope.findBinding(idx, true, true);
			items.addElement(var);
		}
		else if (type.equals(StringDecoder.decode(""))) {
			// This drops a fixed three-character prefix before the index is read, and a remainder
			// shorter than three characters makes substring throw.
			String next = label.substring(3).trim();
			label = next;
			next = SourceScanner.readLeadingTypeName(next);
			int idx = SourceScanner.parseLeadingInt(next);
			// The block name is the WordBank token at the parsed index.
			String blockName = WordBank.tokenAt(StatementFactory.decode(""), idx);
			// Removing the index token's length leaves the optional tail, which decides whether a
			// block is created.
			next = label.substring(next.length()).trim();
			// A tail starting with this marker ends parsing without adding a Block.
			if (next.startsWith("")) {
				next = next.substring(1, next.indexOf(""));
				label = next;
				return;
			}
			Block block = new Block(blockName);
			// Otherwise a tail starting with the value marker holds an expression between it and
			// the last closing marker, and its source is parsed into the block's Value. The Block
			// is appended whether or not it got a value.
			if (next.startsWith(StringDecoder.decode(""))) {
				next = next.substring(1, next.lastIndexOf(StatementFactory.decode("")));
				Expression e = new Expression(next);
				block.setValue(Value.parse(e.getSource()));
			}
			items.addElement(block);
		}
	}
	
	@Override
	public void setValue(Object target) {
		// The old value moves to previous first, so evaluate can still inspect the Block that was
		// held before the switch.
		previous = current;
		current = target;
		System.out.println(StringDecoder.decode(""));
	}

	public boolean isFinished() {
		return finished;
	}
	
	@Override
	public void addNodes(Vector filler, Scope localScope, String bractChar,
			                                             String command, int idx) {
		// Exactly one Label is appended to filler. When bractChar matches no branch, it is this
		// empty Label.
		Label result = new Label();
		if (bractChar.equalsIgnoreCase(StatementFactory.decode("")) 
			|| bractChar.equalsIgnoreCase("")) {
			// With no marker in the command, the label names only this node. With the marker,
			// makeGroup parses the command and prefixes the node name.
			if (-1 == command.indexOf("")) {
				result = new Label(this.name + StringDecoder.decode("")
						+ this.label + "", command, idx, this);
				result.addUnique(this);
			}
			else {
				result = makeGroup(command, localScope, idx, true);
			}
		}
		else if (bractChar.equalsIgnoreCase("")) {
			// Same parsing as the branch above, but without the node-name prefix.
			result = makeGroup(command, localScope, idx, false);
		}
		else if (bractChar.equalsIgnoreCase(StatementFactory.decode(""))) {
			result = new Label(StringDecoder.decode("") + this.label
					+ "", command, idx, this);
			result.addUnique(this);
			// Every element of items goes into the label after this node, in list order.
			for (int j = 0; j < items.size(); j++) {
				result.addUnique(items.elementAt(j));
			}
		}
		else if (bractChar.equalsIgnoreCase(StatementFactory.decode(""))) {
			String cmdName = StringDecoder.decode("") + this.label;
			// The first six characters of command are skipped, so a shorter command throws
			// StringIndexOutOfBoundsException.
			String type = SourceScanner.readLeadingTypeName(command.substring(6).trim());
			if (type.startsWith("")) {
				cmdName += StatementFactory.decode("");
			}
			result = new Label(cmdName + "", command, idx, this);
			result.addUnique(this);
			// current is added as it stands and may be null if nothing has been attached.
			result.addUnique(this.current);
		
		}
		filler.addElement(result);		
}
	/**
	 * Returns the binding that command refers to in the innermost scope. It gives null when the
	 * marker is missing or when the leading word is not the reference kind. The stack is peeked
	 * before either check.
	 */
	private Variable findVariable(NodeStack scopeStack, String command) {
		Variable var = null;
		Scope localScope = (Scope) scopeStack.peek();
		int index = command.indexOf("");
		if (-1 == index) {
			return var;
		}
		command = command.substring(index + 1).trim();
		String type = SourceScanner.readLeadingTypeName(command);
		if (type.equals("")) {
			return localScope.findBinding(SourceScanner.parseLeadingInt(
					SourceScanner.readTypeName(command, 1)), true, true);
		}
		return null;
	}
	/**
	 * Builds a choice Label for the command text in three ways: a numbered reference becomes a new
	 * CommandParser, the block kind becomes a Block with an optional value or a plain label, and
	 * anything else is shown as an expression. It then links a matching earlier Block from items.
	 */
	private Label makeGroup(String command, Scope localScope, int idx,
			boolean textDefined) {
		String source = null;
		Variable var = null;
		String cmdName = this.label + StringDecoder.decode("");
		if (textDefined) {
			// textDefined adds the node name in front, matching the two addNodes callers.
			cmdName = this.name + StatementFactory.decode("") + cmdName;
		}
		String body = command.substring(command.indexOf("") + 1).trim();
		if (body.endsWith("")) {
			body = body.substring(0, body.length() -1);
		}
		String type = SourceScanner.readLeadingTypeName(body);
		Label newItem = null;
		if (type.equals("")) {
			int number = SourceScanner.parseLeadingInt(SourceScanner.readTypeName(
					                                           body, 1));
			String cmdText = WordBank.tokenAt("", number);
			newItem = new Label(cmdName + ""
					+ cmdText + "", command, idx, this);
			newItem.addUnique(this);
			// A fresh CommandParser is created for the token instead of looking the number up in a
			// scope as attach does.
			var = new CommandParser(cmdText, this.name);
			newItem.addUnique(var);
		}
		else if (type.equals(StringDecoder.decode(""))) {
			String rest = body.substring(3).trim();
			String next = SourceScanner.readLeadingTypeName(rest);
			int number = SourceScanner.parseLeadingInt(next);
			String varText = WordBank.tokenAt(StatementFactory.decode(""), number);
			next = rest.substring(next.length()).trim();
			if (next.startsWith("")) {
				next.substring(1, next.indexOf(""));
				newItem = new Label(cmdName + StringDecoder.decode("")
						+ varText + next + "", command, idx, this);
				newItem.addUnique(this);
			}
			else {
				// cmdName gathers the block name and, below, the expression source, so the label
				// text shows both.
				cmdName += StatementFactory.decode("") + varText;
				var = new Block(varText);
				if (next.startsWith(StringDecoder.decode(""))) {
					next = next.substring(1, next.lastIndexOf(StatementFactory.decode("")));
					Expression e = new Expression(next, localScope);
					source = e.getSource();
					cmdName += StringDecoder.decode("") + source + StatementFactory.decode("");
					var.setValue(Value.parse(source));
				}
				newItem = new Label(cmdName + "", command, idx, this);
				newItem.addUnique(this);
				newItem.addUnique(var);
			}
		}
		else {
			Expression e = new Expression(body, localScope);
			newItem = new Label(cmdName + e.getSource() + "", command, idx, this);
			newItem.addUnique(this);
		}
		// This scans items from the end for a Variable equal in name and value to the new one
		// whose predecessor is a Block, and adds that Block. For example, items [BlockA, VarX]
		// with var matching VarX matches at i = 1 and adds BlockA. Index 0 is never tested because
		// it has no predecessor. When var is null, nothing is linked. Each item is cast to
		// Variable, so any other element type throws.
		for (int i = items.size() - 1; i > 0; i--) {
			Variable x = (Variable) items.elementAt(i);
			if (var != null
				&& x.getName().equals(var.getName())
				&& x.getValue().isSameAs(var.getValue())
				&& items.elementAt(i -1) instanceof Block) {
				newItem.addUnique(items.elementAt(i -1));
				return newItem;
			}
		}
		return newItem;
	}
	@Override
	protected void assignRandomValue(int maxLen) {
		// category and candidates are set before the inherited routine runs, and candidates points
		// at the shared static labels array.
		category = new String(StringDecoder.decode(""));
		candidates = labels;
		super.assignRandomValue(maxLen);
	}
	public ElementNode(int maxLen, String groupName) {
		super(groupName);
		assignRandomValue(maxLen);
		// resetState runs after the random assignment, so finished, scope, limit and previous end
		// at their reset values whatever the assignment left in them.
		resetState();
	}
	@Override
	public void printSummary() {
		String str = describe();
		// Writes the name, the label and the describe() text to standard output.
		System.out.println(name
				+ StringDecoder.decode("") + this.label + ""
				+ str);
	}

	@Override
	public void reset() {
		// Only finished is cleared beyond the superclass reset; current, previous and scope are
		// kept.
		super.reset();
		finished = false;
	}

	@Override
	public Object clone() {
		ElementNode clone = (ElementNode) super.clone();
		return clone;
	}

	@Override
	protected String[] getTokenNames() {
		return defaults;
	}
	
	/**
	 * Shared by both constructors and never called after construction, so reset and close do not
	 * clear scope or previous.
	 */
	private void resetState() {
		finished = false;
		scope = null;
		limit = 600;
		previous = null;
	}
	
	public void close() {
		// Clears what open and expand set. current is kept, so a later attach still records it in
		// previous.
		finished = false;
		this.assigned = false;
	}

	@Override
	public void markDeclared() {
		// Declaring also marks the node used. execute calls this right after reset for codes 3 and
		// 6.
		declared = true;
		used = true;
	}

	public void attach(Variable varParm, Compiler scopeParm) {
		// The outgoing value is kept in previous before the swap. Setting assigned makes evaluate
		// cast current to Variable.
		previous = current;
		current = varParm;
		this.assigned = true;
		scope = scopeParm; 
	}
	public void detach() {
		// Only current is cleared; the assigned flag keeps its value.
		previous = current;
		current = null;
	}
	

	public static final String[] copyLabels()  {
		// Cloning the array means callers can change the returned copy without touching the shared
		// candidates, though its String entries are shared.
		return (String [])labels.clone();	
	}

	@Override
	public SourceLocation execute(Session session, NodeTree tree,
			      String text, int actType, int idx) {
		Vector cmd = tree.currentLevel();
		NodeStack scopeStack = session.getNodeStack();
		HistoryList history = session.getRegistry();
		// The index suffix appended to messages. When idx is -1, no suffix is used.
		String prefix = new String(new StringBuilder(StatementFactory.decode(""))
				.append(idx)
				.append(StringDecoder.decode("")).toString());
		if (idx == -1) {
			 prefix = "";
		}
		switch (actType) {
			// Codes 3 and 6 restart the node as declared and used, then parse with contextOK true.
			// expand then returns 3 when the command has no marker and 6 otherwise. evaluate
			// returns at once for 3.
			case 3: case 6:
				reset();
				markDeclared();
				actType = expand(scopeStack, history, cmd, text, idx, true);
				return evaluate(scopeStack, history, tree, text, actType, idx, true);
			// Without context, expand rewrites the code to 9, 18 or 21 (or 3 with no marker), and
			// evaluate then receives that value.
			case 9: case 18: case 21:
				actType = expand(scopeStack, history, cmd, text, idx, false);
				break;
			case 12:
				// Code 12 shows the attached variable's name only when this node is both used and
				// assigned; otherwise the entry is posted with code 90.
				if (this.used && this.assigned) {
					cmd.addElement(new Text(this, actType, 
							new StringBuilder(StatementFactory.decode(""))
							  .append(this.label)
							  .append(StringDecoder.decode(""))
							  .append(StatementFactory.decode(""))
							  .append(((Variable)current).getName())
							  .append(StringDecoder.decode(""))
							  .append(prefix).toString(), idx)
					);
					break;
				}
				cmd.addElement(new Text(this, 90, 
						new StringBuilder(StatementFactory.decode(""))
						  .append(this.label)
						  .append(StringDecoder.decode(""))
						  .append(prefix).toString(), idx));
				break;
			case 15:
				// Reporting code 15 clears used, so the following evaluate takes its not-used
				// branch. This case then runs into default, which breaks.
				if (this.declared && this.used) {
					this.used = false;
					cmd.addElement(new Text(this, actType, 
							new StringBuilder(StatementFactory.decode(""))
							  .append(this.label)
							  .append(StringDecoder.decode(""))
							  .append(prefix).toString(), idx)
					);
				}
			default:
				break;
			case 24:
				// Only a finished node leaves the history; close then clears finished and
				// assigned, so a second code 24 produces the code 90 entry instead.
				if (this.finished) {
					history.removeEntry(this);
					cmd.addElement(new Text(this, actType, 
							new StringBuilder(StatementFactory.decode(""))
		                       .append(this.label)
							   .append(StringDecoder.decode(""))
							   .append(prefix)
							   .toString(), idx)
					);
					this.close();
					break;
				}
				cmd.addElement(new Text(this, 90, 
						new StringBuilder(StatementFactory.decode(""))
						  .append(this.label)
						  .append(StringDecoder.decode(""))
						  .append(prefix).toString(), idx));
				break;
			case 27:
				// Both this node and its current Variable must be used and assigned before the
				// value text is shown.
				if (this.used && this.assigned
						&& ((Variable)current).isUsed()
						&& ((Variable)current).isAssigned()) {
					String valueText = ((Variable)current).getValue().toString();
					cmd.addElement(new Text(this, actType, 
							new StringBuilder(StringDecoder.decode(""))
							  .append(this.label)
							  .append(StatementFactory.decode(""))
							  .append(valueText)
							  .append(StringDecoder.decode(""))
							  .append(((Variable)current).getName())
							  .append("")
							  .append(prefix).toString(), idx));
					break;
				}
				cmd.addElement(new Text(this, 90, 
						new StringBuilder(StatementFactory.decode(""))
						  .append(this.label)
						  .append(StringDecoder.decode(""))
						  .append(prefix).toString(), idx));
				break;
			case 63:
				if (this.used && this.assigned
						&& ((Variable)current).isUsed()
						&& ((Variable)current).isAssigned()) {
					String valueText = ((Variable)current).getValue().toString();
					cmd.addElement(new Text(this, actType, 
							new StringBuilder(StatementFactory.decode(""))
							  .append(((Variable)current).getName())
							  .append(StringDecoder.decode(""))
							  .append(this.label)
							  .append(StatementFactory.decode(""))
							  .append(StringDecoder.decode(""))
							  .append(valueText)
							  .append(StatementFactory.decode(""))
							  .append(prefix).toString(), idx));
					// Code 63 also offers the value text to the session renderer as a Choice at
					// the same index.
					session.getRenderer().addChoice(new Choice(valueText, idx));
					break;
				}
				cmd.addElement(new Text(this, 90, 
						new StringBuilder(StringDecoder.decode(""))
						  .append(this.label)
						  .append(StatementFactory.decode(""))
						  .append(prefix).toString(), idx));
				break;
		}
		// Every call to evaluate made here passes suppressNotes as true.
		return evaluate(scopeStack, history, tree, text, actType, idx, true);
	}

	private int expand(NodeStack scopeStack, HistoryList history,
			Vector cmd, String command, int idx,
		                                    boolean contextOK) {
		// The owner of the innermost scope becomes the Compiler stored by attach.
		Scope localScope = (Scope) scopeStack.peek();
		Compiler newTop = localScope.getOwner();
		String num = new String(new StringBuilder(StatementFactory.decode(""))
				.append(idx)
				.append(StringDecoder.decode("")).toString());
		String preChoiceOper = new StringBuilder(StatementFactory.decode(""))
                .append(label)
				.append(StringDecoder.decode(""))
				.append(num)
				.append(StatementFactory.decode(""))
				.toString();
		// The returned code starts at 3 (no marker found), becomes 6 once there is something to
		// parse, and only changes to 9, 18 or 21 when contextOK is false. For example, a block
		// with a value and no context goes 6, then 18, then 21.
		int nodeType = 3;
		int openSymbol = command.indexOf("");
		if (-1 == openSymbol) {
			cmd.addElement(new Text(this, nodeType
					, new StringBuilder(preChoiceOper).
					append(StringDecoder.decode(""))
					.toString(), idx));
			return nodeType;
		}
		String tempText = command.substring(openSymbol + 1).trim();
		if (tempText.endsWith("")) {
			tempText = tempText.substring(0, tempText.length() -1);
		}
		String type = SourceScanner.readLeadingTypeName(tempText);
		nodeType = 6;
		if (type.equals("")) {
			if (!contextOK) {
				nodeType = 9;
			}
			int idx2b = SourceScanner.parseLeadingInt(
					SourceScanner.readTypeName(tempText, 1));
			// The binding is cast to CommandParser, so a binding of another type throws here and a
			// missing binding fails on var.
			CommandParser var = (CommandParser) localScope.findBinding(idx2b, true, true);
			// Only when both sides are declared and the binding is used is it attached. Otherwise
			// a code 93 entry is posted, but the same node code is still returned.
			if (this.declared && var.isDeclared()
					&& var.isUsed()) {
				this.attach(var, newTop);
				if (contextOK) {
					cmd.addElement(new Text(this, nodeType
							, new StringBuilder(preChoiceOper).append(
									StatementFactory.decode(""))
							.append(var.getName())
							.append(StringDecoder.decode(""))
							.toString(), idx));
					return nodeType;
				}
				cmd.addElement(new Text(this, nodeType
					, new StringBuilder(StatementFactory.decode(""))
					.append(label)
					.append(StringDecoder.decode(""))
					.append(var.getName())
					.append(StatementFactory.decode(""))
					.append(num).toString(), idx));
				return nodeType;
			}
			if (contextOK) {
				cmd.addElement(new Text(this, 93
					 , new StringBuilder(preChoiceOper).append(StringDecoder.decode(""))
				.append(var.getName())
				.append(StatementFactory.decode(""))
				.toString(), idx));
				return nodeType;
			}
			cmd.addElement(new Text(this, 93
					, new StringBuilder(StringDecoder.decode(""))
					.append(var.getName())
					.append(StatementFactory.decode(""))
					.append(label)
					.append(StringDecoder.decode(""))
					.append(num).toString(), idx));
			return nodeType;
		}
		if (type.equals(StatementFactory.decode(""))) {
			if (!contextOK) {
				nodeType = 18;
			}
			String temp = tempText.substring(3).trim();
			tempText = temp;
			temp = SourceScanner.readLeadingTypeName(temp);
			int idx3 = SourceScanner.parseLeadingInt(temp);
			String blockName = WordBank.tokenAt(
					StringDecoder.decode(""), idx3);
			temp = tempText.substring(temp.length()).trim();
			// In this sub-branch the expression is evaluated but nothing is attached; when the
			// node is declared, open still marks it finished and assigned below.
			if (temp.startsWith("")) {
				if (!declared) {
					cmd.addElement(new Text(this, 93, new 
							StringBuilder(StatementFactory.decode("")) 
							.append(this.label)
							.append(StringDecoder.decode("")) 
							.append(num)
							.toString(), idx));
					return nodeType;
				}
				temp = temp.substring(1, temp.lastIndexOf(""));
				Expression e = new Expression(temp, localScope);
				e.getResultType().getMissingValue();
			}
			else {
				if (!declared) {
					cmd.addElement(new Text(this, 93, new 
							StringBuilder(StatementFactory.decode(""))
							.append(this.label)
							.append(StringDecoder.decode("")) 
							.append(num)
							.toString(), idx));
					return nodeType;
				}
				// The Block comes from the history registry and is reset, then linked both ways:
				// it becomes current, and this node is added to its items.
				Block var = (Block) history.addEntry(blockName);
				var.reset();
				this.attach(var, newTop);
				var.addItem(this);
				if (temp.startsWith(StatementFactory.decode(""))) {
					if (!contextOK) {
						nodeType = 21;
					}
					temp = temp.substring(1, temp.lastIndexOf(StringDecoder.decode("")));
					Expression e = new Expression(temp, localScope);
					// The block takes the expression's result type as its value, and that value's
					// text is shown in the entry.
					var.setValue(e.getResultType());
					if (contextOK) {
						cmd.addElement(new Text(this, nodeType, 	new StringBuilder(
								preChoiceOper).append(StatementFactory.decode(""))
								.append(StringDecoder.decode(""))
								.append(var.getValue().toString()).toString(), idx));
					}
					else {
						cmd.addElement(new Text(this, nodeType, 	new StringBuilder(
								StatementFactory.decode("")).append(label)
								.append(StringDecoder.decode(""))
								.append(StatementFactory.decode(""))
								.append(var.getValue().toString()).toString(), idx));
					}
				}
				else if (contextOK) {
					cmd.addElement(new Text(this, nodeType, 	new StringBuilder(
						   preChoiceOper)
						   .append(StringDecoder.decode(""))
						   .append(StatementFactory.decode(""))
						   .toString(), idx));
				}
				else {
					cmd.addElement(new Text(this, nodeType, 	new StringBuilder(
						   StringDecoder.decode("")).append(label)
						   .append(StatementFactory.decode(""))
						   .append(StringDecoder.decode(""))
						   .toString(), idx));
				}
			}
			// Reached only when the node is declared. It sets finished and assigned, which execute
			// code 24 and evaluate then rely on.
			this.open();
			return nodeType;
		}
		if (!contextOK) {
			nodeType = 9;
		}
		// In the fallback, the expression is built from the text alone, without the local scope
		// used in the other branches, and its entry is always posted with code 93.
		Expression e = new Expression(tempText);
		if (contextOK) {
			cmd.addElement(new Text(this, 93, 	new StringBuilder(
					preChoiceOper).append(StatementFactory.decode(""))
					.append(e.getResultType().getText().toString()).toString(), idx));
			return nodeType;
		}
		cmd.addElement(new Text(this, 93, 	new StringBuilder(
				StringDecoder.decode("")).append(e.getResultType().getText().toString())
				.append(StatementFactory.decode(""))
				.append(label)
				.append(StringDecoder.decode("")).toString(), idx));
		return nodeType;
	}

	/**
	 * Adds the notes and messages for an action to the tree's current level.
	 */
	@Override
	public SourceLocation evaluate(NodeStack scopeStack, HistoryList history, NodeTree tree,
			String text, int actType, int idx, boolean suppressNotes) {
		// Notes collect in a local list and reach cmd only when suppressNotes is false; messages
		// go to cmd directly. Errors add a Header to the options list and set the location to -5.
		// The code's branches follow the declared, used and assigned flags in turn.
		Vector cmd = tree.currentLevel();
		Vector highlights = tree.getOptions();
		SourceLocation location = new SourceLocation(5, idx);
		Vector notes = new Vector(5);
		switch (actType) {
			case 3:
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode(""))
						.append(label)
						.append(StatementFactory.decode(""))
						.toString(), idx));
				break;
			case 6:
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode("")).append(label)
						.append(StatementFactory.decode(""))
						.toString(), idx));
				break;
			case 9:
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode("")).append(label)
						.append(StatementFactory.decode("")).toString(),
						idx));
				break;
			case 12:
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode("")).append(label)
						.append(StatementFactory.decode(""))
						.toString(), idx));
				break;
			case 18:
			case 21:
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode("")).append(label)
						.append(StatementFactory.decode(""))
						.toString(), idx));
				break;
			case 24:
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode(""))
						.append(label).append(StatementFactory.decode(""))
						.toString(), idx));
				break;
			case 27:
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode("")).append(label)
						.append(StatementFactory.decode(""))
						.toString(), idx));
				break;
			case 63:
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode("")).append(label)
						.append(StatementFactory.decode("")).toString(), idx));
				break;
			default:
				break;
		}
		// Code 3 returns the starting location without posting anything.
		if (3 == actType) {
			return location;
		}
		if (!declared) {
			if (!suppressNotes) {
				StringUtils.appendAll(notes, cmd);
			}
			// Code 3 has already returned, so here only code 6 skips the undeclared message.
			if (3 != actType && 6 != actType) {
				cmd.addElement(new Text(this, 93,
						new StringBuilder(StringDecoder.decode("")).append(label)
						.append(StatementFactory.decode(""))
						.append(StringDecoder.decode(""))
						.toString(), idx));
				highlights.addElement(new Header(getTypeName(), label,
						"", idx));
				location = new SourceLocation(-5, idx);
			}
			Variable var;
			// For code 9, a reference to an unused variable adds a second message and highlights
			// that variable.
			if (9 == actType && (var = findVariable(scopeStack, text)) != null && !var.isUsed()) {
				cmd.addElement(new Text(this, 93,
						new StringBuilder(StatementFactory.decode("")).append(label)
						.append(StringDecoder.decode(""))
						.append(var.getName()).append(StatementFactory.decode(""))
						.append(var.getName())
						.append(StringDecoder.decode(""))
						.append(StatementFactory.decode(""))
						.toString(), idx));
				highlights.addElement(new Header(var.getDisplayName(), var.getName(),
						"", idx));
				return new SourceLocation(-5, idx);
			}
		}
		else {
			// This note is posted with index -1, unlike the others.
			notes.addElement(new Text(this, 87,
					new StringBuilder(StringDecoder.decode("")).append(label)
					.append(StatementFactory.decode(""))
					.toString(), -1));
			if (!used) {
				// Code 15 reaches here after execute cleared used. It reports only an assigned
				// Block that is in use: a 99 message when not all of it is enabled, otherwise a
				// note with its selected text.
				if (15 == actType) {
					if (this.assigned && this.current instanceof Block
							&& ((Block) this.current).isUsed()) {
						if (!((Block) this.current).isAllEnabled()) {
							if (!suppressNotes) {
								StringUtils.appendAll(notes, cmd);
							}
							cmd.addElement(new Text(this, 99,
									new StringBuilder(StringDecoder.decode("")).append(label)
									.append(StatementFactory.decode(""))
									.append(StringDecoder.decode(""))
									.append(StatementFactory.decode(""))
									.toString(), idx));
							highlights.addElement(new Header(((Block) this.current).getDisplayName(),
									((Block) this.current).getLabel(),
									"", idx));
							return location;
						}
						notes.addElement(new Text(this, 87,
								new StringBuilder(StringDecoder.decode(""))
								.append(label).append(StatementFactory.decode(""))
								.append(StringDecoder.decode(""))
								.append(((Block) this.current).getSelectedText())
								.append(StatementFactory.decode(""))
								.toString(), idx));
						if (!suppressNotes) {
							StringUtils.appendAll(notes, cmd);
							return location;
						}
					}
				}
				else {
					// Any other code on a declared but unused node is an error with location -5.
					if (!suppressNotes) {
						StringUtils.appendAll(notes, cmd);
					}
					cmd.addElement(new Text(this, 93,
							new StringBuilder(StringDecoder.decode("")).append(label)
							.append(StatementFactory.decode(""))
							.append(StringDecoder.decode(""))
							.toString(), idx));
					highlights.addElement(new Header(getTypeName(), label,
							"", idx));
					location = new SourceLocation(-5, idx);
					Variable var;
					if (9 == actType && (var = findVariable(scopeStack, text)) != null && !var.isUsed()) {
						cmd.addElement(new Text(this, 93,
								new StringBuilder(StatementFactory.decode("")).append(label)
								.append(StringDecoder.decode(""))
								.append(var.getName()).append(StatementFactory.decode(""))
								.append(var.getName())
								.append(StringDecoder.decode(""))
								.append(StatementFactory.decode(""))
								.toString(), idx));
						highlights.addElement(new Header(var.getDisplayName(), var.getName(),
								"", idx));
						return new SourceLocation(-5, idx);
					}
				}
			}
			else {
				notes.addElement(new Text(this, 87,
						new StringBuilder(StringDecoder.decode("")).append(label)
						.append(StatementFactory.decode(""))
						.toString(), idx));
				// Used but unassigned: code 63 always fails with a 96 message, and codes 9 or 6
				// fail when they reference an unused variable.
				if (!this.assigned) {
					if (63 == actType) {
						if (!suppressNotes) {
							StringUtils.appendAll(notes, cmd);
						}
						if (previous instanceof Block) {
							cmd.addElement(new Text(this, 96,
									new StringBuilder(StringDecoder.decode(""))
									.append(label)
									.append(StatementFactory.decode(""))
									.append(StringDecoder.decode(""))
									.append(label)
									.append(StatementFactory.decode(""))
									.toString(), idx));
							highlights.addElement(new Header(getTypeName(), label,
									"",
									idx));
							return new SourceLocation(-5, idx);
						}
						cmd.addElement(new Text(this, 96,
								new StringBuilder(StringDecoder.decode("")).append(label)
								.append(StatementFactory.decode(""))
								.append(StringDecoder.decode("")).append(label)
								.append(StatementFactory.decode(""))
								.toString(), idx));
						highlights.addElement(new Header(getTypeName(), label,
								"", idx));
						return new SourceLocation(-5, idx);
					}
					Variable var;
					if ((9 == actType || 6 == actType) && (var = findVariable(scopeStack, text)) != null
							&& !var.isUsed()) {
						String verb;
						// Code 9 and code 6 differ only in the verb placed into the message.
						if (9 == actType) {
							verb = StringDecoder.decode("");
						}
						else {
							verb = StatementFactory.decode("");
						}
						if (!suppressNotes) {
							StringUtils.appendAll(notes, cmd);
						}
						cmd.addElement(new Text(this, 93,
								new StringBuilder(StringDecoder.decode("")).append(label)
								.append(StatementFactory.decode("")).append(verb)
								.append(StringDecoder.decode(""))
								.append(var.getName()).append(StatementFactory.decode(""))
								.append(var.getName())
								.append(StringDecoder.decode(""))
								.append(StatementFactory.decode(""))
								.toString(), idx));
						highlights.addElement(new Header(var.getDisplayName(), var.getName(),
								"", idx));
						return new SourceLocation(-5, idx);
					}
				}
				else {
					// This local shadows the field and is cast to Variable, which assumes whatever
					// was attached is a Variable.
					Variable current = (Variable) this.current;
					notes.addElement(new Text(this, 87,
							new StringBuilder(StringDecoder.decode("")).append(label)
							.append(StatementFactory.decode(""))
							.append(current.getName()).append(StringDecoder.decode("")).toString(), idx));
					if (!current.isUsed()) {
						if (63 == actType) {
							if (!suppressNotes) {
								StringUtils.appendAll(notes, cmd);
							}
							cmd.addElement(new Text(this, 96,
									new StringBuilder(StatementFactory.decode("")).append(current.getName())
									.append(StringDecoder.decode(""))
									.append(StatementFactory.decode("")).append(label)
									.append(StringDecoder.decode(""))
									.toString(), idx));
							highlights.addElement(new Header(getTypeName(), label,
									"",
									idx));
							return new SourceLocation(-5, idx);
						}
					}
					else {
						notes.addElement(new Text(this, 87,
								new StringBuilder(StatementFactory.decode("")).append(current.getName())
								.append(StringDecoder.decode("")).toString(), idx));
						// This records that the notes were already appended, so the branches below
						// do not add them a second time.
						int notesAdded = 0;
						// For codes 9, 24 and 21, a previously held Block that is not all enabled
						// gets a 99 message, but execution continues.
						if ((9 == actType || 24 == actType || 21 == actType) && previous instanceof Block
								&& !((Block) previous).isAllEnabled()) {
							if (!suppressNotes) {
								StringUtils.appendAll(notes, cmd);
								notesAdded = 1;
							}
							cmd.addElement(new Text(this, 99,
									new StringBuilder(StatementFactory.decode("")).append(label)
									.append(StringDecoder.decode(""))
									.append(StatementFactory.decode(""))
									.append(StringDecoder.decode(""))
									.toString(), idx));
							highlights.addElement(new Header(((Block) previous).getDisplayName(),
									((Block) previous).getLabel(),
									"", idx));
						}
						// Code 24 skips the assignment checks. For other codes, an unassigned
						// variable fails only for 63 or 27, and this still returns the positive
						// location.
						if (24 != actType) {
							if (!current.isAssigned()) {
								String name = current.getName();
								if (63 == actType || 27 == actType) {
									if (!suppressNotes && notesAdded == 0) {
										StringUtils.appendAll(notes, cmd);
									}
									cmd.addElement(new Text(this, 96,
											new StringBuilder(StatementFactory.decode("")).append(name)
											.append(StringDecoder.decode(""))
											.append(StatementFactory.decode(""))
											.append(StringDecoder.decode(""))
											.toString(), idx));
									if (current instanceof CommandParser) {
										highlights.addElement(new Header(current.getDisplayName(), name,
												"",
												idx));
										return location;
									}
									highlights.addElement(new Header(current.getDisplayName(), name,
											"",
											idx));
									return location;
								}
							}
							else {
								// An assigned variable ends with a closing line that uses
								// describeCode for the action code, added only when notes are not
								// suppressed.
								if (!suppressNotes && notesAdded == 0) {
									StringUtils.appendAll(notes, cmd);
								}
								if (!suppressNotes) {
									cmd.addElement(new Text(this, 87,
											new StringBuilder(StatementFactory.decode(""))
											.append(describeCode(actType)).append(StringDecoder.decode(""))
											.append(label)
											.append(StatementFactory.decode(""))
											.toString(), idx));
								}
							}
						}
					}
				}
			}
		}
		return location;
	}
	
	/**
	 * The value held before the latest setValue, attach or detach. evaluate checks whether it is a
	 * Block and how much of it is enabled.
	 */
	private Object previous;
	}
