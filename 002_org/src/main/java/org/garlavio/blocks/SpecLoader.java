package org.garlavio.blocks;

import org.demo.StringDecoder;
import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.parser.Record;
import org.garlavio.parser.RecordSet;

public class SpecLoader extends RecordSet 
{
    public SpecLoader(Vector records)
    { this.records = records; }
  
   public SpecLoader(String resourcePath, Vector targets)
    { 
     // loads the specifications of the target files and of the files they reference
     records = new Vector();                     // main specification vector
     indexes = new Vector(BlockParser.keywordCount);  // one slot per file, initialized with nulls
     for (int i = 0; i < BlockParser.keywordCount; i++) 
       indexes.addElement(null);  
     labels = new Vector();
     for (int i = 0; i < targets.size(); i++)
     {    
       if (!contains(labels, (String)targets.elementAt(i)))
       linkDependencies(
              lookup(resourcePath, (String)targets.elementAt(i)), 
               (String)targets.elementAt(i));
     }
    }

    @Override
    public Vector lookup(String resourcePath, String name )
    {
    if (contains(labels, name)) return null;
    Vector pending = new Vector();
    labels.addElement(name);    

    // read the file's lines
	Vector lines = StringUtils.readResourceLines(resourcePath, name, "//"); 
	Vector data = lines;
    
    // leading lines name other specification files
    while (!(lines.isEmpty())&&((String)data.firstElement()).
                   indexOf(REFERENCE_PREFIX)!=-1)
    { 
     pending.addElement( ((String)data.firstElement()).
                   substring(((String)data.firstElement()).indexOf(REFERENCE_PREFIX)+
                REFERENCE_PREFIX.length()).trim() );
     data.removeElementAt(0);
    }
           
    // each group of lines up to the next marker line makes one specification
    while (!(data.isEmpty()))
    { 
      Vector dest = new Vector();
      do
      {
        dest.addElement(data.firstElement());
        data.removeElementAt(0);
      }
      while (!(data.isEmpty())&&((String)data.firstElement()).indexOf(StringDecoder.decode(""))==-1);
      records.addElement(new TestSpec(dest, name)); 
    }
    for (int i = 0; i < pending.size(); i++)
       if (!labels.contains(pending.elementAt(i)))
       {   
         Vector info = lookup(resourcePath, (String)pending.elementAt(i)); 
         linkDependencies(info,(String)pending.elementAt(i));
         pending.addAll(info);
        }
    
    return pending;
    }

    // stores the indices of the records that belong to the file or to the files it references
    private void linkDependencies(Vector infos, String name)
    { infos.addElement( name );
      int indices[]= filled(30, -1); 
      
      int count = 0;

	for (int i = 0; i < records.size(); i++)
        { if (contains(infos, ((Record)(records.elementAt(i))).getName()))
                   indices[(count++)] = i;
         }
    
     indexes.setElementAt(indices, fileIndex(name));
   }

  private int fileIndex(String name)
    { 
      if (name.equals(FOR_FILE))
        return 2; 
      if (name.equals(OUTPUT_FILE))
        return 1;
      if (name.equals(""))
        return 0;
      if (name.equals(WHILE_FILE))
          return 4;
      if (name.equals("RBDoWhile.txt"))
          return 5;
      if (name.equals(IF_FILE))
          return 3;
     
      return -1;
    }

    // marks a line naming another specification file
    public static final String REFERENCE_PREFIX = "reference to:"; 
    public static final String OUTPUT_FILE = "RBOutput.txt";
    public static final String WHILE_FILE = "RBWhile.txt";
    public static final String FOR_FILE = "RBForLoop.txt";
    public static final String IF_FILE = "RBIfElse.txt";
    public static final String EMPTY_PREFIX = "";
    public static final String EMPTY_SUFFIX = "";
   
}
