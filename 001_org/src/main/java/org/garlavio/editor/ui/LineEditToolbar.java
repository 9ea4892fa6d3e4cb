/*
 * Builds a white horizontal toolbar of image buttons for acting on one line: delete, edit and
 * duplicate, separated by two label-less buttons. Each of the three action buttons uses its label
 * constant as its action command, so a listener can tell them apart by comparing the command with
 * these public constants. Each click reaches both the given listener and the session recorder.
 */
package org.garlavio.editor.ui;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

import org.garlavio.evaluation.Pedigree;
import org.garlavio.quiz2.Converter;
import org.garlavio.practice.ui.SessionRecorder;

public class LineEditToolbar extends JPanel {
  private ImageButton editButton;
  private ImageButton deleteButton;
  public static final String DUPLICATE_LABEL = "Duplicate line";
  public static final String EDIT_LABEL = "Edit line";
  public static final String DELETE_LABEL = "Delete line";
  private ImageButton duplicateButton;
  private static final long serialVersionUID = 1;
  public static final String REPLACE_LABEL = "Replace";
  
  public LineEditToolbar (ActionListener actionListener, SessionRecorder reporter) {
    setLayout(new BoxLayout(this,BoxLayout.X_AXIS));
    setBackground(Color.white);
    
    deleteButton = new ImageButton(Pedigree.decode(""),DELETE_LABEL);
    deleteButton.setActionCommand(DELETE_LABEL);
    deleteButton.addActionListener(actionListener);
    deleteButton.addActionListener(reporter);
    // unlabelled spacer between the buttons
    ImageButton cancelButton = new ImageButton(Converter.decode(""),"");
    editButton = new ImageButton(Pedigree.decode(""),EDIT_LABEL);
    editButton.setActionCommand(EDIT_LABEL);
    editButton.addActionListener(actionListener);
    editButton.addActionListener(reporter);
    // unlabelled spacer between the buttons
    ImageButton imageButton = new ImageButton(Converter.decode(""),"");
    duplicateButton = new ImageButton(Pedigree.decode(""),DUPLICATE_LABEL);
    duplicateButton.setActionCommand(DUPLICATE_LABEL);
    duplicateButton.addActionListener(actionListener);
    duplicateButton.addActionListener(reporter);

    // Under the X_AXIS box layout the add order is the left-to-right order: delete, spacer, edit,
    // spacer, duplicate.
    add(deleteButton);
    add(cancelButton);
    add(editButton);
    add(imageButton);
    add(duplicateButton);
  }
  
}
