/*
 * Command-line tool that reads a text file, keeps only the lines from a start marker up to an end
 * marker, and writes them to another file. main reads the arguments, loads the lines through
 * readLines, filters them, and passes the result to writeLines.
 */
package org.garlavio.summary;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.navigation.Scope;
import org.garlavio.question.entry.RegexTester;

public class LearningObjectiveSummary
{

    private static final String startMarker = "Comparing by learning objectives computed by the TUTOR";
    private static final String endMarker = "--- End abbreviated summary of the learning objectives for";

    /**
     * @param args
     *            java.lang.String[]
     */
    public static void main(String[] args)
    {
	String inputfilename = "";
	String inputfolder = "";
	String outputfilename = "";
	String outputfolder = "";
	// Two arguments give the input and output names with no folders. Four give a folder and a name
	// for each file. Any other count prints a message and returns before any file is read.
	switch (Array.getLength(args))
	{
	case 2:
	    while (true)
	    {
		if (0 == 0)
		{
		    inputfilename = args[0];
		    outputfilename = args[1];
		    break;
		}
	    }
	    break;
	case 4:
	    // assume arguments input output
	    inputfolder = args[0];
	    inputfilename = args[1];
	    outputfolder = args[2];
	    outputfilename = args[3];
	    break;
	default:
	    System.out.println(RegexTester.unscramble(""));
	    return;
	}
	// Read all input lines
	Vector allvector = readLines(inputfolder, inputfilename, "");
	int allsize = allvector.size();
	System.out.println(Scope.xorDecode("")
		+ allsize);
	// Copy only those of interest
	Vector vec = new Vector(100, 5);
	String current;
	int i = 0;
	boolean keep = false;
	// keep turns on at a line starting with startMarker and off at one starting with endMarker.
	// Because the test comes before the add, the start line is copied and the end line is not.
	// Every later start-to-end block is copied the same way, and a start with no end copies
	// everything after it.
	while (i < allsize)
	{
	    current = (String) allvector.elementAt(i++);
	    if (current.startsWith(startMarker))
	    {
		keep = true;
	    }
	    else if (current.startsWith(endMarker))
	    {
		keep = false;
	    }
	    if (keep)
		vec.addElement(current);
	}

	// write output
	writeLines(outputfolder, outputfilename, vec);
    }

    /**
     * Returns the file's trimmed, nonblank lines in order, skipping any that begin with a nonempty
     * commentCharacter. A missing file prints a message and returns an empty Vector. Any other
     * read error returns the lines read before the failure.
     */
    public static Vector readLines(String folder, String filename, String commentCharacter)
    {
	Vector toreturn = new Vector(2);
	;
	FileInputStream inputinputstream = null;
	BufferedReader bufferedbufferedreader = null;
	try
	{
	    String fullfilename;
	    if (folder.equals(""))
		fullfilename = filename;
	    else
		fullfilename = ("") + folder + "" + filename;
	    inputinputstream = new FileInputStream(fullfilename);
	    bufferedbufferedreader = new BufferedReader(new InputStreamReader(inputinputstream));
	    do
	    {
		String s = bufferedbufferedreader.readLine();
		if (s == null)
		    break;
		// Trimming happens before the blank and comment checks, so indented comment lines are also
		// dropped, and stored lines lose surrounding spaces.
		s = s.trim();
		if (!s.equals(""))
		    if (commentCharacter != null && !commentCharacter.equals("") && s.startsWith(commentCharacter))
		    {
			// ignore line as comment
		    }
		    else
			toreturn.addElement(s);
	    } while (true);
	    return toreturn;
	} catch (FileNotFoundException fnfexception)
	{
	    System.out.println(filename + RegexTester.unscramble("") + folder);
	    return toreturn;
	} catch (IOException ioexception)
	{
	    System.out.println(Scope.xorDecode("")
		    + filename);
	    return toreturn;
	}
    }

    /**
     * @param outputfolder
     *            java.lang.String
     * @param outputfilename
     *            java.lang.String
     * @param v
     *            java.util.Vector
     */
    public static void writeLines(String outputfolder, String outputfilename, Vector v)
    {
	// FileWriter replaces any existing file. Each element is cast to String and printed on its own
	// line. Only IOException is caught and printed, so a non-String element ends the method with a
	// ClassCastException.
	try
	{
	    String fullfilename = outputfilename;
	    if (!outputfolder.equals(""))
		fullfilename = outputfolder + "" + outputfilename;
	    FileWriter filewriter = new FileWriter(fullfilename);
	    PrintWriter printwriter = new PrintWriter(filewriter);
	    System.out.println(RegexTester.unscramble("") + fullfilename);
	    int vsize = v.size();
	    int i = 0;
	    while (i < vsize)
	    {
		String s1 = (String) v.elementAt(i++);
		printwriter.println(s1);
	    }
	    // Closing flushes the PrintWriter's buffered output to the file.
	    printwriter.close();
	    System.out.println(Scope.xorDecode(""));
	    return;
	} catch (IOException ioexception)
	{
	    System.out.println(RegexTester.unscramble("") + ioexception);
	    return;
	}
    }
}
