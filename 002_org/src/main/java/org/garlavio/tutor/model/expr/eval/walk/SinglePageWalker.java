/*
 * Picks one page from the items relative to the range between textX and bottom. It installs a
 * parser built from that page's node on the walker's node and sets output to the page's result
 * wrapped in unscrambled text. isMatch compares the chosen page's result with the node's result,
 * so walkPages or setCurrentPage must run first.
 */
package org.garlavio.tutor.model.expr.eval.walk;

import java.util.Vector;

import org.garlavio.feedback.SessionDriver;
import org.garlavio.question.entry.RegexTester;
import org.garlavio.format.text.Expression;
import org.garlavio.layout.box.ActionText;
import org.garlavio.editor.misc.FormulaElement;
import org.garlavio.editor.misc.TextPair;

public class SinglePageWalker extends Connection2 {

    // current walked page
    protected ActionText currentPage;


    public SinglePageWalker(TextPair node) {
        super(node);
        currentPage = null;
    }


    @Override
    public boolean isMatch() {
        // Throws if currentPage is still null, as it is straight after the TextPair constructor.
        return currentPage.getNode().getResult().isSameAs(node.getResult());
    }

    public static void main(String[] args) {

    }

    @Override
    protected void walkPages()  {

        Vector ofinterest = new Vector(2,1);
        Vector notofinterest = new Vector(2,1);
        Vector outside = new Vector(2,1);

        int scan = 0;
        int stop = items.size();
        while(scan < stop) {
            ActionText page = (ActionText) items.elementAt(scan);
            // A page whose baseline is above textX and whose end is below bottom lies fully inside
            // the range; one with only its baseline or only its end inside counts as partial; the
            // rest are outside.
            if(textX < page.getBaseline() &&
                    page.getTextEnd() < bottom) {
                ofinterest.addElement(page);
            } else if (textX < page.getBaseline() &&
                    page.getBaseline() < bottom) {
                notofinterest.addElement(page);
            } else if (textX < page.getTextEnd() &&
                    page.getTextEnd() < bottom) {
                notofinterest.addElement(page);
            } else {
                outside.addElement(page);
            }

            scan++;
        }

        int fresh = ofinterest.size();
        if(fresh > 0) {
            // a page lying wholly inside the range
            currentPage = (ActionText) ofinterest.lastElement();
        } else {
            fresh = notofinterest.size();
            if(fresh > 0) {
                // a page reaching into the range
                currentPage = (ActionText) notofinterest.lastElement();
            } else {
                // With no page inside or partial, this takes the last outside page, so items must
                // not be empty or lastElement throws.
                currentPage = (ActionText) outside.lastElement();
            }
        }

        ((FormulaElement) node).setParser(new Expression(currentPage.getNode()));

        StringBuilder builder = new StringBuilder((SessionDriver.unscramble("")));
        builder.append(currentPage.getNode().getResult());
        builder.append((RegexTester.unscramble("")));
        output = builder.toString();
    }

    public void setCurrentPage(ActionText interestNode) {
        currentPage = interestNode;
    }

    public SinglePageWalker(ActionText m, Vector leftside, int pageType, int limitType, int rightside) {
        super(m, leftside, pageType, limitType, rightside, true);
    }
}
