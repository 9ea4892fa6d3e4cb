package org.garlavio.tutor.model.expr.eval.walk;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.box.ActionText;
import org.garlavio.naming.Finding;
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


    protected void insertSorted(Vector master, ActionText page) {
        int order = page.getOrder();
        int location = 0;
        int max = master.size();
        // stop at the first page whose order is not lower
        while (location < max &&
                ((ActionText) master.elementAt(location)).getOrder() < order) {
            location++;
        }

        master.insertElementAt(page, location);
    }


    @Override
    public boolean isMatch() {
        if(pageList.size() == 1) {
            return super.isMatch();
        }

        // evaluate a copy of the current operator on the node's value
        Finding node = current.getNode();
        if (node != null) {
            Value action = node.getContent();

            LineSection section = new LineSection(action);
            LineSection altSection = null;
            if(current instanceof InfixNode) {
                altSection = new LineSection(new TextValue(true));
            } else if (current instanceof Or) {
                altSection = new LineSection(new TextValue(false));
            }

            BaseChecker c2 = (BaseChecker) current.clone();
            c2.setSection(section);
            c2.attachSection(altSection);
            c2.resolveValue();
            return c2.matchesExpression(current);
        } else {
            return false;
        }
    }

    @Override
    protected void walkPages() {
        output = current.getText();

        if(!(((BinaryBox) pageList.firstElement()).getOperator() instanceof BinaryLogicalOperator)) {
            // only logical operators are walked as a group
            System.out.println(StringDecoder.decode(""));
            pendingNode = null;
            selected = null;
            current.setText(null);
            current.setNode(null);

            return;
        }


        int scan = 0;
        int stop = items.size();
        while((scan < stop) &&
                (((ActionText) items.elementAt(scan)).getStart() < cursor)) {
            scan++;
        }
        scan--;

        if(scan == 0) {
            selected = (ActionText) items.elementAt(scan);

            current.setText(selected.getNode());
            StringBuilder builder = new StringBuilder(StringDecoder.decode(""));
            builder.append(describePage(selected));
            String predecessor = builder.toString();

            scan++;
            if(scan == items.size()) {
                pendingNode = null;
                current.setNode(null);
                builder = new StringBuilder(predecessor);
                builder.append(StringDecoder.decode(""));
                builder.append(current.getText());
                output = builder.toString();

                System.out.println(StringDecoder.decode(""));
                return;
            }

            // the remaining pages with the later items queued in
            Vector workPages = (Vector) pageList.clone();
            workPages.removeElementAt(0);

            stop = items.size();
            for ( int i = scan; i < stop; i++) {
                enqueue(workPages,  (ActionText) items.elementAt(i));
            }


            String mode;
            if(((ActionText) pageList.firstElement()).getNode().getContent() instanceof StringValueType) {
                mode = "";
            } else {
                mode = "";
            }
            pendingNode = ((ActionText) pageList.firstElement()).getParent().replaceWithNode(workPages, mode);
            if(pendingNode != null &&
                    workPages.size() == 0) {
                current.setNode(pendingNode.getNode());

                String joined = new StringBuilder(StringDecoder.decode(""))
                        .append(joinFrom(pageList, 1, items, 1)).toString();

                builder = new StringBuilder(predecessor);
                builder.append(StringDecoder.decode(""));
                builder.append(current.getText());
                builder.append(StringDecoder.decode(""));
                builder.append(joined);
                output = builder.toString();
                return;

            } else if(pendingNode != null) {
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


            pendingNode = null;
            current.setNode(null);

            String joined = new StringBuilder(StringDecoder.decode(""))
                    .append(joinFrom(pageList, 1, items, 1)).toString();
            builder = new StringBuilder(predecessor);
            builder.append(StringDecoder.decode(""));
            builder.append(current.getText());
            builder.append(StringDecoder.decode(""));
            builder.append(joined);
            output = builder.toString();
        } else {
            pendingNode = null;
            selected = null;
            current.setText(null);
            current.setNode(null);

            System.out.println(StringDecoder.decode(""));

            String rest = joinFrom(pageList, 0, items, 0);
            output = rest;
            return;
        }

    }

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
            builder.append(describePage(page));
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
