/*
 * Models a two-operand member access (left.right) that is checked, evaluated and rendered as text.
 * showAndRead rejects missing operands, then runs createIndexedError at level 0, which resolves
 * the left operand to a MemberScope and looks up the right operand's name in it. Only after that
 * passes is the right operand evaluated. Its resolved Variable is kept in cachedValue, which
 * getOperator returns ahead of any lookup, so results differ before and after evaluation. The
 * status field then drives collectMatches, appendIfNotLiteral and hasInspectedValue, and
 * getPlainText rebuilds the source text from both operands.
 */
package org.garlavio.c.a.c.a.a.layout;

import java.util.Vector;

import org.garlavio.regex.RegexCaseRunner;
import org.garlavio.model.LinkEntry;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;
import org.garlavio.checker.function.BaseCompiler;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.member.ContainerNode;
import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.MemberAccess;
import org.garlavio.arrayaccess.member.MemberScope;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.TextCatalog;
import org.garlavio.lookup.DeclNode;
import org.garlavio.lookup.LinkResolver;
import org.garlavio.lookup.ExprNode;
import org.garlavio.lookup.ResultNode;
import org.garlavio.pattern.ops.OperatorPattern;
import org.garlavio.checker.rules.OperatorContext;
import org.garlavio.view.items.NullTextBuffer;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.Literal;
import org.garlavio.charcodes.SourceValue;
import org.garlavio.parsons.support.TutorSettings;

public class ChainedValue extends OperatorPattern implements OperatorContext {

	/**
	 * Written only by showAndRead and read first by getOperator; null makes getOperator derive the
	 * result from the right operand again.
	 */
	private Variable cachedValue = null;
	private static final String EMPTY_TEXT = "";
	private static final int MAX_DEPTH = 2;
	public static final String EMPTY_PREFIX = "";
	public static final String EMPTY_SUFFIX = "";
	public static final String EMPTY_NAME = "";
	private static final int MAX_ITEMS = 2;
	
	/**
	 * Acts only when evaluation left an ErrorText status, and then adds exactly one entry to each
	 * vector.
	 */
	@Override
	public void collectMatches(Vector matches, Vector tokens) {
		if(status instanceof ErrorText) {
			String text = ((ErrorText)status).getText3(); String prefix = "";
			int i;
			// split off the prefix in front of the separator
			if (!text.equals("") && (i = text.indexOf("")) != -1) {
				// The prefix keeps everything before the split point, and the two characters after
				// it are dropped from the remaining text.
				prefix = text.substring(0, i); text = text.substring(i + 2);
			}
			matches.addElement(new NullTextBuffer(text, depth, prefix));
			tokens.addElement(new Element(getName(), getName(), prefix + RegexCaseRunner.xorDecode("") + text, 0));
		}
	}

	@Override
	public void appendIfNotLiteral(Vector slots) {
		if (!(status instanceof ErrorText))
			slots.addElement(HistoryStack.decodeString(""));
	}

	@Override
	public String getNameValue() {
		// A missing operand on either side falls back to this pattern's own name.
		if (leftOperand == null || rightOperand == null)
			return name;
		
		// The right operand's name comes first and the left operand's name second, the reverse of
		// source order.
		return rightOperand.getNameValue() + RegexCaseRunner.xorDecode("") + leftOperand.getNameValue();
	}

	public static void main(String[] args) {
	}

	@Override
	public void setOperand(Literal operand) {
		// Any other right operand kind ignores the value silently.
		if (rightOperand instanceof LinkResolver)
			((LinkResolver)rightOperand).getOperator().setValue(operand);
	}

	@Override
	public String getPlainText() {
		String expr = "";
		if (leftOperand != null)
			expr += leftOperand.getPlainText();
		if (rightOperand != null) {
			String right;
			// An empty right side discards the whole result, even if the left side produced text.
			if ((right = rightOperand.getPlainText()).isEmpty())
				return "";
			// Needs a left operand that is a LinkResolver over a FrameNode, or the casts fail, and
			// a right text containing '(', since the method part is cut from the first '(' onward.
			if ((right.startsWith(HistoryStack.decodeString("")) || right.startsWith(RegexCaseRunner.xorDecode(""))) && !(leftOperand instanceof ResultNode))	{
				Statement2 container = ((FrameNode)((LinkResolver)leftOperand).getOperator()).getStructureDef();
				String method = right.substring(right.indexOf('('));
				
				return expr + HistoryStack.decodeString("") + container.getResolvedName() + method;
			}
			// Grouping is (ResultNode or LinkResolver over a Statement2) and programming language
			// 1; only then is the decoded separator used.
			if ((leftOperand instanceof ResultNode || leftOperand instanceof LinkResolver && ((LinkResolver)leftOperand).getOperator() instanceof Statement2) && TutorSettings.defaultProgrammingLanguage == 1)
				return expr + RegexCaseRunner.xorDecode("") + rightOperand.getPlainText();
			// Attached frames, whether reached directly or through a nested ChainedValue, join
			// both texts with nothing between them.
			if (leftOperand instanceof LinkResolver && ((LinkResolver)leftOperand).getOperator() instanceof FrameNode && ((FrameNode)((LinkResolver)leftOperand).getOperator()).isAttached()) 
				return expr + "" + rightOperand.getPlainText();
			if (leftOperand instanceof ChainedValue && ((ChainedValue)leftOperand).getOperator() instanceof FrameNode && ((FrameNode)((ChainedValue)leftOperand).getOperator()).isAttached())
				return expr + "" + rightOperand.getPlainText();
			// Default case: this pattern's name goes between the two operand texts.
			expr += name + rightOperand.getPlainText();
		}
		return expr;
	}
	public ChainedValue() {
		super(EMPTY_PREFIX, EMPTY_SUFFIX, MAX_ITEMS, EMPTY_NAME, MAX_DEPTH);
	}
	
	@Override
	public boolean isNested() {
		// Only LinkResolver and DeclNode right operands count as nested; any other kind, including
		// null, gives false.
		if (rightOperand instanceof LinkResolver)
			return true;
		if (rightOperand instanceof DeclNode)
			return true;
		return false;
	}
	
	@Override
	public Variable getOperatorInfo() {
		if (rightOperand instanceof LinkResolver)
			return(Variable)((LinkResolver)rightOperand).getOperator().clone();
		else{
			return(null);
		}
	}
	
	@Override
	public Variable getOperator() {
		// Set by showAndRead, so after evaluation this wins over every lookup below.
		if(cachedValue!=null) {
			return(cachedValue);
		}
		if (rightOperand instanceof LinkResolver)	
			return((LinkResolver)rightOperand).getOperator();
		if (rightOperand instanceof DeclNode) {
			// A type name is resolved by its signature through the catalog, and a copy is
			// returned; no match gives null.
			Statement2 signedItem = TextCatalog.findAnyEntry(((DeclNode)rightOperand).getSignature());
			if(signedItem!=null) {
				return(signedItem.copyWith(0));
			}else{
				return(null);
			}
		}
		
		return null;
	}
	
	public String getTypeName() {
		return EMPTY_TEXT;
	}
	
	/**
	 * Used as both title and name of the generic errors in createIndexedError.
	 */
	public static String getNullText() {
		return HistoryStack.decodeString("");
	}
	public boolean hasInspectedValue() {
		if(status instanceof ErrorText)
			return true;
		return false;
	}
	
	// this audits a member expression, like "obj.member"
	public LinkEntry createIndexedError(int level) {
		// check if the left operand is an object reference
		if(leftOperand instanceof ChainedValue && ((ChainedValue)leftOperand).getOperator() instanceof MemberScope||leftOperand instanceof ExprNode && ((ExprNode)leftOperand).isReference()) {
			// Returns null only when the member or nested type reports level 1; every other path
			// returns a LinkEntry holding a single TextItem tagged 93 at the given level. The root
			// is taken by operand kind, and an ExprNode of another kind leaves it null.
			Variable root=null;
			// get the root node
			
			if(leftOperand instanceof LinkResolver) {
				root=((LinkResolver)leftOperand).getOperator();
			}else if(leftOperand instanceof DeclNode) {
				if(leftOperand.getStatus() instanceof SourceValue) {
					root=((SourceValue)leftOperand.getStatus()).getSource();
				}						
			}else if(leftOperand instanceof ChainedValue) {
				root=((ChainedValue)leftOperand).getOperator();
			}
			
			// A null root also lands here, so the message falls back to the left operand's name.
			if(!(root instanceof MemberScope)) {
				// the left operand does not refer to a structure
				LinkEntry error=new LinkEntry(getNullText(), getNullText(), "", level);
				String text=RegexCaseRunner.xorDecode("")+level+HistoryStack.decodeString("")+RegexCaseRunner.xorDecode("")+(root==null ? leftOperand.getName() : root.getResolvedName())+HistoryStack.decodeString("");
				error.addEntry(new TextItem(this, 93, text, level));
				return(error);
			}
			
			MemberScope structRoot=(MemberScope)root;
			
			// check if the right operand is a member name, like "obj.member"
			if(rightOperand instanceof LinkResolver) {
				String memberName=((LinkResolver)rightOperand).getOperator().getResolvedName();

				// lookup requesting member
				MemberAccess res=structRoot.lookupMember(false, memberName);
				// No such member: the entry uses the structure's label 0.
				if(res==null) {
					// cannot find the specified member
					LinkEntry error=new LinkEntry(((LinkResolver)rightOperand).getOperator().getTitle(), memberName, structRoot.getStructureDef().labelAt(0), level);
					String text=RegexCaseRunner.xorDecode("")+memberName+HistoryStack.decodeString("")+root.getResolvedName()+RegexCaseRunner.xorDecode("")+level+HistoryStack.decodeString("")+RegexCaseRunner.xorDecode("")+memberName+HistoryStack.decodeString("")+root.getResolvedName()+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("");
					error.addEntry(new TextItem(this, 93, text, level));
					return(error);
				}
				
				// Level 1 is the accepted case, so no error is produced.
				if(res.getLevel()==1) {
					return(null);
				}
					
				String msg, item; String const0="";
				// Level 2 selects label 2 and its message; any other level selects label 3.
				if(res.getLevel()==2) {
					item=structRoot.getStructureDef().labelAt(2); msg=RegexCaseRunner.xorDecode("");
				}else{
					item=structRoot.getStructureDef().labelAt(3);
					msg=HistoryStack.decodeString("");
				}
				LinkEntry error=new LinkEntry(res.getTarget().getTitle(), res.getTargetName(), item, level);
				if(structRoot instanceof FrameNode)
					const0=RegexCaseRunner.xorDecode("");
				else
					const0=structRoot.getStructureDef().getBaseName().toLowerCase();
				String text=HistoryStack.decodeString("")+res.getTargetName()+RegexCaseRunner.xorDecode("")+root.getResolvedName()+HistoryStack.decodeString("")+level+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("")+res.getTargetName()+RegexCaseRunner.xorDecode("")+msg+HistoryStack.decodeString("")+root.getResolvedName()+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("");
				error.addEntry(new TextItem(this, 93, text, level));
				return(error);
			}else if(rightOperand instanceof DeclNode) { // found a type name, e.g. obj.Member
				String memberName=((DeclNode)rightOperand).getTypeName();

				// lookup nested type
				BaseCompiler v=structRoot.resolve(false, memberName);
				// The name is not a nested type, so three diagnoses are tried in order: an entry
				// of a Statement2 root (label 9), a type in a FrameNode's own structure (label
				// 10), or unknown (label 1).
				if(v==null) {
					String text=RegexCaseRunner.xorDecode("")+memberName+HistoryStack.decodeString("")+root.getResolvedName()+RegexCaseRunner.xorDecode("")+level+HistoryStack.decodeString("");
					// is the name declared as an entry of the structure?
					if(root instanceof Statement2&&((Statement2)root).hasEntry(false, memberName)) {
						LinkEntry newest=new LinkEntry(DeclNode.defaultLabel(), ((DeclNode)rightOperand).getName(), structRoot.getStructureDef().labelAt(9), level);
						text+=RegexCaseRunner.xorDecode("")+memberName+HistoryStack.decodeString("")+root.getResolvedName()+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("")+root.getResolvedName()+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("")+((Statement2)root).getBaseName().toLowerCase()+RegexCaseRunner.xorDecode("")+root.getResolvedName()+HistoryStack.decodeString("")+RegexCaseRunner.xorDecode("");
						newest.addEntry(new TextItem(this, 93, text, level));
						return(newest);
					}
					// check the frame's own structure
					else if(root instanceof FrameNode&&((FrameNode)root).getStructureDef().resolve(false, memberName)!=null) {
						LinkEntry newest=new LinkEntry(DeclNode.defaultLabel(), ((DeclNode)rightOperand).getName(), structRoot.getStructureDef().labelAt(10), level);
						text+=HistoryStack.decodeString("")+memberName+RegexCaseRunner.xorDecode("")+root.getResolvedName()+HistoryStack.decodeString("")+RegexCaseRunner.xorDecode("")+root.getResolvedName()+HistoryStack.decodeString("")+RegexCaseRunner.xorDecode("")+((FrameNode)root).getStructureDef().getBaseName().toLowerCase()+HistoryStack.decodeString("")+((FrameNode)root).getStructureDef().getResolvedName()+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("");
						newest.addEntry(new TextItem(this, 93, text, level));
						return(newest);
					}
					LinkEntry newest=new LinkEntry(DeclNode.defaultLabel(), ((DeclNode)rightOperand).getName(), structRoot.getStructureDef().labelAt(1), level);
					text+=RegexCaseRunner.xorDecode("")+memberName+HistoryStack.decodeString("")+root.getResolvedName()+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("");
					newest.addEntry(new TextItem(this, 93, text, level));
					return(newest);
				}

				if(v.getLevel()==1) {
					return(null);
				}
					
				String item;
				// Level 2 maps to label 4 and any other level to label 5, mirroring the member
				// case with different labels.
				if(v.getLevel()==2) {
					item=structRoot.getStructureDef().labelAt(4);
				}else{
					item=structRoot.getStructureDef().labelAt(5);
				}

				LinkEntry newest=new LinkEntry(DeclNode.defaultLabel(), ((DeclNode)rightOperand).getName(), item, level);
				// ContainerNode.LABELS is indexed by the level, so the level must lie within that
				// array.
				String text=RegexCaseRunner.xorDecode("")+v.getPrefix()+HistoryStack.decodeString("")+v.getText()+RegexCaseRunner.xorDecode("")+root.getResolvedName()+HistoryStack.decodeString("")+level+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("")+v.getText()+RegexCaseRunner.xorDecode("")+ContainerNode.LABELS[v.getLevel()]+HistoryStack.decodeString("")+root.getResolvedName()+RegexCaseRunner.xorDecode("")+HistoryStack.decodeString("");
				newest.addEntry(new TextItem(this, 93, text, level));
				return(newest);
			}
			
			// Reached when the right operand is neither a LinkResolver nor a DeclNode; the message
			// names that operand.
			LinkEntry newest=new LinkEntry(getNullText(), getNullText(), "", level);
			String text=RegexCaseRunner.xorDecode("")+level+HistoryStack.decodeString("")+RegexCaseRunner.xorDecode("")+rightOperand.getName()+HistoryStack.decodeString("");
			newest.addEntry(new TextItem(this, 93, text, level));
			return(newest);
		}else{
			LinkEntry newest=new LinkEntry(getNullText(), getNullText(), "", level);
			String text=RegexCaseRunner.xorDecode("")+level+HistoryStack.decodeString("")+RegexCaseRunner.xorDecode("");
			// For a chained left side, its cached or derived operator is named if present,
			// otherwise its own right operand's name.
			if(leftOperand instanceof ChainedValue) {
				Variable operator=((ChainedValue)leftOperand).getOperator();
				text+=operator!=null ? operator.getResolvedName() : leftOperand.getRightOperand().getName();
			}else{
				text+=leftOperand.getName();
			}
			text+=HistoryStack.decodeString("");
			newest.addEntry(new TextItem(this, 93, text, level));
			return(newest);
		}
	}
		
	@Override
	public Literal showAndRead() {
		if (leftOperand == null) {
			status = new ErrorText("");
			return status;
		}
		if (rightOperand == null) {
			status = new ErrorText("");
			return status;
		}
		LinkEntry bug;
		// Only the left operand is audited here and never evaluated. A chained left such as a.b in
		// (a.b).c passes the audit only when its getOperator yields a MemberScope.
		if ((bug = createIndexedError(0)) != null) {
			status = new ErrorText(bug.getText());
			return status;
		}

		Literal val;
		// evaluate the right operand sub-expression
		if((val=rightOperand.showAndRead()) instanceof ErrorText) { // if there's a problem with the operand, then return the error

			// The right operand's error is cloned, so this status is a separate object from the
			// operand's.
			status=(ErrorText)val.clone();
			return(status);
		}
		Literal out=null;
		// Because the audit rejects every other right operand kind, only these two branches can
		// run here.
		if(rightOperand instanceof LinkResolver) {
			cachedValue=((LinkResolver)rightOperand).getOperator();
			// A MemberScope is wrapped in a SourceValue so that an enclosing access can use it as
			// its root.
			if(cachedValue instanceof MemberScope)
				status=out=new SourceValue(cachedValue);
			else
				status=out=rightOperand.getStatus();
		}else if(rightOperand instanceof DeclNode) {
			if(rightOperand.getStatus() instanceof SourceValue) {
				cachedValue=((SourceValue)rightOperand.getStatus()).getSource();
				out=status=new SourceValue(cachedValue);
			}else {
				// Clearing the cache makes getOperator fall back to the catalog lookup by
				// signature.
				cachedValue=null;
				out=status=rightOperand.getStatus();
			}
		}
			
		return(out);
	}

}
