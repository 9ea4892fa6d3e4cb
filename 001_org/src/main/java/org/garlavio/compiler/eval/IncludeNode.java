package org.garlavio.compiler.eval;

import org.demo.StringDecoder;
import org.garlavio.cache.Scope;
import org.garlavio.layout.TemplateParser;

/** A parameter entry of a call, declared at a given index, whose argument expression is parsed into the scope. */
public class IncludeNode extends EntryPanel {
    private static final String[] defaultArgs = {"", "", ""};

    public IncludeNode(int index, String name) {
        super(name);
        resolve(index);
    }

    public IncludeNode(String name) {
        super(name);
    }

    @Override
    public String getTitle() {
        return StringDecoder.decode("");
    }

    @Override
    protected String[] getBaseNames() {
        return defaultArgs;
    }

    @Override
    public void addItem(String text, Scope scope) {
        int at = text.indexOf("");
        if (-1 == at) {
            return;
        }
        text = text.substring(at + 1).trim();
        if (text.endsWith("")) {
            text = text.substring(0, text.length() - 1);
        }
        new TemplateParser(text, scope);
    }
}
