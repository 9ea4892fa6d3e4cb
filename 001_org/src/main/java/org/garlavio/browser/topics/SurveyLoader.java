/*
 * Reads a survey text resource and turns it into a Vector of QuestionData, one per block of lines.
 * loadSurvey builds candidate paths from ReportInfo's heading and version and lets TextUtil choose
 * the root and read the lines. parseQuestions then splits those lines on lines that are exactly
 * "#". When TutorSettings.defaultOpenStudentModel is set, the resolved path and the parsed
 * questions are printed.
 */
package org.garlavio.browser.topics;

import java.lang.reflect.Array;
import java.util.Vector;

import org.garlavio.batch.EntryBatcher;
import org.garlavio.format.ComponentFactory;
import org.garlavio.groups.Rank;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;
import org.garlavio.text.TextUtil;

public class SurveyLoader {

    /**
     * Setting the flag first turns on the printing done inside loadSurvey and parseQuestions.
     */
    public static void main(String[] args) {
        TutorSettings.defaultOpenStudentModel = true;
        Vector v = SurveyLoader.loadSurvey("Registration");
        printQuestions(v);
    }

    public static Vector loadSurvey(String tag) {
    	String path = null;
    	// The tag is lowercased and given a .txt suffix, so "Registration" is looked up as
    	// registration.txt.
    	tag = tag.toLowerCase() + ".txt";
        String heading = ReportInfo.heading.toLowerCase();
    	String subPath = EntryBatcher.decode("") + heading + Rank.decode("");
    	String path3 = subPath + ComponentFactory.resolveText(ReportInfo.version);
        String resPath = TextUtil.findResourceRoot(subPath, path3, tag);
    	if (TutorSettings.defaultOpenStudentModel) {
    		System.out.println(EntryBatcher.decode("") + resPath + "/" + tag);
    	}
    	
    	Vector problemLines = TextUtil.readResourceLines(resPath, tag, "//");
        return parseQuestions(problemLines);
    }

    // Splits the lines into blocks separated by "#" lines, one block per question.
    private static Vector parseQuestions(Vector problemLines) {
        // Index j walks the lines, and the else branch only records the next block's start in
        // limit. Example: for #, Text, q1, #, Label, x, the leading # sets j to 1. The first block
        // takes Text and q1 and stops at index 3, then j moves to 4. The second block takes Label
        // and x, and j becomes 7. limit then reaches 7, which is not below 6, so two questions
        // return. An empty list returns at once.
        Vector questions = new Vector(2, 1);
        int j = 0;
        boolean lineAvailable = false;
        int limit = 0;
        int last = problemLines.size();
        // A leading "#" is skipped; without one the first block starts at index 0.
        if (last >= 1 && ((String)problemLines.firstElement()).equals("#")) {
        	j++;
        	lineAvailable = true;
            limit = j;
        }
        while (true) {
            if (lineAvailable) {
                if (limit >= last) {
                    if (TutorSettings.defaultOpenStudentModel) printQuestions(questions);
                    return questions;
                }
                Vector singleQuestion = new Vector(2, 1);
                // i is reset to j on each pass, so the loop really runs on j. It stops at the end
                // of the lines or at the next "#", which the j++ below steps over.
                for (int i = j; (i < last) && !((String)problemLines.elementAt(j)).equals("#"); i = j) 
                	singleQuestion.addElement(problemLines.elementAt(j++));
                // A block is kept only when its first line matches a blankTokens entry and at
                // least one more line follows; other blocks are dropped.
                if (matchesAnyToken((String)singleQuestion.firstElement()) && singleQuestion.size() >= 2) {
                	questions.addElement(new QuestionData(singleQuestion));
                }
                j++;
                lineAvailable = false;
            } else {
                limit = j;
                lineAvailable = true;
            }
        }
    }

    /**
     * True when type equals or starts with any blankTokens entry, ignoring case; the loop stops at
     * the first match.
     */
    private static boolean matchesAnyToken(String type) {
        boolean result = false;
        int length = Array.getLength(blankTokens);
        for (int i = 0; i < length; i++) {
            if (type.equalsIgnoreCase(blankTokens[i]) || type.toLowerCase().startsWith(
                    blankTokens[i].toLowerCase())) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static void printQuestions(Vector questions) {
    	int i = 0;
    	int size = questions.size();
        for (i = 0; i < size; i++) {
        	System.out.println(EntryBatcher.decode("") + (i + 1));
        	((QuestionData)questions.elementAt(i)).print();
        	System.out.println(Rank.decode(""));
        }
    }

    /**
     * Like loadSurvey but with a caller-given directory, so no path resolution or path printing
     * takes place.
     */
    public static Vector loadSurveyFile(String path, String fname) {
        Vector problemLines = TextUtil.readResourceLines(path, fname.toLowerCase() + ".txt", "//");
        return parseQuestions(problemLines);
    }

    public static final String EMPTY_TYPE = "";

    private static final String[] blankTokens = { "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "",
            "", "", "" };

    public static final String TITLE_TYPE = "Title";

    public static final String SUBTITLE_TYPE = "Subtitle";

    public static final String REQUIRED_TYPE = "Required";

    public static final String TEXT_TYPE = "Text";

    public static final String TEXT_AREA_TYPE = "TextArea";

    public static final String TEXT_FIELD_TYPE = "TextField";

    public static final String RANKED_CHOICE_TYPE = "RankedChoice";

    public static final String LABEL_TYPE = "Label";

    public static final String BOOLEAN_TYPE = "Boolean";

    public static final String DATE_INPUT_TYPE = "DateInput";

    public static final String RADIO_BUTTON_TYPE = "RadioButton";
    
    public static final String CUSTOM_RADIO_TYPE = "CustomRadio";

    public static final String LIKERT_TYPE = "Likert";

    public static final String COMBO_BOX_TYPE = "ComboBox";

    public static final String PASSWORD_TYPE = "Password";

    public static final String STATEMENT_CONSENT_TYPE = "StatementConsent";

    public static final String SLIDER_TYPE = "Slider";

    public static final String CHECK_BOX_TYPE = "CheckBox";

    private static String[] resourceNames = { Rank.decode(""),
        EntryBatcher.decode("") };

}
