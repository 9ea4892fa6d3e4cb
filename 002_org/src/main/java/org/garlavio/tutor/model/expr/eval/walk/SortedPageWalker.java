/*
 * Walks a group of pages joined by a logical operator. It links the node's left operand to a
 * single item lying before textX and tries to take the right operand from the remaining pages and
 * later items. joinFrom builds the output by merging pages and items ordered by their bottom
 * values through insertSorted and concatenating their descriptions. isMatch re-evaluates a clone
 * of the node with replaced operands and compares the outcome with the node itself.
 */
package org.garlavio.tutor.model.expr.eval.walk;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.box.ActionText;
import org.garlavio.layout.box.ExpressionNode;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.tutor.lang.text.node.box.BinaryBox;
import org.garlavio.command.response.BinaryLogicalOperator;
import org.garlavio.command.response.InfixNode;
import org.garlavio.command.response.Or;
import org.garlavio.resolve.LineSection;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.TextValue;
import org.garlavio.c.a.values.Value;

public class SortedPageWalker extends PageGroupWalker {


    /**
     * Keeps master in ascending order of getBottom when it already is: the page goes before the
     * first element whose bottom is equal or higher, so among ties the newest comes first.
     * Example: bottoms 2, 5, 9 and a new 5 give location 1 and the order 2, 5 (new), 5, 9.
     */
    protected void insertSorted(Vector master, ActionText page) {
        int order = page.getBottom();
        int location = 0;
        int max = master.size();
        // stop at the first page whose order is not lower
        while (location < max &&
                ((ActionText) master.elementAt(location)).getBottom() < order) {
            location++;
        }

        master.insertElementAt(page, location);
    }


    @Override
    public boolean isMatch() {
        // A single page falls back to the inherited match test.
        if(pageList.size() == 1) {
            return super.isMatch();
        }

        // evaluate a copy of the current operator on the node's value
        ExpressionNode node = this.node.getLeftOperand();
        if (node != null) {
            Value action = node.getResult();

            LineSection section = new LineSection(action);
            LineSection altSection = null;
            if(this.node instanceof InfixNode) {
                // InfixNode is tested before Or; any other node type leaves the right side null.
                altSection = new LineSection(new TextValue(true));
            } else if (this.node instanceof Or) {
                altSection = new LineSection(new TextValue(false));
            }

            BaseChecker c2 = (BaseChecker) this.node.clone();
            c2.setLeftOperand(section);
            c2.setRight(altSection);
            // getValue evaluates the clone with its replaced operands before sameValue compares it
            // to the original node.
            c2.getValue();
            return c2.sameValue(this.node);
        } else {
            return false;
        }
    }

    @Override
    protected void walkPages() {
        output = node.getText();

        if(!(((BinaryBox) pageList.firstElement()).getOperator() instanceof BinaryLogicalOperator)) {
            // only logical operators are walked as a group
            System.out.println(StringDecoder.decode(""));
            // Clearing both links and both operands leaves the node detached, with output still
            // set to its own text.
            next = null;
            previous = null;
            node.setLeftOperand(null);
            node.setRight(null);

            return;
        }


        int scan = 0;
        int stop = items.size();
        // Counts the leading items whose baseline is below textX; after the decrement, scan is the
        // index of the last such item, or -1 when none qualifies. Example: baselines 3, 8, 12 with
        // textX 5 give scan 0, while textX 10 gives 1 and takes the else branch.
        while((scan < stop) &&
                (((ActionText) items.elementAt(scan)).getBaseline() < textX)) {
            scan++;
        }
        scan--;

        // Only when exactly one leading item lies before textX does it become the left operand;
        // none or several fall to the else branch.
        if(scan == 0) {
            previous = (ActionText) items.elementAt(scan);

            node.setLeftOperand(previous.getNode());
            StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
            builder.append(describe(previous));
            String predecessor = builder.toString();

            scan++;
            // With no items after the predecessor, the right side stays empty and output is the
            // predecessor followed by the node text.
            if(scan == items.size()) {
                next = null;
                node.setRight(null);
                builder = new StringBuilder(predecessor);
                builder.append(StringDecoder.decode(""));
                builder.append(node.getText());
                output = builder.toString();

                System.out.println(StringDecoder.decode(""));
                return;
            }

            // the remaining pages with the later items queued in
            Vector workPages = (Vector) pageList.clone();
            // Vector.clone is shallow, so removing the first page here leaves pageList itself
            // intact.
            workPages.removeElementAt(0);

            stop = items.size();
            for ( int i = scan; i < stop; i++) {
                enqueue(workPages,  (ActionText) items.elementAt(i));
            }


            String mode;
            if(((ActionText) pageList.firstElement()).getNode().getResult() instanceof StringValueType) {
                mode = "";
            } else {
                mode = "";
            }
            // Success needs takeFrom to return a page and leave workPages empty; only then does
            // the next page's node become the right operand.
            next = ((ActionText) pageList.firstElement()).getNext().takeFrom(workPages, mode);
            if(next != null &&
                    workPages.size() == 0) {
                node.setRight(next.getNode());

                // joinFrom works on fresh copies of pageList and items, so this text is the same
                // whatever takeFrom removed from workPages.
                String joined = new StringBuilder(StringDecoder.decode(""))
                        .append(joinFrom(pageList, 1, items, 1)).toString();

                builder = new StringBuilder(predecessor);
                builder.append(StringDecoder.decode(""));
                builder.append(node.getText());
                builder.append(StringDecoder.decode(""));
                builder.append(joined);
                output = builder.toString();
                return;

            } else if(next != null) {
                System.out.println(StringDecoder.decode(""));
                stop = workPages.size();

                for(int i = 0; i < stop; i++) {
                    builder = new StringBuilder(StringDecoder.decode(""));
                    builder.append(((ActionText)workPages.elementAt(i)).getNode().getText());
                    System.out.println(builder.toString());
                }
            } else {
                System.out.println(StringDecoder.decode(""));
            }


            // A partial or failed take falls through to here: the right link is dropped, but the
            // output keeps the same predecessor, node and joined layout.
            next = null;
            node.setRight(null);

            String joined = new StringBuilder(StringDecoder.decode(""))
                    .append(joinFrom(pageList, 1, items, 1)).toString();
            builder = new StringBuilder(predecessor);
            builder.append(StringDecoder.decode(""));
            builder.append(node.getText());
            builder.append(StringDecoder.decode(""));
            builder.append(joined);
            output = builder.toString();
        } else {
            next = null;
            previous = null;
            node.setLeftOperand(null);
            node.setRight(null);

            System.out.println(StringDecoder.decode(""));

            // With no single predecessor, the output lists every page and item from index 0.
            String rest = joinFrom(pageList, 0, items, 0);
            output = rest;
            return;
        }

    }

    /**
     * Drops the first preamble pages from a copy of prototype and merges in master from index
     * preloads by bottom. It then concatenates each page's description after decoded separators
     * and trims the ends.
     */
    private String joinFrom(Vector prototype, int preamble, Vector master, int preloads) {
        Vector copy = (Vector)prototype.clone();

        for(int i = 0; i < preamble; i++) {
            copy.removeElementAt(0);
        }

        int stop = master.size();
        for(int i = preloads; i < stop; i++) {
            insertSorted(copy, (ActionText) master.elementAt(i));
        }

        String apply = StringDecoder.decode("");
        stop = copy.size();
        for(int i = 0; i < stop; i++) {
            StringBuilder builder = new StringBuilder(apply);
            builder.append(StringDecoder.decode(""));
            ActionText page = (ActionText) copy.elementAt(i);
            builder.append(describe(page));
            apply = builder.toString();
        }

        return apply.trim();
    }

    public static void main(String[] args) {

    }

    public SortedPageWalker(Vector pages, Vector items, int handle, int group, int nickname) {
        super(pages, items, handle, group, nickname);
    }
}
