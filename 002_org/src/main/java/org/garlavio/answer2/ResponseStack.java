/*
 * Keeps one ordered list of student entries (choices, requests, diagnostics, nodes, response
 * checks or nested vectors) and grades its Choice entries by position against a reference list.
 * Grading goes through matches, which picks strict or transform matching from a static flag. It
 * also goes through compareAll, which marks a matching prefix done and everything after the first
 * miss flagged. checkAnswer grades one appended entry at once, while updateByType rewrites entries
 * of one type and then regrades the whole list. Grading casts entries to Choice and MarkedChoice,
 * so only those may sit in a list being graded.
 */
package org.garlavio.answer2;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.model2.Diagnostic;
import org.garlavio.model2.Item;
import org.garlavio.model2.Request;
import org.garlavio.answer.Choice;
import org.garlavio.answer.MarkedChoice;
import org.garlavio.view.items.ExprNode;
import org.garlavio.settings.TutorSettings;
import org.garlavio.feedback.RuleBasedExercise;
import org.garlavio.feedback.SessionConfig;
import org.garlavio.parser.Record;

public class ResponseStack {
    /**
     * Shared by every method. getItems hands out this same object, so outside changes show up
     * here, but clear swaps in a new Vector and earlier holders keep the old contents.
     */
    private Vector items=new Vector(3,1);
    /**
     * Calls the method on target with base as its argument, so the order matters. strictMatching
     * is read on each call, so changing it alters later grading.
     */
    private boolean matches(Choice base,Choice target) {
        if (RuleBasedExercise.strictMatching) {
            if (target.sameAs(base)) return(true);
            return(false);
        } else {
            if (target.transform(base)) return(true);
            return(false);
        }
    }
    public void push(Vector current) {
        items.addElement(current);
    }
    public void compareWith(Vector top) {
        compareAll(items,top);
    }
    public void pop() {
        int x;
        x=items.size();
        if (x>0) {
            items.removeElementAt(x-1);
        }
    }
    /**
     * e1 is graded against the element of matches at e1's own new position, size minus one. With
     * two entries already stored and three matches, e1 lands at index 2 and is checked against
     * matches element 2; if matches had only two, e1 is flagged without comparison.
     */
    public void checkAnswer(Choice e1,Vector matches) {
        items.addElement(e1);                                      
        if (items.size()>matches.size()) {
            ((MarkedChoice)e1).markFlagged();
        } else {
            if (matches(e1,(Choice)matches.elementAt(items.size()-1))) {  
                ((MarkedChoice)e1).markDone();
            } else {
                ((MarkedChoice)e1).markFlagged();
            }
        }
    }
    public boolean hasItems() {
        if (items.size()>0) {
            return(true);
        } else {
            return(false);
        }
    }
    public void clear() {
        items=new Vector(3,1);
    }
    public Vector getItems() {
        return(items);
    }
    public void removeCorrections() {
        int i,t;
        t=items.size();
        i=0;
        // Stepping i back after a removal keeps it on the element that shifted into the gap; for
        // [Choice, Choice, other] both choices go and only the other remains.
        while (i<t) {
            if (items.elementAt(i) instanceof Choice) {
                items.removeElementAt(i--);
                t--;
            }
            i++;
        }
    }
    public void addItem(Request r) {
        items.addElement(r);
    }
    // Marks the leading entries that match the oracle as done and every entry after the first mismatch as flagged
    private void compareAll(Vector myList,Vector oracleList) {
        int oracleSize,studentSize,limit,i;
        boolean flag;

        // Only positions present in both lists are compared, so limit is the smaller of the two
        // sizes.
        oracleSize=oracleList.size();
        studentSize=myList.size();
        if (studentSize<oracleSize) {
            limit=studentSize;
        } else {
            limit=oracleSize;
        }
        i=0;
        flag=true;
        while (flag &&(i<limit)) {
            if (matches((Choice)myList.elementAt(i),(Choice)oracleList.elementAt(i))) {
                ((MarkedChoice)myList.elementAt(i++)).markDone();
            } else {
                flag=false;
            }
        }
        // i stops at the first mismatch, so that entry, all after it and any entry beyond the
        // oracle's length are flagged. With four entries, three oracle entries and a miss at index
        // 1, index 0 is done and indexes 1 to 3 are flagged.
        while (i<studentSize) {
            ((MarkedChoice)myList.elementAt(i++)).markFlagged();
        }
    }
    /**
     * Replaces, in order, each Choice entry whose index equals type with the next element of qs,
     * removing the entry where qs holds null, then regrades everything against reference. Example:
     * entries A (type 1), B (type 2), C (type 1) and qs [null, D]. A is removed, B is skipped and
     * C becomes D. qs is then used up, so grading runs and the method returns early. Every entry
     * must be an Item for the cast to hold.
     */
    public void updateByType(int type,Vector qs,Vector reference) {
        int i,studentListSize,qsSize,q;
        Item k;

        studentListSize=items.size();
        i=0;
        qsSize=qs.size();
        q=0;
        while (i<studentListSize) {
            k=(Item)items.elementAt(i);
            if ((k.getIndex()==type)&&(k instanceof Choice)) {
                if (qs.elementAt(q)==null) {
                    items.removeElementAt(i);
                    studentListSize--;
                    // Backs up so the i++ below lands on the entry that moved into this slot.
                    i--;
                    if (TutorSettings.diagnosisFlag) {
                        System.out.println(StringDecoder.decode("")+
                                ((Choice)k).getText());
                    }
                } else {
                    items.setElementAt(qs.elementAt(q),i);
                    if (TutorSettings.diagnosisFlag) {
                        System.out.println(Record.decrypt("")+((Choice)k).getText()+
                            StringDecoder.decode("")+((Choice)qs.elementAt(q)).getText());
                    }
                }
                q++;
                // Once qs runs out, later entries of this type are left unchanged.
                if (q>=qsSize) {
                    compareAll(items,reference);
                    return;
                }
            }
            i++;
        }
        compareAll(items,reference);
    }
    public void addPart(Diagnostic d) {
        items.addElement(d);
    }
    public void addNode(ExprNode e) {
        items.addElement(e);
    }
    public void addClonedEntry(ResponseCheck r) {
        int i,t;

        // Works with the object returned by clone from here on, so the caller's instance itself is
        // never stored.
        r=(ResponseCheck)r.clone();
        if (r.isWithPrefix()) {
            items.addElement(r);
        } else {
            // Without a prefix the clone is not added. Instead the first stored entry that is not
            // distinct from it is removed, and nothing changes if every entry is distinct. All
            // entries must be ResponseCheck here.
            t=items.size();
            i=0;
            while ((i<t) &&(((ResponseCheck)items.elementAt(i)).isDistinctFrom(r))) {
                i++;
            }
            if (i<t) {
                items.removeElementAt(i);
            }
        }
        if (TutorSettings.diagnosisFlag) {
            t=items.size();
            i=0;
            System.out.println(Record.decrypt(""));
            while (i<t) {
                ((ResponseCheck)items.elementAt(i++)).print();
            }
            System.out.println(StringDecoder.decode(""));
        }
    }
    public static void main(String[] s) {
    }
    /**
     * Builds a new Vector of clones of the entries whose index equals t, in stack order; the stack
     * itself is not changed.
     */
    public Vector filterByType(int t) {
        int i,p;
        Vector v;

        p=items.size();
        v=new Vector(3,1);
        i=0;
        while (i<p) {
            if (((Item)items.elementAt(i)).getIndex()==t) {
                v.addElement(((Item)items.elementAt(i)).clone());
            }
            i++;
        }
        return(v);
    }
    // XORs the characters from the last one backwards, alternating between two keys
    public static String decodeText(String s) {
        int j,i,t,k;
        char [] c;

        j=5<<4;
        j^=5<<1;
        t=s.length();
        c=new char[t];
        i=t-1;
        k=3<<3;
        k^=4;
        j=3^5;
        j<<=3;
        j^=2;
        // Index 0 gets j when the length is odd and k when it is even, since the walk starts at
        // the end.
        while (i>=0) {
            c[i]=(char)(s.charAt(i--)^j);
            if (i<0) {
                break;
            }
            c[i]=(char)(s.charAt(i--)^k);
        }
        return(new String(c));
    }
    public int size() {
        return(items.size());
    }
    /**
     * Vector.lastElement throws NoSuchElementException when the stack is empty.
     */
    public Object last() {
        return(items.lastElement());
    }
    public void addMatch(Choice c) {
        items.addElement(c);
    }
}
