package org.garlavio.blockfeedback;

import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.b.a.b.answer.TypedAnswerPanel;
import org.garlavio.feedback.AnswerTable;
import org.garlavio.script.ExerciseContext;
import org.garlavio.settings.SessionEvent;
import org.garlavio.navigation.Counter;
import org.garlavio.services.KnowledgeModel;

/**
 * Panel that asks for the type of selection statement needed to compute a value
 */
public class SelectionTypePanel extends DrillDownPanel implements
    SelectionTypeConstants {
  private static final String TWO_WAY_LABEL = "Two-way";
  private static final String TITLE = "Please select the type of selection statement needed to compute $valueComputed";
  protected TypedAnswerPanel typeSelector;
  private static final String NESTED_IF_ELSE_LABEL = "Nested if-else";
  private static final String MULTI_WAY_LABEL = "Multi-way";
  private static final String VALUE_COMPUTED_TAG = "$valueComputed";
  private static final String ONE_WAY_LABEL = "One-way";

  private String normalizeType(String type) {

    type = type.toLowerCase();
    if (type.equals(EMPTY)) return ONE_WAY_LABEL;

    if (type.equals(IF_ELSE)) {
      return TWO_WAY_LABEL;
    } else if (type.equals(SWITCH)) {
      return SWITCH;
    } else if (type.equals(ELSIF)) {
      return NESTED_IF_ELSE_LABEL;
    } else if (type.equals(MULTI_WAY)) {
      return MULTI_WAY_LABEL;
    } else {
      return TWO_WAY_LABEL;
    }
  }

  /**
   * Replaces the computed value placeholder in the question with the tagged text
   * @param questi question text containing the placeholder
   * @param dataTable ExerciseContext providing the tagged text
   * @return the question text with the placeholder filled in
   */
  @Override
  protected String fillPlaceholder(String questi, ExerciseContext dataTable) {
    questi = questi.replace(VALUE_COMPUTED_TAG, dataTable.getValue("taggedText"));
    return questi;
  }

  /**
   * Panel that sets a grid with the possible different types for the selection statements and the
   * response for the type of selection to compute the current taggedText
   * @param logger ActivityRecorder object to log student actions
   * @param listener listener to broadcast responses
   * @param dataTable ExerciseContext with initialization info for the panel
   */
  public SelectionTypePanel(ActivityRecorder logger, ActionListener listener,
    ExerciseContext dataTable) {
    super(TITLE, logger, listener, dataTable);
    Vector typesOfSelectionStatement = buildTypeOptions();

    String type=normalizeType(dataSource.getType());

    options.replaceValue(VALUE_COMPUTED_TAG,
        dataSource.getValue("taggedText"));
    Vector<String> correctAnswerList = new Vector<String>(2);
    correctAnswerList.add(type);
    typeSelector =
        new TypedAnswerPanel(promptText, typesOfSelectionStatement,
            Color.white, true, correctAnswerList, options,
            statement, this);
    JPanel tempPanel = new JPanel();
    tempPanel.setLayout(new GridLayout(2, 1));
    tempPanel.add(typeSelector);
    tempPanel.add(drillDownButton);
    add(tempPanel);

  }

  /**
   * populates an option hashtable with the type of selection statements possible and the case
   * handling for each
   * @param dataTable ExerciseContext with data for initialization
   */
  @Override
  protected void populateOptions(ExerciseContext dataTable) {
    options = new AnswerTable(2);

    String type=normalizeType(dataTable.getType());

    Vector<String> ifElseStack = new Vector<String>(3, 1);
    if (type.equals(TWO_WAY_LABEL)) {
      ifElseStack.add(KnowledgeModel.unscramble(""));
      ifElseStack.add(Counter.xorText(""));
      ifElseStack.add(KnowledgeModel.unscramble(""));
    } else if (type.equals(MULTI_WAY_LABEL) || type.equals(SWITCH)||type.equals(NESTED_IF_ELSE_LABEL)) {
      ifElseStack.add(Counter.xorText(""));
      ifElseStack.add(KnowledgeModel.unscramble(""));
      ifElseStack.add(Counter.xorText(""));
    }

    Vector<String> switchStack = new Vector<String>(3, 1);
    if (type.equals(ONE_WAY_LABEL)) {
      switchStack.add(KnowledgeModel.unscramble(""));
      switchStack.add(Counter.xorText(""));
      switchStack.add(KnowledgeModel.unscramble(""));
    } else if (type.equals(MULTI_WAY_LABEL) || type.equals(SWITCH)||type.equals(NESTED_IF_ELSE_LABEL)) {
      switchStack.add(Counter.xorText(""));
      switchStack.add(KnowledgeModel.unscramble(""));
      switchStack.add(Counter.xorText(""));
    }

    Vector<String> oneWayStack = new Vector<String>(3, 1);
    if (type.equals(ONE_WAY_LABEL)) {
      oneWayStack.add(KnowledgeModel.unscramble(""));
      oneWayStack.add(Counter.xorText(""));
      oneWayStack.add(KnowledgeModel.unscramble(""));
    } else if (type.equals(TWO_WAY_LABEL)) {
      oneWayStack.add(Counter.xorText(""));
      oneWayStack.add(KnowledgeModel.unscramble(""));
      oneWayStack.add(Counter.xorText(""));
    }

    Vector<String> twoWayStack = new Vector<String>(3, 1);
    if (type.equals(ONE_WAY_LABEL)) {
      twoWayStack.add(KnowledgeModel.unscramble(""));
      twoWayStack.add(Counter.xorText(""));
      twoWayStack.add(KnowledgeModel.unscramble(""));
    } else if (type.equals(TWO_WAY_LABEL)) {
      twoWayStack.add(Counter.xorText(""));
      twoWayStack.add(KnowledgeModel.unscramble(""));
      twoWayStack.add(Counter.xorText(""));
    } else if (type.equals(NESTED_IF_ELSE_LABEL)) {
      twoWayStack.add(KnowledgeModel.unscramble(""));
      twoWayStack.add(Counter.xorText(""));
    }

    Vector<String> multiWayStack = new Vector<String>(3, 1);
    if (type.equals(ONE_WAY_LABEL)) {
      multiWayStack.add(KnowledgeModel.unscramble(""));
      multiWayStack.add(Counter.xorText(""));
      multiWayStack.add(KnowledgeModel.unscramble(""));
    } else if (type.equals(TWO_WAY_LABEL)) {
      multiWayStack.add(Counter.xorText(""));
      multiWayStack.add(KnowledgeModel.unscramble(""));
      multiWayStack.add(Counter.xorText(""));
    } else if (type.equals(SWITCH)) {
      multiWayStack.add(KnowledgeModel.unscramble(""));
      multiWayStack.add(Counter.xorText(""));
    }
    options.put(ONE_WAY_LABEL, ifElseStack);
    options.put(TWO_WAY_LABEL, switchStack);
    options.put(MULTI_WAY_LABEL, oneWayStack);
    options.put(SWITCH, twoWayStack);
    options.put(NESTED_IF_ELSE_LABEL, multiWayStack);
  }

  /**
   * Processes the answer by the user and updates the current modifies node with the type of
   * selection statement
   * @param e the action event
   */
    @Override
    public void actionPerformed(ActionEvent e) {
		if(e.getActionCommand().equals("ANSWER SUBMITTED")){
		    String action=(String)(((SessionEvent)e).getPayload());
		    String modifies;
		    if((modifies=dataSource.getValue("Modifies"))!=null){
			if(action.equals(ONE_WAY_LABEL)){
			    dataSource.setValue(modifies,"");
			}else if(action.equals(TWO_WAY_LABEL)){
			    dataSource.setValue(modifies,IF_ELSE);
			} else if(action.equals(NESTED_IF_ELSE_LABEL)){
			    dataSource.setValue(modifies,IF_ELSE);
			} else if(action.equals(SWITCH)){
			    dataSource.setValue(modifies,SWITCH);
			} 
		    }
		}
		super.actionPerformed(e);	
    }

  private Vector buildTypeOptions() {
    Vector CfTypeOption = new Vector<String>(3, 1);
    CfTypeOption.add(ONE_WAY_LABEL);
    CfTypeOption.add(TWO_WAY_LABEL);
    // multi-way variants are offered as a nested group
    Vector optionList = new Vector<String>(2);
    optionList.add(MULTI_WAY_LABEL);
    optionList.add(NESTED_IF_ELSE_LABEL);
    optionList.add(SWITCH);
    CfTypeOption.add(optionList);
    return CfTypeOption;
  }


}
