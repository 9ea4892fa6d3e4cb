/*
 * Holds one level of a tree of scopes owned by Compiler objects, with three slot vectors indexed
 * by position: components (ElementNode), bindings (Variable) and ports. Entries enter through
 * insertAt, which also appends them to links, the insertion-ordered record that dispatchEvent,
 * collectLinks, replacePort and deepCopy walk. The find methods look an index up in the local
 * slots first, then in the parent and then in each child, and set flags so that each recursive
 * call keeps moving in one direction. findScope climbs the parent chain, asking each owner, as a
 * FunctionDefinition, for a named function. copyScope gives a shallow copy, and deepCopy also
 * clones the entries and repoints links at the clones.
 */
package org.garlavio.navigation;

import org.demo.StringDecoder;
import java.util.Vector;
import org.garlavio.cache2.Compiler;
import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.c.a.session.Block;
import org.garlavio.c.a.session.DelegatingSession;
import org.garlavio.c.a.session.ElementNode;
import org.garlavio.c.a.session.Variable;
import org.garlavio.messages.AccessCheckedVariable;
import org.garlavio.messages.SectionView;
import org.garlavio.messages.TreeNode;
import org.garlavio.course.sequence.KeyedValues;

/**
 * 
 * maintain, query/bind functions/variables
 *
 */
public class Scope 
	implements Cloneable {

    /**
     * The Compiler this scope belongs to; findScope, getRootScope and printHierarchy test whether
     * it is a FunctionDefinition.
     */
    protected Compiler owner;
    private static final int INITIAL_CAPACITY = 10;
//  map for all Element Nodes
    protected Vector components;
//  every entry added to the components, bindings or ports map
    protected Vector links;
//  map for bindings (variables)
    protected Vector bindings;
//  parent scope
    protected Scope parent;    
//  map for ports
    protected Vector ports;
    /**
     * Child scopes, appended by each child's constructor through attachChild or placed by
     * addChild; the find methods search them when searchChildren is set.
     */
    protected Vector children;
    
    /**
     * Stores a at slot i of components unless that slot is already taken, in which case false is
     * returned; see insertAt.
     */
    public boolean addComponent(ElementNode a, int i)
    {
        return insertAt(components, a, i, links);
    }

    /**
     * Checks slot i here, then, if searchParent is set, the parent searching only upward, then, if
     * searchChildren is set, each child in order searching only downward, and returns the first
     * non-null hit or null. For example, findBinding(3, true, true) checks local slot 3, then
     * calls parent.findBinding(3, true, false) and each child's findBinding(3, false, true), so no
     * call turns back into the scope it came from.
     */
    public Variable findBinding(int i, boolean searchParent, boolean searchChildren)
    {
    	Scope scope = this;
    	boolean ancestor = searchParent;
    	boolean searchUp = searchParent;
    	boolean parentQuery = searchChildren;
    	boolean childQuery = searchChildren;
    				    	  	
    	// searching both ways: the parent is only searched upward, children only downward
    	if (searchParent && searchChildren) {
    		ancestor = true;
    		searchUp = false;
    		parentQuery = false;
    		childQuery = true;
    	}
    	
    	// An index at or past the end of bindings is not an error; it falls through to the parent
    	// and the children.
    	if(i < scope.bindings.size() && scope.bindings.elementAt(i) != null)     	
    		return (Variable)this.bindings.elementAt(i);
    	
		Variable item = null;
    	if(ancestor && scope.parent != null)
    		if((item = scope.parent.
    			findBinding(i, ancestor, parentQuery)) != null)
    			return item;
   
        if(searchChildren)
        {
        	int size = scope.children.size();
            for(int j = 0; j < size; j++)
                if((item = ((Scope)scope.children.elementAt(j)).
                	findBinding(i, searchUp, childQuery)) != null)
                {
                    return item;
                }
        }
        
        return null;
    }

    /**
     * find scope by function name
     * @param functionName the function name to look for
     * @param thisScope if true, the lookups run with their search flag off
     * @return the found scope or null if not found
     */
    public Scope findScope(String functionName, boolean thisScope)
    {
        Scope scope;
        Compiler root;    
        boolean search = true;
        if(!thisScope){                    
            search = DialogFactory.getDefaultDialog().isStrict();
        }else{
        	search = false;
        }
        Compiler current = this.getOwner();
        root = current;
        
    	// When the owner is itself the named function, a deepCopy of root.getScope() is returned,
    	// not the shared scope.
    	if(current instanceof FunctionDefinition && 
    			((FunctionDefinition)current).getFunctionName()
    				.equals(functionName)){
    		return root.getScope().deepCopy();
    	}
        
        // The owner here, and each ancestor's owner below, is cast to FunctionDefinition without a
        // check, so every owner on the chain must be one.
        if((scope = ((FunctionDefinition)current).
        		findFunction((FunctionDefinition)root, 
        				functionName, search)) != null)
            return scope;
        
        Scope ancestorScope = this.getParent();
        while (ancestorScope != null){
        	
            current = ancestorScope.getOwner();
            if((scope = ((FunctionDefinition)current).
                findFunction((FunctionDefinition)root, 
                    functionName, search)) != null)
                return scope;
                    
            // root trails one level behind current, so each ancestor's findFunction receives the
            // owner of the scope just below it.
            root = current;
            ancestorScope = ancestorScope.getParent();
            
        }
        return null;
    }
    
    /**
     * Appends to result every Block among the items copied from each non-null component, in slot
     * order; result is not cleared first.
     */
    public void collectFunctions(Vector result)
    {
        int i = components.size();
        for(int j = 0; j < i; j++)
        {
            if((components.elementAt(j)) != null)
            {
                Vector items = ((ElementNode)components.
                	elementAt(j)).copyItems();
                int k = items.size();
                for(int l = 0; l < k; l++)
                    if(items.elementAt(l) instanceof Block)
                        result.addElement(items.elementAt(l));
            }
        }
    }
    
    public Compiler getOwner()
    {
        return owner;
    }
    
    /**
     * Climbs parents until it reaches a scope whose owner is a FunctionDefinition and returns it,
     * which may be this scope itself; the chain must contain such a scope, or getOwner is
     * eventually called on a null parent.
     */
    public Scope getRootScope(){
    	Scope scope=this;
    	Scope parentScope = this;
    	while(!(scope.getOwner() instanceof FunctionDefinition))
    		scope = parentScope = parentScope.getParent();
    	return parentScope;    	
    }

    /**
     * Swaps the entry at port slot i for viewNode in both ports and links, so the two stay in
     * step. If the current entry is not recorded in links, nothing changes and false is returned;
     * i must be below ports.size().
     */
    public boolean replacePort(TreeNode viewNode, int i)
    {
        Object obj=ports.get(i);
        int index=links.indexOf(obj);
    	if(index==-1)
    		return false;
    
        ports.set(i,viewNode);
        links.set(index,viewNode);
        
        return true;
    }

    public boolean hasChildren()
    {
    	int cnt = 0;
        if((cnt=children.size() )> 0)
            return true;
        return false;
    }

    /**
     * Does nothing unless wordcount is 15; otherwise it passes every argument to execute on each
     * non-null entry of links, cast to Variable, in the order the entries were added.
     */
    public void dispatchEvent(final Session event, NodeTree context, 
    					final String value, int wordcount, int linenumber)
    {

        if (15 != wordcount)
        	return;

        int j = this.links.size();
        int k;
        
        for(k = 0; k < j; k++)
            if(this.links.elementAt(k) != null) {
            	Variable ref = null;
            	ref = (Variable)this.links.elementAt(k);
                    	
            	ref.execute(event, context, value, wordcount, linenumber);
            }

    }

    /**
     * Stores variable at slot i of bindings and records it in links, or returns false when slot i
     * is already taken.
     */
    public boolean addBinding(Variable variable, int i)
    {
        return insertAt(bindings, variable, i, links);
    }

    /**
     * Appends the non-null links to result, so entries come out in the order they were added, not
     * by slot.
     */
    public void collectLinks(Vector result)
    {
        int i = this.links.size();
        for(int j = 0; j < i; j++)        	
            if(this.links.elementAt(j) != null)
                result.addElement(this.links.elementAt(j));
       
    }

    /**
     * Appends every child to result in order; result is not cleared first.
     */
    public void collectChildren(Vector result)
    {
        int i = children.size();
        for(int j = 0; j < i; j++)        	
            result.addElement(children.elementAt(j));
        
    }

    // pads slots with nulls up to index i, fills only an empty slot, and records obj in added
    private static boolean insertAt(Vector slots, Object obj, 
    	int i, Vector added)
    {
        // For example, with size 10 and i = 12, two nulls are appended (size 12) and obj is
        // inserted at 12 (size 13). With i = 4 and slot 4 null, obj takes that slot. With slot 4
        // taken, false is returned and added is untouched.
        int j = slots.size();
        if(i >= j)
        {
            for(j = slots.size(); i > j; j = slots.size())
                slots.addElement(null);

            slots.insertElementAt(obj, i);
        } else
        if(((Vector) (slots)).elementAt(i) != null)
            return false;
        else
            slots.setElementAt(obj, i);
        added.addElement(obj);
        return true;
    }

    public Scope getParent()
    {
        return parent;
    }

    /**
     * components, bindings and ports start with ten null slots each, so indices 0 to 9 are filled
     * in place; links and children start empty. A non-null parent gets this scope appended to its
     * children through attachChild, without the owner check that addChild makes.
     */
    public Scope(Scope parent, Compiler owner)
    {
        components = new Vector(10 , 2);
        for(int i = 0; i < 10; i++)
            components.addElement(null);

        bindings = new Vector(10, 2);
        for(int i = 0; i < 10; i++)
            bindings.addElement(null);

        ports = new Vector(10 ,2);
        for(int i = 0; i < 10; i++)
            ports.addElement(null);

        links = new Vector(10, 2);
        children = new Vector(10, 2);
        this.parent = parent;
        if(parent != null)
            parent.attachChild(this);
        this.owner = owner;
    }

	/**
	 * Shallow copy: the five vectors are cloned, so adding or replacing slots in the copy leaves
	 * this scope's vectors unchanged, but the entries, parent and owner are shared.
	 */
	public Scope copyScope(){
		try{
	        Scope scope = (Scope)super.clone();
	        scope.components = (Vector)components.clone();
	        scope.bindings = (Vector)bindings.clone();
	        scope.ports = (Vector)ports.clone();		
	        scope.links = (Vector)links.clone();
	        scope.children = (Vector)children.clone();
	        return scope;
        }catch(CloneNotSupportedException e){
            // Scope implements Cloneable, so super.clone is not expected to throw; the checked
            // exception is turned into an InternalError.
            throw new InternalError();
        } 
	}

    /**
     * Uses the same lookup order and direction flags as findBinding, over ports, and adds one step
     * between the local check and the parent.
     */
    public SectionView findPort(int i, boolean searchParent, boolean searchChildren)
    {
        Scope scope = this;
        boolean parentUp = searchParent;
        boolean parentDown = searchChildren;
        boolean childUp = searchParent;
        boolean childDown = searchChildren;    
    	if (searchParent && searchChildren) {
    		parentUp = true;
    		parentDown = false;
    		childUp = false;
    		childDown = true;
    	}
    	if(i < scope.ports.size() && scope.ports.elementAt(i) != null) {
            return (SectionView)ports.elementAt(i);
    	}
    	
    	// When searchChildren is set, each non-null local port is cast to TreeNode and asked
    	// through createMember for a member at index i; the first delegate found is returned as
    	// the SectionView.
    	for (int j = 0; j < ports.size() && searchChildren; j++) {

    		TreeNode viewNode;
            if((viewNode = (TreeNode)ports.elementAt(j)) != null) {
                Variable variable = null;
                AccessCheckedVariable accessChecked;
                if((accessChecked = viewNode.createMember(KeyedValues.xorDecode(""), i, false)) != null)
                    variable = accessChecked.getDelegate();
                if(variable != null){
                    return (SectionView)variable;
                }
            }
        }

        SectionView v = null;
        if(searchParent && parent != null){
            if((v = parent.findPort(i, parentUp, parentDown)) != null)            	
                return v;
        }
        
        if(searchChildren) {
        	int size = children.size();
            for(int k = 0; k < size; k++)
                if((v = ((Scope)children.
                	elementAt(k)).findPort(i, childUp, childDown)) != null)
                    return v;
        }
        // Every scope visited that misses prints this message, so one failed recursive search can
        // print several lines.
        System.out.println(StringDecoder.decode(""));
        return null;
    }

    public static void main(String[] args)
    {
    }

    /**
     * Uses the same lookup order and direction flags as findBinding, over components, and prints a
     * message in each scope that misses.
     */
    public ElementNode findComponent(int i, boolean searchParent, boolean searchChildren)
    {
        Scope scope = this;    	
    	
        boolean parentUp = searchParent;
        boolean parentDown = searchChildren;
    	boolean childUp = searchParent;
        boolean childDown = searchChildren;    
    	
    	if (searchParent && searchChildren) {
    		parentUp = true;
    		parentDown = false;
    		childUp = false;
    		childDown = true;
    	}    	
        if(i < scope.components.size() && scope.components.elementAt(i) != null)        	
            return (ElementNode)components.elementAt(i);

        ElementNode element = null;
        if(searchParent && parent != null){
        	if((element = parent.findComponent(i,parentUp, parentDown)) != null)          	
                return element;        	
        }
        if(searchChildren) {
            int size = children.size();
            for(int j = 0; j < size; j++)
                if ((element = ((Scope)children.
                    	elementAt(j)).findComponent(i, childUp, childDown)) != null){
                	
                    return element;
                }
        }
        System.out.println(KeyedValues.xorDecode(""));
        return null;
    }

    public void setParent(Scope scope)
    {
        parent = scope;
    }

    /**
     * Prints a header with the owner's name (the function name for a FunctionDefinition, otherwise
     * a shortened class name), then the parent's name, the summaries of all non-null components,
     * bindings and ports, and a closing line with the owner's name again.
     */
    public void printHierarchy()
    {
        String classname;
        if(owner instanceof FunctionDefinition){
            classname = ((FunctionDefinition)owner).getFunctionName();
        }else{
            classname = owner.getClass().getName();
            classname = classname.substring(classname.lastIndexOf("") + 1);
        }
        System.out.println((new StringBuilder(StringDecoder.decode("")))
        	.append(classname).toString());
        String parentName;
        if(parent == null){        	
            parentName = KeyedValues.xorDecode("");
        }else{
            Compiler compiler;
            if((compiler = parent.owner) instanceof FunctionDefinition)        		
                parentName = ((FunctionDefinition)compiler).getFunctionName();                    
            else{
                parentName = compiler.getClass().getName();
                parentName = parentName.substring(parentName.lastIndexOf("") + 1);
            }
        }
        System.out.println((new StringBuilder(StringDecoder.decode("")))
        	.append(parentName).toString());
        int j = components.size();
        for(int k = 0; k < j; k++)
        {
            if(components.elementAt(k) != null)
                ((ElementNode)components.elementAt(k)).printSummary();
        }

        j = bindings.size();
        for(int l = 0; l < j; l++)
            if(bindings.elementAt(l) != null)
                ((Variable)bindings.elementAt(l)).printSummary();

        j = ports.size();
        for(int i1 = 0; i1 < j; i1++)
            if(ports.elementAt(i1) != null)
                ((TreeNode)ports.elementAt(i1)).printSummary();

        System.out.println((new StringBuilder(KeyedValues.xorDecode("")))
        	.append(classname).toString());
    }

	/**
	 * Replaces the first child whose owner is the same object as the owner of scope; only when
	 * there is none does it append.
	 */
	public void addChild(Scope scope) {
        int j = children.size();
        for(int k = 0; k < j; k++){
            if(((Scope)children.elementAt(k)).owner == scope.owner)
            {
                children.setElementAt(scope, k);
                return;
            }
        }
        children.add(scope);
    }

    public boolean addPort(SectionView section, int i)
    {
        return insertAt(ports, section, i, links);
    }

    public void attachChild(Scope scope)
    {
        children.add(scope);
    }

    /**
     * Clears the declared and used marks on this scope's components and bindings, then, when
     * source is given, sets both marks on the components and bindings of source; ports are left
     * alone. Passing this scope as source leaves every non-null entry marked.
     */
    public void resetAgainst(Scope source)
    {
        int size = components.size();
        for(int i = 0; i < size; i++)
        {
            ElementNode element;
            if((element = (ElementNode)components.elementAt(i))	
                	!= null){
                element.clearDeclared();
                element.clearUsed();
            }
        }

        size = bindings.size();
        for(int i = 0; i < size; i++)
        {
            Variable variable;
            if((variable = (Variable)bindings.elementAt(i)) != null){
                variable.clearDeclared();
                variable.clearUsed();
            }
        }

        if(source == null){
            return;
        }
        int j = source.components.size();
        for(int l = 0; l < j; l++)
        {
            ElementNode sourceElement;
            if((sourceElement = (ElementNode)source.components.elementAt(l)) != null)
            {
                sourceElement.markDeclared();
                sourceElement.markUsed();
            }            
        }

        j = source.bindings.size();
        for(int k = 0; k < j; k++)
        {
            Variable sourceVariable;                        	
            if((sourceVariable = 
                	(Variable)source.bindings.elementAt(k)) != null)
            {
                sourceVariable.markDeclared();
                sourceVariable.markUsed();
            }
        }
    }

    /**
     * Only a port slot holding a DelegatingSession can be connected, by making treeNode its
     * delegate. Any other slot content, including null, prints a message naming i and treeNode and
     * returns false; i must be below ports.size().
     */
    public boolean connectPort(TreeNode treeNode, int i)
    {
        Object obj;
        if((obj = ports.elementAt(i)) 
        	instanceof DelegatingSession){
            ((DelegatingSession)obj).setDelegate(treeNode);
            return true;
        } else {
            System.out.println((new StringBuilder(StringDecoder.decode("")))
            	.append(i)
            	.append(KeyedValues.xorDecode(""))
            	.append(treeNode.describe()).toString());
            return false;
        }
    }

   	/**
   	 * Starts from copyScope and replaces each non-null component, binding and port in the copy by
   	 * its clone, casting ports to Variable for the clone call; parent and children still refer to
   	 * the original scopes.
   	 */
   	public Scope deepCopy(){        
    	Scope target = copyScope();    	
        int j = components.size();
        for(int k = 0; k < j; k++){
            if(components.elementAt(k) != null){
                target.components.setElementAt(((ElementNode)components.
                	elementAt(k)).clone(), k);
            }        	
        }
        j = bindings.size();
        for(int l = 0; l < j; l++){
            if(bindings.elementAt(l) != null){
                target.bindings.setElementAt(((Variable)bindings.
                	elementAt(l)).clone(), l);
            }
        }
        j = ports.size();
        for(int i1 = 0; i1 < j; i1++){
            if(ports.elementAt(i1) != null){
                target.ports.setElementAt(((Variable)ports.
                	elementAt(i1)).clone(), i1);
            }
        }

        j = links.size();

        // point the copied links at the copied entries
        for(int j1 = 0; j1 < j; j1++){        	
            if(links.elementAt(j1) != null){
                int pos;
                // Each link is matched through indexOf against bindings, then components, then
                // ports, and redirected to the clone in the same slot; a link found in none of
                // them keeps pointing at the original entry.
                if((pos = bindings.indexOf(links.elementAt(j1))) != -1){                	
                    target.links.setElementAt(target.bindings
                    	.elementAt(pos), j1);
                }else{
                    if((pos = components.indexOf(links.elementAt(j1))) != -1){
                        target.links.setElementAt(target.components.
                        	elementAt(pos), j1);
                    }else{
                        if((pos = ports.indexOf(links.elementAt(j1))) != -1){
                            target.links.setElementAt(target.ports.
                            	elementAt(pos), j1);                            	
                        }
                    }
                }
            } 

        }

        return target;
    }

    /**
     * Vector.isEmpty counts null slots, so a scope fresh from the constructor, with ten nulls in
     * components and bindings, is not empty by this test.
     */
    public boolean isEmpty()
    {
        if(components.isEmpty() && bindings.isEmpty()){        	
            return true;
        }
        return false;
    }

    /**
     * Walks s from its last character to its first, XORing the characters with two fixed masks in
     * turn, the last character taking the first mask, and returns a string of the same length.
     */
    public static String xorDecode(String s)
    {
    	char result[] = new char[s.length()];
    	int j = (2 ^ 5) << 4 ^ 3 << 1;
        for (int i = s.length() - 1; i >= 0; i--)
        {
            result[i] = (char) (s.charAt(i) ^ (4 << 4 ^ 3 << 1));
            i--;
            if (i < 0)
                break;
            result[i] = (char) (s.charAt(i) ^ (4 << 3 ^ 4));
        }

        return new String(result);
    }
}
