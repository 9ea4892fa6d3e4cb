package org.garlavio.expression.logic;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.layout.TemplateParser;
import org.garlavio.layout.node.LayoutNode;
import org.garlavio.view.items.ItemList;
import org.garlavio.view.items.ExprNode;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.pattern.ops.ExpressionNode;

public class OperatorBoxLayout  extends ExpressionNode {


    public OperatorBoxLayout(LayoutNode operator) {
        super(operator);
    }


    @Override
    public void layout(Vector out){

        Vector lHandSide = new Vector(3,1);
        if (leftChild != null ) leftChild.layout(lHandSide);
        if (leftChild != null ){

            if (leftChild instanceof ExpressionNode )
            {
                leftText = leftChild.getText();
                leftSize = leftChild.getRightOperand();
                leftCenter = (leftChild.getOffset()+leftChild.getHeight()-leftChild.getMargin())/(2);

                TemplateParser.sortNodes(lHandSide);

            } else
            {
                leftText = leftChild.getText();
                leftSize = leftChild.getSize();
                leftCenter = leftSize;
            }

        }

        Vector rHandSide = new Vector(3,1);
        if (rightChild != null ) rightChild.layout(rHandSide);
        if (rightChild != null ){

            if (rightChild instanceof ExpressionNode )
            {
                rightSize = rightChild.getSize();
                rightText = rightChild.getLabel();
                if (TutorSettings.defaultPerProblemSurvey){

                    rightCenter = rightChild.getHeight();
                    TemplateParser.sortNodes(rHandSide);

                }else{

                    rightCenter = (rightChild.getOffset()+rightChild.getHeight()+rightChild.getMargin())/(2);
                    TemplateParser.sortNodes(rHandSide);

                }

            } else
            {
                rightSize = rightChild.getRightOperand();
                rightText = rightChild.getLabel();
                rightCenter = rightSize;
            }

        }

        // the right operand's steps are only shown when it was actually evaluated
        if (((LogicalCondition) operator).matchesValue(true))lHandSide.addAll(rHandSide);
        textWidth = metrics.stringWidth(operator.getStatus().getText());

        if (TutorSettings.defaultOpenStudentModel)
            System.out.println(StringDecoder.decode("")+leftText+""+leftSize+""+leftCenter+StringDecoder.decode("")+rightSize+""+rightText+""+rightCenter+StringDecoder.decode("")+textWidth+StringDecoder.decode("")+operator.getStatus().getText());


        lHandSide.addElement(new ExprNode(this));
        out.addElement(new ItemList(operator.getName(),operator.getBase(),operator.getStatus().getText(),lHandSide));


    }
}
