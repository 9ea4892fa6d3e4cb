package org.garlavio.messages.ui;

/**
 * Maintain and exercises operations on a bounded value
 */

public class BoundedValue {

  /**
   * The label (meaning) for this value.
   */

  private String label;
  /**
   * The value.
   */
  private int value;
  /**
   * Default bounds.
   */

  public static final int MIN_VALUE = 0;
  public static final int DEFAULT_MAX = 10;

  /**
   * The minimum and maximum values known for the value.
   */
  private int minValue;

  private int maxValue;

  /**
   * Constructs a BoundValue based on label, initial value, minimum and
   * maximum values.
   * 
   * @param l
   *          the label for this bounded value
   * @param v
   *          the initial value
   * @param minV
   *          the minimum value for this bounded value
   * @param maxV
   *          the maximum value for this bounded value
   */
  public BoundedValue(String l, int v, int minV, int maxV) {
    label = l;
    if (minV < maxV) {
      minValue = minV;
      maxValue = maxV;
    } else {
      minValue = MIN_VALUE;
      maxValue = DEFAULT_MAX;
    }
    value = v >= minValue ? v : minValue;
    if (maxValue < value) {
      maxValue = ((int) (value / 10) + 1) * 10;
    }
  }

  /**
   * Computes and returns string representation of this bounded value.
   * 
   * @return a string representation of this bounded value
   */
  @Override
  public String toString() {
    return label + "/" + value;
  }

  /**
   * Getter for label.
   *
   * @return label
   */
  public String getLabel() {
    return label;
  }

  public static void main(String[] args) {

  }

  /**
   * Constructs a BoundValue based on label and initial values. This assumes
   * default bounds for the value.
   * 
   * @param l
   *          the label for this bounded value
   * @param v
   *          the initial value
   */
  public BoundedValue(String l, int v) {
    label = l;
    value = v;
    minValue = MIN_VALUE;
    maxValue = DEFAULT_MAX;
  }

  /**
   * Sets bounded value.
   * 
   * @param newValue the new value to be set
   */
  public void setValue(int newValue) {
    value = newValue >= minValue ? newValue : value;
    if (maxValue < value) {
      maxValue = ((int) (value / 10) + 1) * 10;
    }
  }

  /**
   * Getter for value.
   *
   * @return value
   */
  public int getValue() {
    return value;
  }

  /**
   * Make sure that maxValue is not lower than required Max.
   * 
   * @param requiredMax the maximum value required
   */
  public void ensureMax(int requiredMax) {
    if (requiredMax > maxValue) {
      maxValue = requiredMax;
    }
  }
}
