package org.garlavio.element;

import java.util.Vector;

/** 
* This class represents a single "Section" block of
* an HTML file. Properties are:
* block: section purpose: <text> format: <HTMLString>
*/

public class SectionBlock extends HelpBlock  {
  public static final String SECTION_TYPE = "section";

/** Return the "format" attribute value of this form object. */

  @Override
  public String getText() {
    String rtn = getValue(FORMAT_KEY);
    return rtn;
  } //getText

  @Override
  public Vector getKeys() {
    Vector vector = super.getKeys();
    vector.addElement(PURPOSE_KEY);
    vector.addElement(FORMAT_KEY);
    return vector;
  } //getKeys 

/** Constructor */

  public SectionBlock(String str) {
    super(SECTION_TYPE, str);
  } //SectionBlock(String)

/** For testing. */

  public static void main(String[] argv) {

  } //main

} //SectionBlock
