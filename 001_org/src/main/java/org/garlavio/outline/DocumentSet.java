/*
 * Builds an ordered list of Document2 objects, one per bucket of lines. The two-string constructor
 * reads lines through TextUtil and cuts them into top-level brace blocks with groupByBraces. It
 * then hands each block to createDocument. The Vector constructor takes buckets that are already
 * split. allLines and printAll then visit the documents in that same order.
 */
package org.garlavio.outline;

import java.util.Vector;

import org.garlavio.text.TextUtil;

public class DocumentSet {
  protected Vector documents;
  public int count() {
    return documents.size();
  }

  public DocumentSet(Vector lines) {
    documents = buildDocuments(lines);
  }

  public static void main(String[] args) {
  }

  /**
   * Keeps the input order, so document i comes from bucket i; each bucket must be a Vector of
   * lines.
   */
  private Vector buildDocuments(Vector lineBuckets) {
    Vector localDocuments = new Vector(5,2);
    int i;
    for(i=0;i<lineBuckets.size();i++) {
      Vector v = (Vector) lineBuckets.get(i);
      Document2 d = createDocument(v);
      localDocuments.addElement(d);
    }
    return localDocuments;
  }

  // XOR-decodes the string from the end, alternating between two keys
  public static String unscramble(String s) {
    int k1 = 4 << 4 ^ 1;
    int l = s.length();
    char[] as = new char[l];
    int k = (3 ^ 5) << 4 ^ (3 ^ 5) << 1;
    int j1 = 2 << 3 ^ 4;
    int i = l - 1;
    for(;i >= 0; i--) {
        as[i] = (char) (s.charAt(i) ^ j1);
        if(--i < 0) break;
        as[i] = (char) (s.charAt(i) ^ k);
    }
    return new String(as);
  }

  // Splits the lines into sections, one per top-level brace block; consumes the input vector
  private Vector groupByBraces(Vector lines) {
    Vector bucketedLines = new Vector(5,2);
    int braceDepth = 0;
    boolean outlineClosed = false;
    Vector currentSection = new Vector(5,2);
    // The size is captured once because each pass removes element 0, so the loop always reads the
    // head of the shrinking vector and ends with it empty.
    int constRem = lines.size();
    for(int i=0;i<constRem;i++) {
      // Only lines exactly equal to a brace change the depth. A block closes when a closing brace
      // brings the depth back to zero. A closing brace at depth zero drives the depth negative
      // without closing anything.
      if(((String) lines.elementAt(0)).equals("{"))
        braceDepth++;
      else if(((String) lines.elementAt(0)).equals("}"))
        if(0 == --braceDepth)
          outlineClosed = true;
      currentSection.addElement(lines.remove(0));
      // Example: the lines a, {, x, } and b give one section a, {, x, }. The b starts a new
      // section that is never returned, because no block closes after it.
      if(outlineClosed) {
        bucketedLines.addElement(currentSection);
        currentSection = new Vector(5,2);
        outlineClosed = false;
      }
    }
    return bucketedLines;
  }

  public Document2 getDocument(int idx) {
    return (Document2) documents.elementAt(idx);
  }

  /**
   * Returns a Vector of Vectors, holding one list of lines per document in document order.
   */
  public Vector allLines() {
    Vector results = new Vector();
    int rc = documents.size();
    for(int q=0;q<rc;q++) {
      Document2 doc = getDocument(q);
      results.addElement(doc.toLines());
    }
    return results;
  }

  public void printAll() {
    int rc = documents.size();
    for(int i=0;i<rc;i++) {
      Document2 d = (Document2) documents.elementAt(i);
      d.print();
    }
    System.out.println("");
  }

  public DocumentSet(String s, String s1) {
    // The three arguments pass straight to TextUtil.readResourceLines, and groupByBraces consumes
    // its result.
    documents = buildDocuments(groupByBraces(TextUtil.readResourceLines(s, s1, "//")));
  }

  /**
   * Override point used for every bucket, letting a subclass build its own Document2 type.
   */
  protected Document2 createDocument(Vector d) {
    return new Document2(d);
  }
}
