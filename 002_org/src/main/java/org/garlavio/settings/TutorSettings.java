/*
 * Holds the tutor's configuration in two layers. Public static fields carry the process-wide
 * current values. Each instance keeps its own copy, which the constructor fills either from those
 * statics or from fixed literals. parseArguments reads a positional string array into the instance
 * fields and passes the entries after the PARSONS_PARAMETERS marker to the DistracterOptions held
 * in logger. applyToStatics copies the instance fields back into the statics and has logger save
 * its defaults, so the usual order is construct, parse, then apply. Instance fields are not paired
 * with the statics of the same name, so read the constructor and applyToStatics side by side
 * before changing either one.
 */
package org.garlavio.settings;

import java.lang.reflect.Array;

import org.garlavio.console.StringUtils;
import org.garlavio.grammar.Table;
import org.garlavio.parser.Record;

public class TutorSettings
  implements Cloneable
{
  /**
   * Copied into feedbackTypeValue when an instance is built from the statics, and written back
   * from feedbackTypeValue, which parseArguments index 10 sets to 0, 1 or 2.
   */
  public static int feedbackType = 2;
  /**
   * Paired with the instance field feedbackTypeIndex, which describeSettings and printSettings use
   * as an index into Keys.feedbackTypes.
   */
  public static int feedbackTypeDefault = 3;
  private int feedbackTypeValue;
  private int feedbackTypeIndex;
  private static final String FEEDBACK_TYPE_KEY = "feedbackType";
  public static String openStudentModelName = "None";
  private String openStudentModelValue;
  private int diagnosisValue;
  /**
   * Paired with diagnosisValue, which parseArguments index 23 sets to 0 through 3.
   */
  public static int diagnosisMode = 0;
  public static boolean isTimedDefault = true;
  private boolean isTimedValue;
  private boolean isTimedFlag;
  public static boolean dweckDefault = false;
  private boolean dweckEnabled;
  private static final String isTimedKey = "isTimed";
  /**
   * Written by setFeedbackAmount and by applyToStatics from programmingLanguageIndex. The
   * constructor reads it into programmingLanguageIndex, which parseArguments index 20 sets to 0
   * through 6.
   */
  public static int feedbackAmountLevel = 1;
  private int feedbackAmount;
  private static final String openStudentModelKey = "openStudentModel";
  private boolean openStudentModelFlag;
  public static final int defaultLogLevel = 14;
  public static boolean showLogDefault = true;
  private boolean showLogFlag;
  private static final String SHOW_LOG_KEY = "showLog";
  /**
   * Paired with reflectionMode, which parseArguments index 25 sets to 0 through 3.
   */
  public static int timeStepSize = 0;
  public static int timeStepDefault = 15;
  private int timeStepValue;
  public static final boolean enableLogging = true;
  public static final boolean enabledByDefault = true;
  public static final boolean disabledByDefault = false;
  public static int timeLimitValue = 30;
  private int timeLimitSeconds;
  public static boolean timedFlag = true;
  private static final String TIME_LIMIT_KEY = "timeLimit";
  public static int showMenusDefault = 0;
  private static final String showMenusKey = "showMenus";
  public static final int maxAttemptsLimit = 16;
  private static final String maxAttemptsKey = "maxAttempts";
  private static final String TIME_STEP_SIZE_KEY = "timeStepSize";
  public static boolean showTimerDefault = true;
  private boolean showTimer;
  private static final String SHOW_TIMER_KEY = "showTimer";
  public static int visualization = 0;
  public static int visualizationDefault = 0;
  private int visualizationLevel;
  public static final String servletPath = "garlavio/servlet/FactoryServletBin";
  public static final String serverUrl = "http://tutors.example";
  private boolean perProblemSurveyFlag;
  private static final String PER_PROBLEM_SURVEY_KEY = "perProblemSurvey";
  private int logAmount;
  private static final String LOG_AMOUNT_KEY = "logAmount";
  /**
   * Paired with timeLimitSeconds, which parseArguments index 12 fills through Integer.parseInt.
   */
  public static int problemSequenceCount = 30;
  public static boolean codeLinedFlag = true;
  public static boolean logFormatted = true;
  public static boolean showStats = true;
  private static final String STATISTICS_KEY = "statistics";
 
  public static int selfExplnValue = 0;
  private int selfExplnCount;
  public static boolean enableParsons = true;
  /**
   * Paired with parsonsIndex. The value -1 is the starting value here and in the literal
   * constructor branch, and parseArguments index 28 replaces it with a parsed integer.
   */
  public static int parsonsOption = -1;
  private int parsonsIndex;
  public static boolean skipFeedbackOptionFlag = false;
  private boolean reflectionFlag;
  private static final String reflectionKey = "reflection";
  private boolean debugLevelFlag;
  public static boolean bailoutFlag = false;
  private static final String BAILOUT_KEY = "bailout";
  private int viewSequencerMode;
  private static final String VIEW_PROBLEM_SEQUENCER_KEY = "viewProblemSequencer";
  private int reflectionMode;
  public static int bailoutMode = 0;
  private int programmingLanguageIndex;
  private static final String PROGRAMMING_LANGUAGE_KEY = "programmingLanguage";
  public static boolean debugFlag = false;
  private boolean debugMode;
  private static final String DEBUG_KEY = "debug";
  /**
   * parseArguments reads this static directly at index 18 to decide whether to echo the argument.
   * The instance's openStudentModelFlag has no effect on that echo.
   */
  public static boolean diagnosisFlag = false;
  private static final String DIAGNOSIS_KEY = "diagnosis";
  public static String fontName = "SansSerif";
  public static boolean logLinedFlag = true;
  public static final String PROBLEM_SEQUENCE_KEY = "problemSequence";
  private boolean codeLineNumberedFlag;
  private static final String FEEDBACK_LINED_KEY = "feedbackLined";
  public static boolean codeLineNumbered = false;
  private static final String CODE_LINE_NUMBERED_KEY = "codeLineNumbered";
  private boolean codeLineNumberedValue;
  private boolean showStatsFlag;
  private static final String SHOW_STATS_KEY = "showStats";
  private boolean logFormattedFlag;
  private static final String LOG_FORMATTED_KEY = "logFormatted";
  private boolean codeLinedMode;
  private static final String FEEDBACK_ANIMATION_KEY = "feedbackAnimation";
  private static final String LOG_LINED_KEY = "logLined";
  public static boolean showMenusFlag = true;
  /**
   * Evaluated once, at class initialisation, from the initial showMenusFlag. Later changes to
   * showMenusFlag do not update it; only applyToStatics writes it, from showLogFlag.
   */
  public static boolean showLogFlagDefault = !showMenusFlag;
  private boolean feedbackAnimationFlag;
  private int showMenus;
  private static final String CODE_LINED_KEY = "codeLined";
  public static boolean feedbackLined = true;
  /**
   * getTutorCredits returns a literal with this same text for analysis types other than the
   * Parsons and programming ones, so an edit here must also be made there.
   */
  public static final String creditsDefault = "This tutor was developed by\nAlex Morgan\nalex.morgan@mail.example\n\nCopyright Alex Morgan, 2000-Present\n\nContributors:\nOmar Keating (08), Tyler Lang (02-03), Victor Moss (00-04), Colin Nash (08-10),\nBoris Oakley (05-07), Nathan Pike (01-02), Marco Quill (05-06), Felix Rowe (02-03),\nSunil Stone (99-00), Derek Thorne (05-07), Simon Upton (04-07), Carl Vance (96-97),\nFrank Weller (99-00), Milan Yates (04-06), Arjun Zeller (01-02), Rohan Abbot (99-00),\nLaura Brook (05-06), Henry Cole (06-07), Oscar Drake (05-07), Walter Ford (04),\nProf. George Hunt (09-12), Dean Irwin (96-97)\n\nAcknowledgments:\nNational Science Foundation\nunder grants DUE-0817187, CNS-0426021, and DUE-0088864.";
  public static final String creditsFull = "This tutor was developed by\nAlex Morgan\nalex.morgan@mail.example\n\nCopyright Alex Morgan, 2000-Present\n\nContributors:\nTyler Lang (02-03), Victor Moss (00-04), Colin Nash (08-10), Nathan Pike (01-02),\nMarco Quill (05-06), Felix Rowe (02-03), Sunil Stone (99-00),\nSimon Upton (04-07), Carl Vance (96-97), Frank Weller (99-00),\nMilan Yates (04-06), Arjun Zeller (01-02), Rohan Abbot (99-00),\nOscar Drake (05-07), Walter Ford (04), Prof. George Hunt (09-12), Dean Irwin (96-97)\n\nAcknowledgments:\nNational Science Foundation\nunder grants DUE-1502564, DUE-1432190, DUE-0817187, CNS-0426021, and DUE-0088864.";
  public static final String creditsParsons = "This tutor was developed by\nAlex Morgan\nalex.morgan@mail.example\n\nCopyright Alex Morgan, 2015-Present\n\nContributors:\nRavi Ingram (15), Peter Jarvis (15)\nAcknowledgments:\nNational Science Foundation grant DUE-1502564\nand SIGCSE Special Projects Grant 2014-15";
  public static final String creditsProgramming = "This tutor was developed by\nAlex Morgan\nalex.morgan@mail.example\n\nCopyright Alex Morgan, 2014-Present\n\nContributors:\nPaul Ashford (03), Kevin Bell (13-14), Leo Carver (14),\nNina Dalton (11), Olive Easton (05-06), Hugo Fenwick (13-14),\nIvan Garner (11-12), Lin Hale (12)\nAcknowledgments:\nNational Science Foundation grant DUE-1432190";
  /**
   * Created in the constructor with the same fromStatics flag. It receives the arguments after the
   * Parsons marker in parseArguments and is told to save its defaults in applyToStatics. clone
   * copies this reference, so a clone and its source share one DistracterOptions.
   */
  private DistracterOptions logger;
  private static final String visualizationKey = "visualization";
  public static final String feedbackAmountKey = "feedbackAmount";
  private static final String selfExplnQuestionsKey = "selfExplnQuestions";
  private static final String skipFeedbackOptionKey = "skipFeedbackOption";
  private static final String feedbackFormattedKey = "feedbackFormatted";
  public static String languageName = "Auto";
  private String languageValue;
  private static final String DWECK_KEY = "Dweck";
  /**
   * Paired with feedbackAmount, which parseArguments index 0 sets to 0, 1 or 2 and
   * describeSettings uses as an index into Keys.feedbackAmounts.
   */
  public static int problemSequenceIndex = 0;
  public static int curriculumMode = 0;

  /**
   * The position of each name is the case number parseArguments uses for that argument: the
   * entries run from index 0 to index 34, with the marker at index 32. parseArguments handles
   * indexes 0 to 31 itself and gives the entries after the marker to logger. The case number, not
   * the name, decides which field is written, so reordering this array changes which field every
   * argument sets.
   */
  public static final String[] parameterNames = { "feedbackType", "feedbackAmount", "feedbackAnimation", "codeLined", "codeLineNumbered", "feedbackLined", "feedbackFormatted", "logLined", "logFormatted", "showStats", "statistics", 
    "isTimed", "timeLimit", "timeStepSize", "showTimer", "showLog", "logAmount", "showMenus", "problemSequence", "skipFeedbackOption", "programmingLanguage", "reflection", "debug", "bailout", "diagnosis", "visualization", "openStudentModel", 
    "perProblemSurvey", "maxAttempts", "selfExplnQuestions", "Dweck", "viewProblemSequencer", "PARSONS_PARAMETERS", "distracterCount", "pairDistracter" };

  private static final String PARSONS_PARAMETERS_KEY = "PARSONS_PARAMETERS";

  /**
   * Sets the static feedbackAmountLevel to the position of value among Keys.keywords. A null,
   * blank or unknown value returns early and leaves the level unchanged; for example, a value
   * matching Keys.keywords[2] in any case sets the level to 2.
   */
  public static void setFeedbackAmount(String value)
  {
    if (value == null) {
      return;
    }
    // The trim is kept in value, so surrounding spaces do not prevent a match in indexOfParameter,
    // which does not trim before comparing.
    if ((value = value.trim()).equals("")) {
      return;
    }
    int index = indexOfParameter(value);
    if (-1 == index) {
      return;
    }
    feedbackAmountLevel = index;
  }

  /**
   * Indexes Keys.feedbackTypes and Keys.feedbackAmounts with this instance's fields, so both
   * indexes must lie within those arrays or this throws ArrayIndexOutOfBoundsException.
   */
  public String describeSettings()
  {
    return new StringBuilder().append(Table.unscrambleText("")).append(Keys.feedbackTypes[this.feedbackTypeIndex]).append(Record.decrypt("")).append(Keys.feedbackAmounts[this.feedbackAmount]).toString();
  }

  /**
   * Linear, case-insensitive scan of Keys.keywords. It returns the first matching position, so a
   * duplicate keyword resolves to its earlier entry, and it returns -1 for null, blank or
   * unmatched input. Only the blank test trims the value, so " x " does not match "x".
   */
  public static int indexOfParameter(String value)
  {
    if ((value == null) || (value.trim().equals(""))) {
      return -1;
    }
    int found = 0;
    int length = Array.getLength(Keys.keywords);
    for (found = 0; found < length; found++) {
      if (value.equalsIgnoreCase(Keys.keywords[found])) {
        break;
      }
    }
    // The loop leaves found equal to length only when no entry matched, which is why that case
    // maps to -1.
    if (found >= length) {
      return -1;
    }
    return found;
  }

  /**
   * With fromStatics true, each instance field is taken from its paired static. With false, the
   * fields get literals that match the statics' initial values, such as 30 for timeLimitSeconds
   * and 3 for feedbackTypeIndex. The false branch never assigns reflectionFlag, so it keeps Java's
   * default of false.
   */
  public TutorSettings(boolean fromStatics)
  {
    if (fromStatics) {
      this.feedbackAmount = problemSequenceIndex;
      this.feedbackTypeIndex = feedbackTypeDefault;
      this.codeLineNumberedValue = codeLineNumbered;
      this.reflectionFlag = skipFeedbackOptionFlag;
      this.feedbackAnimationFlag = showMenusFlag;
      this.feedbackTypeValue = feedbackType;
      this.perProblemSurveyFlag = showLogDefault;
      this.timeLimitSeconds = problemSequenceCount;
      this.timeStepValue = timeStepDefault;
      this.showTimer = showTimerDefault;
      // Derived from feedbackAnimationFlag, which was assigned a few lines earlier from
      // showMenusFlag, so that assignment must stay before this one. With showMenusFlag true this
      // gives false. The static showLogFlagDefault is not read here.
      this.showLogFlag = (!this.feedbackAnimationFlag);
      this.logAmount = timeLimitValue;
      this.codeLineNumberedFlag = logLinedFlag;
      this.isTimedValue = isTimedDefault;
      this.showStatsFlag = showStats;
      this.showMenus = showMenusDefault;
      this.isTimedFlag = codeLinedFlag;
      this.logFormattedFlag = logFormatted;
      this.codeLinedMode = feedbackLined;
      this.languageValue = languageName;
      this.programmingLanguageIndex = feedbackAmountLevel;
      this.reflectionMode = timeStepSize;
      this.openStudentModelFlag = diagnosisFlag;
      this.visualizationLevel = visualization;
      this.debugLevelFlag = bailoutFlag;
      this.debugMode = debugFlag;
      this.diagnosisValue = diagnosisMode;
      this.openStudentModelValue = openStudentModelName;
      this.parsonsIndex = parsonsOption;
      this.selfExplnCount = selfExplnValue;
      this.dweckEnabled = dweckDefault;
      this.viewSequencerMode = bailoutMode;
    }
    else
    {
      this.feedbackAmount = 0;
      this.feedbackTypeIndex = 3;
      this.codeLineNumberedValue = false;
      this.feedbackAnimationFlag = true;
      this.feedbackTypeValue = 2;
      this.perProblemSurveyFlag = true;
      this.timeLimitSeconds = 30;
      this.timeStepValue = 15;
      this.showTimer = true;
      this.showLogFlag = false;
      this.logAmount = 30;
      this.codeLineNumberedFlag = true;
      this.isTimedValue = true;
      this.showStatsFlag = true;
      this.isTimedFlag = true;
      this.logFormattedFlag = true;
      this.codeLinedMode = true;
      this.showMenus = 0;
      this.languageValue = "Auto";
      this.programmingLanguageIndex = 1;
      this.reflectionMode = 0;
      this.openStudentModelFlag = false;
      this.visualizationLevel = 0;
      this.debugLevelFlag = false;
      this.debugMode = false;
      this.diagnosisValue = 0;
      this.openStudentModelValue = "None";
      this.parsonsIndex = -1;
      this.selfExplnCount = 0;
      this.dweckEnabled = false;
      this.viewSequencerMode = 0;
    }
    // Runs after either branch, so every instance owns a logger built with the same flag as its
    // fields.
    this.logger = new DistracterOptions(fromStatics);
  }

  /**
   * Like indexOfParameter, but an unmatched, null or blank value yields 1 instead of -1. For
   * example, a value matching keyword 4 gives 4 and null gives 1.
   */
  public static int parseIndexOrDefault(String value)
  {
    int index;
    if (-1 == (index = indexOfParameter(value)))
      return 1;
    return index;
  }

  /**
   * Writes each instance field to the static it was read from in the constructor's fromStatics
   * branch. So new TutorSettings(true).applyToStatics() leaves the statics as they were, except
   * that showLogFlagDefault becomes the negation of showMenusFlag.
   */
  public void applyToStatics()
  {
    problemSequenceIndex = this.feedbackAmount;
    feedbackTypeDefault = this.feedbackTypeIndex;
    codeLineNumbered = this.codeLineNumberedValue;
    skipFeedbackOptionFlag = this.reflectionFlag;
    showMenusFlag = this.feedbackAnimationFlag;
    feedbackType = this.feedbackTypeValue;
    showLogDefault = this.perProblemSurveyFlag;
    problemSequenceCount = this.timeLimitSeconds;
    timeStepDefault = this.timeStepValue;
    showTimerDefault = this.showTimer;
    showLogFlagDefault = this.showLogFlag;
    timeLimitValue = this.logAmount;
    logLinedFlag = this.codeLineNumberedFlag;
    isTimedDefault = this.isTimedValue;
    showStats = this.showStatsFlag;
    showMenusDefault = this.showMenus;
    codeLinedFlag = this.isTimedFlag;
    logFormatted = this.logFormattedFlag;
    feedbackLined = this.codeLinedMode;
    languageName = this.languageValue;
    feedbackAmountLevel = this.programmingLanguageIndex;
    timeStepSize = this.reflectionMode;
    diagnosisFlag = this.openStudentModelFlag;
    visualization = this.visualizationLevel;
    bailoutFlag = this.debugLevelFlag;
    debugFlag = this.debugMode;
    diagnosisMode = this.diagnosisValue;
    openStudentModelName = this.openStudentModelValue;
    parsonsOption = this.parsonsIndex;
    selfExplnValue = this.selfExplnCount;
    dweckDefault = this.dweckEnabled;
    bailoutMode = this.viewSequencerMode;
    // Runs after the statics are written, so logger persists its own defaults in the same call.
    this.logger.saveDefaults();
  }

  // Arguments are positional in the order of parameterNames; those after the Parsons marker go to the store.
  public void parseArguments(String[] args)
  {
    // Current argument position, which is also the case number and the index into parameterNames
    // used in warning messages.
    int kw = 0;
    // The marker's position bounds the loop, so args must have at least that many entries or
    // args[kw] throws ArrayIndexOutOfBoundsException.
    int firstParsonsArg = StringUtils.indexOfIgnoreCaseIn("PARSONS_PARAMETERS", parameterNames);
    for (kw = 0; kw < firstParsonsArg; kw++)
      if (args[kw] != null) {
        // A null entry is skipped and leaves that field at its current value, so callers can pass
        // only the arguments they want to change.
        switch (kw) {
        // Three accepted words map to feedbackAmount values 0, 1 and 2. Any other word prints a
        // warning naming the parameter and leaves the previous value in place.
        case 0:
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.feedbackAmount = 0;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.feedbackAmount = 1;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.feedbackAmount = 2;
          else
            System.out.println(new StringBuilder().append(Record.decrypt("")).append(args[kw]).append(Table.unscrambleText("")).append(parameterNames[kw]).toString());
          break;
        case 1:
          // Looks up the argument in Keys.feedbackTypes. If it is not found, a warning is printed
          // and the index is looked up again for a fixed name, so the result can still be -1 if
          // that name is missing too.
          this.feedbackTypeIndex = StringUtils.indexOfIgnoreCaseIn(args[kw], Keys.feedbackTypes);

          if (this.feedbackTypeIndex == -1) {
            System.out.println(new StringBuilder().append(Record.decrypt("")).append(args[kw]).append(Table.unscrambleText("")).append(parameterNames[kw]).toString());

            this.feedbackTypeIndex = StringUtils.indexOfIgnoreCaseIn(Record.decrypt(""), Keys.feedbackTypes);
          }

          break;
        // As in every two-way case below, only the one accepted word sets true. Any other text,
        // misspellings included, silently sets false without a warning.
        case 2:
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.codeLineNumberedValue = true;
          else
            this.codeLineNumberedValue = false;
          break;
        case 3:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.codeLineNumberedFlag = true;
          else
            this.codeLineNumberedFlag = false;
          break;
        case 4:
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.isTimedValue = true;
          else
            this.isTimedValue = false;
          break;
        case 5:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.showStatsFlag = true;
          else
            this.showStatsFlag = false;
          break;
        case 6:
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.isTimedFlag = true;
          else
            this.isTimedFlag = false;
          break;
        case 7:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.logFormattedFlag = true;
          else
            this.logFormattedFlag = false;
          break;
        case 8:
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.codeLinedMode = true;
          else
            this.codeLinedMode = false;
          break;
        case 9:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.feedbackAnimationFlag = true;
          else
            this.feedbackAnimationFlag = false;
          break;
        case 10:
          // "None" gives 0, and two further words give 1 and 2. An unknown word prints a warning
          // and keeps the earlier value.
          if (args[kw].equalsIgnoreCase("None"))
            this.feedbackTypeValue = 0;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.feedbackTypeValue = 1;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.feedbackTypeValue = 2;
          else
            System.out.println(new StringBuilder().append(Table.unscrambleText("")).append(args[kw]).append(Record.decrypt("")).append(parameterNames[kw]).toString());
          break;
        case 11:
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.perProblemSurveyFlag = true;
          else {
            this.perProblemSurveyFlag = false;
          }
          break;
        case 12:
          // Integer.parseInt throws NumberFormatException on text that is not an integer, and the
          // exception leaves parseArguments before logger.loadKeys runs. The same holds for
          // indexes 13, 28 and 29.
          this.timeLimitSeconds = Integer.parseInt(args[kw]);
          break;
        case 13:
          this.timeStepValue = Integer.parseInt(args[kw]);
          break;
        case 14:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.showTimer = true;
          else
            this.showTimer = false;
          break;
        case 15:
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.showLogFlag = true;
          else
            this.showLogFlag = false;
          break;
        case 16:
          // Accepted words map to log amounts 10, 20 and 30, and unknown words print a warning
          // without changing the value.
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.logAmount = 10;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.logAmount = 20;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.logAmount = 30;
          else
            System.out.println(new StringBuilder().append(Table.unscrambleText("")).append(args[kw]).append(Record.decrypt("")).append(parameterNames[kw]).toString());
          break;
        case 17:
          // "None" gives 0 and two further words give 1 and 2. An unknown word prints a warning
          // and keeps the earlier value.
          if (args[kw].equalsIgnoreCase("None"))
            this.showMenus = 0;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.showMenus = 1;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.showMenus = 2;
          else
            System.out.println(new StringBuilder().append(Table.unscrambleText("")).append(args[kw]).append(Record.decrypt("")).append(parameterNames[kw]).toString());
          break;
        case 18:
          // Echoes the argument when the static diagnosisFlag is set, before it is validated.
          if (diagnosisFlag) {
            System.out.println(args[kw].toLowerCase().trim());
          }

          // Validation uses a trimmed, lower-cased copy checked against a set of allowed prefixes,
          // so any word that starts with an accepted prefix passes.
          String lang = args[kw].trim().toLowerCase();
          if ((!lang.startsWith(Table.unscrambleText(""))) && (!lang.startsWith(Record.decrypt(""))) && (!lang.startsWith(Table.unscrambleText(""))) && (!lang.startsWith(Record.decrypt(""))) && (!lang.startsWith(Table.unscrambleText(""))) && (!lang.startsWith(Record.decrypt(""))) && (!lang.startsWith(Table.unscrambleText(""))))
          {
            System.out.println(new StringBuilder().append(Record.decrypt("")).append(args[kw]).append(Table.unscrambleText("")).append(parameterNames[kw]).toString());
          }
          else
          {
            // Stores a new String copy of the original argument, untrimmed and in its original
            // case, not the normalised copy that was checked.
            this.languageValue = new String(args[kw]);
          }break;
        case 19:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.reflectionFlag = true;
          else
            this.reflectionFlag = false;
          break;
        case 20:
          // Seven accepted words map in order to 0 through 6. An unknown word prints a warning and
          // leaves the previous index.
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.programmingLanguageIndex = 0;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.programmingLanguageIndex = 1;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.programmingLanguageIndex = 2;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.programmingLanguageIndex = 3;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.programmingLanguageIndex = 4;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.programmingLanguageIndex = 5;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.programmingLanguageIndex = 6;
          else {
            System.out.println(new StringBuilder().append(Record.decrypt("")).append(args[kw]).append(Table.unscrambleText("")).append(parameterNames[kw]).toString());
          }
          break;
        case 25:
          // Four accepted words map to reflectionMode 0 through 3, and unknown words print a
          // warning.
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.reflectionMode = 0;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.reflectionMode = 1;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.reflectionMode = 2;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.reflectionMode = 3;
          else
            System.out.println(new StringBuilder().append(Record.decrypt("")).append(args[kw]).append(Table.unscrambleText("")).append(parameterNames[kw]).toString());
          break;
        case 26:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.openStudentModelFlag = true;
          else
            this.openStudentModelFlag = false;
          break;
        case 27:
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.debugLevelFlag = true;
          else
            this.debugLevelFlag = false;
          break;
        case 21:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.debugMode = true;
          else {
            this.debugMode = false;
          }
          break;
        case 22:
          // Bit flags: "data" adds 2, "control" adds 4, the third group adds 1
          String groups = args[kw].toLowerCase();

          // An exact match of one word clears every bit. Otherwise the level starts at 0 and each
          // group found anywhere in the text adds its bit once, so order and repetition do not
          // matter: "control,data" gives 4 + 2 = 6, and "metadata" also counts as containing
          // "data".
          if (groups.equals(Table.unscrambleText(""))) {
            this.visualizationLevel = 0;
          } else {
            this.visualizationLevel = 0;

            if (groups.indexOf("data") != -1)
            {
              this.visualizationLevel += 2;
            }if (groups.indexOf("control") != -1)
            {
              this.visualizationLevel += 4;
            }if (groups.indexOf(Record.decrypt("")) != -1)
            {
              this.visualizationLevel += 1;
            }
          }break;
        case 23:
          // "None" gives 0 and three further words give 1 to 3. Unlike the neighbouring cases, an
          // unmatched word prints nothing and keeps the earlier value.
          if (args[kw].equalsIgnoreCase("None"))
            this.diagnosisValue = 0;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.diagnosisValue = 1;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.diagnosisValue = 2;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.diagnosisValue = 3;
          break;
        case 24:
          // Taken as given, with no check against a list of names.
          this.openStudentModelValue = args[kw];
          break;
        case 28:
          this.parsonsIndex = Integer.parseInt(args[kw]);
          break;
        case 29:
          this.selfExplnCount = Integer.parseInt(args[kw]);
          break;
        case 30:
          if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.dweckEnabled = true;
          else
            this.dweckEnabled = false;
          break;
        case 31:
          // Three words map to 0, 1 and 2, and any other text falls back to 0 without a warning.
          // As the last case it needs no break.
          if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.viewSequencerMode = 0;
          else if (args[kw].equalsIgnoreCase(Record.decrypt("")))
            this.viewSequencerMode = 1;
          else if (args[kw].equalsIgnoreCase(Table.unscrambleText("")))
            this.viewSequencerMode = 2;
          else {
            this.viewSequencerMode = 0;
          }
        }

      }
    // Always runs after the loop and passes the position just past the marker, 33 with
    // parameterNames as shown, so the Parsons options are read from there to the end of args.
    this.logger.loadKeys(args, firstParsonsArg + 1);
  }

  /**
   * Relies on Object.clone, which copies every field value, so a clone shares logger and String
   * references with its source. Because the class implements Cloneable, Object.clone does not
   * throw here; the catch and the fallback to a settings object built from the statics are
   * required by the checked exception.
   */
  @Override
  public Object clone()
  {
    try
    {
      return (TutorSettings)super.clone();
    } catch (CloneNotSupportedException ex) {
      System.out.println(Record.decrypt(""));
    }
    return new TutorSettings(true);
  }

  /**
   * Compares case-sensitively against Keys.keywords entries 1, 3 and 5 and returns a fixed
   * replacement for each; any other value comes back lower-cased. A null value throws
   * NullPointerException, and Keys.keywords needs at least six entries.
   */
  public static String normalizeValue(String value)
  {
    if (value.equals(Keys.keywords[1])) {
      return Table.unscrambleText("");
    }
    if (value.equals(Keys.keywords[3])) {
      return Record.decrypt("");
    }
    if (value.equals(Keys.keywords[5])) {
      return Table.unscrambleText("");
    }
    return value.toLowerCase();
  }

  /**
   * Matching uses a lower-cased copy of keyword. Five words come back with a suffix appended, and
   * several others map to fixed replacements. Anything unmatched comes back as the original
   * keyword, case unchanged.
   */
  public static String translateKeyword(String keyword, String operation)
  {
    String key = keyword.toLowerCase();

    if ((key.equals(Record.decrypt(""))) || (key.equals(Table.unscrambleText(""))) || (key.equals(Record.decrypt(""))) || (key.equals(Table.unscrambleText(""))) || (key.equals(Record.decrypt(""))))
    {
      return key + Table.unscrambleText("");
    }if (key.equals(Record.decrypt("")))
      return Table.unscrambleText("");
    if (key.equals("switch"))
      return Record.decrypt("");
    if (key.equals(Table.unscrambleText("")))
      return Record.decrypt("");
    if (key.equals(Table.unscrambleText("")))
      return Record.decrypt("");
    if (key.equals(Table.unscrambleText("")))
      return Record.decrypt("");
    if (key.equals(Table.unscrambleText("")))
      return Record.decrypt("");
    // Only this branch reads operation, which is compared in lower case with "debug". A null
    // operation therefore throws only when the keyword is "function".
    if (key.equals("function")) {
      if (operation.toLowerCase().equals("debug")) {
        return Table.unscrambleText("");
      }

      return Record.decrypt("");
    }

    if (key.equals(Table.unscrambleText("")))
      return Record.decrypt("");
    if (key.equals(Table.unscrambleText(""))) {
      return Record.decrypt("");
    }
    return keyword;
  }

  /**
   * Picks the credits by exact, case-sensitive comparison of Metadata.analysisType: "Parsons"
   * first, then "Programming" or "Problem-Solving", and otherwise the default text. The three
   * literals repeat creditsParsons, creditsProgramming and creditsDefault word for word, so edits
   * must be made in both places.
   */
  public static String getTutorCredits()
  {
    if (Metadata.analysisType.equals("Parsons")) {
      return "This tutor was developed by\nAlex Morgan\nalex.morgan@mail.example\n\nCopyright Alex Morgan, 2015-Present\n\nContributors:\nRavi Ingram (15), Peter Jarvis (15)\nAcknowledgments:\nNational Science Foundation grant DUE-1502564\nand SIGCSE Special Projects Grant 2014-15";
    }

    if ((Metadata.analysisType.equals("Programming")) || (Metadata.analysisType.equals("Problem-Solving")))
    {
      return "This tutor was developed by\nAlex Morgan\nalex.morgan@mail.example\n\nCopyright Alex Morgan, 2014-Present\n\nContributors:\nPaul Ashford (03), Kevin Bell (13-14), Leo Carver (14),\nNina Dalton (11), Olive Easton (05-06), Hugo Fenwick (13-14),\nIvan Garner (11-12), Lin Hale (12)\nAcknowledgments:\nNational Science Foundation grant DUE-1432190";
    }

    return "This tutor was developed by\nAlex Morgan\nalex.morgan@mail.example\n\nCopyright Alex Morgan, 2000-Present\n\nContributors:\nOmar Keating (08), Tyler Lang (02-03), Victor Moss (00-04), Colin Nash (08-10),\nBoris Oakley (05-07), Nathan Pike (01-02), Marco Quill (05-06), Felix Rowe (02-03),\nSunil Stone (99-00), Derek Thorne (05-07), Simon Upton (04-07), Carl Vance (96-97),\nFrank Weller (99-00), Milan Yates (04-06), Arjun Zeller (01-02), Rohan Abbot (99-00),\nLaura Brook (05-06), Henry Cole (06-07), Oscar Drake (05-07), Walter Ford (04),\nProf. George Hunt (09-12), Dean Irwin (96-97)\n\nAcknowledgments:\nNational Science Foundation\nunder grants DUE-0817187, CNS-0426021, and DUE-0088864.";
  }

  /**
   * Prints two lines that index Keys.feedbackAmounts with feedbackAmount and Keys.feedbackTypes
   * with feedbackTypeIndex, so it has the same range requirement as describeSettings.
   */
  public void printSettings()
  {
    String s = "";
    System.out.println(new StringBuilder().append(Table.unscrambleText("")).append(Keys.feedbackAmounts[this.feedbackAmount]).toString());

    System.out.println(new StringBuilder().append(Record.decrypt("")).append(Keys.feedbackTypes[this.feedbackTypeIndex]).toString());
  }
}
