/*
 * Reads a survey text file, splits its lines at "#" lines into records, and builds a Question from
 * each record whose first line passes isKnownType and that holds at least two lines. loadSurvey
 * derives the file name and two candidate resource roots from the mission name, the default
 * metadata name and the stage count. loadQuestions takes the directory from its caller instead.
 * Both pass "//" to the line reader and feed parseQuestions.
 */
package org.garlavio.forms;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;
import org.garlavio.markup.format.DialogFactory;
import org.garlavio.summary.IntRingBuffer;
import org.garlavio.timer.ui.StageTimer;

/**
 * Loads survey questions from form files
 */
public class SurveyLoader
{			
	public static final String
		BOOLEAN_TYPE      = "Boolean",
		LABEL_TYPE        = "Label",
		TEXTAREA_TYPE     = "TextArea",
		COMBOBOX_TYPE     = "ComboBox",
		TEXTFIELD_TYPE    = "TextField",
		CHECKBOX_TYPE     = "CheckBox",
		TITLE_TYPE        = "Title",
		SUBTITLE_TYPE     = "Subtitle",
		SLIDER_TYPE       = "Slider",
		TEXT_TYPE         = "Text",
		PASSWORD_TYPE     = "Password",
		RANKED_TYPE       = "RankedChoice",
		DATE_TYPE         = "DateInput",
		RADIO_TYPE        = "RadioButton",
		REQUIRED_TAG      = "Required",
		LIKERT_TYPE       = "Likert",
		CONSENT_TYPE      = "StatementConsent",
		CUSTOM_RADIO_TYPE = "CustomRadio",
		EMPTY             = "";

	/**
	 * isKnownType compares case-insensitively and by prefix, so a header "likert 5" matches
	 * LIKERT_TYPE.
	 */
	private static final String[]
	    KNOWN_TYPES = 
		{ RADIO_TYPE, 
			LIKERT_TYPE,
			BOOLEAN_TYPE,
			CUSTOM_RADIO_TYPE,
			TEXTFIELD_TYPE,
			TEXTAREA_TYPE,
			COMBOBOX_TYPE,
			CHECKBOX_TYPE,
			TITLE_TYPE,
			SUBTITLE_TYPE,
			TEXT_TYPE,
			RANKED_TYPE,
			DATE_TYPE,
			LABEL_TYPE,
			PASSWORD_TYPE,
			SLIDER_TYPE,
			CONSENT_TYPE,
			EMPTY};

	public static void printQuestions(final Vector questions)
	{
		final int questionCount = questions.size();
		
		for (int index = 0; index < questionCount; index++)
		{
			// Questions are numbered from 1, so the element at index 0 prints as 1.
			System.out.println(IntRingBuffer.decode("") + (index + 1));
			((Question) questions.elementAt(index)).print();
			System.out.println(StageTimer.decrypt(""));
		}
	}
	
	private static boolean isKnownType(final String source)
	{
		boolean result = false;
		final int typeCount = KNOWN_TYPES.length;
		
		for (int index = 0; index < typeCount; index++)
		{
			if (source.equalsIgnoreCase(KNOWN_TYPES[index])
                || source.toLowerCase().startsWith
                    (KNOWN_TYPES[index].toLowerCase()))
			{
				result = true;
				break;
			}
		}
				
		return result;
	}

	public static Vector loadSurvey(final String missionName) 
	{
		Vector data = null;

		String location = null;

		// A mission name of "Registration" becomes the file "registration.txt". The second
		// candidate root adds the title for Metadata.stageCount to the mission path, and
		// findResourceRoot gets both candidates together with the file name.
		String surveyFile = missionName.toLowerCase() 
							+ ".txt";

		String missionPathSegment =
            Metadata.defaultName.toLowerCase();
			
		String missionPath = StageTimer.decrypt("") 
						+ missionPathSegment + IntRingBuffer.decode("");

		String locationForm1 = missionPath;
			
		String locationForm2 = missionPath 
					+ DialogFactory.getTitle(Metadata.stageCount);

		location = StringUtils.findResourceRoot
				(locationForm1, 
				 locationForm2,
				 surveyFile);
			
		// Diagnostic mode echoes the chosen location and file name before reading.
		if (TutorSettings.diagnosisFlag)
		{
            System.out.println(StageTimer.decrypt("")
                               + location + "/" + surveyFile);
		}

		Vector lines = StringUtils.readResourceLines(location, 
		                                             surveyFile, 
		                                             "//");

		return parseQuestions(lines);
	}

	private static String[] SOURCE_DIRS =
		{ IntRingBuffer.decode(""),
		  StageTimer.decrypt("") };

	public static Vector loadQuestions(final String headerDirectory,
	                                   final String fileName)
	{
	    // Unlike loadSurvey, no root search happens: the file name is lowercased, gets ".txt" and
	    // is read from headerDirectory as given.
	    return parseQuestions(StringUtils.readResourceLines
	                    (headerDirectory,
	                     fileName.toLowerCase() + ".txt", 
	                     "//"));
	}	

	
	public static void main(final String[] argv) 
	{		
		TutorSettings.diagnosisFlag = true;
		
		final Vector questions = loadSurvey("Registration");
		
		printQuestions(questions);
	}
	
	/**
	 * Splits the lines into records separated by "#" and builds
	 * a Question from each record of a known type with at least
	 * two lines.
	 */
	private static Vector parseQuestions(final Vector vector)
	{
		final Vector result = new Vector(2, 1);
		
		int index = 0;
		
		int totalElements = 0;
		
		int elementCounter = 0;
		
		int position = 0;

		boolean inRecord = false;
		
		// When the first line matches the separator expression it is skipped, so the first record
		// starts at element 1. An empty line list leaves totalElements at 0 and returns an empty
		// result.
		if ((totalElements = vector.size()) >= 1
						&& ((String) vector.firstElement())
									.equals(SurveyLoader.EMPTY.concat(SurveyLoader.EMPTY)
														.trim().concat(
									"#")))
		{
			inRecord = true;
			position++;
			index = position;
		}
		
		while (true)
		{
			// Each pass after a record resets position to index, the line just after the last
			// separator.
			if (inRecord == false)
			{
				position = index;
				inRecord = true;
				continue;
			}
			
			if (position >= totalElements)
			{
				if (TutorSettings.diagnosisFlag)
					printQuestions(result);
				
				return result;
			}
			
			final Vector bodyVector = new Vector(2, 1);
			
			// Collects lines until the next exact "#" line or the end, leaving index on the
			// separator. Example: lines #, Text, Name?, #, Label, Hi yield the records [Text,
			// Name?] and [Label, Hi].
			for (elementCounter = index; elementCounter < totalElements
							&& !((String) vector.elementAt(index)).equals("#"); 
							elementCounter = index)
			{
				bodyVector.addElement(vector.elementAt(index++));
			}
			
			// The size check drops a record that holds only its type line.
			if (isKnownType((String) bodyVector.firstElement())
							&& bodyVector.size() >= 2)
				result.addElement(new Question(bodyVector));
			
			// Steps over the separator so the next record starts after it.
			index++;
			inRecord = false;
			
				
			continue;
		}
	}
}
