/*
 * Action listener that prints each event's action command and source on one line, between decoded
 * separator strings; DemoApplet attaches it to its text panel.
 */
package org.demo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.garlavio.cache.DocumentModel;

class LogListener
   implements ActionListener {
   public void actionPerformed(ActionEvent event) {
      String txt;
      txt = StringDecoder.decode("")
        + event.getActionCommand() + StringDecoder.decode("")
      + event.getSource();
      System.out.println(txt);
   }
}
