/*
 * Chooses a child rule in two stages: a selector picks a group, then that group's picker picks a
 * position, and the child there is cloned. The constructor builds one group per option from the
 * children that Rule.matches with the option text. It then builds the selector and one picker per
 * group, and both are indexed in step with options. newInstance records the chosen group in
 * lastIndex and the position in depth.
 */
package org.garlavio.scheduling;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.filter.Rule;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.summary.FileSuffixFilter;
import org.garlavio.template.Match;

/**
 * A node that selects a group with a Selector and then selects
 a node from that group using a Picker.
 */

public class GroupScheduler extends Node {
	
			protected SelectorBase selector;
			/**
			 * pickers[k] chooses positions inside group k, so the array is as long as groups.
			 */
			private Picker []pickers;
			private Vector groups; // Vector of vectors, the first set
		// indexed by group index, the second set by position within the group.
			private int lastIndex;
			
	/**
	 * Counts options that lack the marker prefix and puts that count, and the count times
	 * SelectorBase.maxRepeat, into the returned text.
	 */
	public String getKind() {
			int	limit = options.size();
			int count = 0;
			for (int k = 0; k < limit; k++) {
					if (!((String)options.elementAt(k)).startsWith("")) {
							count++; 
					}
			}
		return  FileSuffixFilter.decode("") + count + Match.unscramble(
			"")+FileSuffixFilter.decode("")+Match.unscramble("")+
			count + FileSuffixFilter.decode("")+(count*SelectorBase.maxRepeat)+
			Match.unscramble("");
	}

	public Rule newInstance() {
			lastIndex = selector.next();
			if (SelectorBase.NONE == lastIndex) {
					System.out.println(
							FileSuffixFilter.decode("" ));
					// When the selector has no group to offer, group 0 is used.
					lastIndex = 0;
			} 
			depth = pickers[lastIndex].next();
			if (Picker.NO_INDEX == depth) {
					System.out.println(Match.unscramble("")+(String)options.elementAt(lastIndex)
							+FileSuffixFilter.decode(""));
					// The fallback loop ends at the first non-empty group: with group sizes [0, 2,
					// 3] and lastIndex 0, k=0 keeps 0, k=1 sets 1, and the check on group 1 stops
					// it.
					depth = 0;
					// an empty group falls back to the first group that has nodes
					for (int k = 0; k < groups.size() && ((Vector)groups.elementAt(lastIndex)).isEmpty(); k++) {
							lastIndex = k;
					}
			}
			Rule target = cloneNode((Rule)((Vector)groups.elementAt(lastIndex)).elementAt(depth));
			System.out.println(Match.unscramble(
									 "")+target.getScore()
					+FileSuffixFilter.decode("" ) +(String)options.elementAt(lastIndex));
			return target;
	}
	
		/**
		 * Returns false at the first option without the marker prefix, so it is true only when
		 * every option has it, or when there are none.
		 */
		public boolean isValid() {
				int limit = options.size();
				for (int ptr = 0; ptr < limit ; ptr++) {
						if (!((String)options.elementAt(ptr)).startsWith("")) {
								return false;
						}
				}
				return true;
		}
		
		/**
		 * Looks up options by group index, which relies on there being one option per group, as
		 * the constructor builds them.
		 */
		public void printGroups() {
				int groupCount = groups.size();
				System.out.println(Match.unscramble(
						"")+groupCount
						+FileSuffixFilter.decode(""));
				int groupIndex = 0;
				while(groupIndex < groupCount) {
						System.out.println(Match.unscramble(
								"") +(String) options.elementAt(groupIndex));
						Vector group =(Vector) groups.elementAt(groupIndex);
						int limit =group.size();
						System.out.println(FileSuffixFilter.decode(
								"")+limit+Match.unscramble(""));
						int j = 0;
						while(j < limit) {
								((Rule)group.elementAt(j++)).dump();
						}
						groupIndex++;
				}
		}
		
		public static void main(String []args) {
				Metadata.defaultName ="";
				TutorSettings.diagnosisFlag = false;
				Vector items = new Vector(2,1);
				items.addElement(FileSuffixFilter.decode(""));
				items.addElement(Match.unscramble(""));
				items.addElement(FileSuffixFilter.decode(""));
				items.addElement(Match.unscramble(""));
				items.addElement("");
				Vector options = new Vector(2,1);
				int i = 0;
				int limit = items.size();
				while(i < limit) {
						options.addElement(items.elementAt(i++));
				}
				GroupScheduler s = new GroupScheduler(Metadata.defaultName,options,items);
				i = 0;
				StringUtils.printBlock(FileSuffixFilter.decode(""),items);
				StringUtils.printBlock(Match.unscramble(""),options);
				items.setElementAt("",0);
				while (!s.isValid()) {
						System.out.println(""+s.newInstance().getScore());
						switch(++i) {
						case 5:
								items.setElementAt("",0);
								break;
						case 10:
								items.setElementAt("",1);
								break;
						case 15:
								items.setElementAt(options.elementAt(0),0);
								break;
						case 20:
								items.setElementAt(options.elementAt(1),1);
								items.setElementAt("",2);
								break;
						case 25:
								items.setElementAt("",0);
								items.setElementAt("",1);
								break;
						default:;
						}
				}
				System.out.println(FileSuffixFilter.decode(
						"")+i+Match.unscramble(
											""));
				StringUtils.printBlock(FileSuffixFilter.decode(""),items);
				StringUtils.printBlock(Match.unscramble(""),options);
		}
		
		/**
		 * Groups must be built first: marking an empty group changes this.options before the
		 * selector is created from it, and the pickers are sized from the finished group list.
		 */
		public GroupScheduler(String name, Vector options, Vector childrenRules) {
				super(name,options,childrenRules);
				if (TutorSettings.diagnosisFlag) {
						StringUtils.printBlock(FileSuffixFilter.decode(""),this.options);
						StringUtils.printBlock(Match.unscramble(""),options);
				}
				groups = new Vector(2,1); // Vector of groups.
				// One group is built for each given option.
				if ( options.size() != this.options.size()) {
						System.out.println(FileSuffixFilter.decode(""));
				}
				String childText;
				int optionIndex = 0;
				int limit = options.size();
				int childrenLimit = children.size();
				while(optionIndex < limit) {
						Vector group = new Vector(2,1);
						childText=(String)options.elementAt(optionIndex);
						for (int j = 0; j < childrenLimit; j++) {
								if (Rule.matches(((Rule)children.elementAt(j)).getText() , childText)) {
										group.addElement(children.elementAt(j));
									}
						}
						// An option with no matching children has its entry replaced by a marker,
						// but its empty group is still added so that group k stays paired with
						// option k.
						if (group.size() <= 0) {
								this.options.setElementAt(Match.unscramble(
										""),optionIndex);
						}
						groups.addElement(group);
						if (TutorSettings.diagnosisFlag) {
								System.out.println(
									FileSuffixFilter.decode("")+childText+Match.unscramble(
									"")+group.size()+FileSuffixFilter.decode(""));
						}
						optionIndex++;
				}
				selector = SelectorBase.create(this.options);
				limit = groups.size();
				pickers = new Picker[limit];
				int k = 0;
				while (k < limit) {
						// Picker.create returns a CyclicPicker unless the mode differs from
						// Sequential, the group is larger than SelectorBase.maxRepeat and the mode
						// names the unique random picker.
						pickers[k] = Picker.create(((Vector)groups.elementAt(k)));
						k++;
				}
		}
}
