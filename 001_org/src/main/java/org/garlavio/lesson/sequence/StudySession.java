/*
 * Runs one study unit through stage 1, stage 2 and stage 3 items, built from a block of text
 * lines, a shared item pool and a proficiency list. The constructor splits the lines at section
 * headers into level bounds, three lists of item ids and trailing slot settings, and looks up each
 * id in the pool by points value. Three TutorSettings copies take their arguments from the
 * primary, secondary and tertiary columns of a private SlotTable clone. Callers alternate
 * nextItem, which returns StageRecords and adds them to history, with tryAdvance and canFinish.
 * Those two use the flags and the proficiency entry to decide whether stage 2 repeats and
 * treatment runs.
 */
package org.garlavio.lesson.sequence;

import org.demo.StringDecoder;
import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.StageRecord;
import org.garlavio.data.DbAccess;
import org.garlavio.groups.Chapter;
import org.garlavio.nav.Concept;
import org.garlavio.parsons.support.Labels;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.scheduling.Selector;
import org.garlavio.text.TextUtil;

public class StudySession extends LessonPlan
{ 
  /**
   * nextItem serves stage 2 records while this is false (when there is a posttest); tryAdvance and
   * canFinish set it.
   */
  private boolean finished;
  private boolean hasPosttest;
  private boolean posttestStarted;
  private Vector practiceItems2;
  private Vector posttestItems2;
  private Vector treatmentItems;
  private Vector pretestLines;
  private Vector originalTreatment;
  private boolean practiceDone;
  private boolean treatmentDone;
  private String title;
  private Concept clock;
  
  private final Vector proficiencies;
  private SlotTable slotTable;
  private Vector originalPractice;
  private Vector allItems;
  private TutorSettings pretestSeq;
  private TutorSettings posttestSeq;
  private TutorSettings treatmentSeq;
  /**
   * Seven {first index, count} pairs from parseLevels; a level that was never given is {0, 0}.
   */
  private int[][] levelBounds;
  private Selector summary;
  private Vector history;
  /**
   * Position of name in proficiencies, or -1 when it is absent, which isSkipped counts as skipped.
   */
  private final int proficiencyIndex;

  public StudySession(String title, Concept elapsedClock, Vector lines, 
                      Vector allItems, Vector proficiencies, 
                      TutorSettings initialSequence, SlotTable slotTable) 
  {
    super(title);
    this.clock = elapsedClock;
    this.title = clock.getDescription();
    this.allItems = allItems;
    this.proficiencies = proficiencies;
    // Cloned so that parsing the trailing settings changes only this session's table, not the
    // caller's.
    this.slotTable = (SlotTable)slotTable.clone();
    pretestSeq = (TutorSettings)initialSequence.clone();
    posttestSeq = (TutorSettings)initialSequence.clone();
    treatmentSeq = (TutorSettings)initialSequence.clone();
    // Vector.indexOf compares with equals, so the match is exact and case-sensitive.
    proficiencyIndex = this.proficiencies.indexOf(name);
    if (-1 == proficiencyIndex ) {
      System.out.println(StringDecoder.decode("") + name);
    }
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(DbAccess.decode("") + name);
    }
    int nLines = lines.size();
    int i;
    // Advances to the first line starting with "proficiency:", ignoring case, and the i++ steps
    // past it; if the header is missing, every later loop ends at once and all lists stay empty.
    for (i = 0; i < nLines && !((String)lines.elementAt(i)).toLowerCase().startsWith("proficiency:"); i++) {}
    i++;
    // Each section runs until the header that follows it, and the next i++ consumes that header
    // line.
    for (pretestLines = new Vector(4, 1); i < nLines && !((String)lines.elementAt(i)).toLowerCase().startsWith("pretest:"); i++) {
      pretestLines.addElement(lines.elementAt(i));
    }
    i++;
    levelBounds = parseLevels(pretestLines);
    ItemRecord item;
    // Ids that don't parse as integers or match no item's points are reported and dropped.
    for (practiceItems2 = new Vector(2, 1); i < nLines && !((String)lines.elementAt(i)).toLowerCase().startsWith("practice:"); i++) {
      item = findItem(this.allItems, (String)lines.elementAt(i));
      if (item != null) {
        practiceItems2.addElement(item);
        // Each kept item also adds its points, as a string, to the inherited pretestItems list.
        pretestItems.addElement(Integer.toString(item.getPoints()));
      }
    }
    i++;
    originalPractice = (Vector)practiceItems2.clone();
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(StringDecoder.decode("") + practiceItems2.size() + DbAccess.decode(""));
    }
    posttestItems2 = new Vector(8, 2);
    boolean allAreTests = false;
    while (i < nLines && !((String)lines.elementAt(i)).toLowerCase().startsWith("posttest:")) {
      if (((String)lines.elementAt(i)).equals("")) {
        posttestItems2 = (Vector)this.allItems.clone();
        practiceItems = new Vector(2);
        allAreTests = true;
      }
      // After allAreTests is set, later ids in this section are not added, because the pool copy
      // already holds every item.
      if (!allAreTests && (item = findItem(this.allItems, (String)lines.elementAt(i))) != null) {
        posttestItems2.addElement(item);
        practiceItems.addElement(Integer.toString(item.getPoints()));
      }
      i++;
    }
    i++;
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(StringDecoder.decode("") + posttestItems2.size() + DbAccess.decode(""));
    }
    for (treatmentItems = new Vector(2, 1); i < nLines && !((String)lines.elementAt(i)).toLowerCase().startsWith("treatment:"); i++) {
      item = findItem(this.allItems, (String)lines.elementAt(i));
      if (item != null) {
        treatmentItems.addElement(item);
        posttestItems.addElement(Integer.toString(item.getPoints()));
      }
    }
    // tryAdvance restores treatmentItems from this copy when stage 2 restarts.
    originalTreatment = (Vector)treatmentItems.clone();
    if (TutorSettings.defaultOpenStudentModel) {
      System.out.println(StringDecoder.decode("") + treatmentItems.size() + DbAccess.decode(""));
    }
    // The remaining lines go to the slot table only when the "treatment:" header exists; this
    // reassigns the allItems parameter, not the field, so this.allItems keeps the pool.
    if (i < nLines && ((String)lines.elementAt(i)).toLowerCase().startsWith("treatment:")) {
      i++;
      allItems = new Vector(4, 2);
      for (; i < nLines; i++) {
        allItems.addElement(lines.elementAt(i));
      }
      this.slotTable.parseLines(allItems);
    }
    // One column each: a slot line with a single value gives all three stages the same argument.
    pretestSeq.parseArguments(this.slotTable.getPrimary());
    posttestSeq.parseArguments(this.slotTable.getSecondary());
    treatmentSeq.parseArguments(this.slotTable.getTertiary());
    history = new Vector(4, 2);
    // With no stage 2 items, finished and treatmentDone both start true, so once stage 1 is done
    // nextItem goes straight to its fallback branch.
    practiceDone = practiceItems2.size() <= 0;
    hasPosttest = posttestItems2.size() > 0;
    finished = !hasPosttest;
    posttestStarted = false;
    treatmentDone = !hasPosttest || treatmentItems.size() <= 0;
    // summary gives indexes into the same list that nextItem reads from in stage 2 and in its
    // fallback.
    if (hasPosttest) {
      summary = Selector.createNamed(posttestItems2, "");
    }
    else {
      summary = Selector.createNamed(this.allItems, "");
    }
  }

  /**
   * Linear search that returns the first item whose getPoints equals i; when nothing matches it
   * prints a message with this session's name and returns null.
   */
  private ItemRecord findItem(Vector vector, int i) {
    ItemRecord item;
    for (int len = vector.size(), j = 0; j < len; j++) {
      if ((item = (ItemRecord)vector.elementAt(j)).getPoints() == i) {
        return (ItemRecord)vector.elementAt(j);
      }
    }

    System.out.println(StringDecoder.decode("") + i + DbAccess.decode("") + name);
    return null;
  }

  public int getProficiencyIndex() {
    return proficiencyIndex;
  }

  public double getElapsedTime() {
    if (clock != null) {
      return clock.getWeight();
    }
    return 0.0;
  }

  /**
   * Skipped when name is not in proficiencies, or its entry starts with "Skip" (case-sensitive).
   */
  public boolean isSkipped() {
    if (TutorSettings.defaultOpenStudentModel) {
      TextUtil.printBlock(StringDecoder.decode("") + proficiencyIndex + "", proficiencies); 
    }

    if (-1 == proficiencyIndex) {
      return true;
    }

    String profLevel = (String)proficiencies.elementAt(proficiencyIndex);
    return profLevel.startsWith("Skip");
  }

  public void printStatus() {
    System.out.println(name);
    System.out.println(DbAccess.decode("") + practiceItems2.size() + StringDecoder.decode(""));
    System.out.println(DbAccess.decode("") + posttestItems2.size() + StringDecoder.decode(""));
    System.out.println(DbAccess.decode("") + treatmentItems.size() + StringDecoder.decode(""));
  }

  public String getTitle() {
    return title;
  }

  /**
   * Each line holds a label, a first index and a count, split on delimiters from DbAccess.decode,
   * and fewer than three tokens makes nextToken throw. Labels found in Labels.LEVEL_LABELS choose
   * a level, and unknown labels are skipped. Example: a line for level 2 with 0 4, then a
   * catch-all with 5 10, gives level 2 {0, 4} and every other level {5, 10}. A first index that
   * doesn't parse becomes -1 and still looks unset.
   */
  private int[][] parseLevels(Vector vector) {
    // an empty label sets every level that was not given before it
    final int ALL = 7;
    final int N_LEVELS = 7;
    int symSet2[][] = new int[N_LEVELS][];
    int i;
    for (i = 0; i < N_LEVELS; i++) {
      symSet2[i] = new int[2];
      symSet2[i][0] = symSet2[i][1] = -1;
    }

    int nLines = vector.size();
    for (i = 0; i < nLines; i++) {
      StringTokenizer st = new StringTokenizer((String)vector.elementAt(i), DbAccess.decode(""));
      String label   = st.nextToken();
      String szIndex = st.nextToken();
      String szCount = st.nextToken();
      int firstIndex = TextUtil.parseIntOrMinusOne(szIndex);
      int itemCount = TextUtil.parseIntOrMinusOne(szCount);
      int nLevel;
      if (label.equals("")) {
        nLevel = ALL;
      }
      else
      {
        nLevel = TextUtil.indexOfIgnoreCase(label, Labels.LEVEL_LABELS);
        if (nLevel == -1) {
          continue;
        }
      }
      if (nLevel < N_LEVELS) {
        symSet2[nLevel][0] = firstIndex;
        symSet2[nLevel][1] = itemCount;
      }
      else if (nLevel == ALL) {
        for (int j = 0; j < N_LEVELS; j++) {
          if (-1 == symSet2[j][0]) {
            symSet2[j][0] = firstIndex;
            symSet2[j][1] = itemCount;
          }
        }
        // Lines after the catch-all are ignored.
        break;
      }
    }
    // Levels still unset become {0, 0}, which isLevelEnabled reports as disabled.
    for (i = 0; i < N_LEVELS; i++) {
      if (-1 == symSet2[i][0]) {
        symSet2[i][1] = symSet2[i][0] = 0;
      }
    }

    return symSet2;
  }

  @Override
  public String getName() {
    return name;
  }

  private ItemRecord findItem(Vector vector, String s) {
    int index = TextUtil.parseIntOrMinusOne(s);
    if (-1 == index) {
      System.out.println(StringDecoder.decode("") + s + DbAccess.decode(""));
      return null;
    }

    return findItem(vector, index);
  }

  public static void main(String[] args) {
  }

  /**
   * True only when stage 1 is done, a posttest exists and the session is not skipped; a skipped
   * session is also marked finished here, which stops stage 2 in nextItem.
   */
  public boolean canFinish() {
    if (!practiceDone) {
      return false;
    }

    if (!hasPosttest) {
      return false;
    }

    if (isSkipped()) {
      finished = true;
      return false;
    }

    return true;
  }
  
  /**
   * A first index of 0 counts as disabled, the same as an unset level; a negative nLevel throws
   * ArrayIndexOutOfBoundsException.
   */
  public boolean isLevelEnabled(int nLevel) {
    final int N_LEVELS = 7;
    if (nLevel < N_LEVELS) {
      return levelBounds[nLevel][0] > 0;
    }

    return false;
  }

  /**
   * While stage 2 runs this always reports 2, since stage 2 items are picked again rather than
   * used up.
   */
  public int remainingCount() {
    if (!practiceDone) {
      return practiceItems2.size();
    }

    if (!finished && hasPosttest) {
      return 2;
    }

    if (!treatmentDone) {
      return treatmentItems.size();
    }

    return 0;
  }

  /**
   * Cuts stage 1 and treatment items from the end until each list holds at most range[0] items.
   * Example: range {3, 8} with 5 items leaves 3.
   */
  private void trimSessions(int nLevel) {
    int range[] = levelRange(nLevel);
    for (int item = practiceItems2.size(); item > range[0]; item = practiceItems2.size()) {
      practiceItems2.removeElementAt(item - 1);
    }

    for (int item = treatmentItems.size(); item > range[0]; item = treatmentItems.size()) {
      treatmentItems.removeElementAt(item - 1);
    }
  }

  /**
   * Returns the stored pair itself, so a caller's writes change levelBounds; levels of 7 and above
   * get a new {0, 0}.
   */
  public int[] levelRange(int nLevel) {
    final int N_LEVELS = 7;
    if (nLevel < N_LEVELS) {
      return levelBounds[nLevel];
    }
    int [] range = new int [2];
    range[0] = range[1] = 0;
    return range;
  }
  
  public Vector getHistory() {
    // Shallow copy: callers can't change the list itself, but the StageRecords are shared.
    return (Vector)history.clone();
  }

  /**
   * 1 while stage 1 items remain, 2 if the session is not skipped; when skipped, 3 only if stage 2
   * has started and treatment items remain, otherwise 0.
   */
  public int getState() {
    if (practiceItems2.size() > 0) {
      return 1;
    }
    
    if (isSkipped()) {
      if (posttestStarted) {
        if (treatmentItems.size() > 0) {
          return 3;
        }
        else {
          return 0;
        }
      }
      else {
        return 0;
      }
    }
    else {
      return 2;
    }
  }

  /**
   * While stage 2 runs and the session is not skipped, this returns false. If it is skipped, stage
   * 2 ends, and treatment is marked done when nothing has been served yet or the last record was
   * stage 1. Once finished, a session that is not skipped restarts stage 2 and refills treatment
   * from originalTreatment.
   */
  public boolean tryAdvance() {
    if (!practiceDone) {
      return false;
    }
    if (!hasPosttest) {
      return true;
    }
    if (!finished) {
      if (isSkipped()) {
        finished = true;
        StageRecord previous;
        if (history.size() <= 0 || 
            ((previous = (StageRecord)history.lastElement()).isStage(1))) {
          treatmentDone = true;
        }
        return treatmentDone;
      }
      else {
        return false;
      }
    }
    if (isSkipped()) {
      return treatmentDone;
    }

    finished = false;
    if (originalTreatment.size() > 0) {
      treatmentDone = false;
      treatmentItems = (Vector)originalTreatment.clone();
    }

    return finished;
  }

  /**
   * Serves in order: stage 1 from the front of practiceItems2, removing each item; then stage 2
   * chosen by summary without removal; then treatment from the front. Each record is added to
   * history, and the matching settings are exported.
   */
  public StageRecord nextItem() {
    if (!practiceDone) {
      ItemRecord newPretest = (ItemRecord)practiceItems2.firstElement();
      StageRecord event = new StageRecord(newPretest, 1, pretestSeq, name);
      practiceItems2.removeElementAt(0);
      history.addElement(event);
      pretestSeq.exportToStatics();
      // On the last stage 1 item, posttestSeq is exported and set as the record's handler in place
      // of pretestSeq.
      if (practiceItems2.size() <= 0) {
        practiceDone = true;
        posttestSeq.exportToStatics();
        event.setHandler(posttestSeq);
      }

      return event;
    }

    if (!finished && hasPosttest) {
      ItemRecord test = (ItemRecord)posttestItems2.elementAt(summary.next());
      StageRecord event = new StageRecord(test, 2, posttestSeq, name);
      history.addElement(event);
      posttestStarted = true;
      posttestSeq.exportToStatics();
      return event;
    }

    if (!treatmentDone) {
      ItemRecord treatment = (ItemRecord)treatmentItems.firstElement();
      StageRecord event = new StageRecord(treatment, 3, treatmentSeq, name);
      treatmentItems.removeElementAt(0);
      history.addElement(event);
      treatmentSeq.exportToStatics();
      if (treatmentItems.size() <= 0) {
        treatmentDone = true;
      }
      return event;
    }

    // Reached once every stage is done; it keeps handing out stage 2 records from posttestItems2,
    // or from the pool when there is no posttest.
    System.out.println(DbAccess.decode(""));
    ItemRecord newTest;
    if (hasPosttest) {
      newTest = (ItemRecord)posttestItems2.elementAt(summary.next());
    }
    else {
      newTest = (ItemRecord)allItems.elementAt(summary.next());
    }

    StageRecord event = new StageRecord(newTest, 2, posttestSeq, name);
    history.add(event);
    posttestSeq.exportToStatics();
    return event;
  }
}
