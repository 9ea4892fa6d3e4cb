package org.garlavio.engine;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.outline2.DocumentSession;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.practice.ui.SessionRecorder;
import org.garlavio.quiz3.QuizModel;
import org.garlavio.text.TextUtil;

public class AnswerTimer implements TutorConstants {

	private SessionRecorder session;

	private DocumentSession source;

	private QuizModel clock;

	/**
	 * Determines the time between the problem's display and answer
	 * submission.
	 */
	public void reportResult(Vector proposed, int outcome) {
		long submit=0;
		if (!TutorSettings.defaultDweck) return;
		long show=clock.getElapsedTime();
		System.out
				.println(StringDecoder.decode("")
						+ TextUtil.formatElapsed(show));
		/* Report time on task, from show to submit.
		 */
		{
			submit = elapsedTime(session, source
					.getWorkingDoc().getText());
			
			System.out.println(StringDecoder.decode("")
					+ TextUtil.formatElapsed(submit));
			
			
			switch(outcome) {
			case MODE_FIRST: {
				proposed.add(StringDecoder.decode(""));
				return;
			}
			case MODE_SECOND:
				return;
			case MODE_THIRD:
				return;
			case MODE_FOURTH:
				return;
			case MODE_FIFTH:
				proposed.add(StringDecoder.decode(""));

				break;
			}
		}
	}
	
	public static void main(String[] args) {
	}

	/**
	 * Extracts the time span between the problem's display and
	 * submission from the session's event list.
	 * 
	 * @param session the recorder holding the events of the current problem
	 * @param text the kind of problem, which selects the submit events
	 * 
	 * @return elapsed time as a long (-1 if none is found)
	 */

	private long elapsedTime(SessionRecorder session, String text) {
		Vector data = session.getLastProblemEvents();
		TextUtil.printBlock(StringDecoder.decode(""), data);
		int problem = TextUtil.lastIndexContaining(data, "Problem started");
		int answer = -1;
		if (-1 == problem) {
			System.out
					.println(StringDecoder.decode(""));
			return -1;
		}
		String xy = data.get(problem).toString();
		String startTime = xy.substring(xy.indexOf("@") + 1).trim();
		long start = TextUtil.parseLongOr(startTime, -1);
		long finish;
		Vector v = new Vector(3, 1);
		if (text.equals("output")) {
			v.add("AllOutputForm/Submit All Outputs");
			v.add("Answer: No Output");
			v.add("Answer: Dont Know");
		} else if (text.equals("debug")) {
			v.add("Submit Answer");
			v.add("Answer: Code OK");
			v.add("Answer: Dont Know");
		} else if (text.equals(StringDecoder.decode(""))) {
			v.add("ErrorAndOutputForm/Submit Answer");
			v.add("Answer: No Output");
			v.add("Answer: Dont Know");
		}
		answer = indexOfFirst(data, v);
		if (-1 == answer) {
			System.out.println(StringDecoder.decode(""));
			return -1;
		}
		String endTime;
		String trim1 = xy = data.get(answer).toString();
		finish = TextUtil.parseLongOr(endTime = trim1.substring(
				xy.indexOf("@") + 1).trim(), -1);
		long duration = finish - start;
		return duration;
	}

	private int indexOfFirst(Vector data, Vector<String> key) {
		int item = 0;
		while (item < key.size()) {
			int start;
			if ((start = TextUtil.lastIndexContaining(data, key.get(item))) != -1)
				return start;
			item++;
		}
		return -1;
	}

	public AnswerTimer(QuizModel clock, DocumentSession source,
			SessionRecorder session) {
		this.clock = clock;
		this.source = source;
		this.session = session;
	}
}
