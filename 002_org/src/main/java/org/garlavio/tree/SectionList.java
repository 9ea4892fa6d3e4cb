/*
 * Reads a resource's lines, groups them into top-level blocks whose braces balance, and turns each
 * block into a Section through the overridable createSection. The list can then print every
 * section, report the count, or return each section's regenerated lines. The second constructor
 * takes blocks that are already split and skips reading and grouping.
 */
package org.garlavio.tree;

import java.util.Vector;

import org.garlavio.console.StringUtils;

public class SectionList{

  protected Vector sections;

  public void printAll(){
    int index = 0;
    int count = sections.size();
    for (int next = index; next < count; next = index){
      ((Section) sections.elementAt(index++)).display();
    }
    System.out.println("");
  }

  public Section getSection(int index){
    return (Section) sections.elementAt(index);
  }

  public SectionList(String location, String resource){
    sections = toSections(groupBlocks(StringUtils.readResourceLines(location, resource, "//")));
  }

  // Splits the lines into top-level blocks, each ending where its braces balance.
  private Vector groupBlocks(Vector lines){
    Vector blocks = new Vector(5, 2);
    int depth = 0;
    boolean closed = false;
    Vector current = new Vector(5, 2);
    int size = lines.size();
    Vector target;
    int remaining = size;
    // Each pass removes the first line from the caller's Vector, so the input is empty afterward;
    // remaining counts down from the original size.
    for (int left = remaining; left > 0; left = remaining){
      if(( (String) lines.elementAt(0)).equals("{")){
        target=current;
        depth = depth + 1;
      }else {
        if(( (String) lines.elementAt(0)).equals("}")){
          depth = depth - 1;
          // A block is closed only when a closing brace brings depth back to zero; for the lines
          // {, a, }, b the depth goes 1, 1, 0, the first three lines form one block, and b is
          // never added because no brace closes it.
          closed = depth == 0;
        }
        target=current;
      }
      remaining = remaining - 1;
      target.addElement(lines.remove(0));
      if(closed){
        blocks.addElement(current);
        current = new Vector(5, 2);
        closed = false;
      }
    }
    return blocks;
  }
  private Vector toSections(Vector blocks){
    Vector result = new Vector(5, 2);
    int count = blocks.size();
    int index = 0;
    for (int next = index; next < count; next = index){
      Object block = blocks.elementAt(index);
      index = index + 1;
      result.addElement(createSection((Vector) block));
    }
    return result;
  }
  // XORs each character with a fixed key, walking from the end of the text.
  public static String unscramble(String text) {
    int spare = 3 << 3 ^ (2 ^ 5);
    int length = text.length();
    char[] chars = new char[length];
    int innerKey = (3 ^ 5) << 4 ^ 5;
    int pos, next, outerKey;
    // Both keys come from the same expression, so every character is XORed with one value; the
    // loop takes two positions per pass, from the end, and stops early when the length is odd.
    for (pos = next = length - 1, outerKey = (3 ^ 5) << 4 ^ 5;
       next >= 0;
       pos = next){
      chars[pos] = (char) (text.charAt(pos) ^ outerKey);
      if (--next < 0) {
        break;
      }
      chars[next] = (char) (text.charAt(next) ^ innerKey);
      pos = --next;
    }
    return new String(chars);
  }
  public static void main(String[] arguments){
    
  }
  public int sectionCount(){
    return sections.size();
  }


  public SectionList(Vector blocks){
    sections = toSections(blocks);
  }


  /**
   * Returns one Vector of lines per section, in section order.
   */
  public Vector collectLines()
  {
    Vector v = new Vector();
    int index = 0;
    int count = sections.size();
    for (int next = index; next < count; next = index){
    Section section = getSection(index);
    index = index + 1;
      v.addElement(section.getLines());
    }
    return v;
  }

  /**
   * Subclasses override this to build their own Section type for each block.
   */
  protected Section createSection(Vector lines){
    return new Section(lines);
  }

}
