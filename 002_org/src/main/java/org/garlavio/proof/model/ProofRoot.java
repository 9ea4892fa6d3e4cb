package org.garlavio.proof.model;

import java.util.Vector;

import org.garlavio.tree.Section;
import org.garlavio.tree.TopicNode;

public class ProofRoot extends Section {
    public void propagateResults(boolean[][] presults, boolean[][] answers,
            Vector entries, Vector userDescriptions) {
        ((ProofNode) this.root).propagateResults(presults, answers, entries,
                userDescriptions);
    }

    @Override
    protected TopicNode buildRoot(Vector entry) {
        TopicNode root = new ProofNode(null, entry);
        return root;
    }

    public static void main(String args[]) {
    }

    public ProofRoot(Vector roots) {
        super(roots);
    }
}
