/*
 * Wraps a TreeNode delegate as a named node that can be declared. Most queries go straight to the
 * delegate, with a null, zero, false or empty result when none is set. execute handles commands 3,
 * 6, 21, 9, 15 and 18 itself and forwards every other command type to the delegate. The handled
 * commands use the inherited declared and used flags and add feedback Text entries to the current
 * level of the NodeTree. On a rejected command they also add a Header to its options and return a
 * -5 SourceLocation. Commands 6/21, 9 and 18 first check type compatibility through appendMessages
 * or appendResolvedMessages. Commands 9 and 18 then evaluate the statement's inner expression and
 * make the resulting node the new delegate.
 */
package org.garlavio.c.a.session;

import java.util.Vector;

import org.garlavio.editor.statement.StatementFactory;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Text;
import org.garlavio.format.text.Expression;
import org.garlavio.resolve.FunctionCallNode;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.navigation.WordBank;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.cache2.PropertyAccess;
import org.garlavio.messages.AccessCheckedVariable;
import org.garlavio.messages.Section;
import org.garlavio.messages.SectionView;
import org.garlavio.messages.Target;
import org.garlavio.messages.TreeNode;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.settings.TutorSettings;
import org.garlavio.filter.SourceScanner;

/**
 * The delegate may be null, and the forwarding query methods check for that. clone,
 * detachDelegate, the delegating branch of addNodes, and the execute branches that name or run the
 * delegate call it directly, so they expect it to be set.
 */
public class DelegatingSession extends CommandHandler implements SectionView
{
    /**
     * getTokenNames returns this array itself. Every instance therefore shares these three
     * entries, and a caller that writes into the returned array changes it for all of them.
     */
    private static final String[] DEFAULT_KEYS =
        {
            "",
            "",
            ""
        };
    public static final String EMPTY_STRING = "";
    /**
     * The wrapped node. The TreeNode constructor and setDelegate set it, and commands 9 and 18 in
     * execute replace it with the node that the statement's expression evaluates to.
     */
    private TreeNode delegate;
    public static final String LABEL_NAME = "";
    public static final String LABEL_VALUE = "";
    /**
     * Twelve decoded entries, decoded once when the class is initialised. assignRandomValue
     * installs them as the candidate list.
     */
    private static final String[] ERROR_MESSAGES =
             {
                 StatementFactory.decode(""), StatementFactory.decode(""),
                 StatementFactory.decode(""), StatementFactory.decode(""),
                 StatementFactory.decode(""), StatementFactory.decode(""),
                 StatementFactory.decode(""), StatementFactory.decode(""),
                 StatementFactory.decode(""), StatementFactory.decode(""), StatementFactory.decode(""),
                 StatementFactory.decode("")
             };

    @Override
    protected String[] getTokenNames()
    {
        return DEFAULT_KEYS;
    }

    @Override
    public String getDisplayName()
    {
        return(StatementFactory.decode(""));
    }

    /**
     * The copy holds whatever delegate.clone() returns instead of this instance's reference. The
     * method dereferences the delegate without a check, so it expects one to be set.
     */
    @Override
    public Object clone()
    {
        DelegatingSession result;

        result = (DelegatingSession)super.clone();
        result.delegate = (TreeNode)delegate.clone();

        return(result);
    }

    /**
     * Precedence comes from the delegate under the given Target. With no delegate it is 0.
     */
    @Override
    public int getPrecedence(Target context)
    {
        if (delegate != null)
            return(delegate.getPrecedence(context));
        else
            return(0);
    }

    /**
     * Member creation belongs to the delegate entirely, including the copyLabelChildren choice.
     * Without a delegate no member is created and null is returned.
     */
    @Override
    public AccessCheckedVariable createMember(String variableName, int index, boolean copyLabelChildren)
    {
        if (delegate != null)
            return(delegate.createMember(variableName, index, copyLabelChildren));
        else
            return(null);
    }

    /**
     * Assignability is decided by the delegate. With no delegate every pair of type names is
     * refused.
     */
    @Override
    public boolean canAssign(String toDeclaredType, String actualType)
    {
        if (delegate != null)
            return(delegate.canAssign(toDeclaredType, actualType));
        else
            return(false);
    }

    /**
     * The context has no local fallback other than null. appendMessages, appendResolvedMessages,
     * buildPrefix and the TreeNode constructor all call methods on a context, so those paths need
     * a delegate (or a tree) whose context is present.
     */
    @Override
    public Section getContext()
    {
        if (delegate != null)
            return(delegate.getContext());
        else
            return(null);
    }

    /**
     * Not an override. It passes its three arguments unchanged to the delegate's findNode and
     * returns null without a delegate.
     */
    public AccessCheckedVariable findEntryByFlag(boolean important, String name, boolean findProperty)
    {
        if (delegate != null)
            return(delegate.findNode(important, name, findProperty));
        else
            return(null);
    }

    /**
     * Creates a wrapper with no delegate yet. Until setDelegate or command 9 or 18 supplies one,
     * the forwarding methods give their fallbacks.
     */
    public DelegatingSession(String highlightName, String chainName)
    {
        // highlightName goes to CommandHandler. chainName becomes label, which getQualifiedName
        // returns and the feedback texts quote.
        super(highlightName);

        label = chainName;

        delegate = null;

        // Both constructors set the same limit of 850.
        limit = 850;
    }

    @Override
    public AccessCheckedVariable createIdentifier(boolean important, String chainName)
    {
        if (delegate != null)
            return(delegate.createIdentifier(important, chainName));
        else
            return(null);
    }

    // Compares this node's type with the type named in the statement; returns an error location when they do not fit, else null.
    private SourceLocation appendMessages(Vector actions, Vector recognitions, String statement, int commandType, int pathLevel, String actionSuffix, String defaultName, boolean systemEntail)
    {
        Section     mainRole;
        Section     childRole;
        String      master;
        String      child;

        // mainRole is the word registered for this node's own name. childRole is the word for the
        // type that the statement names, found by passing the word read after the first delimiter
        // through buildPrefix.
        mainRole = WordBank.findWord(name);
        childRole = WordBank.wordFor(buildPrefix(SourceScanner.readNextWord(statement, statement.indexOf("", 0) + 1)));
        // master is the lowercased suffix of this node's context, and together with child it is
        // spliced into every note below. getContext forwards to the delegate, so a delegate must
        // be set here.
        master = this.getContext().getSuffix().toLowerCase();
        child = StatementFactory.decode("");
        // child changes only when master matches one decoded value. charAt(0) further down needs
        // child to hold at least one character, or it throws StringIndexOutOfBoundsException.
        if (master.equals(StatementFactory.decode("")))
            child = StatementFactory.decode("");
        // There are four outcomes. Equal descriptions, or a statement type that is an ancestor of
        // this node's word, are accepted: the Text is tagged with commandType and null is
        // returned. This node's word being an ancestor of the statement type, or the two being
        // unrelated, is rejected with a Text tagged 93, a Header and a -5 location.
        if (mainRole.describe().equals(childRole.describe()))
        {
            String note;

            note = "";

            // Command 6/21 passes systemEntail true and gets an opening sentence that names
            // defaultName, label, master and the role. Command 18 passes false and gets only the
            // shorter sentence that follows.
            if (systemEntail)
                note = defaultName + StatementFactory.decode("") + label + StatementFactory.decode("") +
                       StatementFactory.decode("") + master + StatementFactory.decode("") + mainRole.describe() +
                       StatementFactory.decode("") + actionSuffix + StatementFactory.decode("");

            // Only the first character of child is capitalised. A child of "word" would begin this
            // sentence as "Word".
            note = note + Character.toUpperCase(child.charAt(0)) + child.substring(1) +
                   StatementFactory.decode("") + master + StatementFactory.decode("") + childRole.describe() +
                   StatementFactory.decode("") + label + StatementFactory.decode("");

            // The tail depends on the mode: a decoded constant when systemEntail is set, otherwise
            // actionSuffix appended directly.
            if (systemEntail)
                note = note + StatementFactory.decode("");
            else
                note = note + actionSuffix;

            // An accepted check still records a note, tagged with the caller's commandType, before
            // null tells execute to carry on.
            actions.addElement(new Text(this, commandType, note, pathLevel));

            return(null);
        }
        else if (mainRole.isAncestorOf(childRole))
        {
            String note;

            if (systemEntail)
                note = StatementFactory.decode("");
            else
                note = StatementFactory.decode("");

            note = note + StatementFactory.decode("") +
                   child + StatementFactory.decode("") + childRole.describe() + StatementFactory.decode("") + master +
                   StatementFactory.decode("") + defaultName.toLowerCase() + StatementFactory.decode("") + label +
                   StatementFactory.decode("") + actionSuffix + StatementFactory.decode("") + label +
                   StatementFactory.decode("") + defaultName.toLowerCase() + StatementFactory.decode("") +
                   mainRole.describe() + StatementFactory.decode("") + master +
                   StatementFactory.decode("") + childRole.describe() +
                   StatementFactory.decode("") + master + StatementFactory.decode("") + StatementFactory.decode("") + master +
                   StatementFactory.decode("") + child +
                   StatementFactory.decode("") +
                   master + StatementFactory.decode("") + defaultName.toLowerCase() +
                   StatementFactory.decode("");

            // Rejection paths tag the Text with 93 instead of the caller's commandType.
            actions.addElement(new Text(this, 93, note, pathLevel));

            // The Header describes the delegate, not this wrapper, using the delegate's type and
            // qualified names.
            recognitions.addElement(new Header(delegate.getTypeName(), delegate.getQualifiedName(),
                                               "", pathLevel));
            // execute returns this location at once, so none of the declaring or
            // delegate-replacing steps after the check run.
            return(new SourceLocation(-5, pathLevel, new StringValueType("")));
        }
        else if (childRole.isAncestorOf(mainRole))
        {
            String note;

            note = "";
            // Same opening as the equal-description case, but with defaultName lowercased.
            if (systemEntail)
                note = defaultName.toLowerCase() + StatementFactory.decode("") + label +
                       StatementFactory.decode("") + StatementFactory.decode("") + master + StatementFactory.decode("") + mainRole.describe() +
                       StatementFactory.decode("") + actionSuffix + StatementFactory.decode("");

            note = note + Character.toUpperCase(child.charAt(0)) + child.substring(1) +
                   StatementFactory.decode("") + master + StatementFactory.decode("") + childRole.describe() +
                   StatementFactory.decode("") + label + StatementFactory.decode("");

            if (systemEntail)
                note = note + StatementFactory.decode("");
            else
                note = note + actionSuffix;

            // Unlike the equal case, this branch adds a second sentence after the tail that
            // compares the two roles and repeats master and child.
            note = note + Character.toUpperCase(child.charAt(0)) + child.substring(1) +
                   StatementFactory.decode("") + master + StatementFactory.decode("") + childRole.describe() +
                   StatementFactory.decode("") +
                   defaultName.toLowerCase() + StatementFactory.decode("") + master + StatementFactory.decode("") + mainRole.describe() +
                   StatementFactory.decode("") + childRole.describe() +
                   StatementFactory.decode("") + mainRole.describe() +
                   StatementFactory.decode("") + StatementFactory.decode("") + master +
                   StatementFactory.decode("") + child +
                   StatementFactory.decode("") +
                   master + StatementFactory.decode("") + child;

            actions.addElement(new Text(this, commandType, note, pathLevel));

            return(null);
        }
        else
        {
            // Reached when neither word is an ancestor of the other. It is rejected in the same
            // way as the ancestor case above.
            String note;

            if (systemEntail)
                note = StatementFactory.decode("");
            else
                note = StatementFactory.decode("");

            note = note + StatementFactory.decode("") +
                   child + StatementFactory.decode("") + childRole.describe() + StatementFactory.decode("") + master +
                   StatementFactory.decode("") + label + StatementFactory.decode("") +
                   defaultName.toLowerCase() + StatementFactory.decode("") + mainRole.describe() + StatementFactory.decode("") + master +
                   actionSuffix + StatementFactory.decode("") + childRole.describe() +
                   StatementFactory.decode("") +
                   mainRole.describe() + StatementFactory.decode("") + master + StatementFactory.decode("") +
                   StatementFactory.decode("");

            actions.addElement(new Text(this, 93, note, pathLevel));

            recognitions.addElement(new Header(delegate.getTypeName(), delegate.getQualifiedName(),
                                               "", pathLevel));
            return(new SourceLocation(-5, pathLevel, new StringValueType("")));
        }
    }

    // Like appendMessages, but compares with the type of the node the statement's expression evaluates to.
    private SourceLocation appendResolvedMessages(Vector actions, Vector recognitions, Scope variables, String statement, int commandType, int pathLevel, String defaultName, String actionSuffix)
    {
        Section     mainRole;
        Section     childRole;
        Variable    target;
        String      master;
        String      child;
        String      action;
        Expression  targetExpression;
        int         start;
        int         end;

        // As in appendMessages, one side is this node's own word. The other side comes from
        // evaluating the statement, not from a type word written in it.
        mainRole = WordBank.findWord(name);
        start = statement.indexOf("");
        end = statement.lastIndexOf("");
        // The expression is the text strictly between the two delimiter positions found above:
        // start + 1 skips the opening one, and substring stops before end.
        action = statement.substring(start + 1, end);
        // The text is evaluated in the given scope. When this method returns null, execute
        // evaluates the same text again.
        targetExpression = new Expression(action, variables);
        target = targetExpression.getValue();
        master = this.getContext().getSuffix().toLowerCase();
        child = StatementFactory.decode("");
        if (master.equals(StatementFactory.decode("")))
            child = StatementFactory.decode("");
        // A value that is not a TreeNode is rejected before its context is needed, and its own
        // type and qualified names go into the Header instead of the delegate's.
        if (!(target instanceof TreeNode))
        {
            actions.addElement(new Text(this, 93, StatementFactory.decode("") +
                                        target.describe() + StatementFactory.decode("") + StatementFactory.decode("") + defaultName.toLowerCase() +
                                        StatementFactory.decode("") + label + StatementFactory.decode("") + actionSuffix +
                                        StatementFactory.decode("") + target.describe() + StatementFactory.decode("") +
                                        child + StatementFactory.decode("") + master + StatementFactory.decode("") + mainRole.describe() +
                                        StatementFactory.decode("") +
                                        StatementFactory.decode(""),
                                        pathLevel));
            recognitions.addElement(new Header(target.getTypeName(), target.getQualifiedName(), "", pathLevel));
            return(new SourceLocation(-5, pathLevel, new StringValueType("")));
        }
        // Beyond this point target is a TreeNode, which is why execute's cast to TreeNode after a
        // null result holds.
        childRole = ((TreeNode)target).getContext();
        // The same four-way rule as appendMessages applies, with the evaluated node's context
        // standing in for the statement's declared type.
        if (mainRole.describe().equals(childRole.describe()))
        {
            // The accepted note quotes the current delegate's qualified name, so this path needs a
            // delegate already in place.
            actions.addElement(new Text(this, commandType,
                                        StatementFactory.decode("") + defaultName.toLowerCase() + StatementFactory.decode("") + label +
                                        StatementFactory.decode("") + StatementFactory.decode("") + delegate.getQualifiedName() +
                                        StatementFactory.decode("") + child + StatementFactory.decode("") + childRole.describe() +
                                        StatementFactory.decode("") + master + actionSuffix + StatementFactory.decode(""),
                                        pathLevel));
            return(null);
        }
        else if (mainRole.isAncestorOf(childRole))
        {
            String note;

            note = StatementFactory.decode("") +
                   delegate.getQualifiedName() + StatementFactory.decode("") + child +
                   StatementFactory.decode("") + childRole.describe() + StatementFactory.decode("") + master +
                   StatementFactory.decode("") + defaultName.toLowerCase() + StatementFactory.decode("") + label +
                   StatementFactory.decode("") + actionSuffix + StatementFactory.decode("") + label +
                   StatementFactory.decode("") + defaultName.toLowerCase() + StatementFactory.decode("") +
                   mainRole.describe() + StatementFactory.decode("") +
                   childRole.describe() + StatementFactory.decode("") + master + StatementFactory.decode("") +
                   StatementFactory.decode("") + master + StatementFactory.decode("") + child +
                   StatementFactory.decode("") +
                   master + StatementFactory.decode("") + defaultName.toLowerCase() +
                   StatementFactory.decode("");

            // As in appendMessages, rejection uses code 93 and a Header for the current delegate.
            actions.addElement(new Text(this, 93, note, pathLevel));

            recognitions.addElement(new Header(delegate.getTypeName(), delegate.getQualifiedName(),
                                         "", pathLevel));
            return(new SourceLocation(-5, pathLevel, new StringValueType("")));
        }
        else if (childRole.isAncestorOf(mainRole))
        {
            // This node's role descends from the evaluated node's role, so the assignment is
            // accepted and only explained.
            actions.addElement(new Text(this, commandType,
                                        StatementFactory.decode("") + defaultName.toLowerCase() + StatementFactory.decode("") + label +
                                        StatementFactory.decode("") + StatementFactory.decode("") + delegate.getQualifiedName() +
                                        StatementFactory.decode("") + actionSuffix + StatementFactory.decode("") + delegate.getQualifiedName() +
                                        StatementFactory.decode("") + child + StatementFactory.decode("") + childRole.describe() +
                                        StatementFactory.decode("") + master +
                                        StatementFactory.decode("") + label +
                                        StatementFactory.decode("") + defaultName.toLowerCase() +
                                        StatementFactory.decode("") + mainRole.describe() + StatementFactory.decode("") + master +
                                        StatementFactory.decode("") + childRole.describe() +
                                        StatementFactory.decode("") + mainRole.describe() +
                                        StatementFactory.decode("") + master + StatementFactory.decode("") +
                                        StatementFactory.decode("") + master + StatementFactory.decode("") + child +
                                        StatementFactory.decode("") +
                                        master + StatementFactory.decode("") + defaultName.toLowerCase(),
                                        pathLevel));

            return(null);
        }
        else
        {
            // The roles are unrelated: rejected with the same Text, Header and -5 pattern.
            actions.addElement(new Text(this, 93,
                                        StatementFactory.decode("") +
                                        delegate.getQualifiedName() + StatementFactory.decode("") + child + StatementFactory.decode("") +
                                        childRole.describe() + StatementFactory.decode("") + master + StatementFactory.decode("") + label +
                                        StatementFactory.decode("") + defaultName.toLowerCase() +
                                        StatementFactory.decode("") + mainRole.describe() + StatementFactory.decode("") + master + actionSuffix +
                                        StatementFactory.decode("") + childRole.describe() +
                                        StatementFactory.decode("") +
                                        mainRole.describe() + StatementFactory.decode("") + master + StatementFactory.decode("") +
                                        StatementFactory.decode(""),
                                        pathLevel));

            recognitions.addElement(new Header(delegate.getTypeName(), delegate.getQualifiedName(),
                                         "", pathLevel));
            return(new SourceLocation(-5, pathLevel, new StringValueType("")));
        }
    }

    @Override
    public boolean hasMarkedChildren()
    {
        if (delegate != null)
            return(delegate.hasMarkedChildren());
        else
            return(false);
    }

    /**
     * super receives the description of the tree's context, and label takes the tree's own
     * description. getQualifiedName therefore reports that description, not the tree's qualified
     * name.
     */
    public DelegatingSession(TreeNode tree)
    {
        super(tree.getContext().describe());

        label = tree.describe();
        delegate = tree;

        limit = 850;
    }

    @Override
    public String formatTypeName(String declaredTypeIdentity)
    {
        if (delegate != null)
            return(delegate.formatTypeName(declaredTypeIdentity));
        else
            return(null);
    }

    /**
     * Sets category and the candidate list before the superclass runs, so the superclass works
     * with this class's twelve ERROR_MESSAGES.
     */
    @Override
    protected void assignRandomValue(int precedence)
    {
        category = new String(StatementFactory.decode(""));
        candidates = ERROR_MESSAGES;
        super.assignRandomValue(precedence);
    }

    /**
     * Without a delegate this returns a fresh empty Vector with capacity 1 rather than null, so
     * callers can iterate it directly.
     */
    @Override
    public Vector getChildNodes()
    {
        if (delegate != null)
            return(delegate.getChildNodes());
        else
            return(new Vector(1));
    }

    @Override
    public PropertyAccess createLiteral(boolean important, String chainName)
    {
        if (delegate != null)
            return(delegate.createLiteral(important, chainName));
        else
            return(null);
    }

    /**
     * Not forwarded: the wrapper reports its own label, which the Headers that execute builds for
     * this node also use.
     */
    @Override
    public String getQualifiedName()
    {
        return(label);
    }

    @Override
    public SourceLocation execute(Session session, NodeTree childNodes, String statement, int commandType, int pathLevel)
    {
        Vector              actions;
        Vector              recognitions;
        NodeStack           registry;
        Scope               innerVariables;
        int                 start;
        int                 end;
        String              defaultName;
        String              modulePrefix;
        String              moduleSuffix;
        String              action;
        String              simpleActionName;
        Expression          targetExpression;
        Variable            target;
        SourceLocation      outcome;

        // actions receives the Text feedback for the current level. recognitions receives the
        // Header entries added when a command is rejected.
        actions = childNodes.currentLevel();
        recognitions = childNodes.getOptions();
        registry = session.getNodeStack();
        session.getRegistry();

        // For pathLevel 3, the digit 3 sits between the two decoded pieces. A pathLevel of -1
        // drops the text entirely.
        defaultName = new String(StatementFactory.decode("") + pathLevel + StatementFactory.decode(""));
        if (pathLevel == -1)
            defaultName = "";

        // The opening word of the feedback depends on the tutor's feedback level: one choice for
        // levels 0 and 1, another for all higher levels.
        if ((TutorSettings.feedbackAmountLevel == 1) || (TutorSettings.feedbackAmountLevel == 0))
            modulePrefix = StatementFactory.decode("");
        else
            modulePrefix = StatementFactory.decode("");
        // The top of the node stack must be a Scope whose root scope is owned by a
        // FunctionDefinition. Either cast throws ClassCastException otherwise.
        innerVariables = (Scope)registry.peek();
        moduleSuffix = ((FunctionDefinition) innerVariables.getRootScope().getOwner()).getFunctionName();
        simpleActionName = "";
        // The function's name is quoted in command 3's note only when it differs from one decoded
        // value. Otherwise simpleActionName stays unset.
        if (!moduleSuffix.equals(StatementFactory.decode("")))
            simpleActionName = StatementFactory.decode("") +
                               moduleSuffix + StatementFactory.decode("");

        switch (commandType)
        {
            // Command 3 declares the node without any type check and without touching the
            // delegate.
            case 3:
            {
                // Declaring twice is rejected with a Text tagged 93, a Header for this wrapper and
                // the -5 location.
                if (declared)
                {
                    actions.addElement(new Text(this, 93, StatementFactory.decode("") +
                                                modulePrefix.toLowerCase() + StatementFactory.decode("") + label + StatementFactory.decode("") +
                                                defaultName + StatementFactory.decode("") + label +
                                                StatementFactory.decode("") +
                                                StatementFactory.decode("") +
                                                StatementFactory.decode("") +
                                                StatementFactory.decode(""), pathLevel));
                    recognitions.addElement(new Header(getTypeName(), getQualifiedName(), "", pathLevel));
                    return(new SourceLocation(-5, pathLevel, new StringValueType("")));
                }
                reset();
                markDeclared();
                actions.addElement(new Text(this, commandType, modulePrefix + StatementFactory.decode("") + label +
                                            StatementFactory.decode("") + defaultName +
                                            StatementFactory.decode("") + simpleActionName, pathLevel));

                break;
            }
            // Commands 6 and 21 share one path. Both branches return, so control never falls
            // through into case 9.
            case 6:
            case 21:
            {
                if (declared)
                {
                    actions.addElement(new Text(this, 93, StatementFactory.decode("") +
                                                modulePrefix.toLowerCase() + StatementFactory.decode("") + label + StatementFactory.decode("") +
                                                defaultName + StatementFactory.decode("") + label +
                                                StatementFactory.decode("") +
                                                StatementFactory.decode("") +
                                                StatementFactory.decode("") +
                                                StatementFactory.decode(""), pathLevel));
                    recognitions.addElement(new Header(getTypeName(), getQualifiedName(), "", pathLevel));
                    return(new SourceLocation(-5, pathLevel, new StringValueType("")));
                }
                else
                {
                    SourceLocation result;

                    // In this call the local defaultName fills the actionSuffix parameter, and
                    // modulePrefix fills the defaultName parameter.
                    if ((result = appendMessages(actions, recognitions, statement, commandType, pathLevel, defaultName,
                                                 modulePrefix, true)) != null)
                        return(result);

                    // Declares and marks the node used in one step and records the delegate as its
                    // value. The statement is then run again on the delegate as command 18, and
                    // that result becomes this call's result.
                    reset();
                    markDeclared();
                    markUsed();
                    setValue((Object)delegate);
                    return(delegate.execute(session, childNodes, statement, 18, pathLevel));
                }
            }
            case 9:
            {
                if (declared)
                {
                    SourceLocation result;

                    // Here modulePrefix is passed as defaultName and defaultName as actionSuffix,
                    // the same pairing used for appendMessages.
                    if ((result = appendResolvedMessages(actions, recognitions, innerVariables, statement, commandType, pathLevel, modulePrefix,
                                                         defaultName)) != null)
                        return(result);

                    start = statement.indexOf("");
                    end = statement.lastIndexOf("");
                    action = statement.substring(start + 1, end);
                    targetExpression = new Expression(action, innerVariables);
                    target = targetExpression.getValue();
                    // The announcement quotes the old delegate's name, so it is added before the
                    // delegate is replaced and skipped when there was none.
                    if (delegate != null)
                        actions.addElement(new Text(this, commandType, StatementFactory.decode("") + delegate.getQualifiedName() +
                                                    StatementFactory.decode("") + label + StatementFactory.decode("") +
                                                    StatementFactory.decode(""),
                                                    pathLevel));
                    markUsed();
                    // The cast holds because appendResolvedMessages returns a location for any
                    // value that is not a TreeNode.
                    delegate = (TreeNode)target;
                    setValue(target);
                }
                break;
            }
            case 15:
            {
                if (declared && used)
                {
                    this.used = false;
                    actions.addElement(new Text(this, commandType, StatementFactory.decode("") + modulePrefix.toLowerCase() +
                                                StatementFactory.decode("") + label +
                                                StatementFactory.decode("") +
                                                defaultName, pathLevel));
                }
                break;
            }
            // Command 18 requires a prior declaration. It is also the command that 6/21 hands to
            // the delegate.
            case 18:
            {
                if (!declared)
                {
                    actions.addElement(new Text(this, 93, StatementFactory.decode("") +
                                                modulePrefix.toLowerCase() + StatementFactory.decode("") + label + StatementFactory.decode("") +
                                                defaultName + StatementFactory.decode("") + label +
                                                StatementFactory.decode("") +
                                                StatementFactory.decode(""), pathLevel));
                    recognitions.addElement(new Header(getTypeName(), getQualifiedName(), "", pathLevel));
                    return(new SourceLocation(-5, pathLevel, new StringValueType("")));
                }
                else
                {
                    SourceLocation result;

                    // systemEntail is false here, so the rejection texts use the shorter form. The
                    // type compared is still the one written in the statement.
                    if ((result = appendMessages(actions, recognitions, statement, commandType, pathLevel, defaultName,
                                                 modulePrefix, false)) != null)
                        return(result);

                    start = statement.indexOf("");
                    end = statement.lastIndexOf("");
                    action = statement.substring(start + 1, end);
                    targetExpression = new Expression(action, innerVariables);
                    target = targetExpression.getValue();
                    // The evaluated node runs the same statement and command first. Any outcome
                    // whose line is not 5, the value this method returns on completion, is passed
                    // back unchanged and the delegate is left as it was.
                    if ((outcome = target.execute(session, childNodes, statement, commandType, pathLevel)).getLine() != 5)
                        return(outcome);
                    if (delegate != null)
                        actions.addElement(new Text(this, commandType, StatementFactory.decode("") + delegate.getQualifiedName() +
                                                    StatementFactory.decode("") + label + StatementFactory.decode("") +
                                                    StatementFactory.decode(""),
                                                    pathLevel));
                    markUsed();
                    // The old delegate is dropped: the wrapper now forwards every query to the
                    // evaluated node.
                    delegate = (TreeNode)target;
                    setValue(target);
                    break;
                }
            }
            // Every unlisted command type goes to the delegate, which must be set for this to
            // work.
            default:
            {
                return(delegate.execute(session, childNodes, statement, commandType, pathLevel));
            }
        }

        return(new SourceLocation(5, pathLevel));
    }

    /**
     * Name resolution belongs to the delegate. Without one the result is 0.
     */
    @Override
    public int resolveName(String name, String checkDate)
    {
        if (this.delegate != null)
            return(this.delegate.resolveName(name, checkDate));
        else
            return(0);
    }

    /**
     * A fixed decoded type name, not forwarded, which the Headers for this wrapper in execute
     * carry.
     */
    @Override
    public String getTypeName()
    {
        return(StatementFactory.decode(""));
    }

    /**
     * Errors are counted only inside the delegate. A wrapper with no delegate reports 0.
     */
    @Override
    public int getErrorCount()
    {
        if (delegate != null)
            return(delegate.getErrorCount());
        else
            return(0);
    }

    /**
     * Gives the delegate this wrapper's label as its name before handing it out. The delegate
     * field still refers to the same node afterwards.
     */
    public TreeNode detachDelegate()
    {
        delegate.setName(label);
        return(delegate);
    }

    /**
     * Builds the display Label for a statement. One defaultName value describes just this wrapper,
     * other values are handed to the delegate, and the remaining case composes a full description
     * of the declaration.
     */
    @Override
    public void addNodes(Vector childNodes, Scope variables, String defaultName, String statement, int pathLevel)
    {
        Expression  expressionResult;
        int         start;
        String      actionName;
        String      qualification;
        String      action;
        Section     definition;

        actionName = "";

        // This branch's Label text is the prefix plus describe(). The decoded joiner changes only
        // by whether the feedback level is exactly 1.
        if (defaultName.equalsIgnoreCase(StatementFactory.decode("")))
        {
            Label cvPair;
            String  label;

            if (TutorSettings.feedbackAmountLevel == 1)
                label = getPrefix() + StatementFactory.decode("") + describe() + "";
            else
                label = getPrefix() + StatementFactory.decode("") + describe() + "";

            cvPair = new Label(label, statement, pathLevel, this);

            // Only this wrapper is attached to the Label in this branch.
            cvPair.addUnique(this);

            childNodes.add(cvPair);

            return;
        }
        else if (!defaultName.equalsIgnoreCase("") &&
                 !defaultName.equalsIgnoreCase(StatementFactory.decode("")))
        {
            // Any defaultName outside the two values tested above is handled entirely by the
            // delegate.
            delegate.addNodes(childNodes, variables, defaultName, statement, pathLevel);

            return;
        }

        // The name is prefixed only when the statement's first word does not start with a decoded
        // constant.
        if (!(SourceScanner.readNextWord(statement, 0).startsWith(StatementFactory.decode(""))))
        {
            if (TutorSettings.feedbackAmountLevel == 1)
                actionName = name + StatementFactory.decode("");
            else
                actionName = name + StatementFactory.decode("");
        }

        actionName += describe() + StatementFactory.decode("");
        start = statement.indexOf("");
        // The declared type comes from the word after the first delimiter, mapped through
        // buildPrefix as in appendMessages. Its description becomes qualification.
        definition = WordBank.wordFor(buildPrefix(SourceScanner.readNextWord(statement, start + 1)));
        qualification = definition.describe();
        actionName += qualification;

        // start moves to the next delimiter after the type word's position. The trimmed text up to
        // the last delimiter is the initialiser expression.
        start = statement.indexOf(StatementFactory.decode(""), start + 1);
        action = statement.substring(start + 1, statement.lastIndexOf(StatementFactory.decode(""))).trim();
        expressionResult = null;
        // With no initialiser a decoded constant is appended and no Expression is created, so no
        // expression children are attached below.
        if (action.equals(""))
            actionName += StatementFactory.decode("");
        else
        {
            expressionResult = new Expression(action, variables);
            actionName += StatementFactory.decode("") + expressionResult.getSource() + StatementFactory.decode("");
        }

        Label cvPair;

        cvPair = new Label(actionName, statement, pathLevel, this);

        // Attached in this order: this node's word, the qualification word, this wrapper, any
        // expression children and a FunctionCallNode.
        cvPair.addUnique(WordBank.findWord(name));
        // The qualification word is attached separately only when its description differs from
        // this node's name.
        if (!name.equals(qualification))
            cvPair.addUnique(WordBank.findWord(qualification));
        cvPair.addUnique(this);
        if (expressionResult != null)
            cvPair.addAllUnique(expressionResult.getAllChildren());

        // The FunctionCallNode gets the rebuilt statement header, the scope, the declared type's
        // description, the current delegate and this node's word.
        cvPair.addUnique(new FunctionCallNode(SourceScanner.rebuildHeader(statement), "", variables, qualification,
                delegate, WordBank.findWord(name)));

        childNodes.addElement(cvPair);
    }

    /**
     * Accepts null, which sends the forwarding methods back to their fallbacks.
     */
    public void setDelegate(TreeNode tree)
    {
        delegate = tree;
    }

    /**
     * Builds the WordBank key for a type word. The first two characters of the context's
     * describe3() are followed by the first integer parsed from the header; for example "xyzw" and
     * 12 give a key starting "xy12".
     */
    private String buildPrefix(String header)
    {
        String prefix;
        String stringIndex;
        int[] indices;

        // describe3() must return at least two characters, and parseIntegers must yield at least
        // one value. Otherwise substring or the array access throws.
        prefix = getContext().describe3().substring(0, 2);
        indices = SourceScanner.parseIntegers(header, 3);
        stringIndex = new Integer(indices[0]).toString();
        prefix += stringIndex + "";
        return(prefix);
    }

    /**
     * Sub-node presence is taken from the delegate. Without one there are none.
     */
    @Override
    public boolean hasSubNodes()
    {
        if (delegate != null)
            return(delegate.hasSubNodes());
        else
            return(false);
    }
}
