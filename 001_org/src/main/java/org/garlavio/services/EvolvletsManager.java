/*
 * Collects applet parameters into one table, then starts the applet from the command line.
 * Command-line name/value arguments go in first, then a fixed pair, then every resource-file line
 * that matches PAIR_PATTERN, then a second fixed pair. A later put for the same key replaces an
 * earlier one, so resource lines override arguments and the final pair overrides both. init is
 * called last, and getParameter answers from the finished table.
 */
package org.garlavio.services;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.text.TextUtil;
import org.garlavio.outline2.PagingSimulator;
import org.garlavio.cache.HistoryStack;
import org.garlavio.parsons.support.TutorSettings;

public class EvolvletsManager extends ServiceApplet
{
    /**
     * Keyed by trimmed parameter name. Hashtable rejects null keys and values.
     */
    private Hashtable parameters = new Hashtable(100);

    /**
     * Group 1 must capture the name and group 2 the value. DOTALL lets a value match across line
     * breaks.
     */
    private static final Pattern PAIR_PATTERN = Pattern.compile(PagingSimulator.decodeString(""),
        Pattern.DOTALL);
    
    private static final String EMPTY_VALUE = "";
    
    private static final int INITIAL_CAPACITY = 100;

    public static void main(String[] args)
    {
        new EvolvletsManager(args);
    }
    
    @Override
    protected String getLocalAddress2()
    {
        String address = EMPTY_VALUE;
        
        try 
        {
            Socket s = new Socket(EMPTY_VALUE,80);
           
            return s.getLocalAddress().getHostAddress();
            
        } catch (UnknownHostException e) 
        {
            address = HistoryStack.decodeString("");
        } catch(IOException ioe)
        {
            address = PagingSimulator.decodeString("");
        }
        
        return address;
    }


    public EvolvletsManager(String[] args)
    {
        super();

        int pos = 0;
        //This loop identifies the regular applet parameters.
        for (; pos < args.length; pos++)
        {
            int termIndx = args[pos].indexOf(EMPTY_VALUE);

            // Arguments without the separator are skipped. The others are split at its first
            // occurrence, and both halves are trimmed.
            if (-1 != termIndx)
                parameters.put(args[pos].substring(0, termIndx).trim(),
                    args[pos].substring(termIndx + EMPTY_VALUE.length()).trim());
        }
        
        // Stored after the arguments, so this entry wins over an argument with the same name.
        parameters.put(HistoryStack.decodeString(""), 
            PagingSimulator.decodeString(""));

        // Set the default programming language.

        TutorSettings.defaultProgrammingLanguage = 2;
        
        // Only non-empty lines that fully match the pattern are stored, and other lines are
        // ignored.
        Vector lines = TextUtil.readResourceLines(EMPTY_VALUE, 
            HistoryStack.decodeString(""),
            PagingSimulator.decodeString(""));

        for (int i = 0, bound = lines.size(); i < bound; i++)
        {

            String descriptor = (String) lines.elementAt(i);

            if (!descriptor.equals(EMPTY_VALUE))
            { // Match a name/value pair.

                Matcher m = PAIR_PATTERN.matcher(descriptor);

                if (m.matches())
                {

                    String name = m.group(1).trim();

                    String value = m.group(2).trim();

                    parameters.put(name, value);
                }
            }
        }
        
        // Put after the resource lines so this entry is always the final value for its key.
        parameters.put(HistoryStack.decodeString(""), PagingSimulator.decodeString(""));
        
        // Runs only after the table is complete, so any getParameter calls made during init see
        // every pair.
        super.init();
    }

    // ------------------------------------
    // Serves the applet parameters from the collected pairs.
    public String getParameter(String key)
    {
        // An unknown key returns null.
        return (String)parameters.get(key); 
    }
}
