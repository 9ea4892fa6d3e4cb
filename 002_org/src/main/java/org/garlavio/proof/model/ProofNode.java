package org.garlavio.proof.model;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model.ChoiceEntry;
import org.garlavio.tree.NamedEntry;
import org.garlavio.tree.NodeLink;
import org.garlavio.tree.TopicNode;

public class ProofNode extends TopicNode {
    private Vector entries;

    public ProofNode copy() {
        Vector row = new Vector(5);
        row.addElement(this.title);
        row.addElement(new StringBuilder(org.garlavio.answer2.AttemptStats
                .decodeText("")).append(this.description).toString());
        row.addElement(new StringBuilder(StringDecoder.decode("")).append(
                this.filename).toString());
        row = processLines(row);
        row.addElement("");
        row.addElement("");

        ProofNode newNode = new ProofNode((ProofNode) this.parent, row);
        int size = this.links.size();
        for (int i = 0; i < size; i++) {
            ProofNode child = (ProofNode) this.getChild(i);
            ProofLink temp = new ProofLink(this, child);
            boolean val = ((ProofLink)this.getLink(i)).getEnabled();
            temp.setEnabled(val);
            newNode.links.addElement(temp);
        }

        return newNode;
    }

    public void removeEntry(String entry) {
        int slot = this.indexOfChild(entry);
        if (slot >= 0)
            this.children.removeElementAt(slot);
    }

    public void propagateResults(boolean[][] presults, boolean[][] answers,
            Vector entries, Vector userDescriptions) {
                ProofNode child;
        int size = userDescriptions.size();
        if (this.parent != null) {
            int ch = userDescriptions.indexOf(this.title);
            int pa = userDescriptions.indexOf(this.parent.getTitle());

            if (ch >= 0 && pa >= 0) {
                presults[ch][pa] = true;
                ChoiceEntry entry = (ChoiceEntry) entries.elementAt(ch);
                entry.setResponse(this.parent.getTitle());
                ProofLink link = (ProofLink) this.parent.findLink(this.title);
                link.setEnabled(answers[ch][pa]);
            } else {
                ProofLink link = (ProofLink) this.parent.findLink(this.title);
                link.setEnabled(false);
            }
        }

        int len = this.children.size();
        for(int i = 0; i < len; i++) {
            child = (ProofNode)this.children.elementAt(i);
            child.propagateResults(presults, answers, entries, userDescriptions);
        }
    }

    @Override
    protected TopicNode createChild(Vector entry) {
        ProofNode node = new ProofNode(this, entry);
        return node;
    }

    @Override
    protected NodeLink createLink() {
        ProofLink link = new ProofLink(this, (ProofNode) children.lastElement());
        return link;
    }

    @Override
    protected void init() {
        entries = new Vector();
    }

    @Override
    protected void onFeedback(String entry) {
        ProofNode root = null;
        boolean kind = false;
        entry = entry.substring("".length()).trim();

        int delim = -1;
        String key = null, value = null;
        if (entry.startsWith("")) {
            entry = entry.substring("".length());
            delim = entry.indexOf("");
            kind = true;
        } else
            delim = entry.indexOf(org.garlavio.answer2.AttemptStats
                    .decodeText(""));
        try {
            key = entry.substring(0, delim);
            if (kind) {
                delim += "".length();
            }
            value = entry.substring(delim).trim();
        } catch (RuntimeException e) {
            System.out.println(new StringBuilder(StringDecoder.decode(""))
                    .append(e.toString()).toString());
        }
        root = this;
        root.entries.addElement(new NamedEntry(this.title, key, value));
    }

    public static void main(String args[]) {

    }

    protected void printRows() {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            NamedEntry entry = (NamedEntry) entries.elementAt(i);
            System.out.println(new StringBuilder(String.valueOf(entry.getValue())).append(
                    org.garlavio.answer2.AttemptStats.decodeText("")).append(
                    entry.getKind()).toString());
        }
    }

    @Override
    protected Vector processLines(Vector temp) {
        int size = entries.size();
        for (int i = 0; i < size; i++) {
            NamedEntry entry = (NamedEntry) entries.elementAt(i);
            temp.addElement(new StringBuilder(StringDecoder.decode("")).append(
                    entry.getValue()).append(
                    org.garlavio.answer2.AttemptStats.decodeText("")).append(
                    entry.getKind()).toString());
        }
        return temp;
    }

    public void removeChild(String value) {
        int slot = this.indexOfChild(value);
        if (slot >= 0)
            this.links.removeElementAt(slot);
    }

    public ProofNode(ProofNode parent, Vector entry) {
        super(parent, entry);
    }

    public String lookupValue(String value) {
        int size = this.entries.size();
        for (int i = 0; i < size; i++) {
            NamedEntry entry = (NamedEntry) entries.elementAt(i);
            if (entry.getValue().equals(value))
                return entry.getKind();
        }

        return null;
    }
}
