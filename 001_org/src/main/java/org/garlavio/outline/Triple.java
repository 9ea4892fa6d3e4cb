/*
 * Holds three strings fixed at construction and read back through getters; the constructor's
 * arguments map in order to first, second and third.
 */
package org.garlavio.outline;

public class Triple {
  private String second;
  private String first;
  private String third;
  public String getFirst() {
    return first;
  }

  public String getThird() {
    return third;
  }

  public Triple(String a, String b, String c) {
    first = a;
    second = b;
    third = c;
  }

  public static void main(String[] args) {
  }

  public String getSecond() {
    return second;
  }
}
