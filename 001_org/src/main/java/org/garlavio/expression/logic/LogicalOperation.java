/*
 * Wraps a logical operation on a single right operand with arity 4 and precedence 1, covering how
 * it evaluates, matches keywords, spaces and explains itself. showAndRead derives status from the
 * right operand's status. appendIfNotLiteral and collectMatches then read that status, so they
 * rely on showAndRead having run first. createEntry splits the student text at the delimiter and
 * hands the remainder to the right operand.
 */
package org.garlavio.expression.logic;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.data.Context;
import org.garlavio.parser.AnalysisResult;
import org.garlavio.parser.LiteralBase;
import org.garlavio.parser.LogicalMarker;
import org.garlavio.parser.Unit;
import org.garlavio.view.items.TextBuffer;
import org.garlavio.charcodes.BooleanType;
import org.garlavio.charcodes.ErrorText;
import org.garlavio.charcodes.KeywordValue;
import org.garlavio.charcodes.Literal;
import org.garlavio.model.Element;
import org.garlavio.model.Template;
import org.garlavio.parsons.support.TutorSettings;

/**
 *This is a wrapper for logical operations.
 */
public class LogicalOperation extends LogicalCondition {
    /**
        The left symbol
     */
    private static final String leftSymbol = "";
	
    /**
        The precedence
     */
    private static final int precedence = 1;
	
    /**
        The right symbol
     */
    public static final String rightSymbol = "";

    /**
        The arity of the relation
     */
    private static final int arity = 4;

    /**
        The operator symbol
     */
    public static final String operatorSymbol = "";

    
    /**
     * Every instance gets the same static symbols, arity and precedence.
     */
    public LogicalOperation() {
		super(leftSymbol, arity, 
			  rightSymbol, precedence);
	}
	
    @Override
    public Literal showAndRead() {
	Literal temp = super.showAndRead();
	
	// A non-boolean result from the parent is returned as is, without touching the right operand.
	if (!(temp instanceof BooleanType)) {
	    return temp;
	} else {
	    // For example, a right status of BooleanType true yields BooleanType false. A keyword
	    // status is copied by its text. Under language setting 2 or 3, any other non-boolean
	    // status becomes an ErrorText.
	    Literal rs = rightOperand.getStatus();
	    if (rs instanceof KeywordValue) {
		status = new KeywordValue(rs.getText());
		return status;  
	    } else if (rs instanceof BooleanType) {
		status = new BooleanType(!rs.isTrue());
		return status;
	    } else if (3 == TutorSettings.defaultProgrammingLanguage ||
		       2 == TutorSettings.defaultProgrammingLanguage) {
		status = new ErrorText("");
		return status;
	    } else {
		status = new BooleanType(!rs.isTrue());
		return status;
	    }
	}
    }

    
    /**
     Tests for a status which is not a boolean literal and then appends the indicated
     strings, depending on the language.
     */
    @Override
    public void appendIfNotLiteral(Vector v) {
	Literal rs = rightOperand.getStatus();
	
	// An error already on the right operand adds nothing, to avoid a second report. Otherwise the
	// two extra entries are added only under language setting 2 or 3, for a non-boolean right
	// status.
	if (status instanceof ErrorText) {
	    if (rs instanceof ErrorText); // Do nothing - we'll already see the error.
	    else if (3 == TutorSettings.defaultProgrammingLanguage ||
		     2 == TutorSettings.defaultProgrammingLanguage) {
		if (!(rs instanceof BooleanType)) {
		    v.addElement("");
		    v.addElement(StringDecoder.decode(""));
		}
	    }
	} else if (rs instanceof BooleanType) {
	    v.addElement(StringDecoder.decode(""));
	}
	else v.addElement(StringDecoder.decode(""));
    }

    /**
        This is just the right side of the logical not value.
     */
    @Override
    public String getNameValue() {
	return (rightOperand.getNameValue() +
		StringDecoder.decode(""));
    }

    @Override
    public Template createEntry(String colloquial, String keyword,
			    Context co){

	// Under the open student model, the inputs are traced to standard output before any matching.
	if(TutorSettings.defaultOpenStudentModel) // open model 
	    System.out.println(StringDecoder.decode("") + colloquial + StringDecoder.decode("") +
			       StringDecoder.decode("") + keyword);
	
	Template td;
	td = new Template(colloquial,keyword);

        String original = colloquial;
        int pos = findDelimiter(original);
        colloquial = colloquial.substring(0,pos).trim();
        // text1 is everything after the delimiter, and it is what the right operand is matched
        // against. colloquial keeps only the part before it.
        String text1 = original.substring(pos + delimiter.length()).trim();

    
	if (keyword.trim().equals("")) {
	    return rightOperand.createEntry(text1, keyword, co);
	}
	
	// For example, with keyword " D y" and delimiter D, s1 is empty, so matching continues on the
	// right operand with "y". For "x D y", s1 is "x" and a kind-662 template reporting x is
	// returned.
	int rv = indexOfWord(keyword, delimiter, escape);
	
	if (-1 != rv) {
	    String s1 = keyword.substring(0,rv).trim();
	    String k2 = keyword.substring(rv + delimiter.length()).trim();
	    
	    
	    if (!s1.equals("")) { //maps to a different keyword
		td.setKindText(662,
			       StringDecoder.decode("") + s1 +
			       StringDecoder.decode("") + delimiter + StringDecoder.decode(""));
		td.addItem(StringDecoder.decode("") + s1 + StringDecoder.decode("") + delimiter +
			      StringDecoder.decode(""));
		return td;
	    }  else{
		return rightOperand.createEntry(text1, k2, co);
	    }
	} else if (rightOperand.createEntry(text1, keyword, co).isEnabled() == true) {
	    // matches the keyword
	    td.setKindText(601, StringDecoder.decode(""));
	    td.addItem(StringDecoder.decode("") + keyword + StringDecoder.decode(""));
	    td.addItem(StringDecoder.decode("") + delimiter +
			  StringDecoder.decode("") + keyword + StringDecoder.decode(""));
	    return td;
	} else {
	    Vector seps = splitAtKeywords(keyword);
	    int len = seps.size();
	    
	    // splitAtKeywords' result is read as triples at i, i+1 and i+2, so its size must be a
	    // multiple of three. The first pairing that succeeds fills td and ends the search.
	    for (int i = 0; i < len; i += 3){
		if(tryPairing(colloquial, text1, (String)seps.elementAt(i), (String)seps.elementAt(i+1), (String)seps.elementAt(i+2), co, td)){
		    return td;
		}
		
		// The reversed order of a triple is tried only for symmetric operators.
		if(isSymmetric()){
		    if(tryPairing(colloquial,  text1,(String)seps.elementAt(i+2),(String)seps.elementAt(i+1), (String)seps.elementAt(i),co, td)){
			return td;
		    }
		}
	    }
	    
	    // no pairing matched
	    td.setKindText(709, StringDecoder.decode("") + keyword + StringDecoder.decode(""));
	    td.addItem(StringDecoder.decode("") + co.getName() );
	    td.addItem(StringDecoder.decode("") + keyword +
			  StringDecoder.decode("") + delimiter + StringDecoder.decode(""));
	    
	    return td;
	}
    }
    
    /**
        Sets the spacing text of the operator unit depending on the token that follows it.
     */
    @Override
    public void adjustSpacing(Vector gs, int index) {
	super.adjustSpacing(gs, index);
	Unit g = (Unit)gs.elementAt(index);
	// The size test comes first so that elementAt is never called past the end when this unit is
	// last.
	if (index+1 == gs.size() ||
	    ((AnalysisResult) gs.elementAt(index + 1)).getText().equals(StringDecoder.decode(""))) {
	    g.append(StringDecoder.decode("") + delimiter + StringDecoder.decode(""));
	    return;
	}

	AnalysisResult ne = (AnalysisResult)gs.elementAt(index+1);

	if (ne.getText().equals("")) {
	    g.prepend(StringDecoder.decode(""));
	}
	
	// Under language settings 0 and 1, no space is added before a following literal.
	if (0 == TutorSettings.defaultProgrammingLanguage ||
	    1 == TutorSettings.defaultProgrammingLanguage) 
	    return;

	    

	// A literal that is a LogicalMarker gets no extra space.
	if (ne instanceof LiteralBase && !(ne instanceof LogicalMarker)) {
	    // obligatory space before a literal
	    g.append(StringDecoder.decode(""));
	    return;
	}
    }
    
    /**
     * Updates the explanation steps according to the status of the right
     * operand, and may add a pair to the accumulated pairs.
     * @param v a vector of explanation steps accumulated so far
	 * @param pairs accumulates the pairs
     **/
    @Override
    public void collectMatches(Vector v, Vector pairs) {
	// The parent runs first; the steps it leaves in v are what the branches below edit.
	super.collectMatches(v, pairs);
	Literal rs = null;
	
	if (rightOperand != null)
	    rs = rightOperand.getStatus();
	
	// A missing or erroneous right status leaves the steps unchanged, and so does a boolean
	// status.
	if (rs == null || rs instanceof ErrorText)
	    return;
	else if (rs instanceof KeywordValue) {
		  // The last step is replaced, not added to, so v must be non-empty here.
		  v.removeElementAt(v.size()-1);
	    v.addElement(new TextBuffer(name + "  " + 
						 rightOperand.getName(),
						 depth,
						 status.getText()));
	} else if (rs instanceof BooleanType);
    else if (2 == TutorSettings.defaultProgrammingLanguage ||
	     3 == TutorSettings.defaultProgrammingLanguage) {
	    // Under language setting 2 or 3, a note is appended to the last step and a pair with
	    // weight 0 is recorded.
	    String s = StringDecoder.decode("");
	    ((TextBuffer) v.lastElement()).appendToTail(s);
	    pairs.addElement(new Element(getName(),getName(),
								StringDecoder.decode(""), 0));			 
	} else if (TutorSettings.defaultProgrammingLanguage == 0 ||
		   1 == TutorSettings.defaultProgrammingLanguage) {
	    // Under language settings 0 and 1, the right operand's text and truth value are appended
	    // to the last step. Other language settings add nothing.
	    String s = StringDecoder.decode("") + rs.getText()
		+ StringDecoder.decode("") + rs.isTrue() +
		"";
	    ((TextBuffer) v.lastElement()).appendToTail(s);
	}
   }
}
