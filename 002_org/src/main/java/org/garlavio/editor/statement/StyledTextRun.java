package org.garlavio.editor.statement;

import org.demo.StringDecoder;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Vector;
import org.garlavio.dowhile.SegmentBinding;
import org.garlavio.element.HelpBlock;
import org.garlavio.layout.TreeNode;
import org.garlavio.model2.Label;

public class StyledTextRun extends Label {
   private Vector<HelpBlock> sourceTypes; //помощники
   private Vector<InputSource> segments;
   private Vector parts; //String/SegmentSpan 

   public StyledTextRun(String txt, String segmentSelector, Label origin, boolean editable, Vector<HelpBlock> segTypes) {
      // Create a label with the same location & indent as 'origin'
      super(txt, segmentSelector, origin.getIndex(), origin.getOwner());
      indent = origin.getIndent();
      sourceTypes = segTypes;
      parts = new Vector(3, 2);
      segments = new Vector<InputSource>(3, 1);
      int index = 0;
      int next, len = txt.length();
      int i = 0; // source types index
      while (index < len) {
         if (-1 == (next = txt.indexOf("", index))) { // no further element... just stop
            parts.addElement(txt.substring(index));
            break; // end of while
         }
         if (index < next) { // non-empty string preceding next element
            parts.addElement(txt.substring(index, next));
            index = next;
         }
         next = txt.indexOf("", next + 1); // start of def
         next = txt.indexOf("", next + 1); // end of def
         next = txt.indexOf("", next + 1); // end of element
         String def = txt.substring(index, next + 1);
         InputSource newSource = new InputSource(def, editable, origin, sourceTypes.elementAt(i++));
         segments.addElement(newSource);
         parts.addElement(new SegmentBinding(newSource));
         index = next + 1;
      }
   }

   public InputSource neighbourOf(InputSource segment) {
      // Returns a segment neighbouring (next, or if none, previous) to specified segment, or null if segment has no neighbours

      int count = segments.size();

      int index = segments.indexOf(segment);
      if (-1 == index) {
         System.out.println(StringDecoder.decode(""));
         return null;
      }

      if (index < count - 1)
         return (InputSource) segments.get(index + 1);
      if (index > 0)
         return (InputSource) segments.get(index - 1);

      System.out.println(TreeNode.decodeText(""));
      return null;
   }

   private int indexOfSegment(InputSource segment) {
      // Returns index of specified segment within array 'parts' or -1 if segment not found

      int index = 0, count = parts.size();
      while (index < count)
         if (!(parts.get(index) instanceof String) &&    // skip separator strings
                 ((SegmentBinding) parts.get(index)).getSegment() == segment)
            return index;
         else
            index++;
      return -1;
   }

   public InputSource merge(InputSource seg1, InputSource seg2) {
      // Creates a new segment formed by merging specified segments
      // Assumes that prefixes, postfixes & separators of the segments match

      int index1 = indexOfSegment(seg1);
      int index2 = indexOfSegment(seg2);

      if (index1 > index2) {                           // make seg1 lower-indexed segment
         InputSource seg = seg1;
         seg1 = seg2;
         seg2 = seg;
      }

      String value1 = seg1.getValue();
      String value2 = seg2.getValue();
      String segSeparator = separatorBetween(seg1, seg2);
      String mergedValue = "" + value1 + segSeparator + value2 + "";

      String header = seg1.getHeader();
      String separator = seg2.getHeader();
      String mergedDef = "" + header + findValue(tag, header) + separator + "";

      String mergedTxt = seg1.getScript() + "" + mergedValue + "" + mergedDef + "";

      return new InputSource(mergedTxt, false, this, seg1.getHelpBlock());
   }

   @Override
   public void print() { // for debugging
      super.print();
      System.out.println(new StringBuilder(TreeNode.decodeText("")).append(parts.size()).toString());
   }

   public boolean hasMultipleSegments() {
      // Checks whether the label contains more than one segment

      if (segments.size() > 1)
         return true;
      else
         return false;
   }

   public String separatorBetween(InputSource seg1, InputSource seg2) {
      int index1, index2, min;

      // indices of seg1 & seg2 within array 'parts'
      if (-1 == (index1 = indexOfSegment(seg1)) || -1 == (index2 = indexOfSegment(seg2))) {
         System.out.println(StringDecoder.decode(""));
         return "";
      }

      if (index1 > index2)
         min = index2;
      else
         min = index1;

      return (String) parts.get(min + 1);
   }

   private String findValue(String txt, String label) {
      int start = txt.indexOf("");
      int labelStart = txt.indexOf("", start + 1);
      if (txt.substring(labelStart + 1).startsWith(label)) {
         int valueStart = txt.indexOf("", labelStart + 1);
         return txt.substring(valueStart + 1, txt.indexOf("", valueStart + 1));
      }
      else
         return findValue(txt.substring(txt.indexOf("", labelStart + 1) + 1), label);
   }

   public Vector getValues() {
      // Returns the elements of all segments
      Vector neighbours = new Vector(2, 2);
      int index = 0, count = segments.size();
      while (index < count)
         neighbours.addElement(((InputSource) segments.elementAt(index++)).getRequest());
      return neighbours;
   }

   public String minLabel() {
      // Returns the alphabetically lowest label among the segments that are not blank

      String min = null;
      int index = 0, count = segments.size();
      while (index < count) {
         InputSource segment = (InputSource) segments.elementAt(index);
         if (!segment.isFinished()) {
            String label = segment.getHeader();
            if (min == null || min.compareTo(label) > 0)
               min = label;
         }
         index++;
      }
      return min == null ? "" : min;
   }

   public boolean allSegmentsBlank() {
      // Checks whether all the segments are blank

      int index = 0, count = segments.size();
      while (index < count) {
         if (!((InputSource) segments.elementAt(index)).isFinished())
            return false;
         index++;
      }
      return true;
   }

   public static void main(String[] args) {
   }

   @Override
   public void draw(Graphics g, int x, int y, int baseY) {
      FontMetrics metrics = g.getFontMetrics();
      x = x + y * indent;
      int index = 0, count = parts.size(); // array "parts" includes alternating "segments" and separators(строки)
      while (index < count) {
         if (parts.elementAt(index) instanceof SegmentBinding)
            x = ((SegmentBinding) parts.elementAt(index)).draw(g, x, baseY);
         else {
            String s = (String) parts.elementAt(index);
            g.drawString(s, x, baseY);
            x = x + metrics.stringWidth(s);
         }
         index++;
      }
   }

   public InputSource segmentAt(int point) {
      // Returns segment at specified point on label, or null if no segment present at that point

      SegmentBinding span = null;
      int index = 0, count = parts.size();
      while (index < count)
         if (!(parts.elementAt(index) instanceof String) &&
                 (span = (SegmentBinding) parts.elementAt(index)).contains(point))
            return span.getSegment();
         else
            index++;

      return null;
   }
}
