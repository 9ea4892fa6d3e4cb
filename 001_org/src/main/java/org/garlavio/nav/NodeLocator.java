package org.garlavio.nav;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.text.TextUtil;
import org.garlavio.dowhile.StatementFactory;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.ItemRecord;

/**
 * 
 * The NodeLocator class maintains the full namespace for the terms
 * defined in the ontology. It supports simple lookup and navigation
 * functions.
 *
 */

public class NodeLocator {

  private String rootName;
  private String keyValue;
  public static final String EMPTY = "";
  private String pathSpec;

  protected Concept tree;
  protected Concept root;

  /**
   * 
   * parses the path specification into lower-cased, trimmed paths
   * (the keyed level when no specification is given) and collects
   * the concepts under the root that match them.
   * @return	a vector of the matching concepts
   */
  public Vector parsePathKeys() {
	  Vector pathSpecs;
	  if (pathSpec == null || pathSpec.equals(EMPTY)) {
		  pathSpecs = new Vector(1);
		  pathSpecs.addElement(keyValue);
	  } else  {
		  String cleaned = pathSpec;
		  if (pathSpec.startsWith(EMPTY) && pathSpec.endsWith(EMPTY)) {
			  cleaned = pathSpec.substring(1, pathSpec.length() - 1);
	  	  }
		  pathSpecs = ItemRecord.splitAndExpand(cleaned);
	  }
		  
	  int numPath = pathSpecs.size();
	  Vector results = new Vector(numPath);
	  String pathSpec;
	  for (int i = 0; i < numPath; i++) {
		  pathSpec = (String)pathSpecs.elementAt(i);
		  results.addElement(pathSpec.toLowerCase().trim());
	  }
	  String parentPath = EMPTY;
	  Vector answers = new Vector(2, 1);
	  root.collectMatches(answers, parentPath, results);;
	  return answers;
  }
  /**
   * Prints out each concept in the list with its scores
   */
  protected static void printNodes(Vector nodes) {
    int size = nodes.size();
    Concept node;
    for (int i = 0; i < size; i++) {
      node = (Concept)nodes.elementAt(i);
      System.out.println(node.getMessage() + StatementFactory.xorDecode(EMPTY) + node.formatScores());
    }
  }
  /**
   * Builds the tree structure
 * @param fileRoot is the location of the source file
 * @param fileName is the name of the source file
 * @param tags is a '.'-separated string indicating a category to select for each level
 * @param caseSensitive is passed on to the file reader
 */

  private void buildTree(String fileRoot, String fileName, String tags, String caseSensitive) {
    Vector keys = new Vector(2, 1);
    int ix = 0;
    int ls = ix;
    while ((ix = tags.indexOf('.', ix)) != -1) {
      String key = tags.substring(ls, ix);
      keys.addElement(key);
      ls = ++ix;
    }
    keys.addElement(tags.substring(ls));
    if (TutorSettings.defaultOpenStudentModel) {
    	printAll(keys);
    }
    // read the lines of the file
    Vector lines = TextUtil.readResourceLines(fileName, fileRoot, caseSensitive);

    if (TutorSettings.defaultOpenStudentModel) {
    	printAll(lines);
    }
    tree = new Concept(null, lines);
    if (TutorSettings.defaultOpenStudentModel) {
    	System.out.println(StatementFactory.xorDecode(EMPTY));
    	tree.printTree(EMPTY);
    }
    root = findNode(tree, (String)keys.elementAt(0));
    if (TutorSettings.defaultOpenStudentModel) {
    	System.out.println(StringDecoder.decode(EMPTY));
    	root.printTree(EMPTY);
    }
    int level = keys.size();
    if (level > 1) {
      String key = (String)keys.elementAt(level - 1);
      root = findNode(root, key);
      if (TutorSettings.defaultOpenStudentModel) {
    	  System.out.println(StatementFactory.xorDecode(EMPTY));
    	  root.printTree(EMPTY);
      }
    }
    root.setParent(null);
  } 
  /**
   * 
   * returns a reference to the full concept tree read from the file
   *
   */
  public Concept getTree() {
	  return tree;
  }
  public static void main(String args[]) {
	  NodeLocator schema = new NodeLocator(EMPTY, EMPTY, null);
	  String path = EMPTY;
	  Concept result = schema.resolve(path);
	  if (result == null) {
		  System.out.println(StringDecoder.decode(EMPTY) + path + StatementFactory.xorDecode(EMPTY));
	  }
	  else {
		  System.out.println(StringDecoder.decode(EMPTY) + result.getPath());
	  }
  }
  /**
   * Prints the tree under the root
   */
  public void printRootTree() {
	  root.printTree(EMPTY);
  }
  /**
   * 
   * goes through the nodes in the list and finds a node on the path named.
   * @param target	concept to navigate to
   * 
   * @param nodes	starting nodes of breadth-first search
   * @return the first Concept that matches with the path from the root,
   * or null otherwise
   */
  public Concept findInList(Vector nodes, String target) {
	  Concept current;
	  for (int i = 0; i < nodes.size(); i++) {
		  current = (Concept)nodes.elementAt(i);
		  if (current.getMessage().equalsIgnoreCase(target)) {
			  return current;
		  }
		  Vector children = current.getEntries();
		  int numChildren = children.size();
		  for (int childNum = 0; childNum < numChildren; childNum++) {
			  nodes.addElement(children.elementAt(childNum));
		  }
	  }
	  
	  return null;
  }

  /**
   * returns the label of the root scheme
   */
  public String getRootLabel() {
	  return root.toConceptMarkup();
  }
  /**
   * 
   * @param fileRoot	the location of the file to read the concepts from
   * @param fileName	the filename to read the concepts from
   * @param pathKey the position in the containment tree to establish as 
   * 	the root; may be a rooted path with '.' separators
   * @param scoreKey the path specification used to select scored concepts
   * @param caseSensitive is passed on to the file reader
   */

  public NodeLocator(String fileRoot, String fileName, String pathKey, 
		  String scoreKey, String caseSensitive) {
	rootName = fileRoot;
    keyValue = pathKey;
    pathSpec = scoreKey;
    buildTree(rootName, fileName, keyValue, caseSensitive);
  }
  public NodeLocator(String fileRoot, String pathKey, String scoreKey) {
	  this(fileRoot, EMPTY, pathKey, scoreKey, EMPTY);
  }

  public NodeLocator(NodeLocator template) {
	  rootName = template.rootName;
	  keyValue = template.keyValue;
	  pathSpec = template.pathSpec;
	  tree = template.tree.copyEmpty();
	  root = template.root.copyEmpty();
  }

  /**
   * find the relative-named concept anywhere in the tree
   * @param name of the node to find
   */
  public Concept findNode(Concept theTree, String name) {
	  Vector candidates = new Vector(5, 2);
	  candidates.addElement(theTree);
	  return findInList(candidates, name);
  }
  /**
   * 
   * gets all the Concepts that do not have entries
   * @return the list of concepts whose paths take them to leaf nodes in
   *         the tree
   */
  public Vector getLeaves() {
	  Vector leaves = new Vector(2, 1);
	  root.collectLeaves(leaves);
	  return leaves;
  }
	/**
	 * 
	 * finds the concept indicated by path, starting from the root,
	 * the full tree or the first named concept found in the tree
	 * 
	 * @param path a separated sequence expressing a path into a tree
	 * 
	 * @return the matching concept or null
	 */
	public Concept resolve(String path) {
		Vector parts = TextUtil.splitBy(path, EMPTY);
		if (parts.size() == 0) return null;
		String first = (String)parts.firstElement();
		parts.removeElementAt(0);
		String leader = first;
		if (leader.equals(root.getMessage())) {
			return root.findChild(parts);
		}
		if (leader.equals(tree.getMessage())) {
			return tree.findChild(parts);
		}
		Concept hit = findNode(tree, first);
		if (hit != null) {
			return hit.findChild(parts);
		}
		return null;
	}
 
	/**
	 * 
	 * this routine provides a list of the full paths to all defined 
	 * elements
	 * @param leafOnly true indicates that only leaf nodes should be returned
	 * @return the list of paths to all elements of this tree
	 */
	public Vector listNodes(boolean leafOnly) {
		String parentPath = EMPTY;
		Vector absoluteList = new Vector(5, 2);
		root.collectEntries(parentPath, absoluteList, leafOnly);
		Vector relativeList = new Vector(10, 5);
		tree.collectEntries(parentPath, relativeList, leafOnly);
		absoluteList.addAll(relativeList);
		return absoluteList;
	}
  public static void printAll(Vector lines) {
    Object line;
    int limit = lines.size();
    for (int i = 0; i < limit; i++) {
      line = lines.elementAt(i);
      System.out.println(line);
    }
  }
  /**
   * 
   * Updates scoring of tree elements based on elements in list.
 * @param pathKeyedScores is a sequence of pairs: fqPath, scores
 */
  public void applyValues(Vector pathKeyedScores) {
    Vector keys = parsePathKeys();
    int limit = keys.size();
    int size = pathKeyedScores.size();
    String target;
    Concept current;
    int[] values;
    int pos = 0;
    int match = 0;
    while (pos < size) {
      target = (String)pathKeyedScores.elementAt(pos);
      values = (int[])pathKeyedScores.elementAt(pos + 1);
      match = 0;
      for (match = 0; match < limit; match++) {
        current = (Concept)keys.elementAt(match);
        if (current.getPath().endsWith(target)) {
          current.setScores(values);
          if (TutorSettings.defaultOpenStudentModel) {
        	  System.out.println(StringDecoder.decode(EMPTY) + target + StatementFactory.xorDecode(EMPTY) +
        			  values[0] + EMPTY + values[1]);
          }
          break;
        }
      }
      if (match >= limit) {
          System.out.println(StringDecoder.decode(EMPTY) + target);      	  
      }
      pos += 2;
    }
  }

  /**
   *
   * finds the node reached by the path relative to a starting node
   * @param path a sequence of words representing a path to a Concept
 * @param startPoint    use this node instead of root
   *           as the starting point
   * @param strict	false means return best match if unable to 
   * 			find exact one
   * @return the matching concept or null
   */
  protected Concept navigate(Concept startPoint, String path, boolean strict) {
	  if (TutorSettings.defaultOpenStudentModel) {
		  System.out.println(StatementFactory.xorDecode(EMPTY) + path + StringDecoder.decode(EMPTY) + startPoint);
	  }
	  Concept hit = null;
	  int sep = path.indexOf(EMPTY);
	  String fragment;
	  Vector children;
	  Concept current = startPoint;
	  if (sep == -1) {
		  fragment = path;
		  path = null;
	  } else {
		  fragment = path.substring(0, sep);
		  path = path.substring(sep + 1);
	  }
	  current = findNode(current, fragment);
	  if (current == null) return null;
	  while (path != null) {
		  sep = path.indexOf(EMPTY);
		  if (sep == -1) {
			  fragment = path;
			  path = null;
		  }
		  else {
			  fragment = path.substring(0, sep);
			  path = path.substring(sep + 1);
		  }
		  children = current.getEntries();
		  int size = children.size();
		  int ix = 0;
		  while (ix < size) {
			  hit = (Concept)children.elementAt(ix);
			  if (hit.getMessage().equalsIgnoreCase(fragment)) {
				  current = hit;
				  break;
			  } else {
				  ix++;
			  }
		  }
		  if (ix >= size) {
			  if (strict) return null;
			  return current;
		  }
	  }
	  return current;
  }
}
