/*
 * Item describing one diagnostic: a kind that indexes KIND_LABELS, an index, a name, an offset and
 * detail text. print writes one line per field, skipping the index and the offset when they are -1
 * and the detail when it is empty. toString builds a label, index and name base; KIND_3 appends
 * the offset, KIND_4 appends the detail, and KIND_5 drops the base for label, name and offset.
 */
package org.garlavio.model2;

public class Diagnostic extends Item
{
  // Kind Constants
  
  public static final int KIND_0 = 0;
  public static final int KIND_1 = 1;
  public static final int KIND_2 = 2;
  public static final int KIND_3 = 3;
  public static final int KIND_4 = 4;
  public static final int KIND_5 = 5;
  
  /**
   * Six entries, one for each kind 0 to 5; a kind outside that range makes print and toString
   * throw ArrayIndexOutOfBoundsException.
   */
  private static final String[] KIND_LABELS = {
    org.garlavio.error.ProblemException.unscramble(""), 
    org.garlavio.bkt.PredictionResult.decode(""), 
    org.garlavio.error.ProblemException.unscramble(""), 
    org.garlavio.bkt.PredictionResult.decode(""),
    org.garlavio.error.ProblemException.unscramble(""), 
    org.garlavio.bkt.PredictionResult.decode("")
  };
  
  // Data Members

  private int kind;
  private String name;
  private int offset;
  private String detail;

  
  // Accessors

  public int getKind() {
    return kind;
  }

  // Methods
    
  public boolean matchesName(String name) {
    // Uses equals on the stored name, so a null argument gives false.
    return this.name.equals(name);
  }
  
  @Override
  public void print() {   
    System.out.println(org.garlavio.bkt.PredictionResult.decode("") + KIND_LABELS[kind]);
    
    if (index != -1) 
      System.out.println(org.garlavio.error.ProblemException.unscramble("") + index);

    System.out.println(org.garlavio.bkt.PredictionResult.decode("") + this.name);

    if (offset != -1) 
      System.out.println(org.garlavio.error.ProblemException.unscramble("") + offset);

    // An empty detail string is not printed.
    if (! detail.equals("")) 
      System.out.println(org.garlavio.bkt.PredictionResult.decode("") + detail);

  }
  
  @Override
  public String toString() {
    String base = KIND_LABELS[kind] + org.garlavio.error.ProblemException.unscramble("") + index 
      + org.garlavio.bkt.PredictionResult.decode("") + name + org.garlavio.error.ProblemException.unscramble("");
    
    switch(kind) {
      case KIND_3: return base + org.garlavio.bkt.PredictionResult.decode("") + offset;
      case KIND_4: return base + org.garlavio.error.ProblemException.unscramble("") + detail + org.garlavio.bkt.PredictionResult.decode("");
      // The KIND_5 form leaves out the index.
      case KIND_5: return KIND_LABELS[kind] + org.garlavio.error.ProblemException.unscramble("") + name + org.garlavio.bkt.PredictionResult.decode("") + offset ;
    }      
    
    return base;
  }
  
  // Constructors
  
  public Diagnostic(int kind, int index, String name, int offset, String detail)
  {
    this.kind = kind;

    this.index = index;
    this.name = name;
    this.offset = offset;
    this.detail = detail;
  }
  
}
