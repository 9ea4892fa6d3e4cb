package org.garlavio.quiz3;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.engine.RuleBasedTutor;
import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerStatus;
import org.garlavio.model.Record;
import org.garlavio.model.BaseItem;
import org.garlavio.model.Notice;
import org.garlavio.parsons.ui.layout.step.StepWrapper;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.quiz2.Converter;

/**
 * Solver is the data structure that maintains the steps of the student's
 * solution.
 */
public class Solver {
  private Vector steps = new Vector(3, 1);

  /** Remove the last step, if there is one. */
  public void removeLast() {
    int n;
    if ((n = steps.size()) > 0) {
      steps.removeElementAt(n - 1);
    }
  }

  /**
   * Update a step of the solution with the user input.
   */
  public void update(Item item) {
    int n, i;

    item = (Item) item.clone();

    if (item.isEnabled()) {
      steps.addElement(item);
    }
    else {
      n = steps.size();
      for (i = 0; i < n; i++) {
        if (!((Item) steps.elementAt(i)).differsFrom(item))
          break;
      }
      if (i < n)
        steps.removeElementAt(i);
    }

    if (TutorSettings.debugFlag) {
      n = steps.size();
      System.out.println(StringDecoder.decode(""));
      for (i = 0; i < n; i++) {
        ((Item) steps.elementAt(i)).dump();
      }
      System.out.println(Converter.decode(""));
    }
  }

  /**
   * Add a notice to the solver.
   */
  public void addNotice(Notice a) {
    steps.addElement(a);
  }

  public static void main(String[] args) {
  }

  /**
   * Add an answer to the solver.
   */
  public void addAnswer(Answer a) {
    steps.addElement(a);
  }

  /** Get the last element. */
  public Object peek() {
    return (steps.lastElement());
  }

  /** Synchronize the steps with the template.   */
  public void sync(Vector template) {
    syncAnswers(steps, template);
  }

  /**
   * Add a record to the solver.
   */
  public void addRecord(Record a) {
    steps.addElement(a);
  }

  /** Add an entry.     */
  public void addStep(StepWrapper entry) {
    steps.addElement(entry);
  }

  /** Utility to add a group of student answers. */
  public void addGroup(Vector answers) {
    steps.addElement(answers);
  }

  /** Utility to find out if there are any steps. */
  public boolean hasSteps() {
    if (steps.size() > 0)
      return true;
    else
      return false;
  }

  /** Remove all the answers. */
  public void removeAnswers() {
    int i, n;

    for (i = 0, n = steps.size(); i < n; i++) {
      if (steps.elementAt(i) instanceof Answer) {
        steps.removeElementAt(i--);
        n--;
      }
    }
  }

  /**
   * Apply changes to the current solver.
   */
  public void applyUpdates(int depth, Vector elements, Vector template) {
    int i, n, j, m; // counters for the 2 vectors.

    for (i = 0, j = 0, m = steps.size(), n = elements.size(); i < m; i++) {
      BaseItem item = (BaseItem) steps.elementAt(i);

      if (item.getDepth() != depth)
        continue;

      if (item instanceof Answer) {
        if (elements.elementAt(j) == null) {
          // Remove all lines whose corresponding element is null.
          steps.removeElementAt(i--);
          m--;
          if (TutorSettings.debugFlag)
            System.out.println(StringDecoder.decode("") +
                               ((Answer) item).getText());
        }
        else {
          steps.setElementAt(elements.elementAt(j), i);
          if (TutorSettings.debugFlag)
            System.out.println(Converter.decode("") +
                               ((Answer) item).getText() +
                               StringDecoder.decode("") +
                               ((Answer) elements.elementAt(j)).getText());
        }

        if (++j >= n)
          break;
      }
    }

    syncAnswers(steps, template);
  }

  /**
   * Mark the leading answers that match the template as started and
   * all the following ones as completed.
   */
  private void syncAnswers(Vector answer, Vector template) {
    int nt = template.size(), na = answer.size();
    int maxSize = (na < nt) ? na : nt;
    int j;

    for (j = 0; j < maxSize; j++) {
      if (matchesAnswer((Answer) answer.elementAt(j),
                        (Answer) template.elementAt(j)))
        ((AnswerStatus) answer.elementAt(j)).markStarted();
      else
        break;
    }

    for (; j < na; j++) {
      ((AnswerStatus) answer.elementAt(j)).markCompleted();
    }
  }

  /**
   * Test whether an answer matches an answer of the template.
   */
  private boolean matchesAnswer(Answer a, Answer b) {
    if (RuleBasedTutor.strictMatch) {
      if (b.equalsIgnoringSpace(a))
        return true;
      else
        return false;
    }
    else {
      if (b.apply(a))
        return true;
      else
        return false;
    }
  }

  /**
   * Get all the steps.
   */
  public Vector getSteps() {
    return (steps);
  }

  /**
   * Get the collection of steps at the specified tree depth.
   */
  public Vector getStepsAt(int depth) {
    int i, n;
    Vector result = new Vector(3, 1);

    for (i = 0, n = steps.size(); i < n; i++) {
      if (((BaseItem) steps.elementAt(i)).getDepth() == depth) {
        result.addElement(((BaseItem) steps.elementAt(i)).clone());
      }
    }

    return (result);
  }

  /**
   * Add an answer and mark it against the answer at the same position
   * in the template.
   */
  public void addAnswerChecked(Answer a, Vector template) {
    steps.addElement(a);
    if (steps.size() > template.size()) {
      ((AnswerStatus) a).markCompleted();
      return;
    }

    if (matchesAnswer(a, (Answer) template.elementAt(steps.size() - 1)))
      ((AnswerStatus) a).markStarted();
    else
      ((AnswerStatus) a).markCompleted();
  }

  public static String decode(String x) {
    int len = x.length();
    char[] chars = new char[len];
    int evenMask = 5 << 3 ^ 2;
    int oddMask = (2 ^ 5) << 4 ^ (3 ^ 5) << 1;

    // Walk backwards, alternating between the two masks.
    for (int b = len - 1; b >= 0; b--) {
      chars[b] = (char) (x.charAt(b) ^ oddMask);
      b--;
      if (b >= 0) {
        chars[b] = (char) (x.charAt(b) ^ evenMask);
      }
    }
    return new String(chars);
  }

  /**
   * Get the number of entries in this solver.
   */
  public int size() {
    return (steps.size());
  }

  /**
   * Discard all the steps.
   */
  public void reset() {
    steps = new Vector(3, 1);
  }
}
