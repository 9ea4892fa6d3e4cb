/*
 * Holds one set of distracter settings (a count and a pair flag) per instance, with static saved
 * copies that outlive any instance. A new instance either copies the saved statics or takes the
 * fixed values 2 and true. saveToGlobals writes an instance back into the statics, so the round
 * trip is: construct with true, adjust or load, then save. loadFromArray fills an instance from a
 * positional string array, and clone returns a separate object holding the same two primitive
 * fields.
 */
package org.garlavio.parsons.support;

import org.demo.StringDecoder;
import java.lang.reflect.Array;

import org.garlavio.cache.Scope;
import org.garlavio.quiz3.Score;
import org.garlavio.text.TextUtil;

public class DistracterSettings implements Cloneable, TutorDefaults
{
	public static int defaultCount = 2;
	public static int savedCount = 2;

	public static final String DISTRACTER_COUNT_KEY = "distracterCount";
	public static final String PAIR_DISTRACTER_KEY = "pairDistracter";

	/**
	 * Key order matters: loadFromArray maps position 0 to the count and position 1 to the pair
	 * flag, and its loop runs once per entry here.
	 */
	public static final String[] DISTRACTER_KEYS =
	{ 
		DISTRACTER_COUNT_KEY,
		PAIR_DISTRACTER_KEY 
	};

	public static int mode = DEFAULT_MODE;
	public static final double SCALE = 2.0;
	public static final int MAX_WIDTH = 190;
	public static final int MIN_WIDTH = 110;
	public static boolean distLock = false;
	private int distracterCount;

	private boolean pairDistracterEnabled;
	public static boolean savedPairFlag = true;
	public static boolean disabledFlag = false;
	public static boolean separableMode = true;
	public static boolean pairsEnabled = false;
	public static boolean infoFlag = false;
	public static final boolean DEFAULT_FLAG = false;

	/**
	 * With useSaved true the instance mirrors whatever saveToGlobals last stored, which is 2 and
	 * true until the first save; with false the statics are ignored.
	 */
	public DistracterSettings(boolean useSaved)
	{
		if (useSaved)
		{
			// copy the saved results as indicated by the "useSaved" argument
			distracterCount = savedCount;
			pairDistracterEnabled = savedPairFlag;
		}
		else
		{
			// set defaults
			distracterCount = 2;
			pairDistracterEnabled = true;
		}
	}

	public void saveToGlobals()
	{
		savedCount = distracterCount;
		savedPairFlag = pairDistracterEnabled;
	}

	/**
	 * Object.clone copies both primitive fields; the fallback path builds from the saved statics
	 * rather than from this instance.
	 */
	public Object clone()
	{
		DistracterSettings that;

		try
		{
			that = (DistracterSettings) super.clone();
		}
		catch (CloneNotSupportedException e)
		{
			System.out.println(StringDecoder.decode(""));
			that = new DistracterSettings(true);
		}

		return that;
	}

	/**
	 * Reads two consecutive entries starting at startOffset, e.g. startOffset 3 reads
	 * parameters[3] and parameters[4]; the array needs at least startOffset + 2 elements or
	 * indexing throws, and a null entry leaves its field unchanged.
	 */
	public void loadFromArray(String[] parameters, int startOffset)
	{
		// load distracter count
		// load pair, distracter flag
		int k, i, argCount = Array.getLength(DISTRACTER_KEYS);
		for (i = k = startOffset; i < startOffset + argCount; i++, k++)
		{
			if (parameters[k] != null)
			{
				switch (k - startOffset)
				{
				case 0: // distracter count
					// DEFAULT_MODE, which is 2, is passed to parseIntOr as the fallback value.
					distracterCount = TextUtil.parseIntOr(parameters[k], DEFAULT_MODE);
					break;
				case 1:
					// The comparison ignores case, and any other non-null value clears the flag.
					if (parameters[k].equalsIgnoreCase(Scope.unscramble("")))
					{
						pairDistracterEnabled = true;
					}
					else
					{
						pairDistracterEnabled = false;
					}
					break;
				}
			}
		}
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

	public static void main(String[] args)
	{
	}

	// - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
}
