package org.garlavio.cache;

import org.demo.StringDecoder;
import java.util.Iterator;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.model2.Diagnostic;
import org.garlavio.model2.Label;
import org.garlavio.settings.TutorSettings;
import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.filter.Rule;
import org.garlavio.filter.SourceScanner;

/**
 * Container class holding the interfaces needed to access the data model and 
 * associative records.
 */
public class PageCache {

	/** The labels placed in the schema, with their occurrence counts. */
	private OccurrenceCounter schema;

	/**
	 * Vector used to hold text labels of elements that may be moved or dropped
	 * onto the schema.
	 * */
	private Vector<Label> pending;

	/** The vector holds text  of items. */
	private Vector<Label> targets;

	/** The vector holds text for the source items. */
	private Vector<Label> sourceColumns;

	/** A vector that is used to record answer evolution. */
	private Vector<Vector<Label>> history;  

	/* 
	 * The structure used to hold data from the source or background model 
	 * specification 
	 */
	private Rule model;

	/** The item list that holds the pending labels. */
	private ItemList tracker;

	/** The session loaded from the model. */
	private Session recorder;

	/** The session loaded from the model with its source as pattern. */
	private Session secondaryRecorder;
	
	/** The indices into the source items vector for cues. */
	private int indexes[]; 

	/** The indices into the target items vector for cues. */
	private int matchIndexes[];
	
	/**
	 * Decides whether the schema holds fewer labels with the given text than
	 * the target items do.
	 * @param name The label text.
	 * @return true if the schema has fewer occurrences than the targets.
	 */
	private boolean isDuplicated( String name ) {

				/* Get the count of matches in the target items. */
				int numMatches = 0;
				for ( Iterator iter = targets.iterator(); iter.hasNext(); ) {

					Label item = (Label) iter.next();
					if ( item.getText().equals( name ) )	numMatches++;

				}

				/* Get the count of matches in the schema tuples. */
				int numSchema = schema.countOccurrences( name );
				if ( numSchema < numMatches )	return true;
				return false;
				
	}

	/**
	 * Accessor for the schema.
	 * @return The schema.
	 */
	public OccurrenceCounter getSchema() {
		return schema;
	}
	
	/**
	 * Accessor for the data model
	 */
	public Vector<Label> getTargets() {
		return targets;
	}

	
	/**
	 * Finds all the cues that appear in the items, following the pattern
	 * specification. Only cues marked in the pattern are recorded.
	 * 
	 * @param source Source items with token labels.
	 * @param patternArg The source data pattern specification.
	 * @return An array with the index order into the source items.
	 */
	private int[] findIndexes( Vector<Label> source, String patternArg ) {
				      
		final String pattern = patternArg.trim();
		boolean isPrefix = false;
		Vector<Integer> captureList = new Vector<Integer>( source.size() );
		String spec = pattern;

		for ( Iterator iter = source.iterator(); iter.hasNext(); ) {

			/* 
			 * Get the tag of the item that will conform to pattern
			 * results.
			 */
			Label item = (Label) iter.next();
			String tag = item.getTag().trim();

			/* 
			 * Check if symbol for indexing a cue is present or not. Alter
			 * the pattern specification to take that into account.
			 */
			if ( spec.startsWith( "" ) ) {
				
				/* Get rid of the cue prefix indicator from the specification. */
				if ( spec.substring(1).startsWith( "" ) ) {
					
					isPrefix = true;
					spec = spec.substring(2).trim();
					
				} else {
					
					isPrefix = false;
					spec = spec.substring(1).trim();
					
				}
				
			}

			
			/* 
			 * If the specification matches the item's tag, truncate the tag
			 * from the specification.
			 */
			if ( SourceScanner.isKeywordMatch( spec, tag ) ) {

				if ( isPrefix )	{
					
					// Only track the cues with prefixes.
					captureList.add( new Integer( item.getIndex() ) );
					
				}
					
				spec = SourceScanner.removeLeadingMarker( spec, tag );

			} else {
				System.out.println( StringDecoder.decode( "" ) + spec + StringDecoder.decode( "" ) + tag + StringDecoder.decode( "" ) );
			}

		}

		/* Prepare an array for holding the cue index arrangement. */
		int[] indexes = new int[ captureList.size() ];

		int count = 0;
		for ( Iterator iter = captureList.iterator(); iter.hasNext(); indexes[count++] = ((Integer) iter.next()).intValue() );

		return indexes;

	}

	/**
	 * Loads the sessions, the schema and the item list from the model and
	 * resets the history.
	 * 
	 * @param ruleArg The model specification.
	 */
	public void load( Rule ruleArg ) {

		final Rule rule = ruleArg;
		model = ruleArg;
		
		/* Initialize the session with the model. */
		if ( recorder == null ) {
			recorder = new Session( rule );
		} else {
			recorder.load( rule );
		}
		sourceColumns = new Vector<Label>( 10, 5 );
		recorder.bindItems( sourceColumns );
		
		/* Retrieve the cue indexes within the pattern specification. */
		indexes = findIndexes( sourceColumns, rule.getPatternBody() );
		
		int prevState = TutorSettings.feedbackAmountLevel;
		TutorSettings.feedbackAmountLevel = 3;
	
		/* Load the schema from the model. */
		if ( schema == null ) {
			schema = new OccurrenceCounter( rule );
		} else {
			schema.load( rule );
		}
		
		/* Load the reference model, using the model's source as pattern. */
		final Rule secondary = (Rule) rule.clone();
		secondary.setPattern( rule.getSource() );
		
		if ( secondaryRecorder == null ) {
			secondaryRecorder = new Session( secondary );
		} else {
			secondaryRecorder.load( secondary );
		}
		targets = new Vector<Label>( 10, 5 );
		secondaryRecorder.bindItems( targets );
		matchIndexes = findIndexes( targets, secondary.getPatternBody() );
		
		/* Prepare the item list that holds the pending labels. */
		if ( tracker == null ) {
			tracker = new ItemList( rule );
		} else {
			tracker.load( rule );
		}
		pending= new Vector<Label>( 10, 2 );
		tracker.setItems( pending );		
		TutorSettings.feedbackAmountLevel = prevState;

		/* Initialize the vector for holding the answer evolution . */
		history = new Vector<Vector<Label>>();
		
	}

	/**
	 * @return Returns the model.
	 */
	public Rule getModel() {
		return model;
	}

	/**
	 * Accessor for the indexes of the matching items in target.
	 * @return Returns indexes the indexes of the matched items.
	 */
	public int[] getMatchIndexes() {
		return matchIndexes;
	}

	/**
	 * Accessor for the cue indexes into the source items.
	 * @return The cue indexes into the source items.
	 */
	public int[] getIndexes() {
		return indexes;
	}

	/**
	 * Accessor for the item list.
	 * @return Returns the item list.
	 */
	public Session getTracker() {
		return tracker;
	}

	/**
	 * Number of columns in the table.
	 * @return The number of columns in the table.
	 */
	public int getColumnCount() {
		return schema.size2();
	}
	
	/**
	* Accessor for the current state of pending outline items that have not
	 * been dropped.
	 * @return The pending items have not been dropped.
	 */
	public Vector<Label> getPending() {		
		return pending;
	}
	
	/**
	 * Accessor for the data source nodes.
	 * @return The data items that were extracted from the data source.
	 */
	public Vector<Label> getSourceColumns() {		
		return sourceColumns;
	}

	/**
	 * Record an image of the current state in the history.
	 */
	private void snapshot( ActivityRecorder recordArg ) {
			
		final ActivityRecorder recorder = recordArg;
	
		/* Add a state snapshot, involving labels brought into the view. */
		Vector<Label> start = new Vector<Label>( 10, 5 );
		schema.bindItems( start );
		history.add( start );
		recorder.addLines( start, 27 ); 
		
	}

	/**
	 * Decodes a string by combining each character with alternating masks,
	 * starting from the end.
	 * @param input The encoded string.
	 * @return The decoded string.
	 */
	public static String decode( String input ) {
		
		int offset = 3 << 3 ^ 2;
		
		int length = input.length();
		char[] decoded = new char[length];
		int mask = 5;
		int mask2 = 2;
		mask = (mask << 4) ^ (mask2 << 2 ^ 1);
		mask2 = (3 ^ 5) << 4 ^ 2 << 1;
		
		for ( int count = length-1; count >= 0; ) {
			
			decoded[count] = (char) (input.charAt(count--) ^ mask2);
			if ( count < 0 )  break;
			decoded[count] = (char) (input.charAt(count--) ^ mask);
			
		}

		return new String( decoded );
		
	}
	
	/**
	 * Method records the renaming action of the outline item in the data model. 
	 * @param index The index of item in the outline being modified.
	 * @param modifier The modified name of the item.
	 */
	public Diagnostic rename( int index, String modifier, ActivityRecorder recordArg ) {
			
		final ActivityRecorder recorder = recordArg;
		
		/* Get the item details and rename the item. */
		Label orig = (Label) schema.getItem( index ).clone();
		String tag = orig.getText();
		
		switch ( TutorSettings.problemSequenceIndex ) {
			
			case 0:
			case 3:
						
				recorder.addEntry( StringDecoder.decode("") 
						+ index 
						+ StringDecoder.decode("")
						+ tag 
						+ StringDecoder.decode("") 
						+ modifier 
						+ StringDecoder.decode(""), 
						12 );
				tracker.insertItem( orig, -1 );
				schema.getItem( index ).setText(  modifier );
				
				break;
				
			case 1:

				if ( isReferenced( index ) ) {
					
					recorder.addEntry( StringDecoder.decode("") 
							+ index 
							+ StringDecoder.decode(""), 
							16 );
					
				} else {
					
					recorder.addEntry( StringDecoder.decode("") 
							+ index 
							+ StringDecoder.decode(""), 
							16 );	
				
				}

				recorder.addEntry( StringDecoder.decode("") 
						+ index 
						+ StringDecoder.decode("") 
						+ tag
						+ StringDecoder.decode("") 
						+ modifier 
						+ StringDecoder.decode(""), 
						12 );	
				
				if ( hasMatchingTarget( modifier ) ) {
					
					/* Indicate the renamed outline item that matches a required target. */
					 recorder.addEntry( StringDecoder.decode(""), 16 );
					 
				}

				/* Apply the internal action that results in an edit to the outline list. */
				tracker.insertItem( orig, -1 );
				schema.getItem( index ).setText(  modifier );
				
				
				// Add a state snapshot.
				snapshot( recorder );
				
				break;

			case 2:
				
				if ( matchesSource( index ) ) {

					recorder.addEntry( StringDecoder.decode("") 
							+ index
							+ StringDecoder.decode(""), 
							16 );

					if ( hasMatchingTarget( modifier ) ) {
						
						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode("") 
								+ tag 
								+ StringDecoder.decode("") 
								+ modifier 
								+ StringDecoder.decode(""), 
								12 );
						recorder.addEntry( StringDecoder.decode(""), 16 );
						
						/* Apply the internal action that results in an edit to the outline list. */
						tracker.insertItem( orig, -1 );
						schema.getItem( index ).setText( modifier );
						
						// Add a state snapshot.
						snapshot( recorder );
						
					} else {
						
						recorder.addEntry( StringDecoder.decode(""), 
								16 );

					}
					
				} else {

					recorder.addEntry( StringDecoder.decode("") 
							+ index, 
							12 );
					
					recorder.addEntry( StringDecoder.decode(""), 
							16 );
					
				}
				
				break;
				
		}
		
		return new Diagnostic( 4, index, tag , -1, modifier );
	
	}

	/**
	 * Method that moves a pending item into the schema. 
	 * @param sourceArg The index of the pending item.
	 * @param targetArg The position in the schema.
	 */
	public Diagnostic move( int sourceArg, int targetArg, ActivityRecorder recordArg ) {
		
		final int source = sourceArg;
		final int target = targetArg;
		final ActivityRecorder recorder = recordArg;

		/* Get the pending item. */
		Label item = tracker.getItem( source );
		recorder.addEntry( StringDecoder.decode("") 
				+ item.getText()
				+ StringDecoder.decode("") 
				+ target, 12 );
		
		/* Track duplicates when determining equivalents. */
		if ( isDuplicated( item.getText() ) ) {
			
			recorder.addEntry( StringDecoder.decode(""), 
					16 );

		}

		/* Apply the internal action that results in an edit to the outline list. */
		tracker.removeItem( source );
		schema.insertAndRenumber( item, target );
		return new Diagnostic( 5, source, item.getText() , target, "" );
		
	}
	
	/**
	 * Method that moves an outline item to another position in the schema. 
	 * @param indexArg The index of the item in the outline to move.
	 * @param target The new position of the item.
	 * @param actionsArg The actions recorded so far.
	 */
	public Diagnostic move( int indexArg, int target, Vector<Diagnostic> actionsArg, ActivityRecorder recordArg ) {
			
		final int index = indexArg;
		final Vector<Diagnostic> actions = actionsArg;
		final ActivityRecorder recorder = recordArg;
		
		/* Get the item details. */
		Label orig = schema.getItem( index );
		String tag = orig.getText();
		
		switch ( TutorSettings.problemSequenceIndex ) {
			
			case 0:
			case 3:
				
				recorder.addEntry( StringDecoder.decode("") 
						+ index 
						+ StringDecoder.decode("") 
						+ target
						+ StringDecoder.decode("") 
						+ tag, 
						12 );
				schema.moveItem( index, target );
				
				break;
				
			case 1:
				
				if ( isReferenced( index ) ) {
					
					recorder.addEntry( StringDecoder.decode("") 
							+ index
							+ StringDecoder.decode(""), 
							16 );
					
				} else {
					
					/* Only report when no earlier move concerns this item. */
					if ( !containsAction( tag, actions ) )	{
						
						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode(""), 16 );
						
					}

				}
				
				recorder.addEntry( StringDecoder.decode("")
						+ index 
						+ StringDecoder.decode("") 
						+ target
						+ StringDecoder.decode("") 
						+ tag, 
						12 );

				if ( !isMatchedByIndex( index ) ) {
					recorder.addEntry( StringDecoder.decode("")
							+ index
							+ StringDecoder.decode(""),
							16 );
				}
				schema.moveItem( index, target );
				
				break;

			case 2:
				
				if ( matchesSource( index ) ) {

					recorder.addEntry( StringDecoder.decode("") 
							+ index
							+ StringDecoder.decode(""), 
							16 );

					if ( 1 == TutorSettings.problemSequenceIndex ) {
						
						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode("") 
								+ target
								+ StringDecoder.decode("" ) 
								+ tag, 12 );
						
						/* Decide whether to delete duplicated outline items. */
						if ( !isMatchedByIndex( index ) ) {
							
							recorder.addEntry( StringDecoder.decode("") 
									+ index
									+ StringDecoder.decode(""), 
									16 );

						}

						schema.moveItem( index, target );

					} else {
						
						if ( isMatchedByIndex( index ) ) {

							recorder.addEntry( StringDecoder.decode("") 
									+ index 
									+ StringDecoder.decode("") 
									+ target
									+ StringDecoder.decode("") 
									+ tag, 
									12 );
							schema.moveItem( index, target );
								
						} else {
							
							recorder.addEntry( StringDecoder.decode("") 
									+ index, 
									12 );
							recorder.addEntry( StringDecoder.decode(""), 
									16 );
							
						}
							
					}

				} else {

					if ( isMatchedByIndex( index ) ) {
						
						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode("")
								+ target
								+ StringDecoder.decode("" ) 
								+ tag, 12 );
						schema.moveItem( index, target );
						
					} else {

						if ( 1 == TutorSettings.problemSequenceIndex ) {
							
							recorder.addEntry( StringDecoder.decode("")
									+ index 
									+ StringDecoder.decode("") 
									+ target
									+ StringDecoder.decode("" ) 
									+ tag, 12 );	
							recorder.addEntry( StringDecoder.decode(""), 
									16 );
							schema.moveItem( index, target );
							
						} else {
							
							recorder.addEntry( StringDecoder.decode("")
									+ index 
									+ StringDecoder.decode("") 
									+ target
									+ StringDecoder.decode("") 
									+ tag, 
									12 );
							recorder.addEntry( StringDecoder.decode(""), 
									16 );
							
						}

					}
						
				}
				
				break;
				
		}
		
		return new Diagnostic( 3, index, tag , target, "" );
		
	}

	/**
	 * Method that deletes the outline item from the representation model. 
	 * @param indexArg The index of the item in the outline to delete.
	 */
	public Diagnostic drop( int indexArg, ActivityRecorder recordArg ) {
	
		final int index = indexArg;
		final ActivityRecorder recorder = recordArg;
		
		/* Get the item details and delete the item. */
		String tag = schema.getItem( index ).getText();
		switch ( TutorSettings.problemSequenceIndex ) {
			
			case 0:
			case 3:

				recorder.addEntry( StringDecoder.decode("") 
						+ index 
						+ StringDecoder.decode("") 
						+ tag, 
						12 );
				schema.removeItem( index );
				
				break;

			case 1:

				if ( isReferenced( index ) ) {
					
					recorder.addEntry( StringDecoder.decode("") 
							+ index
							+ StringDecoder.decode(""), 
							16 );
					
				} else {
					
					recorder.addEntry( StringDecoder.decode("") 
							+ index
							+ StringDecoder.decode(""), 
							16 );	
				
				}
		
				recorder.addEntry( StringDecoder.decode("") 
						+ index 
						+ StringDecoder.decode("") 
						+ tag, 
						12 );	
				if ( isMissing( index ) ) {
					
					 recorder.addEntry( StringDecoder.decode("") 
						+ index
						+ StringDecoder.decode(""), 16 );
					 
				}

				/* Apply the internal action that results in an edit to the outline list. */
				schema.removeItem( index );
				
				break;
				
			case 2:
				
				if ( matchesSource( index ) ) {

					recorder.addEntry( StringDecoder.decode("") 
							+ index 
							+ StringDecoder.decode(""), 
							16 );
					
					if ( isMissing( index ) ) {

						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode("") 
								+ tag, 
								12 );
						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode(""), 
								16 );
						schema.removeItem( index );
						
					} else {
						
						recorder.addEntry( StringDecoder.decode("") 
							+ index 
							+ StringDecoder.decode("") 
							+ tag, 
							12 );	
						recorder.addEntry(  StringDecoder.decode(""), 
							16 );
						
					}

				} else {
					
					recorder.addEntry( StringDecoder.decode("")
							+ index 
							+ StringDecoder.decode("") 
							+ tag, 
							12 );	
					recorder.addEntry( StringDecoder.decode(""), 
							16 );
						
				}
				
				break;
			
		}

		return new Diagnostic( 2, index, tag , -1, "" );	
	
	}

	/**
	 * Method that takes the outline item out of the schema and returns it to
	 * the pending items. 
	 * @param indexArg The index of the item in the outline.
	 */
	public Diagnostic returnToPending( int indexArg, ActivityRecorder recordArg ) {

		final int index = indexArg;
		final ActivityRecorder recorder = recordArg;

		/* Get the item details. */
		Label item = schema.getItem( index );
		String tag = item.getText();
		switch ( TutorSettings.problemSequenceIndex ) {

			case 0:
			case 3:

				recorder.addEntry( StringDecoder.decode("") 
						+ index 
						+ StringDecoder.decode("") 
						+ tag, 
						12 );
				schema.removeItem( index );
				tracker.insertItem( item, -1 );
				snapshot( recorder );

				break;

			case 1:

				if ( isReferenced( index ) ) {

					recorder.addEntry( StringDecoder.decode("") 
							+ index
							+ StringDecoder.decode(""), 
							16 );

				} else {

					recorder.addEntry( StringDecoder.decode("") 
							+ index
							+ StringDecoder.decode(""), 
							16 );

				}

				recorder.addEntry( StringDecoder.decode("") 
						+ index 
						+ StringDecoder.decode("") 
						+ tag, 
						12 );
				if ( isSurplus( index ) ) {

					recorder.addEntry( StringDecoder.decode("") 
							+ index
							+ StringDecoder.decode(""), 16 );

				}

				/* Move the item from the outline back to the pending items. */
				schema.removeItem( index );
				tracker.insertItem( item, -1 );
				snapshot( recorder );

				break;

			case 2:

				if ( matchesSource( index ) ) {

					recorder.addEntry( StringDecoder.decode("") 
							+ index 
							+ StringDecoder.decode(""), 
							16 );

					if ( isSurplus( index ) ) {

						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode("") 
								+ tag, 
								12 );
						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode(""), 
								16 );
						schema.removeItem( index );
						tracker.insertItem( item, -1 );
						snapshot( recorder );

					} else {

						recorder.addEntry( StringDecoder.decode("") 
								+ index 
								+ StringDecoder.decode("") 
								+ tag, 
								12 );
						recorder.addEntry( StringDecoder.decode(""), 
								16 );

					}

				} else {

					recorder.addEntry( StringDecoder.decode("")
							+ index 
							+ StringDecoder.decode("") 
							+ tag, 
							12 );
					recorder.addEntry( StringDecoder.decode(""), 
							16 );

				}

				break;

		}

		return new Diagnostic( 1, index, tag , -1, "" );

	}
	
	/**
	 * Method that determines whether the working item is referenced by a cue
	 * of the source or of the target items. 
	 * @param itemArg The index of the working item. 
	 * @return true if the outline item matches a cue.
	 */
	private boolean isReferenced( int itemArg ) {

		final int item = itemArg;
		if ( !matchesSource( item ) && !isMatchedByIndex( item ) ) {
			return false;
		} else {
			return true;
		}
		
	}
	
	/**
	 * Decides whether the working item matches a cue of the target items.
	 * @param itemArg The index of the working item.
	 * @return true if a target cue has the item's text.
	 */
	private boolean isMatchedByIndex( int itemArg ) {
		
		final int item = itemArg;
		final String itemName = schema.getItem( item ).getText();
		int length = matchIndexes.length;
		
		for( int index = 0; index < length; index++ ) {
				
			String index2 = targets.get( matchIndexes[index] - 1 ).getText() ; 
			if ( index2.equals( itemName ) ) return true;
							
		}
		return false;
		
	}

	/**
	 * Decides whether the working item matches a cue of the source items. 
	 */
	private boolean matchesSource( int indexer ) {

		int length = indexes.length;
	    String labelText = schema.getItem( indexer ).getText();
	    
		for ( int index = 0; index < length; index++ ) 
		
			if ( sourceColumns.get( indexes[index] - 1 ).getText().equals( labelText ) ) return true;
		
		return false;
		
	}

	/**
	 * Decides whether the most recent action concerning the item is a move.
	 * 
	 * @param item The item name to look for.
	 * @param actionRecord The recorded actions.
	 * @return true if a matching move action was found; else return false.
	 */
	private boolean containsAction( String item, Vector<Diagnostic> actionRecord ) {
		
		/* Search action history, latest first, for an action matching the table item. */
		int counted = actionRecord.size() - 1;		
		for ( int count = counted; count >= 0; count-- ) {
			
			if ( actionRecord.get( count ).matchesName( item ) ) 

				if ( actionRecord.get( count ).getKind() == 3 ) 
					return true;

		}
		
		return false;
		
  	}

	/**
	 * Checks whether the schema holds fewer occurrences of the item's text
	 * than the target items.
	 * @param index The index of the item in the schema.
	 * @return true if the schema has fewer occurrences than the targets.
	 */
	private boolean isMissing( int index ) {
		
				/* Get the count of matches in the target items. */
				String tag = schema.getItem( index ).getText();
				int numMatches = 0;
				for ( Iterator iter = targets.iterator(); iter.hasNext(); ) {

					Label item = (Label) iter.next();
					if ( item.getText().equals( tag ) )	numMatches++;

				}

				/* Get the count of matches in the schema tuples. */
				int numSchema = schema.countOccurrences( tag );
				if ( numSchema < numMatches )	return true;
				return false;
				
	}
	
	/**
	 * PageCache instance constructor
	 * @param ruleArg The background model specification.
	 */
	public PageCache( Rule ruleArg ) {

		load( ruleArg );
		
	}
	
	/**
	 * Accessor for the session record instance.
	 * @return The session record instance.
	 */
	public Session getRecorder() {
		return this.recorder;
	}
	
	/**
	 * Accessor for the session that holds the target items.
	 * @return The session record instance.
	 */
	public Session getSecondaryRecorder() {
		return this.secondaryRecorder;
	}

	/**
	 * Checks whether the schema labels, ignoring those with an empty tag,
	 * match the target items position by position.
	 * @return true if every remaining label matches the target at its position.
	 */
	public boolean matchesTargets() {

		Vector<Label> labels = new Vector<Label>( 10, 5 );
		schema.bindItems( labels );
		for ( int index = 0; index < labels.size(); index++ ) {

			if ( labels.get( index ).getTag().equals( "" ) )	labels.removeElementAt( index-- );

		}

		int size = labels.size();
		if ( size != targets.size() )	return false;

		for ( int index = 0; index < size; index++ ) {

			String text = labels.get( index ).getText();
			String targetText = targets.get( index ).getText();
			if ( !text.equals( targetText ) && !StringUtils.equalsNormalized( text, targetText ) )	return false;

		}
		return true;

	}
	
	public static void main( String[] argsArg ) {
		
	}
	
	/**
	   * Method that checks whether the schema holds more occurrences of the
	   * item's text than the target items.
	   * @param index The index of the item in the schema.
	   * @return true if the schema has more occurrences than the targets.
	   */
	  private boolean isSurplus( int index ) {

		  /* Get the count of matches in the target items. */
		  String tag = schema.getItem( index ).getText();
		  int numMatches = 0;
		  for ( Iterator iter = targets.iterator(); iter.hasNext(); ) {

		  		Label item = (Label) iter.next();
		  		if ( item.getText().equals( tag ) )	numMatches++;

		  }

		  /* Get the count of matches in the schema tuples. */
		  int numSchema = schema.countOccurrences( tag );
		  if ( numSchema > numMatches )	return true;
		  return false;
	  
	  }

	   /**
	    * Method that reloads the schema and the pending items from the model.
	    */
	   public void reload() {
		   
			System.out.println( StringDecoder.decode( "" ) );
			
			int prevState = TutorSettings.feedbackAmountLevel;
			TutorSettings.feedbackAmountLevel = 3;

			/* Reload the schema from the model. */
			schema.load( model );   
			
			/* Prepare the item list that holds the pending labels. */
			tracker.load( model );
			pending= new Vector<Label>( 10, 2 );
			tracker.setItems( pending );		
			TutorSettings.feedbackAmountLevel = prevState;	
			
	   }

	/**
	   * Checks whether a target item with the given text is one of the target cues.
	   * @param name The text to look for.
	   * @return true if a target item with that text is a cue.
	   */
	  private boolean hasMatchingTarget( String name ) {
			
			/* Collect the indexes of the target items with that text. */
			Vector<Integer> positions = new Vector<Integer>( 5, 2 );
			for ( Iterator iter = targets.iterator(); iter.hasNext(); ) {

				Label item = (Label) iter.next();
				if ( StringUtils.equalsNormalized( item.getText(), name ) ) 
					positions.add( new Integer( item.getIndex() ) );

			}
			
			if ( positions.size() == 0 ) {
				
				/* There is no instance of the positions in the specified model. */
				return false;
				
			} 

			
			/* Check whether any of the positions is a target cue. */
			boolean dropped = false;
			for ( Iterator iter = positions.iterator(); iter.hasNext(); ) {

					Integer val = (Integer) iter.next();
					int counter = -1;
					while ( ++counter < matchIndexes.length ) {

						if ( matchIndexes[counter] == val.intValue() ) return true;

					}
					
			}
			
			return dropped;
	  	
	  }

 }
