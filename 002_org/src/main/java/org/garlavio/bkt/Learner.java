/*
 * Keeps one learner's overall rates and a list of per-topic Topic records, with each rate held as
 * an integer numerator over an integer denominator. The counts grow from attempt lists
 * (recordAnswers, recordAttempt, updateTopics) or from fractional values weighted as 1000 trials
 * (recordResult, recordScore). The lines constructor rebuilds a learner from text laid out like
 * the output of toLines, and printReport shows the same values. Both rate getters floor at 0.01,
 * and addTopic seeds each new topic from the existing ones.
 */
package org.garlavio.bkt;

import java.util.Vector;

import org.garlavio.grammar.TableSet;
import org.garlavio.blockfeedback.AnswerResult;

public class Learner {
  private Vector<Topic> topics;
  private String        name;
  private int           totalCount;
  private int           correctCount;
  private int           trials;
  private int           scoreSum;


  public Learner(String name) {
    this.name = name;
    topics = new Vector<Topic> (10, 5);
    correctCount = 0;
    totalCount = 0;
    scoreSum =0;
    trials = 0;
  }


  public void printReport(String prefix) {
    System.out.println(prefix + "" + "" + name);
    System.out.println(prefix + TableSet.unscramble("") + "" + "" + successRate());
    System.out.println(prefix + AnswerResult.unscramble("") + "" + "" + totalCount);
    System.out.println(prefix + TableSet.unscramble("") + "" + "" + averageScore());
    System.out.println(prefix + AnswerResult.unscramble("") + "" + "" + trials);

    for (Topic topic : topics) {
      topic.printReport(prefix);
    }
  }


  /**
   * Parses the sections in order: a name line, a rate line followed by its count line for
   * successes, the same pair for scores, then the topic blocks. Each search starts where the
   * previous one stopped. If no name section is found, the constructor returns with name null and
   * all counts at zero.
   */
  public Learner(Vector<String> lines) {
    topics = new Vector<Topic> (10, 5);
    int index = 0;
    int limit = lines.size();
    for (; index < limit; index++) {
      String record = lines.get(index);
      if (record.startsWith("")) {
        break;
      }
    }

    if (index >= limit) {
      System.out.println(TableSet.unscramble(""));
      return;
    }

    String line = lines.get(index);
    // The name is the trimmed text after the first occurrence of the delimiter.
    int trim = line.indexOf("") + 1;
    String stripped = line.substring(trim);
    name = stripped.trim();
    index++;

    for (; index < limit; index++) {
      String record = lines.get(index);
      if (record.startsWith("")) {
        break;
      }
    }

    // A pair needs two lines, hence the limit - 1 check. When the pair is missing, the counts
    // default to 10 out of 1000, a rate of 0.01, the same floor the getters apply.
    if (index >= limit - 1) {
      System.out.println(AnswerResult.unscramble("") + name);
      correctCount = 10;
      totalCount = 1000;
      scoreSum = 10;
      trials = 1000;
      return;
    }

    line = lines.get(index + 1);
    trim = line.indexOf("") + 1;
    stripped = line.substring(trim);
    stripped = stripped.trim();
    totalCount = Integer.parseInt(stripped);

    line = lines.get(index);
    trim = line.indexOf("") + 1;
    stripped = line.substring(trim);
    stripped = stripped.trim();
    double rate = Double.parseDouble(stripped);
    // The correct count is rebuilt from the saved rate and truncated: a rate of 0.75 over 40 gives
    // 30, and 0.333 over 10 gives 3.
    correctCount = (int)(rate * totalCount);

    index += 2;
    for (; index < limit; index++) {
      String record = lines.get(index);
      if (record.startsWith("")) {
        break;
      }
    }

    if (index >= limit - 1) {
      System.out.println(TableSet.unscramble("") + name);
      trials = 1000;
      scoreSum = 10;
      return;
    }

    line = lines.get(index + 1);
    trim = line.indexOf("") + 1;
    stripped = line.substring(trim);
    stripped = stripped.trim();
    trials = Integer.parseInt(stripped);

    line = lines.get(index);
    trim = line.indexOf("") + 1;
    stripped = line.substring(trim);
    stripped = stripped.trim();
    rate = Double.parseDouble(stripped);
    scoreSum = (int)(rate * trials);

    index += 2;
    for (; index < limit; index++) {
      String record = lines.get(index);
      if (record.startsWith("")) {
        break;
      }
    }
    if (index >= limit) {
      System.out.println(new StringBuilder().append(AnswerResult.unscramble("")).append(name).toString());
      return;
    }

    // Each topic block runs from the current section line up to, but not including, the next one,
    // and is handed whole to the Topic constructor.
    do {
      Vector<String> tmp = new Vector<String> (10, 5);
      tmp.add(lines.get(index++));
      for (; index < limit; index++) {
        String record = lines.get(index);
        if (record.startsWith("")) {
          break;
        }
        tmp.add(lines.get(index));
      }
      topics.add(new Topic (tmp));
    } while(index < limit);
  }


  /**
   * Returns scoreSum over trials, floored at 0.01, and 0.01 when there are no trials: 3 over 1000
   * reports 0.01.
   */
  public double averageScore() {
    if (trials == 0) {
      return 0.01;
    }
    double rate = (double)scoreSum / trials;
    if (rate < 0.01) {
      return 0.01;
    }
    return rate;
  }


  public void toLines(Vector<String> lines) {
    lines.add(AnswerResult.unscramble("") + name);
    lines.add(TableSet.unscramble("") + successRate());
    lines.add(AnswerResult.unscramble("") + totalCount);
    lines.add(TableSet.unscramble("") + averageScore());
    lines.add(AnswerResult.unscramble("") + trials);
    for (Topic topic : topics) {
      topic.toLines(lines);
    }
  }


  /**
   * Walks from the last character backward, XORing it with maskEven and the character before it
   * with maskOdd, so the alternation is counted from the end: for length 3, indices 2 and 0 take
   * maskEven and index 1 takes maskOdd.
   */
  public static String xorDecode(String str) {
    int mask = 5 ^ (3 ^ 5) << 4;
    int len = str.length();
    char[] result = new char[len];
    int maskOdd = (3 ^ 5) << 3;
    int maskEven = 3 << 1 ^ 4 << 4;
    for (int index = len - 1; index >= 0; index--) {
      result[index] = (char)(str.charAt(index) ^ maskEven);
      if (--index < 0) {
        break;
      }
      result[index] = (char)(str.charAt(index) ^ maskOdd);
    }
    return new String(result);
  }


  public double successRate() {
    if (totalCount == 0) {
      return 0.01;
    }
    double rate = (double)correctCount / totalCount;
    if (rate < 0.01) {
      return 0.01;
    }
    return rate;
  }


  /**
   * Every attempt adds one to totalCount; only attempts whose value BktConstants.isComplete
   * accepts also add to correctCount.
   */
  public void recordAnswers(Vector<Attempt> answers) {
    for (Attempt attempt : answers) {
      if (BktConstants.isComplete(attempt.getValue())) {
        correctCount++;
      }
      totalCount++;
    }
  }


  /**
   * A fractional result counts as 1000 trials, with truncation: 0.6 adds 600 correct out of 1000,
   * while 0.0004 adds 0 out of 1000.
   */
  public void recordResult(double score) {
    correctCount += (int)(score * 1000.0);
    totalCount += 1000;
  }


  public void recordScore(double score) {
    scoreSum += (int)(score * 1000.0);
    trials += 1000;
  }


  /**
   * Walks consecutive pairs and credits pair i-1, i to the topic of the later attempt, even when
   * the earlier attempt belongs to another topic; fewer than two attempts do nothing. Topics
   * created here start empty, without the prior that addTopic applies.
   */
  public void updateTopics(Vector<Attempt> answers) {
    Topic topic;
    int limit = answers.size();
    int index = 0;
    for (int i = 1; i < limit; i++) {
      Attempt preTest = answers.get(i - 1);
      Attempt postTest = answers.get(i);
      index = 0;
      topic = null;
      for (; index < topics.size(); index++) {
        topic = topics.get(index);
        if (topic.getTopicId() == postTest.getTopicId()) {
          break;
        }
      }

      if (index >= topics.size()) {
        topic = new Topic (postTest.getTopicId());
        topics.add(topic);
      }

      topic.recordAttempt(preTest.getValue(), postTest.getValue());
    }
  }


  public void addTopic(Topic topic) {
    int topicCount = topics.size();
    double baseRate = 0.01;
    double baseScore = 0.01;
    if (topicCount >= 3) {
      double rate = 0.0;
      double score = 0.0;

      for (Topic existing : topics) {
        rate += existing.successRate();
        score += existing.averageScore();
      }

      baseRate = rate / topicCount;
      baseScore = score / topicCount;
    }

    // The seed counts as 1000 trials at the mean of the existing topics: three topics at 0.2, 0.4
    // and 0.6 give 400 out of 1000. With fewer than three topics the seed is 0.01, that is 10 out
    // of 1000.
    topic.addScore(baseRate);
    topic.addWeightedScore(baseScore);
    topics.add(topic);
  }


  /**
   * Returns the first topic with the given id, or null if there is none.
   */
  public Topic findTopic(int topicId) {
    for (Topic topic : topics) {
      if (topic.getTopicId() == topicId) {
        return topic;
      }
    }
    return null;
  }


  public String getName() {
    return name;
  }


  /**
   * Takes the first type-1 attempt as the before score and the first type-3 attempt as the after
   * score. A missing before score prints a message, a missing after score returns silently, and in
   * both cases trials is not counted.
   */
  public void recordAttempt(Vector<Attempt> items) {
    double preScore = 0;
    double postScore = 0;
    int limit = items.size();
    int index = 0;
    for (; index < limit; index++) {
      Attempt attempt = items.get(index);
      if (1 == attempt.getType()) {
        preScore = attempt.getValue();
        break;
      }
    }

    if (index >= limit) {
      System.out.println(TableSet.unscramble("") + name);
      return;
    }

    index = 0;
    for (; index < limit; index++) {
      Attempt attempt = items.get(index);
      if (3 == attempt.getType()) {
        postScore = attempt.getValue();
        break;
      }
    }

    if (index >= limit)
      return;

    // scoreSum counts only a move from incomplete to complete, so averageScore here is the share
    // of such pairs.
    if (BktConstants.isIncomplete(preScore) && BktConstants.isComplete(postScore)) {
      scoreSum += 1;
    }
    trials++;
  }
}
