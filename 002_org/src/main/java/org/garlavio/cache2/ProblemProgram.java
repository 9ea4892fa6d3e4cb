/*
 * Specializes program line emission: a matching entry becomes a label record, optionally followed
 * by a <SYSTEM> label, and every other entry falls through to the inherited ProgramEntity
 * handling.
 */
package org.garlavio.cache2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.model2.Label;
import org.garlavio.settings.Metadata;
import org.garlavio.filter.Item;
import org.garlavio.filter.SourceScanner;
import org.garlavio.history.ui.ActivityRecorder;

public class ProblemProgram extends ProgramEntity {
  public ProblemProgram(Scope parent, HistoryList historyList, String text) {
    super(parent, historyList, text);
  }

  public static void main(String[] argv) {
  }

  @Override
  protected String getDescription() {
    return StringDecoder.decode("");
  }

  @Override
  protected int emitNested(Item entry, int lineNumber, Vector records,
    Session session) {
    String lexeme = entry.getName();
    // The entry's index is set to the starting line before any branch, so later evaluation sees
    // the line on which the entry was emitted.
    entry.setIndex(lineNumber);
    if (lexeme.equals("")) {
      Label label = new Label(ActivityRecorder.xorString(""), lexeme, lineNumber,
        this);
      // The label uses one line and the optional <SYSTEM> label takes the next through the
      // post-increment, so a start of 10 returns 12 when that label is added and 11 otherwise.
      lineNumber++;
      label.addUnique(this);
      records.addElement(label);
      // The extra label is added when the inherited name ends with a block terminator or the
      // analysis type equals Problem-Solving, ignoring case.
      if (SourceScanner.endsWithBlockTerminator(name) || Metadata.analysisType
        .equalsIgnoreCase("Problem-Solving")) {
        records.addElement(new Label(StringDecoder.decode(""),
          "<SYSTEM>", lineNumber++, this));
      }
      return lineNumber;
    }
    // Entries matching here emit no record but still advance the line count by one.
    if (lexeme.equals("")) {
      return lineNumber + 1;
    }
    return super.emitNested(entry, lineNumber, records, session);
  }
}
