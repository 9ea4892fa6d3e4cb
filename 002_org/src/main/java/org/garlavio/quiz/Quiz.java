package org.garlavio.quiz;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.grid.ScanResult;
import org.garlavio.settings.TutorSettings;

public class Quiz {

  // Name of index file, within a quiz folder
  private static final String INDEX_FILE = "index.txt";

  // Name of folder or topic for quiz
  private String folder;

  // Questions
  private Vector sections;

  /**
  * Reads the index file of a quiz folder and parses its sections.
  * @rDir resource directory holding the quiz folders
  * @folderName name of the quiz folder
  */
  public Quiz(String rDir, String folderName) {
    folder = folderName.toLowerCase();

    // Read source data file
    sections = this.parseSections(StringUtils.readResourceLines(rDir+"/"+folder,INDEX_FILE,"//"));

  }

  /** Provide quiz folder name for delivery */
  public String getFolder() {
    return folder;
  }

  /**
  * Utility to decode transformed text
  * @param text text to decode
  */
  public static String decode(String text) {
    int key=0, k1=(2 ^ 5) << 4 ^ 5 << 1, k2 = 4 << 4 ^ (2 ^ 5) << 1, k3 = 5 << 4 ^ 5;
    key = k3;
    int textLength = text.length(), i=0;
    char [] rawText = new char[textLength];
    // Characters are decoded from the end, alternating between two keys
    for(i= textLength-1;i>=0;i--) {
      rawText[i] = (char) (text.charAt(i) ^ key);
      i--;
      if(i < 0) { break; }
      rawText[i] = (char) (text.charAt(i) ^ k2);
    }

    return new String(rawText);
  }

  /** Provide parsed sections to consumers */
  public Vector getSections() {
    return (Vector) sections.clone();
  }

  /** test harness */
  static public void main(String[] args) {
  }

  /**
  * Parse out sections from a line set
  */
  private Vector parseSections(Vector lines) {
    // Sections
    Vector sectionSet = new Vector(5,2);

    // Main loop
    int start, end;
    int size = lines.size();
    for(start = 0, end= 0;start < size && end < size;) {

      // find a section, single trigger event '#'
      for(;start< size;start++) {
        if(((String) lines.elementAt(start)).startsWith("#")) {
          end = start;
          break;
        }
      }

      // At eol?
      if( start >= size) { break; }

      // Get all lines until another '#' for section data
      Vector sectionLines = new Vector(10,2);
      sectionLines.addElement(lines.elementAt(start++));
      for(end = start;end < size;end++) {
        if(((String) lines.elementAt(start)).startsWith("#")) { break; }
        sectionLines.addElement(lines.elementAt(start++));
      }

      // Create Question object, add to set
      Question qObj = new Question(sectionLines);
      sectionSet.addElement(qObj);

      // Diagnose?
      if(TutorSettings.diagnosisFlag == true) {
        System.out.println(ScanResult.unmaskText("")+qObj.getNumber());
      }

      // Set to continue after section
      start = end;
    }

    return sectionSet;
  }

  /**
  * Return the number of the first section, -1 if none
  */
  public int getFirstNumber() {
    if(sections.size() > 0) {
      return ((Question) sections.firstElement()).getNumber();
    }
    return -1;
  }
}
/*_____
| End Quiz class definition
|_____*/
