/*
 * Holds per-topic counters as two integer rate pairs: correctCount over attempts, and scoreSum
 * over sampleCount. recordAttempt classifies a before/after score pair, and addScore and
 * addWeightedScore add prior values worth 1000 trials each. The lines constructor reads back what
 * toLines writes, so both must keep the id, rate, count, rate, count order.
 */
package org.garlavio.bkt;

import java.util.Vector;

import org.garlavio.net.client.SocketClient;

public class Topic {
  private int topicId;
  private int correctCount;
  private int attempts;
  private int scoreSum;
  private int sampleCount;

  
  public int getTopicId() {
    return topicId;
  }
  

  public void addScore(double rate) {
    correctCount += (int)(rate * 1000.0);
    attempts += 1000;
  }


  /**
   * Floors at 0.01, which is also the value reported for a topic with no samples.
   */
  public double averageScore() {
    if (sampleCount == 0) {
      return 0.01;
    }
    double rate = (double)scoreSum / sampleCount;
    if (rate < 0.01) {
      return 0.01;
    }
    return rate;
  }


  public void addWeightedScore(double score) {
    scoreSum += (int)(score * 1000.0);
    sampleCount += 1000;
  }

  
  public Topic(int topicId) {
    this.topicId = topicId;
    correctCount = 0;
    attempts = 0;
    scoreSum = 0;
    sampleCount = 0;
  }


  public double successRate() {
    if (attempts == 0) {
      return 0.01;
    }
    double rate = (double)correctCount / attempts;
    if (rate < 0.01) {
      return 0.01;
    }
    return rate;
  }


  /**
   * Incomplete to complete adds to correctCount, complete to incomplete adds to scoreSum, and any
   * other pair adds to neither, but both denominators grow on every call. After the pairs
   * (incomplete, complete), (complete, incomplete) and (complete, complete), successRate and
   * averageScore are each one third.
   */
  public void recordAttempt(double previous, double current) {
    if (BktConstants.isIncomplete(previous) && BktConstants.isComplete(current)) {
      correctCount++;
    } else if (BktConstants.isComplete(previous) && BktConstants.isIncomplete(current)) {
      scoreSum += 1;
    }
    attempts++;
    sampleCount++;
  }
  
  
  /**
   * Follows the same layout as the Learner lines constructor: an id section, then for each counter
   * pair a rate line followed by its count line. Without the id section the topic keeps id 0 and
   * all counts at zero.
   */
  public Topic(Vector<String> lines) {
    int index = 0;
    int count = lines.size();
    for (; index < count; index++) {
      String record = lines.get(index);
      if (record.startsWith("")) {
        break;
      }
    }

    if (index >= count) {
      System.out.println(SocketClient.unscramble(""));
      return;
    }

    String line = lines.get(index);
    int offset = line.indexOf("") + 1;
    String stripped = line.substring(offset);
    stripped = stripped.trim();
    index++;
    topicId = Integer.parseInt(stripped);

    for (; index < count; index++) {
      String record = lines.get(index);
      if (record.startsWith("")) {
        break;
      }
    }

    // A missing first pair sets both pairs to 10 out of 1000, a rate of 0.01.
    if (index >= count - 1) {
      System.out.println(new StringBuilder().append(PredictionResult.decode("")).append(topicId).toString());
      correctCount = 10;
      attempts = 1000;
      scoreSum = 10;
      sampleCount = 1000;
      return;
    }

    line = lines.get(index + 1);
    offset = line.indexOf("") + 1;
    stripped = line.substring(offset);
    stripped = stripped.trim();
    attempts = Integer.parseInt(stripped);

    line = lines.get(index);
    offset = line.indexOf("") + 1;
    stripped = line.substring(offset);
    stripped = stripped.trim();
    double rate = Double.parseDouble(stripped);
    // Rebuilt counts are truncated products of rate and count.
    correctCount = (int)(rate * attempts);

    index += 2;
    for (; index < count; index++) {
      String record = lines.get(index);
      if (record.startsWith("")) {
        break;
      }
    }

    // A missing second pair keeps the first pair already read and gives only the second pair the
    // 10-out-of-1000 default.
    if (index >= count - 1) {
      System.out.println(new StringBuilder().append(SocketClient.unscramble("")).append(topicId).toString());
      scoreSum = 10;
      sampleCount = 1000;
      return;
    }

    line = lines.get(index + 1);
    offset = line.indexOf("") + 1;
    stripped = line.substring(offset);
    stripped = stripped.trim();
    sampleCount = Integer.parseInt(stripped);

    line = lines.get(index);
    offset = line.indexOf("") + 1;
    stripped = line.substring(offset);
    stripped = stripped.trim();
    rate = Double.parseDouble(stripped);
    scoreSum = (int)(rate * sampleCount);
  }


  /**
   * Uses the same backward, alternating XOR as Learner.xorDecode, but with different constant
   * masks.
   */
  public static String xorDecode(String str) {
    int mask = 2 << 3 ^ (3 ^ 5);
    int len = str.length();
    char[] result = new char[len];
    int maskOdd = 5 << 4 ^ (3 << 2 ^ 1);
    int maskEven = 5 << 4 ^ 2 << 1;
    for (int index = len - 1; index >= 0; index--) {
      result[index] = (char)(str.charAt(index) ^ maskEven);
      if (--index < 0) {
        break;
      }
      result[index] = (char)(str.charAt(index) ^ maskOdd);
    }
    return new String(result);
  }


  public void printReport(String prefix) {
    System.out.println(prefix + "" + "" + topicId);
    System.out.println(prefix + PredictionResult.decode("") + "" + "" + successRate());
    System.out.println(prefix + SocketClient.unscramble("") + "" + "" + attempts);
    System.out.println(prefix + PredictionResult.decode("") + "" + "" + averageScore());
    System.out.println(prefix + SocketClient.unscramble("") + "" + "" + sampleCount);
  }


  /**
   * The rates written are the floored getter values, so a topic with 0 correct out of 1000 saves
   * 0.01 and reloads with 10 correct.
   */
  public void toLines(Vector<String> lines) {
    lines.add(PredictionResult.decode("") + topicId);
    lines.add(SocketClient.unscramble("") + successRate());
    lines.add(PredictionResult.decode("") + attempts);
    lines.add(new StringBuilder().append(SocketClient.unscramble("")).append(averageScore()).toString());
    lines.add(new StringBuilder().append(PredictionResult.decode("")).append(sampleCount).toString());
  }
}
