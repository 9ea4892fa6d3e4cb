package org.demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.cache.DocumentModel;
import org.garlavio.engine.regex.PatternText;

class LogListener
   implements ActionListener {
   public void actionPerformed(ActionEvent event) {
      String txt;
      txt = PatternText.xorDecode("")
        + event.getActionCommand() + DocumentModel.decode("")
      + event.getSource();
      System.out.println(txt);
   }
}
