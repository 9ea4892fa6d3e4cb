/*
 * Hands out indices 0 to size-1 in strict rotation, keeping the last pick in current. The
 * constructor starts current at -1 so that the first call returns 0, and main prints ten picks
 * over six options.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.groups.Rank;

public class RoundRobinScheduler extends Selector {

	public static void main(String[] args) {
		Vector options = new Vector(2, 1);
		options.addElement(Rank.decode(""));
		options.addElement(org.garlavio.timer.StageTimer.decodeString(""));
		options.addElement(Rank.decode(""));
		options.addElement(org.garlavio.timer.StageTimer.decodeString(""));
		options.addElement(Rank.decode(""));
		options.addElement(org.garlavio.timer.StageTimer.decodeString(""));
		RoundRobinScheduler schedule = new RoundRobinScheduler(options);
		for (int i = 0; i < 10; i++) {
			System.out.println(schedule.next());
		}
	}

	public RoundRobinScheduler(Vector list) {
		super(list);
		current = -1;
	}

	@Override
	public int next() {
		if (size <= 0) {
			current = -1;
		}
		else {
			// With size 3 the calls give 0, 1, 2, 0, 1, and the wrap at size keeps current a valid
			// index.
			current++;
			if (current >= size) {
				current = 0;
			}
		}
		return current;
	}
}
