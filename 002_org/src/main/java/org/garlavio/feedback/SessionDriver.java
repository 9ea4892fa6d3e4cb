/*
 * Chooses and drives an answer evaluator for the current session, and offers a console harness
 * that runs two drivers side by side. selectHandler maps the working model's label to an evaluator
 * and caches it in parallel name and handler vectors, so each driver builds it only once. The
 * other instance methods then delegate to the chosen evaluator. The static builders turn a mode
 * selector into a list, which apply feeds into an attempt tracker, and main repeats this for each
 * problem and compares the two trackers with compareVectors.
 */
package org.garlavio.feedback;

import java.lang.reflect.Array;
import java.util.Date;
import java.util.Random;
import java.util.Vector;

import org.garlavio.history.ui.ActivityRecorder;
import org.garlavio.navigation.NodeTree;
import org.garlavio.navigation.ChoiceItem;
import org.garlavio.answer2.AttemptTracker;
import org.garlavio.cache.Session;
import org.garlavio.answer.Choice;
import org.garlavio.answer2.ResponseCheck;
import org.garlavio.c.a.session.CommandParser;
import org.garlavio.console.StringUtils;
import org.garlavio.filter.Rule;
import org.garlavio.grammar.Match;
import org.garlavio.model2.Header;
import org.garlavio.model2.Item;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.quiz.sequence.InOrderSequence;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.tree2.Fingerprint;
import org.garlavio.tree2.PathResolver;

public class SessionDriver
{

   /**
    * The evaluator in use, null until selectHandler first succeeds, so every delegating method
    * needs that call first.
    */
   private AnswerEvaluator handler;
   /**
    * Names resolved so far: entry k belongs to the evaluator at index k of handlers, and the two
    * vectors always grow together.
    */
   private Vector names;
   private Vector handlers;
   private ActivityRecorder context;
   /**
    * Tracker given to every evaluator this driver builds, so all of them record into the same
    * attempts.
    */
   private AttemptTracker host;

    public Vector listItems()
    {    
      Vector output;
      
      output = handler.getOutput();
      
      return output;
    }    

   

    /**
     * The index goes straight to the current evaluator's runAnalysis, with no range check here.
     */
    public void select(int index)
    {
	handler.runAnalysis(index);
    }// select
	
   
    /**
     * Builds a list for the given mode from the input tree and from n generated choice items
     * numbered 1 to n, one for each input element.
     */
    public static Vector transform(Vector input, int selector)
    {
	int i, n;
	Vector temp1;
	Vector temp2;
	Vector result;
	String word;
	CommandParser key;

	n = input.size();
	
	temp1 = new Vector(n);
	
	for(i = 0; i < n; i++)
	{
	    // Keys share one prefix and end in the element's index, so within one call no two keys are
	    // alike.
	    word = StringUtils.xorCharPairs("") + i;
	    
	    key = new CommandParser(word, Match.unscramble(""));
	    
	    temp1.addElement(new ChoiceItem(key, i + 1));
	}// for

	result = new Vector(2, 1);

	temp2 = NodeTree.keepContainers(NodeTree.cloneTree(input));

	switch(selector)
	{
	    case SessionConfig.MODE_THREE :

		result.addAll(input);

		return result;
		
	    case SessionConfig.MODE_FOUR :
		
		result.addAll(temp1);

		return result;

	    case SessionConfig.MODE_FIVE :

		// The input must not be empty here, because firstElement throws NoSuchElementException on
		// an empty vector.
		result.add(input.firstElement());

		result.addAll(temp1);
		
		// Removing index 1 drops the first generated item: with three inputs, [in0, c1, c2, c3]
		// becomes [in0, c2, c3].
		result.removeElementAt(1);

		return result;

	    case SessionConfig.MODE_TWO :

		result.addAll(temp2);

		return result;

	    // Modes ONE and TWO both return the container-only tree built above.
	    case SessionConfig.MODE_ONE :

		result.addAll(temp2);

		return result;
	    
	    // Any other selector, MODE_ZERO and MODE_SIX among them, prints a message and returns the
	    // empty result.
	    default :

		System.out.println(StringUtils.xorCharPairs(""));
	}// switch

	return result;
    }// transform

    /**
     * Prints both sizes when the lengths differ. Then, for each position within the shorter list
     * whose fingerprints do not match, prints both entries.
     */
    public static void compareVectors(Vector first, Vector second)
    {
	int i, n, m;

	n = first.size();

	m = second.size();

	if(m != n)
	{
	    String word;

	    word = Match.unscramble("");
	    StringBuilder b1 = new StringBuilder(word);
	    b1.append(n);

	    b1.append(StringUtils.xorCharPairs(""));
	    b1.append(m);

	    word = b1.toString();
	    
	    System.out.println(word);
	}// if

	// Both bounds are checked so that unequal lengths never index past either vector, and every
	// element must be a Fingerprint or the cast throws.
	for(i = 0; i < n && i < m; i++)
	{
	    if(!((Fingerprint)(first.elementAt(i))).matches((Fingerprint)(second.elementAt(i))))
	    {
		System.out.println(((Fingerprint)(first.elementAt(i))).toString());
		System.out.println(((Fingerprint)(second.elementAt(i))).toString());
	    }// if
	}// for
    }// compareVectors


    /**
     * Turns a model label into the key that selectHandler looks up. One special label is replaced
     * after the session's sorted entries are checked, and every other label comes back unchanged.
     */
    private String resolveName(Session  source, String name)
    {
	Vector tags;
	    
	if(name.equals(Match.unscramble("")))
	{
	    tags = source.getSortedEntries();

	    if (tags.size() != 0 && !((Header)(tags.firstElement())).matches(Header.EMPTY))
	    {
		return "";
	    }// if
	    
	    return "";
	}// if

	return name;
    }

    public SessionDriver(AttemptTracker data, ActivityRecorder client)
    {
	this.host = data;

	this.context = client;
	
	handlers = new Vector(2, 1);
	    
	names = new Vector(2, 1);
    }// c'tor   
    

    public static void main(String argv[])
    {
	int n, last, selector;
	Vector values;
	Vector choices;
	Vector items;

	n = Array.getLength(argv);

	// Exactly two arguments are needed, a default name and a number; otherwise usage text is
	// printed and the harness exits.
	if(n != 2)
	{
	    System.out.println(StringUtils.xorCharPairs(""));

	    System.out.println(Match.unscramble(""));

	    System.out.println(StringUtils.xorCharPairs(""));

	    return;
	}// if

	Metadata.defaultName = argv[0];

	// A non-numeric second argument makes parseInt throw NumberFormatException.
	n = Integer.parseInt(argv[1]);

	InOrderSequence quiz;

	quiz = new InOrderSequence(Metadata.defaultName, null, n);

	PathResolver scratch;

	scratch = new PathResolver("", Metadata.defaultName, null);

	AttemptTracker data;

	// All three trackers share one resolver. data is fed directly, data2 also backs the driver
	// apply, and data3 backs apply3.
	data = new AttemptTracker(scratch);

	AttemptTracker data2;

	data2 = new AttemptTracker(scratch);

	AttemptTracker data3;

	data3 = new AttemptTracker(scratch);

	Metadata.blockCount = 0;

	ServerConnector client;
	
	client = new ServerConnector();

	ActivityRecorder context1;
	
	context1 = new ActivityRecorder(client);

	ActivityRecorder context2;
	
	context2 = new ActivityRecorder(client);
	
	Rule rule1;

	rule1 = quiz.newInstance();

	Session source1;

	source1 = new Session(rule1);

	Session source2;

	source2 = new Session(rule1);

	Session source3;

	source3 = new Session(rule1);

	SessionDriver apply;
	
	apply = new SessionDriver(data2, context2);

	SessionDriver apply3;

	apply3 = new SessionDriver(data3, context2);

	Random extractor;
	
	// Seeded from the current time, so the order of selectors differs between runs.
	extractor = new Random(new Date().getTime());

	last = 0;

	SessionDriver target;

	target = apply3;

	while(true)
	{
	    // apply3 supplies the evaluator values that each round's choices are built from; target
	    // always refers to apply3.
	    target.selectHandler(source3);

	    apply3.refresh();

	    values = apply3.getValues();

	    StringUtils.printListWithTitle(Match.unscramble(""), values);

	    System.out.println("");

	    // pick a selector from 1 to 5 that differs from the previous one
	    while((selector = Math.abs(extractor.nextInt()) % 5 + 1) == last);

	    last = selector;

	    choices = dispatch(rule1, selector, values);

	    StringUtils.printListWithTitle(StringUtils.xorCharPairs(""), choices);

	    System.out.println("");

	    // The same choices go into both trackers, so compareVectors below shows where the two
	    // diverge.
	    apply(data, rule1, choices);

	    apply(data2, rule1, choices);

	    apply.selectHandler(source2);

	    apply.refresh();

	    items = apply.listItems();

	    StringUtils.printListWithTitle(Match.unscramble(""), items);

	    System.out.println("");

	    compareVectors(data.getContentList(), data2.getContentList());

	    // The loop ends once the quiz reports valid or the user declines another round.
	    if(quiz.isValid() || !StringUtils.promptYesNo(StringUtils.xorCharPairs("")))
	    {
		break;
	    }// if

	    // Each round reloads all three sessions with a fresh rule instance before evaluators are
	    // selected again.
	    rule1 = quiz.newInstance();

	    target = apply3;

	    source1.load(rule1);

	    source2.load(rule1);

	    source3.load(rule1);
	}// while true

	System.out.println(Match.unscramble(""));

	data.restoreContent();

	System.out.println(StringUtils.xorCharPairs(""));

	data2.restoreContent();
    }// main

    public Vector getResults()
    {
	return handler.getResults();
    }// getResults

    public Vector getValues()
    {
	Vector output;
	
	output = handler.evaluateAll();
	
	return output;
    }// getValues

    public boolean matches(Item item)
    {
	return handler.accepts(item);
    }// matches
	
    /**
     * Decodes a string by xoring its characters, from the last one backwards,
     * alternately with 5 and 73.
     */
    public static String unscramble(String input)
    {
	String result;
	int i, k, n, m;
	char[] grid;

	n = 2 << 3 ^ 1;

	m = input.length();

        grid = new char[m];
	
	m--;

	// 4<<4 is 64 and 2<<2^1 is 9, so n is 73 here.
	n = 4 << 4 ^ (2 << 2 ^ 1);
	
	i = m;

	// Characters are taken from the end. For a three-character input, index 2 uses 5, index 1 uses
	// 73 and index 0 uses 5 again, and an empty input gives an empty string.
	while(i >= 0)
	{
	    k = i;

	    grid[k] = (char)(input.charAt(i--) ^ 5);

	    // Odd-length input ends here, after index 0 has been xored with 5.
	    if(i < 0)
	    {
		break;
	    }// if

	    k = i;

	    i--;

	    grid[k] = (char)(input.charAt(k) ^ n);
	}// while i

	result = new String(grid);
	
	return result;
    }// unscramble
	
    /**
     * Builds a list for a mode from the caller's input and two fixed Choice objects, which get 5
     * and 13 as their second argument.
     */
    public static Vector buildFallback(Vector input, int selector)
    {
	Vector temp1;
	Vector result;
	Choice first, last;
	
	temp1 = new Vector(2, 1);

	first = new Choice(Match.unscramble(""), 5);

	temp1.addElement(first);	

	last = new Choice(StringUtils.xorCharPairs(""), 13);

	temp1.addElement(last);
	
	result = new Vector(2, 1);

	switch(selector)
	{
	    case SessionConfig.MODE_FOUR :
		
		result.addAll(temp1);

		return result;
		
	    // Unlike transform, mode FIVE keeps the input's first element and only the first fixed
	    // choice, and the input must not be empty.
	    case SessionConfig.MODE_FIVE :

		result.add(input.firstElement());
		    
		result.add(temp1.firstElement());

		return result;
		
	    case SessionConfig.MODE_THREE :

		result.addAll(input);

		return result;

	    case SessionConfig.MODE_TWO :

		// Mode TWO yields just the shared Choice.NONE; mode ONE returns an empty vector.
		result.addElement(Choice.NONE);

		return result;
	    
	    case SessionConfig.MODE_ONE :

		break;
	    
	    default :

	       System.out.println(Match.unscramble(""));
	}// switch

	return result;
    }// buildFallback

    /**
     * Uses the same mode table as buildFallback, but with ResponseCheck entries and, for mode TWO,
     * a clone of Header.EMPTY. Each case breaks to the shared return.
     */
    public static Vector buildDefaults(Vector input, int selector)
    {
	Vector temp1;
	Vector result;
	ResponseCheck first, last;
	
	temp1 = new Vector(2, 1);

	first = new ResponseCheck(StringUtils.xorCharPairs(""), Match.unscramble(""), StringUtils.xorCharPairs(""), 5);

	temp1.addElement(first);

	last = new ResponseCheck(Match.unscramble(""), StringUtils.xorCharPairs(""), Match.unscramble(""), 13);

	temp1.addElement(last);
	
	result = new Vector(2, 1);


	switch(selector)
	{

	    case SessionConfig.MODE_FIVE :

		result.add(input.firstElement());
		
		result.add(temp1.firstElement());

		break;
		
	    case SessionConfig.MODE_THREE :

		result.addAll(input);

		break;

	    case SessionConfig.MODE_FOUR :
		
		result.addAll(temp1);

		break;

	    case SessionConfig.MODE_TWO :

		result.addElement(Header.EMPTY.clone());

		break;
	    
	    case SessionConfig.MODE_ONE :

		break;
	    
	    default :

	       System.out.println(StringUtils.xorCharPairs(""));
	}// switch

	return result;
    }// buildDefaults
	
    /**
     * Picks the builder by the rule's label; a label that matches none of the tests yields an
     * empty vector, whatever the selector.
     */
    private static Vector dispatch(Rule rule, int selector, Vector input)
    {
	String label;

	label = rule.getLabel();

	if(label.equals(""))
	{
	    return buildDefaults(input, selector);
	
	}// if
	
	if(label.equals(""))
	{
	    return buildFallback(input, selector);
	
	}// if
	
	if(label.equals(Match.unscramble("")))
	{
	    return transform(input, selector);
	
	}// if
	
	return new Vector(2, 1);
    }// dispatch
	
    /**
     * Feeds a built list into a tracker. The label decides the element type, so it must route the
     * same way as dispatch, or the casts below fail.
     */
    private static void apply(AttemptTracker data, Rule rule, Vector input)
    {
	String label;
	int i, n;

	label = rule.getLabel();

	if(label.equals(Match.unscramble("")))
	{
	    // Tree items replace the tracker's entries in one call rather than being added one by one.
	    data.setEntries(input);

	    return;

	}// if

	n = input.size();
	
	for(i = 0; i < n; i++)
	{
	    if(label.equals(""))
	    {
		data.addRecord((ResponseCheck)input.elementAt(i));

	    }// if
	    else
	    {
		if(label.equals(""))
		{
		    data.submitResponse((Choice)input.elementAt(i), null, null);
		}// if
	    }// else
	}// for
    }// apply
	
    public void refresh()
    {
	handler.analyze();
    }// refresh

    /**
     * Makes the evaluator for the session's label current. It is built and cached the first time,
     * and initialize runs every time it is selected.
     */
    public void selectHandler(Session source)
    {
	x : {

		String label, word, value;
		int i, n;
		boolean flag;
		AnswerEvaluator apply;
		AttemptTracker data;
		StringBuilder builder;

		label = source.getWorkingModel().getLabel();

		word = resolveName(source, label);

		flag = false;

		n = names.size();

		i = 0;

		apply = null;
	
		while(i < n)
		{
		    label = (String)(names.elementAt(i));

		    // The lookup ignores case, but the chain of constructors below compares names exactly.
		    if(word.equalsIgnoreCase(label))
		    {
			flag = true;

			break;
		    }// if

		    i++;
		}// while i

		// After a miss the loop leaves i equal to n, the very index the new evaluator takes when
		// it is appended below.
		if(i >= n)
		{
		    if(word.equals(""))
		    {
			data = host;

			apply = new MatchingEvaluator(data, source, context);
		    
		    }// if
		    else
		    {
			if(word.equals(""))
			{
			    data = host;

			    apply = new RuleBasedExercise(data, source, context);
			}// if
			else
			{
			    if(word.equals(StringUtils.xorCharPairs("")))
			    {
				data = host;

				apply = new TraceEvaluator(data, source, context);

			    }// if
			    else
			    {
				if(word.equals(Match.unscramble("")))
				{
				    data = host;

				    apply = new AnswerFilter(data, source, context);

				}// if
				else
				{
				if(word.equals(StringUtils.xorCharPairs("")) || word.equals(Match.unscramble("")))
				{

				    // This name yields a ListingSession only while problemSequenceIndex is 2, and
				    // otherwise a plain AnswerFilter. The first one built is cached, so later
				    // changes to that setting do not affect this driver.
				    if(TutorSettings.problemSequenceIndex == 2)
				    {

					data = host;

					apply = new ListingSession(data, source, context);
				    }// if
				    else
				    {
					data = host;

					apply = new AnswerFilter(data, source, context);
				    }// else
				}// if
				else
				{
				    if(word.equals(StringUtils.xorCharPairs("")))
				    {
					data = host;

					apply = new OrderChecker(data, source, context);
				    
				    }// if
				    else
				    {
					if(word.equals(Match.unscramble("")))
					{
					    data = host;

					    apply = new MatchSession(data, source, context);

					}// if
					else
					{
					    builder = new StringBuilder(StringUtils.xorCharPairs(""));

					    builder.append(word);

					    value = builder.toString();

					    System.out.println(value);

					    // An unknown name prints a message and leaves the block, keeping the
					    // previous handler and caching nothing.
					    break x;
					}// else
				    }// else
				}// else
			     }// else
			   }// else
			 }// if
		    }// else
	    
		    if(apply != null)
		    {
			flag = true;

			handlers.addElement(apply);

			names.addElement(word);
		    }// if
		}// if

		if(flag)
		{
		    // i indexes the cached evaluator, either the match found or the one just appended.
		    handler = (AnswerEvaluator)(handlers.elementAt(i));

		    handler.initialize();
		}// if
	}// block x
    }// selectHandler


}// class SessionDriver
