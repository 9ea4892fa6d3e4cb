/*
 * Holds one parsed item record: a type code picked by matching a lowercased label, plus a locus,
 * theta and count parsed from strings when the object is built.
 */
package org.garlavio.evaluation;

import org.garlavio.groups.Grammar;
import org.garlavio.timer.StageTimer;

public class Marker
{
  private double theta;
  private int count;
  private int locus;
  private int type;

  public int getCount()
  {
    return this.count;
  }

  public int getLocus()
  {
    return this.locus;
  }

  public Marker(String typ, String loc, String str_theta, String cnt)
  {
    // Lowercasing makes the match case-insensitive. A label matching none of the three prints a
    // message and leaves type at 0.
    typ = typ.toLowerCase();
    if (typ.equals(StageTimer.decodeString(""))) {
      this.type = 1;
    } else if (typ.equals(Grammar.xorDecode(""))) {
      this.type = 2;
    } else if (typ.equals(StageTimer.decodeString(""))) {
      this.type = 3;
    } else
    {
      System.out.println(Grammar.xorDecode(""));
    }

    // Malformed number text makes these parses throw NumberFormatException, so no Marker is built.
    this.locus = Integer.parseInt(loc);
    this.theta = Double.parseDouble(str_theta);
    this.count = Integer.parseInt(cnt);
  }
  public double getTheta() {
    return this.theta;
  }

  public int getType() {
    return this.type;
  }
}
