/*
 * Prints one line: a looked-up text, a decoded string passed through TextUtil.stripChar with '^',
 * and a second looked-up text.
 */
package org.demo;

/**
 * <p>Title: HelloApp</p>
 *
 */
public class HelloApp {
  public static void main(String[] args) {
  	System.out.println(org.garlavio.nav.ScoreSnapshot.lookupText("") + org.garlavio.text.TextUtil.stripChar(org.garlavio.quiz2.StringDecoder.decode(""), '^') + org.garlavio.nav.ScoreSnapshot.lookupText(""));

  }
}
