/*
 * Node view for a CommandNode that shows its value: a literal's text, a referenced variable's
 * resolved name, or decoded text when the value is null. When the value is another Variable, it
 * also creates a Link from this view to that variable's view, found through the owning
 * ChildListView. createTextComponent compares the value with the one from the previous call; on a
 * new reference it passes the old link to showOverlay and the new one to hideOverlay.
 */
package org.garlavio.view.node;

import org.demo.StringDecoder;
import org.garlavio.quiz.view.LessonIndex;
import org.garlavio.data.DbAccess;
import org.garlavio.charcodes.Literal;
import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.ui.callout.ChildListView;
import org.garlavio.ui.callout.link.Link;

public class ValueNodeView extends AbstractNodeView {

    private Link childView;

    /**
     * Value seen at the last refresh; it is compared by identity to detect a change of reference.
     */
    private Object lastValue;

    private ChildListView owner;

    public static void main(String[] args) {
    }

    @Override
    public void createTextComponent() {
        String txt = "";
        Object n;

        if ((n = ((CommandNode) node).getValue()) == null) {
            txt = DbAccess.decode("");
        } else if (n instanceof Literal) {
            // The refresh uses getText for a Literal, while the constructor uses toString.
            txt = ((Literal) n).getText();
        } else if (n instanceof Variable) {
            txt = StringDecoder.decode("") + ((Variable) n).getResolvedName();
            if (lastValue != n) { //node has been updated
                if (childView != null) {
                    owner.showOverlay(childView);
                }
                AbstractNodeView toView = owner.findView((Variable) n);
                childView = new Link(this, toView);
                owner.hideOverlay(childView);
                if (TutorSettings.defaultOpenStudentModel) {
                    System.out.println(DbAccess.decode("") + label + StringDecoder.decode("") + ((Variable) n).getResolvedName());
                }
            }
        } else {
            System.out.println(DbAccess.decode("") + label + StringDecoder.decode(""));
        }
        // The value is recorded on every branch, so a variable reached again after a null or
        // literal value is treated as a new reference.
        lastValue = n;
        // addItem records the text only if it differs from the last entry.
        itemView.addItem(txt);
        itemView.setSelected(node.isMarked());

    }

    public ValueNodeView(Variable n, ChildListView o) {
        super(n);

        //View which contains this view
        owner = o;
        childView = null;

        String txt = "";
        // The initial value is kept, so the first refresh builds a new link only if the reference
        // has changed.
        lastValue = ((CommandNode) node).getValue();

        if (lastValue == null) {
            txt = DbAccess.decode("");
        } else if (lastValue instanceof Literal) {
            txt = ((Literal) lastValue).toString();
        } else if (lastValue instanceof Variable) {
            txt = StringDecoder.decode("") + ((Variable) lastValue).getResolvedName();
            AbstractNodeView toView = owner.findView((Variable) lastValue);
            childView = new Link(this, toView);
            owner.hideOverlay(childView);
            if (TutorSettings.defaultOpenStudentModel) {
                System.out.println(DbAccess.decode("") + label + StringDecoder.decode("") + ((Variable) lastValue).getResolvedName());
            }
        } else {
            System.out.println(DbAccess.decode("") + label + StringDecoder.decode(""));
        }
        // The pager starts with the text chosen above as its only entry.
        itemView = new ItemPager(txt);
    }
}
