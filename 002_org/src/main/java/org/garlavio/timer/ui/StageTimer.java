/*
 * Counts seconds with a repeating one-second Swing timer and relays each tick to registered
 * ActionListeners as a PULSE event. The client given to the constructor is the first listener, and
 * others such as TimerPanel join through addListener. Once the count reaches the stage length and
 * the showLogDefault setting is on, each further tick also sends a session event. Counting begins
 * only after start, resetAndStart or restart, and stop keeps the count, so a later start resumes
 * it.
 */
package org.garlavio.timer.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.Timer;

import org.garlavio.settings.SessionEvent;
import org.garlavio.settings.TutorSettings;

public class StageTimer implements ActionListener {
    public void restart() {
        elapsed = 0;
        timer.restart();
    }

    Vector listeners = new Vector(2);

    /**
     * Removes every registration of this exact instance; stepping i and size back rechecks the
     * slot that the next element shifted into.
     */
    public void removeListener(ActionListener listener) {
        int i = 0;
        int size = listeners.size();
        while (i < size) {
            if (listeners.elementAt(i) == listener) {
                listeners.removeElementAt(i);
                i--;
                size--;
            }
            i++;
        }
    }

    public void stop() {
        timer.stop();
    }

    public static final String PULSE = "Pulse";
    private Timer timer;
    private int duration;
    private int elapsed;

    public void addListener(ActionListener listener) {
        listeners.addElement(listener);
    }

    private void fireEvent(ActionEvent e) {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            ActionListener listener = (ActionListener) listeners.elementAt(i);
            listener.actionPerformed(e);
        }
    }

    public void resetAndStart() {
        elapsed = 0;
        timer.start();
    }

    public StageTimer(ActionListener client, int minutes) {
        listeners.addElement(client);
        // The stage length is kept in seconds, e.g. 5 minutes gives 300 ticks.
        duration = minutes * 60;
        timer = new Timer(1000, this);
        timer.setRepeats(true);
    }

    // XOR-decodes the string from its end, alternating between two keys
    public static String decrypt(String encrypted) {
        char key1 = (char) (4 << 4 ^ 4 << 1);
        char key2 = (char) ((2 ^ 5) << 3 ^ 1);

        int length = encrypted.length();
        char[] decrypted = new char[length];
        int i = length - 1;
        while (i >= 0) {
            decrypted[i] = ((char) (encrypted.charAt(i) ^ key1));
            i--;
            if (i < 0) {
                break;
            }
            decrypted[i] = ((char) (encrypted.charAt(i) ^ key2));

            i--;
        }
        return new String(decrypted);
    }

    public int stopAndGetElapsed() {
        timer.stop();
        return elapsed;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Only ticks from the owned timer advance the count.
        if (this.timer == source) {
            elapsed++;
            // Notify listeners of each one-second tick
            fireEvent(new ActionEvent(this, 0, PULSE));
            // Because the test is >=, the session event repeats on every tick after the limit
            // until the timer is stopped.
            if (elapsed >= duration && TutorSettings.showLogDefault) {
                fireEvent(new SessionEvent(this, "STAGE ENDED"));
            }
        }
    }

    public int getElapsed() {
        return elapsed;
    }

    public void start() {
        timer.start();

    }

}
