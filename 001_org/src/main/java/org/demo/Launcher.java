/*
 * Console driver that runs a problem sequence. main expects three arguments: a language, a source
 * name, and a problem given as a number or a name. It maps the first argument to a language index,
 * sets TutorSettings.counter with chooseIndex, then calls runWithNumber or runWithName; both set
 * TutorSettings.defaultProblemSequence and then call runLoop. runLoop builds a Question over a
 * NodeLocator and a QuizModel, restores TextCatalog state before the loop and records it after,
 * and prints each problem with printReport, process or printDetails, chosen by the source name and
 * the problem's points.
 */
package org.demo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.nav.NodeLocator;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.TextCatalog;
import org.garlavio.feedback.ExamBuilder;
import org.garlavio.layout.DocumentLoader;
import org.garlavio.parsons.support.Labels;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.player.Question;
import org.garlavio.quiz3.QuizModel;

public class Launcher {
    /**
     * Wraps the given text in an ItemRecord, with 100 and 20 as its numeric arguments, and prints
     * it through printReport.
     */
    public static void submitText(String n) {
        printReport(new ItemRecord(100, "", "",
            "","", n, "","", "", 20,null));
    }

    public static void runWithName(String srcName, String probName) {
        TutorSettings.defaultProblemSequence =
           StringDecoder.decode("")+probName;
        runLoop(srcName);
    }
    public static void main(String args[]) {
       // Exactly three arguments are required; otherwise two usage lines are printed and nothing
       // runs.
       if (Array.getLength(args) != 3) {
           System.out.println(StringDecoder.decode(""));
           System.out.println(StringDecoder.decode(""));
           return;
       }

       TutorSettings.
           defaultProgrammingLanguage = TutorSettings.indexOfParameter(args[0]);
       // indexOfParameter returns -1 for an unknown language. In that case every entry of
       // Labels.entries is printed next to its index.
       if (-1 == TutorSettings.defaultProgrammingLanguage) {
           System.out.println(StringDecoder.decode(""));
           int entryCount;
           entryCount = Array.getLength(Labels.entries);
           for (int i=0;i<entryCount;i++) {
               System.out.println(i + StringDecoder.decode("") +
                   Labels.entries[i]);
           }
           return;
       }

       String srcName = StringDecoder.decode("");
       Vector allTargets = new Vector(3);
       allTargets.addElement(StringDecoder.decode(""));
       allTargets.addElement(StringDecoder.decode("") +
           args[1] + "" + "");
       allTargets.addElement(StringDecoder.decode("") +
           args[1] + "" + "");
       // chooseIndex receives srcName as decoded above, before srcName is reassigned to args[1].
       // The arguments affect the result only through the two targets built from args[1].
       TutorSettings.counter = TextUtil.chooseIndex(
               srcName, allTargets);

       // If the third argument parses as an int, for example "7", runWithNumber gets 7. Otherwise
       // the NumberFormatException sends the raw string to runWithName.
       try {
           int problemNumber;
           problemNumber = Integer.parseInt(args[2]);
           srcName = args[1];
           runWithNumber(srcName, problemNumber);
       } catch (NumberFormatException e) {
           srcName = args[1];
           runWithName(srcName, args[2]);
      }
    }
    /**
     * Prints one item several ways. First it prints the items DocumentSession lists for it. Then
     * the session state is applied to a fresh DocumentModel, and the model is printed: its current
     * frame as a tree, its labels as a numbered list, the session's entries, and the model's
     * entries. The model is read only after applyState has filled it.
     */
    public static void printReport(ItemRecord parent) {
        DocumentSession sel = new DocumentSession(parent);
        Vector childEntries = new Vector(2,1);
        sel.fillItems(childEntries);
        System.out.println(StringDecoder.decode(""));
        DocumentSession.printTable(childEntries, StringDecoder.decode(""));

        DocumentModel dt = new DocumentModel();
        sel.applyState(dt);

        Vector origChldEntries = dt.currentFrame();
        Vector origEntries = sel.getAllEntries();
        Vector parsedEntries = dt.getLabels();
        Vector entries = dt.getEntries();
        System.out.println(StringDecoder.decode(""));
        TextUtil.printTree(origChldEntries);
        System.out.println(StringDecoder.decode(""));
        TextUtil.printNumbered(parsedEntries);
        System.out.println(StringDecoder.decode(""));
        TextUtil.printNumbered(origEntries);
        System.out.println(StringDecoder.decode(""));
        TextUtil.printNumbered(entries);
    }
    private static void runLoop(String srcName) {
        final int QUIT = -1;

        int cmd = 0;
        // tier is the points threshold. For example, a problem worth 1500 points goes to
        // printReport, while one worth 2000 or more goes to process.
        int tier = 2000;
        ReportInfo.heading = srcName;
        NodeLocator nodeLocator = new NodeLocator("", srcName, null);
        QuizModel quizModel = new QuizModel(nodeLocator);

        Question q = Question.create(srcName, TutorSettings.defaultProblemSequence,
                nodeLocator, quizModel);
        TextCatalog.restoreFrom(srcName);
        BufferedReader br = new BufferedReader(new InputStreamReader(System.in));
        ItemRecord outBuf = null;
        boolean textPromptMode = false;

        // Five source names, compared without regard to case, switch the loop to printDetails for
        // every problem and bypass the points split.
        if (srcName.equalsIgnoreCase("") ||
                srcName.equalsIgnoreCase("") ||
                srcName.equalsIgnoreCase("") ||
                srcName.equalsIgnoreCase("") ||
                srcName.equalsIgnoreCase("")) {
            textPromptMode = true;
        }

        // Loop until there are no more questions or the user enters -1
        while (!q.isFinished() && cmd != QUIT) {
            outBuf = q.nextProblem();
            if (!textPromptMode) {
                if (outBuf.getPoints() < tier) {
                    printReport(outBuf);
                } else  {
                    process(outBuf);
                }
            } else {
                // Print the problem text and instructions
                printDetails(outBuf);
            }
            // The user is asked for a command only when counter is 0, and entering -1 ends the
            // loop. With any other counter, the loop runs until the Question is finished. A
            // non-numeric line throws NumberFormatException, which is not caught here, and an
            // IOException leaves cmd unchanged.
            if (TutorSettings.counter == 0) {
                System.out.println(StringDecoder.decode(""));
                try {
                    cmd = Integer.parseInt(br.readLine().trim());
                } catch (IOException ioe) {
                    System.out.println(StringDecoder.decode(""));
                }
            }
        }
        // Catalog state is saved under the same name it was restored from, and only when the loop
        // exits normally.
        TextCatalog.recordState(srcName);
    }
    public static void runWithNumber(String fileName, int v) {
        TutorSettings.defaultProblemSequence =
            StringDecoder.decode("") + v;
        runLoop(fileName);
    }
    /**
     * Prints the trimmed source followed by its status description. It then lets the loader finish
     * into a new DocumentModel with 0 and prints the model's current frame as a tree and its marks
     * as a numbered list.
     */
    public static void printDetails(ItemRecord inBuf) {

        DocumentLoader dl = new DocumentLoader(inBuf);
        String buf;

        buf = dl.getTrimmedSource() +
            StringDecoder.decode("") + dl.getStatus().describe();
        System.out.println(buf);


        DocumentModel structOut = new DocumentModel();

        dl.finish(structOut, 0);

        Vector childEntries = structOut.currentFrame();

        Vector entries = structOut.getMarks();

        System.out.println(StringDecoder.decode(""));
        TextUtil.printTree(childEntries);
        System.out.println(StringDecoder.decode(""));
        TextUtil.printNumbered(entries);

    }

    /**
     * runLoop sends problems at or above its points tier here, and ExamBuilder prints them.
     */
    public static void process(ItemRecord inBuf) {
        ExamBuilder.printSample(inBuf);
    }

}
