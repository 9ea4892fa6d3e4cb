/*
 * Shows one StudySession as a white panel with a button titled by the session's title and a label
 * beside it. A click on the button is passed on to the listener given at construction as a new
 * ActionEvent whose source is this panel and whose command is the session's name, so the receiver
 * can tell which item was picked. updateAppearance reads the session's state on each call and sets
 * the button colour, the enabled flag and the percentage text. The constructor calls it once with
 * false, and callers call it again when states change.
 */
package org.garlavio.lesson.sequence;

import org.demo.StringDecoder;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import org.garlavio.text.TextUtil;
import org.garlavio.settings.Fonts;
import org.garlavio.view.BasePanel;

public class ChoiceButton extends BasePanel {
    private StudySession item;
    private JButton button;
    private JLabel percentLabel;
    private ActionListener listener;
    public StudySession getItem() {return this.item;}

    public static void main(String[] args) {
    }
    @Override
    public void actionPerformed(ActionEvent event) {

        // Only clicks from this panel's own button are forwarded; the new event uses id 1 and
        // keeps the command, which the constructor set to the item's name.
        if (event.getSource() == this.button) {
            this.listener.actionPerformed
            (new ActionEvent(this, 1,
                    event.getActionCommand()));
        }
    }

    public ChoiceButton(StudySession item, ActionListener listener) {
        super();
        this.item = item;
        this.listener = listener;
		
        
        // create and add the button
        String title = this.item.getTitle();
        this.button = new JButton(title);
        
        String command = this.item.getName(); // The name is used as command
        this.button.setActionCommand(command);
        this.button.addActionListener(this);
        this.button.setFont(Fonts.itemFont);
		
        // and a label to show the percentage
        this.percentLabel = new JLabel("");
        this.percentLabel.setBackground(Color.white);
        this.percentLabel.setFont(Fonts.itemFont);
		
        setLayout(new FlowLayout(FlowLayout.LEFT));
        setBackground(Color.white);
        add(this.button);
        add(this.percentLabel);	
        // Start with the plain look; for an item in state 2 this leaves the button disabled until
        // it is called with true.
        updateAppearance(false);
    }

    @Override
    public String toString() {
        // Joins the item's name and the label's current text with the result of
        // StringDecoder.decode between them; the label text is empty unless the item is in state
        // 2.
        return this.item.getName()+StringDecoder.decode("")+this.percentLabel.getText();
    }

    public void updateAppearance(boolean active) {
        // Clear the label first so that states other than 2 show no percentage left over from an
        // earlier call.
        this.percentLabel.setText("");

        switch (this.item.getState()) {
            case 2: // active
                // In state 2 the flag both highlights and enables the button, so only a
                // highlighted button can be clicked.
                if (active) {
                    this.button.setBackground(Color.yellow);
                } else {
                    this.button.setBackground(Color.white);
                }
                this.button.setEnabled(active);
                // The elapsed time is multiplied by 100 and formatted with zero decimals; for
                // example 0.375 becomes 37.5 before formatting.
                this.percentLabel
                        .setText(TextUtil.formatDecimal(this.item.getElapsedTime()*100.0, 0)+
                                "%");
                break;
            case 1:	    
            case 3:
                this.button.setBackground(Color.white);
                this.button.setEnabled(false);
                break;
            case 0: // finished
                this.button.setBackground(Color.green);
                this.button.setEnabled(false);
                break;
            // Other states leave the button's colour and enabled flag as they were.
            default:
                break;
        }
    }
}
