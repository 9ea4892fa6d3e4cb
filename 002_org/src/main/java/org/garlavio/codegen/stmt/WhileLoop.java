package org.garlavio.codegen.stmt;

import java.util.Vector;

import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.model2.Header;
import org.garlavio.model2.Text;
import org.garlavio.feedback.SessionDriver;

/**
 * Model an object with code instructions for creating a while loop. 
 */
public class WhileLoop extends Section {

  /** 
   * Attach program code used to parse each new WHILE loop.
   */
  @Override
  public SourceLocation parse(Session parserSession, NodeTree tree, 
       boolean disambiguate) {
    super.parse(parserSession,tree,disambiguate);
    Vector elements = RouteTextBuilder.describeTurn(leftItems, rightItems, 
       body,expression,this);
    // add target items if two were found
    if(elements.size() == 2) {
      String firstHeader = (String) elements.firstElement(); 
      String secondHeader = (String) elements.lastElement();

      // add node to current level and target to options store
      Vector currentLevel = tree.currentLevel();
      Text arrNode  = new Text(this,51,firstHeader,index);
      currentLevel.addElement(arrNode);
      Vector options = tree.getOptions();
      Header target = new Header(getCloseToken(),"while loop",secondHeader,index); 
      options.addElement(target);
    }
    // return error location
    return new SourceLocation(-10,index);
  }

  /** 
   * Create the children of this WHILE loop in the tree.
   */ 
  @Override
  public void addChildren(Vector tree, Session session) {
    super.addChildren(tree,session);
  }

  /**
   * Reference the suffix for this statement.
   **/
  @Override
  public String getCloseToken() {
    return SessionDriver.unscramble("");
  }


  public static void main(String[] arg) { }
  public WhileLoop(Scope scope, HistoryList list, String headerText, int limit) {
    super(scope,list,headerText,limit);
    maxLoops=3;
  }

}
