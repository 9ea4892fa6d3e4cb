/*
 * Parses a branching construct from a token's name and checks answers against it. The constructor
 * takes the condition from the delimited part of the name and builds an Expression from it. It
 * then splits the marked body into tokens and adds one child node per token. createEntry and
 * checkSyntax compare a learner's answer with a caption built from the expression's description.
 * parse evaluates the condition and parses children from the first one that accepts the value,
 * writing trace text into the node tree. addChildren appends this node's labels, recurses into the
 * children, and leaves depth holding how many labels it added.
 */
package org.garlavio.cache.parse;

import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.format.text.Expression;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.c.a.values.DecimalValue;
import org.garlavio.c.a.values.Value;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Label;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Template;
import org.garlavio.model2.Text;
import org.garlavio.settings.TutorSettings;
import org.demo.StringDecoder;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;

public class TemplateParser extends Token {
	/**
	 * The condition expression. It is built in the constructor and rebuilt in parse from source
	 * against the session's node stack; it stays null when source is null.
	 */
	private Expression template;
	/**
	 * Text between the delimiters of the name, or null when SourceScanner finds none.
	 */
	private String source;
	/**
	 * One node per body token, in body order; parse casts every element to PageNode, so only
	 * PageNode-compatible objects may be added.
	 */
	private Vector children = new Vector();
	
	private static final String[] aliases={""};
	private static final String EMPTY = "";
	
	public TemplateParser(Scope scope, HistoryList historyList, String name) {
		super(name);
		source = SourceScanner.extractBetweenDelimiters(this.name);
		String body, token;
		Vector paramsList;
		
		if (source == null) {
			System.out.println(StringDecoder.decode(""));
		}
		else if (source.startsWith(StringDecoder.decode(""))) {
			System.out.println(StringDecoder.decode(""));
		}
		else {
			template = new Expression(source, scope); 
			body = SourceScanner.readFirstMarked(this.name);
			// Drops the first and last character, so a body of length n keeps n-2 characters; a
			// body shorter than two characters throws.
			body = body.substring(1, body.length()-1).trim();
			body = body.replace(StringDecoder.decode(""), StringDecoder.decode(""));
			paramsList = splitTokens(body);
			paramsList.trimToSize();
			// Each pass hands the current first token's node a clone of the whole remaining list,
			// then removes that token. With tokens [a,b,c], the children get [a,b,c], [b,c] and
			// [c]. The clone keeps later removals from changing lists the children already hold.
			while(paramsList.size() > 0) {
				token = paramsList.firstElement().toString().trim();
				if (token.startsWith(StringDecoder.decode(""))) {
					children.add(new PageNode(scope,historyList, this.name,(Vector)paramsList.clone()));
				}
				else if (token.startsWith(""))
					children.add(new SimplePageNode(scope,historyList, this.name, (Vector)paramsList.clone()));
				paramsList.removeElementAt(0);
			}
			children.trimToSize();
			// limit is set only when a condition was found.
			limit = 1200;
		}
	}
	/**
	 * Builds a Template reporting whether the answer tagFile fits this node. On a match it returns
	 * with setExtra(tagFile). On a mismatch it assigns a code (1203, 306 or 308) plus two
	 * fragments. When the answer carries arguments, checking passes to the condition expression's
	 * own createEntry.
	 */
	@Override
	public Template createEntry(String file, String tagFile, HelpBlock block) {
		Template output = new Template(file, tagFile);
		
		int valueIndex = 0;
		String caption = "";
		String testExpr = "";
		String templateURI = file;		
		if (file == "") {
			caption = "";
			templateURI = file; 
		}
		else if (file == "") {
			caption = "";	
			templateURI = file; 
		}
		else {
			templateURI = file;
		}
		// testExpr is the text after the opener up to its matching close. The caption wraps that
		// expression's description and stays empty when no opener is present.
		if ((valueIndex = templateURI.indexOf(StringDecoder.decode(""), 0)) != -1) {
			testExpr = file.substring(valueIndex+1, SourceScanner.findMatchingClose(file, valueIndex));
			
			Expression expr = new Expression(testExpr);
			String exprString = expr.getDescription();
			caption = "" + exprString + StringDecoder.decode("");
		}
		String sourceNonNull;
		sourceNonNull = "";
		StringTokenizer st = new StringTokenizer(tagFile,StringDecoder.decode(""));
		while(st.hasMoreTokens())//join the tokens of the answer, dropping the separators
		{
			sourceNonNull=sourceNonNull+st.nextToken();
		}
		// The caption is compared with the compacted answer, so answers that differ only in
		// separator characters still match.
		if (caption.equals(sourceNonNull)) {
			output.setExtra(tagFile);
			return output;
		}
		
		if (caption.equals(EMPTY) && 
				!(sourceNonNull.equals(EMPTY))) {
			output.assign(1203, StringDecoder.decode(""));
			output.addFragment(StringDecoder.decode(""));
			output.addFragment(StringDecoder.decode(""));
			return output;
			
		}
		else if (caption.equals(EMPTY) && 
				!(sourceNonNull.equals(EMPTY))) {
			output.assign(1203, StringDecoder.decode(""));
			output.addFragment(StringDecoder.decode(""));
			output.addFragment(StringDecoder.decode(""));
			return output;
		
		}
		
		int startArgs;
		// An answer with no opener is rejected with code 1203 before any argument parsing.
		if ((startArgs = sourceNonNull.indexOf(StringDecoder.decode(""), 0)) == -1) { 
			output.assign(1203, StringDecoder.decode(""));
			output.addFragment(StringDecoder.decode(""));
			output.addFragment(StringDecoder.decode(""));
			return output;	
		}
		System.out.println(StringDecoder.decode(""));
		if (sourceNonNull.endsWith(StringDecoder.decode(""))) {
			if (startArgs == -1)  {
				output.assign(1203, StringDecoder.decode(""));
				output.addFragment(StringDecoder.decode(""));
				output.addFragment(StringDecoder.decode(""));
				return output;
			}
			int endArgs = SourceScanner.findMatchingClose(sourceNonNull, startArgs);
			String args;
			if (sourceNonNull.startsWith("")) {
				System.out.println(StringDecoder.decode(""));
				args = sourceNonNull;
			}
			else {
				// prefix is everything before the first occurrence of the delimiter. A non-empty
				// prefix ends the check with code 306 or 308, and the prefix is embedded in the
				// message fragments.
				String prefix = sourceNonNull.substring(0, sourceNonNull.indexOf(
								StringDecoder.decode(""),0));
				if (!prefix.equals("")) {
					if (prefix.equalsIgnoreCase("")) {
						output.assign(306, StringDecoder.decode(
								"") + prefix
								+ StringDecoder.decode(""));
						output.addFragment(StringDecoder.decode(""));
						output.addFragment(StringDecoder.decode("") + prefix + StringDecoder.decode(
								""));
						return output;
								
					}
					output.assign(308, StringDecoder.decode(""));
					output.addFragment(StringDecoder.decode(
							"") + prefix + StringDecoder.decode(""));
					output.addFragment(StringDecoder.decode(
							"") + prefix);
					return output;
				}
				System.out.println(StringDecoder.decode(""));
				args = sourceNonNull;
			}
			String argsNonNull = args.substring(startArgs+1, endArgs);
			Template lookupResult;
			// An enabled inner result means the arguments are accepted, so this node's output
			// carries tagFile. Otherwise the inner Template is returned as is, so its code and
			// fragments reach the caller.
			if ((lookupResult = template.createEntry(testExpr, argsNonNull,null)).isEnabled()) {
				output.setExtra(tagFile);
				return output;
			}
			else
				return lookupResult;
		
	
		}
		else { 
			output.assign(1203, StringDecoder.decode(""));
			output.addFragment(StringDecoder.decode(""));
			output.addFragment(StringDecoder.decode(""));
			return output;
		}
	}
	  /**
	   * Compares the expression inside the parentheses of the entry with
	   * the answer: the first six characters must match exactly and the
	   * parentheses must line up.
	   *
	   * @param entry
	   * @param file
	   * @return whether the answer is accepted
	   */
	public static boolean checkSyntax(String entry, String file) {
		String testExpr, ss;
		System.out.println(StringDecoder.decode("")+entry);
		System.out.println(StringDecoder.decode("")+file);
		testExpr = "";
		ss = "";
		int startArgs = entry.indexOf(StringDecoder.decode(""),0);
		int endArgs = SourceScanner.findMatchingClose(entry, startArgs);
		String argsNonNull;
		argsNonNull = entry.substring(startArgs+1, endArgs);
		
		if (argsNonNull == null) {
			System.out.println(StringDecoder.decode(""));
			return false;
		}
		if (file.equals("")) {
			System.out.println(StringDecoder.decode(""));
			return false;
		}
		if (!(argsNonNull.startsWith(StringDecoder.decode("")))) {
			Expression expr = new Expression(argsNonNull);
			String exprString = expr.getDescription();
			String caption = "" + exprString + StringDecoder.decode("");
			if (caption.equals(file)) {
				System.out.println(StringDecoder.decode(""));
				return true;
			}
			
			char[] inputValue = file.toCharArray();
			char[] exprValue = caption.toCharArray();
			// An answer longer than the caption is rejected outright. After this, loopCount always
			// equals the answer length.
			if (inputValue.length > exprValue.length) {
				System.out.println(StringDecoder.decode(""));
				return false;
			}
			int loopCount = 0;
			if (inputValue.length < exprValue.length)
				loopCount = inputValue.length;
			else
				loopCount = exprValue.length;
			String errorTokens = "";
			System.out.println(StringDecoder.decode("")+file+StringDecoder.decode("")+caption);
			// Positions 0 to 5 must match exactly. From position 6 on, a parenthesis in the
			// caption that the answer lacks rejects the answer. Other mismatches are only
			// collected into errorTokens and printed, and the method still returns true. A
			// mismatched ')' in the answer stops the scan early.
			for (int n=0; n < loopCount; n++) {
				if (n <= 5) {
					if (inputValue[n] != exprValue[n]) {
						
						System.out.println(StringDecoder.decode("")
								+ inputValue[n] + StringDecoder.decode(""));
						return false;
					}
				}
				else {
					if (n > 5) {
					 
						if (exprValue[n] == '(' && inputValue[n] != '(') {
							
							System.out.println(StringDecoder.decode(""));
							return false;
						}
						else if (exprValue[n] == ')' && inputValue[n] != ')') {
							
							System.out.println(StringDecoder.decode(""));
							return false;
						}
						
						if (inputValue[n] != exprValue[n]) {
							if (inputValue[n] == ')')
								break;
							errorTokens += inputValue[n];
						}
					}
				} 
			} 
			System.out.println(StringDecoder.decode("")
						+ errorTokens
						+ StringDecoder.decode("")
						+ exprString
					+ StringDecoder.decode("")
					+ caption);
			return true;
		} 
		else {
			System.out.println(StringDecoder.decode(""));
			return false;
		}
	}
		
	@Override
	public String getSeparator() { return StringDecoder.decode(""); }
	
	/**
	 * Splits the body into its top-level tokens.
	 * @param   line - body to split
	 * @return  Vector of tokens
	 */
	public Vector splitTokens(String line) {
		String token;
		Vector tokens = new Vector();
		int point=0;
		int length = line.length();
		
		while (point < length) {
			// Leading whitespace is skipped so each token starts at a non-blank character.
			while (point < length && Character.isWhitespace(line.charAt(point)))
				point++;
			// The peeked word only chooses how far the token extends; the token itself is cut from
			// line at point.
			token = SourceScanner.readNextWord(line, point).trim();
			
			if (token.startsWith(StringDecoder.decode("")) || token.startsWith("")) {
				token = line.substring(point, line.indexOf("", point)+1);
			} else if (token.startsWith("")) {
				token = line.substring(point, SourceScanner.findMatchingClose(line, point)+1);
			} else if (token.startsWith("")) {
				token = extractPart(line, point);
				
			}else token = SourceScanner.readUntilSemicolon(line, point);
			// point advances by the raw token length before trimming, so the next scan starts
			// right after the token.
			point += token.length();
			tokens.add(token.trim());
			
		}
		return tokens;
	}
	
	@Override
	public String[] getTokenNames() { return aliases;}
	

	@Override
	public String getCloseToken() {return StringDecoder.decode(""); }
				
	/**
	 * Once a page node accepts the value, it and every later page node
	 * are parsed, until one of them reports -2.
	 */
	@Override
	public SourceLocation parse(Session session, NodeTree tree, boolean isEager) {
		SourceLocation result = new SourceLocation(5);
		
		// pushLevel supplies the list f that collects this node's trace. Every return path pops
		// the level and wraps f in a Compound with code 75, keeping pushes and pops balanced.
		Vector f= tree.pushLevel();

		String txt = StringDecoder.decode("")+this.index+StringDecoder.decode("");
		f.addElement(new Text(this, 29, txt, this.index));
						
		NodeStack nodeStack = session.getNodeStack();
		template = createPrimaryOperand(nodeStack, source, null);
		Value type = template.getResultType();
		
		String argstring = StringDecoder.decode("") + template.getDescription()
				+ StringDecoder.decode("") + type + StringDecoder.decode("")
				+ this.index + StringDecoder.decode("");
		f.add(new Text(this, 30, argstring, this.index));
				
  	 	// A DecimalValue condition ends parsing at once with SourceLocation(-5, index), and no
  	 	// child is tried.
  	 	if  (type instanceof DecimalValue) {
  	 		String errorMsg = StringDecoder.decode("");
			f.add(new Text(this, 30, errorMsg, this.index));
			tree.popLevel().addElement(new Compound(this, 75, f, this.index));
			return new SourceLocation(-5, index);
		}
		boolean matching = false;
		String token;
		int pageSize = children.size();
		// Once a child accepts, matching stays true and every later child is parsed without asking
		// accepts. The first accepting child gets a header text, and each later one gets a
		// description text.
		for (int j = 0; j < pageSize; j++) {
			PageNode  op = (PageNode)children.elementAt(j);
			  
			if  (op.accepts(nodeStack, type) || matching) {
				if (matching)
				{
					token = StringDecoder.decode("") + op.describe()
						+ StringDecoder.decode("") + op.getDisplayText()
						+ StringDecoder.decode("");
					f.addElement(new Text(this, 75, token, this.index));
				}
				else {
					if (op instanceof SimplePageNode) {
						if (children.size() > 1) {
							token = StringDecoder.decode("")+ template.getDescription()
							+ StringDecoder.decode("")+op.getDisplayText()
							+ StringDecoder.decode("");
							f.addElement(new Text(this, 30, token, this.index));
						}
						else {
							token = StringDecoder.decode("")+op.getDisplayText()
							+ StringDecoder.decode("");
							f.addElement(new Text(this, 30, token, this.index));
						}
					}
					else {
						token = StringDecoder.decode("")
							+ template.getDescription()
							+ StringDecoder.decode("")+op.getPatternText()
							+ StringDecoder.decode("")+op.getDisplayText()
							+ StringDecoder.decode("");
						f.addElement(new Text(this, 30, token, this.index));
					}
					matching = true;
				}	
				result = op.parse(session, tree, isEager);
				// A child returning line -2 ends the chain. The result becomes SourceLocation(5,
				// index), so the caller continues normally.
				if (result.getLine() == -2) {
					token = StringDecoder.decode("")
								+(depth+this.index-1)+StringDecoder.decode(""); 
					f.addElement(new Text(this, 51, token, depth + this.index-1));
					result = new SourceLocation(5, index);
					break;
				}
				
				// Lines at or below -5 are passed up unchanged after the level is closed.
				if (result.getLine() <= -5) {
					tree.popLevel().addElement(new Compound(this, 75, f, this.index));
					return result;
				}
				// When the last child finishes without -2, a closing text is added at index
				// depth+index-1.
				if (j == pageSize-1) {
					token = StringDecoder.decode("")
								+(depth+this.index-1)+StringDecoder.decode(""); 
					f.addElement(new Text(this, 51, token, depth + this.index-1));
				}
			}
		}
		//no page node accepted the value
		if (!matching) {
			token = StringDecoder.decode("") + template.getDescription()
							+StringDecoder.decode("")+(depth+this.index-1)
							+StringDecoder.decode(""); 
			f.addElement(new Text(this, 51, token, depth + this.index-1));
		}
		tree.popLevel().addElement(new Compound(this, 75, f, this.index));
		return result;
	}//end parse
	
	
	
	/**
	 * Returns the text from index up to and including the close that
	 * matches the next opener.
	 */
	public String extractPart(String line, int index) {
		String result;		
		int offset, openBracket, open;
		// offset is the next opener at or after index. Adding 1 to its matching close includes the
		// close character. For example, index 0 with the close at 7 gives substring(0, 8), which
		// is eight characters.
		offset = line.indexOf("",index);
		

		open = SourceScanner.findMatchingClose(line, offset);
		openBracket = open +1;
		
		result = line.substring(index, openBracket);
		 
		return result;
	}
		
	/**
	 * Appends the labels of this node and of its page nodes.
	 */
	@Override
	public void addChildren(Vector labels, Session sess) {
		
		depth = labels.size();
		index = depth + 1;
		int sourceIndex = this.index;
		String actions = "";
		
		String problemName = DialogFactory.getDefaultDialog().normalize(template.getSource());
		Label newLabel = new Label(problemName, (""+source+StringDecoder.decode("")), sourceIndex, this);
		// A notice is attached only when the default dialog recognises the condition's root
		// description as a keyword.
		if (template != null && DialogFactory.getDefaultDialog().containsKeyword(template.describeRoot())) {
			Notice notice = new Notice(getCloseToken(), getSeparator(), actions, this.index);
			newLabel.addUnique(notice);
			
			String noticeBody = (StringDecoder.decode("")+template.getSource()+
					StringDecoder.decode("")+this.index+
					StringDecoder.decode("")+template.describeRoot()+
					StringDecoder.decode("")); 
			notice.addChild(new Text(this, 93, noticeBody, this.index));
		}
		 
		newLabel.addUnique(template);
		newLabel.addUnique(this);
		newLabel.addAllUnique(template.getAllChildren());

		labels.addElement(newLabel);
		labels.addElement(new Label(actions, actions, sourceIndex+1, this));
		
		// The label counter is raised around the recursion into children and lowered afterwards,
		// so children see one more level than this node.
		Label.incrementCounter();
		Iterator iterator = children.iterator();
		while (iterator.hasNext()) {
			PageNode s = (PageNode) iterator.next();
			s.addChildren(labels,sess);
		}
		Label.decrementCounter();
		// The closing label's text depends on TutorSettings.enableParsons; either way it takes
		// position labels.size()+1.
		if (TutorSettings.enableParsons) {
			labels.addElement(new Label(StringDecoder.decode("")+this.index, 
									 actions,labels.size()+1,
										 this));
		}
		else
			labels.addElement(new Label(actions, actions, labels.size()+1,this));
		depth = labels.size() - depth;
	}
	public static String getName() {
		return StringDecoder.decode("");
	}//end getName

	
}//end class
