/*
 * Splits a prompt into plain-text pieces and input sections, then serves those sections to callers
 * and draws the line. The constructor fills two collections in prompt order. segments holds the
 * Strings and the SegmentBinding wrappers, and sections holds only the InputSource objects, each
 * paired with the next Context from the model vector. allSectionsFinished, getTexts and
 * minPendingText iterate sections, while findSectionAt, indexOfSection, textBetween and drawText
 * scan segments. mergeSections joins two sections and the text between them into a new
 * InputSource.
 */
package org.garlavio.dowhile;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;
import org.garlavio.model.Element;
import org.garlavio.engine.Solver;
import org.garlavio.data.Context;
import org.garlavio.editor.statement.InputSource;

public class FormulaLine extends Element {

   /**
    * Mixed list in prompt order: String entries are literal text and every other entry is a
    * SegmentBinding, so readers test instanceof String before casting.
    */
   private Vector segments;
   private Vector<InputSource> sections;
   /**
    * Consumed in order by the constructor, one Context per section found; it needs at least as
    * many entries as the prompt has sections, or elementAt throws.
    */
   private Vector<Context> models;

   /**
    * Returns true when there are no sections, because the loop then never runs.
    */
   public boolean allSectionsFinished() {
      InputSource segment;
      int sectionCount = this.sections.size();
      for (int rootIndex = 0; rootIndex < sectionCount; rootIndex++) {
         segment = (InputSource) this.sections.elementAt(rootIndex);
         if (!segment.isFinished()) {
            return false;
         }
      }
      return true;
   }

   /**
    * Returns the following section when one exists, otherwise the preceding one; with three
    * sections, index 0 gives index 1 and index 2 gives index 1. It prints a message and returns
    * null when lastSegment is not in the list or is the only section.
    */
   public InputSource nextSection(InputSource lastSegment) {
      int sectionCount = this.sections.size();
      int index = this.sections.indexOf(lastSegment);
      if (-1 == index) {
         System.out.println(Solver.decodeString(""));
         return null;
      }
      if (index < (sectionCount - 1)) {
         return (InputSource) this.sections.get(index + 1);
      } else if (index > 0) {
         return (InputSource) this.sections.get(index - 1);
      }
      System.out.println(StringDecoder.decode(""));
      return null;
   }

   /**
    * Collects each section's current value in section order; the vector starts with capacity 2 and
    * grows by 2.
    */
   public Vector getTexts() {
      Vector result = new Vector<Object>(2, 2);
      InputSource segment;
      int sectionCount = this.sections.size();
      for (int rootIndex = 0; rootIndex < sectionCount; rootIndex++) {
         segment = (InputSource) this.sections.elementAt(rootIndex);
         result.addElement(segment.getValue());
      }
      return result;
   }

   @Override
   public void dump() {
      super.dump();
      System.out.println(new StringBuilder(Solver.decodeString("")).append(this.segments.size()).toString());
   }

   // Walks the delimited name/value pairs until a name starts with fieldName and returns its value.
   private String findField(String statement, String fieldName) {
      // The field under test starts right after the second delimiter, at pos2.
      int pos = statement.indexOf("");
      int pos2 = statement.indexOf("", pos + 1);
      String currentField = statement.substring(pos2 + 1);
      if (currentField.startsWith(fieldName)) {
         int start = statement.indexOf("", pos2 + 1);
         return statement.substring(start + 1, statement.indexOf("", start + 1));
      }
      // Recurses on the statement past the next delimiter, so the name/value pairs are tried front
      // to back until one matches.
      return findField(statement.substring(statement.indexOf("", pos2 + 1) + 1) , fieldName);
   }

   /**
    * Maps a position to the section whose binding reports containing it, skipping text pieces;
    * returns null when no binding matches.
    */
   public InputSource findSectionAt(int startTag) {
      Object segmentObj;
      int n = this.segments.size();
      for (int m = 0; m < n; m++) {
         segmentObj = this.segments.elementAt(m);
         if (!(segmentObj instanceof String)) {
            SegmentBinding section = (SegmentBinding) segmentObj;
            if (section.contains(startTag)) {
               return section.getSegment();
            }
         }
      }
      return null;
   }

   public boolean hasMultipleSections() {
      if (this.sections.size() > 1) {
         return true;
      }
      return false;
   }

   /**
    * Compares by reference and returns an index into segments, text pieces included, not into
    * sections; returns -1 when absent.
    */
   private int indexOfSection(InputSource section) {
      Object segmentObj;
      int n = this.segments.size();
      for (int m = 0; m < n; m++) {
         segmentObj = this.segments.get(m);
         if (!(segmentObj instanceof String)) {
            SegmentBinding binding = (SegmentBinding) segmentObj;
            if (binding.getSegment() == section) {
               return m;
            }
         }
      }
      return -1;
   }

   public FormulaLine(String prompt, String prefix, Element upstreamLine, boolean hasMultipleSections, Vector<Context> modelVector) {
      // Depth and owner come from upstreamLine, and level is copied next, so drawText indents this
      // line like its upstream line.
      super(prompt, prefix, upstreamLine.getDepth(), upstreamLine.getOwner());
      this.level = upstreamLine.getLevel();
      this.models = modelVector;
      int currentPosition = 0;
      this.segments = new Vector<Object>(3, 2);
      this.sections = new Vector<InputSource>(3, 1);
      InputSource newSection;
      int sourcePos = 0;
      int sourceLength = prompt.length();
      // Each pass stores any text before the next section start, then cuts the section from its
      // start through the closing delimiter found after two further markers, and resumes just past
      // it. Text after the last section becomes one trailing String.
      while (sourcePos < sourceLength) {
         int s2 = prompt.indexOf("", sourcePos);
         if (-1 == s2) {
            this.segments.addElement(prompt.substring(sourcePos));
            break;
         }
         // Adds a text segment only when text precedes the marker, so adjacent sections get no
         // empty String between them.
         if (sourcePos < s2) {
            this.segments.addElement(prompt.substring(sourcePos, s2));
            sourcePos = s2;
         }
         s2 = prompt.indexOf("", sourcePos + 1);
         s2 = prompt.indexOf("", s2 + 1);
         int endPos = prompt.indexOf("", s2 + 1);
         String sub1 = prompt.substring(sourcePos, endPos + 1);
         // currentPosition advances once per section, so the n-th section gets the n-th Context.
         newSection = new InputSource(sub1, hasMultipleSections, upstreamLine, (Context) this.models.elementAt(currentPosition++));
         this.sections.addElement(newSection);
         this.segments.addElement(new SegmentBinding(newSection));
         sourcePos = endPos + 1;
      }
   }

   /**
    * Returns the segment right after the earlier of the two sections; bindings at segments indices
    * 1 and 3 give segments[2]. The cast needs that slot to hold a String. If either section is
    * missing, it prints a message and returns an empty string.
    */
   public String textBetween(InputSource lowerSegment, InputSource upperSegment) {
      int index1 = indexOfSection(lowerSegment);
      int index2 = indexOfSection(upperSegment);
      if (-1 == index1 || -1 == index2) {
         System.out.println(StringDecoder.decode(""));
         return "";
      }
      int lower;
      if (index1 <= index2) {
         lower = index1;
      } else {
         lower = index2;
      }
      return (String) this.segments.get(lower + 1);
   }

   /**
    * Among unfinished sections, returns the header that sorts first by String.compareTo; it
    * returns an empty string when every section is finished or there are none.
    */
   public String minPendingText() {
      InputSource segment;
      int sectionCount = this.sections.size();
      String result = null;
      for (int rootIndex = 0; rootIndex < sectionCount; rootIndex++) {
         segment = (InputSource) this.sections.elementAt(rootIndex);
         if (!segment.isFinished()) {
            String text = segment.getHeader();
            if (result == null || result.compareTo(text) > 0) {
               result = text;
            }
         }
      }
      return result == null ? "" : result;
   }

   /**
    * Orders the two sections by position so that a is the earlier one. The merged value is a's
    * value, the text between and b's value. The merged header is a's header, the field that
    * findField finds in prefix under a's header, and b's header. The result is a new InputSource
    * bound to a's model with multiple sections off, and neither section is removed from the lists
    * here.
    */
   public InputSource mergeSections(InputSource lowerSegment, InputSource upperSegment) {
      int index1 = indexOfSection(lowerSegment);
      int index2 = indexOfSection(upperSegment);
      InputSource a;
      InputSource b;
      if (index1 <= index2) {
         a = lowerSegment;
         b = upperSegment;
      } else {
         a = upperSegment;
         b = lowerSegment;
      }
      String aPrefix = a.getValue();
      String aContext = a.getHeader();
      String middleText = textBetween(lowerSegment, upperSegment);
      String bPrefix = b.getValue();
      String bContext = b.getHeader();
      String newPrefix = new StringBuilder(String.valueOf(aPrefix)).append(middleText).append(bPrefix).toString();
      String tempContext = new StringBuilder(String.valueOf(aContext)).append(findField(this.prefix, aContext)).append(bContext).toString();
      String aJScript = a.getScript();
      // The new source text wraps a's script, the merged value and the merged header in literal
      // pieces.
      String newPrompt = new StringBuilder("").append(aJScript).append("").append(newPrefix).append("").append(tempContext).append("").toString();
      return new InputSource(newPrompt, false, this, a.getModel());
   }

   public static void main(String[] argv) {
   }

   /**
    * Draws segments left to right on one baseline. The start x is shifted by inset times level, a
    * text piece advances x by its FontMetrics width, and a binding draws itself and returns the
    * next x. With inset 10, level 2 and startTag 5, drawing starts at 25.
    */
   @Override
   public void drawText(Graphics g, int startTag, int inset, int baseLine) {
      FontMetrics metrics = g.getFontMetrics();               
      startTag += inset * this.level;
      for (int i = 0, n = this.segments.size(); i < n; i++) {
         Object obj = this.segments.elementAt(i);
         if (obj instanceof SegmentBinding) {
            startTag = ((SegmentBinding) obj).draw(g, startTag, baseLine);
         } else {
            String part = (String) obj;
            g.drawString(part, startTag, baseLine);
            startTag += metrics.stringWidth(part);
         }
      }
   }

}
