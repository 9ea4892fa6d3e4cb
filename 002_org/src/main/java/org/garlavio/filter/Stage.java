package org.garlavio.filter;

import org.demo.StringDecoder;
import org.garlavio.settings.TutorSettings;
import org.garlavio.template.Match;

/**
A Rule for one stage of a session: pretest, practice or posttest.
**/

public class Stage extends Rule {
  public static final int PRETEST=1;
  public static final int PRACTICE=2;
  public static final int POSTTEST=3;
  public static final int NO_STAGE=0;

  private int stage;
  private String title;
  private TutorSettings session;
  
//------------------------------------
/** Creates Rule that is in the context of the given session settings,
given stage (1,2,3), and title.
*/
public Stage(Rule parent, int n, TutorSettings x, String t) {
    super(parent);
    stage = n;
    session = x;
    title = t;
  } //Stage

//------------------------------------
  /** For unit testing. */
  public static void main(String[] argv) {
    
  } //main

//------------------------------------
/** Returns a String that indicates the stage name of
this Rule, such as "Pretest" for stage 1.
@return  the full name of the stage, else the empty string ""
for an unrecognized stage constant.
*/
public String getStageName() {
	String rval="";
	switch(stage) {
    case 0: rval=""; break;
		case PRETEST:rval="Pretest"; break;
		case PRACTICE: rval="Practice"; break;
		case POSTTEST: rval="Posttest"; break;
		default: rval=""; break;
	} //switch
  return rval;
} //getStageName




//------------------------------------
/** Accessor */

  public boolean isStage(int n) {
    if(stage == n) {
      return true;
    } //if
    return false;
  } //isStage

//------------------------------------
  public void setSession(TutorSettings x) {
    session = x;
  } //setSession

//------------------------------------
  public String getTitle() {
    return title;
  } //getTitle

//------------------------------------
/** Prints this. */
@Override
public void dump() {
    System.out.println(StringDecoder.decode("") + getScore());
    System.out.println(Match.unscramble("") + getStageName());
    session.printSettings();
} //dump


//------------------------------------
/** Returns a String representing the stage along with 
current session settings and the title.
*/
public String describe() {
    String rval = "Stage: "+getStageName();
    rval=rval+session.describeSettings();
    rval += "/" + title;
    return rval;
} //describe


} //Stage
