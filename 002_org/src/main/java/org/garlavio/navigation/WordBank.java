package org.garlavio.navigation;

import org.demo.StringDecoder;
import java.util.Random;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.grid.ScanResult;
import org.garlavio.cache2.FunctionDefinition;
import org.garlavio.markup.format.BaseScanner;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.c.a.session.ElementNode;
import org.garlavio.messages.SyntaxErrorMessages;
import org.garlavio.messages.RuleNode;
import org.garlavio.messages.Section;
import org.garlavio.messages.TreeNode;
import org.garlavio.format.text.Expression;
import org.garlavio.settings.TutorSettings;
import org.garlavio.filter.SourceScanner;
import org.garlavio.template.Option;

/**
 * Defines a pool of words from which problems can be created, that is, a
 * dictionary. Also keeps the named lists of categories, tags and options that
 * are used when problem text is expanded, and saves and restores these lists.
 */
public class WordBank extends SlotList {

  /**
   * the named lists of words
   */
  private static Vector optionNames       = new Vector(5);
  private static Vector categoryNames     = new Vector(5);
  private static Vector tagNames          = new Vector(5);
  private static Vector wordNames         = new Vector(5);
  private static Vector valueNames        = new Vector(5);
  private static Vector slotNames         = new Vector(5);

  /**
   * the list of shuffled words
   */
  private static Vector wordSlots;
  private static String[] wordList;
  private static Vector entries     = new Vector(5);

  /**
   * lists of sections, looked up by name in listForName
   */
  protected static Vector protectedNames = new Vector(5);

  protected static Vector trimmedNames = new Vector(5);

  /**
   * the token stream used to save and restore the word lists
   */
	private static Vector pendingTokens = new Vector(50, 50);

  private static final String EMPTY = "";
  /**
   * the empty string to start the list of slots at index 1
   */
  private static final String BLANK = "";

  private static BaseScanner index;
  /**
   * loads the index for the current feedback level and shuffles its words
   */
  static {
    index = DialogFactory.getDialog(
      TutorSettings.feedbackAmountLevel);
    // the words of the index
    wordList = index.getKeywords();

    // placeholder at the start of the slot names
    slotNames.addElement(StringDecoder.decode(EMPTY));
    // first entry in the category list
    categoryNames.addElement(ScanResult.unmaskText(BLANK));

    // shuffle the index words into the slots
    shuffleWordList();
  }

 /**
  * shuffles and redistributes words when a new dictionary is available
  */

  private static void shuffleWordList() {
    // the number of words in the index
    int wordsLeft = index.getCount();
    wordSlots = new Vector(wordsLeft + 1);
    wordSlots.addElement(BLANK);

    // put in all the words
    Vector tempWords = new Vector(wordsLeft);
    for (int i = 0, counter = i; i < wordsLeft; i = ++counter) {
      tempWords.addElement(wordList[counter]);
    }

    // get a word, randomly, remove it, add to list
    int wordNumber;
    for (int i = 0, j = i; i < wordsLeft; i = ++j) {
      wordNumber = (int) (Math.random() * tempWords.size());
      wordSlots.addElement(tempWords.elementAt(wordNumber));
      tempWords.removeElementAt(wordNumber);
    } // while there are more words to be shifted

    if (TutorSettings.diagnosisFlag) {
      StringUtils.printBlock(
        ScanResult.unmaskText(""), wordSlots);
    }
  }

//  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  private static Vector readTokens() {
    // skip over key for this list, then read and skip the count
    pendingTokens.removeElementAt(0);
    int numberOfSlots = Integer.parseInt((String)pendingTokens.firstElement());
    pendingTokens.removeElementAt(0);
    // read a vector with that many empty spaces
    Vector nextVector = new Vector(numberOfSlots);
    // put in that many placeholders
    for (int i = 0, count = i; i < numberOfSlots; i = ++count) {
      nextVector.addElement(BLANK);
    }

    // now put in the saved entries over the empty spaces
    int indexNumber;
    String value;
    while ((pendingTokens.size() > 0) &&
           ! ((String) pendingTokens.firstElement()).startsWith("")) {
      // get and remove the index number
      indexNumber = Integer.parseInt((String)pendingTokens.firstElement());
      pendingTokens.removeElementAt(0);
      // get and remove the saved string
      value = (String)pendingTokens.firstElement();
      pendingTokens.removeElementAt(0);
      nextVector.setElementAt(value, indexNumber);
    }
    return(nextVector);
  }

  public static void setSlotName(int slotNumber, String name) {
    slotNames.setElementAt(name, slotNumber);
  }

  /** adds a word chosen for the given slot reference to the given list of words
   * @param bank Vector of words the chosen word is added to
   * @param keyword String slot reference with the slot number and description
   * @param spaceBefore boolean true if words already in the bank may be chosen again
   */
  private static void addWordsFor(Vector bank, String keyword,
      boolean spaceBefore) {
    int suffix = 0;
    if (spaceBefore) { suffix = 1; }
    int wordsLeft = index.getCount();
    String element;
    // candidate words, so that repeats can be avoided
    Vector wordSet = new Vector(3,1);
    // first find the position selected
    int nextSlot;
    if ((nextSlot = SourceScanner.parseLeadingInt(keyword)) == 0) {
      // some error, but no where to report
      return;
    }

    int valueStart = keyword.indexOf(BLANK) + 1;
    String descrip = keyword.substring(valueStart,
       keyword.indexOf(BLANK, valueStart + 1));
    if (descrip.equalsIgnoreCase(StringDecoder.decode(""))) {
      // get all operators
      index.addOperators(wordSet);
    }
    else if (descrip.equalsIgnoreCase(ScanResult.unmaskText(""))) {
      // get new extras
      index.addExtras(wordSet);
    }
    else if (descrip.equalsIgnoreCase(StringDecoder.decode(""))) {
      // depends on whether the index is complete
      if (index.isComplete())
        index.addNothing(wordSet);
      // or get extras
      else
        index.addExtras(wordSet);
    }
    else if (descrip.equalsIgnoreCase(ScanResult.unmaskText(""))) {
      // get the defaults
      index.addDefaults(wordSet);
    }
    else if (descrip.equalsIgnoreCase(StringDecoder.decode(""))) {
      wordSet.addElement(index.nameOf(1));
    }

    else if (descrip.equalsIgnoreCase(ScanResult.unmaskText(""))) {
      wordSet.addElement(index.nameOf(5));
    }
    // if left blank
    else if (descrip.equalsIgnoreCase(BLANK)) {
      wordSet.addElement(index.nameOf(7));
    }
    else if (descrip.equalsIgnoreCase(StringDecoder.decode(""))) {
      // offer every word of the index
      for (int counter = 0; counter < wordsLeft; counter++) {
        wordSet.addElement(wordList[counter]);
      }
    } // get new word
    // go through src words and find the named one
    else {
      // get the word requested
      String requested = descrip.toLowerCase();
      // go through words list looking for the word that was asked for
      boolean noword = false;
      for (int counter = 0; counter < wordsLeft; counter++) {
        if (wordList[counter].equals(requested)) {
          noword = true;
          break;
        }
      }
      // found the named word, return this exactly
      if (noword)
        wordSet.addElement(requested);
      else {
        // didn't find the word, issue error message and move to next line
        System.out.println(
          ScanResult.unmaskText("") + requested + StringDecoder.decode("")
          + ScanResult.unmaskText(""));
        // try to be more lenient: if not found, just offer every word
        for (int counter = 0; counter < wordsLeft; counter++) {
          wordSet.addElement(wordList[counter]);
        }
      } // didn't find the word, so we need a new one
    }
	// created a clone wordSet
	Vector clonedWordSet = (Vector) wordSet.clone();
    int size;
    
    boolean allowRepeat = (suffix != 0);
    // If repetition is not allowed, drop the words already in the bank
    if(allowRepeat == false){ 
	  int i=0;	
   	  size = wordSet.size();
      	  while (i < size) {
        	if (bank.contains(wordSet.elementAt(i))) { 
   		  // there's a repetition
     		  size--; // don't look at this one again, and remove it from wordSet
                  wordSet.removeElementAt(i);
         	}
        	else { // if no bad, go ahead	
			i++;
        	}
      	}
    }
    if(wordSet.size() == 0) { // The set is empty, fall back to all candidates
	  System.out.println(StringDecoder.decode(""));
	  wordSet = clonedWordSet;
     } //end if
    // select one at random
    element = (String) wordSet.elementAt((int) (Math.random() * wordSet.size()));
    // adds the string (which may be multiple words) to the specified slot
    insertValue(bank, element, nextSlot, false);
  } // addWordsFor

//  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
   * Adds the given word to the named list with padding to the given
   *   size.  the numbering origin is ZERO
   * @param name the name of the list to add the word to
   * @param value the string representing the new word
   * @param index the index to add to
   */
  public static void addWordAt(String name, String value, int index) {
    Vector list;
    if ((list = listByName(name)) == null) {
      // error, list name not found
      System.out.println(
         ScanResult.unmaskText("") + name);
      return;
    }

    // pass the values used to another addWordAt method
    insertValue(list, value, index, false);
  } // addWordAt(name, string)

//  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  private static void reset(String commands) {
    // start every list afresh
    categoryNames = new Vector(5);
    tagNames = new Vector(5);
    wordNames = new Vector(5);
    valueNames = new Vector(5);
    slotNames = new Vector(5);

    optionNames = new Vector(5);
    entries = new Vector(5);

    // need a placeholder for empty slots in lists
    slotNames.addElement(StringDecoder.decode(EMPTY));

    // first entry in the category list
    categoryNames.addElement(ScanResult.unmaskText(EMPTY));

    parseWordLine(commands);
    parseCommand(commands);
  }

// - - - - - - DATA STRUCTURE OUTPUT FUNCTIONS - - - - - - -	

  // this prints the vector out for checking
  public static void printAll() {
    System.out.println(StringDecoder.decode(""));
    int listLength = valueNames.size();
    for (int i = 0, count = i; i < listLength; i = ++count) {
      System.out.println(i + ScanResult.unmaskText("") +
                          valueNames.elementAt(i));
    }

    System.out.println(StringDecoder.decode(""));
    listLength = wordNames.size();
    for (int i = 0, count = i; i < listLength; i = ++count) {
      System.out.println(i + ScanResult.unmaskText("") +
                          wordNames.elementAt(i));
    }

    System.out.println(StringDecoder.decode(""));
    listLength = slotNames.size();
    for (int i = 0, count = i; i < listLength; i = ++count) {
      System.out.println(i + ScanResult.unmaskText("") +
                          slotNames.elementAt(i));
    }

    System.out.println(StringDecoder.decode(""));
    listLength = wordSlots.size();
    for (int i = 0, count = i; i < listLength; i = ++count) {
      System.out.println(i + ScanResult.unmaskText("") +
                          wordSlots.elementAt(i));
    }

    System.out.println(StringDecoder.decode(""));
    listLength = categoryNames.size();
    for (int i = 0, count = i; i < listLength; i = ++count) {
      System.out.println(i + ScanResult.unmaskText("") +
                          categoryNames.elementAt(i));
    }

    System.out.println(StringDecoder.decode(""));
    listLength = tagNames.size();
    for (int i = 0, count = i; i < listLength; i = ++count) {
      System.out.println(i + ScanResult.unmaskText("") + tagNames.elementAt(i));
    }

    System.out.println(StringDecoder.decode(""));
    listLength = optionNames.size();
    for (int i = 0, count = i; i < listLength; i = ++count) {
      System.out.println(i + ScanResult.unmaskText("") + optionNames.elementAt(i));
    }
  }

// - - - - - - PENDING TOKENS CLEAR METHOD - - - - - - -
/** Steps through the token list and stops when the requested token is
  *   found, or leaves the list empty if the token is missing.
  */
  private static boolean skipTokensUntil(String rememberedToken) {
    while ((pendingTokens.size() > 0) &&
           ! ((String) pendingTokens.firstElement()).equals(rememberedToken)) {
      pendingTokens.removeElementAt(0);
    }
    // fail if found no token (empty list)
    if (pendingTokens.size() == 0) {
      return(false);
    }
    return(true);
  }

// - - - - - - FIND METHOD - - - - - - -	

  /** see if value is in the named list
   * @param name String
   * @param word String
   * @return boolean -- true if item is found anywhere in list
   */
  public static boolean containsWord(String name, String word) {
    boolean found = false;

    Vector list;
    if ((list = listByName(name)) != null) {
      found = list.contains(word);
    }
    return(found);
  }

// - - - - - - - PERSISTENCE SAVE METHOD - - - - - - -

  /** For persistence. Appends all lists to the token stream, followed by
   *   the question number as end marker.
   * @param questionNumber int
   */
  private static void saveState(int questionNumber) {
    // report the question being saved
    System.out.println(StringDecoder.decode("") + questionNumber);

    // write out the word slots
    writeList(wordSlots, ScanResult.unmaskText(""));
    // now save the parameter mappings for the entries
    pendingTokens.addElement(StringDecoder.decode(""));
    int size = entries.size();
    pendingTokens.addElement(Integer.toString(size));
    for (int i = 0, count = i; i < size; i = ++count) {
      if ((entries.elementAt(i) != null) && (entries.elementAt(i) != "")) {
        pendingTokens.addElement(Integer.toString(i));
        pendingTokens.addElement(((ParamParser)entries.elementAt(i)).getTypeName());
        pendingTokens.addElement(((ParamParser)
          entries.elementAt(i)).getParam().toString());
      }
    }

    // write out all the lists
    writeList(valueNames, ScanResult.unmaskText(""));
    writeList(wordNames, StringDecoder.decode(""));
    writeList(slotNames, ScanResult.unmaskText(""));
    writeList(tagNames, StringDecoder.decode(""));
    writeList(categoryNames, ScanResult.unmaskText(""));
    writeList(optionNames, StringDecoder.decode(""));

    // write out a marker so we know we got to the end
    pendingTokens.addElement(""+questionNumber);
  } // end saveState


  // - - - - - - VOCABULARY HISTORY FUNCTIONS - - - - - -	

  /** returns the sections in the trimmedNames list that contain an entry with the given name
   * @param match String name to look for
   * @return Vector of the matching sections
   */
  public static final Vector findCategories(String match) {
    Vector thesePoints = new Vector(1,1);
    Section thisCategory;
    int listLength = trimmedNames.size();
    for (int i = 0, count = i; i < listLength; i = ++count) {
      // skip the blank padding
      if ((trimmedNames.elementAt(i) != "") && (
         (thisCategory = (Section)trimmedNames.elementAt(i)) != null) &&
         (thisCategory.createLiteral(true, match) != null)) {
        thesePoints.addElement(trimmedNames.elementAt(i));
      }
    }
    return(thesePoints);
  }

// - - - - - - MAIN METHODS - - - - - - -	
  public static void main(String[] v) {
    addDefaults();
  }

// - - - - - - MARKUP COMMANDS METHODS - - - - - - -	

  /** parses the line and lets command object execute the stored commands
   */
  private static void parseCommand(String line) {
    line = line.trim();
    if ( ! line.startsWith("")) {
      // not a command, just return
      return;
    }

    // get the characters up to the matching close
    String command = line.substring(1,
       SourceScanner.findMatchingClose(line, 0)).trim();
    // create a new expression to evaluate -- automatically executed
    new Expression(command);
  }

  /**
   * reads the slot references in a problem line and fills the word slots
   * with words chosen for them
   * @param line String problem text
   */
  private static void parseWordLine(String line) {
    Vector references = new Vector(2, 1);
    int wordsLeft = index.getCount();
    // position in references of the reference for each slot, -1 if none yet
    short[] slotEntries = new short[wordsLeft];
    for (int i = 0, count = i; i < wordsLeft; i = ++count) {
      slotEntries[count] = -1;
    }

    int position = line.indexOf(StringDecoder.decode(""), 0);
    while (position != -1) {
      String reference = SourceScanner.readTypeName(line, position);
      int slot;
      if ((slot = SourceScanner.parseLeadingInt(reference)) != 0 && slot < wordsLeft) {
        if (slotEntries[slot - 1] == -1) {
          slotEntries[slot - 1] = (short) references.size();
          references.addElement(reference);
        }
        else if (reference.indexOf("", 0) != -1) {
          // the slot already has a reference: replace it or report a conflict
          if (((String) references.elementAt(slotEntries[slot - 1])).indexOf("", 0) != -1) {
            System.out.println(ScanResult.unmaskText(""));
            System.out.println(StringDecoder.decode(""));
          }
          else {
            references.setElementAt(reference, slotEntries[slot - 1]);
          }
        }
      }
      position = line.indexOf(ScanResult.unmaskText(""), position + 1);
    }

    int size = references.size();
    boolean allowRepeat = false;
    if (size == 0) {
      return;
    }
    // more references than words: words have to be used again
    if (size > wordsLeft) {
      System.out.println(StringDecoder.decode(""));
      allowRepeat = true;
    }

    wordSlots = new Vector(wordsLeft + 1);
    wordSlots.addElement(BLANK);
    // first pass: references that contain the marker
    int i = 0;
    while (i < size) {
      String reference = (String) references.elementAt(i);
      if (reference.indexOf("", 0) != -1) {
        addWordsFor(wordSlots, reference, allowRepeat);
        size--;
        references.removeElementAt(i);
      }
      else {
        i++;
      }
    }
    // second pass: the remaining references
    for (int j = 0; j < size; j++) {
      String reference = (String) references.elementAt(j);
      addWordsFor(wordSlots, reference.substring(0, reference.indexOf(""))
          + ScanResult.unmaskText(""), allowRepeat);
    }
  }


  /** Finds the requested word in a named list. If not found returns null.
   * @param word String the desired word
   * @return Section the section containing the word
   */
  public static Section findWord(String word) {
    int pointOfInterest;
    if ((pointOfInterest = indexOfWord(StringDecoder.decode(""), word)) != -1) {
      return(wordAt(ScanResult.unmaskText(""), pointOfInterest));
    }
    else if ((pointOfInterest = indexOfWord(StringDecoder.decode(""), word)) != -1) {
      return(wordAt(ScanResult.unmaskText(""), pointOfInterest));
    }
    // word not found, just return
    return(null);
  }

  /** For persistence. Writes the token stream under the given name when
   *   the curriculum mode is 1.
   * @param name String
   */
  public static void saveToStorage(String name) {
    if (TutorSettings.curriculumMode == 1) {
      // go to beginning of list, use insert
      pendingTokens.insertElementAt(StringDecoder.decode(""), 0);
      pendingTokens.insertElementAt(ScanResult.unmaskText(""), 0);
      pendingTokens.insertElementAt(StringDecoder.decode(""), 0);

      StringUtils.writeLinesToFile(BLANK, name + BLANK + BLANK, pendingTokens);
    }
  } // saveToStorage	

  /** Looks up the section for the slot number in the given reference.
   *   The prefix of the reference selects the list that is used.
   * no error is generated, but a null value is returned if the slot is
   *   beyond the list
   */
  public static Section wordFor(String commands) {
    int points = SourceScanner.parseLeadingInt(commands);
    if (commands.startsWith(ScanResult.unmaskText("")) ||
        commands.startsWith(StringDecoder.decode(""))) {
      return(wordAt(ScanResult.unmaskText(""), points));
    }
    // otherwise assume it's a standard type
    return(wordAt(StringDecoder.decode(""), points));
  }

  /** returns the position of the word in the named list
   * @param name String
   * @param word String
   * @return int position of the word, or -1
   */
  public static int indexOfWord(String name, String word) {
    int foundWord = -1;
    Vector list;
    if ((list = listByName(name)) != null) {
      foundWord = indexOf2(list, word);
    }
    return(foundWord);
  }

  /** returns the list of sections with the given name
   * @param name String name of the list
   * @return Vector the list, or null if the name is not known
   */
  private static Vector listForName(String name) {
    Vector list = null; // return null if name is not found
    // convert string to lower case and trim off excess spaces
    if (((name = name.toLowerCase().trim())).equals(ScanResult.unmaskText(""))) {
      return trimmedNames;
    }
    else if (name.equals(StringDecoder.decode(""))) {
      list = protectedNames;
    }
    return list;
  } // listForName	

//  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
   * writes out a list in a format that it can be reread
   * @param list words list to write out
   * @param listKey key that marks the start of the list
   */
  private static void writeList(Vector list, String listKey) {
    // first set the barrier token
    pendingTokens.addElement(""+listKey);

    // now put out all the non-blank entries
    int size = list.size();
    pendingTokens.addElement(Integer.toString(size));
    for (int i = 0, count = i; i < size; i = ++count) {
      if ((list.elementAt(i) != null) && (list.elementAt(i) != "")) {
        pendingTokens.addElement(Integer.toString(i));
        pendingTokens.addElement((String) list.elementAt(i));
      }
    }
  }

//  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /** put a section into a list
   * @param name String name of the list that contains the element
   * @param section Section section to be inserted
   * @param location int location in the list where to put the section
   */
  public static void setSectionAt(String name, Section section, int location) {
    Vector list = listForName(name);

    // the list may have to be padded out to get a minimum size
    while (location >= list.size()) {
      list.add(BLANK);
    }
    list.setElementAt(section, location);
  } // setSectionAt

//  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /**
   * Expands one reference into the text stored at its slot.
   * @param refID the reference
   * @return the text of the slot, or an empty string if it is no reference
   */

  public static String expandToken(String refID) {
    int slotNum;

    // check the opening and closing marks
    refID = refID.trim();										// remove whitespace
    if ( ! (refID.startsWith("") && refID.endsWith("")))
      return(BLANK);
    slotNum = SourceScanner.parseLeadingInt(refID);
    if (-1 == slotNum) {
      return(BLANK);
    }

    // the letter after the opening mark determines the list
    char typeLetter = Character.toLowerCase(refID.charAt(1));
    Vector word;	// never null, always has a type of list
    if ('r' == typeLetter)
      return entryAt(slotNum).getParam().getText();
    switch (typeLetter) {
      case 'c':
        word = categoryNames;
         return valueAt(categoryNames, slotNum);
     case 'f':
        word = slotNames;
        return valueAt(slotNames, slotNum);

      case 'o':
        word = optionNames;
        return valueAt(optionNames, slotNum);

      case 's':
        word = tagNames;
        break;
      case 'p':
        word = wordNames;
         return valueAt(wordNames, slotNum);

      case 'v':
        word = valueNames;
        return valueAt(valueNames, slotNum);

      case 't':
        word = wordSlots;
        return valueAt(wordSlots, slotNum);
      default:
        word = new Vector(1);
        break;
    }
	return valueAt(word, slotNum);
  }

//  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  /** returns the list with the given name
   * @param name String the name of the list
   * @return Vector the list, or null if the name is not known
   */
  private static Vector listByName(String name) {
    Vector list = null; // return null if name is not found
    // convert string to lower case and trim off excess spaces
    name = name.toLowerCase().trim();
    if (name.equals(ScanResult.unmaskText(""))) {
      list = wordNames;
    }
    else if (name.equals("")) {
      list = valueNames;
    }
    else if (name.equals("")) {
      list = slotNames;
    }
    // WARNING zero INDEX SLOT ALWAYS EMPTY BECAUSE OF START VALUE IN LIST
    else if (name.equals(StringDecoder.decode(""))) {
      list = wordSlots;
    }
    else if (name.equals(ScanResult.unmaskText(""))) {
      list = categoryNames;
    }
    else if (name.equals(StringDecoder.decode(""))) {
      list = tagNames;
    }
    else if (name.equals(ScanResult.unmaskText(""))) {
      list = optionNames;
    }
    return(list);
  }

// - - - - - - - ITERATION METHODS - - - - - - -	

  /**
   * Assigns word values to the list of slots.
   * @param commands String formatted vocabulary command
   * @param questionNumber int current question, used as marker when saving
   *   and restoring
   */
  public static void addWords(String commands, int questionNumber) {
    switch (TutorSettings.curriculumMode) {
      case 1:
        while (true){
              // first save the current words at the given index
              saveState(questionNumber);
              // then assign a new set of words for the given record
              reset(commands);
              break;
        }
        break;
      case 2:
        // restore the saved words, or make new ones if that fails
        if ( ! (restoreState(questionNumber))) {
          reset(commands);
        }
        break;
      case 3:
        break;

      default:
        reset(commands);
        break;
    } // end switch
  }

// - - - - - - - PERSISTENCE RESTORE STATE METHOD - - - - - - -

  /** For persistence. Reads data from a prior persistence sequence.
   * @param name String
   */
  public static void loadState(String name) {
    if (TutorSettings.curriculumMode == 2) {
      pendingTokens = StringUtils.readResourceLines("", name + BLANK + BLANK, BLANK);
    }
  }


  private static boolean restoreState(int questionNumber) {
    // first, skip to the questionNumber
    StringUtils.printListWithTitle(StringDecoder.decode(""), pendingTokens);
    if ( ! (skipTokensUntil(""+questionNumber))) {
      // failed to find that marker
      System.out.println(ScanResult.unmaskText("")
          + questionNumber);
      return(false);
    }

    // each list has its own key to find it, first step skip to that value

    // get the list of word slots
    if (skipTokensUntil(StringDecoder.decode(""))) {
      wordSlots = readTokens();
    }
    else {
      return(false);
    }

    if (skipTokensUntil(ScanResult.unmaskText(""))) {
      pendingTokens.removeElementAt(0);
      int size = Integer.parseInt((String)pendingTokens.firstElement());
      pendingTokens.removeElementAt(0);
      entries = new Vector(size);
      for (int i = 0, count = i; i < size; i = ++count)
        entries.addElement(BLANK);
      while ((pendingTokens.size() > 0) &&
             ( ! ((String) pendingTokens.firstElement()).startsWith(BLANK))) {
        // get the position of the entry
        int index = Integer.parseInt((String)pendingTokens.firstElement());
        pendingTokens.removeElementAt(0);
        // get the text string for the next entry
        String entry = (String)pendingTokens.firstElement();
        pendingTokens.removeElementAt(0);
        String params = (String)pendingTokens.firstElement();
        pendingTokens.removeElementAt(0);
        entries.setElementAt(new ParamParser(entry, params,
          TutorSettings.feedbackAmountLevel), index);
      }
    }
    else {
      return(false);
    }

    if (skipTokensUntil(StringDecoder.decode(""))) {
      valueNames = readTokens();
    }
    else {
      return(false);
    }

    if (skipTokensUntil(ScanResult.unmaskText(""))) {
      wordNames = readTokens();
    }
    else {
      return(false);
    }

    if (skipTokensUntil(StringDecoder.decode(""))) {
      slotNames = readTokens();
    }
    else {
      return(false);
    }

    if (skipTokensUntil(ScanResult.unmaskText(""))) {
      tagNames = readTokens();
    }
    else {
      return(false);
    }

    if (skipTokensUntil(StringDecoder.decode(""))) {
      categoryNames = readTokens();
    }
    else {
      return(false);
    }

    if (skipTokensUntil(ScanResult.unmaskText(""))) {
      optionNames = readTokens();
      return(true);
    }

    return(false);
  }

  /**
   * adds default slot names and prints a sample set of suggestions
   */
  public static void addDefaults() {
    slotNames.addElement(StringDecoder.decode(EMPTY));
    slotNames.addElement(BLANK);
    slotNames.addElement(ScanResult.unmaskText(BLANK));

    StringUtils.printListWithTitle(StringDecoder.decode(""), pickSuggestions(BLANK, 5)); 
  }

// - - - - - - MISC. SUPPORT FUNCTIONS - - - - - - -	

  public static Section wordAt(String name, int location) {
    Vector list = listForName(name);

    if (location >= list.size()) {
      return(null);
    }

    // else pop off that value
    return((Section)list.get(location));
  } // Section wordAt(String,int)

  /**  true if the word is in one of the two word lists, but not in the
    *   list of excluded words
    */
  public static boolean isKnownWord(String word) {
    if (containsWord(ScanResult.unmaskText(""), word) ||
       containsWord(StringDecoder.decode(""), word)) {
      return ( ! containsWord("", word));
    }
    return(false);
  }


/** Get a token from the list given its key and position.
 * @return String the value at the position
 */
  public static String tokenAt(String name, int location) {
    return(valueAt(listByName(name), location));
  }


  /** returns the requested word in the given list. If not found returns null.
   * @param listName String the name of the list
   * @param word String the desired word
   * @return Section the section of the word
   */
  public static Section findWordIn(String listName, String word) {
    int location = indexOfWord(listName, word);
    if (location == -1) return(null);

    return(wordAt(listName, location));
  }

  /** Get a parameter parser from the numbered location. */
  public static ParamParser entryAt(int location) {
    if (location < entries.size())
      return (ParamParser)entries.elementAt(location);
    return null;
  }

  /** returns the distance between generalWord and moreSpecificWord in the
   *   tree of categories
   * @param moreSpecificWord
   * @param generalWord actually, a hypothesized category
   * @return int number of steps from the moreSpecificWord to the hypothesized
   * generalWord
   */
  public static int distanceTo(String moreSpecificWord, String generalWord) {
    RuleNode category;
    if ((category = findWord(moreSpecificWord)) == null) {
      System.out.println(ScanResult.unmaskText("") + moreSpecificWord);
      return(-1);                       // having no info, default to no response
    }
    // immediate matches don't count
    if (moreSpecificWord.equals(generalWord)) {
      return(0);
    }

    // start with the parent of the word's section
    category = category.getParent();

    int distance = 0;
    while (category != null) {
      // next level up the hierarchy
      distance++;
      // test the new list, if found exact match, return distance
      if (category.getName().equals(generalWord)) {
        return(distance);
      }
      // not found yet, try another level
      category = category.getParent();
    }
    // not found in the hierarchy, must be absent, return warning
    return(-1);
  }

/** Detects a token for a concept. The check depends on the feedback level:
 * at level 2 the token is compared directly, otherwise it must carry a
 * leading marker followed by a known word.
 */
  public static boolean isMarkedToken(String word) {
    switch (TutorSettings.feedbackAmountLevel) {
      case 2:
        return(word.equals(StringDecoder.decode("")));
      default: // marker signalling is required
        if ( ! word.startsWith("")) {
          return(false);
        }
        else {
          if (isKnownWord(word.substring(1))) {
            return(true);
          }
          else { // if it's marked, but not found, it's illegal
            return(false);
          }
        }
    } // mode switch
  }

  /**  expands all references in the input to their stored values and
   *  converts the numbers in front of each marker
   *  @param input String with references
   *  @return String with the known references expanded
   */
  public static String expandAllTokens(String input) {
    // for each token, expand the reference to its string equivalent
    String token;
    int position = 0; // words before this position are already dealt with
    int length;           // store the length of a token so can replace it
    int tokenPosition;  // store the location so can insert new token
    String refID = ""; // the digits in front of a marker
    int refPos = -1;
    while (position < input.length()) {
      token = SourceScanner.readNextWord(input, position);
      length = token.length();

      // find the word in the string, replace it with its converted counterpart
      tokenPosition = input.indexOf(token, position);

      if (token.startsWith("")) {
        String expanded;
        if (((expanded = expandToken(token)).equals("")) ||
            (expanded.equals(BLANK))) {
          position = tokenPosition + length;
          continue;
        }
        input = input.substring(0, tokenPosition) + expanded +
            input.substring(tokenPosition + length);
        position = tokenPosition + expanded.length();
      } // ignore nonwords
      else {
        position = tokenPosition + length;
      }
    }

    // convert the number in front of each marker
    // first search for a marker
    tokenPosition = input.indexOf(ScanResult.unmaskText(""));
    refPos = tokenPosition;
    while (tokenPosition != -1 && refPos < input.length()) {
      int delPos = (refPos-1);
      while(delPos >= 0 && Character.isDigit(input.charAt(delPos)))
        delPos--;

      refID = input.substring(delPos+1, refPos);
      input = input.substring(0, delPos+1) +
             StringUtils.ordinalOf(StringUtils.parseIntOrMinusOne(refID)) +
             input.substring(refPos+8);
      tokenPosition = input.indexOf(StringDecoder.decode(""), refPos+8);
      refPos = tokenPosition;
    }

    return(input);
  }

//  - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

  // - - - - - - - COMPLETION METHODS - - - - - - -
/**
 * Chooses a set of options to offer in a completion.
 * <p>The given name is not included in the options</p>
 * @param name the option to match
 * @param count the number of options to return for the completion
 * @return the vector of options
 */
  public static Vector pickSuggestions(String name, int count) {
    // look for match in different lists, in case it's a custom item
    Vector list = null;
    String[] system = null;
    String further = BLANK;
    if (wordNames.contains(name)) {
      list = (Vector)wordNames;
      // use the current list for all alternatives
      system = ElementNode.copyLabels();
      further = ScanResult.unmaskText(EMPTY);
    }
    else if (valueNames.contains(name)) {
      list = (Vector)valueNames;
      system = CommandParser.copyDefaults();
    }
    else if (slotNames.contains(name)) {
      list = (Vector)slotNames;
      system = FunctionDefinition.getDefaultNames();
    }
    else if (wordSlots.contains(name)) {
      list = (Vector)wordSlots;
      // match initial list
      system = wordList;  // in original order
      further = StringDecoder.decode(BLANK);
    }
    else if (optionNames.contains(name)) {
      list = (Vector)optionNames;
      system = (String[])
         TreeNode.copyDefaultTags();
      further = ScanResult.unmaskText(EMPTY);
    }
    else if (categoryNames.contains(name)) {
      list = (Vector)categoryNames;
      system = (String[])
         SyntaxErrorMessages.copyTemplates();
      further = StringDecoder.decode(EMPTY);
    }
    else if (tagNames.contains(name)) {
      list = (Vector)tagNames;
      system = (String[])
         Section.copyTemplates();
      further = ScanResult.unmaskText(EMPTY);
    }
    else { // default is valueNames
      list = (Vector)valueNames.clone();
      system = (String[])(
         CommandParser.copyDefaults());
      further = BLANK;
    }

    Vector includedTokens = (Vector)list.clone();

    // create list of examples based on the selected index
    Vector samples = StringUtils.toVector((Object[]) system);
    // remove the name from each list so no chance that it will be there
    includedTokens.remove(name);
    samples.remove(name);
    // blank placeholders are not offered
    for (int counter = 0; counter < includedTokens.size(); counter++) {
      if (((String) includedTokens.elementAt(counter)).equals(BLANK)) {
        includedTokens.removeElementAt(counter);
        counter--;
      }
    }

    int word;
    Random chooser = new Random();
    // either draw a limited subset from the local list, or draw from both lists
    int localSize;
    if ((localSize = includedTokens.size()) > count) {
      // if more items than wanted in the list, remove a random subset
      for (int counter = 0; counter < (localSize - count); counter++) {
        includedTokens.removeElementAt(chooser.nextInt(includedTokens.size()));
      }
      // so now no point in adding a different list
      localSize = count;
    }
    // add suggestions from the entire index list, if needed
    else if (localSize < count) {
      for (int counter = 0; counter < localSize; counter++) {
        // don't offer a word that is already in the local list
        samples.remove(includedTokens.elementAt(counter));
      }
      for (int counter = 0; counter < (count - localSize); counter++) {
        // get a new index for the vector
        word = chooser.nextInt(samples.size());
        // add it to the local list
        includedTokens.addElement(samples.elementAt(word));
        samples.removeElementAt(word);
      }
    }
    Vector followers = new Vector(count);
    Option nextNote;
    for (int counter = 0; counter < count; counter++) {
      String tokenKey = (String) includedTokens.elementAt(counter);
      if (counter < localSize) {
        // an option taken from the local list
        nextNote = new Option(tokenKey,
          tokenKey + StringDecoder.decode("") + further, false);
      }
      else {
        // an option taken from the index list
        nextNote = new Option(tokenKey,
          tokenKey + ScanResult.unmaskText("") + further + StringDecoder.decode(""), false);
      }
      // add it to the list
      followers.addElement(nextNote);
    }

    return(followers);
  } // Vector pickSuggestions(String, int)

  // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
/**
 * looks up or creates the entry at the number given in the text.
 *  The list of entries is padded as needed.
 * @param text String key, starting with the entry number
 * @param params String parameters for a new entry
 * @return ParamParser the entry at that number
 */
  public static ParamParser entryOrCreate(String text, String params) {
    int prevSize = entries.size();
    int entry = SourceScanner.parseLeadingInt(text);
    int nextChoice = 0;
    boolean contEdit; // set once the entry number has been taken
    if (TutorSettings.diagnosisFlag) {
      System.out.println(ScanResult.unmaskText("") + entry + StringDecoder.decode("")
         + params + ScanResult.unmaskText("") + prevSize);

      nextChoice = entry;
      contEdit = true;
    }
    else {
      contEdit = false;
    }

    while (true) {
      if (contEdit) {
        if (nextChoice < prevSize) {
          // make sure there isn't already a parameter
          if (entries.elementAt(entry) instanceof String) {
            entries.setElementAt(new ParamParser(text, params), entry);
            if (TutorSettings.diagnosisFlag)
              System.out.println(StringDecoder.decode("") +
                 ((ParamParser)entries.elementAt(entry)).getParam().toString() +
                 ScanResult.unmaskText("") + entry);
          }
          return((ParamParser)entries.elementAt(entry));
        }

        entries.addElement(BLANK);
        prevSize = entries.size();
        contEdit = false;
        continue;
      }
      nextChoice = entry;
      contEdit = true;
    }
  }

}
