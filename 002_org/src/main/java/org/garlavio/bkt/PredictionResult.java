/*
 * Collects the outcome of tracing one concept: each updated probability, the topic ids or error
 * codes that could not be traced, and the attempts counted after mastery with their points. status
 * turns these into one of four states, checked in a fixed order.
 */
package org.garlavio.bkt;

import java.util.ArrayList;

public class PredictionResult {

    private int points = 0;
    private int observations = 0;
    public static final int STATE_LEARNING = 3;
    public static final int STATE_MASTERED = 2;
    public static final int STATE_NEW = 0;
    public static final int STATE_OBSERVED = 1;
    ArrayList<Double> probabilities;
    ArrayList<Integer> outcomes;
    public void recordObservation() {
        observations++;
    }

    public int status() {
        // Any outcome wins over everything else, so a single missing topic or learner reports
        // STATE_NEW even when probabilities were recorded.
        if (outcomes.size() > 0) {
            return STATE_NEW;
        }
        if (observations > 0) {
            return STATE_OBSERVED;
        }
        // With no outcomes or observations, only the last probability counts; for example, [0.5,
        // 0.99] with the threshold at 0.98 gives STATE_MASTERED.
        int lastIdx = probabilities.size();
        if (lastIdx == 0) {
            return STATE_NEW;
        }
        lastIdx--;
        double value = probabilities.get(lastIdx).doubleValue();
        if (value < BktConstants.MASTERY_THRESHOLD) {
            return STATE_LEARNING;
        }
        return STATE_MASTERED;
    }

    public void addProbability(double probability) {
        probabilities.add(new Double(probability));
    }

    // XORs the characters from the end with two alternating keys
    public static String decode(String name) {
        int val = (3 ^ 5) << 3 ^ 2;
        int length = name.length();
        char[] out = new char[length];
        int mask = 5 << 4 ^ (2 ^ 5) << 1;
        int iter = length-1;
        int next = (2 ^ 5) << 4 ^ (2 << 2 ^ 1);

                while (iter >= 0) {
            out[iter] = (char) 
                    (name.charAt(iter--)^next);
            if (iter < 0) {
                break;
            }
            out[iter] = (char) 
                    (name.charAt(iter--)^mask);

            }
        return new String(out);
        }

    public void addOutcome(int outcome) {
        outcomes.add(new Integer(outcome));
    }

    public PredictionResult() {

        probabilities = new ArrayList<Double>(10);
        outcomes = new ArrayList<Integer>(BktConstants.MIN_SKILLS + 2);
    }

    public int getObservations() {
        return observations;
    }

    /**
     * Points are kept apart and do not affect status.
     */
    public void addPoints(int points) {
        this.points += points;
    }

    public int getPoints() {
        return points;
    }
}
