/*
 * Drives StageTimer without waiting on real time: the private Swing ticker is read by reflection,
 * and actionPerformed is called with events from it, so each call stands for one tick.
 * TutorSettings.defaultIsTimed is a shared static, so the first test saves it and puts it back in
 * finally.
 */
package org.garlavio.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.Timer;

import org.garlavio.parsons.support.TutorSettings;
import org.junit.jupiter.api.Test;

// Each tick of the stage timer counts a second and sends a pulse; once the stage's minutes are used up a timed
// stage also sends STAGE ENDED.
class StageTimerTest {

    /**
     * Reads the private field by its name, "ticker", so renaming that field breaks these tests.
     */
    static Timer ticker(StageTimer timer) throws Exception {
        Field field = StageTimer.class.getDeclaredField("ticker");
        field.setAccessible(true);
        return (Timer) field.get(timer);
    }

    static void tick(StageTimer timer, int times) throws Exception {
        Timer ticker = ticker(timer);
        for (int i = 0; i < times; i++) timer.actionPerformed(new ActionEvent(ticker, 0, "tick"));
    }

    @Test
    void aTimedStageEndsWhenItsMinutesAreUsedUp() throws Exception {
        boolean old = TutorSettings.defaultIsTimed;
        List<String> heard = new ArrayList<>();
        // The second argument is the stage length in minutes: with 1, tick 60 is the first to add
        // STAGE ENDED.
        StageTimer timer = new StageTimer(e -> heard.add(e.getActionCommand()), 1);
        try {
            TutorSettings.defaultIsTimed = true;
            // 59 ticks come to less than a minute, so only pulses arrive.
            tick(timer, 59);
            assertEquals(Collections.nCopies(59, StageTimer.PULSE), heard);
            // Ticks 60 and 61 are both past the limit, so each one sends a pulse and then STAGE
            // ENDED; the end is reported again on every later tick.
            tick(timer, 2);
            assertEquals(List.of(StageTimer.PULSE, "STAGE ENDED", StageTimer.PULSE, "STAGE ENDED"),
                    heard.subList(59, heard.size()));
            assertEquals(61, timer.stopAndGetElapsedSeconds());

            // With the setting off, no STAGE ENDED is sent, although the minute is long past.
            TutorSettings.defaultIsTimed = false;
            heard.clear();
            tick(timer, 1);
            assertEquals(List.of(StageTimer.PULSE), heard);
            // an event from anything but its own ticker is not a tick
            timer.actionPerformed(new ActionEvent(this, 0, "tick"));
            assertEquals(62, timer.getElapsedSeconds());
        } finally {
            TutorSettings.defaultIsTimed = old;
            // pause is called in finally, so the timer is left paused whether or not the asserts
            // pass.
            timer.pause();
        }
    }

    @Test
    void removingAListenerDropsEveryCopyOfIt() throws Exception {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        ActionListener one = e -> first.add(e.getActionCommand());
        StageTimer timer = new StageTimer(one, 5);
        // Adding the same listener again registers it twice, so one tick puts two entries into
        // first.
        timer.addListener(one);
        timer.addListener(e -> second.add(e.getActionCommand()));
        tick(timer, 1);
        assertEquals(2, first.size());
        // A single removeListener call drops both registrations, so the next tick adds nothing to
        // first, while second gets its second pulse.
        timer.removeListener(one);
        tick(timer, 1);
        assertEquals(2, first.size());
        assertEquals(2, second.size());
    }
}
