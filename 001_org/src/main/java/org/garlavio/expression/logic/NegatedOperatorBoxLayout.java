/*
 * Builds the display group for one logical operator node. The group holds the rows of the left
 * operand (parent), optionally those of the right operand (next), and a final StepWrapper for this
 * node, all wrapped in an ItemList named after the node. Along the way it records horizontal
 * positions for both operands in inherited fields and measures this node's status text width. The
 * right operand's rows are merged only when the node's matchesValue(false) holds.
 */
package org.garlavio.expression.logic;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.view.items.ItemList;
import org.garlavio.parsons.ui.layout.step.StepWrapper;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.pattern.ops.ExpressionNode;

public class NegatedOperatorBoxLayout  extends ExpressionNode {



    public NegatedOperatorBoxLayout(LayoutNode operator) {
        super(operator);
    }


    /**
     * The resulting order is fixed: left rows, then right rows if merged, then this node's step
     * last.
     */
    @Override
    public void addLines(Vector out){

        Vector lHandSide = new Vector(3,1);
        if (parent != null ) parent.addLines(lHandSide);
        if (parent != null ){

            if (parent instanceof ExpressionNode )
            {
                // For a nested expression the left center is half of bottom plus text end minus
                // width. For example, bottom 40, text end 20 and width 10 give (40 + 20 - 10) / 2
                // = 25.
                leftText = parent.getStart();
                leftSize = parent.getX();
                leftCenter = (parent.getBottom()+parent.getTextEnd()-parent.getWidth())/(2);

                TemplateParser.sortNodes(lHandSide);

            } else
            {
                // A plain operand has no computed center, so its end position serves as both size
                // and center.
                leftText = parent.getStart();
                leftSize = parent.getEnd();
                leftCenter = leftSize;
            }

        }

        Vector rHandSide = new Vector(3,1);
        if (next != null ) next.addLines(rHandSide);
        if (next != null ){

            if (next instanceof ExpressionNode )
            {
                rightSize = next.getEnd();
                rightText = next.getRight();
                // With the survey flag set, the right center is the text end itself. Otherwise it
                // is (bottom + text end + width) / 2, so 40, 20 and 10 give 35.
                if (TutorSettings.defaultPerProblemSurvey){

                    rightCenter = next.getTextEnd();
                    TemplateParser.sortNodes(rHandSide);

                }else{

                    rightCenter = (next.getBottom()+next.getTextEnd()+next.getWidth())/(2);
                    TemplateParser.sortNodes(rHandSide);

                }

            } else
            {
                // For a plain right operand, its x position serves as both size and center.
                rightSize = next.getX();
                rightText = next.getRight();
                rightCenter = rightSize;
            }

        }

        // the right operand's steps are only shown when it was actually evaluated
        if (((LogicalCondition) node).matchesValue(false))lHandSide.addAll(rHandSide);
        // Width of the status text in the current font metrics, kept for drawing this node's step.
        textWidth = fontMetrics.stringWidth(node.getStatus().getText());

        // Prints the computed positions, only when the open student model flag is on.
        if (TutorSettings.defaultOpenStudentModel)
            System.out.println(StringDecoder.decode("")+leftText+""+leftSize+""+leftCenter+StringDecoder.decode("")+rightSize+""+rightText+""+rightCenter+StringDecoder.decode("")+textWidth+StringDecoder.decode("")+node.getStatus().getText());


        lHandSide.addElement(new StepWrapper(this));
        out.addElement(new ItemList(node.getName(),node.getBase(),node.getStatus().getText(),lHandSide));


    }
}
