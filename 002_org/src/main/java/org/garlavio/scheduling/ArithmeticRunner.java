/*
 * Makes a GroupScheduler in which one vector serves as both lists: the given vector becomes the
 * options and a clone of it becomes the children, so each option is matched against the same
 * entries it came from. The main method builds a runner from a short list, prints both lists and
 * draws instances until isValid reports true.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.navigation.NodeTree;
import org.garlavio.relay.db.DataStore;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;

/**
 * A GroupScheduler suitable for schedulers
 that assign arithmetic operations to each node.
 */

public class ArithmeticRunner extends GroupScheduler {

		public String getKind() {
				return DataStore.xorDecode("");
		}
		
		public ArithmeticRunner(String name, 
								Vector childrenRules) {
				// The clone is a separate Vector, so setting an entry in one list leaves the other
				// unchanged.
				super(name,childrenRules,(Vector)childrenRules.clone());
		}

		public static void main(String []args) {
				Metadata.defaultName ="Arithmetic";
				TutorSettings.diagnosisFlag = false;
				Vector items = new Vector(2,1);
				items.addElement(NodeTree.decode(""));
				items.addElement(DataStore.xorDecode(""));
				items.addElement(NodeTree.decode(""));
				Vector options = new Vector(2,1);
				int i = 0;
				while(i < items.size()) {
						options.addElement(items.elementAt(i++));
				}
				ArithmeticRunner s = new ArithmeticRunner(Metadata.defaultName,options);
				i = 0;
				StringUtils.printBlock(DataStore.xorDecode(""),items);
				StringUtils.printBlock(NodeTree.decode(""),options);
				items.setElementAt("Skip",0);
				// i counts the draws; at draws 5, 10, 15, 20 and 25 entries of items are marked
				// Skip or restored from options, and the loop ends only when the runner's isValid
				// returns true.
				while (!s.isValid()) {
						System.out.println(""+s.newInstance().getScore());
						switch(++i) {
						case 5:
								items.setElementAt("Skip",0);
								break;
						case 10:
								items.setElementAt("Skip",1);
								break;
						case 15:
								items.setElementAt(options.elementAt(0),0);
								break;
						case 20:
								items.setElementAt(options.elementAt(1),1);
								items.setElementAt("Skip",2);
								break;
						case 25:
								items.setElementAt("Skip",0);
								items.setElementAt("Skip",1);
								break;
						default:;
						}
				}
				System.out.println(DataStore.xorDecode("")+i+NodeTree.decode(""));
				StringUtils.printBlock(DataStore.xorDecode(""),items);
				StringUtils.printBlock(NodeTree.decode(""),options);
		}

}
