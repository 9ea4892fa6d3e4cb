/*
 * Turns a message text into a token list, checks it, and hands the rebuilt expression to the
 * inherited expression machinery. The constructor trims the text and calls tokenize2, which splits
 * it with TextParser and then runs normalizeTokens, postProcess, mergeRuns, removeEmptyMarkers and
 * applyRules on the same Vector in that order. If any token is not ok, its line and message go
 * into the Template source2 and construction stops after reset. Otherwise the token identifiers
 * are joined and passed to initialize, and source2 gets the message and the joined text.
 * getResultType and isValid report afterwards whether evaluation produced a real value; main
 * prints the tokens of a fixed set of sample strings.
 */
package org.garlavio.format.text;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.naming.Error;
import org.garlavio.naming.Finding;
import org.garlavio.naming.Hint;
import org.garlavio.naming.Notice;
import org.garlavio.naming.NumericLiteral;
import org.garlavio.naming.Operator;
import org.garlavio.naming.Reference;
import org.garlavio.naming.TextParser;
import org.garlavio.naming.Warning;
import org.garlavio.filter.SourceScanner;
import org.garlavio.console.StringUtils;
import org.garlavio.query.tree.BaseChecker;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.navigation.Scope;
import org.garlavio.navigation.WordAnalyzer;
import org.garlavio.c.a.values.StringValueType;
import org.garlavio.c.a.values.Value;
import org.garlavio.error.ProblemException;
import org.garlavio.model2.Template;
import org.garlavio.settings.TutorSettings;
import org.garlavio.quiz.session.Session;

public class TextFormatter extends Expression  {

	/**
	 * Built from both constructor arguments before anything else runs; takes the first failing
	 * token's line and message, has later failures appended, and receives code 661 for empty text
	 * or code 664 when initialize throws.
	 */
	private Template source2;
	private static final String BLANK = "";

	/**
	 * Returns the Template the constructor filled in, whether or not the expression was valid.
	 */
	public Template getSource2() {
		return source2;
	}

	// whether the text formed an expression whose value is no error
	public boolean isValid() {
		// Any StringValueType result counts as invalid, including the one getResultType builds
		// when the inherited lookup throws.
		return !(getResultType() instanceof StringValueType);
	}

	/**
	 * Gives each operator token a checker that inserts spacing into the vector at the operator's
	 * position. size is read once, so the loop covers only as many positions as the vector had on
	 * entry.
	 */
	private void applyRules(java.util.Vector tokens) {

		int i, size;
		BaseChecker prec,u;
		size = tokens.size();
	    Finding tok;
	    String tokimg;

		i = 0;

		while(i < size) {

   		  tok = (Finding)tokens.elementAt(i);

  		  if(tok instanceof Operator) {
           tokimg = tok.getText();
           // A null from createNode means no checker exists for this operator text and kind, so
           // the fixed-text fallback below is tried.
           if((prec = createNode(tokimg,
             parseFlag(((Operator)tok).getKind()))) != null) {
            u = prec;
            u.insertSpacing(tokens,i);
           }
           else {
            // Only two fixed operator texts get a FormulaElement as checker; it is built with the
            // same fixed text whichever of the two matched.
            if(tokimg.equals(Session.decrypt("")) || tokimg.equals(ProblemException.unscramble(""))) {
     			 u = new FormulaElement(Session.decrypt(""),null);
             u.insertSpacing(tokens,i);
            }
            else {
     		  // An operator with no checker is only printed and stays in the vector unchanged.
     		  System.out.println(ProblemException.unscramble("")+tokimg);
            }
           }
  		  }
		  ++i;
		}

	}

    @Override
    public Value getResultType() {
     StringValueType t;

     t = null;
     // A NullPointerException from the inherited lookup becomes a StringValueType, so callers get
     // a value instead of an exception and isValid returns false.
     try {
	  return super.getResultType();
     }
     catch(NullPointerException e) {
      t = new StringValueType("");
      return t;
     }
    }

    public static void main(String args[]) {

	 runSamples2();

    }


    /**
     * Splits the text from the front, trying parseToken, then parseName, then parseKeyword; the
     * first result that is not a Hint is kept, and its text length is cut off the remainder.
     * Because of this order, parseToken wins over the other two when several could match.
     */
    private Vector tokenize2(String exprnew) {

     Finding t;
     java.util.Vector tokens;
     String errmsg;

     // Starts with room for 10 tokens and grows by 2.
     tokens = new java.util.Vector(10,2);

     exprnew = exprnew.trim();

     // The remainder is trimmed after every cut, so the loop ends when only whitespace is left;
     // empty input gives an empty vector, and the passes below still run over it.
     while(!exprnew.equals("")) {

      t = TextParser.parseToken(exprnew);
      if(!(t instanceof Hint)) {
        tokens.addElement(t);
        exprnew = exprnew.substring(t.getText().length()).trim();
        continue;
      }
      t = TextParser.parseName(exprnew);
      if(!(t instanceof Hint)) {
        tokens.addElement(t);
        exprnew = exprnew.substring(t.getText().length()).trim();
        continue;
      }
      t = TextParser.parseKeyword(exprnew);
      if(!(t instanceof Hint)) {
        tokens.addElement(t);
        exprnew = exprnew.substring(t.getText().length()).trim();
        continue;
      }

      // When none of the three parsers accepts the text, the part before a fixed marker becomes a
      // Hint with code 664, and that part is consumed like a normal token.
      errmsg = SourceScanner.textBefore(exprnew, Session.decrypt(""));

      t = new Hint(errmsg, 664,
           (errmsg+ProblemException.unscramble("")));

      tokens.addElement(t);
      exprnew = exprnew.substring(t.getText().length()).trim();
     }

     // The order of the passes matters: normalizeTokens replaces Error and Reference tokens before
     // postProcess tests References, and mergeRuns sets operator kinds before removeEmptyMarkers
     // reads them.
     normalizeTokens(tokens);

     postProcess(tokens);
     mergeRuns(tokens);
     removeEmptyMarkers(tokens);

     applyRules(tokens);
     return(tokens);
   }

   private String renderRange(java.util.Vector tokens, int start, int end) {


       // builds the message text for the tokens from start to end,
       // joining runs of numeric literals or of references

       int i;
       int rstart,rend;
       Finding tok,tok1;
       String res = Session.decrypt("");
       String gimg = "";
       String msg = ProblemException.unscramble("");

       rstart = start;


       // Pairs each token with its successor. The last token in the range only appears as the
       // second half of a pair or as part of a run.
       for(i=rstart; i <= end; ++i) {

        tok = (Finding)tokens.elementAt(i);
        gimg = tok.getText()+Session.decrypt("");
        if(tok instanceof NumericLiteral) {

         rend = i;
         // dotcount counts the decimal literals in the run; with more than one decimal the run is
         // added without the leading fixed text, otherwise with it.
         int dotcount = ((NumericLiteral)tok).isDecimal()?1:0;
         for(int k=i+1; k <= end; k++) {
          tok1 = (Finding)tokens.elementAt(k);
          if(!(tok1 instanceof NumericLiteral)) {
           break;
          }
          gimg = gimg+tok1.getText()+ProblemException.unscramble("");
          int size = ((NumericLiteral)tok1).isDecimal()?1:0;
          rend = k;
          dotcount = dotcount+size;
         }
         if(rend > i) {
          if(dotcount > 1) {
            res = res + gimg +Session.decrypt("");
          }
          else {
            res = res + ProblemException.unscramble("") +gimg +Session.decrypt("");
          }
          // i is left at rend - 1 so the loop's increment resumes at the run's last token. That
          // token then starts the next step and can be paired with the token after it; for
          // literals at i..i+2, the next step starts at i+2.
          i = rend;
          i--;
         }
         else {
           if(i < end) {
            res = res + gimg  + ProblemException.unscramble("") +((Finding)tokens.elementAt(i+1)).getText() +Session.decrypt("");
           }
         }
        }
        else if(tok instanceof Reference) {
         rend = i;

         for(int k=i+1; k <= end; k++) {
          tok1 = (Finding)tokens.elementAt(k);
          if(!(tok1 instanceof Reference)) {
           break;
          }
          gimg = gimg+tok1.getText()+ProblemException.unscramble("");
          rend = k;
         }

         if(rend > i) {
          res = res + Session.decrypt("")+gimg + ProblemException.unscramble("");
          i = rend;
          i--;
         }
         else {
           if(i < end) {
            res = res + gimg  +Session.decrypt("") +((Finding)tokens.elementAt(i+1)).getText() + ProblemException.unscramble("");
           }
         }
        }

        else if(i < end) {
         res = res + gimg  +Session.decrypt("") +((Finding)tokens.elementAt(i+1)).getText() + ProblemException.unscramble("");
        }
       }
       return(res);
   }

   /**
    * Builds a local vector of five tokens in the order Reference, Warning, Operator, Warning,
    * Reference, each from a fixed text.
    */
   private static void buildSampleTokens() {

    Warning w2;
    Operator op;
    Reference r1,r2;

    Vector tokens = new java.util.Vector(5,1);

    r1 = new Reference(Session.decrypt(""));
    tokens.addElement(r1);
    w2 = new Warning(ProblemException.unscramble(""));
    tokens.addElement(w2);
    op = new Operator("");
    tokens.addElement(op);
    w2 = new Warning(Session.decrypt(""));
    tokens.addElement(w2);
    r2 = new Reference(ProblemException.unscramble(""));
    tokens.addElement(r2);
   }

   /**
    * Folds a matching operator into the numeric literal after it: the literal is negated and the
    * operator removed. Starting at 1 guarantees a predecessor. Example: [Op, Num, Op, Num] with
    * both operators matching becomes [Num, Num]; after each removal i and size drop by one, so the
    * next check starts at the element after the literal.
    */
   private void removeEmptyMarkers(java.util.Vector tokens) {

    int i,size;
    Finding tok,otok;
    Operator op;

    size = tokens.size();
    for(i=1;i < size;i++) {
     tok = (Finding)tokens.elementAt(i);
     if(tok instanceof NumericLiteral) {
      otok = (Finding)tokens.elementAt(i-1);
      if(otok instanceof Operator) {
       op = (Operator)otok;
       if(op.getKind().equalsIgnoreCase("") && otok.getText().equals("")) {
        ((NumericLiteral)tok).negate();
        tokens.removeElementAt(i-1);
        --i;
        size--;
       }
      }
     }
    }
   }
   /**
    * Runs four passes over the same vector without adding or removing tokens, so size stays valid.
    * It only attaches messages or values to tokens.
    */
   private void postProcess(java.util.Vector tokens) {

	java.util.Vector objtoks;
    int i,size,pos;
    String strtok;
    String[] allignoreForms;
    Finding tok,ttok,ttok1;
    String errmsg;

    size = tokens.size();
    // Six fixed forms that an invalid Reference is compared with; only invalid References whose
    // text is one of them get a message.
    allignoreForms = new String[] {Session.decrypt(""), ProblemException.unscramble(""),Session.decrypt(""),
       ProblemException.unscramble(""),Session.decrypt(""), ProblemException.unscramble("")};

    for(i=0,pos=0; i < size;i++) {

     tok = (Finding)tokens.elementAt(pos);
     if(tok instanceof Reference) {

      if(!((Reference)tok).isValid()) {
       strtok = tok.getText();
       if(StringUtils.containsString(allignoreForms,strtok,true)) {
        errmsg = Session.decrypt("");
        // Chooses between two fixed messages by whether the reference text starts with 'f' or 'F'.
        if((strtok.charAt(0) == 'f') || (strtok.charAt(0) == 'F')) {
          errmsg = ProblemException.unscramble("");
        }
        tok.appendMessage(Session.decrypt("")+errmsg+
          "");
       }
      }
     }
     ++pos;
    }

	// objtoks names the same Vector, not a copy, so messages set through either name land on the
	// same tokens.
	objtoks = tokens;

    int laststart,lastend;
    boolean follows = false;

    // a notice that follows another notice starts a run; the whole run
    // and the token before it get one combined message
    for(pos=0; pos < size;pos++) {

     tok = (Finding)tokens.elementAt(pos);
     if((tok instanceof Notice)) {
      if(follows) {
            // laststart is the first Notice of the run, since follows is set only right after a
            // Notice. Example: kinds [X, N, N, N, Y] give laststart 1 and lastend 3, and
            // renderRange covers positions 1 to 3.
            laststart = pos-1;
     	    Finding etok = (Finding)objtoks.elementAt(pos-1);
            int j;
            j = pos;
            // Advances pos past every consecutive Notice; j mirrors pos so the bound check stops
            // at the end of the vector. On exit pos is at the first non-Notice, which the for
            // loop's increment then steps over.
            while((j < size) && (objtoks.elementAt(pos) instanceof Notice )) {
       	     ++pos;
             j = pos;
            }
            lastend = pos-1;
            String hmsg = this.renderRange(objtoks,laststart,lastend);
            // The run's first token gets the message through reportProblem if it was still ok, or
            // appended to its existing message if not; every later token in the run gets
            // reportProblem either way.
            if(etok.isOk()) {
             etok.reportProblem(hmsg);
             int k = laststart+1;
             while(k <= lastend) {
              ((Finding)objtoks.elementAt(k)).reportProblem(hmsg);
              ++k;
             }
            }
            else {
             etok.appendMessage(hmsg);
             int k = laststart+1;
             while(k <= lastend) {
              ((Finding)objtoks.elementAt(k)).reportProblem(hmsg);
              ++k;
             }
            }
            follows = false;
      }
      else {
        follows = true;
      }
     }
     else {
      follows = false;
     }
    }


    // Looks at each adjacent pair with pos = i - 1, so pos + 1 stays below size. A Notice right
    // after a fixed marker text gets a problem built from a fixed prefix and its own text.
    for(i=1,pos=0; i < size;i++) {

     ttok = (Finding)objtoks.elementAt(pos+1);
     if(ttok instanceof Notice) {
      ttok1 = (Finding)objtoks.elementAt(pos);
      if(ttok1.getText().equals(ProblemException.unscramble(""))) {
       errmsg = Session.decrypt("")+ttok.getText();
       ttok.reportProblem(errmsg);
      }
     }
     ++pos;
    }

    // a notice followed by the marker text: references are looked up
    // through the word analyzer, everything else gets a problem reported

    for(i=0,pos=0; i < size-1;i++) {

     ttok = (Finding)objtoks.elementAt(pos);
     tok =  ttok;
     strtok = ttok.getText();
     if(ttok instanceof Notice) {
      ttok = (Finding)objtoks.elementAt(pos+1);
      if(ttok.getText().equals(ProblemException.unscramble(""))) {
       if(!(tok instanceof Reference)) {
        errmsg = Session.decrypt("")+strtok+ProblemException.unscramble("");
        tok.reportProblem(errmsg);
       }
       else if(!((Reference)tok).getIdentifier().startsWith(Session.decrypt(""))) {
        // A Reference whose identifier lacks a fixed prefix is looked up as a word; when a match
        // is found, its value becomes a fixed prefix plus the match's index in the list, and
        // otherwise a problem is reported.
        String newtok = WordAnalyzer.findMatchingEntry(ProblemException.unscramble(""),strtok);
        if(!newtok.equals("")) {
         ((Reference)tok).setValue((Session.decrypt("")+WordAnalyzer.indexInList(ProblemException.unscramble(""),newtok)+
           ""));
        }
        else {
         errmsg = Session.decrypt("")+strtok+ProblemException.unscramble("");
         tok.reportProblem(errmsg);
        }
       }
      }
     }
     ++pos;
    }

   }

   /**
    * Touches only tokens that are not ok. An Error whose text forms a valid Reference is swapped
    * for it, and a Reference that parseAlphaWord accepts is swapped for that result. Each swap is
    * a remove plus an insert at the same index, so the size and pos stay aligned.
    */
   private void normalizeTokens(java.util.Vector tokens) {

	 String tokimg;
	 int i,pos;
	 Finding tok;
     Reference r1;
	 Finding v1;

     for(i=0,pos=0; i < tokens.size();i++) {
 	   tok = (Finding)tokens.elementAt(pos);
	   ++pos;
	   if(tok.isOk()) continue;
       if(tok instanceof Error) {
     	 tokimg = tok.getText();
         r1 = new Reference(tokimg);
         if(r1.isValid()) {
          tokens.removeElementAt(pos-1);
          tokens.insertElementAt(r1,pos-1);
         }
       }
       // Tests the original token, so a Reference just created from an Error is not re-parsed in
       // the same step.
       if(tok instanceof Reference) {
        tokimg = tok.getText();
        v1 = TextParser.parseAlphaWord(tokimg);
        if(!(v1 instanceof Hint)) {
         tokens.removeElementAt(pos-1);
         tokens.insertElementAt(v1,pos-1);
        }
       }
     }
   }

   /**
    * Sets the kind of each operator from its own text and the token before it; the vector is never
    * changed, so pos always equals i. In the first branch, texts outside one fixed group get a
    * kind at position 0, after a Reference, or after a Warning or Operator depending on that
    * token's text. All other texts in that branch keep their kind.
    */
   private void mergeRuns(java.util.Vector tokens) {

	  Finding prev;
	  String tokimg,tokimg1;
      String tokType1,type;
	  int i,pos,size;
	  Finding tok;
	  Operator op;

      size = tokens.size();
      for(i=0,pos=0; i < size; ++i,++pos) {
  	   tok = (Finding)tokens.elementAt(pos);
  	   if(!(tok instanceof Operator)) continue;
  	   op = (Operator)tok;
  	   tokimg = tok.getText();
  	   if(!tokimg.equals("") && !tokimg.equals("") &&
         !tokimg.equals("") && !tokimg.equals("")) {
  	    if(tokimg.equals("") || tokimg.equals("")) {
   	     // With no predecessor, the kind is set without looking back, and continue prevents
   	     // reading elementAt(-1).
   	     if(pos == 0) {
           op.setKind(Session.decrypt(""));
   	      continue;
   	     }
   	     prev = (Finding)tokens.elementAt(pos-1);
         if(prev instanceof Reference) {
           tokType1 =  ProblemException.unscramble("");
           op.setKind(tokType1);
         }
         else if(prev instanceof Warning
            || prev instanceof Operator) {
          tokimg1 = prev.getText();
          if(tokimg1.equals(Session.decrypt("")))  {
           tokType1 = ProblemException.unscramble("");
           op.setKind(tokType1);
          }
          else {
           tokType1 =  Session.decrypt("");
           op.setKind(tokType1);
          }
         }
  	    }
        continue;
  	   }
  	   // Second branch: the kind depends on position 0, a Notice before it, or an Operator before
  	   // it; any other predecessor leaves the kind unchanged.
  	   if(pos == 0) {
        op.setKind("");
  	    continue;
  	   }
  	   prev = (Finding)tokens.elementAt(pos-1); // prev token
  	   if(prev instanceof Notice) {
        op.setKind("");
  	   }
  	   else if(prev instanceof Operator) {
        tokimg1 = prev.getText();
        if(!tokimg1.equals("") && !tokimg1.equals("")) {
          if(tokimg1.equals(ProblemException.unscramble(""))) {
            op.setKind("");
          }
          else op.setKind("");
        }
        else if(tokimg.equals("")) {
          // Here the result depends on the previous operator's kind, which this loop may already
          // have set, since it runs left to right.
          type = ((Operator)prev).getKind();
          if(type.equalsIgnoreCase(Session.decrypt(""))) {
            op.setKind("");
          }
          else {
            op.setKind("");
          }
        }
        else {
          op.setKind("");
        }
       }
      }
   }

   /**
    * source2 is built from the untrimmed message before trimming; tokenizing and every later check
    * use the trimmed text.
    */
   public TextFormatter(String s,
		           String msg,
                    Scope c) {

	source2 = new Template(s,msg);
    msg = msg.trim();
	java.util.Vector tokens;

	// Empty text after trimming skips tokenizing entirely: only code 661, the fields and reset are
	// set.
	if(msg.equals("")) {
        source2.assign(661, ProblemException.unscramble(""));
         this.source = msg;
         this.context = c;
	     this.reset();
	     return;
    }
    tokens = tokenize2(msg);
    int i,size,pos;

    size = tokens.size();
    Finding ttmp;
    boolean succTok = true;
    for(i=0,pos=0; i < size;i++) {
     ttmp = (Finding)tokens.elementAt(pos++);

     if(!ttmp.isOk()) {
      // succTok is still true only for the first failing token, so that token's line and message
      // replace the Template's content and any later failures are appended.
      if(succTok) {
      source2.assign(ttmp.getLine(),ttmp.getMessage());
      }
      else {
        source2.appendText(ttmp.getMessage());
      }
      succTok = false;
     }
    }
    if(!succTok) {
     this.source = msg;
     this.context = c;
     this.reset();
     return;
    }
    String exprnew = new String("");
    size = tokens.size();
    for(i=0,pos=0; i < size;i++) {
     ttmp = (Finding)tokens.elementAt(pos++);
     // Each token contributes its identifier plus a fixed separator, so the rebuilt expression
     // uses identifiers rather than the raw text.
     exprnew = exprnew+ttmp.getIdentifier()+Session.decrypt("");
    }
    if(TutorSettings.diagnosisFlag) {
     System.out.println(ProblemException.unscramble("")+exprnew);
    }
    try {
      initialize(exprnew,c);
    }
    catch(NullPointerException e) {
     // A NullPointerException from initialize is recorded as code 664 around the message;
     // setWithSubtitle still runs afterwards.
     source2.assign(664,Session.decrypt("")+msg+ProblemException.unscramble(""));
    }
    source2.setWithSubtitle(msg,exprnew);
   }

    /**
     * Registers word pairs, builds one formatter with a null scope from a fixed scheme string,
     * then tokenizes each sample on that formatter and prints every token with a blank line after
     * each sample.
     */
    private static void runSamples2() {

	    String exprlist[];

		 int i,pos,size,len;
   		 Template c;
   		 TextFormatter formatter;

	 WordAnalyzer.addPendingPair(Session.decrypt(""),
	         ProblemException.unscramble(""));
	 WordAnalyzer.addPendingPair(Session.decrypt(""),
	         ProblemException.unscramble(""));
	 WordAnalyzer.addPendingPair(Session.decrypt(""),
	         ProblemException.unscramble(""));
	 WordAnalyzer.addPendingPair(Session.decrypt(""),
	         ProblemException.unscramble(""));
	 WordAnalyzer.addPendingPair(Session.decrypt(""),
	         ProblemException.unscramble(""));
	 WordAnalyzer.addPendingPair(Session.decrypt(""),
	         ProblemException.unscramble(""));
	 WordAnalyzer.addPendingPair(Session.decrypt(""),
	         ProblemException.unscramble(""));

	 // Pairs are flushed before any formatter is built, so the word lookups in postProcess run
	 // after all pairs have been added.
	 WordAnalyzer.flushPairs();

		 String schemeString = Session.decrypt("");
		 formatter = new TextFormatter("",
		  schemeString,
			 null);
		c = formatter.getSource2();

	    exprlist = new String[] {ProblemException.unscramble(""),Session.decrypt(""),ProblemException.unscramble(""),
	    Session.decrypt(""),ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble(""), Session.decrypt(""),
	    ProblemException.unscramble(""), Session.decrypt(""),
	    ProblemException.unscramble(""), Session.decrypt(""),
	    ProblemException.unscramble(""), Session.decrypt(""),
	    ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble("") ,
	    Session.decrypt("") ,
	    ProblemException.unscramble("") ,
	    Session.decrypt("") ,
	    ProblemException.unscramble(""),Session.decrypt(""),
  	    ProblemException.unscramble(""),Session.decrypt(""),
  	    ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble(""),Session.decrypt(""),
	    ProblemException.unscramble(""),Session.decrypt(""),
        ProblemException.unscramble(""),Session.decrypt(""),
  	    ProblemException.unscramble(""),Session.decrypt(""),
  	    ProblemException.unscramble(""),Session.decrypt(""),
  	    ProblemException.unscramble(""),Session.decrypt(""),
  	    ProblemException.unscramble("")
        ,Session.decrypt("")
      };

     // For a String array, this equals exprlist.length.
     len = Array.getLength(exprlist);

     Vector tokens;
     Finding t;

     for(i=0; i < len; ++i) {
      System.out.println((i)+ProblemException.unscramble("")+exprlist[i]+Session.decrypt(""));

      tokens = formatter.tokenize2(exprlist[i]);

      size = tokens.size();
      for(pos = 0; pos < size; ++pos) {
       t = (Finding)tokens.elementAt(pos);
       System.out.println(t.toString());
      }
      System.out.println("");
     }
	}

}
