package org.garlavio.codegen.statement;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.BlockCompiler;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.checker.function.ExpressionBlock;
import org.garlavio.evaluation.Concept;
import org.garlavio.config.Options;
import org.garlavio.layout.LineBuilder;
import org.garlavio.layout.TemplateParser;
import org.garlavio.model.CompositeNode;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;

public class ForLoop extends BaseStatement 
{ 
	/**
	 *  Expressions of the update section of a for loop, split at the separator.
	 */
	protected Vector<TemplateParser> conditionParts; 
	/**
	 *  The scope value created by the compiled initialization section of a for loop.
	 */
	protected Scope initScope;
	/**
	 *  The scope value created by the compiled conditional section of a for loop.
	 */
	protected Scope condScope;
	/** 
	 *  Template entry for the initialization expression.
	 */
	protected TemplateParser exprPart; 

	/** Body text that follows the loop header. */
	private String bodyText;

	public static final String SEPARATOR = ""; 

	/**
	 *  Splits the given text at the separator into templates bound to the given scope.
	 */
	protected Vector<TemplateParser> splitParts(String label, Scope context) { 
		Vector<TemplateParser> result = new Vector<TemplateParser>(2, 1); 
		if (label != null) { 
			int start = 0; 
			int end = 0; 
			String left = ""; 
			if (label.indexOf(SEPARATOR) == -1) { 
				result.addElement(new TemplateParser(label, context)); 
				return result; 
			} 

			while (label.indexOf(SEPARATOR, start) != -1) { 
				end = start; 
				start = label.indexOf(SEPARATOR, end) + 1; 
				left = label.substring(end, start - 1); 
				result.addElement(new TemplateParser(left, context)); 
			} 
			left = label.substring(start, label.length()); 
			result.addElement(new TemplateParser(left, context)); 
		} 
		return result; 
	} 

	/**
	 *  Returns the line number of the loop body.
	 *
	 *  @param  parent_position The line number of the parent loop statement.
	 */
	@Override
	protected int nextOffset(int parent_position) { 
		return parent_position + 3; 
	} 

	/**
	 *  Returns the line number of the update expression.
	 *
	 *  @param  parent_position The line number of the parent loop statement.
	 */
	protected int adjustTwo(int parent_position) { 
		return parent_position + 2; 
	} 

	/**
	 *  Creates a template item for the given text and prefix.
	 */
	@Override
	public Template createEntry(String text, String pref, Context origin) {
		System.out.println(StringDecoder.decode(""));
		Template result = new Template(text, pref); 
		result.setPrefix(pref); 
		return result; 
	}

	/**
	 * Retrieves the title associated with the current iterable grammar element.
	 * 
	 * @return the title of the for loop grammar element
	 */
	@Override
	public String getTitle() { 
		return Concept.xorDecode(""); 
	} 

	/**
	 *  Sets the prefix, keyword, and text instance variables based upon a for loop header template.
	 *
	 *  @param  label A for loop header template.
	 */
	public void parseHeader(String label) { 
		int mark = 0;  
		prefix = TextParser.readUntilSemicolon(label, mark); 
		mark = label.indexOf(prefix, mark) + prefix.length(); 
		prefix = prefix.trim();  
		if (prefix.equals("")) { 
			prefix = null; 
		}  
		keyword = TextParser.readUntilSemicolon(label, mark); 
		mark = label.indexOf(keyword, mark) + keyword.length();  
		keyword = keyword.trim();  
		if (keyword.equals("")) { 
			keyword = null; 
		} 
		text = TextParser.readUntilSemicolon(label, mark);  
		text = text.trim();  
		if (text.length() < 1) { 
			text = null; 
		} 
	}   

	/**
	 *  Collects the source lines of the initialization, condition, update and body sections.
	 *
	 *  @param  lines The lines collected so far.
	 *  @param  context The current session.
	 */
	@Override
	public void collect(Vector lines, Session context) {
		kind = lines.size();
		this.depthLevel = kind + 1;
		int line = this.depthLevel;
		Element initLine;
		if (prefix != null) {
			String code;
			if (prefix.startsWith(StringDecoder.decode(""))) {
				Vector initLines = new Vector(2, 1);
				((ExpressionBlock) initGenerator).collectAt(initLines, context, this.depthLevel);
				code = ((Element) initLines.firstElement()).getText();
			} else {
				String exprText = exprPart.getTrimmedSource();
				code = exprText.trim() + "";
			}
			initLine = new Element(Concept.xorDecode("") + code, "" + prefix, line, exprPart);
			initLine.addTags(exprPart.getAllItems());
			if (!prefix.startsWith(StringDecoder.decode(""))) {
				initLine.addTag(exprPart);
			}
			initLine.addTag(this);
		} else {
			initLine = new Element(Concept.xorDecode(""), StringDecoder.decode(""), line, this);
			initLine.addTag(this);
		}
		lines.addElement(initLine);

		Element condLine;
		if (keyword != null) {
			if (keyword.startsWith(Concept.xorDecode(""))) {
				Vector condLines = new Vector(2, 1);
				((ExpressionBlock) bodyGenerator).collectAt(condLines, context, line + 1);
				String code = StringDecoder.decode("") + ((Element) condLines.firstElement()).getText();
				condLine = new Element(code, keyword, line + 1, this);
				condLine.addTags(condition.getAllItems());
			} else {
				String condText = condition.getTrimmedSource();
				String code = Concept.xorDecode("") + condText.trim() + "";
				emitJump(condLine = new Element(code, keyword, line + 1, condition), line);
				condLine.addTag(condition);
				condLine.addTags(condition.getAllItems());
			}
		} else {
			condLine = new Element(StringDecoder.decode(""), "", line + 1, this);
		}
		lines.addElement(condLine);

		String parts = "";
		Element stepLine;
		if (text != null) {
			for (int i = 0; i < conditionParts.size(); i++) {
				if (i > 0) {
					parts = parts + Concept.xorDecode("");
				}
				String partText = ((TemplateParser) conditionParts.elementAt(i)).getTrimmedSource();
				parts = parts + partText.trim();
			}
			String code = StringDecoder.decode("") + parts + Concept.xorDecode("");
			stepLine = new Element(code, text + StringDecoder.decode(""), line + 2, (TemplateParser) conditionParts.firstElement());
			for (int i = 0; i < conditionParts.size(); i++) {
				stepLine.addTag(conditionParts.elementAt(i));
			}
		} else {
			stepLine = new Element(Concept.xorDecode(""), StringDecoder.decode(""), line + 2, this);
		}
		lines.addElement(stepLine);

		if (innerGenerator == null) {
			lines.addElement(new Element("", "", line + 3, this));
			if (Options.showEndLabels) {
				lines.addElement(new Element(Concept.xorDecode("") + this.depthLevel, "", line + 4, this));
			} else {
				lines.addElement(new Element("", "", line + 4, this));
			}
		} else if (innerGenerator instanceof BlockCompiler) {
			lines.addElement(new Element("", "", line + 3, this));
			Element.incrementCount();
			innerGenerator.collect(lines, context);
			Element.decrementCount();
			if (Options.showEndLabels) {
				lines.addElement(new Element(StringDecoder.decode("") + this.depthLevel, "", lines.size() + 1, this));
			} else {
				lines.addElement(new Element("", "", lines.size() + 1, this));
			}
		} else {
			Element.incrementCount();
			innerGenerator.collect(lines, context);
			Element.decrementCount();
		}
		kind = lines.size() - kind;
	}

	/**
	 *  Returns the line number of the loop condition.
	 *
	 *  @param  parent_position The line number of the parent loop statement.
	 */
	@Override
	protected int prevOffset(int parent_position) { 
		return parent_position + 1; 
	}

	/**
	 *  Initialization of constant-valued instance variables and structural variables.
	 *
	 *  @param  context The current scope containing variable ownership information.
	 *  @param  cache The repository used to store shared macro definitions and other entities.
	 *  @param  label The custom for loop grammar flow text specific to a particular task.
	 *  @param  diff_chars Not used.
	 */
	public ForLoop (Scope context, EntryCache cache, String label, int diff_chars) { 
		super(label); 
		maxLoops = 100; 
		variable = ""; 
		String header = extractArgs(name); 
		parseHeader(header); 
		this.initGenerator = null; 
		this.initScope = null; 
		if (prefix != null) { 
			if (prefix.startsWith(StringDecoder.decode(""))) { 
				initGenerator = new ExpressionBlock(context, cache, prefix);  
				initScope = initGenerator.getScope();   
				exprPart = new TemplateParser(prefix.substring(prefix.indexOf(Concept.xorDecode("")), prefix.length() - 1), initScope); 
			} else { 
				exprPart = new TemplateParser(prefix.substring(0, prefix.length() - 1), context);  
			} 
		} 
		bodyGenerator = null; 
		condScope = null; 
		Scope test_context = null; 
		if (initScope != null) { 
			test_context = initScope; 
		} else { 
			test_context = context; 
		} 
		if (keyword != null) { 
			if (keyword.startsWith(StringDecoder.decode(""))) { 
				bodyGenerator = new ExpressionBlock(test_context, cache, keyword); 
				condScope = bodyGenerator.getScope(); 
				condition = new TemplateParser(keyword.substring(keyword.indexOf(Concept.xorDecode("")), keyword.length() - 1), condScope); 
			} else {
				condition = new TemplateParser(keyword.substring(0, keyword.length() - 1), test_context); 
			} 
		} else {  
			condition = new TemplateParser(StringDecoder.decode(""), test_context); 
		} 
		label = null; 
		Scope body_context = null; 
		if (condScope != null) { 
			body_context = condScope; 
		} else if (initScope != null) { 
			body_context = initScope; 
		} else { 
			body_context = context; 
		} 
		this.conditionParts = splitParts(text, body_context); 
		bodyText = cutAfterChar(name, header, '('); 
		bodyText = bodyText.trim();  
		bodyText = bodyText.replace(Concept.xorDecode(""), StringDecoder.decode("")); 
		bodyText = bodyText.replace(Concept.xorDecode(""), StringDecoder.decode("")); 
		label = null; 
		body_context = null; 
		if (condScope != null) { 
			body_context = condScope; 
		} else if (initScope != null) { 
			body_context = initScope; 
		} else {  
			body_context = context; 
		}  
		if (bodyText.startsWith("")) { 
			bodyText = bodyText.substring(1, bodyText.length() - 1); 
			if (bodyText.trim().equals("")) { 
				innerGenerator = null; 
			} else {  
				innerGenerator = new BlockCompiler(body_context, cache, bodyText); 
			} 
		} else { 
			innerGenerator = new ExpressionBlock(body_context, cache, bodyText); 
		} 
		limit = 1700; 
	} 

	/**
	 *  The resolution of the loop termination condition.
	 *
	 *  @param  dom The stack whose top holds the current scope.
	 *  @param  label The text content of the user control variable expression.
	 *  @param  generator The user control variable expression evaluator.
	 *
	 *  @return The model for calculating the current state of the loop control variable.
	 */
	@Override
	protected TemplateParser resolveTarget(HistoryStack dom, String label, StatementParser generator) {  
		Scope passedScope = (Scope)dom.peek();  
		if (label == null) { 
			return new TemplateParser(Concept.xorDecode(""), passedScope); 
		} else {  
			return super.resolveTarget(dom, label, generator);  
		} 
	}  

	/**
	 *  The evaluation of the initialization section of the loop.
	 *
	 *  @param  context The current environment.
	 *  @param  dom The dom with access to scoping information and memory that contains current runtime state.
	 *  @param  is_recovery Whether the dom context is in the middle of a recovery activity.
	 *  @param  baseline The line number of the loop statement.
	 *
	 *  @return An outcome containing the return code.
	 */
	public Outcome compileBody(Session context, DocumentModel dom, boolean is_recovery, int baseline) {  
		Outcome info = new Outcome(5);

		String code = StringDecoder.decode(""); 
		Vector container = dom.currentFrame(); 
		container.addElement(new TextItem(this, 6, code, baseline)); 

		code = "";  
		int label_length = -1; 
		int separator_length = -1; 
		int excess_length = -1; 
		if (prefix != null) { 
			HistoryStack stack = context.getHistory(); 
			if (prefix.startsWith(Concept.xorDecode(""))) { 
				stack.pushEntry(initGenerator.getScope().deepCopy()); 
				Outcome res = initGenerator.evaluate(context, dom, is_recovery);  
				return res;  
			} else { 
				code = prefix.substring(0, prefix.length() - 1); 
				exprPart = new TemplateParser(code, (Scope)stack.peek()); 
				exprPart.process(context, dom, prefix, 9, baseline, true);  
			} 
		} else { 
			code = StringDecoder.decode(""); 
			container.addElement(new TextItem(this, 6, code, baseline));  
		} 
		return info; 
	}

	/**
	 *  Generates rendering instructions for evaluating a for loop grammar sequence.
	 *
	 *  @param  context The cached information associated with the current session.
	 *  @param  dom The dom used to associate rendering instructions with the current document.
	 *  @param  is_recovery Whether the dom context is in the middle of a recovery activity.
	 *  @return An outcome containing the return code.
	 */ 
	@Override
	public Outcome evaluate(Session context, DocumentModel dom, boolean is_recovery) {  
		Outcome res = null;  
		Vector container = dom.pushFrame();  
		int baseline = this.depthLevel; 
		String code = Concept.xorDecode(""); 
		code = code + baseline + StringDecoder.decode(""); 
		container.addElement(new TextItem(this, 29, code, baseline));  
		lineNumber = 0;  
		res = compileBody(context, dom, is_recovery, baseline);  
		if (res.getDepth() <= 0) {  
			dom.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel));  
			return res;  
		} 

		String condCode = Concept.xorDecode(""); 
		container.addElement(new TextItem(this, 30, condCode, prevOffset(baseline)));  
		HistoryStack dom_monitor = context.getHistory();  
		condition = resolveTarget(dom_monitor, keyword, bodyGenerator);  
		res = evaluateTarget(context, dom, is_recovery, keyword, bodyGenerator);  
		if (res.getDepth() <= 0) {  
			dom.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel)); 
			return res; 
		} 
		res = buildExpression(dom, lineNumber, prevOffset(baseline)); 
		if (res.getDepth() <= 0) { 
			dom.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel)); 
			return res; 
		} 
		while (condition.getRootNode().getStatus().isTrue() && lineNumber <= maxLoops) { 
			collectOperands(loopCode, stepCode);
			res = buildStatement(context, dom, is_recovery, lineNumber, nextOffset(baseline)); 
			if (res.getDepth() <= 0) {
				if (-2 == res.getDepth()) {
					container.addElement(new TextItem(this, 51, new StringBuilder(StringDecoder.decode("")).append(this.depthLevel).append(Concept.xorDecode("")).toString(), baseline));
					return emitLoop(context, dom, true, baseline);
				} else if (-3 == res.getDepth()) {
					container.addElement(new TextItem(this, 51, new StringBuilder(StringDecoder.decode("")).append(this.depthLevel).append(Concept.xorDecode("")).toString(), baseline));
				} else {
					dom.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel)); 
					return res; 
				} 
			} 
			lineNumber++;  
			conditionParts = splitParts(text, (Scope)dom_monitor.peek()); 
			res = emitCleanup(context, dom, adjustTwo(baseline)); 
			if (res.getDepth() <= 0) { 
				dom.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel)); 
				return res; 
			} 
			container.addElement(new TextItem(this, 30, condCode, prevOffset(baseline))); 
			condition = resolveTarget(dom_monitor, keyword, bodyGenerator); 
			res = evaluateTarget(context, dom, is_recovery, keyword, bodyGenerator); 
			if (res.getDepth() <= 0) {  
				dom.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel));  
				return res;  
			}  
			res = buildExpression(dom, lineNumber, prevOffset(baseline)); 
			if (res.getDepth() <= 0) { 
				dom.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel)); 
				return res; 
			} 
		} 
		collectOperands(loopCode, stepCode); 
		boolean should_render = false; 
		if (lineNumber > 0) { 
			should_render = true; 
		} 
		return emitLoop(context, dom, should_render, baseline); 
	}  

	/**
	 *  Generates rendering instructions for the update section of the loop.
	 *
	 *  @param  context The cached information associated with the current session.
	 *  @param  dom Contains cached template data and the current snapshot of the scoping text environment.
	 *  @param  lastLine The line number of the update section. 
	 */
	public Outcome emitCleanup(Session context, DocumentModel dom, int lastLine) {  
		Outcome info = new Outcome(5); 
		String code = StringDecoder.decode(""); 
		Vector container = dom.currentFrame(); 
		container.addElement(new TextItem(this, 39, code, lastLine));  
		if (text != null) { 
			int arg_count = conditionParts.size(); 
			for (int j = 0; j < arg_count; j++) { 
				TemplateParser term = (TemplateParser)conditionParts.elementAt(j); 
				term.process(context, dom, text, 9, lastLine, true); 
			} 
		} else { 
			code = Concept.xorDecode(""); 
			container.addElement(new TextItem(this, 39, code, lastLine)); 
		} 
		return info; 
	}  

	/**
	 *  Creates a vector with the two code entries of a for loop.
	 *
	 *  @return A vector holding the two code entries.
	 */
	@Override
	public Vector newCodeList() { 
		Vector res = new Vector(2); 
		res.addElement(StringDecoder.decode(""));  
		res.addElement(""); 
		return res; 
	}  

	/**
	 *  Generates the closing code of a for loop.
	 *
	 *  @param  context The cached information associated with the current session.
	 *  @param  dom The dom used to associate rendering instructions with the current document.
	 *  @param  should_render true when the loop body ran at least once or was left by a break.
	 *  @param  baseline The line number associated with the current for loop execution step.
	 *
	 *  @return The evaluation of the given for loop.
	 */
	protected Outcome emitLoop(Session context, DocumentModel dom, boolean should_render, int baseline) {  
		baseline = baseline + kind - 1; 
		if (should_render) {
			if (maxLoops == 3) { 
				Vector cf = dom.currentFrame(); 
				dom.popFrame().addElement(new CompositeNode(this, 75, cf, depthLevel));  
				return new Outcome(-10); 
			} 
			emitLine(context, dom, baseline, variable); 
		}  

		if (keyword != null && keyword.startsWith(Concept.xorDecode(""))) { 
			emitLine(context, dom, baseline, ""); 
		} 

		if (prefix != null && prefix.startsWith(StringDecoder.decode(""))) { 
			emitLine(context, dom, baseline, ""); 
		} 

		baseline++; 
		String lbl = Concept.xorDecode(""); 
		lbl = lbl + StringDecoder.decode("") + baseline + Concept.xorDecode(""); 
		Vector container = dom.currentFrame(); 
		container.addElement(new TextItem(this, 51, lbl, baseline)); 
		dom.popFrame().addElement(new CompositeNode(this, 75, container, depthLevel)); 
		return new Outcome(5); 
	}  

	/**
	 * Retrieves the prefix of for loop tags.
	 * 
	 * @return the for loop prefix
	 */
	public static String getPrefix() { 
		return Concept.xorDecode(""); 
	}   

	@Override
	public String getLabel() {
		return "";
	}

	@Override
	protected String getTagName() { 
		return ""; 
	}  

	public static void main(String[] args) { 
	} 
}
