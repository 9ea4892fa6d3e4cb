/*
 * Holds a score and its array of labels, both set once at construction and returned as given.
 */
package org.garlavio.messages.ui;

class ScoreLabels {
    public ScoreLabels(int score, String[] labels) {
        this.score = score;
        this.labels = labels;
    }
    public String[] getLabels() {
        return labels;
    }
    public int getScore() {
        return score;
    }
    private int score;
    private String[] labels;

}
