/*
 * Builds a list of relay clients from a list of names and loads attribute strings for the current
 * heading. updateAll then looks up one property in those strings and passes its value to every
 * client. A null or blank list makes the constructor return early, leaving no clients and no
 * strings.
 */
package org.garlavio.services;

import java.util.StringTokenizer;
import java.util.Vector;

import org.garlavio.flowchart.Scanner2;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.net.client.RelayClient;
import org.garlavio.net.client.UrlPoster;

public class TopicLoader
{
    private Vector trackers = new Vector(2, 1);

    private KnowledgeAttributes storage;

    /**
     * The property is looked up again for each client. With no clients the loop body never runs,
     * so the strings table is not touched.
     */
    public void updateAll(String property, boolean includePrefix)
    {
        for (int i = 0, numOfListeners = trackers.size(); i < numOfListeners; i++)
            ((UrlPoster) trackers.elementAt(i)).openBufferedReader(storage
                    .getValue(property), includePrefix);
    }

    // Decodes a string back to front, alternating two xor keys.
    public static String decode(String encoded)
    {
        // Output has the input's length. With an odd length, index 0 takes firstKey and the loop
        // exits through the break.
        char[] chars = new char[encoded.length()];

        int index = chars.length - 1;

        int secondKey = 5 << 4 ^ (2 ^ 5);

        int firstKey = 5 << 4;

        while (index >= 0)
        {
            chars[index] = (char) (encoded.charAt(index) ^ firstKey);
            index--;

            if (index < 0)
                break;

            chars[index] = (char) (encoded.charAt(index) ^ secondKey);
            index--;
        }

        return new String(chars);
    }

    public TopicLoader(String commaList)
    {
        // Both early returns skip loading storage, so it stays null.
        if (commaList == null)
            return;

        commaList = commaList.toLowerCase();

        commaList = commaList.trim();

        if (commaList.equals(""))
            return;

        StringTokenizer tok = new StringTokenizer(commaList, "");

        String item;

        while (tok.hasMoreTokens())
        {
            // Every token equal to the expected name adds one new RelayClient and enables it right
            // away, so a repeated name adds more than one client.
            if ((item = tok.nextToken()).equals(Scanner2.decryptString("")))
                {
                trackers.addElement(new RelayClient());
                ((UrlPoster) trackers.lastElement()).enable();
            }
        }

        // --------------------------------------------------------------------

        // Load the attribute strings for the current heading.

        // --------------------------------------------------------------------
        
        storage = new KnowledgeAttributes(ReportInfo.heading);
    }
}
