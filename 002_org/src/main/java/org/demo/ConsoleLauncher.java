/*
 * Console entry point for running problems by name. main needs three arguments: it sets the
 * feedback level from the first, lets the user pick a curriculum mode, and appends the third
 * argument, as a number or as text, to TutorSettings.languageName. runInteractive then builds a
 * Node for the name and loads WordBank state. While the node is invalid and no -1 has been
 * entered, it draws a Rule and dumps it, runs it through a Session, or prints a formatted report.
 * TutorSettings and Metadata are static shared state and must be set before the run starts.
 */
package org.demo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.cache.Session;
import org.garlavio.format.text.TextNode;
import org.garlavio.parsons.feedback.PaperGenerator;
import org.garlavio.navigation.Counter;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.WordBank;
import org.garlavio.tree2.PathResolver;
import org.garlavio.settings.Keys;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.filter.Rule;
import org.garlavio.answer2.AttemptTracker;

public class ConsoleLauncher {
    public static void runWithNumber(String name, int numKey) {
        // Both entry methods only differ in how the suffix reaches languageName; runInteractive
        // reads it when building the node.
        TutorSettings.languageName = Counter.xorText("") + numKey; //$NON-NLS-1$
        runInteractive(name);
    }

    public static void runWithSetting(String name, String keySetting) {
        TutorSettings.languageName = StringDecoder.decode("") + keySetting; //$NON-NLS-1$
        runInteractive(name);
    }

    private static void runInteractive(String name) {
        // Metadata.defaultName is static state, set before the resolver and node are built from
        // the same name.
        Metadata.defaultName = name;
        PathResolver resolver = new PathResolver("", name, null); //$NON-NLS-1$
        AttemptTracker tracker = new AttemptTracker(resolver);

        Node world = Node.createForPath(name, TutorSettings.languageName,
                resolver, tracker);

        WordBank.loadState(name);

        BufferedReader reader = new BufferedReader(new InputStreamReader(System.in));

        String line;
        Node subject = world;
        boolean doGenerate = false;
        int exitCode = 1;

        // Generation is on unless the name equals one of the listed names, ignoring case; for
        // those names each record is printed as a report instead.
        if (!name.equalsIgnoreCase("") && !name.equalsIgnoreCase("") && !name.equalsIgnoreCase("") && !name.equalsIgnoreCase("") && !name.equalsIgnoreCase("")) //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        {
            doGenerate = true;
        }

        while(true)
        {
            // exitCode starts at 1, so the first pass runs whenever the node is invalid; a valid
            // node or an entered -1 leads to the save and exit below.
            if (!subject.isValid() && exitCode != -1)
            {
                subject = world;

                Rule record = subject.newInstance();
                if (doGenerate)
                {
                    // Records scoring 2000 or more are dumped by PaperGenerator; lower scores,
                    // such as 1999, go through runOnRecord.
                    if (record.getScore() >= 2000)
                        printRecord(record);
                    else
                        runOnRecord(record);
                }
                else
                {
                    printReport(record);
                }

                // In any curriculum mode other than 0 no prompt is shown, so exitCode never
                // changes and only the node's validity ends the loop.
                if (TutorSettings.curriculumMode != 0)
                    continue;

                System.out.println(StringDecoder.decode(""));  //$NON-NLS-1$

                try
                {
                    line = reader.readLine();
                    // A reply that is not an integer throws NumberFormatException, and end of
                    // input gives a null line; neither is caught here, so the run ends without
                    // saving WordBank state.
                    exitCode = Integer.parseInt(line.trim());
                    continue;
                }
                catch (IOException io)
                {
                    System.out.println(Counter.xorText("")); //$NON-NLS-1$
                    continue;
                }
            }

            // WordBank state is saved only on this exit path.
            WordBank.saveToStorage(name);
            break;
        }
    }

    /**
     * Wraps the record in a Session and prints the levels it binds. It then lets the session fill
     * a new NodeTree and prints four lists: the current level as a tree, then the leaves, the
     * session's sorted entries and the roots, each numbered.
     */
    public static void runOnRecord(Rule record){
        Session handler = new Session(record);
        
        Vector levels = new Vector(2, 1);
        handler.bindItems(levels);
        
        System.out.println(Counter.xorText("")); //$NON-NLS-1$
        Session.printTable(levels, StringDecoder.decode("")); //$NON-NLS-1$

        NodeTree form;
        // execute must fill the tree before currentLevel, getLeaves and getRoots read it.
        handler.execute(form = new NodeTree());
        Vector root = form.currentLevel();
        Vector entries = handler.getSortedEntries();

        Vector leaves = form.getLeaves();
        Vector roots = form.getRoots();

        System.out.println(Counter.xorText("")); //$NON-NLS-1$
        StringUtils.printTreeFromRoot(root);

        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        StringUtils.printNumbered(leaves);

        System.out.println(Counter.xorText("")); //$NON-NLS-1$
        StringUtils.printNumbered(entries);
        
        System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
        StringUtils.printNumbered(roots);
    }

    public static void runWithInput(String contents){
        // The caller's contents are the sixth constructor argument; the numbers 100 and 20 and the
        // other fields are fixed.
        Rule record = new Rule(100, "", "", "", "", contents, "", "", "", 20, null); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
        runOnRecord(record);
    }
    
    public static void printRecord(Rule record)
    {
        PaperGenerator.dump(record);
    }
    
    public static void printReport(Rule record)
    {
        // Prints the source and result-type symbol on one line. It then emits the formatter into a
        // new NodeTree from level 0 and prints the tree's current level and its numbered options.
        TextNode formatter = new TextNode(record);

        System.out.println(formatter.getSource() + StringDecoder.decode("") + formatter.getResultType().getSymbol()); //$NON-NLS-1$
        NodeTree expanded = new NodeTree();
        formatter.emitTo(expanded, 0);
        
        Vector root = expanded.currentLevel();
        Vector entries = expanded.getOptions();

        System.out.println(Counter.xorText("")); //$NON-NLS-1$
        StringUtils.printTreeFromRoot(root);
        
        System.out.println(StringDecoder.decode(""));  //$NON-NLS-1$
        StringUtils.printNumbered(entries);
    }

    public static void main(String[] args) {
        // Any argument count other than three prints usage and returns; the arguments are level
        // name, problem name and key.
        if (Array.getLength(args) != 3)
        {
            System.out.println(Counter.xorText("")); //$NON-NLS-1$
            System.out.println(StringDecoder.decode("")); //$NON-NLS-1$
            return;
        }
        
        TutorSettings.feedbackAmountLevel = TutorSettings.indexOfParameter(args[0]);
        // An unknown level name lists each index with its key name and stops.
        if (-1 == TutorSettings.feedbackAmountLevel){
            System.out.println(Counter.xorText("")); //$NON-NLS-1$
            for (int i = 0; i < Array.getLength(Keys.keyNames); i++)
                System.out.println(i + StringDecoder.decode("") + Keys.keyNames[i]);  //$NON-NLS-1$
            return;
        }
        
        String message = Counter.xorText(""); //$NON-NLS-1$

        Vector options = new Vector(3);
        options.addElement(StringDecoder.decode("")); //$NON-NLS-1$
        options.addElement(Counter.xorText("") + args[1] + "" + ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        options.addElement(StringDecoder.decode("") + args[1] + "" + ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // curriculumMode becomes the index the user picks among the three options; runInteractive
        // reads it to decide whether to prompt between records.
        TutorSettings.curriculumMode = StringUtils.promptIndexOf(message, options);
        
        int key;
        try
        {
            // A third argument that parses as an int, such as "12", goes to runWithNumber;
            // anything else, such as "abc", falls to runWithSetting as text.
            key = Integer.parseInt(args[2]);
            runWithNumber(args[1], key);
        }
        catch (NumberFormatException e)
        {
            runWithSetting(args[1], args[2]);
        }
    }
}
