/*
 * Splits a Vector of Label lines into Block objects. groupBlocks asks findBlockStart for the kind
 * of the first line that is not a whole-line comment, copies the lines and hands them to
 * parseBlocksOfKind. That method drops everything before the first line holding that kind's
 * keyword, skips that header and its delimited body, then cuts the rest into blocks, measuring
 * their extent with countDelimiter and with literal brace depth. classifyLine maps a line to a
 * slot of the static keywords table, which only the constructor fills, so an instance must be
 * built before any parse.
 */
package org.garlavio.blocks;

import java.util.Vector;

import org.garlavio.bkt.ConceptRecord;
import org.garlavio.layout.TreeNode;
import org.garlavio.model2.Label;

public class BlockParser
{
    public static final int MAIN       =1;     // main()
    public static final int FOR        =2;     // for() 
    public static final int ELSE_IF    =3;
    public static final int WHILE      =4;
    public static final int NONE       =5;
    public static final int ELSE       =6;
    public static final int SWITCH     =7;
    public static final int BLANK      =8;
    public static final int PLAIN      =0; 
     

    private static String mainToken       ="main("; 
    private static String plainToken      ="";
    private static String elseIfToken     ="else if(";
    private static String elseToken       ="else";
    private static String whileToken      ="while(";
    private static String forToken        ="for(";       
    private static String switchToken     ="switch(";       
    private static String blankToken      =""; 
    private static String emptyToken      ="";


    /**
     * Sized 9 so that every constant from PLAIN (0) to BLANK (8) is a valid slot.
     */
    public static int keywordCount = 9 ;
    /**
     * Shared by all instances and all null until a constructor runs; classifyLine calls indexOf on
     * each entry, so a null slot would throw NullPointerException.
     */
    private static String[] keywords= new String[keywordCount];

    /**
     * Fills every slot from 0 to 8; PLAIN, NONE and BLANK all hold the empty string, which indexOf
     * finds at position 0 in any text.
     */
    public BlockParser()
    {
        keywords[MAIN]=mainToken;
        keywords[FOR]=forToken;
        keywords[ELSE_IF]=elseIfToken;
        keywords[WHILE]=whileToken;
        keywords[PLAIN]=plainToken;
        keywords[NONE]=emptyToken;
        keywords[SWITCH]=switchToken;
        keywords[BLANK]=blankToken;
        keywords[ELSE]=elseToken;


    }

    /**
     * Returns null when findBlockStart finds no header, that is when the Vector is empty or holds
     * only whole-line comments; otherwise returns the block list from parseBlocksOfKind.
     */
    public Vector groupBlocks(Vector lines)
    {
        Vector reducedLines;
        int blockType=findBlockStart(lines);

        if(blockType==-1) // if no block is found, don't bother parsing
          return null;


        // Works on a copy so the trimming and removals below leave the caller's Vector as it was;
        // the Label objects themselves are shared.
        reducedLines= new Vector();
        reducedLines.addAll(lines);


        return parseBlocksOfKind(reducedLines,blockType);

         
     }
     /**
      * Consumes lines from the front and returns Blocks in line order; every element must be a
      * Label, and the loops assume the input never runs out mid-block, since firstElement on an
      * empty Vector throws NoSuchElementException.
      */
     private   Vector parseBlocksOfKind(Vector lines,int kind)
     {
        Block tempBlock;
        Vector blocks,tempVector,v;
        Vector reducedLines;
        int tempKind;
        int i=0,j=0,pos=0,bCounter=0, curlyCount=1;

        blocks= new Vector();
        tempVector=new Vector();

        reducedLines=lines;

        //  left trim off out of block lines        
 
        while (((Label)reducedLines.firstElement()).getText().indexOf(keywords[kind]) == -1)
        {
             // With i still 0 this always removes the head; if no line contains the keyword the
             // Vector empties and the next firstElement throws, while for PLAIN the keyword is
             // empty so nothing is trimmed.
             reducedLines.removeElementAt(i);
        }
     
        // v is the same Vector as reducedLines, not a copy.
        v=reducedLines;

        // A header holding the TreeNode delimiter opens a delimited body: the balance starts as
        // the header's ConceptRecord count minus its TreeNode count, each following line adds its
        // own difference, and lines are dropped until the total is zero. Example: a header with
        // two ConceptRecord and one TreeNode delimiter starts at 1, and a next line with one
        // TreeNode delimiter gives 1+0-1=0 and is the last one dropped.
        if (((Label)v.firstElement()).getText().indexOf(TreeNode.decodeText("")) != -1 )
        {
           i =countDelimiter(((Label)v.firstElement()).getText(),ConceptRecord.decode(""));
           j =countDelimiter(((Label)v.firstElement()).getText(),TreeNode.decodeText(""));
           bCounter=i-j;
           curlyCount=bCounter;
           
           v.removeElementAt(0);         

             
           while (bCounter != 0 )
           {

                i =countDelimiter(((Label)v.firstElement()).getText(),ConceptRecord.decode(""));
                j =countDelimiter(((Label)v.firstElement()).getText(),TreeNode.decodeText(""));
                bCounter= curlyCount+i-j;
                curlyCount=bCounter;


                v.removeElementAt(0);         

           }


        }
        else{
            // Without that delimiter only the header itself is dropped.
            v.removeElementAt(0);
	}


        // A line starting with a literal brace right after the header is dropped too, so the loop
        // below starts on the first body line; v must not be empty here.
        if(((Label)v.firstElement()).getText().indexOf("{") ==0)
        v.removeElementAt(0);         





        // Each pass either moves one whole-line comment into tempVector or emits one block that
        // starts at the current line.
        while ( !(v.isEmpty()) )
        {
            tempKind=classifyLine(((Label)v.firstElement()).getText());

            // classifyLine returns -1 only for lines whose trimmed text begins with //, so such
            // lines pile up until a header appears.
            if ((v.isEmpty() ) || (tempKind==-1)) // no body left, or no block header
            {

                // the line goes to the block being collected
                tempVector.addElement(v.firstElement());
                v.removeElementAt(0);

                // loop again...
            } else
            {

                // Pending comment lines are flushed first as a Block of the outer kind, so they
                // are not merged into the block that follows.
                if (!tempVector.isEmpty())
                {
                    tempBlock=new Block(tempVector,kind);
                    blocks.addElement(tempBlock);
                    tempVector=new Vector();
                }


                // Here the balance is the TreeNode count minus the ConceptRecord count, the
                // reverse of the header step above, and every line up to the one that brings it
                // back to zero is kept in the block instead of dropped.
                if (((Label)v.firstElement()).getText().indexOf(ConceptRecord.decode(""))  != -1)// block start
                {

                    i =countDelimiter(((Label)v.firstElement()).getText(),TreeNode.decodeText(""));
                    j =countDelimiter(((Label)v.firstElement()).getText(),ConceptRecord.decode(""));
                    bCounter=i-j;
                    curlyCount=bCounter;

                    tempVector.addElement(v.firstElement());
                    v.removeElementAt(0);         

                    while (bCounter != 0 )
                    {
    
                        i =countDelimiter(((Label)v.firstElement()).getText(),TreeNode.decodeText(""));
                        j =countDelimiter(((Label)v.firstElement()).getText(),ConceptRecord.decode(""));
                        bCounter= curlyCount+i-j;
                        curlyCount=bCounter;

                        tempVector.addElement(v.firstElement());
                        v.removeElementAt(0);         

                    }
                }

                else
                {
                    // A header without the delimiter contributes just itself before the brace
                    // scan.
                    tempVector.addElement(v.firstElement());
                    v.removeElementAt(0);         
                }

                // take the rest of the block, joining an else that directly follows it
                if(!v.isEmpty()){
                    // pos tracks literal brace depth and changes by at most one per line, because
                    // only the presence of { or } is tested, so a line with both leaves it
                    // unchanged. Example: lines '{', 'x;', '}' take pos to 1, 1, 0, and the loop
                    // stops after the '}'.
                    pos=0;
                    do
                    {
                        if ((pos==0) && (classifyLine(((Label)v.firstElement()).getText())==ELSE))
                        { 
                            tempVector.addElement(v.firstElement());
                            v.removeElementAt(0);         
                            tempKind=ELSE_IF;
                        }

                        if (!v.isEmpty() && ((Label)v.firstElement()).getText().indexOf("{") != -1)
                            pos++;
                        if (!v.isEmpty() && ((Label)v.firstElement()).getText().indexOf("}") != -1)
                            pos--;

                        tempVector.addElement(v.firstElement());
                        v.removeElementAt(0);         

                    } while ( !(v.isEmpty()) &&
                      (
                                   (pos !=0) ||
                                   ((pos ==0) && (classifyLine(((Label)v.firstElement()).getText())==ELSE))
                      )
                    );
                }

                // This block is tagged with tempKind from the header line, while comment runs and
                // the trailing remainder use the outer kind.
                if (!tempVector.isEmpty())
                {
                    tempBlock=new Block(tempVector,tempKind);
                    blocks.addElement(tempBlock);
                    tempVector=new Vector();
                }
            }

        }

        // Leftover comment lines become a final block only if some block was already produced;
        // otherwise they are discarded and an empty Vector is returned.
        if (  !(tempVector.isEmpty()) && !(blocks.isEmpty())  )
        {
            tempBlock=new Block(tempVector,kind);
            blocks.addElement(tempBlock);
        }
        return blocks;

    }

    public static void main(String[] args)
    {
    }



    /**
     * Counts occurrences of sub in sMain, moving one character past each hit so overlapping
     * matches count: 'a{b{c' with '{' hits at 1, then at 1 in 'b{c', then none in 'c', giving 2,
     * and 'aaa' with 'aa' also gives 2.
     */
    private  int countDelimiter(String sMain,String sub)
    {
        int i=0, j=0;
        boolean continued;
        i =sMain.indexOf(sub);

        if (i>=0)
        {
            sMain=sMain.substring(i+1);
            continued=true;
        }
        else continued=false;

        // i is the index of the first element.
        // inside the loop, 'i' is always the index of the last occurrence found.

        while (continued == true)
        {
            if (i == -1 )
            {
                continued=false;
            }
            else
            {
                j++;
                i =sMain.indexOf(sub);

                if (i>=0)
                {

                    sMain=sMain.substring(i+1);
                    continued=true;
                }
                else continued=false;
            }
        }

        return j;
    }

    /**
     * Returns the first keywords slot whose token starts the trimmed, comment-stripped line, or -1
     * for a line that is entirely a // comment. Because slot 0 holds the empty string, the scan
     * stops at j=0 for every other line, an empty one included.
     */
    private int classifyLine(String s)
    {
        int i,j;
        String temp ="";

        temp = s.trim();

	if ((i = temp.indexOf("//"))==0){
	   return -1;
        }
	// A trailing // comment is cut off so that keywords inside it do not count.
	if (i != -1){
	    temp = temp.substring(0,i);
        }

        // j is the array index of keywords
        for (j=0;j<keywords.length;j++)
        {

            if( (temp.indexOf(keywords[j]) == 0) ||
                  ((temp.indexOf(keywords[j]) !=-1) && keywords[j].equals(mainToken))
              )
            {
                return j;
            }

        }

        return -1;




    }

    /**
     * Returns the classification of the first line that classifyLine accepts, or -1 if the Vector
     * is empty or holds only whole-line comments.
     */
    private int findBlockStart(Vector lines)
    {
       
        String curLine;
        int i,blockType;
        for(i=0;i<lines.size();i++)
        { 
            curLine   = ((Label)lines.elementAt(i)).getText();

            blockType = classifyLine(curLine);
            if (blockType != -1)
            {
                return blockType; // we found the 1st block header.
            } 
        }

        return -1;
    }

}
