/*
 * Carries a success flag and a message; GridBoard.handleClick stops at the first successful
 * outcome and sends its message to the attempt log.
 */
package org.garlavio.tree;

public class Outcome {
    private boolean success;
    private String message;
    
    public Outcome(boolean success, String message) {
        super();
        this.success = success;
        this.message = message;
    }
    
    public String getMessage(){
        return message;
    }

    public static void main(String[] args) {
    }
    
    public boolean getSuccess(){
        return success;
    }
}
