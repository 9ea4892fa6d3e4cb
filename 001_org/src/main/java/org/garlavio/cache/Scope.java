package org.garlavio.cache;

import java.util.Vector;
import org.garlavio.checker.function.FunctionDefinition;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.format.ComponentFactory;
import org.garlavio.compiler.eval.CommandNode;
import org.garlavio.compiler.eval.EntryField;
import org.garlavio.compiler.eval.ProxyNode;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.member.ExtendedNode;
import org.garlavio.arrayaccess.member.FrameNode;
import org.garlavio.arrayaccess.member.MemberAccess;
import org.garlavio.groups.Chapter;
import org.garlavio.outline.DocumentSet;

/**
 * Scope holding entries, models and slots by position, with links to its
 * parent and child scopes.
 */
public class Scope implements Cloneable
{
    /**
     * Entries declared in the scope, by position.
     */
    protected Vector entries;

    /**
     * Models declared in the scope, by position.
     */
    protected Vector models;

    /** Initial size of the element lists. */
    private static final int INITIAL_SIZE = 10;

    /** Defined context for the scope. */
    protected StatementParser context;

    /**
     * Parent scope reference. 
     */
    protected Scope parent;
    
    /**
     * Subscope references
     */
    protected Vector children;

    /** Slots declared in the scope, by position. */
    protected Vector slots;
    
    /** Every element added to the lists above, in order of addition. */
    protected Vector aliases;

    public void addChild(Scope scope)
    {
        children.add(scope);
    }
    public void attachChild(Scope scope)
    {
        boolean attached = false;
        for (int i = 0, size = children.size(); i < size; i++)
        {
            if (((Scope)children.elementAt(i)).context == scope.context)
            {
                children.setElementAt(scope, i);
                attached = true;
                break;
            }
        }
        if (!attached)
            children.add(scope);
    }
    
    /**
     * Disables and unmarks the entries and models of this scope, then enables
     * and marks those of the given scope.
     * 
     * @param a Scope whose elements are enabled; may be null. 
     */
    public void clearFrom(Scope a)
    {
        CommandNode command1;
        Variable model1;
        CommandNode command2;
        Variable model2;
        for (int i = 0, length = entries.size(); i < length; i++)
        {
            if ((command1 = (CommandNode)entries.elementAt(i)) == null)
                continue;
            command1.disable();
            command1.unmark();
        }

        for (int i = 0, length = models.size(); i < length; i++)
        {
            if ((model1 = (Variable)models.elementAt(i)) == null)
                continue;
            model1.disable();
            model1.unmark();
        }
        if (a == null)
            return;
        
        for (int i = 0, length = a.entries.size(); i < length; i++)
        {
            if ((command2 = (CommandNode)a.entries.elementAt(i)) == null)
                continue;
            command2.enable();
            command2.mark();
        }

        for (int i = 0, length = a.models.size(); i < length; i++)
        {
            if ((model2 = (Variable)a.models.elementAt(i)) == null)
                continue;
            model2.enable();
            model2.mark();
        }
    }

    /**
     * Finds the slot with the given index in this scope, in the members of its
     * slots, in its parents or in its children.
     * @param index Index target to locate.
     * @param searchUp If true then the parents are searched, otherwise just the
     *                 local scope.
     * @param searchDown If true then the slots' members and the children are searched.
     * @return Located slot or null if not found.
     */
    public ExtendedNode findSlot(int index, boolean searchUp, boolean searchDown)
    {
        Scope scope;
        boolean up;
        boolean down;
        boolean childUp;
        boolean childDown;

        search:
        {
            if (!searchUp || !searchDown)
            {
                scope = this;
                up = searchUp;
                down = searchDown;
                childUp = searchUp;
                childDown = searchDown;
                break search;
            }
            
            // searching both ways: parents only upwards, children only downwards
            up = true;
            scope = this;
            down = false;
            childUp = false;
            childDown = true;
        }

        if (index < scope.slots.size() && scope.slots.elementAt(index) != null)
            return (ExtendedNode)slots.elementAt(index);

        for (int i = 0; i < slots.size() && searchDown; i++)
        {
            FrameNode slot;

            if ((slot = (FrameNode)slots.elementAt(i)) != null)
            {
                MemberAccess member;
                Variable value = null;
                
                if ((member = slot.findMember(DocumentSet.unscramble(""), index, false)) != null)
                    value = member.getTarget();
                if (value != null)
                    return (ExtendedNode)value;
            }
        }   

        ExtendedNode node;

        if (searchUp && parent != null && (node = parent.findSlot(index, up, down)) != null)
            return node;

        if (searchDown)
        {
            for (int i = 0, length = children.size(); i < length; i++)
            {
                Scope child;

                if ((node = (child = (Scope)children.elementAt(i))
                    .findSlot(index, childUp, childDown)) != null)
                    return node;
            }
        }
        
        System.out.println(Chapter.xorChars(""));

        return null;
    }
    
    /**
     * Constructor. Creates the element lists and registers the new scope as a
     * child of its parent.
     * 
     * @param context
     *            Source to which this scope refers.
     * @param parent
     *            Scope parent reference.
     */
    public Scope(Scope parent, StatementParser context)
    {

        // create the entries list
        entries = new Vector(INITIAL_SIZE, 2);

        for (int i = 0; i < INITIAL_SIZE; i++)
            entries.addElement(null);

        // create the models list
        models = new Vector(INITIAL_SIZE, 2);

        for (int i = 0; i < INITIAL_SIZE; i++)
            models.addElement(null);
        
        // create the slots list
        slots = new Vector(INITIAL_SIZE, 2);

        for (int i = 0; i < INITIAL_SIZE; i++)
            slots.addElement(null);
        
        aliases = new Vector(INITIAL_SIZE, 2);
        children = new Vector(INITIAL_SIZE, 2);

        // setup required links
        this.parent = parent;
        if (parent != null)
            parent.addChild(this);
        this.context = context;
    }

    public Scope getParent()
    {
        return parent;
    }

    public StatementParser getContext()
    {
        return context;
    }

    /**
     * @return Nearest scope, starting with this one, whose context is a
     *         function definition.
     */
    public Scope getRoot()
    {
        Scope scope = this;
        
        while (!(scope.getContext() instanceof FunctionDefinition))
            scope = scope.getParent();

        return scope;
    }

    /**
     * Adds the specified command to the scope.
     * 
     * @param command
     *            Command to add.
     * @param position
     *            Position at which to add the command.
     * @return False if the position is already taken, true otherwise.
     */
    public boolean addEntry(CommandNode command, int position)
    {
        return insertAt(entries, command, position, aliases);
    }

    /**
     * @return True if the entries and models lists are empty, false otherwise.
     */
    public boolean isEmpty()
    {
        if (entries.isEmpty() && models.isEmpty())
            return true;
        return false;
    }

    public void dispatch(Session session, DocumentModel document,
                             String name, int memSegment, int offset)
    {
        switch(memSegment)
        {
            case 15:
            {
                for (int i = 0, length = aliases.size(); i < length; i++)
                {
                    if (aliases.elementAt(i) != null)
                        ((Variable)aliases.elementAt(i))
                            .evaluate(session, document, name, memSegment, offset);
                }
    
                break;
            }
        }
    }
    
    /**
     * Creates a copy of the current scope. The lists are copied, their
     * elements are shared with this scope.
     * 
     * @return New scope instance.
     */
    public Scope copy()
    {
        try
        {
            Scope scope = (Scope)super.clone();
            scope.entries = (Vector)entries.clone();
            scope.models = (Vector)models.clone();
            scope.slots = (Vector)slots.clone();
            scope.aliases = (Vector)aliases.clone();
            scope.children = (Vector)children.clone();
            return scope;
        }
        catch (CloneNotSupportedException e)
        {
            throw new InternalError();
        }
    }

    /**
     * Assigns the parent to the current scope. Does not apply anything to the
     * parent's children.
     * 
     * @param scope
     *            New parent value.
     */
    public void setParent(Scope scope)
    {
        parent = scope;
    }

    public static void main(String[] args)
    {
        
    }

    /**
     * Collects the entry fields of the scope's entries. 
     * @param collect Collection object to which to add.
     */
    public void collectModels(Vector collect)
    {
        for (int counter = 0, i = 0, length = entries.size(); counter < length; counter++, i++)
        {
            if (entries.elementAt(i) != null)
            {
                Vector group;
                
                for (int j = 0, count = (group = ((CommandNode)entries.elementAt(i)).copyEntries()).size(); j < count; j++)
                {
                    if (group.elementAt(j) instanceof EntryField)
                        collect.addElement(group.elementAt(j));
                }
            }
        }
    }

    /**
     * Finds the entry with the given index in this scope, its parents or its
     * children.
     * 
     * @param index Index target to locate.
     * @param searchUp If true then the parents are searched, otherwise just the
     *                 local scope.
     * @param searchDown If true then descendants are searched.
     * @return Located entry or null if not found.
     */
    public CommandNode findEntry(int index, boolean searchUp, boolean searchDown)
    {
        boolean up;
        boolean down;
        boolean childUp;
        boolean childDown;
        Scope scope;

        search:
        {
            if (!searchUp || !searchDown)
            {
                scope = this;
                up = searchUp;
                down = searchDown;
                childUp = searchUp;
                childDown = searchDown;
                break search;
            }
            
            // searching both ways: parents only upwards, children only downwards
            scope = this;
            up = true;
            down = false;
            childUp = false;
            childDown = true;
        }

        if (index < scope.entries.size() && scope.entries.elementAt(index) != null)
            return (CommandNode)entries.elementAt(index);

        CommandNode value;
        
        if (searchUp && parent != null && (value = parent.findEntry(index, up, down)) != null)
            return value;

        if (searchDown)
        {
            for (int i = 0, length = children.size(); i < length; i++)
            {
                Scope child;

                if ((value = (child = (Scope)children.elementAt(i))
                    .findEntry(index, childUp, childDown)) != null)
                    return value;
            }
        }

        System.out.println(DocumentSet.unscramble(""));

        return null;
    }

    /** @return True if scope has any children, false if not. */
    public boolean hasChildren()
    {
        if (children.size() > 0)
            return true;
        return false;
    }

    /**
     * Replaces the slot at the given position, provided the current slot is
     * among the aliases.
     */
    public boolean replaceSlot(FrameNode element, int position)
    {
        int index;
        if ((index = aliases.indexOf(slots.get(position))) == -1)
            return false;
        slots.set(position, element);
        aliases.set(index, element);
        return true;
    }
    
    /**
     * Adds the specified model to the scope.
     * 
     * @param model
     *            Model to add.
     * @param position
     *            Position at which to add the model.
     * @return False if the position is already taken, true otherwise.
     */
    public boolean addModel(Variable model, int position)
    {
        return insertAt(models, model, position, aliases);
    }
    
    /**
     * Adds the specified slot to the scope.
     * 
     * @param model
     *            Slot to add.
     * @param position
     *            Position at which to add the slot.
     * @return False if the position is already taken, true otherwise.
     */
    public boolean addSlot(ExtendedNode model, int position)
    {
        return insertAt(slots, model, position, aliases);
    }

    /**
     * Finds the model with the given index in this scope, its parents or its
     * children.
     * 
     * @param index
     *            Index target to locate.
     * @param searchUp
     *            If true then the parents are searched, otherwise just the
     *            local scope.
     * @param searchDown
     *            If true then descendants are searched.
     * @return Located model or null if not found.
     */
    public Variable findModel(int index, boolean searchUp, boolean searchDown)
    {
        boolean up;
        boolean down;
        boolean childUp;
        boolean childDown;
        Scope scope;

        search:
        {
            if (!searchUp || !searchDown)
            {
                scope = this;
                up = searchUp;
                down = searchDown;
                childUp = searchUp;
                childDown = searchDown;
                break search;
            }
            
            // searching both ways: parents only upwards, children only downwards
            up = true;
            scope = this;
            down = false;
            childUp = false;
            childDown = true;
        }

        if (index < scope.models.size() && scope.models.elementAt(index) != null)
            return (Variable)models.elementAt(index);

        Variable value;
        
        if (searchUp && parent != null && (value = parent.findModel(index, up, down)) != null)
            return value;
            
        if (searchDown)
        {
            for (int i = 0, length = children.size(); i < length; i++)
            {
                Scope child;

                if ((value = (child = (Scope)children.elementAt(i))
                    .findModel(index, childUp, childDown)) != null)
                    return value;
            }
        }
        
        return null;
    }

    /**
     * Binds a target to an existing proxy slot.
     * 
     * @param target
     *            Target for the slot.
     * @param index
     *            Slot index within the scope.
     * @return True if the slot at the index is a proxy, false otherwise.
     */
    public boolean bindSlot(FrameNode target, int index)
    {
        Object node;

        if ((node = slots.elementAt(index)) instanceof ProxyNode)
        {
            ((ProxyNode)node).setTarget(target);
            return true;
        }

        System.out.println(Chapter.xorChars("") + index + DocumentSet.unscramble("") + target.getResolvedName());
                          
        return false;
    }

    /**
     * Collects the non-null aliases of the scope. 
     * @param collect Collection object to which to add.
     */
    public void collectAliases(Vector collect)
    {
        for (int i = 0, length = aliases.size(); i < length; i++)
        {
            if (aliases.elementAt(i) != null)
                collect.addElement(aliases.elementAt(i));
        }
    }

    /**
     * Places the element at the given position, padding the collection with
     * nulls as needed, and records it in the aliases.
     */
    private static boolean insertAt(Vector collection, Object element, int position, Vector aliases)
    {
        int length = collection.size();

        if (position >= length)
        {
            for (int i = length; i < position; i++)
                collection.addElement(null);

            collection.insertElementAt(element, position);
            aliases.addElement(element);

            return true;
        }
        
        if (collection.elementAt(position) != null)
            return false;

        collection.setElementAt(element, position);
        aliases.addElement(element);
        return true;
    }

    /**
     * Prints the names of this scope's context and its parent's context, then
     * updates the scope's entries, models and slots.
     */
    public void printAll()
    {
        String name;
        
        if (context instanceof FunctionDefinition)
            name = ((FunctionDefinition)context).getText();
        else
        {
            name = context.getClass().getName();
            name = name.substring(name.lastIndexOf("") + 1);
        }

        System.out.println(DocumentSet.unscramble("") + name);

        String parentName;
        
        if (parent == null)
            parentName = Chapter.xorChars("");
        else
        {
            StatementParser pcontext;
            
            if ((pcontext = parent.context) instanceof FunctionDefinition)
                parentName = ((FunctionDefinition)pcontext).getText();
            else
            {
                parentName = pcontext.getClass().getName();
                parentName = parentName.substring(parentName.lastIndexOf("") + 1);
            }
        }
        
        System.out.println(DocumentSet.unscramble("") + parentName);
        
        for (int counter = 0, i = 0, length = entries.size(); counter < length; counter++, i++)
        {
            if (entries.elementAt(i) != null)
                ((CommandNode)entries.elementAt(i)).update();
        }

        for (int counter = 0, i = 0, length = models.size(); counter < length; counter++, i++)
        {
            if (models.elementAt(i) != null)
                ((Variable)models.elementAt(i)).update();
        }

        for (int counter = 0, i = 0, length = slots.size(); counter < length; counter++, i++)
        {
            if (slots.elementAt(i) != null)
                ((FrameNode)slots.elementAt(i)).update();
        }
        

        System.out.println(Chapter.xorChars("") + name);
    }

    /**
     * Adds the children of the current scope to the provided vector.
     * 
     * @param vec Vector instance onto which to set the data.
     */
    public void setChildrenFrom(Vector vec)
    {
        for (int counter = 0, i = 0, length = children.size(); counter < length; counter++)
            vec.addElement(children.elementAt(i++));
    }

    /**
     * Finds the scope with the given name, starting with this scope's function
     * definition and going up through the parents.
     * 
     * @param name Name to look up.
     * @param local If true the definitions are searched without the global setting.
     * @return Found scope or null.
     */
    public Scope lookup(String name, boolean local)
    {
        boolean deep;
        if (local)
            deep = false;
        else
            deep = ComponentFactory.getDefault().supportsNesting();
        Object result = null;
        FunctionDefinition caller;
        if ((caller = (FunctionDefinition)getContext()).getText().equals(name))
            return getContext().getScope().deepCopy();

        Scope found;
        if ((found = caller.findScope(caller, name, deep)) != null)
            return found;

        Scope current = getParent();
        while (current != null)
        {
            StatementParser owner;
            if ((found = ((FunctionDefinition)(owner = current.getContext())).findScope(caller, name, deep)) != null)
                return found;
            caller = (FunctionDefinition)owner;
            current = current.getParent();
        }
        return null;
    }

    /**
     * Creates a copy of the scope whose entries, models and slots are cloned;
     * aliases point to the matching clones.
     * 
     * @return New scope instance.
     */
    public Scope deepCopy()
    {
        Scope scope = copy();

        for (int i = 0, length = entries.size(); i < length; i++)
        {
            if (entries.elementAt(i) != null)
                scope.entries.setElementAt(((CommandNode)entries.elementAt(i)).clone(), i);
        }

        for (int i = 0, length = models.size(); i < length; i++)
        {
            if (models.elementAt(i) != null)
                scope.models.setElementAt(((Variable)models.elementAt(i)).clone(), i);
        }

        for (int i = 0, length = slots.size(); i < length; i++)
        {
            if (slots.elementAt(i) != null)
                scope.slots.setElementAt(((Variable)slots.elementAt(i)).clone(), i);
        }

        for (int i = 0, length = aliases.size(); i < length; i++)
        {
            if (aliases.elementAt(i) != null)
            {
                int index;
                if ((index = models.indexOf(aliases.elementAt(i))) != -1)
                    scope.aliases.setElementAt(scope.models.elementAt(index), i);
                else if ((index = entries.indexOf(aliases.elementAt(i))) != -1)
                    scope.aliases.setElementAt(scope.entries.elementAt(index), i);
                else if ((index = slots.indexOf(aliases.elementAt(i))) != -1)
                    scope.aliases.setElementAt(scope.slots.elementAt(index), i);
            }
        }

        return scope;
    }
    
    public static String unscramble(String input)
    {
        int k1 = (3 ^ 5) << 1 ^ 4 << 4;
        int k2 = 5 << 3 ^ 5;
        int salt = 5;
        char[] chars = new char[input.length()];
        
        // characters alternate between the two keys, starting from the end
        for (int i = chars.length - 1; i >= 0; )
        {
            chars[i] = (char)(input.charAt(i) ^ salt);
            i--;
            if (i < 0)
                break;
            chars[i] = (char)(input.charAt(i) ^ k2);
            i--;
        }
             
        return new String(chars);
    }
}
