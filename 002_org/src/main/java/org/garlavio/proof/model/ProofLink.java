package org.garlavio.proof.model;

import org.garlavio.tree.NodeLink;

public class ProofLink extends NodeLink {
    private boolean enabled = true;

    public ProofLink(ProofNode parent, ProofNode child) {
        super(parent, child);
    }

    public static void main(String args[]) {
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enable) {
        this.enabled = enable;
    }
}
