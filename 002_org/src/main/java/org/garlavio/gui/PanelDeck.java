/*
 * Shows a list of panels one at a time in a CardLayout and moves to the next card when an action
 * command equals the current card's name, wrapping around after the last card. setPanels must run
 * before any event, because it is the only place that sets names, panels and the layout.
 */
package org.garlavio.gui;

import java.awt.CardLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JPanel;

import org.garlavio.forms.QuestionFactory;
import org.garlavio.question.entry.QuestionEntry;

public class PanelDeck extends BasePanel {
	private CardLayout cardLayout;
	private int index;
	private Vector names;
	private Vector panels;
	public void setPanels(Vector panels, Vector names){
		this.panels=panels;
		this.names=names;
		// Pads the caller's names vector in place by repeating its last name, so each panel gets a
		// name; for example, 3 panels and names [a] become [a, a, a].
		if (this.panels.size()>this.names.size()){
			System.out.println(QuestionFactory.unscramble(""));
			int numAdds=panels.size();
			int numNames=names.size();
			
			String lastItem=QuestionEntry.xorTransform("");
			if (numNames>0){
				lastItem=(String)names.lastElement();
			}
			for (int j=numNames;j<numAdds;j++){
				names.addElement(lastItem);
			}

		}
		cardLayout=new CardLayout();
		setLayout(cardLayout);
		for (int i=0,iend=panels.size();i<iend;i++){
			JPanel panel=(JPanel)panels.elementAt(i);
			add(panel,(String)names.elementAt(i));
		}
		cardLayout.first(this);
		index=0;
	}
	@Override
	public void actionPerformed(ActionEvent e) {
		String command = e.getActionCommand();
		if ((this.names.elementAt(index)).equals(command)){
			cardLayout.next(this);
			index=(index+1)%panels.size();
		}
}
	public static void main(String[] args) {

	}

}
