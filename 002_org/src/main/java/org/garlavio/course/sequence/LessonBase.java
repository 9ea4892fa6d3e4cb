/*
 * Splits lesson text into named sections using marker lines, matched by case-insensitive prefix.
 * The Vector constructor joins the lines before the first proficiency: line into the name and
 * skips ahead to pretest:. It then collects the lines up to practice:, up to posttest: and up to
 * treatment: into the pretest, posttest and treatment vectors. The other constructor only sets the
 * name and leaves the vectors empty for a subclass to fill. Getters hand out shallow copies, so
 * callers cannot change the stored vectors.
 */
package org.garlavio.course.sequence;

import java.util.Vector;

public class LessonBase {

	public static final String TREATMENT_MARKER = "treatment:";

	protected Vector treatmentLines;

	protected static final String POSTTEST_MARKER = "posttest:";

	protected static final String PRETEST_MARKER = "pretest:";

	protected final String name;

	protected static final String PRACTICE_MARKER = "practice:";

	public static final String PROFICIENCY_MARKER = "proficiency:";

	protected Vector pretestLines;

	protected Vector posttestLines;

	public Vector getPosttestLines() {
		return (Vector) posttestLines.clone();
	}

	public Vector getTreatmentLines() {
		return (Vector) treatmentLines.clone();
	}

	public LessonBase(String name) {
		this.name = name;
		pretestLines = new Vector(2, 1);
		posttestLines = new Vector(2, 1);
		treatmentLines = new Vector(2, 1);
	}

	// Undoes a two-key XOR, alternating keys from the last character backwards.
	public static String xorDecode(String s) {
		int b = 1 << 3 ^ 4;
		int k = s.length();
		char c[] = new char[k];
		int b2 = 5 << 4 ^ (2 << 2 ^ 1);
		int b3 = 4 << 4 ^ (2 ^ 5) << 1;
		for (int i = k - 1; i >= 0;) {
			c[i] = (char) (s.charAt(i) ^ b3);
			i--;
			if (i < 0)
				break;
			c[i] = (char) (s.charAt(i) ^ b2);
			i--;
		}

		return new String(c);
	}

	public String getName() {
		return this.name;
	}

	/**
	 * Any other section name gives a new empty vector.
	 */
	public Vector getLines(String section) {
		if (section.equals("Pretest"))
			return (Vector) pretestLines.clone();
		if (section.equals("Practice"))
			return (Vector) posttestLines.clone();
		if (section.equals("Posttest"))
			return (Vector) treatmentLines.clone();
		else
			return new Vector(2);
	}

	public Vector getPretestLines() {
		return (Vector) pretestLines.clone();
	}

	public static void main(String a[]) {
	}

	public LessonBase(Vector lessonLines) {
		pretestLines = new Vector(2, 1);
		posttestLines = new Vector(2, 1);
		treatmentLines = new Vector(2, 1);
		int nLines = lessonLines.size();
		int i = 0;
		String name = "";
		do {
			if (i >= nLines
					|| ((String) lessonLines.elementAt(i)).toLowerCase()
							.startsWith(PROFICIENCY_MARKER))
				break;
			name = (new StringBuilder()).append(name).append(
					lessonLines.elementAt(i++)).toString();
		} while (true);
		this.name = name;
		do {
			if (i >= nLines
					|| ((String) lessonLines.elementAt(i)).toLowerCase()
							.startsWith(PRETEST_MARKER))
				break;
			i++;
		} while (true);
		// Steps past the marker line. If a marker is missing, the scan has already reached the
		// end, so this section and all later ones come out empty.
		i++;
		do {
			if (i >= nLines
					|| ((String) lessonLines.elementAt(i)).toLowerCase()
							.startsWith(PRACTICE_MARKER))
				break;
			pretestLines.addElement(lessonLines.elementAt(i++));
		} while (true);
		i++;
		boolean lastIsAny = false;
		do {
			if (i >= nLines
					|| ((String) lessonLines.elementAt(i)).toLowerCase()
							.startsWith(POSTTEST_MARKER))
				break;
			// A line that is exactly * replaces the vector with a new empty one and stops later
			// lines in this section from being added, so 4, *, 7 leaves it empty.
			if (((String) lessonLines.elementAt(i)).equals("*")) {
				posttestLines = new Vector(2);
				lastIsAny = true;
			}
			if (!lastIsAny)
				posttestLines.addElement(lessonLines.elementAt(i));
			i++;
		} while (true);
		i++;
		while (i < nLines
				&& !((String) lessonLines.elementAt(i)).toLowerCase()
						.startsWith(TREATMENT_MARKER))
			treatmentLines.addElement(lessonLines.elementAt(i++));
	}
}
