/*
 * Represents one node of a titled topic tree parsed from a block of lines: the first line is the
 * title, option lines can set the description, file name or feedback, and nested blocks become
 * child nodes. The constructor does all the parsing and calls init, createChild and createLink, so
 * subclasses can change what gets built. It pairs each child with a NodeLink at the same index,
 * and findLink relies on that alignment. A built tree can print each node's title path, write
 * itself back to indented lines, and take ProblemInfo records matched to children by title, which
 * getScore then reads.
 */
package org.garlavio.tree;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.bkt.PredictionResult;
import org.garlavio.gui.ProblemInfo;
import org.garlavio.quiz.colors.DotPaths;

public class TopicNode {

  private boolean hidden;
  protected String filename;
  private static int MAX_LEVELS = 15;
  private static String INDENT = "    ";
  protected String title;
  protected TopicNode parent;
  protected String description;
  protected Vector children;
  protected ProblemInfo item;
  protected Vector links;

  protected void onFeedback(String line) {
  }

  /**
   * Prints this node's path before recursing into the children in order, so each node appears
   * ahead of its whole subtree.
   */
  public void printTree() {
    Vector path = getPathTitles();
    String p = DotPaths.join(path);
    System.out.println(p);
    int count = getChildCount();
    int index = 0;
    for (int next = index; next < count; next = index) {
      ( (TopicNode) children.elementAt(index++)).printTree();
    }
  }

  public String getTitle() {
    return title;
  }

  public void setHidden(boolean value) {
    hidden = value;
  }

  /**
   * The recursion reaches the root, which creates the Vector, and titles are appended on the way
   * back, so the path runs from the root to this node.
   */
  private Vector getPathTitles() {
    Vector path = null;
    if (parent == null) {
      path = new Vector(10);
      path.addElement(title);
      return path;
    }
    
    path = parent.getPathTitles();
    path.addElement(title);
    return path;
  }

  public void addLink(NodeLink link) {
    links.addElement(link);
  }

  /**
   * Returns the link at the matched child's index; callers of addChild or addLink must keep the
   * children and links Vectors the same length for this to hold.
   */
  public NodeLink findLink(String childTitle) {
    int index = indexOfChild(childTitle);
    if (index < 0) {
      return null;
    }
    
    return (NodeLink) links.elementAt(index);
  }

  // Splits a sample list of lines into nested blocks and prints their bounds.
  public static void main(String[] arguments){
    Vector v = new Vector(5, 2);
    v.addElement(PredictionResult.decode(""));
    v.addElement("");
    v.addElement(StringDecoder.decode(""));
    v.addElement("");
    v.addElement(PredictionResult.decode(""));
    v.addElement("");
    v.addElement("");
    v.addElement("");
    v.addElement(StringDecoder.decode(""));
    v.addElement("");
    v.addElement(PredictionResult.decode(""));
    v.addElement("");
    v.addElement("");
    v.addElement("");
    v.addElement("");
    String first = (String) v.firstElement();
    int index = 0;
    int size = v.size();
    for (; index < size && !( (String) v.elementAt(index)).equals("");
       index = index + 1){
    }
    index = index + 1;
    if (index >= --size) {
      return;
    }

    while (index < size){
      int start = index;
      for (; index < size && !( (String) v.elementAt(index)).equals(""); index = index + 1){

      }
      index = index + 1;
      int depth = 1;
      while (index < size && depth != 0){
        String line = (String) v.elementAt(index);
        if (line.equals("")) {
          depth = depth + 1;
        }
        else if (line.equals("")) {
          depth = depth - 1;
        }
        index = index + 1;
      }
      int end = index;
      new Vector(2, 1);
      System.out.println(StringDecoder.decode("") + start + PredictionResult.decode("") + end);
      for (int k = start; k < end; k = k + 1){
        System.out.println(v.elementAt(k));
      }
    }
  }

  /**
   * For each child, takes the first item whose title equals the child's title and recurses with
   * it; a child with no match gets a message printed and no problem attached.
   */
  public void attachProblem(ProblemInfo problem) {
    item = problem;
    Vector items = item.getItems();
    int itemCount = items.size();
    int childCount = children.size();
    int index = 0;
    for (int next = index; next < childCount; next = index) {
      TopicNode child = (TopicNode) children.elementAt(index);
      int match = 0;
      for (int candidate = match; candidate < itemCount; candidate = match) {
        ProblemInfo info = (ProblemInfo) items.elementAt(match);
        if (info.getTitle().equals(child.title)) {
          break;
        }
        
        match = match + 1;
      }
      if (match < itemCount) {
        child.attachProblem( (ProblemInfo) items.elementAt(match));
      }
      else {
        System.out.println(StringDecoder.decode("") + child.title);
      }
      index = index + 1;
    }
  }

  /**
   * The scan is linear and stops at the first match, so when titles repeat the later children are
   * never returned.
   */
  public int indexOfChild(String childTitle) {
    int count = children.size();
    int index = 0;
    int next = index;
    for (; index < count; next = index) {
      if ( ( (TopicNode) children.elementAt(index)).title.equals(childTitle)) {
        return index;
      }
      else {
        index = index + 1;
      }
    }
    return -1;
  }

  protected TopicNode createChild(Vector lines){
    return new TopicNode(this, lines);
  }
  public TopicNode getChild(int index)
    {
    return (TopicNode) children.elementAt(index);
  }
  protected void init(){
  }
  /**
   * Shared by every node and refilled by each constructor; writeLines indexes it by level, so
   * depth must stay below MAX_LEVELS.
   */
  private static String[] indents = new String[MAX_LEVELS];

  public void addChild(TopicNode child){
    children.addElement(child);
  }



  /**
   * Hook called by writeLines after the option lines; a subclass can append lines to the Vector,
   * and the return value is ignored.
   */
  protected Vector processLines(Vector lines)
  {
    return lines;
  }

  /**
   * Writes the title, description and filename lines, the hook's lines, an opening marker, each
   * child one level deeper, then a closing marker, all with this level's indent; the constructor
   * makes description non-null, so its line is always written unless a subclass sets it to null.
   */
  public void writeLines(Vector lines, int level){
    lines.addElement(indents[level] + title);
    if (description != null)
      lines.addElement(indents[level] + "" + "description" + PredictionResult.decode("") + description);
    if (filename != null)
      lines.addElement(indents[level] + "" + "filename" + StringDecoder.decode("") + filename);
    processLines(lines);
    
    lines.addElement(indents[level] + "");
    int index = 0;
    int count = children.size();
    for (int next = index; next < count; next = index){
      TopicNode child = (TopicNode) children.elementAt(index++);
      child.writeLines(lines, level + 1);
    }
    lines.addElement(indents[level] + "");
  }



  public TopicNode(TopicNode parentNode, Vector lines)
{
    // Rebuild the indentation prefix for every nesting level.
    indents[0] = new String();
    for (int level = 1; level < MAX_LEVELS; level = level + 1)
      indents[level] = indents[level-1] + INDENT;

parent=parentNode;
    children = null;
    item = null;
    description = "";
    children = new Vector(10);
    links = new Vector(10);
    hidden = false;
    init();
    // Requires a non-empty Vector, since firstElement throws on an empty one.
    title = ( (String) lines.firstElement()).trim();
    int j = 0;
    int k = lines.size();
    // Stops at the first option line or the marker that opens the children; if no such line exists
    // the node has a title only.
    for (; j < k && !( (String) lines.elementAt(j)).trim().equals("") && !( (String) lines.elementAt(j)).trim().startsWith(""); j = j + 1){
    }
    if (j >= k) {
      return;
     }  
    String line = ( (String) lines.elementAt(j)).trim();

    // Option lines set the description, the file name or feedback.
    while (line.startsWith("")) {
      String option = line.substring("".length());
      if (option.startsWith("description")) {
        // Description options accumulate, each with a decoded suffix, while a later filename
        // option replaces an earlier one.
        description += option.substring("description".length()).trim() +
            PredictionResult.decode("");
      }
      else if (option.startsWith("filename")) {
        filename = option.substring("filename".length()).trim() + StringDecoder.decode("");
      }
      else if (option.startsWith("feedback")) {
        // Unrecognized options are skipped.
        onFeedback(option);
      }
      j = j + 1;
      if (j >= k) {
        break;
      }
      line = ( (String) lines.elementAt(j)).trim();
    }
    for (; j < k && !( (String) lines.elementAt(j)).trim().equals("");
         j = j + 1){

    }
    j = j + 1;
    // Dropping the last line excludes the closing marker of this node's child list; if nothing
    // lies between the markers, no children are parsed.
    if (j >= --k) {
      return;
    }
    
    children = new Vector(2, 1);
    while (j < k){
      // Each child's range runs from its title line through the marker that returns depth to zero,
      // and the whole range, title included, goes to createChild.
      int start = j;
      for (; j < k && !( (String) lines.elementAt(j)).trim().equals("");
           j = j + 1){

      }
      j = j + 1;
      // A child block ends once its nesting depth returns to zero.
      int depth = 1;
      while (j < k && depth != 0){
        String entry = ( (String) lines.elementAt(j)).trim();
        if (entry.equals("")) {
          depth = depth + 1;
        }
        else if (entry.equals("")) {
          depth = depth - 1;
        }
        j = j + 1;
      }
      Vector block = new Vector(2, 1);
      for (int h = start; h < j; h = h + 1) {
        block.addElement(lines.elementAt(h));
      }
      children.addElement(createChild(block));
      // createLink reads children.lastElement, so it must come after the child is added.
      links.addElement(createLink());
    } 
    }
  protected NodeLink createLink(){
    return new NodeLink(this,
                        (TopicNode) children.lastElement());
  }
  public String getDescription(){
    return description;
  }
  public void setParent(TopicNode newParent){
    parent=newParent;
  }
  public boolean isHidden(){
    return hidden;
  }
  public NodeLink getLink(int index){
    return (NodeLink) links.elementAt(index);
  }
  public int getChildCount(){
    return children.size();
  }
  public double getScore(){
    if (item != null) {
      return item.getScore();
    }
    else {
      return 0;
    }
  }
  public TopicNode getParent(){
    return parent;
  }
}
