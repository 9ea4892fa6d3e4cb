package org.garlavio.course.sequence;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.answer2.AttemptTracker;
import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.ConceptNode;
import org.garlavio.tree2.PathResolver;
import org.garlavio.filter.Rule;
import org.garlavio.filter.Stage;
import org.garlavio.quiz.sequence.Node;
import org.garlavio.scheduling.Picker;

public class LessonSequencer extends Node {

		// This is the student model maintained across the
		// different courses.
		private AttemptTracker model;
		// All lesson stages parsed from the topics file
		private Vector topics;
 
		private PathResolver modelFile;
		
		// index of the next problem group to sample
		private int currentIndex;
		// List of items to be used in the current session
		// Each item represents a problem group
    private Vector items;

    // Contains the information about the sampled problems
    // (each item represents a problem group from which one problem are sampled)
    private Vector history;
	    
    private Picker selector;

    // subject for the current session
    private String subject;
    	    
		private static final String objectiveMarker = "learning objective:";
		
		public static final int NONE = -1;
		
		private TutorSettings objectiveTracker;
		private TutorSettings completionTracker;
		
		private int consecutiveCorrect;
		
		private KeyedValues currentObjective;
		
		public static final int REPEAT_LIMIT = 2;
		
		private final int itemCount;

		public Vector collectResults ( ) {
			Vector results = new Vector(4, 2);
			results.addElement(history);
			for ( int i = 0, next = 0; i < itemCount; i = next ) 
				results.addElement(((LessonStage)items.elementAt(next ++)).getHistory());
			return (results);
		}

    // *******************************************************************  
    // Returns the next problem
		@Override
		public Rule newInstance ( ) {
			Rule next = null;
			int index = findNextIndex(currentIndex);
			if ( NONE == index ) {
				System.out.println(StringDecoder.decode(""));
				Rule selection = (Rule) children.elementAt(selector.next());
				Stage item = new Stage(selection, 2, objectiveTracker, StringDecoder.decode(""));
				next = cloneNode(item);
				history.addElement(next);
				objectiveTracker.applyToStatics();
				return (next);
			}
			LessonStage current = (LessonStage)items.elementAt(index);
			// After a correct answer move on, unless the current item still has a posttest pending
			if ( consecutiveCorrect > 0 ) {
				if ( index == currentIndex ) {
					if ( ! current.isPosttestPending() ) {
						consecutiveCorrect = 0;
						index = findNextIndex((index + 1) % itemCount);
						current = (LessonStage)items.elementAt(index);
						if ( index == currentIndex ) {
							System.out.println(StringDecoder.decode(""));
						}
					}
				} else {
					consecutiveCorrect = 0;
				}
			}
			next = cloneNode(current.nextStep());
			if ( ((Stage)next).isStage(2) )  {
				if ( ++ consecutiveCorrect >= REPEAT_LIMIT ) {
					index = index + 1;
					consecutiveCorrect = 0;
				}
			} else {
				index = index + 1;
				consecutiveCorrect = 0;
			}
			currentIndex = (index % itemCount);
			history.addElement(next);
			if ( TutorSettings.diagnosisFlag ) 
				System.out.println(StringDecoder.decode("") + 
								((Stage)next).getStageName() + StringDecoder.decode("") + next.getScore());
			return (next);
		}
		
		// Prints a summary of each lesson stage in the list
		public void resetAll ( Vector runList ) {
			for (int i = 0, count = runList.size(); i < count; i ++ )
				((LessonStage)runList.elementAt(i)).printSummary();
		}
					
		public void setCurrentItem(String title) {
			int i = 0;
			int nitems = items.size();
			while ( i < nitems && ! ((LessonStage)items.get(i)).getName().equals(title) )
				i ++;
			if ( i >= nitems ) {
				System.out.println(StringDecoder.decode("") + title);
				System.out.println(StringDecoder.decode(""));
				i = 0;
			}
			currentIndex = i;
		}

		/**
		 * Returns the topic list of this course.
		 */
		
		public Vector getTopicList ( ) {
	    return (options);
		}
		
		/**
		 * Returns a string describing the unfinished items.
		 */

		@Override
		public String getKind ( ) {
			int remainingTotal = 0;
			int remainingCount = 0;
			for ( int i = 0, nitems = items.size(), next = 0; i < nitems; i = next ) {
				if ( ! ((LessonStage)items.elementAt(next ++)).advance() ) {
					remainingCount += 1;
					remainingTotal += ((LessonStage)items.elementAt(i)).remainingSteps();
				}
			}
			return ( StringDecoder.decode("") + remainingCount + StringDecoder.decode("") + StringDecoder.decode("")
					+ StringDecoder.decode("") + remainingTotal + StringDecoder.decode(""));
		}

		public static void main ( String args[] ) {
			Metadata.defaultName = "";
			TutorSettings.feedbackAmountLevel = 1;
			PathResolver modelFile = new PathResolver("KnowledgeModel.txt", Metadata.defaultName, null);
			AttemptTracker model = new AttemptTracker(modelFile);
			Vector lessons = model.getContentItems();
			Vector candidates = model.getOriginalItems();
			LessonSequencer course = new LessonSequencer(Metadata.defaultName, StringDecoder.decode(""), 
							lessons, candidates, model, modelFile);
			Rule current = null;
			Vector initialLessons = (Vector)course.getTopicList().clone();
			String exerciseText = "";
	    while ( ! course.isValid() ) {
	    	current = course.newInstance();
	    	((Stage)current).dump();
	    	if ( ((Stage)current).isStage(2) || ((Stage)current).isStage(1) ) {
	    		exerciseText = current.getText();
	    		model.handleCommand(exerciseText, 0);
	    		if ( StringUtils.promptYesNo(StringDecoder.decode("")) ) 
	    			model.handleCommand(exerciseText, 1);
	    		else 
	    			model.handleCommand(exerciseText, 3);
	    		model.reloadContent();
	    	}
	    }
		}
    
    // *******************************************************************
    // Returns the problems of the given list
    // that match a given topic id
    private Vector filterByTopic ( Vector target, String topic ) {
    	Vector filtered = new Vector(5, 2);
			String title = "";
			for ( int i = 0, j = 0, nitems = target.size(); i < nitems; j = ++ i ) {
				title = ((Rule)target.elementAt(j)).getText();
				if ( Rule.matches(title, topic) ) 
					filtered.addElement(target.elementAt(j));
			}
			return (filtered);
		}

		// Returns true once every item is finished
		@Override
		public boolean isValid() {
			for ( int i = 0, j = 0, nitems = items.size(); i < nitems; j = ++ i )
				if ( ! ((LessonStage)items.elementAt(j)).advance() )
					return (false);
			completionTracker.applyToStatics();
			return (true);
		}
		    
    // *****************************************************************
    // Returns items whose range matches the given level.
    private Vector filterByLevel ( Vector source, int level ) {
    	Vector filtered = new Vector ( 4, 2 );
		  for ( int i = 0, j = 0, nitems = source.size(); i < nitems; j = ++ i ) 
				if ( ((LessonStage)source.elementAt(j)).hasRange(level) )
					filtered.addElement(source.elementAt(j));
			return (filtered);
		}
			
		// *****************************************************************
    private Vector parseItems ( Vector groups, Vector lessons, Vector categories,
    	TutorSettings currentLevelTracker ) {
    	Vector items = new Vector ( 5, 2 );
    	String subject = "";
    	int nlines = groups.size();
    	int i = 0;
			while ( i < nlines && ! ((String)groups.elementAt(i)).toLowerCase().startsWith("treatment:") )
				i ++;
			if ( i >= nlines ) {
				System.out.println(StringDecoder.decode(""));
				return (items);
			}
			i ++;
			Vector paramList = new Vector ( 4, 1 );
			while ( i < nlines && ! ((String)groups.elementAt(i)).toLowerCase().startsWith(objectiveMarker) ) 
				paramList.addElement(groups.elementAt(i ++));
			currentObjective = new KeyedValues(paramList);
			objectiveTracker.parseArguments(currentObjective.getSecondary());
			if ( i >= nlines ) {
				System.out.println(StringDecoder.decode(""));
				return (items);
			}
			// Main loop for the N groups (items)
	    while ( true ) {
	    	// Contents of this group
	    	Vector payload = new Vector(5, 2);
	    	payload.addElement(groups.elementAt(i ++));
	    	subject = "";
	    	// Subject lines up to the proficiency marker
	    	while ( i < nlines && ! ((String)groups.elementAt(i)).toLowerCase().startsWith("proficiency:") ) {
	    		subject += (String)groups.elementAt(i) ;
	    		payload.addElement(groups.elementAt(i ++));
	    	}
	    	// Add remaining lines
	    	while ( i < nlines && ! ((String)groups.elementAt(i)).toLowerCase().startsWith(objectiveMarker) ) 
	    		payload.addElement(groups.elementAt(i ++));
	    	// Only subjects listed in 'lessons' are used
	    	if ( lessons.contains(subject) ) {
	    		// Keep the item only if some problems match its subject
	    		Vector selected = filterByTopic(categories, subject);
	    		if ( selected.size() > 0 ) {
	    			// Get the concept node associated to this item
	    	  	ConceptNode concept = model.getContent().findByName(subject);
		    		LessonStage stage = new LessonStage(subject, concept, payload, 
		    			selected, options, currentLevelTracker, currentObjective);
		    		items.addElement(stage);
		    	} else 
		    		System.out.println(StringDecoder.decode("") + subject + StringDecoder.decode(""));
	    	}
	    	// Are we there yet?
	    	if ( i >= nlines )
				break;
	    }
	    // Finished! return the newly created list
	    return (items);
	  }

		// ******************************************************************
		public LessonSequencer(String title, String attribute, 
										Vector lessonIds, Vector categoryString, 
										AttemptTracker model, PathResolver source) {
			super(title, lessonIds, categoryString);
			modelFile = source;
			this.model = model;
			this.completionTracker = new TutorSettings(true);
			this.objectiveTracker = new TutorSettings(true);
			subject = attribute.toLowerCase() + "" + "";
			String resourceName = name + StringDecoder.decode("") + subject;
			Vector textLines = StringUtils.readResourceLines("data/topics", resourceName, "");
			topics = parseItems ( textLines, lessonIds, children, completionTracker); 
			if ( TutorSettings.diagnosisFlag )
				resetAll(topics);
			// Select lessons compatible with the current check level
			items = filterByLevel(topics, TutorSettings.feedbackAmountLevel);
			itemCount = items.size();
			if ( TutorSettings.diagnosisFlag )
				resetAll(items);
			saveProgress(modelFile, TutorSettings.feedbackAmountLevel);
			currentIndex = 0;
			consecutiveCorrect = 0;
			selector = Picker.create(children, "");
			history = new Vector (4, 2 );
			params = new Vector (itemCount);
			for ( int i = 0, j = 0; i < itemCount; j = ++ i )
				params.addElement(((LessonStage)items.elementAt(i)).getName());
		}
		
		private int findNextIndex ( int index ) {
			System.out.println(StringDecoder.decode("") + index);
			int i = index;
			while ( i < itemCount && ((LessonStage)items.elementAt(i)).advance() )
				i ++;
			if ( i < itemCount )
				return (i);
			i = 0;
			while ( i < index && ((LessonStage)items.elementAt(i)).advance() )
				i ++;
			if ( i < index) 
				return (i);
			System.out.println(StringDecoder.decode(""));
			return (NONE);
		}
		
		private void saveProgress ( PathResolver source, int level ) {
			Vector asString = new Vector (4, 2);
			LessonStage entry = null;
			for ( int i = 0, j = 0; i < itemCount; j = ++ i ) {
				entry = (LessonStage)items.elementAt(j);
				asString.addElement(entry.getName());
				asString.addElement(entry.getRange(level));
			}
			source.applyAll(asString);	
		}

  	// ******************************************************************
  	/*
  	 * Splits the lines that follow the treatment header into groups,
  	 * one group per learning objective.
  	 * @param source : lines of the stages file
  	 * @return  a vector containing the parsed groups
  	 */
    
  	public static Vector parseSteps ( Vector source ) {
	  	Vector parsed = new Vector(12, 1);
	    String topicMarker = "learning objective:";
	    // Skip over initial header
	    int i = 0;
	    int count = source.size();
	    while ( i < count && ! ((String)source.elementAt(i)).toLowerCase().startsWith("treatment:") )
	    	i ++;
	    if ( i >= count ) {
	    	System.out.println(StringDecoder.decode(""));
	    	return (parsed);
	    } 
    	i ++;
    	while ( i < count && ! ((String)source.elementAt(i)).toLowerCase().startsWith(topicMarker) )
	    	i ++;
	    if ( i >= count ) {
	    	System.out.println(StringDecoder.decode(""));
	    	return ( parsed );
	    }
	    // Parse groups of lesson stages
	  	while ( true ) {
	    	Vector payload = new Vector (10, 2);
	    	i ++;
	    	// Add this group to the current 
	    	while ( i < count && ! ((String)source.elementAt(i)).toLowerCase().startsWith(topicMarker) ) {
	    		payload.addElement(source.elementAt(i ++));
	    	}
	    	// Save the current lesson stage group
				parsed.addElement(new LessonBase(payload));
			  // Are we there yet ?
			  if ( i >= count )
				  break;
			}
			// Return the vector of parsed lesson base steps
		  return ( parsed );
		}

    // ********************************************************
    public Vector<LessonStage> getItems() {
       return items;
		}

} // end of class LessonSequencer
