/*
 * Handles button actions by logging the command. It then either ends the program, when the
 * sequence model reports itself valid, or asks the problem panel to show a fresh instance from the
 * model.
 */
package org.demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.layout2.TokenScanner;
import org.garlavio.cache.FlaggedText;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.quiz.panel.ProblemPanel;

class CommandListener implements ActionListener
{
   private Node        model;
   private ProblemPanel     listener;

   public CommandListener(Node sequence)
   {
      this.model = sequence;
   }

   public void actionPerformed(ActionEvent event)
   {
      Object source  = event.getSource();
      String command = event.getActionCommand();
  
      System.out.println(FlaggedText.unscramble("") + command);
      
      if (model.isValid())
      {
        System.out.println(TokenScanner.transformText(""));
        System.exit(0);
      }
      
      listener.showQuestion(model.newInstance());   

   }
   /**
    * Must be called before the first event arrives, because actionPerformed uses this field
    * without checking it.
    */
   public void setListener(ProblemPanel listener)
   {
      this.listener = listener;
   }
}
