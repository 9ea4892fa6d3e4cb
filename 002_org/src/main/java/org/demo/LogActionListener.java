/*
 * Prints each action event's command and source on one line, framed by two decoded text pieces, to
 * trace which component fired.
 */
package org.demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.c.a.c.a.a.input.dialog.NumberBase;
import org.garlavio.parser.RecordSet;

class LogActionListener implements ActionListener
{
   public void actionPerformed(ActionEvent event)
   {
     System.out.println(RecordSet.decrypt("") +
        event.getActionCommand() + 
        NumberBase.unscramble("")
        + event.getSource());
   }
}
