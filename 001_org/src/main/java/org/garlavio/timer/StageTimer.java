package org.garlavio.timer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

import org.garlavio.parsons.support.TutorEvent;
import org.garlavio.parsons.support.TutorSettings;

/**
 * A StageTimer keeps track of the number of seconds allocated for a stage
 */
public class StageTimer implements ActionListener {
    private int elapsedSeconds;  //Seconds Elapsed
    Vector listeners = new Vector(2);
    private Timer ticker;
    private int stageSeconds;
    public static final String PULSE ="Pulse";
    /**
     * Execute actionPerformed
     *    If the timeLimit is reached and the stage is 
     *    timed send a STAGE ENDED message to listeners
     * @param e - event to be handled by ActionListener
     */
    public void actionPerformed(ActionEvent e) {
        Object  source = e.getSource();
        if (this.ticker == source){
            elapsedSeconds++;
            fire(new ActionEvent(this,0,PULSE));
            if (this.elapsedSeconds>=this.stageSeconds && TutorSettings.defaultIsTimed)
                fire(new TutorEvent(this,"STAGE ENDED"));
        }
    }
    /**
     * Execute fire
     *     fire the specifed message to all the listeners
     * @param evt - the event message
     */
    private void fire(ActionEvent evt){
        int s = listeners.size();
        
        for (int i = 0;i < s;i++){
            ActionListener listener = (ActionListener)listeners.elementAt(i);
            listener.actionPerformed(evt);
        }
    }

    /**
     * Constructor 
     *     keeps a list of Action listeners
     * @param l - object of type ActionListener
     * @param stageMinutes - time in minutes 
     */
    public StageTimer(ActionListener l, int stageMinutes){
        super();
        listeners.addElement(l);
        stageSeconds = stageMinutes * 60;
        ticker = new Timer(1000,this);
        ticker.setRepeats(true);
    }
    /**
     * Execute pause
     *     stops the timer
     *
     */ 
    public void pause(){
        ticker.stop();
    }
    /**
     * Execute stopAndGetElapsedSeconds
     *     stops the timer and returns the elapsed time
     * @returns the elapsed time
     */ 
    public int stopAndGetElapsedSeconds(){
        ticker.stop();
        return elapsedSeconds;
    }    
    /**
     * Execute resetAndRestart
     *     sets elapsedSeconds to zero and restarts the timer
     *
     */ 
    public void resetAndRestart(){
        elapsedSeconds = 0;
        ticker.restart();
    }
    /**
     * Execute getElapsedSeconds
     *     returns the elapsedSeconds
     * @returns the elapsed time
     */ 
    public int getElapsedSeconds(){
        return elapsedSeconds;
    }
    public void addListener(ActionListener l){
        listeners.addElement(l);
    }
    public static String decodeString (String s){
		int a =(3 ^ 5) << 3 ^ (3 ^ 5);
		int length = s.length();
		char[] c = new char[length];
		length--;
		   int k =4 << 3 ^ 4, m=(3 ^ 5) << 4 ^ (2 ^ 5);
		while(length >= 0) {
			c[length]=(char) (s.charAt(length)^ m);
			if (length-- ==0) break;
			c[length]=(char) (s.charAt(length)^ k);
			if (length-- ==0) break;
		   
		}
		return new String(c);
	}
    /**
     * Execute resetAndStart
     *     sets elapsedSeconds to zero and starts the timer
     *
     */ 
    public void resetAndStart(){
        elapsedSeconds = 0;
        ticker.start();
    }
    public void removeListener(ActionListener l){
        int s = listeners.size();
        for (int i = 0;i < s; i++){
            if (listeners.elementAt(i) == l){
                listeners.removeElementAt(i--);
                s--;
            }
        }
    }
    /**
     * Execute start
     *     starts the timer
     *
     */ 
    public void start(){
        ticker.start();
    }
}
