/*
 * Holds one labelled entry with its expected answer and the response given, and judges whether the
 * two agree.
 */
package org.garlavio.model;

import org.garlavio.cache.PageCache;
import org.garlavio.services.Session;

public class ChoiceEntry {

  private String answer = null; 
  private String label = null; 
  private String response = null; 

  public ChoiceEntry(String label, String answer, String response) {
    this.label = label;
    this.answer = answer;
    this.response = response;
  }

  public String getResponse() {
    return response;
  }
  public String getLabel() {
    return label;
  }
  public String getAnswer() {
    return answer;
  }
  public void setResponse(String value) {
    response = value;
  }
  /**
   * Two nulls count as a match, a null response against a non-null answer does not, and otherwise
   * String.equals decides.
   */
  public boolean isCorrect() {
    return ((response == null) ?
            (answer == null) : (response.equals(answer)));
  }
  /**
   * Builds a message for each of the three ways response and answer can differ, and returns null
   * when they agree.
   */
  private String buildMessage() {
    String message = null;
    if ((response == null) && (answer != null)) {
      message = PageCache.decode("") + label + Session.unscramble("") + answer + "";
    } else if ((response != null) && (answer == null)) {
      message = PageCache.decode("") + label + Session.unscramble("") + response + PageCache.decode("");
    } else if ((response != null) && (!response.equals(answer))) {
      message = Session.unscramble("") + label + PageCache.decode("") + response + Session.unscramble("") + answer + "";
    }
    return message;
  }
  public static void main(String args[]) {
  }
}
