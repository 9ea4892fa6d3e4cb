/*
 * Parses one four-string record into a topic id, a score, a trial count and a type code chosen by
 * the lower-cased kind; a kind that matches none of the codes prints a message and keeps type 0.
 */
package org.garlavio.bkt;

public class Attempt {
  private int topicId;
  private double value;
  private int count;
  private int type;


  public Attempt(String kind, String topic, String score, String trials) {
    kind = kind.toLowerCase();
    if (kind.equals(org.garlavio.grammar.Table.unscrambleText(""))) {
      type = 1;
    } else if (kind.equals(org.garlavio.services.Session.unscramble(""))) {
      type = 2;
    } else if (kind.equals(org.garlavio.grammar.Table.unscrambleText(""))) {
      type = 3;
    } else {
      System.out.println(org.garlavio.services.Session.unscramble(""));
    }
    // Integer.parseInt and Double.parseDouble throw NumberFormatException on malformed text, so
    // one bad field aborts the whole record.
    topicId = Integer.parseInt(topic);
    value = Double.parseDouble(score);
    count = Integer.parseInt(trials);
  }


  public int getCount() {
    return count;
  }


  public int getTopicId() {
    return topicId;
  }


  public double getValue() {
    return value;
  }


  public int getType() {
    return type;
  }
}
