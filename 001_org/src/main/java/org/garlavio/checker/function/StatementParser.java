/*
 * Turns the text of program statements into scope entries, display rows and run-time results, and
 * writes every message to a DocumentModel. declare and parseDeclaration run over each Checkpoint
 * first. They register variables, slots and entries in the scope field, or attach a statement
 * object to the Checkpoint. emitNode later turns the same text into Element rows with a running
 * index, and compileNode evaluates a Checkpoint against the Scope on top of the Session's history
 * stack. Calls go through processText and resolveReference, which push the callee scope, bind
 * arguments in checkArguments, evaluate the callee and relink the caller. Each method picks its
 * branch by text prefix and the first match wins, so the order of the tests matters.
 */
package org.garlavio.checker.function;

import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.parser.directive.BaseDirective;
import org.garlavio.parser.directive.Outcome;
import org.garlavio.expression.BranchBlock;
import org.garlavio.expression.ConditionalBlock;
import org.garlavio.expression.ExpressionCompiler;
import org.garlavio.codegen.statement.DirectiveNode;
import org.garlavio.codegen.statement.DoWhileLoop;
import org.garlavio.codegen.statement.ForLoopStatement;
import org.garlavio.codegen.statement.TaskParser;
import org.garlavio.codegen.statement.WhileLoopStatement;
import org.garlavio.input.view.StreamParser;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.compiler.eval.ExpressionParser;
import org.garlavio.compiler.eval.IncludeNode;
import org.garlavio.compiler.eval.ProxyNode;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.ArraySubscriptError;
import org.garlavio.arrayaccess.ArrayVariable;
import org.garlavio.arrayaccess.TemplateGroup;
import org.garlavio.arrayaccess.member.ContainerNode;
import org.garlavio.arrayaccess.member.ExtendedNode;
import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.MemberAccess;
import org.garlavio.arrayaccess.member.MemberScope;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.LocalScope;
import org.garlavio.cache.Scope;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.layout.TemplateParser;
import org.garlavio.lookup.DeclNode;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.SourceValue;
import org.garlavio.model.Element;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.TextItem;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.lesson.sequence.LessonPlan;
import org.garlavio.lesson.sequence.SlotTable;
import org.garlavio.parsing.text.markup.MarkupNode;
import org.garlavio.parsing.text.markup.MarkupParser;
import org.garlavio.cache2.Checkpoint;
import org.garlavio.cache2.TextParser;

/**
 * Abstract base on BaseDirective; the name, children, limit, depthLevel and kind fields used below
 * are inherited rather than declared here.
 */
public abstract class StatementParser extends BaseDirective {

	/**
	 * getOptions hands out this array itself, so a caller that writes into it changes it for every
	 * instance.
	 */
	private static final String[] keywords = { "", "" };

	/**
	 * Both constructors copy this value into the inherited limit field.
	 */
	public static final int MAX_LENGTH = 2000;

	/**
	 * Child scope owned by this directive, created only by the public constructor; the protected
	 * constructor leaves it null, so declare, parseDirective, parseDeclaration and emitNode need
	 * an instance from the public constructor or a subclass that sets it.
	 */
	protected Scope scope;

	public static final String EMPTY_TEXT = "";

	public static final String EMPTY_NAME = "";

	/**
	 * Registers a slot declared by a directive header in the scope field. The header is trimmed
	 * and one trailing terminator char dropped. The first word is the type name and the second is
	 * the label, whose leading number becomes the line. The result of copyWith is added with
	 * addSlot, wrapped in a ProxyNode for languages other than 0 and 1.
	 */
	protected void parseDirective(String header) {
		if ((header = header.trim()).endsWith("")) {
			header = header.substring(0, header.length() - 1);
		}
		String typeName = TextParser.readWord(header, 0);
		int labelPos = typeName.length();
		String textLabel = TextParser.readWord(header, labelPos);
		// indexOf, searching from labelPos, finds where the label really starts after any spaces;
		// with the label at index 3 and 4 chars long, afterLabel is 7.
		int afterLabel = header.indexOf(textLabel, labelPos) + textLabel.length();
		boolean attribute = false;
		String indexText;
		int[] numbers;
		// Short-circuit order matters: indexText and numbers are only assigned when the earlier
		// tests pass. extractNumbers is asked for three numbers, and only the first is compared
		// with parseLeadingInt of the type name.
		if (TextParser.readWord(header, afterLabel).equals("")
				&& (indexText = TextParser.readWord(header, header.indexOf("", afterLabel) + 1))
						.startsWith(LessonPlan.decode(""))
				&& (numbers = TextParser.extractNumbers(indexText, 3))[0] != TextParser.parseLeadingInt(typeName)) {
			attribute = true;
			// The new key keeps the first two chars of the type name and puts the extracted number
			// after them, so typeName must be at least two chars long; "AB7" with numbers[0] equal
			// to 4 becomes "AB4" followed by the appended literal.
			typeName = new StringBuilder(String.valueOf(typeName.substring(0, 2))).append(numbers[0])
					.append("").toString();
		}
		Statement2 statement2 = TextCatalog.findEntryForKey(typeName);
		int line = TextParser.parseLeadingInt(textLabel);
		// copyWith gives a FrameNode bound to the parsed line, and the attached flag is set on it
		// before it is stored.
		FrameNode entry = statement2.copyWith(line);
		entry.setAttached(attribute);
		// For languages 0 and 1 the plain FrameNode is stored, and attached entries are not stored
		// at all; every other language stores a ProxyNode around it, attached or not.
		if (TutorSettings.defaultProgrammingLanguage != 0
				&& TutorSettings.defaultProgrammingLanguage != 1) {
			ProxyNode proxynode = new ProxyNode(entry);
			scope.addSlot((ExtendedNode) proxynode, line);
		} else if (!attribute) {
			scope.addSlot((ExtendedNode) entry, line);
		}
	}

	/**
	 * Runs as the first pass over one Checkpoint. It reads the Checkpoint's name text and either
	 * registers what it declares in the scope field or stores a statement object on it with
	 * setReference, for compileNode and emitNode to use later. Prefix tests run top to bottom, and
	 * the first branch that handles the text returns. Text that no branch handles leaves both the
	 * scope and the Checkpoint unchanged. The language tokenizer fetched here is only used by the
	 * "for" branch.
	 */
	protected void declare(Checkpoint compilationunit, EntryCache connection) {
		AbstractTokenizer compilertype = ComponentFactory
				.getInstance(TutorSettings.defaultProgrammingLanguage);
		String compileText = compilationunit.getName();
		// Whole-line call form: only the argument text between the first opener and the last
		// closer is parsed, and each comma-separated part becomes a TemplateParser over scope.
		if (compileText.startsWith(SlotTable.decode("")) && compileText.endsWith("")) {
			createNodes(compileText.substring(compileText.indexOf(LessonPlan.decode("")) + 1,
					compileText.lastIndexOf(SlotTable.decode(""))), scope);
			return;
		}
		if (compileText.startsWith(LessonPlan.decode(""))) {
			parseDeclaration(compileText);
			return;
		}
		if (compileText.startsWith(SlotTable.decode(""))) {
			String firstWord = TextParser.readWord(compileText, 0);
			if (TextParser.readWord(compileText, firstWord.length()).equals("")) {
				// lastIndexOf(59) finds the last ';', so the expression is everything before it;
				// text without a ';' makes substring throw StringIndexOutOfBoundsException.
				String expression = compileText.substring(0, compileText.lastIndexOf(59)).trim();
				new TemplateParser(expression, scope);
				return;
			}
		} else if (!compileText.startsWith(LessonPlan.decode(""))
				&& !compileText.startsWith(SlotTable.decode(""))) {
			if (compileText.startsWith("")) {
				if (!TextParser.readTypeToken(compileText, 2).startsWith(SlotTable.decode(""))) {
					// The first two chars are a fixed lead-in and are skipped; the statement still
					// needs a ';' after index 2.
					String expression = compileText.substring(2, compileText.lastIndexOf(59)).trim();
					new TemplateParser(expression, scope);
					return;
				}
			} else if (!compileText.startsWith("") && !compileText.startsWith(LessonPlan.decode(""))) {
				if (compileText.startsWith(SlotTable.decode(""))) {
					String expression;
					// Six leading chars are skipped here. When only spaces lie between them and
					// the last ';', no parser is built and the method falls through to its end
					// without registering anything.
					if (!(expression = compileText.substring(6, compileText.lastIndexOf(59)).trim()).equals("")) {
						new TemplateParser(expression, scope);
						return;
					}
				} else {
					if (compileText.startsWith("")) {
						// Each control statement gets its own statement object, built from scope,
						// connection, the full text and 3. compileNode and emitNode later call
						// getReference on a similar list of prefixes, so a prefix added or removed
						// here must be matched there; otherwise those methods reach getReference
						// for a Checkpoint this method never gave a reference.
						compilationunit.setReference(new DirectiveNode(scope, connection, compileText, 3));
						return;
					}
					if (compileText.startsWith(LessonPlan.decode(""))) {
						compilationunit.setReference(new WhileLoopStatement(scope, connection, compileText, 3));
						return;
					}
					if (compileText.startsWith("")) {
						compilationunit.setReference(new TaskParser(scope, connection, compileText, 3));
						return;
					}
					if (compileText.startsWith(SlotTable.decode(""))) {
						compilationunit.setReference(new DoWhileLoop(scope, connection, compileText, 3));
						return;
					}
					// The literal "for" test comes before the ForLoopStatement test, so any text
					// starting with "for" that gets this far goes to the matcher from the
					// language's tokenizer.
					if (compileText.startsWith("for")) {
						compilationunit.setReference(compilertype.newMatcher(scope, connection, compileText, 3));
						return;
					}
					if (compileText.startsWith(LessonPlan.decode(""))) {
						compilationunit.setReference(new ForLoopStatement(scope, connection, compileText, 3));
						return;
					}
					if (compileText.startsWith(SlotTable.decode(""))) {
						// ExpressionCompiler receives the text without its first four chars.
						compilationunit.setReference(new ExpressionCompiler(scope, connection,
								compileText.substring(4)));
						return;
					}
					if (compileText.startsWith("")) {
						compilationunit.setReference(new BranchBlock(scope, connection, compileText));
						return;
					}
					if (compileText.startsWith("")) {
						compilationunit.setReference(new ConditionalBlock(scope, connection, compileText));
						return;
					}
					int assignPos;
					// findAssignment gives -1 when the text has no assignment. Otherwise a
					// prefixed target goes to its numbered CommandNode entry, which takes the
					// whole text through addItem. Any other target first has its bracket
					// attribute, if it has one, parsed into TemplateGroup options.
					if ((assignPos = TextParser.findAssignment(compileText)) != -1) {
						if (compileText.startsWith(LessonPlan.decode(""))) {
							int index = TextParser.parseLeadingInt(TextParser.readTypeToken(compileText, 0));
							scope.findEntry(index, true, true).addItem(compileText, scope);
							return;
						}
						String attributeText;
						if (!(attributeText = TextParser.readAttribute(compileText, 0)).equals("")) {
							TemplateGroup.parseOptions(attributeText, scope);
						}
						// The right-hand side runs from just past the assignment char to the last
						// ';': if findAssignment gives 2 for "x = a+b;", this is substring(3, 7),
						// which trims to "a+b".
						String expression = compileText.substring(assignPos + 1, compileText.lastIndexOf(59)).trim();
						new TemplateParser(expression, scope);
						return;
					}
					// Catch-all for the remaining text that does not start with the excluded
					// prefixes: it is parsed as an expression statement, and any exception is
					// caught and the text printed, so the exception does not leave declare.
					if (!compileText.equals("") && !compileText.equals("")
							&& !compileText.startsWith(SlotTable.decode(""))
							&& !compileText.startsWith(LessonPlan.decode(""))
							&& !compileText.startsWith(SlotTable.decode(""))
							&& !compileText.startsWith(LessonPlan.decode(""))
							&& !compileText.startsWith(SlotTable.decode(""))) {
						try {
							String expression = compileText.substring(0, compileText.lastIndexOf(59)).trim();
							new TemplateParser(expression, scope);
							return;
						} catch (Exception exception) {
							System.out.println(new StringBuilder(LessonPlan.decode("")).append(compileText)
									.toString());
							return;
						}
					}
				}
			}
		} else {
			// Reached for text that fails the first prefix test but starts with one of the two
			// prefixes excluded just above; the second word chooses between a directive header and
			// a plain expression statement.
			String firstWord = TextParser.readWord(compileText, 0);
			String secondWord = TextParser.readWord(compileText, firstWord.length());
			if (secondWord.startsWith(LessonPlan.decode(""))) {
				parseDirective(compileText);
				return;
			}
			if (secondWord.equals("")) {
				String expression = compileText.substring(0, compileText.lastIndexOf(59)).trim();
				new TemplateParser(expression, scope);
				return;
			}
		}
	}

	/**
	 * Registers a variable declaration in the scope field. The number on the first type token
	 * fetches the context text from TextCatalog, and the second token selects the kind of node. An
	 * entry prefix makes a CommandNode. A model prefix makes a TemplateGroup when a bracket part
	 * follows, or an ExpressionParser otherwise. An empty token makes an IncludeNode numbered from
	 * the token after it. Each node is stored under the number parsed from its own token, not the
	 * type's number.
	 */
	protected void parseDeclaration(String declaration) {
		if ((declaration = declaration.trim()).endsWith("")) {
			declaration = declaration.substring(0, declaration.length() - 1);
		}
		String typeToken = TextParser.readTypeToken(declaration, 0);
		int scopeNum = TextParser.parseLeadingInt(typeToken);
		// contextText is the catalog text at position scopeNum and is handed to whichever node is
		// built below.
		String contextText = TextCatalog.lookupAt(SlotTable.decode(""), scopeNum);
		String functionCall;
		if ((functionCall = TextParser.readTypeToken(declaration, typeToken.length()).trim())
				.startsWith(LessonPlan.decode(""))) {
			int index = TextParser.parseLeadingInt(functionCall);
			CommandNode caseparameter = new CommandNode(index, contextText);
			scope.addEntry(caseparameter, index);
			// addEntry comes before addItem, so the node is already in scope while addItem handles
			// the full declaration text.
			caseparameter.addItem(declaration, scope);
			return;
		}
		if (functionCall.startsWith(SlotTable.decode(""))) {
			String rest;
			// rest is the text after the first occurrence of the second token. When it opens with
			// the bracket form, readAttribute takes that bracket part, and whatever follows it is
			// kept as the initializer.
			if ((rest = declaration.substring(declaration.indexOf(functionCall) + functionCall.length()).trim())
					.startsWith("")) {
				int index = TextParser.parseLeadingInt(functionCall);
				String attributeText = TextParser.readAttribute(rest, 0);
				String initializer = rest.substring(attributeText.length()).trim();
				TemplateGroup arraygroup = new TemplateGroup(index, contextText, attributeText, initializer, scope);
				scope.addModel(arraygroup, index);
				return;
			}
			int index = TextParser.parseLeadingInt(functionCall);
			// The non-array model also gets the list that parseHashList reads from the token
			// itself.
			ExpressionParser expressioncookie = new ExpressionParser(index, contextText,
					TextParser.parseHashList(functionCall));
			scope.addModel(expressioncookie, index);
			// When the declaration has an initializer, the text after the assignment char goes to
			// a TemplateParser over scope; without one, only the ExpressionParser is registered.
			int assignPos = declaration.indexOf("");
			if (assignPos != -1) {
				String expression = declaration.substring(assignPos + 1).trim();
				new TemplateParser(expression, scope);
			}
			// Only a FunctionDefinition instance sets the separator on the registered model; other
			// subclasses leave it as created.
			if (this instanceof FunctionDefinition) {
				expressioncookie.setSeparator(LessonPlan.decode(""));
			}
		} else if (functionCall.equals("")) {
			// The number comes from the token that follows the empty one, read from the position
			// just past functionCall.
			int index = TextParser.parseLeadingInt(TextParser.readTypeToken(declaration,
					declaration.indexOf(functionCall) + functionCall.length()));
			IncludeNode checkparameter = new IncludeNode(index, contextText);
			scope.addModel(checkparameter, index);
			checkparameter.addItem(declaration, scope);
		}
	}

	/**
	 * Binds the evaluated arguments of a call to the callee's parameters and writes each step to
	 * the model. A failure returns false after adding a message to the current frame and a mark.
	 * The checks run in order: the argument count, then a rank check by the language's
	 * compareRanks, then per-parameter shape errors. For the rank check every parameter is tested
	 * and the messages are joined into one mark. A failure in the binding loop leaves earlier
	 * parameters already enabled, marked and set. true means every parameter was bound.
	 */
	private boolean checkArguments(Vector token, Vector typename, String tokenName, String lab, String suffix,
			Session session, DocumentModel model, int lineNumber, boolean lineFinished) {
		Vector documents = model.currentFrame();
		Vector docmarks = model.getMarks();
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(new StringBuilder(SlotTable.decode("")).append(token.size())
					.append(LessonPlan.decode("")).append(typename.size()).append(SlotTable.decode(""))
					.toString());
		}
		int argumentCount = token.size();
		int parameterCount = typename.size();
		if (argumentCount != parameterCount) {
			LinkEntry lineerror = new LinkEntry(DeclNode.defaultLabel(), suffix, "", lineNumber);
			docmarks.addElement(lineerror);
			String argumentText;
			// Each count gets its own wording: 0 and 1 have fixed texts, and larger counts are the
			// number followed by a suffix, so 3 arguments read as "3" plus that suffix; the
			// parameter count is worded the same way below.
			if (argumentCount == 0) {
				argumentText = LessonPlan.decode("");
			} else if (1 == argumentCount) {
				argumentText = SlotTable.decode("");
			} else {
				argumentText = new StringBuilder(String.valueOf(argumentCount)).append(LessonPlan.decode(""))
						.toString();
			}
			String parameterText;
			if (parameterCount == 0) {
				parameterText = SlotTable.decode("");
			} else if (1 == parameterCount) {
				parameterText = LessonPlan.decode("");
			} else {
				parameterText = new StringBuilder(String.valueOf(parameterCount)).append(SlotTable.decode(""))
						.toString();
			}
			TextItem textblock;
			// TextCatalog.isKnown on the callee name picks between two message layouts that hold
			// the same parts in the same order.
			if (TextCatalog.isKnown(tokenName)) {
				textblock = new TextItem(this, 48,
						new StringBuilder(LessonPlan.decode("")).append(tokenName).append(SlotTable.decode(""))
								.append(parameterText).append(LessonPlan.decode("")).append(lineNumber)
								.append(SlotTable.decode("")).append(argumentText).append(LessonPlan.decode(""))
								.toString(), lineNumber);
			} else {
				textblock = new TextItem(this, 48,
						new StringBuilder(SlotTable.decode("")).append(tokenName).append(LessonPlan.decode(""))
								.append(parameterText).append(SlotTable.decode("")).append(lineNumber)
								.append(LessonPlan.decode("")).append(argumentText).append(SlotTable.decode(""))
								.toString(), lineNumber);
			}
			documents.addElement(textblock);
			// The same TextItem goes to the frame and is tagged onto the mark, which ties the mark
			// to its message.
			lineerror.addTag(textblock);
			return false;
		}
		int count = typename.size();
		boolean isFunctionerror = false;
		String errors = "";
		// This pass only reads each parameter through getters, so a rank error leaves the callee's
		// parameters as they were.
		for (int index = 0; index < count; index++) {
			TemplateParser dataobject = (TemplateParser) token.elementAt(index);
			String exp = dataobject.toString();
			Variable nVar = (Variable) typename.elementAt(index);
			AbstractTokenizer comp = ComponentFactory.getInstance(TutorSettings.defaultProgrammingLanguage);
			if (!comp.compareRanks(nVar.getNameIndex(), dataobject.getValue()).isSuccess()) {
				isFunctionerror = true;
				String sErr = new StringBuilder(LessonPlan.decode("")).append(dataobject.getLabel())
						.append(SlotTable.decode("")).append(exp).append(LessonPlan.decode(""))
						.append(nVar.getResolvedName()).append(SlotTable.decode("")).append(nVar.getName())
						.append(LessonPlan.decode("")).append(SlotTable.decode("")).toString();
				documents.addElement(new TextItem(this, 48, sErr, lineNumber));
				errors = new StringBuilder(String.valueOf(errors)).append(sErr).toString();
			}
		}
		if (isFunctionerror) {
			LinkEntry lr = new LinkEntry(DeclNode.defaultLabel(), suffix, "", lineNumber);
			lr.addTag(new TextItem(this, 48,
					new StringBuilder(LessonPlan.decode("")).append(lineNumber).append(SlotTable.decode(""))
							.append(lab).append(LessonPlan.decode("")).append(tokenName)
							.append(SlotTable.decode("")).append(errors).toString(), lineNumber));
			docmarks.addElement(lr);
			return false;
		}
		String ordinal = "";
		// Runs only when every rank matched, and binds the parameters in order.
		for (int index = 0; index < count; index++) {
			TemplateParser dataobject1 = (TemplateParser) token.elementAt(index);
			String exp1 = dataobject1.toString();
			Variable nVar1 = (Variable) typename.elementAt(index);
			nVar1.enable();
			nVar1.mark();
			// With two or more parameters, each message names its position through
			// numberLabel(index + 1); a single parameter keeps ordinal empty.
			if (count > 1) {
				ordinal = TextUtil.numberLabel(index + 1);
			}
			// Array parameter: the argument must be a direct reference whose root node's operator
			// is a TemplateGroup with the same number of dimensions.
			if (nVar1 instanceof ArrayVariable) {
				if (!dataobject1.isDirect()) {
					String truncerr = new StringBuilder(SlotTable.decode("")).append(ordinal)
							.append(LessonPlan.decode("")).append(nVar1.getResolvedName())
							.append(SlotTable.decode("")).append(exp1).append(LessonPlan.decode(""))
							.append(SlotTable.decode("")).toString();
					documents.addElement(new TextItem(this, 48, truncerr, lineNumber));
					docmarks.addElement(new Element(DeclNode.defaultLabel(), suffix, "", lineNumber));
					return false;
				}
				Variable compoundstatements;
				if (!((compoundstatements = ((LinkResolver) dataobject1.getRootNode())
						.getOperator()) instanceof TemplateGroup)) {
					String errorString = new StringBuilder(LessonPlan.decode("")).append(ordinal)
							.append(SlotTable.decode("")).append(nVar1.getResolvedName())
							.append(LessonPlan.decode("")).append(exp1).append(SlotTable.decode("")).toString();
					// An ArraySubscriptError operator gets its own wording; any other non-group
					// operator gets the general one.
					if (compoundstatements instanceof ArraySubscriptError) {
						errorString = new StringBuilder(String.valueOf(errorString))
								.append(LessonPlan.decode("")).toString();
					} else {
						errorString = new StringBuilder(String.valueOf(errorString))
								.append(SlotTable.decode("")).toString();
					}
					errorString = new StringBuilder(String.valueOf(errorString)).append(LessonPlan.decode(""))
							.toString();
					documents.addElement(new TextItem(this, 48, errorString, lineNumber));
					docmarks.addElement(new Element(DeclNode.defaultLabel(), suffix, "", lineNumber));
					return false;
				}
				// Dimension counts come from collectDimensions on both sides, so a 2-dimension
				// parameter given a 1-dimension array fails here. When they match, setScope points
				// the parameter at the argument's group.
				int arraydimension = ((TemplateGroup) nVar1).collectDimensions().size();
				int actualdimension = ((TemplateGroup) compoundstatements).collectDimensions().size();
				if (arraydimension != actualdimension) {
					String errorString = new StringBuilder(LessonPlan.decode("")).append(ordinal)
							.append(SlotTable.decode("")).append(nVar1.getResolvedName())
							.append(LessonPlan.decode("")).append(arraydimension).append(SlotTable.decode(""))
							.append(exp1).append(LessonPlan.decode("")).append(actualdimension)
							.append(SlotTable.decode("")).toString();
					documents.addElement(new TextItem(this, 48, errorString, lineNumber));
					docmarks.addElement(new Element(DeclNode.defaultLabel(), suffix, "", lineNumber));
					return false;
				}
				((ArrayVariable) nVar1).setScope(((LinkResolver) dataobject1.getRootNode()).getOperator());
				String truncdescr = new StringBuilder(LessonPlan.decode("")).append(exp1)
						.append(SlotTable.decode("")).append(ordinal).append(LessonPlan.decode(""))
						.append(lab).append(SlotTable.decode("")).append(tokenName)
						.append(LessonPlan.decode("")).append(SlotTable.decode("")).append(ordinal)
						.append(LessonPlan.decode("")).append(nVar1.getResolvedName())
						.append(SlotTable.decode("")).append(exp1).append(LessonPlan.decode("")).toString();
				if (((ArrayVariable) nVar1).isIndexed()) {
					truncdescr = new StringBuilder(String.valueOf(truncdescr)).append(SlotTable.decode(""))
							.append(nVar1.getResolvedName()).append(LessonPlan.decode("")).append(lab)
							.append(SlotTable.decode("")).toString();
				} else {
					truncdescr = new StringBuilder(String.valueOf(truncdescr)).append(LessonPlan.decode(""))
							.toString();
				}
				documents.addElement(new TextItem(this, 48, truncdescr, lineNumber));
			} else {
				// Non-array parameter: a direct reference to a TemplateGroup is rejected.
				if (dataobject1.isDirect()
						&& ((LinkResolver) dataobject1.getRootNode()).getOperator() instanceof TemplateGroup) {
					String textErr = new StringBuilder(SlotTable.decode("")).append(ordinal)
							.append(LessonPlan.decode("")).append(exp1).append(SlotTable.decode(""))
							.append(nVar1.getResolvedName()).append(LessonPlan.decode(""))
							.append(SlotTable.decode("")).toString();
					documents.addElement(new TextItem(this, 48, textErr, lineNumber));
					docmarks.addElement(new Element(DeclNode.defaultLabel(), suffix, "", lineNumber));
					return false;
				}
				// Frame parameter: the argument's variable is cast to FrameNode and merged into
				// the parameter with mergeFrom.
				if (nVar1 instanceof FrameNode) {
					dataobject1.getStatus();
					FrameNode fdecl = (FrameNode) dataobject1.getVariable();
					((FrameNode) nVar1).mergeFrom(fdecl);
					documents.addElement(new TextItem(this, 48,
							new StringBuilder(LessonPlan.decode("")).append(ordinal).append(SlotTable.decode(""))
									.append(exp1).append(LessonPlan.decode("")).append(SlotTable.decode(""))
									.append(ordinal).append(LessonPlan.decode("")).append(nVar1.getResolvedName())
									.append(SlotTable.decode("")).append(lab).append(LessonPlan.decode(""))
									.append(tokenName).append(SlotTable.decode("")).toString(), lineNumber));
				} else {
					// Other parameters take the argument's evaluated Literal from getStatus
					// through setValue.
					Literal obj3 = dataobject1.getStatus();
					nVar1.setValue(obj3);
					if (nVar1 instanceof IncludeNode) {
						documents.addElement(new TextItem(this, 48,
								new StringBuilder(LessonPlan.decode("")).append(ordinal)
										.append(SlotTable.decode("")).append(exp1).append(LessonPlan.decode(""))
										.append(ordinal).append(SlotTable.decode(""))
										.append(nVar1.getResolvedName()).append(LessonPlan.decode(""))
										.append(lab).append(SlotTable.decode("")).append(tokenName)
										.append(LessonPlan.decode("")).append(exp1).append(SlotTable.decode(""))
										.toString(), lineNumber));
					} else {
						String cval;
						// A terminal argument gets fixed text in the message; otherwise the
						// value's text is shown.
						if (dataobject1.isTerminal()) {
							cval = LessonPlan.decode("");
						} else {
							cval = new StringBuilder(SlotTable.decode("")).append(obj3.toString()).toString();
						}
						documents.addElement(new TextItem(this, 48,
								new StringBuilder(LessonPlan.decode("")).append(ordinal)
										.append(SlotTable.decode("")).append(exp1).append(LessonPlan.decode(""))
										.append(cval).append(SlotTable.decode("")).append(ordinal)
										.append(LessonPlan.decode("")).append(nVar1.getResolvedName())
										.append(SlotTable.decode("")).append(lab).append(LessonPlan.decode(""))
										.append(tokenName).append(SlotTable.decode("")).toString(), lineNumber));
					}
					if (TutorSettings.defaultOpenStudentModel) {
						System.out.println(new StringBuilder(String.valueOf(obj3.toString()))
								.append(LessonPlan.decode("")).append(exp1).append(SlotTable.decode(""))
								.append(nVar1.getResolvedName()).toString());
					}
				}
			}
		}
		return true;
	}

	/**
	 * Splits the text with splitArgs and wraps each part, in order, in a TemplateParser over the
	 * given scope; blank text gives an empty vector, because splitArgs returns no parts for it.
	 */
	private static Vector createNodes(String expression, Scope scope) {
		Vector templategroups = new Vector<>(2);
		Vector parts;
		int size;
		if ((size = (parts = splitArgs(expression)).size()) == 0) {
			return templategroups;
		}
		for (int index = 0; index < size; index++) {
			String part = (String) parts.elementAt(index);
			templategroups.addElement(new TemplateParser(part, scope));
		}
		return templategroups;
	}

	/**
	 * Walks a chained reference one segment per loop pass and returns the Outcome of the last call
	 * segment, or null when the text holds no call. nodeToProcess carries the context from one
	 * segment to the next. A numbered segment looks up a slot or steps into a member of a
	 * ContainerNode. A catalog key replaces the context, and a call segment goes to
	 * resolveReference with the context as its trailer.
	 */
	public Outcome processText(Session session, DocumentModel model, String source, int lineNumber,
			boolean finished, boolean flag) {
		Outcome returnOutcome = null;
		MemberScope nodeToProcess = null;
		Scope current = (Scope) session.getHistory().peek();
		do {
			String nextNode = TextParser.readWord(source, 0);
			int length = source.length();
			// length starts as the whole remaining text, so a word that no branch takes consumes
			// the rest and ends the loop.
			if (nextNode.startsWith(LessonPlan.decode(""))) {
				length = nextNode.length();
				int previousLineNum = TextParser.parseLeadingInt(nextNode);
				// Only the first numbered segment is looked up in the scope. Later ones change
				// nodeToProcess only when it is a ContainerNode with a matching member, and
				// otherwise leave it as it was.
				if (nodeToProcess == null) {
					nodeToProcess = current.findSlot(previousLineNum, true, true);
				} else {
					MemberAccess memberaccessor;
					if (nodeToProcess instanceof ContainerNode && (memberaccessor = nodeToProcess
							.findMember(SlotTable.decode(""), previousLineNum, false)) != null) {
						nodeToProcess = (FrameNode) memberaccessor.getTarget();
					}
				}
			} else if (nextNode.startsWith(LessonPlan.decode("")) || nextNode.startsWith(SlotTable.decode(""))) {
				length = nextNode.length();
				nodeToProcess = TextCatalog.findEntryForKey(nextNode);
			} else if (nextNode.startsWith(LessonPlan.decode(""))) {
				// The call segment runs up to the next delimiter when there is one, else to the
				// end of the text. Its closing char is added when missing, so resolveReference can
				// strip the last char.
				if (source.indexOf("", nextNode.length()) != -1) {
					length = source.indexOf("", nextNode.length());
				}
				String currentNode;
				if (!(currentNode = source.substring(0, length)).endsWith("")) {
					currentNode = new StringBuilder(String.valueOf(currentNode)).append("").toString();
				}
				// Any depth other than 5 stops the walk and is returned as it is.
				if ((returnOutcome = resolveReference(session, model, currentNode, lineNumber, finished, flag,
						nodeToProcess)).getDepth() != 5) {
					return returnOutcome;
				}
				// After a call the context is cleared, unless the result is a SourceValue wrapping
				// a ContainerNode; that node then serves the next member segment.
				nodeToProcess = null;
				Variable nVar;
				if (returnOutcome.getSource() instanceof SourceValue
						&& (nVar = ((SourceValue) returnOutcome.getSource()).getSource()) instanceof ContainerNode) {
					nodeToProcess = (ContainerNode) nVar;
				}
			}
			// The consumed segment is cut off, together with one following char when the rest
			// starts with the separator literal.
			if ((source = source.substring(length)).startsWith("")) {
				source = source.substring(1);
			}
		} while (!source.equals(""));
		return returnOutcome;
	}

	/**
	 * Collects, in order, the tokens that contain one marker from each of two pairs; a kept token
	 * directly followed by a '[' part gets that bracket text appended, and other tokens are
	 * skipped.
	 */
	private Vector splitTokens(String string) {
		Vector vector = new Vector<>();
		String remaining = string.trim();
		string = remaining;
		while (!remaining.equals("")) {
			String tokenText;
			if (((tokenText = TextParser.readFirstToken(string)).indexOf(SlotTable.decode("")) != -1
					|| tokenText.indexOf(LessonPlan.decode("")) != -1)
					&& (tokenText.indexOf(SlotTable.decode("")) != -1
							|| tokenText.indexOf(LessonPlan.decode("")) != -1)) {
				String rest;
				if (!(rest = string.substring(tokenText.length()).trim()).equals("") && rest.charAt(0) == '[') {
					tokenText = new StringBuilder(String.valueOf(tokenText))
							.append(TextParser.readAttribute(string, 0)).toString();
				}
				vector.add(tokenText);
			}
			remaining = string.substring(tokenText.length()).trim();
			string = remaining;
		}
		return vector;
	}

	/**
	 * Records a clone of each model named in the Checkpoint's text into the document model, under
	 * the Checkpoint's index and labelled with the token text. The model number comes from the
	 * first token of each kept token and is looked up in the scope on top of the history stack.
	 * compileNode calls this only on the paths that reach its end.
	 */
	private void addNamedModels(Session session, DocumentModel documentmodel, Checkpoint compilationunit) {
		Vector vector;
		int size;
		if ((size = (vector = splitTokens(compilationunit.getName())).size()) == 0) {
			return;
		}
		Scope cookie = (Scope) session.getHistory().peek();
		int line = compilationunit.getIndex();
		for (int index = 0; index < size; index++) {
			String tokenText = (String) vector.elementAt(index);
			Variable variable = (Variable) cookie
					.findModel(TextParser.parseLeadingInt(TextParser.readFirstToken(tokenText)), true, true).clone();
			documentmodel.addEntry(variable, line, tokenText);
		}
	}

	/**
	 * Handles one call: it resolves the callee, builds and checks the arguments, runs the callee
	 * in its own scope and writes trace messages. The caller is the FunctionDefinition that owns
	 * the root of the current scope. With a trailer, the name is decorated by it and the callee
	 * comes from trailer.resolve. Without one, the name is expanded by TextCatalog and looked up
	 * from the root scope. The caller is relinked on every path that reaches the callee's
	 * evaluate.
	 */
	private Outcome resolveReference(Session session, DocumentModel model, String text, int lineNum,
			boolean require, boolean find, MemberScope trailer) {
		HistoryStack scopeStack = session.getHistory();
		Scope current = (Scope) scopeStack.peek();
		Vector documents = model.currentFrame();
		Vector docmarks = model.getMarks();
		Scope root = current.getRoot();
		FunctionDefinition operator = (FunctionDefinition) root.getContext();
		String prefix = operator.getText();
		String getIndent = TextParser.readTypeToken(text, 0);
		String nameType;
		if (trailer != null) {
			nameType = trailer.decorate(getIndent);
		} else {
			nameType = TextCatalog.expand(getIndent);
		}
		// Drops the name token and the last char: for text of length 10 whose name token is 3
		// chars, chars 3 to 8 remain.
		text = text.substring(getIndent.length(), text.length() - 1);
		// requireIndex is just past the first opener; if there is none, indexOf gives -1 and the
		// arguments start at 0.
		int requireIndex = text.indexOf(SlotTable.decode("")) + 1;
		Vector tagSpecifiers = createNodes(
				text.substring(requireIndex, text.lastIndexOf(LessonPlan.decode(""))).trim(), current);
		// s is the call as written, with normalized arguments; it labels marks and unknown-name
		// entries.
		String s = new StringBuilder(String.valueOf(nameType)).append(SlotTable.decode(""))
				.append(joinNames(tagSpecifiers)).append(LessonPlan.decode("")).toString();
		Scope cookie3 = null;
		if (trailer != null) {
			FunctionDefinition resolved;
			if ((resolved = trailer.resolve(false, nameType)) != null) {
				// It is the scope returned by deepCopy that is later pushed and bound, not the
				// resolved definition's own scope object.
				cookie3 = resolved.getScope().deepCopy();
			} else {
				// With no match a line is printed and cookie3 stays null, so the unknown-name path
				// below runs.
				System.out.println(new StringBuilder(SlotTable.decode("")).append(trailer.getResolvedName())
						.append("").append(nameType).toString());
			}
		} else {
			cookie3 = root.lookup(nameType, false);
		}
		if (cookie3 == null) {
			documents.addElement(new TextItem(this, 45,
					new StringBuilder(LessonPlan.decode("")).append(operator.getIndent()).append(prefix)
							.append(SlotTable.decode("")).append(nameType).append(LessonPlan.decode(""))
							.append(lineNum).append(SlotTable.decode("")).toString(), lineNum));
			addUnknown(nameType, s, lineNum, model);
			return new Outcome(-5, lineNum, new ErrorText(""));
		}
		FunctionDefinition callNode = (FunctionDefinition) cookie3.getContext();
		String newlab = new StringBuilder(String.valueOf(callNode.getIndent())).append(s).toString();
		// An empty caller text turns off the call-trace messages here and the return-trace
		// messages after evaluation.
		if (!prefix.equals("")) {
			// When the callee's name and indent match the caller's, the shorter message form is
			// used.
			if (prefix.equals(nameType) && operator.getIndent().equals(callNode.getIndent())) {
				documents.addElement(new TextItem(this, 45,
						new StringBuilder(LessonPlan.decode("")).append(operator.getIndent()).append(prefix)
								.append(SlotTable.decode("")).append(lineNum).append(LessonPlan.decode(""))
								.toString(), lineNum));
			} else {
				if (getIndent.startsWith(SlotTable.decode("")) && operator instanceof BaseCompiler
						&& TutorSettings.defaultProgrammingLanguage == 1) {
					// For language 1, with a BaseCompiler caller and a name with this prefix, the
					// line moves back by two; the lowered value is used for every later message
					// and Outcome in this call.
					lineNum -= 2;
				}
				documents.addElement(new TextItem(this, 45,
						new StringBuilder(LessonPlan.decode("")).append(operator.getIndent()).append(prefix)
								.append(SlotTable.decode("")).append(callNode.getPrefix())
								.append(LessonPlan.decode("")).append(callNode.getIndent()).append(nameType)
								.append(SlotTable.decode("")).append(lineNum).append(LessonPlan.decode(""))
								.toString(), lineNum));
			}
		}
		Outcome fragmentOutcome;
		// evaluateFragment answers depth 5 to let the call go on; any other Outcome is returned
		// before any argument is resolved or any scope pushed.
		if (callNode instanceof BaseCompiler && (fragmentOutcome = evaluateFragment((BaseCompiler) callNode, model,
				session, new StringBuilder(String.valueOf(nameType)).append(SlotTable.decode(""))
						.append(joinNames(tagSpecifiers)).append(LessonPlan.decode("")).toString()))
				.getDepth() != 5) {
			return fragmentOutcome;
		}
		int size = tagSpecifiers.size();
		// Arguments are resolved before the callee scope is pushed, while the caller's scope is
		// still on top.
		for (int index = 0; index < size; index++) {
			TemplateParser argument = (TemplateParser) tagSpecifiers.elementAt(index);
			argument.resolveAll(session, model, lineNum, require);
		}
		// The callee scope is pushed before binding; the failure branch pops it again, and the
		// success path leaves it on the stack in this method.
		scopeStack.pushEntry(cookie3);
		if (!checkArguments(tagSpecifiers, resolveVariables(cookie3, callNode.getParameters()), nameType,
				callNode.getPrefix(), new StringBuilder(String.valueOf(nameType)).append(SlotTable.decode(""))
						.append(joinNames(tagSpecifiers)).append(LessonPlan.decode("")).toString(),
				session, model, lineNum, require)) {
			scopeStack.pop();
			return new Outcome(-5, lineNum, new ErrorText(SlotTable.decode("")));
		}
		callNode.linkToProgram(scopeStack);
		Outcome outcome;
		// Return-trace messages are only added when the callee ends with depth 5 and the caller
		// text is not empty; a null source means no value came back.
		if ((outcome = callNode.evaluate(session, model, require)).getDepth() == 5 && !prefix.equals("")) {
			if (outcome.getSource() == null) {
				int i2 = lineNum;
				// With find set, the no-value message is reported one line later.
				if (find) {
					i2++;
				}
				if (prefix.equals(nameType) && operator.getIndent().equals(callNode.getIndent())) {
					documents.addElement(new TextItem(operator, 51,
							new StringBuilder(LessonPlan.decode("")).append(operator.getIndent()).append(prefix)
									.append(SlotTable.decode("")).append(LessonPlan.decode("")).append(i2)
									.append(SlotTable.decode("")).toString(), i2));
				} else if (!TextCatalog.matchesToken(nameType)) {
					documents.addElement(new TextItem(operator, 51,
							new StringBuilder(LessonPlan.decode("")).append(callNode.getPrefix())
									.append(SlotTable.decode("")).append(callNode.getIndent()).append(nameType)
									.append(LessonPlan.decode("")).append(operator.getIndent()).append(prefix)
									.append(SlotTable.decode("")).append(LessonPlan.decode("")).append(i2)
									.append(SlotTable.decode("")).toString(), i2));
				}
			} else {
				String s5 = new StringBuilder(LessonPlan.decode("")).append(newlab).append(SlotTable.decode(""))
						.toString();
				String s6 = outcome.getSource().toString();
				// For a SourceValue, the resolved name of the referenced variable is shown instead
				// of the value text.
				if (outcome.getSource() instanceof SourceValue) {
					s6 = ((SourceValue) outcome.getSource()).getSource().getResolvedName();
				}
				if (prefix.equals(nameType) && operator.getIndent().equals(callNode.getIndent())) {
					documents.addElement(new TextItem(operator, 51,
							new StringBuilder(LessonPlan.decode("")).append(s6).append(SlotTable.decode(""))
									.append(callNode.getIndent()).append(nameType).append(LessonPlan.decode(""))
									.append(s5).append(SlotTable.decode("")).append(lineNum)
									.append(LessonPlan.decode("")).toString(), lineNum));
				} else {
					documents.addElement(new TextItem(operator, 51,
							new StringBuilder(SlotTable.decode("")).append(s6).append(LessonPlan.decode(""))
									.append(callNode.getIndent()).append(nameType).append(SlotTable.decode(""))
									.append(s5).append(LessonPlan.decode("")).append(lineNum)
									.append(SlotTable.decode("")).toString(), lineNum));
				}
				if (find && !prefix.equals("")) {
					// newlab keeps only the part after the last separator char before it names the
					// mark.
					if (newlab.indexOf("") != -1) {
						newlab = newlab.substring(newlab.lastIndexOf("") + 1);
					}
					((TextItem) documents.lastElement()).appendText(new StringBuilder(LessonPlan.decode(""))
							.append(s5).append(SlotTable.decode("")).append(operator.getIndent()).append(prefix)
							.append(LessonPlan.decode("")).append(lineNum).append(SlotTable.decode(""))
							.toString());
					docmarks.addElement(new Element(DeclNode.defaultLabel(), newlab, "", lineNum));
				}
			}
		}
		// The caller is relinked after evaluation, whatever depth the callee returned.
		operator.linkToProgram(scopeStack);
		return outcome;
	}

	/**
	 * Reports a call to a name with no definition. A message goes to the current frame, and a mark
	 * keyed by uniqueName carries a second, longer message as its tag. resolveReference calls this
	 * just before it returns its -5 Outcome, and subclasses may override it.
	 */
	protected void addUnknown(String procName, String uniqueName, int lineNum, DocumentModel model) {
		Vector documents = model.currentFrame();
		Vector docmarks = model.getMarks();
		documents.addElement(new TextItem(this, 45,
				new StringBuilder(LessonPlan.decode("")).append(procName).append(SlotTable.decode(""))
						.append(lineNum).append(LessonPlan.decode("")).append(SlotTable.decode(""))
						.append(LessonPlan.decode("")).toString(), lineNum));
		LinkEntry le = new LinkEntry(DeclNode.defaultLabel(), uniqueName, "", lineNum);
		docmarks.addElement(le);
		le.addTag(new TextItem(this, 45,
				new StringBuilder(SlotTable.decode("")).append(procName).append(LessonPlan.decode(""))
						.append(lineNum).append(SlotTable.decode("")).append(LessonPlan.decode(""))
						.append(lineNum).append(SlotTable.decode("")).append(LessonPlan.decode(""))
						.append(SlotTable.decode("")).toString(), lineNum));
	}

	/**
	 * Splits a comma separated list, keeping quoted and parenthesised parts together.
	 */
	private static Vector splitArgs(String string) {
		Vector vector = new Vector<>(2);
		if ((string = string.trim()).equals("")) {
			return vector;
		}
		int length = string.length();
		String part = "";
		// Each quote or open paren starts a span that is copied whole up to its closer found by
		// indexOf. index jumps to that closer, so commas inside the span do not split. An unclosed
		// span takes the rest of the text, and setting index to length ends the loop.
		for (int index = 0; index < length; index++) {
			char ch;
			switch (ch = string.charAt(index)) {
			case '"': {
				int end = string.indexOf("", index + 1);
				if (-1 == end) {
					part = new StringBuilder(String.valueOf(part)).append(string.substring(index)).toString();
					index = length;
					break;
				}
				part = new StringBuilder(String.valueOf(part)).append(string.substring(index, end + 1)).toString();
				index = end;
				break;
			}
			case '\'': {
				int end = string.indexOf(SlotTable.decode(""), index + 1);
				if (-1 == end) {
					part = new StringBuilder(String.valueOf(part)).append(string.substring(index)).toString();
					index = length;
					break;
				}
				part = new StringBuilder(String.valueOf(part)).append(string.substring(index, end + 1)).toString();
				index = end;
				break;
			}
			case '(': {
				int end = string.indexOf(LessonPlan.decode(""), index + 1);
				if (-1 == end) {
					part = new StringBuilder(String.valueOf(part)).append(string.substring(index)).toString();
					index = length;
					break;
				}
				part = new StringBuilder(String.valueOf(part)).append(string.substring(index, end + 1)).toString();
				index = end;
				break;
			}
			// A comma ends the current part, trimmed: "a, b" gives "a" here, and " b" is trimmed
			// to "b" after the loop.
			case ',':
				vector.addElement(part.trim());
				part = "";
				break;
			default:
				part = new StringBuilder(String.valueOf(part)).append(ch).toString();
				break;
			}
		}
		// The last part is added after the loop, so any non-blank input yields at least one
		// element, and a trailing comma gives an empty last element: "a," yields "a" and "".
		vector.addElement(part.trim());
		return vector;
	}

	/**
	 * Splits the list, parses each part over scope and joins the normalized sources again with
	 * joinNames.
	 */
	public static String parseTypeNames(String string, Scope scope) {
		return joinNames(createNodes(string, scope));
	}

	public String getPrefix() {
		// Only languages 2 and 3 have a prefix; every other setting gets an empty string.
		switch (TutorSettings.defaultProgrammingLanguage) {
		case 2:
		case 3:
			return LessonPlan.decode("");
		default:
			return "";
		}
	}

	@Override
	public String[] getOptions() {
		return keywords;
	}

	/**
	 * Builds a directive for a formula inside an enclosing scope. The superclass constructor runs
	 * first with the formula, then children are parsed from the inherited name. A new Scope is
	 * made from the given scope and this directive.
	 */
	public StatementParser(Scope scope, EntryCache env, String formula) {
		super(formula);
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(new StringBuilder(SlotTable.decode("")).append(formula).toString());
		}
		children = TextParser.parseMembers(name);
		this.scope = new Scope(scope, this);
		limit = MAX_LENGTH;
	}

	/**
	 * Decides whether a call to a BaseCompiler callee may go on: it returns depth 5 to allow the
	 * call, or the -5 Outcome from rejectStatement. Inside a LocalScope, a callee whose node is
	 * the scope's factory is allowed. One whose node descends from that factory is refused only
	 * when the resolver's indexOf gives 3. Otherwise the rank comes from the callee's container
	 * through indexOf, or from its owner's rank when it has no container, and any rank but 1 is
	 * refused.
	 */
	protected Outcome evaluateFragment(BaseCompiler operator, DocumentModel documentmodel, Session session,
			String text) {
		Scope current;
		if ((current = (Scope) session.getHistory().peek()) instanceof LocalScope) {
			Statement2 statement2 = ((LocalScope) current).getFactory();
			ContainerNode containernode = ((LocalScope) current).getResolver();
			if (operator.getNode() == statement2) {
				return new Outcome(5);
			}
			if (statement2.isAncestorOf(operator.getNode())) {
				int k;
				if ((k = containernode.indexOf(LessonPlan.decode(""), operator.getText())) == 3) {
					return rejectStatement(operator, documentmodel, k, text);
				}
				return new Outcome(5);
			}
		}
		int j;
		if (operator.getContainer() != null) {
			j = operator.getContainer().indexOf(SlotTable.decode(""), operator.getText());
		} else {
			j = operator.getOwnerRef().rank(operator);
		}
		if (j != 1) {
			return rejectStatement(operator, documentmodel, j, text);
		}
		return new Outcome(5);
	}

	/**
	 * Evaluates one Checkpoint against the scope on top of the session's history stack. Depth 5 in
	 * the returned Outcome means go on, and the other depths carry results back to the caller.
	 * session.beginStatement runs first, and obj starts as a depth-5 Outcome, so text that no
	 * branch handles counts as done. Many branches return early; only those that fall through
	 * reach addNamedModels at the end.
	 */
	protected Outcome compileNode(Checkpoint compilationunit, Session session, DocumentModel documentmodel,
			boolean flag) {
		session.beginStatement();
		Vector documents = documentmodel.currentFrame();
		Vector docmarks = documentmodel.getMarks();
		Outcome obj = new Outcome(5);
		String string = compilationunit.getName();
		int index = compilationunit.getIndex();
		Scope current = (Scope) session.getHistory().peek();
		if (TutorSettings.defaultOpenStudentModel) {
			System.out.println(new StringBuilder(LessonPlan.decode("")).append(string).toString());
		}
		if (string.startsWith(SlotTable.decode("")) && string.endsWith("")) {
			// A call statement goes through processText, and a depth other than 5 is returned at
			// once.
			if ((obj = processText(session, documentmodel, string, index, flag, true)).getDepth() != 5) {
				return obj;
			}
			obj.getSource();
		} else if (string.startsWith(LessonPlan.decode(""))) {
			String s4 = TextParser.readWord(string, 0);
			ExtendedNode set = current.findSlot(TextParser.parseLeadingInt(s4), true, true);
			String temp5;
			if ((temp5 = TextParser.readWord(string, s4.length())).equals("")) {
				String temp8;
				if ((temp8 = TextParser.readWord(string, string.indexOf("") + 1)).startsWith(SlotTable.decode(""))
						&& string.endsWith("")) {
					obj = processText(session, documentmodel, string, index, flag, true);
				} else if (TextParser.findAssignment(string) != -1) {
					MemberAccess nn3 = set.lookupMember(false, TextCatalog.expand(temp8));
					obj = nn3.checkAccess(session, documentmodel, string, 9, index);
				} else {
					String additionoperator = string.substring(0, string.lastIndexOf(""));
					TemplateParser templateparser2 = new TemplateParser(additionoperator, current);
					obj = templateparser2.processTerm(session, documentmodel, additionoperator, 45, 1, true);
				}
				if (obj.getDepth() != 5) {
					return obj;
				}
			} else if (temp5.equals("")) {
				if (TextParser.isPlainFlag(TextParser.readWord(string, string.indexOf("") + 1))) {
					obj = ((Variable) set).evaluate(session, documentmodel, string, 6, index);
				} else {
					obj = ((Variable) set).evaluate(session, documentmodel, string, 9, index);
				}
				if (obj.getDepth() != 5) {
					return obj;
				}
			}
		} else if (!string.startsWith(LessonPlan.decode("")) && !string.startsWith(SlotTable.decode(""))
				&& !string.startsWith(LessonPlan.decode(""))) {
			// Run-time declaration: entries and models are evaluated with 3. For the third form
			// the model is reset and enabled, then given its initializer, either as a direct
			// reference or as a compiled value. It is evaluated with 6, or with 3 when there is no
			// initializer.
			if (string.startsWith(LessonPlan.decode(""))) {
				String s1 = TextParser.readTypeToken(string, 0);
				String s2 = TextParser.readTypeToken(string, s1.length());
				if (s2.startsWith(SlotTable.decode(""))) {
					obj = current.findEntry(TextParser.parseLeadingInt(s2), true, true).evaluate(session,
							documentmodel, string, 3, index);
				} else if (s2.startsWith(LessonPlan.decode(""))) {
					obj = current.findModel(TextParser.parseLeadingInt(s2), true, true).evaluate(session,
							documentmodel, string, 3, index);
				} else if (s2.equals("")) {
					String s3 = string.substring(string.indexOf("") + 1);
					Variable variable = current.findModel(
							TextParser.parseLeadingInt(TextParser.readTypeToken(s3, 0)), true, true);
					variable.reset();
					variable.enable();
					int assignPos;
					if ((assignPos = s3.indexOf("", 0)) != -1) {
						String s5 = s3.substring(assignPos + 1, s3.lastIndexOf(59)).trim();
						TemplateParser templateparser;
						// A direct reference stores the referenced operator itself; anything else
						// is compiled first.
						if ((templateparser = new TemplateParser(s5, current)).isDirect()) {
							variable.setValue(((LinkResolver) templateparser.getRootNode()).getOperator());
						} else {
							variable.setValue(templateparser.compile(session, documentmodel, index, flag));
						}
						obj = variable.evaluate(session, documentmodel, s3, 6, index);
					} else {
						obj = variable.evaluate(session, documentmodel, s3, 3, index);
					}
				}
			} else if (string.startsWith("")) {
				String s6;
				if ((s6 = TextParser.readTypeToken(string, 2)).startsWith(SlotTable.decode(""))) {
					CommandNode caseparameter = current.findEntry(TextParser.parseLeadingInt(s6), true, true);
					obj = caseparameter.evaluate(session, documentmodel, string, 63, index);
				} else {
					String s10 = string.substring(2, string.lastIndexOf(59)).trim();
					TemplateParser templateparser3 = new TemplateParser(s10, current);
					obj = templateparser3.processTerm(session, documentmodel, string, 63, index, true);
				}
			} else {
				// Code-generation form: the target is an entry, an expression's variable, a model
				// (narrowed to one element node when a bracket part follows) or a catalog member.
				// It is handed to the input source's generateCode, whose result is returned. A
				// member target is evaluated with 60 first, and a -5 result stops here.
				if (string.startsWith("")) {
					String s6 = TextParser.readTypeToken(string, 2);
					boolean member = false;
					Variable bnconnection;
					if (s6.startsWith(LessonPlan.decode(""))) {
						bnconnection = current.findEntry(TextParser.parseLeadingInt(s6), true, true);
					} else if (s6.startsWith(SlotTable.decode(""))) {
						String s2 = string.substring(string.indexOf(LessonPlan.decode("")), string.indexOf(""));
						bnconnection = new TemplateParser(s2, current).getVariable();
					} else if (!s6.startsWith(SlotTable.decode("")) && !s6.startsWith(LessonPlan.decode(""))) {
						bnconnection = current.findModel(TextParser.parseLeadingInt(s6), true, true);
						String remExpression;
						if ((remExpression = string.substring(string.indexOf(s6) + s6.length()).trim())
								.startsWith("")) {
							String elideexpression = TextParser.readAttribute(remExpression, 0);
							bnconnection = ((TemplateGroup) bnconnection).createNode(elideexpression, current);
						}
					} else {
						int k4 = TextParser
								.parseLeadingInt(TextParser.readTypeToken(string, 2 + s6.length() + 2).trim());
						Statement2 statement2 = TextCatalog.findEntryForKey(s6);
						bnconnection = statement2.lookupMember(false, TextCatalog.lookupAt("", k4)).getTarget();
						member = true;
					}
					Outcome obj2;
					if (member && (obj2 = bnconnection.evaluate(session, documentmodel, "", 60, index))
							.getDepth() == -5) {
						return obj2;
					}
					return session.getInputSource().generateCode(bnconnection, documentmodel, index, flag);
				}
				if (string.equals("")) {
					return new Outcome(-5, index);
				}
				// This form and the next each add a message and end with their own negative depth,
				// -2 or -3, without evaluating anything.
				if (string.startsWith(SlotTable.decode(""))) {
					documents.addElement(new TextItem(this, 51, new StringBuilder(LessonPlan.decode(""))
							.append(index).append(SlotTable.decode("")).toString(), index));
					return new Outcome(-2, index);
				}
				if (string.startsWith(LessonPlan.decode(""))) {
					documents.addElement(new TextItem(this, 51, new StringBuilder(SlotTable.decode(""))
							.append(index).append(LessonPlan.decode("")).toString(), index));
					return new Outcome(-3, index);
				}
				if (!string.startsWith(SlotTable.decode("")) && !string.startsWith(LessonPlan.decode(""))) {
					// Return form: six leading chars are skipped, and the value is built and
					// reported. It ends with depth -1 carrying the value, or -5 on an error value
					// or when the depth check below fails. An empty value gives a null Literal.
					if (string.startsWith(SlotTable.decode(""))) {
						documents.addElement(new TextItem(this, 51, new StringBuilder(LessonPlan.decode(""))
								.append(index).append(SlotTable.decode("")).toString(), index));
						FunctionDefinition operator1 = (FunctionDefinition) current.getRoot().getContext();
						String prefix = operator1.getText();
						String curVal = string.substring(6, string.lastIndexOf(59)).trim();
						Literal obj3 = null;
						if (!curVal.equals("")) {
							TemplateParser templateparser4 = new TemplateParser(curVal, current);
							// With this prefix the value is a SourceValue referring to the
							// variable rather than a compiled result.
							if (curVal.startsWith(LessonPlan.decode(""))) {
								obj3 = new SourceValue(templateparser4.getVariable());
							} else {
								obj3 = templateparser4.compile(session, documentmodel, index, flag);
							}
							String valText;
							String typeText;
							if (!templateparser4.isTerminal()) {
								if (obj3 instanceof SourceValue) {
									valText = templateparser4.toString();
									typeText = "";
								} else {
									valText = obj3.toString();
									if (templateparser4.isDirect()) {
										String nameType = ((LinkResolver) templateparser4.getRootNode()).getOperator()
												.getTypeName();
										typeText = new StringBuilder(SlotTable.decode("")).append(nameType)
												.append(LessonPlan.decode("")).append(templateparser4.toString())
												.append(SlotTable.decode("")).toString();
									} else {
										typeText = new StringBuilder(LessonPlan.decode(""))
												.append(templateparser4.toString()).append(SlotTable.decode(""))
												.toString();
									}
								}
							} else {
								valText = templateparser4.toString();
								typeText = "";
							}
							// An ErrorText result becomes a -5 Outcome. Its mark is set on the
							// variable when the expression is a direct reference, and on the
							// expression text otherwise.
							if (obj3 instanceof ErrorText) {
								documents.addElement(new TextItem(this, 51,
										new StringBuilder(LessonPlan.decode("")).append(operator1.getPrefix())
												.append(SlotTable.decode("")).append(prefix)
												.append(LessonPlan.decode("")).append(SlotTable.decode(""))
												.toString(), index));
								if (templateparser4.isDirect()) {
									Variable pam = templateparser4.getVariable();
									docmarks.addElement(new Element(pam.getCategory(), pam.getResolvedName(),
											((ErrorText) obj3).getText3(), index));
								} else {
									docmarks.addElement(new Element("", templateparser4.toString(),
											((ErrorText) obj3).getText3(), index));
								}
								return new Outcome(-5, index, (ErrorText) obj3);
							}
							documents.addElement(new TextItem(this, 51,
									new StringBuilder(LessonPlan.decode("")).append(operator1.getPrefix())
											.append(SlotTable.decode("")).append(prefix)
											.append(LessonPlan.decode("")).append(valText).append(typeText)
											.append(SlotTable.decode("")).toString(), index));
						}
						StatementParser p = current.getContext();
						// Uses the owning StatementParser's depthLevel and kind. With depthLevel
						// 10, kind 1 and index 7 the value is 10 + 1 - 1 - 7 = 3, which is over 1,
						// so an error is reported; at index 9 the value is 1 and the result is
						// returned.
						if (p.depthLevel + p.kind - 1 - index > 1) {
							documents.addElement(new TextItem(this, 51,
									new StringBuilder(LessonPlan.decode("")).append(index + 1)
											.append(SlotTable.decode("")).append(LessonPlan.decode(""))
											.append(SlotTable.decode("")).toString(), index));
							docmarks.addElement(new Element(FunctionDefinition.defaultName(), prefix, "", index));
							return new Outcome(-5, index, new ErrorText(""));
						}
						return new Outcome(-1, index, obj3);
					}
					if (string.startsWith(LessonPlan.decode(""))) {
						CommandNode caseparameter = current.findEntry(
								TextParser.parseLeadingInt(TextParser.readTypeToken(string, 6)), true, true);
						obj = caseparameter.evaluate(session, documentmodel, string, 24, index);
					} else {
						// Control statements run the object that declare stored on the Checkpoint
						// and return its Outcome without reaching addNamedModels.
						if (string.startsWith("") || string.startsWith(SlotTable.decode(""))
								|| string.startsWith("") || string.startsWith(LessonPlan.decode(""))
								|| string.startsWith("for") || string.startsWith(SlotTable.decode(""))
								|| string.startsWith(LessonPlan.decode("")) || string.startsWith("")
								|| string.startsWith("")) {
							return compilationunit.getReference().evaluate(session, documentmodel, flag);
						}
						// Assignment to a numbered entry or model is evaluated with 9; other
						// assignment text leaves obj at depth 5.
						if (TextParser.findAssignment(string) != -1) {
							if (string.startsWith(SlotTable.decode(""))) {
								CommandNode entry = current.findEntry(
										TextParser.parseLeadingInt(TextParser.readTypeToken(string, 0)), true, true);
								obj = entry.evaluate(session, documentmodel, string, 9, index);
							} else if (string.startsWith(LessonPlan.decode(""))) {
								Variable bnconnection = current.findModel(
										TextParser.parseLeadingInt(TextParser.readTypeToken(string, 0)), true, true);
								obj = bnconnection.evaluate(session, documentmodel, string, 9, index);
							}
						} else if (!string.equals("") && !string.startsWith(SlotTable.decode(""))) {
							// Expression statement: an exception is printed with the text, and obj
							// keeps its depth-5 value, so evaluation goes on.
							try {
								String appliedtemplate = string.substring(0, string.lastIndexOf(59)).trim();
								TemplateParser templateparser5 = new TemplateParser(appliedtemplate, current);
								obj = templateparser5.processTerm(session, documentmodel, string, 9, index, true);
							} catch (Exception exception) {
								System.out.println(new StringBuilder(LessonPlan.decode(""))
										.append(string.substring(0, string.lastIndexOf(59))).toString());
								System.out.println(exception);
							}
						}
					}
				}
			}
		} else {
			// Text starting with one of the excluded prefixes: a numbered slot after the type
			// token is evaluated with 6. A member form is run as an expression, rebuilt and passed
			// to processText, or assigned with 9 through the catalog member's target.
			String s1 = TextParser.readTypeToken(string, 0);
			String s2 = TextParser.readTypeToken(string, s1.length());
			if (s2.startsWith(SlotTable.decode("")) || s2.startsWith(LessonPlan.decode(""))) {
				ExtendedNode node = current.findSlot(TextParser.parseLeadingInt(s2), true, true);
				obj = ((Variable) node).evaluate(session, documentmodel, string, 6, index);
			} else if (s2.startsWith("")) {
				String s3;
				if ((s3 = TextParser.readTypeToken(string, s1.length() + 1)).startsWith(SlotTable.decode(""))) {
					// The second char of the first token selects the expression form, and the text
					// without its last char is processed with 45.
					if (s1.charAt(1) == '*') {
						TemplateParser templateparser = new TemplateParser(string.substring(0, string.length() - 1),
								current);
						obj = templateparser.processTerm(session, documentmodel,
								string.substring(0, string.length() - 1), 45, index, true);
					} else {
						String s4 = string.substring(s1.length() + 1);
						obj = processText(session, documentmodel,
								new StringBuilder(String.valueOf(s1)).append("").append(s4).toString(), index, flag,
								true);
					}
				} else if (TextParser.findAssignment(string) != -1) {
					Statement2 statement2 = TextCatalog.findEntryForKey(s1);
					Variable target = statement2
							.lookupMember(false, TextCatalog.lookupAt("", TextParser.parseLeadingInt(s3)))
							.getTarget();
					obj = target.evaluate(session, documentmodel, string, 9, index);
				}
			}
		}
		// Only the fall-through paths record named models.
		addNamedModels(session, documentmodel, compilationunit);
		return obj;
	}

	/**
	 * Turns the callee's parameter declaration strings into the parameter Variables of the given
	 * scope, in order. The name token is the second type token, or the token after the separator
	 * char when that one is empty. Its number picks a model or slot through findModel or findSlot,
	 * and the separator is set on it. A string matching neither prefix adds nothing, so the result
	 * can be shorter than the parameter list, and checkArguments then reports a count mismatch.
	 */
	protected Vector resolveVariables(Scope cookie, Vector vector) {
		Vector vector1 = new Vector<>(2, 1);
		int size = vector.size();
		for (int index = 0; index < size; index++) {
			String s = (String) vector.elementAt(index);
			String s1 = TextParser.readTypeToken(s, 0);
			String s2;
			if ((s2 = TextParser.readTypeToken(s, s1.length())).equals("")) {
				s2 = TextParser.readTypeToken(s, s.indexOf("") + 1);
			}
			int j1 = TextParser.parseLeadingInt(s2);
			if (s2.startsWith(SlotTable.decode(""))) {
				vector1.addElement(cookie.findModel(j1, false, false));
				((Variable) vector1.lastElement()).setSeparator(LessonPlan.decode(""));
			} else if (s2.startsWith(SlotTable.decode(""))) {
				vector1.addElement(cookie.findSlot(j1, false, false));
				((Variable) vector1.lastElement()).setSeparator(LessonPlan.decode(""));
			}
		}
		return vector1;
	}

	/**
	 * Reports a refused call and resets the callee's owner; k must be a valid index into
	 * ContainerNode.LABELS. The line used for the mark, the message and the returned -5 Outcome is
	 * the depth of the last TextItem in the current frame. So the frame must not be empty and its
	 * last element must be a TextItem; otherwise lastElement throws or the cast fails.
	 */
	protected Outcome rejectStatement(BaseCompiler operator, DocumentModel documentmodel, int k, String string) {
		Vector documents = documentmodel.currentFrame();
		Vector docmarks = documentmodel.getMarks();
		String s;
		if (k == 2) {
			s = "";
			operator.getOwnerRef().reset();
		} else {
			operator.getOwnerRef().reset();
			s = "";
		}
		TextItem lastDocMark = (TextItem) documents.lastElement();
		docmarks.addElement(new Element(DeclNode.defaultLabel(), string, s, lastDocMark.getDepth()));
		documents.addElement(new TextItem(this, 45,
				new StringBuilder(SlotTable.decode("")).append(operator.getOwnerRef().getResolvedName())
						.append("").append(operator.getLevel()).append(LessonPlan.decode(""))
						.append(lastDocMark.getDepth()).append(SlotTable.decode(""))
						.append(ContainerNode.LABELS[k]).append(LessonPlan.decode(""))
						.append(SlotTable.decode("")).toString(), lastDocMark.getDepth()));
		return new Outcome(-5, lastDocMark.getDepth(), new ErrorText(s));
	}

	public Scope getScope() {
		return scope;
	}

	public static void main(String[] stringBuffer) {
	}

	/**
	 * Puts a separator between the normalized sources but none after the last, so three items a,
	 * b, c give a, separator, b, separator, c; an empty vector gives an empty string.
	 */
	private static String joinNames(Vector utils) {
		String string = "";
		int length;
		if ((length = utils.size()) == 0) {
			return string;
		}
		for (int index = 0; index < length; index++) {
			string = new StringBuilder(String.valueOf(string))
					.append(((TemplateParser) utils.elementAt(index)).getNormalizedSource()).toString();
			if (index < length - 1) {
				string = new StringBuilder(String.valueOf(string)).append(LessonPlan.decode("")).toString();
			}
		}
		return string;
	}

	/**
	 * Builds a directive without its own scope; scope stays null unless a subclass sets it.
	 */
	protected StatementParser(String s) {
		super(s);
		children = TextParser.parseMembers(name);
		limit = MAX_LENGTH;
	}

	/**
	 * Adds the display rows for one Checkpoint to vector and returns the index for the next row,
	 * after storing i on the Checkpoint. Most branches add one row and return i + 1. A model
	 * declaration returns the vector size plus one, and control statements advance by the stored
	 * object's child count. Text that no branch handles returns i unchanged.
	 */
	protected int emitNode(Checkpoint compilationunit, int i, Vector<Element> vector, Session session) {
		String s = compilationunit.getName();
		compilationunit.setIndex(i);
		if (s.startsWith(SlotTable.decode("")) && s.endsWith("")) {
			String s1 = s.substring(0, s.lastIndexOf("")).trim();
			TemplateParser templateparser = new TemplateParser(s1, scope);
			templateparser.addNode(vector, s, session, i);
			i++;
			return i;
		}
		if (s.startsWith(LessonPlan.decode(""))) {
			String s2 = TextParser.readWord(s, 0);
			String s4 = TextParser.readWord(s, s2.length());
			if (s4.equals("")) {
				String s19 = s.substring(0, s.lastIndexOf(59)).trim();
				TemplateParser templateparser4 = new TemplateParser(s19, scope);
				templateparser4.addNode(vector, s19, session, i);
				i++;
				return i;
			}
			if (s4.equals("")) {
				Variable boolnode = (Variable) scope.findSlot(TextParser.parseLeadingInt(s2), true, true);
				if (TextParser.isPlainFlag(TextParser.readWord(s, s.indexOf(s4, s2.length()) + 1))) {
					boolnode.parseInto(vector, scope, SlotTable.decode(""), s, i);
					i++;
					return i;
				}
				boolnode.parseInto(vector, scope, "", s, i);
				i++;
				return i;
			}
		} else if (!s.startsWith(LessonPlan.decode("")) && !s.startsWith(SlotTable.decode(""))
				&& !s.startsWith(LessonPlan.decode(""))) {
			if (s.startsWith(SlotTable.decode(""))) {
				String s4 = TextParser.readTypeToken(s, 0);
				String s3 = TextParser.readTypeToken(s, s4.length());
				if (s3.startsWith(LessonPlan.decode(""))) {
					int l = TextParser.parseLeadingInt(s3);
					scope.findEntry(l, true, true).parseInto(vector, scope, SlotTable.decode(""), s, i);
					i++;
					return i;
				}
				if (s3.startsWith(LessonPlan.decode(""))) {
					int l = TextParser.parseLeadingInt(s3);
					// The next index comes from the vector size, not from i: with 4 rows in vector
					// after parseInto, the method returns 5, whatever i was.
					scope.findModel(l, true, true).parseInto(vector, scope, SlotTable.decode(""), s, i);
					int size = vector.size();
					i = size + 1;
					return i;
				}
				if (s3.equals("")) {
					int i1 = TextParser.parseLeadingInt(TextParser.readTypeToken(s, s.indexOf(s3) + 1));
					scope.findModel(i1, true, true).parseInto(vector, scope, LessonPlan.decode(""), s, i);
					i++;
					return i;
				}
			} else {
				// Either path adds one row, and the session's engine is then tagged onto that last
				// row.
				if (s.startsWith("")) {
					String s2;
					if ((s2 = TextParser.readTypeToken(s, 2).trim()).startsWith(SlotTable.decode(""))) {
						CommandNode boolnode = scope.findEntry(TextParser.parseLeadingInt(s2), true, true);
						boolnode.parseInto(vector, scope, LessonPlan.decode(""), s, i);
						i++;
					} else {
						String s5 = s.substring(2, s.lastIndexOf(59)).trim();
						TemplateParser templateparser1 = new TemplateParser(s5, scope);
						templateparser1.addNode(vector, s, session, i);
						i++;
					}
					((Element) vector.lastElement()).addTag(session.getEngine());
					return i;
				}
				if (s.startsWith("")) {
					String s6 = TextParser.readWord(s, 2);
					if (!s6.startsWith(SlotTable.decode("")) && !s6.startsWith(LessonPlan.decode(""))
							&& !s6.startsWith(SlotTable.decode(""))) {
						Variable variable;
						if (s6.startsWith(LessonPlan.decode(""))) {
							variable = scope.findEntry(TextParser.parseLeadingInt(s6), true, true);
						} else {
							variable = scope.findModel(TextParser.parseLeadingInt(s6), true, true);
							String rest;
							if ((rest = s.substring(s.indexOf(s6) + s6.length()).trim()).startsWith("")) {
								String attributeText = TextParser.readAttribute(rest, 0);
								variable = ((TemplateGroup) variable).createNode(attributeText, scope);
							}
						}
						// The row text is the default tokenizer's description of the variable for
						// the session's input source. The row is tagged with the variable's scope
						// when it has one, then with the variable and the input source.
						AbstractTokenizer t = ComponentFactory.getDefault();
						StreamParser dataobject = session.getInputSource();
						String s1 = t.describeSource(dataobject, variable);
						Element element = new Element(s1, s, i, dataobject);
						i++;
						if (variable.getScope() != null) {
							element.addTag(variable.getScope());
						}
						element.addTag(variable);
						element.addTag(dataobject);
						vector.addElement(element);
						return i;
					}
					// Expression target: a scratch vector receives the expression's row. That
					// row's text, up to and including its last separator char, is spliced into the
					// description just before the variable's resolved name, and the scratch row's
					// children move to the new row. If the name is missing from the description,
					// indexOf gives -1 and substring throws.
					String s10 = s.substring(2, s.indexOf(""));
					TemplateParser templateparser2 = new TemplateParser(s10, scope);
					Vector vector1 = new Vector<>();
					templateparser2.addNode(vector1, s10, session, i);
					Element element2 = (Element) vector1.firstElement();
					String s11 = element2.getText();
					String s9 = s11.substring(0, s11.lastIndexOf("") + 1);
					Vector links = element2.getChildren();
					Variable variable = templateparser2.getVariable();
					AbstractTokenizer t = ComponentFactory.getDefault();
					StreamParser dataobject = session.getInputSource();
					String s1 = t.describeSource(dataobject, variable);
					int j3 = s1.indexOf(variable.getResolvedName());
					String described = new StringBuilder(String.valueOf(s1.substring(0, j3))).append(s9)
							.append(s1.substring(j3)).toString();
					Element element = new Element(described, s, i, dataobject);
					i++;
					element.addTag(variable);
					element.addTag(dataobject);
					for (int k4 = 0; k4 < links.size(); k4++) {
						element.addChild((Element) links.elementAt(k4));
					}
					if (variable.getScope() != null) {
						element.addTag(variable.getScope());
					}
					vector.addElement(element);
					return i;
				}
				if (s.startsWith(SlotTable.decode(""))) {
					int l = TextParser.parseLeadingInt(TextParser.readTypeToken(s, 6));
					scope.findEntry(l, true, true).parseInto(vector, scope, LessonPlan.decode(""), s, i);
					i++;
					return i;
				}
				if (s.startsWith("") || s.startsWith(SlotTable.decode("")) || s.startsWith("")
						|| s.startsWith(LessonPlan.decode("")) || s.startsWith("for")
						|| s.startsWith(SlotTable.decode("")) || s.startsWith(LessonPlan.decode(""))
						|| s.startsWith("") || s.startsWith("")) {
					compilationunit.getReference().collect(vector, session);
					// i is advanced by the child count the stored statement object reports.
					return i += compilationunit.getReference().getChildCount();
				}
				if (!s.equals("")) {
					if (s.startsWith(SlotTable.decode(""))) {
						Element element = new Element(LessonPlan.decode(""), s, i, this);
						element.addTag(new ExpressionBlock(scope, null, s, SlotTable.decode(""), ""));
						vector.addElement(element);
						LinkEntry link;
						element.addTag(link = new LinkEntry(ExpressionBlock.getKeyword(), LessonPlan.decode(""), "", i));
						String message = new StringBuilder(SlotTable.decode("")).append(i)
								.append(LessonPlan.decode("")).toString();
						// i++ inside the call gives the TextItem the current index, and the
						// returned index is one higher.
						link.addTag(new TextItem(this, 93, message, i++));
						return i;
					}
					if (s.startsWith(SlotTable.decode(""))) {
						Element element = new Element(LessonPlan.decode(""), s, i, this);
						i++;
						element.addTag(new ExpressionBlock(scope, null, s, SlotTable.decode(""), ""));
						vector.addElement(element);
						return i;
					}
					if (s.startsWith(LessonPlan.decode(""))) {
						Element element = new Element(SlotTable.decode(""), s, i, this);
						element.addTag(new ExpressionBlock(scope, null, s, LessonPlan.decode(""), ""));
						vector.addElement(element);
						LinkEntry link;
						element.addTag(link = new LinkEntry(ExpressionBlock.getKeyword(), SlotTable.decode(""), "", i));
						String message = new StringBuilder(LessonPlan.decode("")).append(i)
								.append(SlotTable.decode("")).toString();
						link.addTag(new TextItem(this, 93, message, i++));
						return i;
					}
					if (s.startsWith(LessonPlan.decode(""))) {
						Element element = new Element(SlotTable.decode(""), s, i, this);
						i++;
						element.addTag(new ExpressionBlock(scope, null, s, LessonPlan.decode(""), ""));
						vector.addElement(element);
						return i;
					}
					// Return form: an empty value gives a bare row, otherwise the expression's row
					// is tagged with a marker; either way the last row is then tagged with the
					// enclosing FunctionDefinition.
					if (s.startsWith(SlotTable.decode(""))) {
						String s1;
						if ((s1 = s.substring(6, s.lastIndexOf(59)).trim()).equals("")) {
							vector.addElement(new Element(LessonPlan.decode(""), s, i, this));
							i++;
						} else {
							new TemplateParser(s1, scope).addNode(vector, s, session, i);
							Element element = (Element) vector.lastElement();
							i++;
							element.addTag(SlotTable.decode(""));
						}
						FunctionDefinition function = (FunctionDefinition) scope.getRoot().getContext();
						((Element) vector.lastElement()).addTag(function);
						return i;
					}
					if (TextParser.findAssignment(s) != -1) {
						if (s.startsWith(LessonPlan.decode(""))) {
							int i1 = TextParser.parseLeadingInt(TextParser.readTypeToken(s, 0));
							scope.findEntry(i1, true, true).parseInto(vector, scope, "", s, i);
							i++;
							return i;
						}
						String s1 = s.substring(0, s.lastIndexOf(59)).trim();
						new TemplateParser(s1, scope).addNode(vector, s, session, i);
						i++;
						return i;
					}
					if (s.equals("")) {
						vector.addElement(new Element("", s, i, this));
						i++;
						return i;
					}
					// MarkupParser parses the line, and the node both owns the row and supplies
					// its text.
					if (s.startsWith(SlotTable.decode(""))) {
						MarkupNode node = MarkupParser.parse(s);
						vector.addElement(new Element(new StringBuilder(LessonPlan.decode("")).append(node.getText())
								.toString(), s, i, node));
						i++;
						return i;
					}
					try {
						String s1 = s.substring(0, s.lastIndexOf(59)).trim();
						// addNode receives i before the increment. If substring throws first, i is
						// returned unchanged; an exception inside addNode comes after the
						// increment.
						new TemplateParser(s1, scope).addNode(vector, s, session, i++);
						return i;
					} catch (Exception exception) {
						System.out.println(new StringBuilder(SlotTable.decode(""))
								.append(s.substring(0, s.lastIndexOf(59))).toString());
						return i;
					}
				}
			}
		} else {
			String s2 = TextParser.readWord(s, 0);
			String s4 = TextParser.readWord(s, s2.length());
			// Numbered slot as the second word: the word after it chooses which label parseInto
			// gets.
			if (s4.startsWith(SlotTable.decode(""))) {
				Variable nVar = (Variable) scope.findSlot(TextParser.parseLeadingInt(s4), true, true);
				if (TextParser.readWord(s, s.indexOf(s4, s2.length()) + s4.length()).equals("")) {
					nVar.parseInto(vector, scope, "", s, i);
					i++;
					return i;
				}
				nVar.parseInto(vector, scope, LessonPlan.decode(""), s, i);
				i++;
				return i;
			}
			if (s4.equals("")) {
				String s3 = s.substring(0, s.lastIndexOf(59)).trim();
				new TemplateParser(s3, scope).addNode(vector, s3, session, i);
				i++;
				return i;
			}
			// Member form: the row text is the member's resolved name followed by the normalized
			// argument text. The row carries the member, the parsed root node and a LinkEntry,
			// whose message gets the row's index before i is advanced.
			if (s4.equals("")) {
				String s3 = s.substring(s.indexOf(s4, s2.length()) + s4.length(), s.lastIndexOf(""));
				TemplateParser templateparser = new TemplateParser(s3, scope);
				Statement2 statement2 = TextCatalog.findEntryForKey(s2);
				String s5 = new StringBuilder(String.valueOf(statement2.getResolvedName()))
						.append(SlotTable.decode("")).append(templateparser.getNormalizedSource()).append("").toString();
				Element element = new Element(s5, s, i, this);
				element.addTag(statement2);
				element.addTag(templateparser.getRootNode());
				vector.add(element);
				LinkEntry link = new LinkEntry(statement2.getCategory(), statement2.getResolvedName(),
						statement2.categoryName(11), i);
				element.addTag(link);
				String message = new StringBuilder(LessonPlan.decode("")).append(statement2.getResolvedName())
						.append(SlotTable.decode("")).append(i).append(LessonPlan.decode(""))
						.append(SlotTable.decode("")).append(statement2.getResolvedName())
						.append(LessonPlan.decode("")).append(SlotTable.decode(""))
						.append(statement2.getTypeName().toLowerCase()).append(LessonPlan.decode(""))
						.append(SlotTable.decode("")).append(LessonPlan.decode("")).toString();
				link.addTag(new TextItem(this, 93, message, i++));
				return i;
			}
		}
		// Text that no branch handles consumes no index.
		return i;
	}
}
