/*
 * Lays out and runs a looping block statement for a tutoring view. The constructor splits the
 * statement text into a header (body) and argument text, and builds the condition expression and a
 * child compiler for the nested body. addChildren appends numbered Label lines to a shared vector
 * and stores in depth how many it added. emitLoopExit later uses depth to place the closing line,
 * so addChildren must run before parse. parse pushes a node level, then repeatedly emits the body
 * while the condition's root value reports isLiteral, and pops that level into a Compound on every
 * exit path. The static makeCell and parseDirective check header text and return a Template
 * carrying either an error code with message fragments or the accepted text as extra.
 */
package org.garlavio.codegen.stmt;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.TutorSettings;
import org.garlavio.format.text.Expression;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.GroupNode;
import org.garlavio.cache2.LiteralNode;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Notice;
import org.garlavio.model2.Template;
import org.garlavio.model2.Text;
import org.garlavio.model2.Label;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;

public class Section extends AbstractStatement {
    /**
     * Scope taken from exprCompiler when the header starts with the decoded marker; otherwise it
     * stays null and the parent scope is used for the body compiler.
     */
    private Scope ownerScope;
    /**
     * Text following the header's '(' as returned by extractAfterChar; after two replacements it
     * becomes the source for bodyCompiler.
     */
    private String argText;

// -----------------------------------------------------------

    @Override
    public void addChildren(Vector lines, Session session)
    {
        BaseScanner formatter = DialogFactory.getDefaultDialog();
        // depth first holds the line count before this statement adds anything and is turned into
        // a difference at the end: 4 lines before and 9 after gives depth 5.
        depth = lines.size();
        // The header's number is the 1-based position of the next line, so with 4 existing lines
        // index becomes 5.
        this.index = depth + 1;
        String prefix = "";
        int index = this.index;
        // Three header layouts follow: a header compiled through exprCompiler, a plain expression
        // header, or no body at all.
        if (body != null) {
            Label line;
            if (body.startsWith(StringDecoder.decode(""))) {
                Vector literalLines = new Vector<>(2, 1);
                ((LiteralNode) exprCompiler).layoutAt(literalLines, session, index);
                String literalText;
                // The empty check keeps substring from being called with an end index of -1, which
                // would throw.
                if (!(literalText = ((Label) literalLines.firstElement()).getText()).equals("")) {
                    // drop the exprCompiler's trailing character
                    literalText = literalText.substring(0, literalText.length() - 1);
                }
                String formatted = formatter.bracket(literalText);
                Label header = new Label(formatted,
                        new StringBuilder("").append(body).append(StringDecoder.decode("")).toString(), index, this);
                line = header;
                // Unlike the plain branch, only the expression's children are attached here, not
                // the expression itself, and no feedback is added.
                header.addAllUnique(expression.getAllChildren());
                lines.addElement(header);
            }
            else {
                String formatted = formatter.bracket(expression.getSource());
                Label header = new Label(formatted,
                        new StringBuilder("").append(body).append(StringDecoder.decode("")).toString(), index, this);
                line = header;
                header.addUnique(expression);
                header.addAllUnique(expression.getAllChildren());
                // Feedback is attached only for plain expression headers.
                addFeedback(header, index);
                lines.addElement(header);
            }
            // Each header line also records this statement as one of its nodes.
            line.addUnique(this);
        }
        else {
            String formatted = formatter.bracket("");
            Label line = new Label(formatted, StringDecoder.decode(""), index, this);
            lines.addElement(line);
            // A header with no body gets a Notice built from the close token and separator,
            // holding a Text node of kind 93.
            Notice node = new Notice(getCloseToken(), getSeparator(), "",
                    this.index);
            line.addUnique(node);
            String marker = StringDecoder.decode("");
            node.addChild(new Text(this, 93, marker, this.index));
            line.addUnique(this);
        }
        // feedbackAmountLevel decides how the body is closed. Level 5 always appends a closing
        // line, and level 6 appends none. Any other level adds a blank line before the body and a
        // closing line after it only when the body compiler is a GroupNode. With Parsons enabled,
        // the closing text carries this.index so it can be matched to its header.
        switch (TutorSettings.feedbackAmountLevel) {
            case 5:
                // Every body layout is bracketed by Label.incrementCounter and decrementCounter,
                // so the static counter returns to its earlier value once the body lines are in.
                Label.incrementCounter();
                bodyCompiler.addChildren(lines, session);
                Label.decrementCounter();
                if (TutorSettings.enableParsons) {
                    // The closing line is numbered lines.size() + 1 after the body has been
                    // appended, so it follows the last body line.
                    lines.addElement(new Label(new StringBuilder(StringDecoder.decode(""))
                            .append(this.index).toString(), "", lines.size() + 1, this));
                }
                else {
                    lines.addElement(new Label(StringDecoder.decode(""), "", lines.size() + 1, this));
                }
                break;
            case 6:
                Label.incrementCounter();
                bodyCompiler.addChildren(lines, session);
                Label.decrementCounter();
                break;
            default:
                if (bodyCompiler instanceof GroupNode) {
                    // This blank line takes number index + 1, directly after the header, before
                    // the group's own lines.
                    lines.addElement(new Label("", "", index + 1, this));
                    Label.incrementCounter();
                    bodyCompiler.addChildren(lines, session);
                    Label.decrementCounter();
                    if (TutorSettings.enableParsons) {
                        lines.addElement(new Label(new StringBuilder(StringDecoder.decode(""))
                                .append(this.index).toString(), "", lines.size() + 1, this));
                        // This break leaves the switch, so the plain closing line below is added
                        // only when Parsons is off.
                        break;
                    }
                    lines.addElement(new Label("", "", lines.size() + 1, this));
                    break;
                }
                Label.incrementCounter();
                bodyCompiler.addChildren(lines, session);
                Label.decrementCounter();
                break;
        }
        // number of lines this statement added
        depth = lines.size() - depth;
    }

// -----------------------------------------------------------

    public Section(Scope parentScope, HistoryList history, String text, int parsons)
    {
        super(text);
        separator = "";
        // parse loops while counter <= maxLoops, and counter runs from 0, so at most 101 body
        // passes occur (counter 0 through 100).
        maxLoops = 100;

        // Factor out body, if any
        body = extractArguments(name);
        ownerScope = null;

        // With a body, the expression is either built straight from body in the parent scope, or
        // built from the part of body starting at the decoded marker, resolved in the scope of a
        // LiteralNode made from the whole body.
        if (body != null) {
            if (!body.startsWith(StringDecoder.decode(""))) {
                expression = new Expression(body, parentScope);
            }
            else {
                exprCompiler = new LiteralNode(parentScope, history, new StringBuilder(String.valueOf(body)).append("").toString());
                ownerScope = exprCompiler.getScope();
                // The text parameter is reused as scratch: it holds body from the first occurrence
                // of the decoded marker onward, and is cleared once argText is built.
                text = body.substring(body.indexOf(StringDecoder.decode("")));
                expression = new Expression(text, ownerScope);
            }
        }
        else
            expression = new Expression(StringDecoder.decode(""), parentScope);
        argText = extractAfterChar(name, body, '(');
        argText = argText.replace(StringDecoder.decode(""), StringDecoder.decode(""));
        argText = argText.replace(StringDecoder.decode(""), StringDecoder.decode(""));
        text = null;

        // Body names resolve in the header's own scope when exprCompiler created one.
        Scope s = (ownerScope != null) ? ownerScope : parentScope;

        // A matching argText loses its first and last characters and is compiled as a group, so a
        // 7-character argText passes its inner 5 characters. Otherwise the whole text becomes a
        // single LiteralNode.
        if (argText.startsWith("")) {
        	argText = argText.substring(1, argText.length() - 1);
        	bodyCompiler    = new GroupNode(s, history, argText);
        }
        else {
           bodyCompiler = new LiteralNode(s, history, argText);
        }
        limit = 1500;
    }

// -----------------------------------------------------------

	@Override
	protected int identity(int index) {
		// Returns the index unchanged, unlike plusOne, which shifts it.
		return index;
	}

// -----------------------------------------------------------

    @Override
	public String getSeparator() {
		return "";
	}

// -----------------------------------------------------------

    @Override
	protected int plusOne(int index) {
        // parse emits the body at this value, one past the header index.
        return index + 1;
    }

// -----------------------------------------------------------

    @Override
    public Template createEntry(String name, String tag, HelpBlock errList)
    {
        // Prints a decoded message to standard output on every call.
        System.out.println(StringDecoder.decode(""));

        // Only a name equal to the keyword is checked by parseDirective; every other name is
        // delegated to the condition expression.
        if (name.equals(getKeyword()))
             return(parseDirective(name, tag, errList));
        else return(expression.createEntry(name, tag, errList));
    }

// -----------------------------------------------------------

    @Override
    public Vector createBuffer()
    {
        // Returns a fresh two-element vector on each call, so callers may modify it.
        Vector tokens = new Vector<>(2);
        tokens.addElement(StringDecoder.decode(""));
        tokens.addElement("");
        return(tokens);
    }

// -----------------------------------------------------------

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
	public SourceLocation parse(Session session, NodeTree tree, boolean flag)
    {
        // This level collects the nodes for the whole statement. Each return below pops it into a
        // Compound of kind 75, either here or inside emitLoopExit.
        Vector  currentNodes = tree.pushLevel();    // Extra local to pop if there's an error
        int index = this.index;
        String prefix = "";

        // Start setting the node attributes
        String open = StringDecoder.decode("");
        // The opening marker text embeds this.index and is stored as a Text node of kind 29.
        String a = new StringBuilder(String.valueOf(open)).append(StringDecoder.decode("")).append(index)
                .append(StringDecoder.decode("")).toString();
  		currentNodes.addElement(new Text(this, 29, a, index));

        // counter counts completed body passes and is reset for each parse.
        counter = 0;
        expression = createPrimaryOperand(session.getNodeStack(), body, exprCompiler);

        // Loop condition; a result at or below zero ends the statement
        SourceLocation result = parseOptional(session, tree, flag, body, exprCompiler);

        // A non-positive line number from parseOptional or emitEntry stops the statement and
        // returns that result unchanged after closing the level.
        if (result.getLine() <= 0)  {
        	tree.popLevel().addElement(new Compound(this, 75, currentNodes, this.index));
        	return(result);
        }
        if ((result = emitEntry(tree, counter, index)).getLine() <= 0)  {
        	tree.popLevel().addElement(new Compound(this, 75, currentNodes, this.index));
            return(result);
        }

        // The loop runs while the rebuilt condition's root value reports isLiteral and the pass
        // limit is not exceeded.
        while(expression.getRoot().getValue().isLiteral() && counter <= maxLoops) {
        	// collectNames runs before each body pass and once more after the loop.
        	collectNames(leftItems, rightItems);

            // Body results are handled by code. -2 adds a closing text and leaves through
            // emitLoopExit as a looped statement. -3 adds the same text and goes on to the next
            // cycle. Any other non-positive value closes the level and returns.
            if ((result = emitStatement(session, tree, flag, counter, plusOne(index))).getLine() <= 0) {
                if (-2 == result.getLine()) {
                	currentNodes.addElement(new Text(this, 51,
                	        new StringBuilder(StringDecoder.decode(""))
                	        .append(this.index).append(StringDecoder.decode("")).toString(), index));
                	// No pop happens here because emitLoopExit pops the level itself.
                	return(emitLoopExit(session, tree, true, index));
                }
                if (-3 != result.getLine()) {
                	tree.popLevel().addElement(new Compound(this, 75, currentNodes, this.index));
                	return(result);
                }
                currentNodes.addElement(new Text(this, 51,
                        new StringBuilder(StringDecoder.decode(""))
                        .append(this.index).append(StringDecoder.decode("")).toString(), index));
            }

            // Set up for next cycle
            counter++;
            // Before the next check, the condition is rebuilt, parsed and entered again; a failure
            // at either step ends the statement as in the first pass.
            expression         = createPrimaryOperand(session.getNodeStack(), body, exprCompiler);
            if ((result = parseOptional(session, tree, flag, body, exprCompiler)).getLine() <= 0)  {
            	tree.popLevel().addElement(new Compound(this, 75, currentNodes, this.index));
                return(result);
            }

            if ((result = emitEntry(tree, counter, index)).getLine() <= 0)  {
            	tree.popLevel().addElement(new Compound(this, 75, currentNodes, this.index));
                return(result);
            }
        }
        collectNames(leftItems, rightItems);
        boolean wasLooped = false;
  	    // wasLooped is true only if at least one full pass completed, since counter is incremented
  	    // only at the end of a pass.
  	    if (counter > 0) {
  	    	wasLooped = true;
  	    }
        return(emitLoopExit(session, tree, wasLooped, index));
    }

    public static void main(String[] argv)
    {
    }

    // -----------------------------------------------------------

    private SourceLocation emitLoopExit(Session session, NodeTree tree, boolean wasLooped, int stmtIndex)
    {
    	stmtIndex += depth - 1;     // Actually back out to my level
        if (wasLooped) {
        	// With maxLoops at 3 the level is popped without a closing text and -10 is returned.
        	if (maxLoops == 3) {
        		Vector currentNodes = tree.currentLevel();
        		tree.popLevel().addElement(new Compound(this, 75, currentNodes, index));
        		return(new SourceLocation(-10));
        	}
        	// Any statement that looped reports through reportError with the separator.
        	reportError(session, tree, stmtIndex, separator);
        }

        // An extra report is made when body contains the decoded marker, whether or not the loop
        // ran.
        if (body != null && body.indexOf(StringDecoder.decode("")) != -1) {
            reportError(session, tree, stmtIndex, "");
        }

        stmtIndex++;
        // The closing line has a different stmtIndex than the header
        String a = new StringBuilder(StringDecoder.decode(""))
                .append(stmtIndex).append(StringDecoder.decode("")).toString();

        // The closing Text of kind 51 joins the current level before that level is popped into the
        // Compound.
        Vector currentNodes = tree.currentLevel();
  		currentNodes.addElement(new Text(this, 51, a, stmtIndex));

  		tree.popLevel().addElement(new Compound(this, 75, currentNodes, index));
        // The positive result passes the callers' <= 0 checks as success.
        return(new SourceLocation(5));
    }

    // -----------------------------------------------------------

    public static Template makeCell(String token, String text, HelpBlock errList,
            int semicolon)
    {
        Template term = new Template(token, text);

        // semicolon is the split position. A split at 0 or at the end of text means one part is
        // missing, so code 1252 is set with a fragment chosen by which case applies.
        if (semicolon == 0 || text.length() == semicolon) {
        	term.assign(1252, StringDecoder.decode(""));
        	if (semicolon == 0)
        		term.addFragment(StringDecoder.decode(""));
        	else
        		term.addFragment(StringDecoder.decode(""));
        	return(term);
        }

        // The test part starts at the split character: with a 10-character text and semicolon 4,
        // initial is characters 0 to 3 and test is characters 4 to 9, both trimmed.
        String initial = text.substring(0, semicolon).trim();
        String test    = text.substring(semicolon).trim();

        if (initial.equals("") || test.equals("")) {
            term.assign(1252, StringDecoder.decode(""));
            if (initial.equals(""))
            	term.addFragment(StringDecoder.decode(""));
            else
            	term.addFragment(StringDecoder.decode(""));
            return(term);
        }

        // A test part that matches ignoring spaces is accepted: the whole text is stored as extra
        // and no code is assigned.
        if (StringUtils.matchesIgnoringSpaces(test, "")) {
            term.setExtra(text);
            return(term);
        }

        // Any other test part gets code 1252 with two fragments.
        term.assign(1252, StringDecoder.decode(""));
        term.addFragment(StringDecoder.decode(""));
        term.addFragment(StringDecoder.decode(""));
        return(term);
    }

// -----------------------------------------------------------

    @Override
    public String getCloseToken() {
        return StringDecoder.decode("");
    }

// -----------------------------------------------------------

    // Checks the statement header token by token and records the first problem found
    public static Template parseDirective(String token, String text, HelpBlock errList)
    {
        Template term = new Template(token, text);
        String trimmed;
        // Blank or whitespace-only text is reported with code 1251 before any word is read.
        if ((trimmed = text.trim()).equals("")) {
            term.assign(1251, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return(term);
        }
        String firstToken;
        // Each stage reads one word. If a word is found, the stage always returns: it matches that
        // word against fixed forms in order and otherwise reports it with code 1252 or 1260. Only
        // when no word is found does the check move on to the next stage.
        if (!(firstToken = SourceScanner.readNextWord(trimmed, 0)).equals("")) {
            if (firstToken.equalsIgnoreCase("")) {
                term.assign(1256, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return(term);
            }
            if (StringUtils.isSimilar("", firstToken)) {
                term.assign(1258, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(firstToken).toString());
                return(term);
            }
            if (firstToken.equals(StringDecoder.decode(""))) {
                term.assign(1253, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return(term);
            }
            term.assign(1252, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(firstToken).toString());
            return(term);
        }
        String afterKeyword;
        // The first stage drops five characters of the trimmed text. Each later stage drops one
        // character of the remainder and reports code 1253 if nothing is left.
        if ((afterKeyword = trimmed.substring(5).trim()).equals("")) {
            term.assign(1253, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return(term);
        }
        String secondToken;
        // Whenever a word starts with a bracket, code 1252 quotes that word.
        if (!(secondToken = SourceScanner.readNextWord(afterKeyword, 0)).equals(StringDecoder.decode(""))) {
            if (secondToken.equals(StringDecoder.decode(""))) {
                term.assign(1253, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return(term);
            }
            if (SourceScanner.startsWithBracket(secondToken)) {
                term.assign(1252, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode(""))
                        .append(secondToken).toString());
                return(term);
            }
            if (secondToken.equals("")) {
                term.assign(1253, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return(term);
            }
            term.assign(1252, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode(""))
                    .append(secondToken).toString());
            return(term);
        }
        String afterSecond;
        if ((afterSecond = afterKeyword.substring(1).trim()).equals("")) {
            term.assign(1253, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return(term);
        }
        String thirdToken;
        if (!(thirdToken = SourceScanner.readNextWord(afterSecond, 0)).equals(StringDecoder.decode(""))) {
            if (thirdToken.equals("")) {
                term.assign(1253, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return(term);
            }
            if (SourceScanner.startsWithBracket(thirdToken)) {
                term.assign(1252, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode("")).append(thirdToken)
                        .append(StringDecoder.decode("")).toString());
                return(term);
            }
            // A third word that is neither a matching form nor bracketed gets code 1260, with one
            // fixed fragment and one quoting the word.
            term.assign(1260, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(thirdToken).toString());
            return(term);
        }
        String afterThird;
        if ((afterThird = afterSecond.substring(1).trim()).equals("")) {
            term.assign(1253, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return(term);
        }
        String fourthToken;
        if (!(fourthToken = SourceScanner.readNextWord(afterThird, 0)).equals("")) {
            if (fourthToken.equals("")) {
                term.assign(1260, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return(term);
            }
            if (fourthToken.equals("")) {
                term.assign(1253, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return(term);
            }
            if (SourceScanner.startsWithBracket(fourthToken)) {
                term.assign(1252, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode(""))
                        .append(fourthToken).toString());
                return(term);
            }
            if (fourthToken.equalsIgnoreCase("")) {
                term.assign(1253, StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                term.addFragment(StringDecoder.decode(""));
                return(term);
            }
            // A fourth word matching none of the forms is quoted between two decoded pieces under
            // code 1260.
            term.assign(1260, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(fourthToken).append(StringDecoder.decode(""))
                    .toString());
            return(term);
        }
        String afterFourth;
        if ((afterFourth = afterThird.substring(1).trim()).equals("")) {
            term.assign(1253, StringDecoder.decode(""));
            term.addFragment(StringDecoder.decode(""));
            return(term);
        }
        String fifthToken;
        if (!(fifthToken = SourceScanner.readNextWord(afterFourth, 0)).equals("")) {
            if (SourceScanner.startsWithBracket(fifthToken)) {
                term.assign(1252, StringDecoder.decode(""));
                term.addFragment(new StringBuilder(StringDecoder.decode(""))
                        .append(fifthToken).toString());
                return(term);
            }
            term.assign(1260, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(fifthToken).append(StringDecoder.decode(""))
                    .toString());
            return(term);
        }
        String rest;
        // After five stages, an empty remainder accepts the whole text as extra.
        if ((rest = afterFourth.substring(1).trim()).equals("")) {
            term.setExtra(text);
            return(term);
        }
        // A non-empty remainder is accepted only if it starts with one of two prefixes; otherwise
        // code 1252 quotes it.
        if (!rest.startsWith("") && !rest.startsWith(StringDecoder.decode(""))) {
            term.assign(1252, StringDecoder.decode(""));
            term.addFragment(new StringBuilder(StringDecoder.decode("")).append(rest)
                    .append(StringDecoder.decode("")).toString());
            return(term);
        }
        term.setExtra(text);
        return(term);
    }

// -----------------------------------------------------------

    public static String getKeyword() {
        // createEntry compares names against this value to decide whether parseDirective handles
        // them.
        return StringDecoder.decode("");
    }

} // Section
