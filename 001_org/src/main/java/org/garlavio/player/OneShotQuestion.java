/*
 * Runs a SequentialPlaylist whose isFinished always reports true, so any caller that loops on
 * nextProblem and then checks isFinished stops after a single problem. main shows this: it builds
 * one with 126 points, prints that problem's points and then the count.
 */
package org.garlavio.player;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.outline2.FlagValue;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

public class OneShotQuestion extends SequentialPlaylist
{
	// reports finished after the first problem

	@Override
	public String describe()
	{
		return StringDecoder.decode("");
	}
	public OneShotQuestion(String args, Vector choices, int points)
	{
		super(args, choices, points);
	}
	public static void main(String[] args)
	{
		ReportInfo.heading = "";
		TutorSettings.defaultOpenStudentModel = false;

		OneShotQuestion problems = new OneShotQuestion(ReportInfo.heading,
				null, 126);

		// The loop body runs exactly once, because isFinished always returns true, so i is 1 when
		// it is printed.
		for (int i = 0;; )
		{
			System.out.println(problems.nextProblem().getPoints());
			i++;

			if (problems.isFinished())
			{
				System.out.println(FlagValue.swapXor("") + i
					+ StringDecoder.decode(""));
				break;
			}
		}
	}
	@Override
	public boolean isFinished()
	{
		// yes
		return true;
	}
}
