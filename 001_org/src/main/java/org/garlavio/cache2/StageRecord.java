/*
 * Extends an item with a stage code, a TutorSettings handler and a label, built from an existing
 * ItemRecord through its copy constructor. stageName maps PRETEST, PRACTICE and POSTTEST to names,
 * and any other code, NONE included, to an empty string.
 */
package org.garlavio.cache2;

import org.demo.StringDecoder;
import org.garlavio.flowchart.Scanner2;
import org.garlavio.parsons.support.TutorSettings;

public class StageRecord extends ItemRecord {
  private int stage;
  private TutorSettings handler;
  private String label;
  public static final int PRETEST = 1;
  public static final int PRACTICE = 2;
  public static final int POSTTEST = 3;
  public static final int NONE = 0;

  /**
   * Calls the handler, so the constructor or setHandler must supply a non-null one first;
   * printSummary has the same need.
   */
  public String describeStage() {
    return "Stage: " + this.stageName() +
      this.handler.describe() + "/" + this.label;     
  }

  public static void main(String args[]) { }
  
  public boolean isStage(int stage2) {
    if (this.stage == stage2) return true;
    return false;
  }

  @Override
  public void printSummary() {
    System.out.println(Scanner2.decryptString("") + this.getPoints());
    System.out.println(StringDecoder.decode("") + this.stageName());
    this.handler.printSettings();
  }

  public void setHandler(TutorSettings handler) {    this.handler = handler;  }

  public String getLabel() { return label; }
  
  public StageRecord(ItemRecord a, int stage, TutorSettings hdl, String label) {  
    super(a);
    this.stage = stage;
    this.handler = hdl;
    this.label = label;
  }

  public String stageName() {
    String val = "";
    switch(stage) {
    case PRETEST: val =  "Pretest"; break;
    case PRACTICE: val =  "Practice"; break;
    case POSTTEST: val =  "Posttest"; break;
    }
    return val;
  }
}
