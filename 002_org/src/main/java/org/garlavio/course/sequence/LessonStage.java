/*
 * Models one stage of a lesson and decides which exercise comes next. The constructor reads marked
 * sections of the lesson lines into per-category score ranges and into practice, posttest and
 * treatment step lists, looking each entry up by numeric score in allSteps. It also loads
 * per-stage settings into three tracker copies. nextStep serves practice steps, then posttest
 * picks from a Picker, then treatment steps, then more picks, copying the matching tracker into
 * statics each time. advance and isSkipped switch phases depending on whether this stage's entry
 * in stageNames starts with Skip.
 */
package org.garlavio.course.sequence;

import java.util.StringTokenizer;
import java.util.Vector;

import org.demo.UnitConverter;
import org.garlavio.console.StringUtils;
import org.garlavio.filter.Rule;
import org.garlavio.filter.Stage;
import org.garlavio.scheduling.Picker;
import org.garlavio.settings.Keys;
import org.garlavio.settings.TutorSettings;
import org.garlavio.template.Match;
import org.garlavio.tree2.ConceptNode;

public class LessonStage extends LessonBase {

	private KeyedValues settings;

	/**
	 * Position of the name in stageNames, or -1 when absent; in that case isSkipped always reports
	 * true.
	 */
	private final int index;

	private String label;

	private boolean hasPosttest;

	private TutorSettings practiceTracker;

	private ConceptNode scorer;

	/**
	 * Unconsumed copy of the treatment list, taken before any step is served; advance restores
	 * treatmentSteps from it.
	 */
	private Vector treatmentBackup;

	private Vector practiceSteps;

	private TutorSettings posttestTracker;

	private Vector treatmentSteps;

	/**
	 * True while posttest picks are not being served. It starts true only when there are no
	 * posttest steps, and only advance and isPosttestPending change it.
	 */
	private boolean posttestPending;

	/**
	 * Held by reference, not copied, so isSkipped sees any later change to the entry at index.
	 */
	private final Vector stageNames;

	private Vector practiceCopy;

	private Vector history;

	private Vector allSteps;

	private Vector pretestLines2;

	private Picker selector;

	private int[][] stageRanges;

	private Vector posttestSteps;

	private TutorSettings treatmentTracker;

	private boolean treatmentDone;

	private boolean practiceDone;

	private boolean treatmentStarted;

	/**
	 * True only for categories 0 to 6 that have a positive minimum; a negative i throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public boolean hasRange(int i) {
		if (i < 7) {
			if (this.stageRanges[i][0] > 0) {
				return true;
			}
			return false;
		} else
			return false;
	}

	public LessonStage(String name, ConceptNode scorer, Vector lessonLines,
			Vector allSteps, Vector stageNames, TutorSettings practice,
			KeyedValues settings) {
		super(name);
		this.scorer = scorer;

		this.label = this.scorer.getDescription();
		this.allSteps = allSteps;
		this.stageNames = stageNames;
		// The stage works on its own copy of the settings and on one clone of the practice tracker
		// per phase.
		this.settings = (KeyedValues) settings.clone();
		this.practiceTracker = (TutorSettings) practice.clone();
		this.posttestTracker = (TutorSettings) practice.clone();
		this.treatmentTracker = (TutorSettings) practice.clone();
		this.index = this.stageNames.indexOf(this.name);
		if (-1 == this.index) {
			System.out.println((new StringBuilder()).append(
					Match.unscramble("")).append(this.name)
					.toString());
		}
		if (TutorSettings.diagnosisFlag)
			System.out
					.println((new StringBuilder())
							.append(UnitConverter.xorTransform(""))
							.append(this.name).toString());
		int nLines = lessonLines.size();
		int i = 0;
		while (i < nLines
				&& !((String) lessonLines.elementAt(i)).toLowerCase()
						.startsWith("proficiency:"))
			i++;
		i++;
		this.pretestLines2 = new Vector(4, 1);
		while (i < nLines
				&& !((String) lessonLines.elementAt(i)).toLowerCase()
						.startsWith("pretest:"))
			this.pretestLines2.addElement(lessonLines.elementAt(i++));
		i++;
		this.stageRanges = parseRanges(this.pretestLines2);
		this.practiceSteps = new Vector(2, 1);
		// Lines up to practice: are step ids. Each found step is queued and its score is also
		// appended to pretestLines; ids that do not match are reported and dropped.
		while (i < nLines
				&& !((String) lessonLines.elementAt(i)).toLowerCase()
						.startsWith("practice:")) {
			Rule practiceStep;
			if ((practiceStep = findStepById(allSteps,
					(String) lessonLines.elementAt(i))) != null) {
				this.practiceSteps.addElement(practiceStep);
				this.pretestLines.addElement(Integer.toString(practiceStep
						.getScore()));
			}
			i++;
		}
		i++;
		this.practiceCopy = (Vector) practiceSteps.clone();
		if (TutorSettings.diagnosisFlag)
			System.out.println((new StringBuilder()).append(
					Match.unscramble("")).append(
					this.practiceSteps.size()).append(
					UnitConverter.xorTransform("")).toString());
		this.posttestSteps = new Vector(8, 2);
		boolean includeAll = false;
		while (i < nLines
				&& !((String) lessonLines.elementAt(i)).toLowerCase()
						.startsWith("posttest:")) {
			// An empty line switches to every step in allSteps, discarding the steps already
			// gathered and clearing posttestLines; any ids after it are ignored.
			if (((String) lessonLines.elementAt(i)).equals("")) {
				this.posttestSteps = (Vector) allSteps.clone();
				this.posttestLines = new Vector(2);
				includeAll = true;
			}
			Rule postStep;
			if (!includeAll
					&& (postStep = findStepById(allSteps,
							(String) lessonLines.elementAt(i))) != null) {
				posttestSteps.addElement(postStep);
				this.posttestLines.addElement(Integer.toString(postStep
						.getScore()));
			}
			i++;
		}

		i++;
		if (TutorSettings.diagnosisFlag)
			System.out.println((new StringBuilder()).append(
					Match.unscramble("")).append(
					this.posttestSteps.size()).append(
					UnitConverter.xorTransform("")).toString());
		this.treatmentSteps = new Vector(2, 1);
		while (i < nLines
				&& !((String) lessonLines.elementAt(i)).toLowerCase()
						.startsWith("treatment:")) {
			Rule treatmentStep;
			if ((treatmentStep = findStepById(allSteps,
					(String) lessonLines.elementAt(i))) != null) {
				this.treatmentSteps.addElement(treatmentStep);
				this.treatmentLines.addElement(Integer.toString(treatmentStep
						.getScore()));
			}
			i++;
		}

		this.treatmentBackup = (Vector) this.treatmentSteps.clone();
		if (TutorSettings.diagnosisFlag)
			System.out.println((new StringBuilder()).append(
					Match.unscramble("")).append(
					this.treatmentSteps.size()).append(
					UnitConverter.xorTransform("")).toString());
		// Lines after treatment: are settings for this stage and override those copied from the
		// settings argument.
		if (i < nLines
				&& ((String) lessonLines.elementAt(i)).toLowerCase()
						.startsWith("treatment:")) {
			i++;
			Vector settingsLines = new Vector(4, 2);
			while (i < nLines)
				settingsLines.addElement(lessonLines.elementAt(i++));
			this.settings.load(settingsLines);
		}
		// First values configure the practice tracker, second values the posttest tracker and
		// third values the treatment tracker.
		this.practiceTracker.parseArguments(this.settings.getPrimary());
		this.posttestTracker.parseArguments(this.settings.getSecondary());
		this.treatmentTracker.parseArguments(this.settings.getTertiary());
		this.history = new Vector(4, 2);
		// Example: with no posttest steps, posttestPending and treatmentDone both start true, so
		// once practice ends nextStep keeps picking from allSteps.
		this.practiceDone = practiceSteps.size() <= 0;
		this.hasPosttest = posttestSteps.size() > 0;
		this.posttestPending = !hasPosttest;
		this.treatmentStarted = false;
		this.treatmentDone = !hasPosttest || treatmentSteps.size() <= 0;
		if (hasPosttest) {
			this.selector = Picker.create(posttestSteps, "");
		} else {
			this.selector = Picker.create(allSteps, "");
		}
	}

	/**
	 * Returns true only after practice is done, when posttest steps exist and the stage is not
	 * skipped. A skipped stage also gets posttestPending set as a side effect.
	 */
	public boolean isPosttestPending() {
		if (!practiceDone) {
			return false;
		} else if (!hasPosttest) {
			return false;
		} else if (isSkipped()) {
			posttestPending = true;
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Each line gives a category name, then a minimum and a maximum token. The name is matched,
	 * ignoring case, against Keys.categoryNames, and unknown names are skipped. Example: a line
	 * naming categoryNames[3] with 2 and 5 sets slot 3 to {2, 5}, and every other slot becomes {0,
	 * 0}. A line with fewer than three tokens makes nextToken throw.
	 */
	private int[][] parseRanges(Vector ranges) {
		int defaultValue = -1;
		int ranges2[][] = new int[7][];
		for (int i = 0; i < 7; i++)
			ranges2[i] = new int[] { defaultValue, defaultValue };
		int nLab = ranges.size();
		int labCounter = 0;
		do {
			if (labCounter >= nLab)
				break;
			String rangeLine = (String) ranges.elementAt(labCounter);
			StringTokenizer st = new StringTokenizer(rangeLine, Match
					.unscramble(""));
			String name = st.nextToken();
			String gs = st.nextToken();
			int gmin = StringUtils.parseIntOrMinusOne(gs);
			gs = st.nextToken();
			int gmax = StringUtils.parseIntOrMinusOne(gs);
			int j = 7;
			if (name.equals("")) {
				j = 7;
			} else {
				j = StringUtils.indexOfIgnoreCaseIn(name, Keys.categoryNames);
				if (-1 == j) {
					labCounter++;
					continue;
				}
			}
			// A stored minimum of -1 counts as unset, so a later catch-all line or the final pass
			// overwrites it.
			if (j < 7)
				ranges2[j] = (new int[] { gmin, gmax });
			else if (j == 7) {
				// a catch-all line fills every range not yet set and ends parsing
				for (int k = 0; k < 7; k++)
					if (defaultValue == ranges2[k][0])
						ranges2[k] = (new int[] { gmin, gmax });

				break;
			}
			labCounter++;
		} while (true);
		for (int k = 0; k < 7; k++)
			if (defaultValue == ranges2[k][0])
				ranges2[k] = (new int[] { 0, 0 });

		return ranges2;
	}

	public String getLabel() {
		return this.label;
	}

	public void printSummary() {
		System.out.println(this.name);
		System.out.println((new StringBuilder()).append(
				UnitConverter.xorTransform("")).append(
				this.practiceSteps.size()).append(Match.unscramble(""))
				.toString());
		System.out.println((new StringBuilder()).append(
				UnitConverter.xorTransform("")).append(
				this.posttestSteps.size()).append(Match.unscramble(""))
				.toString());
		System.out.println((new StringBuilder()).append(
				UnitConverter.xorTransform("")).append(
				this.treatmentSteps.size()).append(Match.unscramble(""))
				.toString());
	}

	public int getIndex() {
		return this.index;
	}

	/**
	 * Practice steps are taken from the front and tagged 1, using the practice tracker. Taking the
	 * last one marks practice done and switches statics to the posttest tracker. The list is not
	 * empty here, because the constructor and this branch set practiceDone when it empties.
	 */
	public Rule nextStep() {
		if (!practiceDone) {
			Rule nextStep = (Rule) practiceSteps.firstElement();
			Stage nextTask = new Stage(nextStep, 1,
					practiceTracker, name);
			practiceSteps.removeElementAt(0);
			history.addElement(nextTask);
			practiceTracker.applyToStatics();
			if (practiceSteps.size() <= 0) {
				practiceDone = true;
				posttestTracker.applyToStatics();
				nextTask.setSession(posttestTracker);
			}
			return nextTask;
		}
		// Posttest picks continue on every call until advance or isPosttestPending sets
		// posttestPending. The first pick also sets treatmentStarted, which getState reads.
		if (!posttestPending && hasPosttest) {
			int index = selector.next();
			Rule nextStep = (Rule) posttestSteps.elementAt(index);
			Stage nextTask;
			Stage nextTask2 = nextTask = new Stage(nextStep, 2,
					posttestTracker, name);
			history.addElement(nextTask);
			treatmentStarted = true;
			posttestTracker.applyToStatics();
			return nextTask2;
		}
		if (treatmentDone) {
			System.out.println(UnitConverter.xorTransform(""));
			Rule nextStep;
			if (hasPosttest) {
				int index = selector.next();
				nextStep = (Rule) posttestSteps.elementAt(index);
			} else {
				int index = selector.next();
				nextStep = (Rule) allSteps.elementAt(index);
			}
			Stage nextTask = new Stage(nextStep, 2,
					posttestTracker, name);
			history.add(nextTask);
			posttestTracker.applyToStatics();
			return nextTask;
		} else {
			// treatmentDone is false only when the list holds steps, filled by the constructor or
			// refilled by advance, so firstElement finds one.
			Rule nextStep = (Rule) treatmentSteps.firstElement();
			Stage nextTask = new Stage(nextStep, 3,
					treatmentTracker, name);
			treatmentSteps.removeElementAt(0);
			history.addElement(nextTask);
			treatmentTracker.applyToStatics();
			if (treatmentSteps.size() <= 0)
				treatmentDone = true;
			return nextTask;
		}
	}

	public double getScore() {
		if (scorer != null)
			return scorer.getScore();
		else
			return 0.0D;
	}

	/**
	 * Drops steps from the end of both lists until each holds at most the category's minimum; with
	 * range {2, 5} and four practice steps, only the first two stay.
	 */
	private void trimSteps(int i) {
		int r[];
		int n;
		for (r = getRange(i); (n = practiceSteps.size()) > r[0]; practiceSteps
				.removeElementAt(n - 1))
			;
		for (; (n = treatmentSteps.size()) > r[0]; treatmentSteps
				.removeElementAt(n - 1))
			;
	}

	@Override
	public String getName() {
		return this.name;
	}

	/**
	 * Returns 1 while practice steps remain and 2 when the stage is not skipped. When skipped, it
	 * returns 3 if a posttest pick has been served and treatment steps remain, otherwise 0.
	 */
	public int getState() {
		if (practiceSteps.size() > 0)
			return 1;
		if (isSkipped()) {
			if (treatmentStarted) {
				if (treatmentSteps.size() > 0)
					return 3;
				else
					return 0;
			} else {
				return 0;
			}
		} else {
			return 2;
		}
	}

	/**
	 * For 0 to 6 this returns the stored array itself, so writes to it change the stage's ranges;
	 * larger indexes get a fresh {0, 0}.
	 */
	public int[] getRange(int i) {
		if (i < 7)
			return stageRanges[i];
		else
			return (new int[] { 0, 0 });
	}

	private Rule findStep(Vector steps, int score) {
		int nSteps = steps.size();
		for (int i = 0; i < nSteps; i++)
			if (((Rule) steps.elementAt(i)).getScore() == score)
				return (Rule) steps.elementAt(i);

		System.out.println((new StringBuilder()).append(
				Match.unscramble("")).append(score)
				.append(UnitConverter.xorTransform("")).append(
						this.name).toString());
		return null;
	}

	public Vector getHistory() {
		return (Vector) history.clone();
	}

	/**
	 * During the posttest phase this returns the constant 2, not a count.
	 */
	public int remainingSteps() {
		if (!practiceDone)
			return practiceSteps.size();
		if (!posttestPending && hasPosttest)
			return 2;
		if (!treatmentDone)
			return treatmentSteps.size();
		else
			return 0;
	}

	/**
	 * True when the name is absent from stageNames or its entry starts with Skip, compared
	 * case-sensitively.
	 */
	public boolean isSkipped() {
		if (TutorSettings.diagnosisFlag)
			StringUtils.printListWithTitle(Match.unscramble("")
					+ index + "", stageNames);
		if (-1 == index)
			return true;
		String folderName = (String) stageNames.elementAt(index);
		return folderName.startsWith("Skip");
	}

	public static void main(String a[]) {
	}

	/**
	 * Returns false while practice runs and true when there is no posttest. While picks are
	 * served, a skipped stage stops them: treatment is marked done if nothing was served yet or
	 * the last task was a practice one, and treatmentDone is returned. An unskipped stage returns
	 * false. Once picks have stopped, a skipped stage returns treatmentDone; otherwise picks
	 * restart, treatment is refilled from its backup and false is returned.
	 */
	public boolean advance() {
		if (!practiceDone)
			return false;
		if (!hasPosttest)
			return true;
		if (!posttestPending) {
			if (isSkipped()) {
				posttestPending = true;
				if (history.size() <= 0
						|| ((Stage) history.lastElement())
								.isStage(1))
					treatmentDone = true;
				return treatmentDone;
			} else {
				return false;
			}
		}
		if (isSkipped())
			return treatmentDone;
		posttestPending = false;
		if (treatmentBackup.size() > 0) {
			treatmentDone = false;
			treatmentSteps = (Vector) treatmentBackup.clone();
		}
		return posttestPending;
	}

	/**
	 * Converts the line to a number and looks the step up by score; a result of -1 is reported and
	 * gives null without any lookup.
	 */
	private Rule findStepById(Vector steps, String s) {
		int id = StringUtils.parseIntOrMinusOne(s);
		if (-1 == id) {
			System.out.println((new StringBuilder()).append(
					UnitConverter.xorTransform("")).append(s)
					.append(Match.unscramble("")).toString());
			return null;
		} else {
			return findStep(steps, id);
		}
	}

}
