package org.garlavio.proof.model;

import java.util.Vector;

import org.garlavio.tree.Section;
import org.garlavio.tree.SectionList;

public class ProofModel extends SectionList {

    public ProofModel(Vector section) {
        super(section);
    }

    @Override
    protected Section createSection(Vector entry) {
        ProofRoot root = new ProofRoot(entry);
        return root;
    }

    public void removeStep(ProofRoot entry) {
        sections.removeElement(entry);
    }

    public static void main(String args[]) {
    }

    public void addStep(ProofRoot entry) {
        sections.addElement(entry);
    }

    public ProofModel(String answerType, String filename) {
        super(answerType, filename);
    }
}
