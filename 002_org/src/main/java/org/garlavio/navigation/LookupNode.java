/*
 * Extends Scope lookups with a RuleNode. findBinding and findPort first try the inherited search
 * with trace and deep search off. Next they ask the rule for a member, and only then repeat the
 * inherited search with the caller's flags. findScope instead asks the rule for a literal first
 * and falls back to the inherited search. copyWith deep-copies the node and points the copy at a
 * new owner and rule.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import org.garlavio.forms.QuestionFactory;
import org.garlavio.cache2.Compiler;
import org.garlavio.cache2.PropertyAccess;
import org.garlavio.c.a.session.Variable;
import org.garlavio.messages.AccessCheckedVariable;
import org.garlavio.messages.RuleNode;
import org.garlavio.messages.Section;
import org.garlavio.messages.SectionView;
import org.garlavio.model2.Header;
import org.garlavio.model2.Text;

public class LookupNode extends Scope {

    private RuleNode lookup;

    @Override
    public Variable findBinding(int nIndent, boolean trace, boolean bDeep) {
        Variable port = super.findBinding(nIndent, false, false);
        if (port != null) {
            return port;
        }
        // A member from the rule wins over the second inherited search, and its delegate is
        // returned whether or not it is set.
        AccessCheckedVariable candidate = lookup.createMember("", nIndent, false);
        if (candidate != null) {
            port = candidate.getDelegate();
            if (port.isUnset()) {
                return port;
            } else {
                // For a set variable, when the header's line equals getLabel(6) of the rule's
                // context, text built from the owner's function name and the variable name is
                // prepended to the header's first child, which must be a Text. Each matching
                // lookup prepends again.
                Header labeledQuestion = port.getScope();
                Object t = labeledQuestion.getLine();
                Object leader = lookup.getContext().getLabel(6);
                if (t.equals(leader)) {
                    String answer = StringDecoder.decode("") +
                                    getOwner().getFunctionName() + QuestionFactory.unscramble("") + port.getName() +
                                    StringDecoder.decode("");
                    ((Text) labeledQuestion.getChildren().firstElement()).
                            prepend(answer);
                }

            }
            return port;

        } else {
            // Unlike the first inherited call, this one passes on the caller's trace and bDeep.
            Variable result = super.findBinding(nIndent, trace, bDeep);
            if (result != null) {
                return result;
            } else {
                return null;
            }
        }
    }

    public static void main(String[] args) {

    }

    public Section getKeys() {
        return lookup.getContext();
    }

    public LookupNode(Scope parent, Compiler owner, RuleNode context) {
        super(parent, owner);
        lookup = context;
    }

    @Override
    public SectionView findPort(int nIndent, boolean trace, boolean bDeep) {
        SectionView port = super.findPort(nIndent, false, false);
        if (port != null) {
            return port;
        }
        AccessCheckedVariable candidate = lookup.createMember(QuestionFactory.unscramble(""), nIndent, false);
        if (candidate != null) {
            // The cast assumes the rule's delegate here is a SectionView.
            return (SectionView)
                   candidate.getDelegate();
        } else {
            return super.findPort(nIndent, trace, bDeep);
        }
    }

    public LookupNode copyWith(Compiler owner, RuleNode context) {
        // The copy keeps the deep-copied scope data while owner and lookup are replaced, so it
        // resolves names against the new rule.
        LookupNode node = (LookupNode) super.deepCopy();
        node.owner = owner;
        node.lookup = context;
        return node;
    }

    public RuleNode getLookup() {
        return lookup;
    }

    @Override
    public Scope findScope(String key, boolean bDeep) {
        PropertyAccess candidate = lookup.createLiteral(false, key);
        if (candidate != null) {
            // Returns a deep copy of the literal's scope, not the scope object itself.
            return candidate.getScope().
                    deepCopy();
        } else {
            return super.findScope(key, bDeep);
        }
    }
}
