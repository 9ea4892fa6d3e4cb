package org.garlavio.forms;

import org.demo.StringDecoder;
import java.awt.Color;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;

/**
 * This question displays a set of options, read from a file,
 * from which to pick one as an answer
 */
 
public class FileOptionPanel extends RadioQuestion
{
	/**
	 * Use this to create an instance with the options read from
	 * optionRecordsFile, with the provided background color
	 */
	public FileOptionPanel(final String statement,
	                       final String optionRecordsFile,
	                       final Color  background)

	{
		super(statement, loadOptions(optionRecordsFile), background, true);
 
	}    

	public FileOptionPanel(final String statement,
	                       final String optionRecordsFile)
	{
		super(statement, loadOptions(optionRecordsFile), Color.white, true);
 
	}   

	public static String[] loadOptions(final String optionRecordsFile) 
	{
		String location =
		        StringDecoder.decode("")
                        + Metadata.defaultName.toLowerCase()
									+ StringDecoder.decode("");
			
		final Vector entryList =
			StringUtils.readResourceLines
				(location,
				 optionRecordsFile + "",
				 "");

		return StringUtils.toStringArray(entryList);
	}
}
