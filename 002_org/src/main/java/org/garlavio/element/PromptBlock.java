package org.garlavio.element;

import org.demo.StringDecoder;
import java.util.Vector;

/** 
* This class represents a single "prompt" block of
* an HTML file. Supports the following properties:
* block: prompt purpose: <text> [min: <string>] [max: <string>] [format: <string>]
*/

public class PromptBlock extends HelpBlock {
  public static final String PROMPT_TYPE = "prompt";

  @Override
  public Vector getKeys() {
    Vector vector = super.getKeys();
    vector.addElement(PURPOSE_KEY);
    vector.addElement(MIN_KEY);
    vector.addElement(MAX_KEY);
    vector.addElement(FORMAT_KEY);
    return vector;
  } //getKeys 

/** Return the prompt text made from the purpose, the min and max range, and the format. */

  @Override
  public String getText() {
    String rtn = StringDecoder.decode("") + getValue(PURPOSE_KEY);
    String min = getValue(MIN_KEY);
    String max = getValue(MAX_KEY);
    if(!min.equals("") && !max.equals("")) {
      rtn += StringDecoder.decode("") + min + " - " + max;
    } //if
    String format = getValue(FORMAT_KEY);
    if(!format.equals("")) {
      rtn += StringDecoder.decode("")+format+"\"";
    } //if
    return rtn;
  } //getText


/** Constructor */

  public PromptBlock(String str) {
    super(PROMPT_TYPE, str);
  } //PromptBlock(String)

/** For testing. */

  public static void main(String[] argv) {
    String[] tests = {
      StringDecoder.decode("")
     };
    for(int i=0,max=tests.length;i<max;i++) {
      PromptBlock fb = new PromptBlock(tests[i]);
      System.out.println(fb.getText());
    } //for
  } //main

} //PromptBlock
