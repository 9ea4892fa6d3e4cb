/*
 * Runs one problem of a named topic from the command line and prints what it produced. selectMode
 * sets the default programming language from a mode name. runTopic sends the topic to one of two
 * runners, and both advance a fresh sequential playlist to the requested problem. The
 * arithmetic-style runner fills the caller's row list and the DocumentModel through
 * DocumentLoader. The other runner hands both to a DocumentSession. main then prints the rows and
 * the model's frame, labels and marks.
 */
package org.garlavio.services;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.outline2.DocumentSession;
import org.garlavio.cache.DocumentModel;
import org.garlavio.charcodes.Literal;
import org.garlavio.layout.DocumentLoader;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.editor.Setting;
import org.garlavio.player.Question;
import org.garlavio.player.SequentialPlaylist;
import org.garlavio.cache2.ItemRecord;

public class SessionRunner
{
    /**
     * Both shared settings are set before the playlist is built. nextProblem runs pageCount + 1
     * times, so pageCount 0 gives the first problem and 2 gives the third.
     */
    public static void runArithmetic(String mode, int pageCount,
        Vector rows, DocumentModel model)
    {
        ReportInfo.heading = mode;

        TutorSettings.defaultProblemSequence = "Auto";

        Question assignment = new SequentialPlaylist(mode, null, 0);

        ItemRecord problem = assignment.nextProblem();

        // Advance by the requested number of problems.

        for (int step = 0, limit = pageCount; step < limit; step++)
            problem = assignment.nextProblem();

        DocumentLoader qp = new DocumentLoader(problem);

        Vector templates = qp.getMessages();

        // Messages are appended first and the trimmed source last, so the source is always the
        // final row added.
        if (templates.size() > 0)
            rows.addAll(templates);

        rows.addElement(qp.getTrimmedSource());

        Literal problemNode = qp.getStatus();

        rows = new Vector(5, 1);

        // finish must leave at least one element in the current frame, because removeElementAt(0)
        // on an empty Vector throws.
        qp.finish(model, 0);

        // Remove the first element of the current frame.

        model.currentFrame().removeElementAt(0);

        // Add the literal's text to the labels of the model.

        model.getLabels().addElement(problemNode.getText());
    }

    /**
     * Uses the same playlist advance as runArithmetic, so count 0 gives the first problem. Filling
     * and model updates are left to DocumentSession.
     */
    public static void runNonArithmetic(String mode, int count,
        Vector strings, DocumentModel model)
    {
        ReportInfo.heading = mode;

        TutorSettings.defaultProblemSequence = "Auto";

        Question playlist = new SequentialPlaylist(mode, null, 0);

        ItemRecord problem = playlist.nextProblem();

        for (int start = 0, bound = count; start < bound; start++)
            problem = playlist.nextProblem();

        DocumentSession loader = new DocumentSession(problem);

        loader.fillItems(strings);

        loader.applyState(model);
    }

    /**
     * Expects the topic in args[0] and a problem index in args[1]. Fewer arguments, or a
     * non-numeric index, throw before anything is printed.
     */
    public static void main(String[] args)
    {
        Vector items = new Vector(2, 1);

        DocumentModel compositionInfo = new DocumentModel();

        selectMode(StringDecoder.decode(""));

        runTopic(args[0], Integer.parseInt(args[1]), items, compositionInfo);

        System.out.println(Setting.decodeText(""));

        TextUtil.printNumbered(items);

        System.out.println(StringDecoder.decode(""));

        TextUtil.printTree(compositionInfo.currentFrame());

        System.out.println(Setting.decodeText(""));

        TextUtil.printNumbered(compositionInfo.getLabels());

        System.out.println(StringDecoder.decode(""));

        TextUtil.printNumbered(compositionInfo.getMarks());
    }

    /**
     * The mode is trimmed and lower-cased before comparison. A match sets a language code from 0
     * to 4. An unmatched mode leaves the setting unchanged and returns false.
     */
    public static boolean selectMode(String mode)
    {
        boolean result = true;

        mode = mode.trim().toLowerCase();

        if (mode.equals(Setting.decodeText("")))
            TutorSettings.defaultProgrammingLanguage = 0;

        else if (mode.equals(StringDecoder.decode("")))
            TutorSettings.defaultProgrammingLanguage = 1;

        else if (mode.equals(Setting.decodeText("")))
            TutorSettings.defaultProgrammingLanguage = 3;

        else if (mode.equals(StringDecoder.decode("")))
            TutorSettings.defaultProgrammingLanguage = 2;

        else if (mode.equals(Setting.decodeText("")))
            TutorSettings.defaultProgrammingLanguage = 4;

        else
            result = false;

        return result;
    }

    /**
     * Topic names are compared ignoring case. A name matching neither group does nothing and
     * leaves lines and model untouched.
     */
    public static void runTopic(String mode, int count, Vector lines,
        DocumentModel model)
    {
        // Dispatch on the topic name.

        if (mode.equalsIgnoreCase("Arithmetic")
                || mode.equalsIgnoreCase("Relational"))
            runArithmetic(mode, count, lines, model);

        else if (mode.equalsIgnoreCase("Selection")
                || mode.equalsIgnoreCase("Pretest")
                || mode.equalsIgnoreCase(StringDecoder.decode(""))
                || mode.equalsIgnoreCase("Pointer"))
            runNonArithmetic(mode, count, lines, model);
    }
}
