/*
 * Extends Label with two boolean flags, active and modified, that callers switch with paired set
 * and clear methods. Every constructor leaves active false, and modified starts false from its
 * initializer. setLabel writes the inherited tag field directly.
 */
package org.garlavio.editor.statement;

import org.garlavio.cache.AbstractSession;
import org.garlavio.model2.Label;

public class EditorState extends Label {

    private boolean active, modified = false;

    public void markModified(){

        this.modified = true;
    }

    public EditorState(){

        active = false;

    }

    public EditorState(String name0, String name1, int value, AbstractSession abstractSession) {
        super(name0, name1, value, abstractSession);
        active = false;
    }

    public void clearModified(){
        this.modified = false;
    }

    public void setLabel(String name){

        tag = name;
    }

    public void deactivate(){

        this.active = false;
    }

    public boolean isActive(){

        return active;
    }

    public static void main(String[] argv) {
    }

    public void activate(){

        active = true;
    }

    public EditorState(Label label){

        super(label);
        active = false;
    }

    public boolean isModified(){

        return this.modified;
    }
}
