/*
 * Pairs a code with a handled flag; GridBoard.hitTest stops at the first cell returning either a
 * nonzero code or handled set.
 */
package org.garlavio.tree;

public class ClickResult {
    private int code;
    private boolean handled;
    
    public int getCode(){
        return code;
    }
    
    public ClickResult(int code, boolean handled) {
        this.code = code;
        this.handled = handled;
    }

    public static void main(String[] args) {
    }
    
    public boolean getHandled(){
        return handled; 
    }
}
