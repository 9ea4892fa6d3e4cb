/*
 * Parses a block of text lines into a tree. The constructor reads the node's name from the first
 * line and collects description, filename and feedback attributes. It then splits the remaining
 * lines into nested sections, builds one child per section through createChild, and pairs each
 * child with a Link from createLink. The children and links vectors grow together, so findLink can
 * look up a link by the child's index. writeLines turns the tree back into indented lines, print
 * shows each node's path from the root, and bindMetric attaches ProblemInfo entries to children by
 * name, recursing down the tree.
 */
package org.garlavio.outline;

import java.util.Vector;

import org.garlavio.quiz2.Converter;
import org.garlavio.theme.DotPathUtils;
import org.garlavio.nav.ScoreSnapshot;
import org.garlavio.view.ProblemInfo;

public class Node {
  /**
   * Size of the shared indents table; writeLines indexes it by depth, so nesting must stay below
   * this count.
   */
  private static int maxDepth = 15;
  protected Vector children;
  private static String indent = "    ";
  protected ProblemInfo metric;
  protected String filename;
  protected String description;
  /**
   * Shared by all nodes. The static block allocates it and each constructor fills it, with entry i
   * holding i copies of indent.
   */
  private static String[] indents;
  private boolean enabled;
  /**
   * Stays index-aligned with children when the constructor fills both.
   */
  protected Vector links;
  protected String name;
  protected Node parent;

  /**
   * Returns the bound metric's weight, or 0.0 before bindMetric has reached this node.
   */
  public double getScore() {
    if(metric != null)
      return metric.getWeight();
    
    return 0.0D;
  }

  public Link getLink(int index) {
    return (Link) links.elementAt(index);
  }

  public void setEnabled(boolean flag) {
    enabled = flag;
  }

  protected Vector prepareLines(Vector lines) {
    return lines;
  }

  public Node getParent() {
    return parent;
  }

  public int getChildCount() {
    return children.size();
  }

  protected void handleFeedback(String feedback) {
  }

  /**
   * Linear search by exact name. It returns the first match, so a duplicate name hides later
   * children, and it returns -1 when nothing matches.
   */
  public int indexOfChild(String name) {
    int length = children.size();
    for(int i=0;i<length;i++) {
      Node n = (Node) children.elementAt(i);
      if(n.name.equals(name))
        return i;
    }
    return -1;
  }

  /**
   * Recurses up to the root and appends on the way back, so the result runs root first: for a root
   * r with child c, c gets [r, c].
   */
  private Vector getPath() {
    Vector path = null;
    if(parent == null) {
      path = new Vector(10);
      path.addElement(name);
      return path;
    }
    path = parent.getPath();
    path.addElement(name);
    return path;
  }

  /**
   * Output order per node is the name, the description, the filename, whatever prepareLines adds,
   * an opening line, each child one level deeper, and then a closing line. The description branch
   * runs for every constructed node, since the constructor never leaves description null.
   */
  public void writeLines(Vector v, int depth) {
    v.addElement(new StringBuilder(indents[depth]).append(name).toString());
    if(description != null) {
      v.addElement(new StringBuilder(indents[depth]).append("").append("description").append(Converter.decode("")).append(description).toString());
    }
    if(filename != null) {
      v.addElement(new StringBuilder(indents[depth]).append("").append("filename").append(ScoreSnapshot.lookupText("")).append(filename).toString());
    }
    // The return value is ignored, so an override must add its lines to v in place.
    prepareLines(v);
    v.addElement(new StringBuilder(indents[depth]).append("").toString());
    int cc = children.size();
    int q;
    for(q=0;q<cc;q++) {
      Node child = (Node) children.elementAt(q);
      child.writeLines(v, depth + 1);
    }
    v.addElement(new StringBuilder(indents[depth]).append("").toString());
  }

  public Node getChild(int idx) {
    return (Node) children.elementAt(idx);
  }

  public String getName() {
    return name;
  }

  public void print() {
    Vector path = getPath();
    String p = DotPathUtils.joinPath(path);
    System.out.println(p);
    int rc = getChildCount();
    for(int i=0;i<rc;i++) {
      Node n = (Node) children.elementAt(i);
      n.print();
    }
  }

  public void addChild(Node n) {
    children.addElement(n);
  }

  public Node(Node parent, Vector lines) {
    // Recomputed on every construction, with the same contents each time.
    indents[0] = new String();
    for(int i=1;i<maxDepth;i++)
      indents[i] = new String(new StringBuilder(indents[i - 1]).append(indent).toString());
    this.parent = parent;
    children = null;
    metric = null;
    description = "";
    children = new Vector(10);
    links = new Vector(10);
    enabled = false;
    // init runs before the name and attributes are parsed, so an override sees only the defaults
    // set above.
    init();
    // The first line must exist, since firstElement on an empty Vector throws.
    name = ((String) lines.firstElement()).trim();
    int stackTop = 0;
    int q = lines.size();
    int pos;
    // skip the header lines
    for(pos=stackTop;pos<q && !((String) lines.elementAt(stackTop)).trim().equals("") && !((String) lines.elementAt(stackTop)).trim().startsWith("");pos = ++stackTop) {
    }
    // Running out of lines here leaves the node with only its name and no children.
    if(stackTop >= q)
      return;
    // read the attribute lines
    for(String line = ((String) lines.elementAt(stackTop)).trim();line.startsWith("");line = ((String) lines.elementAt(stackTop)).trim()) {
      String dirtyLine = line.substring("".length());
      String line2;
      // Description lines accumulate, each appended to the text before it. Only the last filename
      // line is kept. A feedback line goes to handleFeedback with its keyword still attached.
      if(dirtyLine.startsWith("description")) {
        description = new StringBuilder(String.valueOf(description)).append(dirtyLine.substring("description".length()).trim()).append(Converter.decode("")).toString();
      } else if(dirtyLine.startsWith("filename")) {
        filename = new StringBuilder(dirtyLine.substring("filename".length()).trim()).append(ScoreSnapshot.lookupText("")).toString();
      } else if(dirtyLine.startsWith("feedback")) {
        line2 = dirtyLine;
        handleFeedback(line2);
      }
      stackTop++;
      if(stackTop >= q)
        break;
    }

    // Skips to the line that ends the attribute area, then steps past it.
    while(stackTop<q && !((String) lines.elementAt(stackTop)).trim().equals(""))
      stackTop++;
    stackTop++;
    // q drops by one so the final line of this block is never scanned for children.
    if(stackTop >= --q)
      return;
    // Replacing the vector drops any child that an init override added.
    children = new Vector(2,1);
    int i;
    // each remaining block of lines becomes a child node
    for(i=stackTop;i<q;i = stackTop) {
      int section_start = stackTop;
      for(pos = stackTop;pos<q && !((String) lines.elementAt(stackTop)).trim().equals("");pos = ++stackTop) {
      }
      stackTop++;
      // N counts open levels within the section, and the scan stops when it returns to zero or
      // reaches q.
      int N = 1;
      for(int cc=stackTop;cc<q && N!=0;cc = stackTop) {
        String line;
        if((line = ((String) lines.elementAt(stackTop)).trim()).equals(""))
          N++;
        else if(line.equals(""))
          N--;
        stackTop++;
      }

      int section_end = stackTop;
      Vector section = new Vector(2,1);
      int done;
      // Copies lines from section_start up to but not including section_end into the child's own
      // vector.
      for(done = section_start;done<section_end;done = section_start)
        section.addElement(lines.elementAt(section_start++));
      i = stackTop;
      children.addElement(createChild(section));
      // createLink reads children.lastElement, so it must follow the child's insertion in order to
      // point at that child.
      links.addElement(createLink());
    }

  }

  /**
   * Returns null when no child has that name; otherwise returns the link at that child's index.
   */
  public Link findLink(String name) {
    int i = indexOfChild(name);
    if(i < 0)
      return null;
    else
      return (Link) links.elementAt(i);
  }

  protected Link createLink() {
    return new Link(this,(Node) children.lastElement());
  }

  public boolean isEnabled() {
    return enabled;
  }

  protected void init() {
  }

  /**
   * Runs the same section-splitting scan on a fixed sample and prints each section's bounds and
   * lines, without building nodes.
   */
  public static void main(String[] argv) {
    Vector lines = new Vector(5,2);
    lines.addElement(Converter.decode(""));
    lines.addElement("");
    lines.addElement(ScoreSnapshot.lookupText(""));
    lines.addElement("");
    lines.addElement(Converter.decode(""));
    lines.addElement("");
    lines.addElement("");
    lines.addElement("");
    lines.addElement(ScoreSnapshot.lookupText(""));
    lines.addElement("");
    lines.addElement(Converter.decode(""));
    lines.addElement("");
    lines.addElement("");
    lines.addElement("");
    lines.addElement("");
    String name = (String) lines.firstElement();
    int stackTop = 0;
    int q = lines.size();
    int pos;
    for(pos = stackTop;pos<q && !((String) lines.elementAt(stackTop)).equals("");pos = ++stackTop) {
    }
    stackTop++;
    if(stackTop >= --q)
      return;
    while(stackTop<q) {
      int section_start = stackTop;
      for(pos = stackTop;pos<q && !((String) lines.elementAt(stackTop)).equals("");pos = ++stackTop) {
      }

      stackTop++;
      int N = 1;
      for(int cc=stackTop;cc<q && N!=0;cc = stackTop) {
        String line;
        if((line = (String) lines.elementAt(stackTop)).equals(""))
          N++;
        else if(line.equals(""))
          N--;
        stackTop++;
      }

      int section_end = stackTop;
      Vector section = new Vector(2,1);
      System.out.println(new StringBuilder(ScoreSnapshot.lookupText("")).append(section_start).append(Converter.decode("")).append(section_end).toString());
      int done;
      for(done = section_start;done<section_end;done = section_start) {
        Object e = lines.elementAt(section_start);        
        section_start++;
        System.out.println(e);        
      }
    }
  }

  public String getDescription() {
    return description;
  }

  /**
   * info must be non-null because its entries are read at once. Each child is bound recursively to
   * the first entry whose message equals the child's name. A child with no match gets a printed
   * line with its name and keeps no metric. Example: children a and b with entry messages b and a
   * bind a to entry 1 and b to entry 0.
   */
  public void bindMetric(ProblemInfo info) {
    metric = info;
    Vector problems = metric.getEntries();
    int numProblems = problems.size();
    int cc = children.size();
    int q;
    for(q = 0;q<cc;q = q+1) {
      Node child = (Node) children.elementAt(q);
      int i = 0;
      int match = numProblems;
      for(int iLoop=0;iLoop<numProblems;iLoop = i) {
        if(((ProblemInfo) problems.elementAt(i)).getMessage().equals(child.name)) {
          match = i;
          break;
        }
        i++;
      }

      if(match<numProblems)
        child.bindMetric((ProblemInfo) problems.elementAt(match));
      else
        System.out.println(new StringBuilder(ScoreSnapshot.lookupText("")).append(child.name).toString());
    }

  }

  /**
   * Appends only to links and adds no child, so pairing by index with children is left to the
   * caller.
   */
  public void addLink(Link link) {
    links.addElement(link);
  }

  /**
   * Sets the parent pointer only; the parent's children vector is left unchanged.
   */
  public void bind(Node parent) {
    this.parent = parent;
  }

  /**
   * Called once per section with this node as parent; override it to build a subclass node.
   */
  protected Node createChild(Vector v) {
    return new Node(this,v);
  }
 static {
     // Allocated once when the class loads; each constructor fills it before writeLines can read
     // it.
     indents = new String[maxDepth];
 }
}
