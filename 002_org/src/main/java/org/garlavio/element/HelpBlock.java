package org.garlavio.element;

import java.lang.reflect.Array;
import java.util.Vector;
import java.util.regex.Pattern;

import org.garlavio.cache.AbstractSession;

/** This has an association of keys with values that is represented 
 * in a file as a block of lines.
 * At least one of the keys is the default key,
 * whose value is the whole text of the block.
 * A range of the form [min-max] may be given in the block.
 */
public class HelpBlock extends AbstractSession implements BlockKeys {
	private static final String psw="[";
	private String blockName;
	private static final String rSEP="-";
	private static final String sSEP="]";
	protected Vector keys;
	private String min;
	private String max;
	protected Vector values;
	
    @Override
    public String getDisplayName(){
        return org.garlavio.bkt.Topic.xorDecode("");
    }
    public String getFooterText(){
        return org.garlavio.bkt.Topic.xorDecode("");
    }
    @Override
    public String[] getValues(){
        return null;
    }

/** Returns the value associated with the given key 
 * (with whitespace trimmed from it). 
 * If the given key is not present, the empty string "" is returned.
 * If the value for the given key is null, this returns "".
 */

  protected String getValue(String s) {
    int i = indexOfKey(s);
    if(-1 == i) {
      return "";
    } //if
    if(i >= values.size()) {
      return "";
    } //if
    String rtn = (String) values.elementAt(i);
    if(null == rtn) {
      return "";
    } //if
    return rtn.trim();
  } //getValue

  public String getBlockName() {
    return blockName;
  } //blockName

/** Returns the min (if any) of the range of this block. 
 */

  public String getMin() {
    return min;
  } //getMin
  
/** Returns a Boolean indicating if the given String 
 * matches the given attributes or not. 
 *
 * @param s is a single comment string
 * @param block is the value for block: or null if only the block: key is required
 * @param purpose is the value for purpose: or null if only the purpose: key is required
 * @param function is the value for function: or null if only the function: key is required
 */

  public static boolean matches(String s, String block, String purpose, String function) {
    s = s.trim();
    String BOC = org.garlavio.grid.ScanResult.unmaskText("");
    if(!s.startsWith(BOC)) {
      return false;
    } //if
    String eoh = org.garlavio.bkt.Topic.xorDecode("");
    int i = s.indexOf(eoh);
    if(-1 == i) {
      return false;
    } //if
    String header = s.substring(0, i+2);
    if(!HelpBlock.hasKeyValue(header, blockKey, block).booleanValue()) {
      return false;
    } //if 
    if(!HelpBlock.hasKeyValue(header, PURPOSE_KEY, purpose).booleanValue()) {
      return false;
    } //if 
    if(!HelpBlock.hasKeyValue(header, FUNCTION_KEY, function).booleanValue()) {
      return false;
    } //if 
    return true;
  } //matches
  
 /** Returns the given text with each word reference expanded.
  * A word reference is a word that starts with "<".
 */

  public static String expandReferences(String text) {
    String rtn="";
    String src=text;
    boolean quit=false;
    do {
      String ref=org.garlavio.filter.SourceScanner.readNextWord(src, 0);
      int i=src.indexOf(ref);
      int rln=ref.length();
      int rend=i+rln;
      String exp=ref;
      if(ref.startsWith("<")) {
        exp=org.garlavio.navigation.WordBank.expandToken(ref);
      } //if
      if(i>0) {
        String little=src.substring(0,i);
        rtn+=little;
      } //if 
      rtn+=exp;
      src=src.substring(rend);
      if(src.trim().equals("")) {
        quit=true;
      } //if 
    } while(!quit);
    return rtn;
  } //expandReferences

/** Get the default value for this block. 
 */

  public String getText() {
    return getValue(DEFAULT_KEY);
  } //getText

/** Returns the index of the start of the first help block in the given text
 * that has a block key and the given purpose and function, or -1 if none present.
 */

  public static int indexOfBlock(String str, String thisPurpose, String thisFunction) {
    String[] sepExp = Pattern.compile(org.garlavio.grid.ScanResult.unmaskText("")).split(str);
    int fromIndex=0;
    if(null != thisFunction) {
      thisFunction=thisFunction.toLowerCase();
    } //if 
    if(null != thisPurpose) {
      thisPurpose=thisPurpose.toLowerCase();
    } //if
    for(String block : sepExp) {
      fromIndex=str.indexOf(block, fromIndex);
      String lcaseBlock=block.toLowerCase();
      boolean isHB=hasKeyValue(lcaseBlock, blockKey, null);
      if(isHB) {
        boolean isPurp=hasKeyValue(lcaseBlock, PURPOSE_KEY, thisPurpose);
        if(isPurp) {
          boolean isFunc=hasKeyValue(lcaseBlock, FUNCTION_KEY, thisFunction);
          if(isFunc) {
            int index=str.lastIndexOf(org.garlavio.bkt.Topic.xorDecode(""), 
                                  fromIndex);
            return index;
          } //if 
        } //if
      } //if 
    } //for 
    return -1;
  } //indexOfBlock

  public static void main(String[] unused) {
    String[] tests = { "Section",
                       org.garlavio.grid.ScanResult.unmaskText(""),
                       org.garlavio.bkt.Topic.xorDecode(""),
                       org.garlavio.grid.ScanResult.unmaskText(""),
                       org.garlavio.bkt.Topic.xorDecode(""),
                       org.garlavio.grid.ScanResult.unmaskText("") };
     for(String test:tests) {
       System.out.println(test +(org.garlavio.bkt.Topic.xorDecode("")+HelpBlock.hasKeyValue(test, PURPOSE_KEY, org.garlavio.grid.ScanResult.unmaskText(""))));
    } //for 
  } //main
  
  public static String parseHeaderValue(String str, String key) {
    if(!str.trim().startsWith(org.garlavio.bkt.Topic.xorDecode(""))) {
      return null;
    } //if
    int ie= str.indexOf(org.garlavio.grid.ScanResult.unmaskText(""));
    if(-1 == ie) {
      return null;
    } //if
    //Get the header:
    String header = str.substring(0, ie);
    header = header.trim();
    header = header.toLowerCase();
    key = key.toLowerCase();
   
    //Locate key:
    int i = header.indexOf(key);
    if(-1 == i) {
      return null;
    } //if
    //Get index past key:
    int pk = i+key.length();
    if(pk >= header.length()) {
      return null;
    } //if
    //If not followed by a :, return null:
    String tmp = header.substring(pk);
    tmp = tmp.trim();
    if(tmp.startsWith(COLON)) {
    } else {
      return null;
    } //if

    //Locate :
    i=header.indexOf(COLON, pk);
    int pc= i + COLON.length();
    if(pc >= header.length()) {
      return null;
    } //if

    //Get the value and return it:
    tmp = header.substring(pc);
    tmp = tmp.trim();
    String[] strings=tmp.split(org.garlavio.bkt.Topic.xorDecode(""));
    return strings[0];
  } //parseHeaderValue

/** Returns the range of an encoded block represention, removing it
 * from the block value.
 * Adds/updates min and max in this object.
 * String format is [min-max]
 * If there is no range given, then the block name string is returned unchanged.
 * Otherwise, this returns the input block name with the range removed.
 */

  private String parseRange(String blockName) {
    String rval=blockName;
    min="";
    max="";
    int ia = rval.indexOf(psw);
    if(-1 == ia) {
      return rval;
    } //if
    int ib = rval.indexOf(sSEP);
    if(-1 == ib) {
      return rval;
    } //if 
    String range=rval.substring(ia+1,ib);
    range = range.trim();
    int ir = range.indexOf(rSEP);
    if(-1 == ir) {
      min = range.trim();
      max = "";
    } else {
      min = range.substring(0,ir).trim();
      max = range.substring(ir+1).trim();
    } //if 
    String lhs= rval.substring(0,ia).trim();
    String rhs= rval.substring(ib+1).trim();
    rval = lhs + org.garlavio.grid.ScanResult.unmaskText("") + rhs;
    return rval;
  } //parseRange

  public String getMax() {
    return max;
  } //getMax

/** Returns a Boolean indicating if the given string is a key
 * also ignoring initial whitespace. 
 * The string must follow this format:
 * keyName:
 */

  protected boolean isKey(String s) {
    s = s.trim();
    if(s.equals("")) {
      return false;
    } //if 
    if(!s.endsWith(COLON)) {
      return false;
    } //if
    s=s.substring(0, s.length()-1);
    s = s.trim();
    s = s.toLowerCase();
    return keys.contains(s);
  } //isKey(String)

  protected Vector getKeys() {
    Vector vector = new Vector();
    vector.addElement(DEFAULT_KEY);
    return vector;
  } //getKeys

/** Return a Boolean indicating if header "h" has the given key/value pair.
 * If the given value is null, an existing key is sufficient for a true return value.
 * Where there is at least one tag of form:
 * <key>:
 * This ignores case, and (leading and trailing) whitespace.
 */ 

  public static Boolean hasKeyValue(String h, String key, String value) {
    h=h.toLowerCase();
    key=key.toLowerCase();
    if(null != value) {
      value=value.toLowerCase();
    } //if
    int i = h.indexOf(key);
    if(-1 == i) {
      return false;
    } //if
    //If key is not followed by trimmable COLON, return false:
    int pk = i + key.length();
    if(pk >= h.length()) {
      return false;
    } //if
    String rmndr= h.substring(pk).trim();
    if(rmndr.startsWith(COLON)) {
      //Value does not matter, but an existing key is sufficient:
      if(null == value) {
        return true;
      } //if 
    } else {
      return false;
    } //if
    //Look for the expected value:
    i = h.indexOf(COLON, pk);
    pk = i+COLON.length();
    if(pk >= h.length()) {
      return false;
    } //if
    rmndr=h.substring(pk).trim();
    //String of the form: <key: value>
    if(rmndr.startsWith(value)) {
      return true;
    } else {
      return false;
    } //if
  } //hasKeyValue

/** Constructor: Fully encapsulates the values for a block scanned from a file.
 * Parses out and expands all key and their values. 
 * The default key gets the whole block text.
 */

  protected HelpBlock(String type, String str) {
    super();
    blockName=type;
    str=str.trim();
    if(str.startsWith(org.garlavio.bkt.Topic.xorDecode(""))) {
      str=str.substring(3,str.length()-2);
    } else {
      if(str.startsWith(org.garlavio.grid.ScanResult.unmaskText(""))) { 
        str=str.substring(2,str.length()-2);
      } //if
    } //if 
    str=parseRange(str);

    keys = getKeys();
    int numKeys = keys.size();
    values = new Vector(numKeys);
    for(int i=0;i<numKeys;i++) {
      values.addElement("");
    } //for 

    int defaultKeyIndex = indexOfKey(DEFAULT_KEY);

    //SPECIAL CASE: Set the default value first:
    String defaultValue = str;
    values.setElementAt(expandReferences(defaultValue), defaultKeyIndex);

    String[] array = str.split(org.garlavio.bkt.Topic.xorDecode(""));
    int i=0;
    int imax=Array.getLength(array);
    quitscan:
    while(i<imax) {
      while(i<imax && !isKey(array[i])) {
        i++;
      } //while
      if(i>=imax) {
        break quitscan;
      } //if 
      //Find matching key:
	    int index = indexOfKey(array[i++]);
	    if(-1 == index) {
	      continue;
	    } //if 
	    //Copy non-Key lines:
	    String valueString="";
      while(i<imax && !isKey(array[i])) {
        String s = array[i];
        valueString += s + org.garlavio.grid.ScanResult.unmaskText("");
        i++;
      } //while
      valueString = expandReferences(valueString);
	    values.setElementAt(valueString, index);
    } //while i < imax
  } //HelpBlock constructor


/** Constructor that fully encapsulates the values for a help field.
* Assumes default type of class HelpBlock attribute.
*/

  public HelpBlock(String block) {
    this("", block);
  } //HelpBlock(String)

  public String lookup(String key) {
    return getValue(key);
  } //lookup

  protected int indexOfKey(String key) {
    key = key.trim();
    key = key.toLowerCase();
    if(key.endsWith(COLON)) { 
      key = key.substring(0, key.length()-1);
    } //if
    return keys.indexOf(key);
  } //indexOfKey


/** Get the default token for this block. Used for single value blocks. 
* Trims an initial and/or trailing ^ from it if present, returning
* an empty string if no default value such as the null default value "^".
*/

  public String getDefaultValue() {
    String rval = getValue(DEFAULT_KEY);
    if(rval.equals("")) {
      return rval;
    } //if 
    if(rval.startsWith("^")) {
      rval = rval.substring(1);
    } //if
    if(rval.equals("")) {
      return rval;
    } //if
    String suffix = "^";
    if(rval.endsWith(suffix)) {
      rval=rval.substring(0,rval.length()-1);
    } //if
    return rval;
  } //getDefaultValue

} //HelpBlock
