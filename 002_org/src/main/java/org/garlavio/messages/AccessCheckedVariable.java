/*
 * Wraps a Variable with an access level and an owning RuleNode, and checks access before handing
 * evaluation to the wrapped variable. The constructor adds context labels to the delegate and, at
 * feedback levels 2 and 3, stores a resolved dialog value in it; checkAccess reads that value
 * first and reports a static-member error directly when it matches one of the two static
 * constants. Otherwise checkAccess picks a branch by its flags code and uses isAccessible to
 * compare classes along the scope chain. A failing check records a Text label, sometimes a Header,
 * and returns an error SourceLocation; a passing one usually delegates to execute.
 */
package org.garlavio.messages;

import java.util.Vector;

import org.garlavio.cache.AbstractSession;
import org.garlavio.c.a.session.Variable;
import org.garlavio.parser2.SourceLocation;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.navigation.LookupNode;
import org.garlavio.navigation.NodeStack;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.Session;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.settings.TutorSettings;
import org.garlavio.model2.Header;
import org.garlavio.model2.Label;
import org.garlavio.model2.Text;
import org.garlavio.traversal.SiblingGrouper;
import org.garlavio.services.KnowledgeModel;

public class AccessCheckedVariable extends AbstractSession implements Target, Cloneable
{
	/**
	 * The wrapped variable; naming, values and execution are all routed through it, and clone
	 * replaces the copied reference with the delegate's own clone.
	 */
	protected Variable delegate;
	/**
	 * Level 1 makes isAccessible return true at once, level 2 also admits subclasses, and any
	 * other level admits only the same class; it also indexes RuleNode.KIND_LABELS and is what
	 * getPosition returns.
	 */
	protected int accessLevel;
	
	public static final String ERR_NOT_MEMBER_OF_STRUCT = "Syntax Error: " +
														  "Accessing a variable " +
														  "that is not valid " +
														  "member of the " + "structure";
	public static final String ERR_NOT_STATIC_STRUCT = "Syntax Error: " +
												  	   "Accessing a variable " +
												  	   "that is not a static " +
												  	   "member of a structure";
	public static final String ERR_NOT_MEMBER_OF_CLASS = "Syntax Error: " +
														 "Accessing a variable " +
														 "that is not valid " +
														 "member of the " + "class";
	public static final String ERR_NOT_STATIC_CLASS = "Syntax Error: " +
												  "Accessing a variable that is " +
												  "not a static member of a class";
	/**
	 * Source of the owning class via getOwnerClass, of the context messages, and the value
	 * getTarget returns.
	 */
	protected RuleNode owner;
	
	public Variable getDelegate()
	{
		return delegate;
	}
	
	public String getName()
	{
		return delegate.getName();
	}
	
	@Override
	public String[] getValues()
	{
		// Copies the delegate's values and appends four messages. For example, 3 delegate values
		// give an array of 7: indices 3 and 4 hold the owner context's private and protected
		// messages, and 5 and 6 hold the member and static messages.
		String[] delegateValues = delegate.getValues();
		String[] values = new String[delegateValues.length + 4];
		for (int i=0; i<delegateValues.length; i++)
		{
			values[i] = delegateValues[i];
		}
		
		boolean ownerClass = false;
		
		if (getOwnerClass() instanceof SyntaxErrorMessages)
		{
			ownerClass = true;
		}
		
		values[delegateValues.length] = 
				owner.getContext().ERR_ACCESSING_PRIVATE;
		values[delegateValues.length + 1] = 
				owner.getContext().ERR_ACCESSING_PROTECTED;
		
		// The struct variants are used unless the owner class is a SyntaxErrorMessages instance,
		// which selects the class variants.
		if (!ownerClass)		
		{
			values[delegateValues.length + 2] = ERR_NOT_MEMBER_OF_STRUCT;
			values[delegateValues.length + 3] = ERR_NOT_STATIC_STRUCT;
		}
		else
		{	
			values[delegateValues.length + 2] = ERR_NOT_MEMBER_OF_CLASS;
			values[delegateValues.length + 3] = ERR_NOT_STATIC_CLASS;
		}
		
		return values;
	}
	
	private boolean isAccessible(Scope scope)
	{
		if (accessLevel == 1)
		{
			return true;
		}
		
		// Climbs parent scopes to the nearest LookupNode; if the chain ends without one, access is
		// denied.
		Scope tmp = scope;
		Scope search = tmp;

		while (search != null && !(search instanceof LookupNode))
		{
			search = search.getParent();
		}

		if (search==null) 
		{
			return false;
		}

		Section callingClass = getOwnerClass();

		// The section from that lookup scope is compared with the section derived from this
		// variable's owner.
		Section ownerClass = ((LookupNode)search).getKeys();

		// the two classes are the same
		if (callingClass == ownerClass)
		{
			return true;
		}
		
		// the calling class is derived from the owning class
		if (ownerClass.isAncestorOf(callingClass))
		{
			if (accessLevel == 2)
			{
				return true;
			}
			else
			{
				return false;
			}
		}
		
		return false;
	}
	
	@Override
	public Object clone()
	{
		AccessCheckedVariable other;
		// super.clone copies fields shallowly, so the delegate is cloned separately to avoid two
		// wrappers sharing one variable.
		other = (AccessCheckedVariable)super.clone();
		other.delegate = (Variable)delegate.clone();
		return (Object)other;
	}
	
	public void addMessageSuffix(Vector labels, Scope scope, String name, String suffix, int line_num)
	{
		// Acts only for one fixed name; other names leave labels untouched.
		if (name.equals(SiblingGrouper.xorText("")))
		{
			delegate.addNodes(labels,scope,KnowledgeModel.unscramble(""),suffix,line_num);
			String prefix = "";
			if (isOwnerClass())
			{
				prefix = SiblingGrouper.xorText("");
			}
			
			
			// At feedback level 1 the prefix omits the access-level label.
			if (TutorSettings.feedbackAmountLevel != 1)
			{
				String access_level = RuleNode.KIND_LABELS[accessLevel];
				prefix = access_level + KnowledgeModel.unscramble("") + prefix;
			}
			
			((Label)labels.lastElement()).prependText(prefix);
		}
	}
	
	@Override
	public String getDisplayName()
	{
		return SiblingGrouper.xorText("");
	}
	
	@Override
	public String getText()
	{
		return delegate.getName();
	}
	
	@Override
	public RuleNode getTarget()
	{
		return owner;
	}
	
	public AccessCheckedVariable(Variable delegate, RuleNode owner, int access_level)
	{
		this.delegate = delegate;
		// The delegate is configured before the fields are set; the five labels come from the
		// owner context at indices 0, 2, 3, 6 and 7.
		this.delegate.setQualifier(KnowledgeModel.unscramble(""));
		this.delegate.addValue(owner.getContext().getLabel(0));
		this.delegate.addValue(owner.getContext().getLabel(2));
		this.delegate.addValue(owner.getContext().getLabel(3));
		this.delegate.addValue(owner.getContext().getLabel(6));
		this.delegate.addValue(owner.getContext().getLabel(7));
		this.owner = owner;
		this.accessLevel = access_level;
		// At feedback levels 2 and 3 the delegate's value becomes the dialog text for its name,
		// which checkAccess later compares against the static-error constants.
		switch (TutorSettings.feedbackAmountLevel)
		{
			case 2:
			case 3:
				delegate.setValue(DialogFactory.getDefaultDialog().resolve(delegate.getName()));
				break;
			default: break;	
		}
	}
	
	public boolean isOwnerClass()
	{
		// True only when the owner is itself a Section, not a TreeNode within one.
		if (owner instanceof Section)
		{
			return true;
		}
		return false;
	}
	
	public static void main(String[] args)
	{
		
	}
	
	@Override
	public int getPosition()
	{
		return accessLevel;
	}
	
	protected Section getOwnerClass()
	{
		// A TreeNode owner yields its context; any other owner is cast to Section, which throws
		// ClassCastException if it is neither.
		if (owner instanceof TreeNode)
		{
			return ((TreeNode)owner).getContext();
		}
		else
		{
			return (Section)owner;
		}	
	}
	
	public SourceLocation checkAccess(Session session, NodeTree lastRule, String data, int flags,  int line_num)
	{
		NodeStack nodeStack = session.getNodeStack();
		session.getRegistry();
		Vector currentLabels = lastRule.currentLevel();
		
		Scope scope = (Scope)nodeStack.peek();
		
		// get the line number as a string
		String lineNumberString = new String(SiblingGrouper.xorText("") + line_num + KnowledgeModel.unscramble(""));
		// -1 means no line is known, so the suffix is left blank.
		if (line_num == -1)
		{
			lineNumberString = "";
		}
		
		// a stored static-access error is reported directly
		Value value = delegate.getValue();
		StringValueType stringValue = null;
		if (value instanceof StringValueType)
		{
			stringValue = (StringValueType)value;
		}
			
		// A non-empty value that is not a static-error constant falls through to the normal access
		// checks.
		if (stringValue!=null && !stringValue.getStringValue().isEmpty())
		{
			Vector options = lastRule.getOptions();
			
			if (stringValue.getStringValue().equals(ERR_NOT_STATIC_CLASS) ||
				stringValue.getStringValue().equals(ERR_NOT_STATIC_STRUCT)	)				
			{
				String message = "";
				
				String temp1 = SiblingGrouper.xorText("");
				String temp2 = delegate.getName();
				String temp3 = KnowledgeModel.unscramble("");

				message = temp1 + temp2 + temp3 + lineNumberString;					
				
				currentLabels.addElement(new Text(this, flags, message,
						line_num));
				
				if (stringValue.getStringValue().equals(ERR_NOT_STATIC_CLASS))
				{
					options.addElement(new Header(this.getDisplayName(),
							this.getText(), ERR_NOT_STATIC_CLASS, line_num));

					// -5 marks an error result that also added a Header to the rule's options.
					return new SourceLocation(-5,
							line_num, new StringValueType("error", ERR_NOT_STATIC_CLASS));
				}
				else
				{
					options.addElement(new Header(this.getDisplayName(),
							this.getText(), ERR_NOT_STATIC_STRUCT, line_num));

					return new SourceLocation(-5,
							line_num, new StringValueType("error", ERR_NOT_STATIC_STRUCT));
				}
			}	
		}

		// restricted members carry an empty access message
		String accessMessage = "";
		switch (accessLevel)
		{
			case 2:
				owner.getContext();
				accessMessage = "";
				break;
			case 3:
				owner.getContext();
				accessMessage = "";
				break;
			default:
				break;
		}
		
		// These delegate states gate the checks: flags 9 needs declared and used, flags 12 and 63
		// also need assigned, and flags 60 checks access alone.
		boolean declared = delegate.isDeclared();
		boolean instance = delegate.isUsed();
		boolean restricted = delegate.isAssigned();
		switch (flags)
		{
			case 9:
			{
				if (declared && instance && !isAccessible(scope))
				{
					currentLabels.addElement(new Text(this, flags, KnowledgeModel.unscramble("") + delegate.getQualifiedName() + 
							SiblingGrouper.xorText("") + KnowledgeModel.unscramble("") + lineNumberString, line_num));
					
					Vector options = lastRule.getOptions();
					options.addElement(new Header(this.getDisplayName(),
							this.getText(), accessMessage, line_num));
					
					return new SourceLocation(-5, line_num, 
							 new StringValueType("error", accessMessage)
						);
				}
				
				// Access passed or the gating states were not met, so the delegate evaluates
				// normally.
				return delegate.execute(session, lastRule, data, flags, line_num);
			}
			
			case 12:
			{
				if (declared && instance && restricted && !isAccessible(scope))
				{
					currentLabels.addElement(new Text(this, flags, SiblingGrouper.xorText("") + 
							    delegate.getQualifiedName() + KnowledgeModel.unscramble("") + lineNumberString + SiblingGrouper.xorText("") + KnowledgeModel.unscramble("")
								+ RuleNode.KIND_LABELS[accessLevel] + SiblingGrouper.xorText(""), line_num));
					
					// Level 2 selects the protected message and every other restricted level the
					// private one; for example, level 3 gives the private text.
					String privacy = (accessLevel == 2) ?
							"Syntax Error: The variable is protected in the structure and cannot be accessed" :
								"Syntax Error: The variable is private in the structure and cannot be accessed";
					
					// Unlike the -5 paths, the -15 result adds no Header to the options.
					return new SourceLocation(-15, line_num, new StringValueType(privacy));
				}
				return delegate.execute(session, lastRule, data, flags, line_num);
			}
			
			case 63:
			{
				if (declared && instance && restricted && !isAccessible(scope))
				{
					currentLabels.addElement(new Text(this, flags, KnowledgeModel.unscramble("") + delegate.getQualifiedName() + 
							SiblingGrouper.xorText("") + lineNumberString + KnowledgeModel.unscramble("") + SiblingGrouper.xorText("") + 
								RuleNode.KIND_LABELS[accessLevel] + KnowledgeModel.unscramble(""), line_num));
					
					String privacy = (accessLevel == 2) ?
							"Syntax Error: The variable is protected in the structure and cannot be accessed" :
								"Syntax Error: The variable is private in the structure and cannot be accessed";
					
					return new SourceLocation(-15,
							line_num, new StringValueType(privacy));
				}

				return delegate.execute(session, lastRule, data, flags, line_num);
			}
			
			case 60:
				if (!isAccessible(scope))
				{
					currentLabels.addElement(new Text(this, flags, SiblingGrouper.xorText("") + delegate.getQualifiedName() + 
										KnowledgeModel.unscramble("") + SiblingGrouper.xorText("") + lineNumberString, line_num));

					Vector options = lastRule.getOptions();
					options.addElement(new Header(this.getDisplayName(),
											this.getText(), accessMessage, line_num));

					return new SourceLocation(-5, line_num, new StringValueType("error", accessMessage));
				}

				// Flags 60 never delegates; a passing check returns SourceLocation(5) instead of
				// executing.
				return new SourceLocation(5);
			
			default:
				// Any other flags code skips access checks entirely.
				return delegate.execute(session, lastRule, data, flags, line_num);
		}	
	}
}
