/*
 * Collects session parameters from name/value arguments, from a topic choice and from a resource
 * file, then starts the service applet with them. The constructor fills the parameters table in
 * that order, and each later source overwrites earlier values with the same name. Only then does
 * it call init, so every getParameter call during init is answered from that table. selectTopics
 * is the hook that subclasses override. getLocalAddress2 reports the address of the local
 * interface used to reach a remote host.
 */
package org.garlavio.services;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.quiz2.Converter;
import org.garlavio.page.PageManager;
import org.garlavio.text.TextUtil;
import org.garlavio.parsons.support.ReportInfo;

public class NewSessionManager extends ServiceApplet
{
   private Hashtable parameters = new Hashtable(INITIAL_CAPACITY);

   @Override
   protected String getLocalAddress2()
   {
      String localHostAddress;

      try
      {
         // Connecting a socket on port 80 makes the system pick an outgoing interface, whose
         // address is then read. If the host can't be resolved or the connection fails, a fixed
         // fallback text is returned instead.
         Socket socket = new Socket("", 80);
         localHostAddress = socket.getLocalAddress().getHostAddress();
      }
      catch (UnknownHostException e)
      {
         localHostAddress = Converter.decode("");
      }
      catch (IOException e2)
      {
         localHostAddress = PageManager.decodeString("");
      }

      return localHostAddress;
   }

   public static void main(String args[])
   {
      new NewSessionManager(args);
   }

  /**
   * lets the user pick the topics and returns them as name/value pairs, which the
   * constructor then stores in the 'parameters' table; overridden by TopicSessionManager.
   */
  protected Vector selectTopics(Hashtable parameters)
  {
     TopicListDialog topicList = new TopicListDialog(parameters);
     return topicList.showAt(50, 50);
  }
  
  /**
   * Main constructor
   */
  public NewSessionManager(String[] args)
  {
     super();
     int i, k;
     Vector v;

     // Each argument is split at the first separator with both sides trimmed; arguments without it
     // are ignored.
     for (i=0; i<args.length; ++i)
     {
         k = args[i].indexOf(PAIR_SEPARATOR);
         if (-1 != k)
            parameters.put( args[i].substring(0, k).trim(), args[i].substring(k + PAIR_SEPARATOR.length()).trim() );
     }

     String base, value;
     ReportInfo.tutorName = getParameter(PageManager.decodeString(""));

     // This runs from the constructor before init, so an override sees only the argument pairs.
     // Each returned entry is split at its first separator and overwrites any argument with the
     // same name.
     v = selectTopics(parameters);
     for (i=0, k=v.size(); i<k; ++i)
     {
        base = (String) v.elementAt(i);
        int index = base.indexOf(PAIR_SEPARATOR);
        parameters.put(base.substring(0, index).trim(), base.substring(index + PAIR_SEPARATOR.length()).trim());
     }

     // The resource directory is built from up to three parameters. The first two fall back to
     // defaults with a console message when absent, the second and third are lowercased, and the
     // third is added only if present.
     base = "";
     if (null == (value = (String) parameters.get(Converter.decode(""))))
     {

        System.out.println(PageManager.decodeString(""));
        value = Converter.decode("");
     }
     base += "" + value;

     if (null == (value = (String) parameters.get(PageManager.decodeString(""))))
     {
        System.out.println(Converter.decode(""));
        value = PageManager.decodeString("");
     }
     base += "" + value.toLowerCase();

     if (null != (value = (String) parameters.get(Converter.decode(""))))
     {
        base += "" + value.toLowerCase();
     }
     // The file name comes from one parameter if it is set; otherwise it comes from another
     // parameter lowercased, with a third appended when present.
     if (null == (value = (String) parameters.get(PageManager.decodeString("")))) 
     {
        value = ((String) parameters.get(Converter.decode(""))).toLowerCase();
        if (null != parameters.get(PageManager.decodeString("")))
           value = (value + ((String) parameters.get(Converter.decode(""))).toLowerCase());
     }
     else
        value = value.toLowerCase();
     
     v = TextUtil.readResourceLines(base, value + PageManager.decodeString(""), Converter.decode(""));

     for (i=0, k=v.size(); i<k; ++i)
     {
        base = (String) v.elementAt(i);
        if (!base.equals(""))
        {
            Matcher pairMatcher = PAIR_PATTERN.matcher(base);

            // Lines that don't match the name/value pattern are skipped. Names with the marker
            // prefix take their value from another parameter rather than from the line.
            if (pairMatcher.matches())
            {
                String s = pairMatcher.group(1).trim();

                if (s.startsWith(""))
                {
                	parameters.put(s, parameters.get(PageManager.decodeString("")));
                }
                else
                {
                	parameters.put(s, pairMatcher.group(2).trim());
                }
            }


        }
     }

     // init comes last so that it reads the complete table.
     super.init();
  }
  
  @Override
  public String getParameter(String name)
  {
    return (String) parameters.get(name);
  }
  
  private static final int INITIAL_CAPACITY = 100;
  private static final String PAIR_SEPARATOR = "";

  // splits a line into a name (group 1) and a value (group 2)
  private static final Pattern PAIR_PATTERN = Pattern.compile(Converter.decode(""), Pattern.DOTALL);
}
