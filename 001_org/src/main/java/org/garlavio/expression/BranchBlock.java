/*
 * Models a conditional block: the constructor splits the input text into a condition signature and
 * a body, which becomes a BlockCompiler or an ExpressionBlock. collect flattens the header and
 * body into the shared ordered list of Elements and records depthLevel, kind (the number of
 * elements added) and jumpOffset. evaluate relies on those values to number the trace lines it
 * emits, so collect must run before evaluate. evaluate resolves and tests the condition, runs the
 * body only when it holds, and gathers every trace item in a frame pushed on the DocumentModel.
 */
package org.garlavio.expression;

import org.demo.StringDecoder;
import java.util.Vector;

import org.demo.Launcher;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.charcodes.Literal;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.layout.TemplateParser;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.checker.function.BlockCompiler;
import org.garlavio.checker.function.ExpressionBlock;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.model.CompositeNode;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.data.Context;
import org.garlavio.cache2.TextParser;
import org.garlavio.groups.Chapter;

public class BranchBlock extends BranchBlockBase{

	protected Scope        sourceContext;     // holds context of the expression to be evaluated
	protected String signature;
	protected String expression;

	/**
	 * Built only when the signature starts with the checked prefix; collect reads its header text
	 * and evaluate re-resolves the operand from it.
	 */
	protected StatementParser innerBlock;
	protected StatementParser body;
	protected boolean         negated;
	protected TemplateParser  operand;
	/**
	 * Distance from depthLevel to the line after the body, set by collect and read by evaluate; it
	 * stays 0 until collect runs.
	 */
	protected int jumpOffset                   =  0;
	
	/**
	 * every block needs factory method to create entry element
	 */
	@Override
	public Template createEntry(String chunk, String type, Context context){
		System.out.println(StringDecoder.decode(""));
		Template entry = new Template(chunk, type);
		entry.setPrefix(type);
		return(entry);
	}

	/**
	 * Delegates entirely to the body, so the header itself adds no children at any depth.
	 */
	@Override
	public int getChildCount(int depth){
		return(this.body.getChildCount(depth));
	}

	@Override
	public void collect(Vector orderedList, Session session){
		// The list size at entry is this block's start index; super.kind holds it only until the
		// final subtraction turns it into a count.
		int depth                  =  orderedList.size();
		super.kind            =  depth;
		// 1-based line of the header element, because the header is added at index depth.
		this.depthLevel            =  depth + 1;
		int lines = this.depthLevel;
		String text                = "";
		AbstractTokenizer fmt 	   = ComponentFactory.getDefault();
		if (signature == null){
			text = fmt.wrapTokenText(Chapter.xorChars(""));
			orderedList.addElement(new Element(text, StringDecoder.decode(""), lines, this));
		}else if (signature.startsWith(Chapter.xorChars(""))){
			Vector  headers = new Vector(2,1);
			ExpressionBlock procHeader = (ExpressionBlock)this.innerBlock;
			procHeader.collectAt(headers, session,lines);
			Element first = (Element) headers.firstElement();
			text          = first.getText();
			// Drops the header's last character before wrapping the text.
			text          = text.substring(0, text.length()-1);
			text          = fmt.wrapTokenText(text);

			Element info     = new Element(text, 
					StringDecoder.decode("") + this.signature + Chapter.xorChars(""), lines, this);
			info.addTags(operand.getAllItems());
			orderedList.addElement(info);
		}else{
			text = operand.getTrimmedSource();
			text = fmt.wrapTokenText(text);
			Element info     = new Element(text, 
					StringDecoder.decode("") + this.signature + Chapter.xorChars(""), lines, this);
			info.addTag(this.operand);
			info.addTags(operand.getAllItems());
			orderedList.addElement(info);
		}
		// Each language layout differs only in whether marker elements surround the body, which
		// changes jumpOffset: 0, 1 or 2 lines beyond the body's own count.
		switch (TutorSettings.defaultProgrammingLanguage){
		case    6:
			// The counter is raised and lowered around the body so nested elements see one more
			// level and the value is restored afterwards.
			Element.incrementCount();
			this.body.collect(orderedList, session);
			Element.decrementCount();
			this.jumpOffset = body.getKind();
			break;
			
		case    5:
			Element.incrementCount();
			this.body.collect(orderedList, session);
			Element.decrementCount();
			if (TutorSettings.traceEnabled)
			{
				text = StringDecoder.decode("") +this.depthLevel;
				orderedList.addElement(new Element(text, "",
						orderedList.size() + 1, this));
			}
			else
			{
				orderedList.addElement(new Element(Chapter.xorChars(""), "",
						orderedList.size() + 1, this));
			}
			this.jumpOffset = body.getKind() + 1;
			break;	
			
		default:
			// Only a braced body gets a separate opening element before it and a closing element
			// after it, hence the offset of body.getKind() + 2.
			if (this.body instanceof BlockCompiler)
			{
				Element entry  = new Element("","", lines + 1, this);
				orderedList.addElement(entry);
				Element.incrementCount();
				body.collect(orderedList, session);
				Element.decrementCount();
				if (TutorSettings.traceEnabled)
				{
					text = StringDecoder.decode("") +this.depthLevel;
					orderedList.addElement(new Element(text, "",
							orderedList.size() + 1, this));
				}
				else
				{
					orderedList.addElement(new Element("", "",
							orderedList.size() + 1, this));
				}
				this.jumpOffset = body.getKind() + 2;
			}
			else
			{
				Element.incrementCount();
				this.body.collect(orderedList, session);
				Element.decrementCount();
				this.jumpOffset = body.getKind();
			}
			break;
		}
		// Converts the start index into the number of elements added; for example, entering with
		// size 4 and leaving with size 9 gives kind 5.
		super.kind = orderedList.size() - 	super.kind;
	}


	/* (non-Javadoc)
	 * @see org.garlavio.parser.directive.Directive#evaluate(org.garlavio.cache.Session, org.garlavio.cache.DocumentModel, boolean)
	 */
	@Override
	public Outcome evaluate(Session session, 
			DocumentModel model, boolean showArgs) {

		Outcome action = new Outcome(5);

		// if test for if fails, then we need to jump past body of if 
		Vector container = model.pushFrame();
		int lineNumI = super.depthLevel;

		String line =  StringDecoder.decode("") +
		               (this.negated ? Chapter.xorChars("") : "") +
		               StringDecoder.decode("") + lineNumI + Chapter.xorChars("");

		container.addElement(new TextItem(this, 29, line, lineNumI));


		HistoryStack history = session.getHistory();


		// The operand is resolved again on each evaluation so that it reflects the current history
		// stack rather than the values seen at construction.
		this.operand         = resolveTarget(history, this.signature, this.innerBlock);

		// When the condition cannot be evaluated (depth not above 0), none of the branch logic
		// runs and that outcome is returned after the frame is closed.
		if ((action = this.evaluateTarget(session, model, showArgs, this.signature, innerBlock)).getDepth() > 0){
			Literal result = this.operand.getStatus();
			line =  StringDecoder.decode("") +
			        (this.negated ? Chapter.xorChars("") : "") +
			        StringDecoder.decode("") +
			        operand.getNormalizedSource() + Chapter.xorChars("") + result.isTrue() +
			        StringDecoder.decode("") + lineNumI + Chapter.xorChars("");
			line = line + this.describe(signature, operand); 

			if (result.isTrue())
			{
				line = line +
				StringDecoder.decode("") +
				(this.body instanceof ExpressionBlock ? Chapter.xorChars("") : StringDecoder.decode("")) +
				Chapter.xorChars("") + (lineNumI + 1 ) + StringDecoder.decode("");

				container.addElement(new TextItem(this, 30, line, lineNumI));

				// The body runs against a deep copy of its scope pushed on the history, so the
				// stored scope itself is not changed by the run.
				history.pushEntry(this.body.getScope().deepCopy());

				action           = body.evaluate(session, model, showArgs);

				// A non-positive depth ends evaluation early, except for -2 and -3, which continue
				// to the end-of-body lines below.
				if (action.getDepth()  <= 0
						&& -2 != action.getDepth()
						&& -3 != action.getDepth())
				{
					model.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel));
					return(action);
				}

				// Points just past the body; with depthLevel 3 and jumpOffset 2 the next line is
				// 5.
				lineNumI = this.depthLevel + jumpOffset;
				emitLine(session, model, lineNumI, "");
				if (innerBlock != null )
				{
					emitLine(session, model, lineNumI, "");
				}
				if (5 == action.getDepth())
				{
					// An outcome of 5 jumps to the line right after the whole block, for example
					// depthLevel 3 plus kind 4 gives 7.
					lineNumI =this.depthLevel + super.kind;
					line = Chapter.xorChars("") + lineNumI + StringDecoder.decode("");
					container.addElement(new TextItem(this, 51, line, lineNumI));

				}
			}
			else
			{
				if (this.negated)
				{
					lineNumI = this.depthLevel + jumpOffset + 2;
					line = line + Chapter.xorChars("") + lineNumI + StringDecoder.decode("");
					container.addElement(new TextItem(this, 30, line, lineNumI));

				}
				else
				{
					
					line = line + Chapter.xorChars("");
					container.addElement(new TextItem(this, 30, line, lineNumI));
					lineNumI =this.depthLevel + super.kind - 1;
					if (innerBlock != null )
					{
						emitLine(session, model, lineNumI, "");
					}
					
					lineNumI++;
					line = StringDecoder.decode("") + lineNumI + Chapter.xorChars("");
					container.addElement(new TextItem(this, 51, line, lineNumI));

				}
			}
		}
		model.popFrame().addElement(new CompositeNode(this, 75, container, this.depthLevel));
		return action;
	}
	public BranchBlock(Scope stackX, EntryCache tracerX, String inputText){
		super(inputText);
		int offsetI = 0;
		this.kind   = 0;
		this.negated      = false;
		// A null signature means the text has no condition, so the branch below builds only a body
		// and returns early.
		this.signature               = extractArgs(this.name);

		if (this.signature == null){
			System.out.println(StringDecoder.decode(""));
			this.innerBlock = null;
			this.sourceContext    = null;

			this.operand = null;				
			expression       = cutAfterChar(this.name, signature, '(');
			expression       = this.expression.trim();
			if (expression.startsWith(""))
			{
				// Takes the text between the opening character and its matching closing brace as a
				// multi-statement body.
				offsetI         = TextParser.findClosingBrace(expression, 0);	
				expression       = expression.substring(1, offsetI);
				this.body        = new BlockCompiler(stackX, tracerX, expression);
			}
			else
			{
				// Without braces, the body is a single statement that ends at the first semicolon.
				this.expression  = TextParser.readUntilSemicolon(this.expression, 0);
				this.body        = new ExpressionBlock(stackX, tracerX, expression);
			}
			super.limit   = 1000;
			return;
		}

		this.innerBlock = null;
		this.sourceContext    = null;
		// Signatures with the checked prefix carry a declaration that needs its own
		// ExpressionBlock. The operand is then parsed from the remainder in that block's scope, so
		// names it declares are visible.
		if (!signature.startsWith(Chapter.xorChars("")))
		{
			this.operand  = new TemplateParser(signature, stackX);
		}
		else
		{
			innerBlock      = new ExpressionBlock(stackX, tracerX, signature + "");
			this.sourceContext    = innerBlock.getScope();
			inputText       = signature.substring(signature.indexOf(StringDecoder.decode("")));
			this.operand  = new TemplateParser(inputText, sourceContext);
		}

		expression  = cutAfterChar(this.name, signature, '(');
		expression  = expression.trim();
		if (expression.startsWith("")){
			offsetI     = TextParser.findClosingBrace(expression, 0);	
			// Keeps the braces here; they are stripped below once the body scope is chosen.
			expression  = expression.substring(0, offsetI + 1);
		}else{
			expression  = TextParser.readUntilSemicolon(expression, 0);
		}
		if (TutorSettings.defaultOpenStudentModel)
		{
			System.out.println(Chapter.xorChars("") + name);
			System.out.println(StringDecoder.decode("") + signature);
			System.out.println(Chapter.xorChars("") + expression);
		}
		// The body is built in the inner block's scope when one exists so that it can see the
		// declarations from the condition; otherwise it uses the caller's scope.
		Scope activeScope = null;
		if (this.sourceContext != null)
		{
			activeScope = this.sourceContext;
		}
		else
		{
			activeScope = stackX;
		}
		if (this.expression.startsWith("")){
			this.expression  = expression.substring(1,expression.length()-1);
			this.body        = new BlockCompiler(activeScope, tracerX, expression);
		}else{
			this.body        = new ExpressionBlock(activeScope, tracerX, expression);
		}
		super.limit   = 1000;


	}



	// test stuff 
	public static void main(String[] args){


		// Runs a sample text through the Launcher for manual testing.
		Launcher.submitText(Chapter.xorChars("")); 
	}


}
