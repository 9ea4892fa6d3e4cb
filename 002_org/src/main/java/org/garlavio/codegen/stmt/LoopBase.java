package org.garlavio.codegen.stmt;

import java.util.Vector;

import org.garlavio.parser.Rule;
import org.garlavio.console.StringUtils;
import org.garlavio.format.text.Expression;
import org.garlavio.navigation.HistoryList;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.cache2.Compiler;
import org.garlavio.cache2.GroupNode;
import org.garlavio.cache2.LiteralNode;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Label;
import org.garlavio.model2.Template;
import org.garlavio.model2.Text;
import org.garlavio.settings.TutorSettings;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;

/**
 * Base for loop statements with a three-part header.
 * If a header part is based on a LiteralNode, the associated Scope is
 * extracted and used for the following parts. Otherwise,
 * the enclosing scope is kept.
 **/
public class LoopBase extends AbstractStatement {

  /**
   * Expressions of the third header part.
   */
  protected Vector parts;
  
  /**
   * Provide a reference to an empty string.
   */
  public static final String EMPTY_TEXT = "";

  /**
   * Scope of the first header part, if it is based on a literal.
   **/
  protected Scope innerScope;

  /**
   * Scope of the condition part, if it is based on a literal.
   */
  protected Scope nestedScope;

  /**
   * An expression object for the first part of a loop.
   */
  protected Expression firstExpr;

  /**
   * Body text that follows the loop header.
   */
  private String bodyText;
 

  /**
   * Parse header text into first, condition, and iterator parts.
   */
  public void parseHeader(String headerText) {
    // extract first part of header
    openLabel = SourceScanner.readUntilSemicolon(headerText,0);
    int start = headerText.indexOf(openLabel) + openLabel.length();
    openLabel = openLabel.trim();
    if(openLabel.equals(EMPTY_TEXT))
      openLabel = null;

    // extract second of header
    body = SourceScanner.readUntilSemicolon(headerText,start);
    int next = headerText.indexOf(body,start) + body.length();
    body = body.trim();
    if(body.equals(EMPTY_TEXT))
      body = null;

    // extract third part of header
    rest = SourceScanner.readUntilSemicolon(headerText,next);
    rest = rest.trim();
    if(rest.length() < 1)
       rest = null;
  }

  /**
   * Reference the suffix for this statement.
   **/
  @Override
  public String getCloseToken() {
    return StringUtils.xorCharPairs(EMPTY_TEXT);
  }


  /**
   * Provide the default tokens.
   *@return a vector that contains a decoded name and an empty entry.
   **/
  @Override
  public Vector createBuffer() {
    Vector v = new Vector(2);

    // add name value
    v.addElement(Rule.decrypt(EMPTY_TEXT));
     
    // add the empty entry
    v.addElement(EMPTY_TEXT);
    return v;
  }

  /**
   * Reference the expression pattern for loop structures.
   **/
  @Override
  protected String getTag() 
  { return EMPTY_TEXT; }


  /**
   * Extract text segments that are separated by the separator text.
   *@param targetText a String containing separated subsequences.
   *@param targetScope the scope for the created expressions.
   *@return a vector containing an expression for each segment.
   **/ 
  protected Vector splitSegments(String targetText, Scope targetScope) {
    Vector v = new Vector(2,1);
    int start = 0;
    int end = 0;

    if(targetText == null)
      return v;
  
    if(targetText.indexOf(EMPTY_TEXT) == -1) {
      // add parts to input vector
      v.addElement(new Expression(targetText, targetScope));
      return v;
    }
  
    // break at each separator
    while(targetText.indexOf(EMPTY_TEXT,end) != -1) { 
      start = end;
      end = targetText.indexOf(EMPTY_TEXT,start) + 1;

      // mark next substring
      String subst = targetText.substring(start,end-1);
      // add parts to input vector
      v.addElement(new Expression(subst, targetScope));
    }
  
    // handle last separator
    String lastSub = targetText.substring(end,targetText.length());

    // add expression to output vector
    v.addElement(new Expression(lastSub, targetScope));
    return v;
  } 

  /**
   * Returns an empty keyword.
   **/
  @Override
  public String getSeparator() {
    return EMPTY_TEXT;
  }

  
  /**
   * Factory for operand objects. Modified to support the 
   * evaluation of an empty pattern.
   **/
  @Override
  protected Expression createPrimaryOperand(NodeStack nodes, 
     String conditionalPart, Compiler optionalNode) {
    Scope currentScope = (Scope) nodes.peek();        
    if(conditionalPart == null) {
      // use an empty expression string
      return new Expression(StringUtils.xorCharPairs(EMPTY_TEXT), 
         currentScope); 
    }
  
    // translate string portion
    Expression op = super.createPrimaryOperand(nodes,conditionalPart,optionalNode);
    return op;
  } 


  /**
   * A utility function that just adds one to the provided integer argument. 
   *@param  index a value that is incremented by this function.
   *@return an integer one greater than the input value.
   **/
  @Override
  protected int identity(int index) 
  { return (index + 1); }


  /**
   * A utility function that returns an integer three greater than the input. 
   *@param  index a value that is incremented by this function.
   *@return an integer three greater than the input value.
   **/
  @Override
  protected int plusOne(int index) 
  { return (index + 3); }

  public static void main(String[] arg) { }

  public static String defaultName() 
  { return Rule.decrypt(EMPTY_TEXT); }

  protected int plusTwo(int value) 
  { return value + 2; }

  /**
   * Create a loop from its source text. The header is split into
   * its three parts and the body is parsed in the innermost scope.
   **/
  public LoopBase(Scope outerScope, HistoryList history, String nameValue, int token) {
    super(nameValue);
    maxLoops = 100;
    separator = EMPTY_TEXT;
    
    String headerText = extractArguments(name);
    parseHeader(headerText);
    
    // clear the literal node and scope of the first part
    compiler = null;
    innerScope = null;
    if(openLabel != null) {
      if(openLabel.startsWith(StringUtils.xorCharPairs(EMPTY_TEXT))) {
        // create literal and assign scope
        compiler = new LiteralNode(outerScope, history, openLabel); 
        innerScope = compiler.getScope();

        // parse the text from the marker on in the literal's scope
        int startIndex = openLabel.indexOf(Rule.decrypt(EMPTY_TEXT));
        int endIndex = openLabel.length() - 1;
        String newText= openLabel.substring(startIndex, endIndex);
        firstExpr = new Expression(newText, innerScope);
      }
      else {
        // parse the initial expression
        String newText = openLabel.substring(0, openLabel.length()-1);
        firstExpr = new Expression(newText, outerScope);
      }
    }

    // clear the literal node and scope of the condition part
    exprCompiler = null;
    nestedScope = null;

    // set scope for the condition part
    Scope conditionScope = (innerScope != null) ? innerScope : 
                        outerScope;

    if(body != null) {
      if(body.startsWith(StringUtils.xorCharPairs(EMPTY_TEXT))) {
        // allocate literal and assign scope
        exprCompiler = new LiteralNode(conditionScope, history, body); 
        nestedScope = exprCompiler.getScope();

        // parse the text from the marker on in the literal's scope
        int startIndex = body.indexOf(Rule.decrypt(EMPTY_TEXT));
        int endIndex = body.length() - 1;
        String newText= body.substring(startIndex, endIndex);
        expression = new Expression(newText, nestedScope);
      }
      else {
        // parse the conditional expression
        String newText  = body.substring(0, body.length()-1);
        expression = new Expression(newText, conditionScope);
      }
    }
    else {
      String condText = StringUtils.xorCharPairs(EMPTY_TEXT);
      expression = new Expression(condText, conditionScope);
    }

    nameValue = null;
    Scope scope = (nestedScope != null) ? nestedScope : 
      (innerScope != null) ? innerScope : 
         outerScope;

    // parse iterator expressions
    parts = splitSegments(rest, scope);


    // extract the body after the header
    bodyText = extractAfterChar(name,headerText,'(');
    bodyText = bodyText.trim();
   
    // remove marker text from body
    String removedText = Rule.decrypt(EMPTY_TEXT);
    bodyText = bodyText.replace(removedText,StringUtils.xorCharPairs(EMPTY_TEXT));

    removedText = Rule.decrypt(EMPTY_TEXT);
    bodyText = bodyText.replace(removedText,StringUtils.xorCharPairs(EMPTY_TEXT));

    nameValue = null;
    Scope bodyScope = (nestedScope != null) ? nestedScope : 
      (innerScope != null) ? innerScope : 
         outerScope;

    if(bodyText.startsWith(EMPTY_TEXT)) {
      // drop the first and last character
      int readLength = bodyText.length(); 
      bodyText = bodyText.substring(1,readLength-1);
      if(bodyText.trim().equals(EMPTY_TEXT)) {
        bodyCompiler = null;
      }
      else {
        // parse body text
        bodyCompiler = new GroupNode(bodyScope, history, bodyText);
      }
    }
    else {
      // parse literal body text
      bodyCompiler = new LiteralNode(bodyScope,history, bodyText);
    }
   
    // set line limit for the parsed body
    limit = 1700;
  }

  /**
   * Process the iterator expressions of this loop.
   */
  public SourceLocation emitLoop(Session parserSession, NodeTree tree, int index) {
    SourceLocation loc = new SourceLocation(5);
    String markText = Rule.decrypt(EMPTY_TEXT);

    // add marker for the iterator part
    Vector currentLevel = tree.currentLevel();
    currentLevel.addElement(new Text(this,39,
       markText,index));

    // handle empty iterator part
    if(rest == null) {
      String emptyText = StringUtils.xorCharPairs(EMPTY_TEXT);
      currentLevel.addElement(new Text(this,39,
         emptyText, index));
      return loc;
    }

    for(int i=0, nextIndex=0; i < parts.size(); i = nextIndex) {
      Expression e = (Expression) parts.elementAt(nextIndex++);
      e.render(parserSession, tree, rest, 9, index, true);
    }
    return loc;
  }
  

  /** 
   * Parse the loop: emit the first part, then repeat body and
   * iterator part while the condition holds and the iteration limit
   * is not exceeded.
   */
  @Override
  public SourceLocation parse(Session parserSession, NodeTree tree, 
       boolean disambiguate) {
    // create new level under tree for items of this loop
    Vector currentLevel = tree.pushLevel();
    int index = this.index;
    String arrOpen = EMPTY_TEXT;
    String prefix = Rule.decrypt(EMPTY_TEXT);
    String entryText = prefix + index + StringUtils.xorCharPairs(EMPTY_TEXT); 

    currentLevel.addElement(new Text(this,29,
       entryText,index));

    counter = 0;

    // handle the first header part
    SourceLocation loc = emitCondition(parserSession, tree, disambiguate,index);
    if (loc.getLine() <= 0) {
      // remove current level, recognize exception
      Vector prevLevel =tree.popLevel();
      prevLevel.addElement(new Compound(this, 75, currentLevel,this.index));
      return loc;
    }

    String stepText = Rule.decrypt(EMPTY_TEXT);
    currentLevel.addElement(new Text(this,30,
       stepText, identity(index)));

    // initialize context from nested node stack
    NodeStack nodes = parserSession.getNodeStack();
    expression = createPrimaryOperand(nodes, body, exprCompiler);

    loc = parseOptional(parserSession, tree, disambiguate,body,exprCompiler); 
    if(loc.getLine() <= 0) {
      Vector prevLevel =tree.popLevel();
      prevLevel.addElement(new Compound(this, 75, currentLevel,this.index));
      return loc;
    }
    loc= emitEntry(tree, counter,identity(index));
    if(loc.getLine() <= 0) {
      Vector prevLevel =tree.popLevel();
      prevLevel.addElement(new Compound(this, 75, currentLevel,this.index));
      return loc;
    }

    while(expression.getRoot().getValue().isLiteral() && counter <= maxLoops ) {
      collectNames(leftItems, rightItems); 

      // parse the interior code in loop body
      loc= emitStatement(parserSession, tree, disambiguate,counter,plusOne(index));
      if(loc.getLine() <= 0) {
        if(-2 == loc.getLine()) {
          // leave the loop
          String exitPrefix = StringUtils.xorCharPairs(EMPTY_TEXT);
          String exitText = exitPrefix + this.index + Rule.decrypt(EMPTY_TEXT);

          currentLevel.addElement(new Text(this,51,
             exitText, index));
          return emitExit(parserSession, tree, true, index);
        }
        if(-3 != loc.getLine()) {
          // remove current level, recognize exception
          Vector prevLevel =tree.popLevel();
          prevLevel.addElement(new Compound(this, 75, currentLevel,this.index));
          return loc;
        }
        String exitPrefix = StringUtils.xorCharPairs(EMPTY_TEXT);
        String exitText = exitPrefix + this.index + Rule.decrypt(EMPTY_TEXT);

        currentLevel.addElement(new Text(this,51,
           exitText, index));
      }
      counter++;

      // split iterator part in the current scope
      Scope nestedScope = (Scope) nodes.peek();
      parts = splitSegments(rest, nestedScope);
     
      loc= emitLoop(parserSession, tree, plusTwo(index));
      if(loc.getLine() <= 0) {
        Vector previousLevel =tree.popLevel();
        previousLevel.addElement(new Compound(this, 75, 
           currentLevel,this.index));
        return loc;
      }

      currentLevel.addElement(new Text(this,30,
         stepText, identity(index)));

      // create nested parsing environment
      expression = createPrimaryOperand(nodes, body, exprCompiler);
                 
      loc = parseOptional(parserSession, tree, disambiguate,body,exprCompiler); 
      if(loc.getLine() <= 0) {
        Vector previousLevel =tree.popLevel();
        previousLevel.addElement(new Compound(this, 75, 
           currentLevel,this.index));
        return loc;
      }
      // emit code for limit value
      loc= emitEntry(tree, counter,identity(index));
      if(loc.getLine() <= 0) {
        // remove current level, recognize exception
        Vector previousLevel =tree.popLevel();
        previousLevel.addElement(new Compound(this, 75, 
           currentLevel,this.index));

        // provide detected error location
        return loc;
      }
    }
    collectNames(leftItems, rightItems); 

    disambiguate = (counter > 0) ? true : false;
     
    return emitExit(parserSession, tree, disambiguate,index);
  }


  /**
   * Create a template for the given source and text.
   **/ 
  @Override
  public Template createEntry(String source, String text, HelpBlock help) {
    System.out.println(StringUtils.xorCharPairs(EMPTY_TEXT));
    Template template = new Template(source, text); 
    template.setExtra(text);
    return template;
  }
  

  /**
   * Add the labels for the header parts and the body of this loop to the tree.
   */ 
  @Override
  public void addChildren(Vector tree, Session session) {
    depth = tree.size();
    this.index = depth + 1;

    // initialize text
    String label = EMPTY_TEXT;
    String argText = EMPTY_TEXT;

    // initialize level components
    int leftIndex=0;
    int rightIndex=0;

    int index = this.index;

    // create first node
    String firstName = EMPTY_TEXT;
    Label stateNode = null;
    if(openLabel != null) {
      String firstLabel = null;
      if(openLabel.startsWith(Rule.decrypt(EMPTY_TEXT))) {
        Vector subLayout = new Vector(2,1);
        ((LiteralNode) compiler).layoutAt(subLayout,session,this.index);
        firstLabel = ((Label) subLayout.firstElement()).getText();
      }
      else {
        // extract from the first expression object
        String firstLabelText = firstExpr.getSource();
        firstLabel = firstLabelText.trim() + EMPTY_TEXT;
      }

      firstName = StringUtils.xorCharPairs(EMPTY_TEXT) + firstLabel;
      stateNode = new Label(firstName, EMPTY_TEXT+openLabel,index,firstExpr);
      stateNode.addAllUnique(firstExpr.getAllChildren());

      if(!openLabel.startsWith(Rule.decrypt(EMPTY_TEXT)))
        stateNode.addUnique(firstExpr);

      stateNode.addUnique(this);
    }
    else {
      firstName = StringUtils.xorCharPairs(EMPTY_TEXT);
      stateNode = new Label(firstName,Rule.decrypt(EMPTY_TEXT),index,this);
      stateNode.addUnique(this);
    }
    tree.addElement(stateNode);

    // create next node
    String secondName = EMPTY_TEXT;
    Label cNode = null;
    if(body != null) {
      if(body.startsWith(StringUtils.xorCharPairs(EMPTY_TEXT))) {
        Vector subLayout = new Vector(2,1);
        ((LiteralNode) exprCompiler).layoutAt(subLayout,session,(index+1));
        Label tmp = (Label) subLayout.firstElement();
        String condLabel = Rule.decrypt(EMPTY_TEXT) + tmp.getText();
  
        // create condition label from first node extracted from group
        cNode = new Label(condLabel,body,(index+1),this);
        cNode.addAllUnique(expression.getAllChildren());
      } 
      else {
        // extract from the condition expression object
        String condLabelText = expression.getSource();

        String condLabel = StringUtils.xorCharPairs(EMPTY_TEXT) + condLabelText.trim() + EMPTY_TEXT;

        // associate node with corresponding text
        cNode = new Label(condLabel,body,(index+1),expression);

        addFeedback(cNode, index);
        cNode.addUnique(expression); 
        cNode.addAllUnique(expression.getAllChildren());
      }
    }
    else {
      String condLabel = Rule.decrypt(EMPTY_TEXT);
      cNode = new Label(condLabel,EMPTY_TEXT,(index+1),this);
    }
    // add condition label
    tree.addElement(cNode);
  
    // attach expression elements
    String expressionText = EMPTY_TEXT;
    Label exprNode = null;
    if(rest != null) {
      StringBuffer exSet = new StringBuffer(EMPTY_TEXT);
      for(int i=0, nextIndex=0; i < parts.size(); i = nextIndex) {
        String expr = null;
        if(i > 0)
          exSet.append(StringUtils.xorCharPairs(EMPTY_TEXT));

        expr = ((Expression) parts.elementAt(nextIndex++)).getSource();
        exSet.append(expr.trim()); 
      }
      expressionText = exSet.toString();
      String partsLabel = Rule.decrypt(EMPTY_TEXT) + expressionText + StringUtils.xorCharPairs(EMPTY_TEXT);
      exprNode = new Label(partsLabel,EMPTY_TEXT + rest + Rule.decrypt(EMPTY_TEXT),(index+2),(Expression) parts.firstElement());
      for(int i=0, nextIndex=0; i < parts.size(); i = nextIndex) 
        exprNode.addUnique(parts.elementAt(nextIndex++));
    }
    else { 
      String partsLabel = StringUtils.xorCharPairs(EMPTY_TEXT);
      exprNode = new Label(partsLabel,Rule.decrypt(EMPTY_TEXT),(index+2),this);
    }
    // add expression node
    tree.addElement(exprNode);

    if(bodyCompiler == null) {
      tree.addElement(new Label(EMPTY_TEXT, EMPTY_TEXT, (index+3), this));
      if(TutorSettings.enableParsons) 
        tree.addElement(new Label(StringUtils.xorCharPairs(EMPTY_TEXT) + this.index, EMPTY_TEXT, (index+4), this));
      else 
        tree.addElement(new Label(EMPTY_TEXT, EMPTY_TEXT, (index+4), this));
    } 
    else if(bodyCompiler instanceof GroupNode) {
      tree.addElement(new Label(EMPTY_TEXT, EMPTY_TEXT, (index+3), this));

      // add children
      Label.incrementCounter();
      bodyCompiler.addChildren(tree, session);
      Label.decrementCounter();

      if(TutorSettings.enableParsons) 
        tree.addElement(new Label(Rule.decrypt(EMPTY_TEXT) + this.index, EMPTY_TEXT, tree.size()+1, this));
      else 
        tree.addElement(new Label(EMPTY_TEXT, EMPTY_TEXT, tree.size()+1, this));
    } 
    else {
      // add children
      Label.incrementCounter();
      bodyCompiler.addChildren(tree, session);
      Label.decrementCounter();
    }

    depth = tree.size() - depth;
  }


  /**
   * Emit the first header part of the loop.
   */
  protected SourceLocation emitCondition(Session parserSession, NodeTree tree,  
       boolean disambiguate, int index) {
    SourceLocation loc = new SourceLocation(5);
    String entryText = StringUtils.xorCharPairs(EMPTY_TEXT);

    // add entry text at top level
    Vector currentLevel = tree.currentLevel();
    currentLevel.addElement(new Text(this,6,
       entryText,index));

    // unused initial settings
    String listVal = EMPTY_TEXT; 
    int filterRange= -1;
    int targetRange = -1;
    int range = -1;
  
    if(openLabel == null) { 
      // parse empty line as blank expression
      String emptyLine= StringUtils.xorCharPairs(EMPTY_TEXT);
      currentLevel.addElement(new Text(this,6,
         emptyLine,index));
      return loc;
    }

    NodeStack nodes = parserSession.getNodeStack();
    if(openLabel.startsWith(Rule.decrypt(EMPTY_TEXT))) {
      // parse code using the enclosed scope
      nodes.pushNode(compiler.getScope().deepCopy());
      loc= compiler.parse(parserSession, tree, disambiguate);
      return loc;
    }
    else {
      // parse all else as an expression
      String newExp = openLabel.substring(0,openLabel.length()-1);
      Scope nestedScope = (Scope) nodes.peek();
            
      // create expression object
      firstExpr = new Expression(newExp, nestedScope);
      firstExpr.render(parserSession, tree, openLabel, 9, index, true);
      return loc;
    }
  }


  /**
   * Close the loop level, reporting errors where needed.
   */
  protected SourceLocation emitExit(Session parserSession, NodeTree tree,  
       boolean disambiguate, int index) {
    // update reference for home level
    index += (depth - 1);

    if(disambiguate) {
      String errorMsg  = separator;

      if(maxLoops == 3) {
        Vector currentLevel = tree.currentLevel();
            
        // close the level as a compound element
        tree.popLevel().addElement(new Compound(this, 75, 
           currentLevel,this.index));
                
        return new SourceLocation(-10);
      }

      reportError(parserSession, tree, index, errorMsg);
    }

    // report literal condition part
    if(body != null && body.startsWith(Rule.decrypt(EMPTY_TEXT))) 
      reportError(parserSession, tree, index, EMPTY_TEXT);

    // report literal first part
    if(openLabel != null && openLabel.startsWith(StringUtils.xorCharPairs(EMPTY_TEXT))) 
      reportError(parserSession, tree, index, EMPTY_TEXT);
 
    // increment index past iterator expression
    index ++;
  
    String exitText = Rule.decrypt(EMPTY_TEXT);
    exitText = exitText + StringUtils.xorCharPairs(EMPTY_TEXT)+index+Rule.decrypt(EMPTY_TEXT);
    Vector currentLevel = tree.currentLevel();

    currentLevel.addElement(new Text(this,51,
       exitText,index));
    tree.popLevel().addElement(new Compound(this, 75, currentLevel,this.index));

    // provide location at level
    return new SourceLocation(5);
  } 
}
