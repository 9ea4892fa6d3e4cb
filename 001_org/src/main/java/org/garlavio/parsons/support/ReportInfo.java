/*
 * Keeps report header data in public static fields shared program-wide, each starting at "Unknown"
 * or another default. toIndex maps a field name to a small number, lookup returns the current
 * value of the static named by a field name, and buildReport joins several of the fields into one
 * delimited string. Callers set the statics before reading them or building a report.
 */
package org.garlavio.parsons.support;

import org.garlavio.codegen.statement.SequenceComparator;
import org.garlavio.outline2.FlagValue;

public class ReportInfo {
	
	public static String heading = "Unknown";
	public static String subtitle = "Unknown";
	public static String examName = "Unknown";
	public static String category = "Analysis";
	public static int version = 1;
	public static String note = "";
	public static int status = 0;
	public static String courseCode = "Unknown";
	public static String course = "Unknown";
	public static String institution = "Sample Institute";
	public static String semester = "Unknown";
	public static String studentId = "Unknown";
	public static String tutorName = "Unknown";
	public static String sectionName = "Unknown";
	public static String reportFooter = "Unknown";
	public static int count = 0;
	public static String instructor = "Unknown";
	
	public static final String DEFAULT_VALUE = "Unknown";
	
	
	
	
	/**
	 * Compares the name case-insensitively against five names in order and returns 0 to 4 for the
	 * first match. A null name returns 0 silently. An unmatched name also returns 0 but prints a
	 * line containing the name, so a result of 0 alone does not show whether the first name
	 * matched.
	 */
	public static int toIndex(String field)
	{
		int result = 0;
		if (field != null)
		{
			if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
			{
				result = 0;
			}
			else if (field.equalsIgnoreCase(FlagValue.swapXor("")))
			{
				result = 1;
			}
			else if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
			{
				result = 2;
			}
			else if (field.equalsIgnoreCase(FlagValue.swapXor("")))
			{
				result = 3;
			}
			else if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
			{
				result = 4;
			}
			else
			{
				result = 0;
				System.out.println(FlagValue.swapXor("") + field + SequenceComparator.reverseXorText(""));
			}
		}
		return result;
	}
	
	/**
	 * Tries the names in a fixed order and returns the current value of the first field that
	 * matches, or DEFAULT_VALUE when none does; field must not be null because equalsIgnoreCase is
	 * called on it.
	 */
	public static String lookup(String field)
	{
		String result = DEFAULT_VALUE;

		if (field.equalsIgnoreCase(FlagValue.swapXor("")))
		{
			result = heading;
		}
		else if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
		{
			result = subtitle;
		}
		else if (field.equalsIgnoreCase(FlagValue.swapXor("")))
		{
			result = examName;
		}
		else if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
		{
			result = category;
		}
		else if (field.equalsIgnoreCase(FlagValue.swapXor("")))
		{
			result = note;
		}
		else if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
		{
			result = courseCode;
		}
		else if (field.equalsIgnoreCase(FlagValue.swapXor("")))
		{
			result = course;
		}
		else if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
		{
			result = institution;
		}
		else if (field.equalsIgnoreCase(FlagValue.swapXor("")))
		{
			result = semester;
		}
		else if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
		{
			result = studentId;
		}
		else if (field.equalsIgnoreCase(FlagValue.swapXor("")))
		{
			result = tutorName;
		}
		else if (field.equalsIgnoreCase("section"))
		{
			result = sectionName;
		}
		else if (field.equalsIgnoreCase(SequenceComparator.reverseXorText("")))
		{
			result = reportFooter;
		}
		else if (field.equalsIgnoreCase(FlagValue.swapXor("")))
		{
			result = instructor;
		}

		return result;
	}

	/**
	 * @param delimiter
	 * @return report string
	 */
	public static String buildReport(String delimiter)
	{
		// The report always starts with the heading and ends with the footer, with no trailing
		// delimiter. The subtitle is skipped when it is null, empty or still the default. With
		// delimiter "\n" and a subtitle set, the result has five lines: heading, subtitle,
		// category, course code and course joined by a fixed separator, and footer.
		String result = heading + delimiter; // 1st line

		// add subtitle if applicable
		if (subtitle != null && !subtitle.equals("") && !subtitle.equals(DEFAULT_VALUE))
		{
			result += subtitle + delimiter;
		}

		// add category
		result += category + delimiter;

		// add course code, course
		result += (courseCode + FlagValue.swapXor("") + course + delimiter);

		// add footer
		result += reportFooter;

		return result;
	}

}
