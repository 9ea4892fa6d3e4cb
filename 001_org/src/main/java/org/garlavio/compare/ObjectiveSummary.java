package org.garlavio.compare;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.evaluation.Outcome;
import org.garlavio.flowchart.Scanner2;

/**
 * Isolates the summary of the objectives produced by the TUTOR.
 */
public class ObjectiveSummary {

  private static final String TUTOR_PREFIX
    = "Comparing by learning objectives computed by the TUTOR";
  private static final String SUMMARY_END_PREFIX
    = "--- End abbreviated summary of the learning objectives for";

  public static void main( String[] argv ) {
    Vector data;
    String inPath = "";
    String inName = "";
    String outPath = "";
    String outName = "";
    switch ( Array.getLength(argv) ) {
    case 2:
      inName = (String)(argv[0]);
      outName = (String)(argv[1]);
      break;
    case 4:
      inPath = (String)(argv[0]);
      inName = (String)(argv[1]);
      outPath = (String)(argv[2]);
      outName = (String)(argv[3]);
      break;
    default:
      System.out.println(Scanner2.decryptString( ""));
      return;
    }
    data = ObjectiveSummary.readLines( inPath, inName, "" );
    int dataSize = data.size();
    System.out.println(Outcome.decode("")+dataSize);
    int counter = 0;
    String currentLine;
    boolean insideHighlighting = false;
    Vector doneData = new Vector( 100, 5 );
    for ( ; counter < dataSize; counter++ ) {
      currentLine = (String)( data.elementAt(counter) );
      if ( currentLine.startsWith(TUTOR_PREFIX) ) {
        insideHighlighting = true;
      } else if ( currentLine.startsWith(SUMMARY_END_PREFIX) ) {
        insideHighlighting = false;
      }
      if (insideHighlighting) {
        doneData.addElement( currentLine );
      }
    }

    ObjectiveSummary.writeLines( outPath, outName, doneData );
  }

  /**
   * Copies each line from a text file to a Vector.  Lines consisting entirely of whitespace
   * are ignored, as are lines starting with the given prefix.
   * @param path Dir containing the file
   * @param file Name of the file to retrieve data
   * @param ignorePrefix Lines starting with this prefix are skipped, unless it is null or empty
   * @return A Vector of strings read from the file
   */
  public static Vector readLines( String path, String file, String ignorePrefix ) {
    Vector lines = new Vector(2); // Instantiate the vector
    // Read lines from a text file
    BufferedReader bReader = null;
    FileInputStream stream = null;
    try {
      // Define a buffered reader to read the input lines from the stream
      if (path.equals("")) {
          stream = new FileInputStream( file );
      } else {
          stream = new FileInputStream("" + path + "" + file);
      }
      bReader = new BufferedReader(new InputStreamReader( stream ));
      String oneLine;
      while ((oneLine = bReader.readLine()) != null) {
        // Store the data after trimming white space from the ends
        oneLine = oneLine.trim();
        if (!oneLine.equals("")) {
          if ((ignorePrefix != null) && !ignorePrefix.equals("") ) {
            if (oneLine.startsWith( ignorePrefix )) continue;
          }
          lines.addElement(oneLine);
        }
      }
    } catch (FileNotFoundException e) {
      System.out.println(file + Scanner2.decryptString( "")+path);
    } catch (IOException e) {
      System.out.println(Outcome.decode( "")+file);
    }
    return lines;
  }

    /**
     * Writes a Vector of strings, 1 per line, to a text file
     */
    public static void writeLines( String path, String fName, Vector lines ) {
        PrintWriter oFile = null; // Handle for text output file

        try {
          // Open the file for writing
          if ( !path.equals("") ) fName = path + "" + fName;
          FileWriter fw = new FileWriter( fName );
          oFile = new PrintWriter( fw );
          System.out.println(Scanner2.decryptString( "")+fName );
          // Write each line to the text file
          String oneLine;
          int length = lines.size();
          for (int i = 0; i < length; i++) {
            oneLine = (String)(lines.elementAt(i));
            oFile.println( oneLine );
          }
          oFile.close();
          System.out.println(Outcome.decode( "") );
        } catch (IOException e) {
          System.out.println(Scanner2.decryptString( "")+e );
        }
      }


}
