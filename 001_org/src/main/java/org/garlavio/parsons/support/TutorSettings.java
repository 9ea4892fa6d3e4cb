/*
 * Holds one set of tutor display, timing, feedback and logging options, plus a DistracterSettings
 * backend, and moves them between three places: positional string arguments, instance fields and
 * the public static defaults. A new instance starts either from the static defaults or from fixed
 * literals. parseArguments then overwrites fields from an args array whose positions follow
 * parameterNames, and exportToStatics writes the instance back into the statics so that later
 * default-built instances inherit it. Static helpers find keyword positions in Keys.keywords,
 * normalize value strings and pick a credits text by report category.
 */
package org.garlavio.parsons.support;

import java.lang.reflect.Array;
import org.garlavio.groups.Rank;
import org.garlavio.text.TextUtil;
import org.garlavio.input.view.Token;
import org.garlavio.settings.Keys;

public class TutorSettings implements Cloneable {
	public static boolean consoleOutput = true;

	/**
	 * The position of each name is the switch index used by parseArguments, so args[i] is read as
	 * the value for parameterNames[i]. Reordering this array without also renumbering the switch
	 * cases would send values to the wrong fields.
	 */
	public static final String parameterNames[] = { "feedbackType",
			"feedbackAmount", "feedbackAnimation", "codeLined",
			"codeLineNumbered", "feedbackLined", "feedbackFormatted",
			"logLined", "logFormatted", "showStats", "statistics", "isTimed",
			"timeLimit", "timeStepSize", "showTimer", "showLog", "logAmount",
			"showMenus", "problemSequence", "skipFeedbackOption",
			"programmingLanguage", "reflection", "debug", "bailout",
			"diagnosis", "visualization", "openStudentModel",
			"perProblemSurvey", "maxAttempts", "selfExplnQuestions", "Dweck",
			"viewProblemSequencer", "PARSONS_PARAMETERS", "distracterCount",
			"pairDistracter" };

	public static final int bufferSize = 16;
	/**
	 * These key strings repeat entries of parameterNames; parseArguments works by index and does
	 * not read them.
	 */
	private static final String feedbackTypeKey = "feedbackType";
	public static final String feedbackAmountKey = "feedbackAmount";
	private static final String feedbackAnimationKey = "feedbackAnimation";
	private static final String skipFeedbackOptionKey = "skipFeedbackOption";
	private static final String showStatsKey = "showStats";
	private static final String statisticsKey = "statistics";
	private static final String isTimedKey = "isTimed";
	private static final String timeLimitKey = "timeLimit";
	private static final String timeStepSizeKey = "timeStepSize";
	private static final String showTimerKey = "showTimer";
	private static final String showLogKey = "showLog";
	private static final String logAmountKey = "logAmount";
	private static final String codeLinedKey = "codeLined";
	private static final String codeLineNumberedKey = "codeLineNumbered";
	private static final String feedbackLinedKey = "feedbackLined";
	private static final String feedbackFormattedKey = "feedbackFormatted";
	private static final String logLinedKey = "logLined";
	private static final String logFormattedKey = "logFormatted";
	private static final String showMenusKey = "showMenus";
	public static final String problemSequenceKey = "problemSequence";
	private static final String programmingLanguageKey = "programmingLanguage";
	private static final String visualizationKey = "visualization";
	private static final String openStudentModelKey = "openStudentModel";
	private static final String perProblemSurveyKey = "perProblemSurvey";
	private static final String debugKey = "debug";
	private static final String reflectionKey = "reflection";
	private static final String bailoutKey = "bailout";
	private static final String diagnosisKey = "diagnosis";
	private static final String maxAttemptsKey = "maxAttempts";
	private static final String selfExplnQuestionsKey = "selfExplnQuestions";
	private static final String dweckKey = "Dweck";
	private static final String viewProblemSequencerKey = "viewProblemSequencer";
	private static final String parsonsParametersKey = "PARSONS_PARAMETERS";

	public static int counter = 0;

	/**
	 * The mutable default* statics seed new TutorSettings(true) instances and are overwritten by
	 * exportToStatics. A change made through one instance therefore becomes the starting point for
	 * every later default-built instance.
	 */
	public static boolean defaultCodeLined = true;
	public static boolean defaultCodeLineNumbered = true;
	public static boolean defaultFeedbackLined = true;
	public static boolean defaultFeedbackFormatted = true;
	public static boolean defaultLogLined = true;
	public static boolean defaultLogFormatted = true;

	public static int defaultShowMenus = 0;
	public static String defaultProblemSequence = "Auto";
	public static int defaultProgrammingLanguage = 1;
	public static int defaultVisualization = 0;
	public static boolean defaultOpenStudentModel = false;
	public static boolean defaultPerProblemSurvey = false;
	public static int defaultDebug = 0;
	public static int defaultBailout = 0;
	public static String defaultDiagnosis = "None";
	public static int defaultMaxAttempts = -1;
	public static int defaultSelfExplnQuestions = 0;
	public static boolean defaultDweck = false;
	public static int defaultViewProblemSequencer = 0;
	public static boolean defaultReflection = false;
	public static final String siteUrl = "http://tutor.example";
	public static final String factoryServletPath = "garlavio/servlet/FactoryServletBin";

	/**
	 * The credit texts below are returned by creditsForTutor according to ReportInfo.category.
	 */
	public static final String creditsParsons = "This tutor was developed by\nJordan Vale\njvale@mail.example\n\n"
			+ "Copyright Jordan Vale, 2015-Present\n\n"
			+ "Contributors:\n"
			+ "Kiran Holt (15), Milo Brandt (15)"
			+ "\nAcknowledgments:\nNational Science Foundation grant DUE-1502564\n"
			+ "and SIGCSE Special Projects Grant 2014-15";

	public static final String credits2000 = "This tutor was developed by\nJordan Vale\njvale@mail.example\n\n"
			+ "Copyright Jordan Vale, 2000-Present\n\n"
			+ "Contributors:\n"
			+ "Nils Ambry (08), Owen Carrow (02-03), Pavel Dunmore (00-04), Quinn Ellery (08-10),\nRafe Gorsky (05-07), "
			+ "Silas Hume (01-02), Tobin Irving (05-06), Ulric Jansky (02-03),\nVikram Lorde (99-00), Wade Maltby (05-07), "
			+ "Xavi Norland (04-07), Yannick Orme (96-97),\nZane Pelham (99-00), Boris Quill (04-06), "
			+ "Dev Rathmore (01-02), Anil Sorrel (99-00),\nLena Tallis (05-06), Hugo Umber (06-07), "
			+ "Finn Varga (05-07), Colin Wexford (04),\nProf. Gideon Yarrow (09-12), Ivo Zennor (96-97)\n\n"
			+ "Acknowledgments:\nNational Science Foundation\nunder grants DUE-0817187, "
			+ "CNS-0426021, and DUE-0088864.";

	public static final String credits2014 = "This tutor was developed by\nJordan Vale\njvale@mail.example\n\n"
			+ "Copyright Jordan Vale, 2014-Present\n\n"
			+ "Contributors:\n"
			+ "Marek Ashby (03), Felix Bramble (13-14), Jasper Crane (14),\nRohan Dalby (11), Mei Eldon (05-06), "
			+ "Otto Fenwick (13-14),\nPetar Gale (11-12), Lin Harrow (12)\n"
			+ "Acknowledgments:\nNational Science Foundation grant DUE-1432190";

	public static final String credits2000Alt = "This tutor was developed by\nJordan Vale\njvale@mail.example\n\n"
			+ "Copyright Jordan Vale, 2000-Present\n\n"
			+ "Contributors:\n"
			+ "Owen Carrow (02-03), Pavel Dunmore (00-04), Quinn Ellery (08-10), Silas Hume (01-02),\n"
			+ "Tobin Irving (05-06), Ulric Jansky (02-03), Vikram Lorde (99-00),\n"
			+ "Xavi Norland (04-07), Yannick Orme (96-97), Zane Pelham (99-00),\n"
			+ "Boris Quill (04-06), Dev Rathmore (01-02), Anil Sorrel (99-00),\n"
			+ "Finn Varga (05-07), Colin Wexford (04), Prof. Gideon Yarrow (09-12), Ivo Zennor (96-97)\n\n"
			+ "Acknowledgments:\nNational Science Foundation\n"
			+ "under grants DUE-1502564, DUE-1432190, DUE-0817187, CNS-0426021, and DUE-0088864.";

	public static final boolean strictMode = true;

	/**
	 * This is a compile-time constant copied from strictMode, so it is true while strictMode is
	 * true.
	 */
	public static final boolean verboseLogs = strictMode;
	public static final boolean debugFlag = false;

	public static boolean traceEnabled = true;

	public static boolean defaultFeedbackAnimation = false;
	public static boolean defaultSkipFeedbackOption = false;
	public static int defaultFeedbackType = 0;
	public static int defaultFeedbackAmount = 3;

	public static final int defaultSize = 14;

	public static String defaultFontName = "SansSerif";

	public static boolean defaultShowStats = true;
	public static int defaultStatistics = 2;

	/**
	 * Static fields initialize in textual order, so defaultShowTimer reads defaultIsTimed after it
	 * is set. With strictMode true, both are true.
	 */
	public static boolean defaultIsTimed = strictMode;
	public static boolean defaultShowTimer = defaultIsTimed;
	public static int defaultTimeLimit = 30;
	public static int defaultTimeStepSize = 15;
	public static boolean defaultShowLog = ((!strictMode) || (!defaultShowStats));
	public static int defaultLogAmount = 30;

	private String problemSequence;
	private boolean feedbackAnimation, skipFeedbackOption;
	private int feedbackType, feedbackAmount;
	private boolean showStats;
	private int statistics;
	private boolean isTimed;
	private int timeLimit;
	private int timeStepSize;
	private boolean showTimer;
	private boolean showLog;
	private int logAmount;
	private boolean codeLined;
	private boolean codeLineNumbered;
	private boolean feedbackLined;
	private boolean feedbackFormatted;
	private boolean logLined;
	private boolean logFormatted;
	private int showMenus;
	private int programmingLanguage;
	private int visualization;
	private int debug;
	private boolean perProblemSurvey;
	private boolean dweck;
	private boolean reflection, openStudentModel;
	private int bailout;
	private String diagnosis;
	private int maxAttempts;
	private int selfExplnQuestions;
	private int viewProblemSequencer;
	/**
	 * Distracter-related options live in this separate object. It is created in the constructor,
	 * filled at the end of parseArguments and saved in exportToStatics.
	 */
	private DistracterSettings backend;

	/**
	 * Reads positional arguments into the fields; args[i] is the value for parameterNames[i]. A
	 * null entry is skipped and leaves the current field value in place. Any args array shorter
	 * than the loop bound throws ArrayIndexOutOfBoundsException.
	 */
	public void parseArguments(String[] args) {
		// The loop bound comes from this lookup in parameterNames, and the same bound sets the
		// offset handed to the backend at the end.
		int count = TextUtil.indexOfIgnoreCase("", parameterNames);
		int i = 0;
		for (; i < count; i++) {
			if (args[i] == null)
				continue;
			// Indexes with no case here fall through the switch without changing any field. Case
			// order in the switch does not matter, because each case ends in break.
			switch (i) {
			case 0: // feedback type;
		// The loop makes one pass, so the inner breaks leave the loop as soon as a value matches.
		// On no match, the message prints and feedbackType keeps its previous value.
		for (int j = 0; j < 1; j++) {
					if (args[i].equalsIgnoreCase(Rank.decode(""))) {
						feedbackType = 0;
						break;
					} else if (args[i].equalsIgnoreCase(Token.decode(""))) {
						feedbackType = 1;
						break;
					} else if (args[i].equalsIgnoreCase(Rank.decode(""))) {
						feedbackType = 2;
						break;
					}
					System.out.println(Token.decode("") + args[i]
							+ Rank.decode("") + parameterNames[i]);
				}
				break;
			case 1: // feedback amount;
				// The value is stored as its case-insensitive position in Keys.feedbackAmounts, so
				// it can later index that array directly in printSettings and describe.
				feedbackAmount = TextUtil.indexOfIgnoreCase(args[i], Keys.feedbackAmounts);
			     if (feedbackAmount == -1) {
					System.out.println(Token.decode("") + args[i]
							+ Rank.decode("") + parameterNames[i]);
					// An unrecognized amount gives -1, so the field is reset to the position of a
					// fallback entry rather than left at -1.
					feedbackAmount = TextUtil.indexOfIgnoreCase(Token.decode(""), Keys.feedbackAmounts);
				}
				break;
			// For this boolean flag and those like it, only the one matching word gives true; any
			// other non-null text, including a typo, gives false.
			case 2: // feedback animation;
				if (args[i].equalsIgnoreCase(Rank.decode("")))
					feedbackAnimation = true;
				else
					feedbackAnimation = false;
				break;
			case 3: // code lined;
				if (args[i].equalsIgnoreCase(Token.decode("")))
					codeLined = true;
				else
					codeLined = false;
				break;
			case 4: // code line numbered;
				if (args[i].equalsIgnoreCase(Rank.decode("")))
					codeLineNumbered = true;
				else
					codeLineNumbered = false;
				break;
			case 5: // feedback lined;
				if (args[i].equalsIgnoreCase(Token.decode("")))
					feedbackLined = true;
				else
					feedbackLined = false;
				break;
			case 6: // feedback formatted;
				if (args[i].equalsIgnoreCase(Rank.decode("")))
					feedbackFormatted = true;
				else
					feedbackFormatted = false;
				break;
			case 7: // log lined;
				if (args[i].equalsIgnoreCase(Token.decode("")))
					logLined = true;
				else
					logLined = false;
				break;
			case 8: // log formatted;
				if (args[i].equalsIgnoreCase(Rank.decode("")))
					logFormatted = true;
				else
					logFormatted = false;
				break;
			case 9: // Show Stats;
				if (args[i].equalsIgnoreCase(Token.decode(""))) {
					showStats = true;
				} else {
					showStats = false;
				}
				break;
			case 10: // Stats display type;
				// Recognized words map to 0, 1 or 2. On any other value the message prints and
				// statistics keeps its earlier value.
				if (args[i].equalsIgnoreCase("None")) {
					statistics = 0;
				} else if (args[i].equalsIgnoreCase(Rank.decode(""))) {
					statistics = 1;
				} else if (args[i].equalsIgnoreCase(Token.decode("")))
					statistics = 2;
				else {
					System.out.println(Rank.decode("") + args[i] + Token.decode("") + parameterNames[i]);
				}
				break;
			case 11: // timed;
				if (args[i].equalsIgnoreCase(Rank.decode("")))
					isTimed = true;
				else
					isTimed = false;
				break;
			case 12: // time limit;
				// Integer.parseInt throws NumberFormatException on non-numeric text, and that
				// exception ends the whole parse, leaving later arguments unread.
				timeLimit = Integer.parseInt(args[i]);
				break;
			case 13: // time step size;
				timeStepSize = Integer.parseInt(args[i]);
				break;
			case 14: // Show timer;
				if (args[i].equalsIgnoreCase(Token.decode("")))
					showTimer = true;
				else
					showTimer = false;
				break;
			case 15: // show log;
				if (args[i].equalsIgnoreCase(Rank.decode(""))) {
					showLog = true;
				} else {
					showLog = false;
				}
				break;
			case 16: // log amount;
				// Matches set logAmount to 10, 20 or 30. An unmatched value only prints a message.
				if (args[i].equalsIgnoreCase(Token.decode(""))) {
					logAmount = 10;
				} else if (args[i].equalsIgnoreCase(Rank.decode("")))
					logAmount = 20;
				else if (args[i].equalsIgnoreCase(Token.decode("")))
					logAmount = 30;
				else {
					System.out.println(Rank.decode("") + args[i] + Token.decode("") + parameterNames[i]);
				}
				break;
			case 17: // show menus;
				if (args[i].equalsIgnoreCase("None")) {
					showMenus = 0;
				} else if (args[i].equalsIgnoreCase(Rank.decode(""))) {
					showMenus = 1;
				} else if (args[i].equalsIgnoreCase(Token.decode("")))
					showMenus = 2;
				else {
					System.out.println(Rank.decode("") + args[i] + Token.decode("") + parameterNames[i]);
				}
				break;
			case 18: // problem sequence
				// This reads the static default, not the instance field, to decide whether to echo
				// the trimmed, lowercased value.
				if (defaultOpenStudentModel) {
					System.out.println(args[i].toLowerCase().trim());
				}
				String code = args[i].trim().toLowerCase();
				// Only the prefix of the lowercased, trimmed value is tested, so extra text after
				// a known prefix is still accepted.
				if (code.startsWith(Rank.decode(""))
						|| code.startsWith(Token.decode(""))
						|| code.startsWith(Rank.decode(""))
						|| code.startsWith(Token.decode(""))
						|| code.startsWith(Rank.decode(""))
						|| code.startsWith(Token.decode(""))
						|| code.startsWith(Rank.decode(""))) {
					// The untrimmed original text is stored, not the lowercased code. This break
					// leaves the switch, so the message below prints only on a rejected value.
					problemSequence = new String(args[i]);
					break;
				}
				System.out.println(Token.decode("") + args[i]
						+ Rank.decode("") + parameterNames[i]);
				break;
			case 19: // Skip feedback option;
				if (args[i].equalsIgnoreCase(Token.decode("")))
					skipFeedbackOption = true;
				else
					skipFeedbackOption = false;
				break;
			// The language is stored as a code from 0 to 6 in match order. An unknown name prints
			// a message and keeps the previous code.
			case 20:
				// programming language
				if (args[i].equalsIgnoreCase(Rank.decode("")))
					programmingLanguage = 0;
				else if (args[i].equalsIgnoreCase(Token.decode("")))
					programmingLanguage = 1;
				else if (args[i].equalsIgnoreCase(Rank.decode("")))
					programmingLanguage = 2;
				else if (args[i].equalsIgnoreCase(Token.decode("")))
					programmingLanguage = 3;
				else if (args[i].equalsIgnoreCase(Rank.decode("")))
					programmingLanguage = 4;
				else if (args[i].equalsIgnoreCase(Token.decode("")))
					programmingLanguage = 5;
				else if (args[i].equalsIgnoreCase(Rank.decode("")))
					programmingLanguage = 6;
				else
					System.out.println(Token.decode("") + args[i]
							+ Rank.decode("") + parameterNames[i]);
				break;
			// Matches give visualization 0 to 3. An unknown value prints a message and keeps the
			// previous setting.
			case 25:
				// visualization
				if (args[i].equalsIgnoreCase(Token.decode("")))
					visualization = 0;
				else if (args[i].equalsIgnoreCase(Rank.decode("")))
					visualization = 1;
				else if (args[i].equalsIgnoreCase(Token.decode("")))
					visualization = 2;
				else if (args[i].equalsIgnoreCase(Rank.decode("")))
					visualization = 3;
				else
					System.out.println(Token.decode("") + args[i]
							+ Rank.decode("") + parameterNames[i]);
				break;
			case 26: // openStudentModel;
				if (args[i].equalsIgnoreCase(Token.decode("")))
					openStudentModel = true;
				else
					openStudentModel = false;
				break;
			case 27: // per-problem survey;
				if (args[i].equalsIgnoreCase(Rank.decode(""))) {
					perProblemSurvey = true;
				} else {
					perProblemSurvey = false;
				}
				break;
			case 21: // reflection;
				if (args[i].equalsIgnoreCase(Token.decode("")))
					reflection = true;
				else
					reflection = false;
				break;
			case 22: // debug;
				// debug is built as a bit sum: a value containing "data" adds 2, one containing
				// "control" adds 4, and the third keyword adds 1. For example, "data,control"
				// lowercases, matches two substrings and gives 2 + 4 = 6.
				String s;
				s = args[i].toLowerCase();
				// The reset makes the bits come only from this argument, not from earlier state.
				debug = 0;
				if (s.equals(Rank.decode("")))
					debug = 0;
				else {
					if (s.indexOf("data") != -1)
						debug += 2;
					if (s.indexOf("control") != -1)
						debug += 4;
					if (s.indexOf(Token.decode("")) != -1)
						debug += 1;
				}
				break;
			case 23: // bailout;
				// Unlike the other enumerated options, an unknown bailout value prints nothing and
				// keeps the previous value.
				if (args[i].equalsIgnoreCase("None"))
					bailout = 0;
				else if (args[i].equalsIgnoreCase(Rank.decode("")))
					bailout = 1;
				else if (args[i].equalsIgnoreCase(Token.decode("")))
					bailout = 2;
				else if (args[i].equalsIgnoreCase(Rank.decode("")))
					bailout = 3;
				break;
			case 24: // diagnosis;
				// The diagnosis text is stored as given, with no check or normalization.
				diagnosis = args[i];
				break;
			case 28: // max attempts;
				// Both numeric options use parseInt, so blank or non-numeric text throws
				// NumberFormatException.
				maxAttempts = Integer.parseInt(args[i]);
				break;
			case 29: // selfExplnQuestions;
				selfExplnQuestions = Integer.parseInt(args[i]);
				break;
			case 30: // Dweck;
				if (args[i].equalsIgnoreCase(Token.decode("")))
					dweck = true;
				else
					dweck = false;
				break;
			// An unrecognized value falls back to 0 here instead of keeping the old value.
			case 31:
				if (args[i].equalsIgnoreCase(Rank.decode(""))) {
					viewProblemSequencer = 0;
				} else if (args[i].equalsIgnoreCase(Token.decode("")))
					viewProblemSequencer = 1;
				else if (args[i].equalsIgnoreCase(Rank.decode("")))
					viewProblemSequencer = 2;
				else
					viewProblemSequencer = 0;
				break;
			} // end switch
		}
		// Runs after the switch, so distracter settings load from the same args array. The backend
		// receives the index just past the loop bound as its offset.
		backend.loadFromArray(args, count + 1);
	}

	/**
	 * feedbackType and feedbackAmount are used directly as array indexes. A value outside the
	 * bounds of Keys.feedbackTypes or Keys.feedbackAmounts throws ArrayIndexOutOfBoundsException.
	 */
	public void printSettings() {
		String text = "";
		System.out.println(Token.decode("") + Keys.feedbackTypes[feedbackType]);
		System.out.println(Rank.decode("") + Keys.feedbackAmounts[feedbackAmount]);
	}

	/**
	 * With createDefault true, fields copy the current statics, which exportToStatics may have
	 * changed. With false, they take fixed literals that match the statics' initial values. The
	 * backend is built with the same flag.
	 */
	public TutorSettings(boolean createDefault) {
		if (createDefault) {
			feedbackType = defaultFeedbackType;
			feedbackAmount = defaultFeedbackAmount;
			feedbackAnimation = defaultFeedbackAnimation;
			skipFeedbackOption = defaultSkipFeedbackOption;

			showStats = defaultShowStats;
			statistics = defaultStatistics;

			isTimed = defaultIsTimed;
			timeLimit = defaultTimeLimit;
			timeStepSize = defaultTimeStepSize;
			showTimer = defaultShowTimer;

			// showLog is derived from showStats here instead of being copied from defaultShowLog.
			// With the default showStats of true, showLog starts false.
			showLog = !showStats;
			logAmount = defaultLogAmount;

			codeLined = defaultCodeLined;
			codeLineNumbered = defaultCodeLineNumbered;
			feedbackLined = defaultFeedbackLined;
			feedbackFormatted = defaultFeedbackFormatted;
			logLined = defaultLogLined;
			logFormatted = defaultLogFormatted;

			showMenus = defaultShowMenus;
			problemSequence = defaultProblemSequence;
			programmingLanguage = defaultProgrammingLanguage;
			visualization = defaultVisualization;
			openStudentModel = defaultOpenStudentModel;
			debug = defaultDebug;
			perProblemSurvey = defaultPerProblemSurvey;
			reflection = defaultReflection;
			bailout = defaultBailout;
			diagnosis = defaultDiagnosis;
			maxAttempts = defaultMaxAttempts;
			selfExplnQuestions = defaultSelfExplnQuestions;
			dweck = defaultDweck;
			viewProblemSequencer = defaultViewProblemSequencer;
		} else {
			// skipFeedbackOption is not assigned in this branch, so it keeps Java's field default
			// of false.
			feedbackType = 0;
			feedbackAmount = 3;
			feedbackAnimation = false;

			showStats = true;
			statistics = 2;

			isTimed = true;
			timeLimit = 30;
			timeStepSize = 15;
			showTimer = true;

			showLog = false;
			logAmount = 30;

			codeLined = true;
			codeLineNumbered = true;
			feedbackLined = true;
			feedbackFormatted = true;
			logLined = true;
			logFormatted = true;

			showMenus = 0;
			problemSequence = "Auto";
			programmingLanguage = 1;
			visualization = 0;
			openStudentModel = false;
			perProblemSurvey = false;
			debug = 0;
			reflection = false;
			bailout = 0;
			diagnosis = "None";
			maxAttempts = -1;
			selfExplnQuestions = 0;
			dweck = false;
			viewProblemSequencer = 0;
		}
		backend = new DistracterSettings(createDefault);
	}

	/**
	 * Writes every instance option into the matching static default and then saves the backend's
	 * globals. After this call, new TutorSettings(true) starts from this instance's values.
	 */
	public void exportToStatics() {
		defaultFeedbackType = feedbackType;
		defaultFeedbackAmount = feedbackAmount;
		defaultFeedbackAnimation = feedbackAnimation;
		defaultSkipFeedbackOption = skipFeedbackOption;

		defaultShowStats = showStats;
		defaultStatistics = statistics;

		defaultIsTimed = isTimed;
		defaultTimeLimit = timeLimit;
		defaultTimeStepSize = timeStepSize;

		defaultShowTimer = showTimer;
		defaultShowLog = showLog;
		defaultLogAmount = logAmount;

		defaultCodeLined = codeLined;
		defaultCodeLineNumbered = codeLineNumbered;
		defaultFeedbackLined = feedbackLined;
		defaultFeedbackFormatted = feedbackFormatted;
		defaultLogLined = logLined;
		defaultLogFormatted = logFormatted;

		defaultShowMenus = showMenus;
		defaultProblemSequence = problemSequence;
		defaultProgrammingLanguage = programmingLanguage;
		defaultVisualization = visualization;
		defaultOpenStudentModel = openStudentModel;
		defaultDebug = debug;
		defaultPerProblemSurvey = perProblemSurvey;
		defaultReflection = reflection;
		defaultBailout = bailout;
		defaultDiagnosis = diagnosis;
		defaultMaxAttempts = maxAttempts;
		defaultSelfExplnQuestions = selfExplnQuestions;
		defaultDweck = dweck;
		defaultViewProblemSequencer = viewProblemSequencer;

		// The backend saves its own part, so the distracter settings are exported together with
		// the main options.
		backend.saveToGlobals();
	}

	/**
	 * Exact, case-sensitive matches against entries 1, 3 and 5 of Keys.keywords are mapped to
	 * replacement strings. Any other value is returned lowercased. A null value throws
	 * NullPointerException.
	 */
	public static String normalizeValue(String value) {
		if (value.equals(Keys.keywords[1])) {
			return Token.decode("");
		}
		if (value.equals(Keys.keywords[3]))
			return Rank.decode("");
		if (value.equals(Keys.keywords[5]))
			return Token.decode("");
		return value.toLowerCase();
	}

	/**
	 * The category comparisons are exact and case-sensitive. Any category other than the three
	 * named ones gets the fallback credits text.
	 */
	public static String creditsForTutor() {
		if (ReportInfo.category.equals("Parsons")) {
			return creditsParsons;
		}
		if (ReportInfo.category.equals("Programming")
				|| ReportInfo.category.equals("Problem-Solving")) {
			return credits2014;
		}
		return credits2000;
	}

	/**
	 * Null, blank or unknown names leave the default unchanged. Otherwise the default becomes the
	 * name's case-insensitive position in Keys.keywords, matched after trimming.
	 */
	public static void setDefaultProgrammingLanguage(String sPL) {
		if (sPL == null)
			return;
		sPL = sPL.trim();
		if (sPL.equals(""))
			return;
		int pos = indexOfParameter(sPL);
		if (-1 == pos) {
			return;
		}
		defaultProgrammingLanguage = pos;
	}

	/**
	 * Matches the lowercased name against a series of keywords and returns a mapped form. When
	 * nothing matches, sPL is returned with its original casing. A null sPL throws
	 * NullPointerException.
	 */
	public static String normalizeType(String sPL, String what) {
		String lower = sPL.toLowerCase();
		// For these five names, the result is the lowercased input with a suffix appended, not a
		// fixed replacement.
		if (lower.equals(Token.decode(""))
				|| lower.equals(Rank.decode(""))
				|| lower.equals(Token.decode(""))
				|| lower.equals(Rank.decode(""))
				|| lower.equals(Token.decode("")))
			return lower + Rank.decode("");
		if (lower.equals(Token.decode("")))
			return Rank.decode("");
		if (lower.equals("switch"))
			return Token.decode("");
		if (lower.equals(Rank.decode("")))
			return Token.decode("");
		if (lower.equals(Rank.decode("")))
			return Token.decode("");
		if (lower.equals(Rank.decode("")))
			return Token.decode("");

		if (lower.equals(Rank.decode("")))
			return Token.decode("");
		// Only this branch reads what. A "debug" context, compared case-insensitively, gives a
		// different result than any other, and a null what here throws NullPointerException.
		if (lower.equals("function"))
			if (what.toLowerCase().equals("debug"))
				return Rank.decode("");
			else
				return Token.decode("");

		if (lower.equals(Rank.decode("")))
			return Token.decode("");
		if (lower.equals(Rank.decode("")))
			return Token.decode("");
		return sPL;
	}

	/**
	 * Unknown, null or blank keys fall back to position 1 instead of -1. For example, "" makes
	 * indexOfParameter return -1, so this returns 1, which callers can always use as an index.
	 */
	public static int findKeyIndex(String key) {
		int pos = indexOfParameter(key);
		if (pos == -1) {
			pos = 1;
		}
		return pos;
	}

	/**
	 * Searches Keys.keywords linearly and ignores case. It returns the first matching position, so
	 * the earliest of any duplicate entries wins, and it returns -1 for null, blank or unmatched
	 * keys.
	 */
	public static int indexOfParameter(String key) {
		if (key == null || key.trim().equals(""))
			return -1;
		int count = Array.getLength(Keys.keywords);
		int i = 0;
		for (; i < count; i++)
			if (key.equalsIgnoreCase(Keys.keywords[i])) {
				break;
			}
		// The loop leaves i equal to count only when no entry matched.
		if (i >= count)
			return -1;
		else
			return i;
	}

	/**
	 * Builds a label from a fixed prefix, the feedback amount name, a separator and the feedback
	 * type name. The same index rules as printSettings apply.
	 */
	public String describe() {
		String desc = Rank.decode("");
		desc += Keys.feedbackAmounts[feedbackAmount];
		desc += Token.decode("");
		desc += Keys.feedbackTypes[feedbackType];
		return desc;
	}

	@Override
	public Object clone() {
		try {
			// Object.clone copies fields shallowly, so the clone and the original share one
			// DistracterSettings backend. A change made to it through either instance shows in
			// both.
			return (TutorSettings) super.clone();
		} catch (CloneNotSupportedException e) {
			System.out.println(Rank.decode(""));
			// Because the class implements Cloneable, Object.clone does not throw here. If it did,
			// this path would return a fresh default-built instance rather than a copy of this
			// one.
			return new TutorSettings(true);
		}
	}
}
