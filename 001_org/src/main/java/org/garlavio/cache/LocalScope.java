package org.garlavio.cache;

import org.demo.StringDecoder;
import org.garlavio.checker.function.BaseCompiler;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.compiler.eval.Variable;
import org.garlavio.arrayaccess.member.ContainerNode;
import org.garlavio.arrayaccess.member.ExtendedNode;
import org.garlavio.arrayaccess.member.MemberAccess;
import org.garlavio.arrayaccess.member.Statement2;
import org.garlavio.model.Element;
import org.garlavio.model.TextItem;

/**
 * Scope that also resolves models, slots and scopes through the members of a
 * container node.
 */
public class LocalScope extends Scope
{
    /** Resolver for lookups through the container's members. */
    private ContainerNode resolver;
    
    /**
     * Constructor. Registers the new scope as a child of its parent.
     * 
     * @param context
     *            Definition to be assigned to the scope.
     * @param parent
     *            Parent reference for the scope.
     * @param resolver
     *            Resolver for finding members.
     */
    public LocalScope(Scope parent, StatementParser context,
        ContainerNode resolver)
    {
        super(parent, context);
        this.resolver = resolver;
    }

    @Override
    public Variable findModel(int index, boolean searchUp, boolean searchDown)
    {
        // local models only
        Variable model;
        if ((model = super.findModel(index, false, false)) != null)
            return model;

        MemberAccess member;
        
        // try the resolver's members
        if ((member = resolver.findMember("", index, false)) != null)
        {
            if ((model = member.getTarget()).isGlobal())
                return model;

            // models whose address matches the resolver's structure get
            // a text prefix
            Element element;
            if ((element = model.getScope()).getAddress()
                    .equals(resolver.getStructureDef().labelAt(6)))
            {
                String prefix = StringDecoder.decode("") + getContext().getText()
                        + StringDecoder.decode("")
                        + model.getResolvedName()
                        + StringDecoder.decode("");
                
                TextItem decorator = (TextItem)element.getEntries().firstElement();
                decorator.prependText(prefix);
            }
            
            return model;
        }

        // try the inherited part
        Variable super_model;
        if ((super_model = super.findModel(index, searchUp, searchDown)) != null)
            return super_model;

        // item could not be found
        return null;
    }
    
    public Statement2 getFactory()
    {
        return resolver.getStructureDef();
    }
    
    public LocalScope copyWith(StatementParser context, ContainerNode resolver)
    {
        LocalScope scope = (LocalScope)super.deepCopy();
        scope.context = context;
        scope.resolver = resolver;
        return scope;

    }

    /**
     * @return Resolver for the scope.
     */
    public ContainerNode getResolver()
    {
        return resolver;
    }

    @Override
    public ExtendedNode findSlot(int index, boolean searchUp,
        boolean searchDown)
    {
        // local slot? 
        ExtendedNode local;
        if ((local = super.findSlot(index, false, false)) != null)
            return local;
        
        // in resolver? 
        MemberAccess member;
        if ((member = resolver.findMember(StringDecoder.decode(""), index, false)) != null)
            return (ExtendedNode)member.getTarget();
        
        // in inherited scope? 
        return super.findSlot(index, searchUp, searchDown);
    }
    
    @Override
    public Scope lookup(String name, boolean local)
    {
        // the resolver is asked first
        BaseCompiler compiler;
        
        if ((compiler = resolver.resolve(false, name)) != null)
            return compiler.getScope().deepCopy();

        return super.lookup(name, local);
    }

    public static void main(String[] args)
    {
    }

}
