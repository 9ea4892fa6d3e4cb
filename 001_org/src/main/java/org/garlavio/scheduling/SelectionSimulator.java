/*
 * Runs a ScheduleRunner over a list of labels and prints the points of each problem until the
 * runner reports finished. The constructor passes the labels Vector and a clone of it. main builds
 * three labels and copies them into a separate options Vector, builds the simulator from options,
 * and then marks entries of labels as skips or restores them from options at counts 5, 10, 15, 20
 * and 25. Before and after the run it prints both lists, and at the end the number of problems
 * drawn.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache.Scope;
import org.garlavio.codegen.statement.SequenceComparator;

public class SelectionSimulator extends ScheduleRunner {
    public SelectionSimulator(String des, Vector labels) {
        // The clone is a new Vector holding the same elements, so replacing an entry in one does
        // not change the other.
        super(des, labels, (Vector)labels.clone());
    }
    
    public static void main(String[] args) {
        ReportInfo.heading = "Arithmetic";
        TutorSettings.defaultOpenStudentModel = false;

        Vector labels = new Vector(2, 1);
        labels.addElement(SequenceComparator.reverseXorText(""));
        labels.addElement(Scope.unscramble(""));
        labels.addElement(SequenceComparator.reverseXorText(""));

        Vector options = new Vector(2, 1);
        int i = 0;
        // Copies each label into options, so the changes to labels below leave options and the
        // simulator's lists intact.
        while (i<labels.size()) {
            options.addElement(labels.elementAt(i++));
        }
        
        SelectionSimulator simulator = new SelectionSimulator(ReportInfo.heading, options);
        int count = 0;

        TextUtil.printHeaderList(Scope.unscramble(""), labels);
        TextUtil.printHeaderList(SequenceComparator.reverseXorText(""), options);
        // Marks the first label as a skip before the run starts; case 5 sets it again.
        labels.setElementAt("Skip", 0);
        while (!simulator.isFinished()) {
            System.out.println(simulator.nextProblem().getPoints());
            switch (++count) {
                case 5:
                    labels.setElementAt("Skip", 0);
                    break;
                case 10:
                    labels.setElementAt("Skip", 1);
                    break;
                case 15:
                    // Restores the first label from options, which still holds the original value.
                    labels.setElementAt(options.elementAt(0) , 0);
                    break;
                case 20:
                    labels.setElementAt(options.elementAt(1), 1);
                    labels.setElementAt("Skip", 2);
                    break;
                case 25:
                    labels.setElementAt("Skip", 0);
                    labels.setElementAt("Skip", 1);
                    break;
            }
        }
        // Prints how many problems were drawn before isFinished became true.
        System.out.println(Scope.unscramble("")+count+SequenceComparator.reverseXorText(""));
        TextUtil.printHeaderList(Scope.unscramble(""), labels);
        TextUtil.printHeaderList(SequenceComparator.reverseXorText(""), options);
    } 

    @Override
    public String describe() {
        return Scope.unscramble("");
    }
}
