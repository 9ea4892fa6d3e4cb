/*
 * Wraps a Variable as a literal whose text is the variable's data as a string and whose type tag
 * is its name index.
 */
package org.garlavio.charcodes;

import org.garlavio.compiler.eval.Variable;

public class SourceValue extends Literal
{
    Variable source = null;
    
    public Variable getSource()
    {
        return source;
    }
    
    public SourceValue(Variable source)
    {
        super(source.getData().toString(), source.getNameIndex());
        this.source = source;
    }
    
    

}
