/*
 * Builds a Token from a source string and lays it out for display and parsing. The constructor
 * splits out an optional target, builds an Expression reference and, when the target passes a
 * prefix test, a LiteralNode argument, then wraps the remaining text as a GroupNode or LiteralNode
 * body. addChildren appends labels and the body's layout to a shared Vector and records index,
 * depth and offset. parse reads those three fields to place its Text entries and error reports,
 * and closes everything it collects into one Compound on a new tree level.
 */
package org.garlavio.cache.parse;

import java.util.Vector;

import org.demo.ConsoleLauncher;
import org.demo.UnitConverter;
import org.garlavio.model2.Compound;
import org.garlavio.model2.Label;
import org.garlavio.model2.Template;
import org.garlavio.model2.Text;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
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
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;
import org.garlavio.element.HelpBlock;
import org.garlavio.filter.SourceScanner;

public class Expansion extends Token {

	/**
	 * Built in the constructor and rebuilt at the start of every parse from target and argument;
	 * the constructor leaves it null when there is no target.
	 */
	protected Expression reference;
	/**
	 * Set by addChildren to the body's layout size plus any labels this node adds after the body;
	 * parse adds it to index to position error reports.
	 */
	protected int offset=0;

	protected boolean optional=false;
	protected String label;
	protected String target;
	/**
	 * A LiteralNode made from the target when the target passes the constructor's prefix test,
	 * otherwise null.
	 */
	protected Compiler argument;
	/**
	 * Scope of argument when argument exists; the reference and the body are then built in it
	 * instead of the constructor's scope.
	 */
	protected Scope context;
	protected Compiler body;

	@Override
	public SourceLocation parse(Session state, NodeTree tree, boolean debug) {
		// Replaced by the result of parseOptional, so the initial 5 is never what this method
		// returns.
		SourceLocation endLoc=new SourceLocation(5);
		Vector vector = tree.pushLevel();
		int childrenSize=0;
		// Starts at the index set by addChildren and rises by one once the body's own level
		// begins.
		int prevDepth=index;
		String optionalKeyRef="";
			if (optional)optionalKeyRef=UnitConverter.xorTransform("");
			String keyRef = NodeTree.decode("")+optionalKeyRef+NodeTree.decode("")+prevDepth+UnitConverter.xorTransform("");
		vector.addElement(new Text(this,29 ,keyRef,prevDepth));			
		//step 0 extract target keywords
		NodeStack scope=state.getNodeStack();
		reference=createPrimaryOperand(scope,target,argument);
		// Only a positive line continues; otherwise the level closes holding just the first Text,
		// and the parseOptional location is returned.
		if ((endLoc=parseOptional(state,tree,debug,target,argument)).getLine()>0){
			Value valueType = reference.getResultType();
			//step 1 add bracketed text
			String openBracket="";
				if (optional)openBracket=UnitConverter.xorTransform("");
					String bracketText = NodeTree.decode("")+openBracket+NodeTree.decode("")+reference.getDescription()+UnitConverter.xorTransform("")+
					valueType.isLiteral()+NodeTree.decode("")+prevDepth+UnitConverter.xorTransform("");
			bracketText+=buildPrefix(target,reference);
			if (valueType.isLiteral()){
				String expand=NodeTree.decode("");
				if (body instanceof LiteralNode){
					expand=UnitConverter.xorTransform("");
				} 
				bracketText+= NodeTree.decode("")+expand+UnitConverter.xorTransform("")+ (prevDepth+1)+NodeTree.decode("");
				vector.addElement(new Text(this,30, bracketText,prevDepth));				
				prevDepth++;
				// the body is parsed in a copy of its own scope
				scope.pushNode(body.getScope().deepCopy());
				// A positive line, -2 or -3 falls through to the error reports below; any other
				// line closes the level and returns the body's location at once.
				if ((endLoc=body.parse(state,tree,debug)).getLine()>0 || 
						-2==endLoc.getLine() || 
						-3==endLoc.getLine()){					
				} else {
					tree.popLevel().addElement(new Compound(this,75 ,vector,index));
					return endLoc;					
				}
				// For example, index 4 with offset 3 gives 7, the first position after the body's
				// layout.
				int errorPos=index+offset;
				reportError(state, tree, errorPos, "");
				if (argument!=null){
					reportError(state, tree, errorPos, "");
				}
				if (5==endLoc.getLine()){
					childrenSize=index+depth;
					String rightText=UnitConverter.xorTransform("")+childrenSize+NodeTree.decode("");
					vector.addElement(new Text(this,51 ,rightText,childrenSize));
				}
			} else{
				if (optional){
					// With optional set, no closing Text is added and the position skips two extra
					// slots, e.g. index 4 and offset 3 give 9.
					childrenSize=index+offset+2;
					bracketText+=UnitConverter.xorTransform("")+childrenSize+NodeTree.decode("");
					vector.addElement(new Text(this,30 ,bracketText,childrenSize));	
				} else {
					bracketText+=UnitConverter.xorTransform("");
					vector.addElement(new Text(this,30,bracketText,prevDepth));
					//now add rightbracket node
					childrenSize=index+depth-1;
					if (argument!=null){
						reportError(state, tree, childrenSize , "");		
					}
					
					childrenSize+=1;
					String rightText=NodeTree.decode("")+childrenSize+UnitConverter.xorTransform("");
					vector.addElement(new Text(this,51,rightText,childrenSize));
				}
			}
		}
		// Every Text collected in vector ends up in this single Compound on the parent level.
		tree.popLevel().addElement(new Compound(this,75 ,vector,index));
		return endLoc;
	}

	public static void main(String[] args) {
		ConsoleLauncher.runWithInput(NodeTree.decode(""));
	}

	
	@Override
	public void addChildren(Vector v, Session s){
		// depth briefly holds the size of v on entry and is turned into a count at the end; with 3
		// elements already in v, index becomes 4.
		depth=v.size();
		index=depth+1;
		String openSign="";
		int next=index;
		BaseScanner dialog=DialogFactory.getDefaultDialog();
		if (target==null) {
			openSign=dialog.bracket(UnitConverter.xorTransform(""));
			v.addElement(new Label(openSign,NodeTree.decode(""),next,this));
		}else{
			// This branch casts argument to LiteralNode and lays it out into a scratch vector to
			// take its first label's text.
			if (target.startsWith(UnitConverter.xorTransform("")) ){
					Vector vTemp = new Vector(2,1);
					LiteralNode literal = (LiteralNode)argument;
					literal.layoutAt(vTemp,s,next);
					// text of the literal without its last character
					String fixedText=((Label)vTemp.firstElement()).getText();
					// An empty first label text makes this substring throw
					// StringIndexOutOfBoundsException.
					fixedText = fixedText.substring(0,fixedText.length()-1);
					openSign = dialog.bracket(fixedText);						
				Label label = new Label(openSign,NodeTree.decode("")+target+UnitConverter.xorTransform(""),next,this);
				label.addAllUnique(reference.getAllChildren());
				v.addElement(label);				
			} else {
				openSign = dialog.bracket(reference.getSource()); 
				Label label = new Label(openSign,NodeTree.decode("")+target+UnitConverter.xorTransform(""),next,this);
				label.addUnique(reference);
				label.addAllUnique(reference.getAllChildren());
				v.addElement(label);			
			}
		}
		// Level 5 adds a closing label after the body, so offset is body depth+1; level 6 adds
		// none; any other level wraps a GroupNode body in an opening and a closing label, so
		// offset is body depth+2.
		switch(TutorSettings.feedbackAmountLevel){
			case 5:
				// The Label counter is raised only while the body lays itself out and is lowered
				// straight after, in every case.
				Label.incrementCounter();
				body.addChildren(v,s);
				Label.decrementCounter();
				Label label;
				if (TutorSettings.enableParsons) {
					// Placed at v.size()+1, one past the last element added so far.
					label= new Label(NodeTree.decode("")+index, "",v.size()+1,this);
				}else{
					label= new Label(UnitConverter.xorTransform(""), "",v.size()+1,this);
				}
				v.addElement(label);
				offset=body.getDepth()+1;
				break;
			case 6:
				Label.incrementCounter();
				body.addChildren(v,s);
				Label.decrementCounter();
				offset=body.getDepth();
				break;
			default:
				if (body instanceof GroupNode){
					label= new Label("", "",next+1,this);
					v.addElement(label);
					Label.incrementCounter();
					body.addChildren(v,s);
					Label.decrementCounter();
					if (TutorSettings.enableParsons) {
						label= new Label(NodeTree.decode("")+index, "",v.size()+1,this);
					}else{
						label= new Label("", "",v.size()+1,this);
					}
					v.addElement(label);
					offset=body.getDepth()+2;
				}
				else{
					Label.incrementCounter();
					body.addChildren(v,s);
					Label.decrementCounter();
					offset=body.getDepth(); 					
				}
			break;
		}
		// number of elements added by this node
		depth=v.size()-depth;
	}
	
	public Expansion(Scope f, HistoryList p, String source){
		super(source);
		depth=0;
		// A null target leaves argument, context and reference null, and the body is built
		// directly from the text after the opening parenthesis.
		target=extractArguments(name);
		if (target==null){
			System.out.println(UnitConverter.xorTransform(""));
			argument=null;
			context=null;
			reference=null;
			label=extractAfterChar(name,target, '(').trim();
			if(label.startsWith("")){
				int closeIndex=SourceScanner.findMatchingClose(label,0);
				// Keeps the text between the opening character and its matching close, dropping
				// both.
				label=label.substring(1,closeIndex);
				body=new GroupNode(f,p,label);
			}else {
				label=SourceScanner.readUntilSemicolon(label,0);
				body =new LiteralNode(f,p,label);
			}
			// Both constructor paths set limit to 1000.
			limit=1000;
			return;
		}
		
		argument=null;
		context=null;
		if (target.startsWith(NodeTree.decode(""))){
			argument=new LiteralNode(f,p,target+"");
			context=argument.getScope();
			// The reference is parsed from the part of target starting at the separator, in the
			// argument's scope.
			String temp=target.substring(target.indexOf(UnitConverter.xorTransform("")));
			reference=new Expression(temp,context);
		} else{
			reference=new Expression(target,f);
		}
		label=extractAfterChar(name,target, '(').trim(); 
		if(label.startsWith("")){
			int closeIndex=SourceScanner.findMatchingClose(label,0);
			label=label.substring(0,closeIndex+1);
		}else {
			label=SourceScanner.readUntilSemicolon(label,0);
		}		
		if (TutorSettings.diagnosisFlag){
			System.out.println(NodeTree.decode("")+name);
			System.out.println(UnitConverter.xorTransform("")+target);
			System.out.println(NodeTree.decode("")+label);
		}
		// The body shares the argument's scope when one exists, otherwise the scope passed in.
		Scope s=null;
		if (context!=null) 
			s=context;
		else 
			s=f;
		if(label.startsWith("")){
			label=label.substring(1,label.length()-1);
			body=new GroupNode(s,p,label);
		} else {
			body=new LiteralNode(s,p,label);			
		}
		limit=1000;
	}

	/**
	 * Returns a new Template from info and password, also storing password as its extra.
	 */
	@Override
	public Template createEntry(String info,String password,HelpBlock container) {
		System.out.println(UnitConverter.xorTransform(""));
		Template t = new Template(info, password);
		t.setExtra(password);
		return t;
	}

	@Override
	public int countChildren(final int PREORDER_NUMBER) {
		return body.countChildren(PREORDER_NUMBER);
	}


}
