/*
 * Holds one statement of an exercise and rewrites its text. The constructor keeps the whole given
 * text as source and a leading part of it as the working code. It then runs initTables and the
 * init hook, in that order. rewriteSection copies one part of a for loop (shell, initialization,
 * condition, update or body) from source into code. convertTo strips code through SourceScanner
 * and hands the result to getCodeFor, which subclasses can override. allFlagsSet reports whether
 * every entry in the flags table is true.
 */
package org.garlavio.editor.statement;

import java.util.Enumeration;
import java.util.Hashtable;

import org.garlavio.filter.SourceScanner;
import org.garlavio.script.ExerciseContext;
import org.demo.StringDecoder;

public class Statement2 {

  
    protected String type;
    protected int position;
    /**
     * Set to this in initTables.
     */
    protected Statement2 self;
    /**
     * Working text: replaced by rewriteSection and by convertTo, so later calls see the edited
     * text.
     */
    protected String code;
    /**
     * Full text given to the constructor; the shown code only reads it after that.
     */
    protected String source;
    /**
     * Created empty with capacity 10 in initTables and filled only by subclasses.
     */
    protected Hashtable<String,String> values;
    protected Hashtable<String,Boolean> flags;
    protected ExerciseContext context;
    public String getType ()
    {
        return type;
    }
    
    public int getPosition ()
    {
        return position;
    }

    /**
     * Hook run last in the constructor, after initTables, so an override can already use values,
     * flags and type; the base does nothing.
     */
    protected void init ()
    {
   
    }
    /**
     * If the marker check fails, code is returned unchanged or with its first two characters
     * swapped for decoded text; otherwise it goes through removeDelimitedSections. The field
     * itself is never changed here.
     */
    public String getCode ()
    {
        if(code.indexOf("")==-1)
        {
         if(code.startsWith(StringDecoder.decode("")))                
            return StringDecoder.decode("")+code.substring(2);
         return code;
        }
        
        return SourceScanner.removeDelimitedSections(code, true);
    }
    
    // rewrites one section of the for loop in code,
    // taking that section from source
    private String rewriteSection(String section)
    {
       System.out.println(StringDecoder.decode("")+section);
       if(section.equalsIgnoreCase("Shell"))
       {
        // Locates the for keyword in source, the next decoded marker after its three letters, and
        // the matching close; the same three positions are found again in code before each splice.
        int startPt = source.indexOf("for");
        
        int endPt = source.indexOf(StringDecoder.decode(""),startPt+3);

        int closePt = SourceScanner.findMatchingClose(source
                , endPt);

        // Decides whether decoded text is also appended after the code, not only put in front of
        // it.
        boolean virtualLoop = true;
        String remaining = source.substring(closePt+1);
        if(remaining.trim().startsWith(""))
            virtualLoop=true;
        else
            virtualLoop = false;
        
        // When code already starts with the decoded prefix, the new text goes after position
        // markPt+2; if nothing but blanks follows there, it is simply appended.
        if(code.trim().startsWith(StringDecoder.decode("")))
        {
         int markPt = code.indexOf(StringDecoder.decode(""));
         if(code.substring(markPt+2).trim().equals(""))
           code=code+StringDecoder.decode("");
         else if(virtualLoop)
           code=code.substring(0,markPt+2)+
             StringDecoder.decode("")+code.substring(markPt+2)
             +StringDecoder.decode("");
         else
           code=code.substring(0,markPt+2)+
             StringDecoder.decode("")+code.substring(markPt+2);
        }
        else
        {
         if(virtualLoop)
          code=StringDecoder.decode("")+code+StringDecoder.decode("");
         else
          code=StringDecoder.decode("")+code;
        }
        return code;
      }
       else
       {
        int startPt = source.indexOf("for");
    
        int endPt = source.indexOf(StringDecoder.decode(""),startPt+3);

        int closePt = SourceScanner.findMatchingClose(source
                , endPt);
        // Text between the opener and its matching close in source, that is, the loop header whose
        // semicolon-separated fields are read below.
        String header = source.substring(endPt+1,closePt);
        String stmt = null;
        String result = null;

        if(section.equalsIgnoreCase("Initialization"))
        {
         // The first header field, cut back to the last occurrence of its end text, replaces the
         // matching span in code.
         stmt = SourceScanner.readUntilSemicolon(header, 0);
         result = StringDecoder.decode("")+stmt.substring(0,stmt.lastIndexOf(""))+"";
         startPt = code.indexOf("for");
         endPt = code.indexOf(StringDecoder.decode(""),startPt+3);

         int markPt = code.indexOf("",endPt+1);
         code=code.substring(0,endPt+1)+
             result
             +code.substring(markPt);
    
        }
        else if(section.equalsIgnoreCase("Condition"))
        {
         stmt = SourceScanner.readUntilSemicolon(header, 0);
         // Reads the second field by starting just past the first one.
         String other=SourceScanner.readUntilSemicolon(header,header.indexOf(stmt)+stmt.length());
         
         result = StringDecoder.decode("")+other.substring(0,other.lastIndexOf(""))+"";
         startPt = code.indexOf("for");
         endPt = code.indexOf(StringDecoder.decode(""),startPt+3);

         closePt = SourceScanner.findMatchingClose(code
                 , endPt);
         header = code.substring(endPt+1,closePt);
         String firstField = SourceScanner.readUntilSemicolon(header, 0);
         // Moves endPt to the end of code's first header field, so the condition is spliced in
         // after it.
         endPt = code.indexOf(firstField)+firstField.length();
         int markPt = code.indexOf("",endPt+1);
         code=code.substring(0,endPt+1)+result
             +code.substring(markPt);
    
        }
        else if(section.equalsIgnoreCase("Update"))
        {
               
         stmt = SourceScanner.readUntilSemicolon(header, 0);
         String other1=SourceScanner.readUntilSemicolon(header,header.indexOf(stmt)+stmt.length());
         // Reads the third field in the same chained way; unlike the other sections it is inserted
         // without trimming.
         String other=SourceScanner.readUntilSemicolon(header,header.indexOf(other1)+other1.length());

         result = StringDecoder.decode("")+other+"";
         startPt = code.indexOf("for");
         endPt = code.indexOf(StringDecoder.decode(""),startPt+3);
         closePt = SourceScanner.findMatchingClose(code
                 , endPt);
         header = code.substring(endPt+1,closePt);
         String firstField = SourceScanner.readUntilSemicolon(header, 0);
         String secondField = SourceScanner.readUntilSemicolon(header, header.indexOf(firstField)+firstField.length());
         endPt = code.indexOf(secondField,firstField.length())+secondField.length();
         // Keeps code from closePt onward, so the header's close survives the splice.
         code=code.substring(0,endPt+1)+result
             +code.substring(closePt);
            
        }
        else if(section.equalsIgnoreCase("Body"))
           {
            // Body text from source: between the marker after the header and the last marker if
            // one exists, else everything after the header's close.
            int markPt = source.indexOf("",closePt+1);
            if(markPt!=-1)
            {
             int lastPt = source.lastIndexOf("");
             header=source.substring(markPt+1,lastPt);
            }
            else
                header = source.substring(closePt+1);
            
            result = StringDecoder.decode("")+header+"";
            
            startPt = code.indexOf("for");
            // If code has no for keyword, the body is just appended.
            if(startPt!=-1) {
            endPt = code.indexOf(StringDecoder.decode(""),startPt+3);
            closePt = SourceScanner.findMatchingClose(code
                    , endPt);
            
            markPt = code.indexOf("",closePt+1);
            if(markPt!=-1)
            {
             int lastPt = code.lastIndexOf("");
             code=code.substring(0,markPt+1)+result
                 +code.substring(lastPt);
            }
            else
            {
                code=code.substring(closePt+1)+result;
            }
           }
            else
            {
             code=code+result;
            }
            
           }
       }
        System.out.println(StringDecoder.decode("")+code);
        return code;
    }
    /**
     * The base ignores elementType and returns code as it stands; convertTo calls it after
     * stripping.
     */
    protected String getCodeFor(String elementType)
    {
       return code;
    }
        protected void initTables ()
        {
           values = new Hashtable<String,String>(10);
           flags = new Hashtable<String,Boolean>(10);
           type = "statement";
           self = this;
        }
    public void reset()
    {
    }
     
    /**
     * The code argument becomes source; this.code is the part before headIndex, or empty (with a
     * printed diagnostic) when the search finds nothing.
     */
    public Statement2 (ExerciseContext context, String code, int position
     )
    {  
     this.context = context;
     this.source = code;
     this.position = position;
     int headIndex = source.indexOf("");
     if (headIndex!=-1)
         this.code = source.substring(0,headIndex);
     else
     {
      System.out.println(StringDecoder.decode("")+source);
      this.code="";
     }
     initTables();
     init();
    }
    /**
     * True for an empty table; returns false at the first false flag.
     */
    public boolean allFlagsSet()
    {
     Enumeration<String> keys = flags.keys();
     
     while(keys.hasMoreElements())
     { 
         Object key = keys.nextElement();
         
         if(!flags.get(key).booleanValue())
             return false;
        }   
    
    return true;
    }
    /**
     * For "None" with the prefix, the result is built without touching code. Any other case
     * overwrites code with the stripped text before asking getCodeFor.
     */
    public String convertTo (String elementName)
    {
        if(elementName.equalsIgnoreCase("None")&&this.code.startsWith(StringDecoder.decode("")))
        {
         return StringDecoder.decode("")+this.code.substring(2);
        }
        
       this.code=SourceScanner.removeDelimitedSections(code, true);
      return getCodeFor(elementName);
    }
   public static void main (String[] argv)
    {
    
    }

}
