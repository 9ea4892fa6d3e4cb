/*
 * Wraps a session Variable as a Value built from the text of its value and its index, and keeps
 * the Variable for getSource.
 */
package org.garlavio.c.a.values;

import org.garlavio.c.a.session.Variable;

public class ResultHolder extends Value
{
    public ResultHolder(final Variable l_result) {
        super(l_result.getValue().toString(), l_result.getIndex());
        this.source = l_result;
    }
    
    public Variable getSource() {
        return this.source;
    }
    
    Variable source;
}
