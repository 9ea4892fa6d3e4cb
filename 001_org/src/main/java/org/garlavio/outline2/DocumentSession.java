/*
 * Loads an ItemRecord into a session: it keeps the record as given, derives a rewritten working
 * clone, and parses that clone with a StatementParser made by ComponentFactory. The parse yields a
 * list of top-level Elements and, when asked, a DocumentModel filled with the answers the parse
 * produced. Construction runs load, which sets the session context, processor, item list and
 * result state. The separate stack context, pipeline and root state that undo reads stay null
 * until initialize is called. Getters expose the load-time session's cache, history, answer engine
 * and input source, and several helpers turn the item list into index arrays or text.
 */
package org.garlavio.outline2;

import org.demo.StringDecoder;
import java.util.Stack;
import java.util.Vector;

import org.garlavio.flowchart.Scanner2;
import org.garlavio.model.Element;
import org.garlavio.answers.Answer;
import org.garlavio.answers.AnswerList;
import org.garlavio.cache.AnswerSpec;
import org.garlavio.cache.DocumentModel;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.HistoryStack;
import org.garlavio.cache.Session;
import org.garlavio.cache.TextCatalog;
import org.garlavio.cache.Tracker;
import org.garlavio.checker.function.ProgramCompiler;
import org.garlavio.checker.function.StatementParser;
import org.garlavio.format.AbstractTokenizer;
import org.garlavio.format.ComponentFactory;
import org.garlavio.input.view.StreamParser;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.cache2.ItemRecord;
import org.garlavio.cache2.TextParser;

/**
 * Implements getOptions and getTitle from AbstractDiagnostic and assigns its limit field in both
 * constructors.
 */
public class DocumentSession extends AbstractDiagnostic {

  /**
   * Model that undo evaluates into; only initialize creates it.
   */
  private DocumentModel rootState;

  private AbstractTokenizer factory;

  public static final int DEFAULT_LIMIT = 2500;

  /**
   * The record exactly as passed to load, before any rewriting.
   */
  protected ItemRecord sourceDoc;

  private static final int MAX_DEPTH = 3;

  private StatementParser processor;

  public static final int STATE_A = 1;

  public static final int STATE_B = 2;

  
  /**
   * Clone of sourceDoc after formatDocument, normalizeDocument and formatText; every parse in this
   * class reads this record.
   */
  protected ItemRecord  workingDoc;

  /**
   * Session built by initialize; its pending stack feeds undo and isStackEmpty, which throw
   * NullPointerException if initialize has not run.
   */
  private Session stackContext;

  private StatementParser pipeline;

  /**
   * Model built at load time when saving is requested and null otherwise; describeItems returns an
   * empty string in the null case.
   */
  private DocumentModel resultState;

  public static final int STATE_ZERO = 0;

  private static final int LEVEL_LIMIT = 2;

  public static final int STATE_C = 3;

  /**
   * Top-level Elements collected by buildState; each load replaces it with a fresh Vector.
   */
  private Vector itemList;

  /**
   * Session created by load and handed to processor; the cache, history, engine and input-source
   * getters all read it.
   */
  private Session sessionContext;

  private static final int FLAG_ONE = 1;

  
  

  public EntryCache getCache() {
    return sessionContext.getCache();
  }

  /**
   * Re-evaluates the model of the newest pending Tracker into rootState. peek leaves that Tracker
   * on the stack, and an empty stack makes the call do nothing.
   */
  public void undo() {
    Stack stack = stackContext.getPending();
    if (!isStackEmpty()) {
      ((Tracker) stack.peek()).getModel().evaluate(stackContext, rootState, true);

    }
  }

  /**
   * Prints one line per Element: its text, indented by one decoded unit for each level above 1,
   * padded to the widest indented text, then the factory separator and the element's depth. Two
   * passes are needed because the width is known only after every line is built. A non-null label
   * adds a line before the table and one after it.
   */
  public static void printTable(Vector collection, String label) {
    if (label != null) {
      System.out.println(StringDecoder.decode("") + label 
          + Scanner2.decryptString(""));
    }
    int count = collection.size();
    Vector vec2 = new Vector(count);
    int currentLength = 0;
    Element e = null;
    String curString = null;
    for (int i = 0; i < count; i++) {
      e = (Element) collection.elementAt(i);
      curString = "";
      for (int j = 1; j < e.getLevel(); j++) {
        curString += StringDecoder.decode("");
      }
      curString += e.getText();
      if (currentLength < curString.length()) {
        currentLength = curString.length();
      }
      vec2.addElement(curString);
    }
    String separator = ComponentFactory.getDefault().getSeparator();
    for (int i = 0; i < count; i++) {
      curString = (String) vec2.elementAt(i);
      for (int j = curString.length(); j < currentLength; j++) {
        curString += Scanner2.decryptString("");
      }
      e = (Element) collection.elementAt(i);
      curString += StringDecoder.decode("") + separator + Scanner2.decryptString("") +
          e.getDepth();
      System.out.println(curString);      
    }
    if (label != null) {
      System.out.println(StringDecoder.decode(""));
    }

  }

  /**
   * Calls Element.resetCount before collecting, the same order load and buildState keep before
   * each collect, and uses the load-time processor and session.
   */
  public void fillItems(Vector vector) {
    Element.resetCount();
    processor.collect(vector, sessionContext);

  }

  public Session getStackContext() {
    return stackContext;
  }

  /**
   * Returns 1..n for n top-level items, for example {1, 2, 3} for three; only the count matters.
   */
  public int[] oneBasedIndexes() {
    int[] anArray = new int[itemList.size()];
    for (int i = 0; i < anArray.length; i++) {
      anArray[i] = i + 1;
    }
    return anArray;
  }

  /**
   * Builds a second, independent parse of workingDoc with a fresh root model, session and
   * pipeline. The collected items land in a local Vector that is then dropped, so only the
   * evaluation into rootState and the session's state remain.
   */
  public void initialize() {
    rootState = new DocumentModel();
    stackContext = new Session(workingDoc.getFeedback());
    pipeline = factory.createLiteral(null, stackContext.getCache(), workingDoc);
    Vector newItemList = new Vector(10, 2);
    pipeline.collect(newItemList, stackContext);
    pipeline.evaluate(stackContext, rootState, true);
  }

  public DocumentModel getRootState() {
    return rootState;
  }

  /**
   * Vector.clone copies the list but not the Elements, so callers may reorder the copy while still
   * sharing each element; returns null only before any load.
   */
  public Vector getItemsCopy() {
    if (itemList != null) {
      return (Vector) itemList.clone();
    }
    return null;
  }

  private static void noop() {

  }

  public HistoryStack getCursor() {
    return sessionContext.getHistory();
  }

  public static void main(String[] argv) {
    runSample();
  }

  public AnswerList getEngine() {
    return sessionContext.getEngine();
  }

  /**
   * formatDocument may return the record itself, but normalizeDocument clones it, so setFeedback
   * below never changes the caller's record.
   */
  private ItemRecord prepareDocument(ItemRecord document) {

    document = normalizeDocument(formatDocument(document));

    document.setFeedback(formatText(document.getFeedback()));

    return document;
  }

  /**
   * Acts only when the global language setting is 2 or 3; otherwise, or when nothing follows the
   * leading clauses, the same record is returned. It first gathers the clauses read after each
   * enum declaration, then prefixes each leading declaration statement of the rest with a decoded
   * marker, keeps the remaining text as is, and stores the joined result in a clone.
   */
  public static ItemRecord formatDocument(ItemRecord doc) {
    if (TutorSettings.defaultProgrammingLanguage != 2 &&
        TutorSettings.defaultProgrammingLanguage != 3) {
      return doc;
    }
    // Avoid modifying the original doc
    String curBlob = doc.getExplanationText();
    String origBlob = curBlob;
    int blobIndex = curBlob.indexOf("") + 1;
    String newLBoB = Scanner2.decryptString("");
    String curTemp = null;
    // Each pass moves blobIndex just past the clause it read, so the next test starts after that
    // clause.
    while (TextParser.isEnumDeclaration(curBlob, blobIndex)) {
      curBlob = origBlob;
      curTemp = TextParser.readAfterClause(origBlob, blobIndex);
      newLBoB += curTemp;
      blobIndex = origBlob.indexOf(curTemp, blobIndex) + curTemp.length();
    }
    // Text after the clauses, trimmed; when it is empty there is nothing to rewrite.
    String curText = origBlob.substring(blobIndex).trim();
    if (curText.equals("")) {
      return doc;
    }
    blobIndex = 0;
    String newEBB = "";
    String oldEBB = curText;
    String curDec = null;
    // Same advance rule as the loop above: blobIndex ends just past each statement read, so the
    // substring taken afterwards is the text after the last declaration.
    while (TextParser.isDeclaration(oldEBB, blobIndex)) {
      oldEBB = curText;
      curDec = TextParser.readStatement(curText, blobIndex);
      newEBB += StringDecoder.decode("") + curDec;
      blobIndex = curText.indexOf(curDec, blobIndex) + curDec.length();
    }

    // Get the rest of explanationBlob after declarations are collected.
    newEBB += curText.substring(blobIndex);

    String newBlob = newLBoB + Scanner2.decryptString("")
        + newEBB + "";
    ItemRecord newItem = (ItemRecord) doc.clone();
    newItem.setExplanation(newBlob);
    return newItem;
  }

  /**
   * Sets the global language setting to 2 so formatDocument performs its rewrite, leaves it set
   * for the rest of the process, and prints the rewritten explanation.
   */
  private static void runSample() {
    TutorSettings.defaultProgrammingLanguage = 2;
    String sample = StringDecoder.decode("");

    ItemRecord record = new ItemRecord(100, "",
        "", "", 
        "", sample,
      "", "",
        "", 10, null);
    ItemRecord newRecord = formatDocument(record);
    System.out.println(newRecord.getExplanationText());
  }

  /**
   * Flattens one level: the children of every top-level item in order, then
   * ComponentFactory.applyToAll over the whole list. Returns an empty Vector, not null, when
   * nothing has been collected.
   */
  private Vector collectAllItems() {
    Vector resultVector = new Vector(2, 1);
    if (itemList == null) {
      return resultVector;
    }
    for (int i = 0, size = itemList.size(); i < size; i++) {
      resultVector.addAll(((Element) itemList.
          elementAt(i)).getChildren());
    }
    ComponentFactory.applyToAll(resultVector);
    return resultVector;
  }

  public ItemRecord getSourceDoc() {
    return sourceDoc;
  }

  /**
   * Returns the 1-based positions, as strings, of items with at least one tag; tags on only the
   * first and third items give "1" and "3".
   */
  public Vector listNumberedItems() {
    Vector resultVector = new Vector(itemList.size());
    for (int i = 0; i < itemList.size(); i++) {
      if (((Element) itemList.elementAt(i)).getTags().
          size() != 0) {
        resultVector.addElement(Integer.toString(i + 1));
      }
    }
    return resultVector;
  }

  public DocumentModel getResultState() {
    return resultState;
  }

  /**
   * Picks the factory, keeps the raw record, stores its explanation and points in TextCatalog,
   * derives workingDoc, then builds sessionContext and processor before buildState. Each call
   * replaces every load-time field, so setDocument can reload the same session.
   */
  private void load(ItemRecord document, boolean shouldSaveState) {
    factory = ComponentFactory.getDefault();
    this.sourceDoc = document;
    TextCatalog.persist(document.getExplanation(),
        document.getPoints());
    this.workingDoc = prepareDocument(document);
    sessionContext = new Session(workingDoc.getFeedback());
    Element.resetCount();
    processor = factory.createLiteral(null, sessionContext.getCache(),
        workingDoc);
    this.resultState = buildState(shouldSaveState);
  }

  /**
   * Parses workingDoc with its own session and parser; these locals shadow the stackContext and
   * pipeline fields, which stay untouched. itemList is refilled on every call, but the model is
   * built only when saveState is true, and null is returned otherwise.
   */
  private DocumentModel buildState(boolean saveState) {
    DocumentModel newState;
    Session stackContext = new Session(workingDoc.getFeedback());
    Element.resetCount();
    StatementParser pipeline = factory.createLiteral(null, stackContext.getCache(),
        workingDoc);
    this.itemList = new Vector(10, 2);
    pipeline.collect(itemList, stackContext);
    if (saveState) {

      newState = new DocumentModel();

      applyLayout(pipeline, stackContext, newState);

    } else {
      newState = null;
    }
    return newState;
  }

  /**
   * Copies the template chunk by chunk with readUntilSemicolon, starting with the leading chunk.
   * While scanning, a '{' starts a new chunk and a '}' appends a literal. Any other character
   * first lets a Math.random coin flip decide whether a literal is appended, then starts a chunk.
   */
  private static String expandTemplate(String template) {
    String text;
    int nextIndex = 0;
    int length = template.length();
    String foundText = TextParser.readUntilSemicolon(template, nextIndex);
    text = foundText;
    for (nextIndex += foundText.length(); nextIndex < length; nextIndex++) {
      if ('{' == template.charAt(nextIndex)) {
        foundText = TextParser.readUntilSemicolon(template, nextIndex);
        // Subtracts one because the loop's increment adds the last step: a chunk of length 5 read
        // at index 10 leaves nextIndex at 14, and the increment makes it 15, just past the chunk.
        nextIndex += foundText.length() - 1;
        text += foundText;
      } else if ('}' == template.charAt(nextIndex)) {
        text += "";
      } else {
        int rand = (int) (Math.random() * 100);
        if ( (rand % 2) == 0) {
          text += "";
        }
        foundText = TextParser.readUntilSemicolon(
            template,
            nextIndex);
        nextIndex += foundText.length() - 1;
        text += foundText;
      }
    }
    return text;
  }

  public ItemRecord getWorkingDoc() {
    return workingDoc;
  }

  @Override
  public String[] getOptions() {
    return null;
  }

  /**
   * Calls load directly instead of setDocument, so a subclass override of setDocument does not run
   * on this path; the caller decides whether the model is built.
   */
  public DocumentSession(ItemRecord document, boolean shouldSave) {
    load(document, shouldSave);
    this.limit = DEFAULT_LIMIT;
  }

  /**
   * Joins the text of every label with two spaces, and trim drops the trailing pair: labels A and
   * B give "A  B".
   */
  public String describeItems() {
    if (resultState == null) {
      return "";
    }
    Vector vector = resultState.getLabels();
    String curText = "";
    for (int i = 0, size = vector.size(); i < size; i++) {
      curText += ((Answer) vector.elementAt(i)).getText() +
          "  ";
    }

    return curText.trim();

  }

  public void setDocument(ItemRecord document) {
    load(document, true);
  }

  /**
   * The cast throws ClassCastException when the factory built some other kind of parser.
   */
  public ProgramCompiler getListView() {
    return (ProgramCompiler) processor;
  }

  /**
   * Null and empty input come back unchanged. Each pass copies the text before the tag, reads the
   * token that starts there, and substitutes the part of its TextCatalog entry, which is created
   * with getSymbolEnd as separator if missing. It then drops the token from the text still to
   * scan. Text with no tag comes back whole.
   */
  private String formatText(String text) {
    // Replaces each tagged token with the part of its catalog entry.
    if (text == null || text.equals("")) {
      return text;
    }
    String answers = "";
    String separator = ComponentFactory.getDefault().getSymbolEnd();
    int indexOfTag = text.indexOf(Scanner2.decryptString(""));
    String currentAnswerText = null;
    AnswerSpec answerLine = null;
    while (indexOfTag != -1) {
      answers += text.substring(0, indexOfTag);
       currentAnswerText = text.substring(indexOfTag);
      currentAnswerText
          = TextParser.readFirstToken(currentAnswerText);
      answerLine = TextCatalog.getOrCreateEntry(currentAnswerText,
          separator);
      answers += answerLine.getPart();
      text = text.substring(indexOfTag).
          substring(currentAnswerText.length());
      indexOfTag = text.indexOf(StringDecoder.decode(""));
    }
    answers += text;
    return answers;
  }

  /**
   * Works on a clone. The explanation is rewritten only when the title matches one of three
   * decoded titles, ignoring case. The loop cuts from one marker through the next, then deletes a
   * single character at the following marker, and stops as soon as any search returns -1.
   */
  private ItemRecord normalizeDocument(ItemRecord document) {
    document = (ItemRecord) document.clone();
    if (document.getTitle().equalsIgnoreCase(Scanner2.decryptString("")) ||
        document.getTitle().equalsIgnoreCase(StringDecoder.decode("")) ||
        document.getTitle().equalsIgnoreCase(Scanner2.decryptString(""))) {
      String text = document.getExplanationText();
      int indexOfOB = text.indexOf("", 0);
      int indexOfCB = indexOfOB;
      while (true) {
        if (indexOfCB == -1) {
          break;
        }
        indexOfCB = text.indexOf("", indexOfOB + 1);
        if (indexOfCB == -1) {
          break;
        }
        text = text.substring(0, indexOfOB) + text.substring(indexOfCB + 1);
             indexOfOB = text.indexOf("", 0);
        if (indexOfOB == -1) {
          break;
        }
        text = text.substring(0, indexOfOB) + text.substring(indexOfOB + 1);
        indexOfCB = text.indexOf("", 0);
        indexOfOB = indexOfCB;
      }
      document.setExplanation(text);
    }

    return document;
  }

  /**
   * False when the working record's feedback is null or only whitespace; that feedback has already
   * been rewritten by formatText.
   */
  public boolean hasPrimaryContent() {
    String text = workingDoc.getFeedback();
    if (text == null) {
      return false;
    }
    if (text.trim().equals("")) {
      return false;
    }
    return true;
  }

  /**
   * Collects getDepth of each item whose hasPrefix is true into an array sized for all items, then
   * copies the filled part into an array of exact length; four items with two matches give two
   * values.
   */
  public int[] getEnabledIndexes() {
    int[] allIndexes = new int[itemList.size()];
    int curAcceptedIndex = 0;
    for (int i = 0, size = itemList.size(); i < size; i++) {
      if (((Element) itemList.elementAt(i)).hasPrefix()) {
        allIndexes[curAcceptedIndex++] =
            ((Element) itemList.elementAt(i)).getDepth();
      }
    }
    int[] validIndexes = new int[curAcceptedIndex];
    for (int i = 0; i < curAcceptedIndex; i++) {
      validIndexes[i] = allIndexes[i];
    }
    return validIndexes;
  }

  /**
   * Evaluates with the load-time processor and session into the caller's model, filling labels and
   * marks the same way buildState does.
   */
  public void applyState(DocumentModel state) {
    applyLayout(processor, sessionContext, state);
  }

  /**
   * Evaluates with false, then makes sure neither list ends up empty. The engine's copied answers,
   * or Answer.NONE2 when there are none, are added to labels. A clone of Element.EMPTY is added to
   * marks only when the evaluation left it empty.
   */
  private void applyLayout(StatementParser processor, Session context,
      DocumentModel newState) {
    processor.evaluate(context, newState, false);
    AnswerList engine = context.getEngine();
    Vector answers = engine.copyAnswers();

    if (answers.size() > 0) {
      newState.getLabels().addAll(answers);
    } else {
      newState.getLabels().addElement(Answer.NONE2);
    }
    Vector annotations = newState.getMarks();
    if (annotations.size() == 0) {
      annotations.addElement(Element.EMPTY.clone());
    }

  }

  /**
   * Prefers the children of the top-level items. The fallback reads resultState's marks, so it
   * needs a session loaded with saving, since resultState is null otherwise.
   */
  public Vector getAllEntries() {
    Vector childrenVector = collectAllItems();

    if (childrenVector.size() > 0) {

      return childrenVector;
    }

    Vector vectorCopy = resultState.getMarks();
    ComponentFactory.applyToAll(vectorCopy);

    return vectorCopy;

  }

  public StreamParser getFormatter() {
    return sessionContext.getInputSource();
  }

  /**
   * Goes through setDocument, so a subclass override such as ItemList's runs during construction,
   * before the subclass's field initializers.
   */
  public DocumentSession(ItemRecord document) {
    setDocument(document);
    this.limit = DEFAULT_LIMIT;
  }

  public boolean isStackEmpty() {
    return stackContext.getPending().empty();
  }

  @Override
  public String getTitle() {
    return StringDecoder.decode("");
  }

}
