/*
 * Reads an index file into nested Vectors, one per brace block, then rewrites the tree. Each
 * category block gets its name as its first element, and each entry name replaces its block, which
 * moves into the entries table. filter drops entries whose filter lines fail against a property
 * table, and collapse then flattens small blocks. The constructor builds both topics and entries,
 * which getTopic, getRoot and filter all read.
 */
package org.garlavio.forms;

import org.demo.StringDecoder;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import org.garlavio.console.StringUtils;

public class TopicIndex
{
    private static final String 
        categoryPrefix   = "Category: ",
        entryPrefix      = "Entry: ",
        filterPrefix     = "filter: ";

    /**
     * A filter line is split at its first colon, so "filter: grade: 6,7" gives the key "grade" and
     * the values "6,7".
     */
    public static final String
        KEY_SEPARATOR    = ":";
    
    private static final int  
        initialCapacity  = 20;
        
    /**
     * Maps each entry name to the block that followed it; a repeated name keeps only the later
     * block.
     */
    private Hashtable       entries = new Hashtable(initialCapacity);
    private Vector          topics;
    
    public TopicIndex(final String indexPath,
                      final String indexFile)
    {
        final Vector lines =
            StringUtils.readResourceLines(indexPath, indexFile, "//");
        // The whole file becomes one root vector, with each brace block as a nested vector.
        topics = groupBlocks(lines,
                             0,
                             lines.size());
        registerEntries(topics);
    }
    
    // Moves each category name to the front of the block that follows it
    // and records the block that follows each entry name.
    private void registerEntries(final Vector topic)
    {
        int index = 0;
        
        // Example: [Category: Math, [Entry: Add, [filter: grade: 6]]] becomes [[Math, Add]], and
        // entries maps Add to [filter: grade: 6].
        while (index < topic.size())
        {
            if (topic.elementAt(index) instanceof String)
            {
                final String line = (String) topic.elementAt(index);

                if (line.startsWith(categoryPrefix))
                {
                    // A category line must be followed by a block. After the removal that block
                    // sits at index and receives the trimmed name as its first element.
                    topic.removeElementAt(index);
                    ((Vector) topic.elementAt(index)).insertElementAt
                        (line.substring(categoryPrefix.length()).trim(),
                         0);
					// Only category blocks are walked, so entries are found inside categories at
					// any depth but not inside entry blocks.
					registerEntries((Vector) topic.elementAt(index++));
                }
                else if (line.startsWith(entryPrefix))
                {
                    topic.removeElementAt(index);
                    final String entry = 
                        line.substring(entryPrefix.length()).trim();
                    topic.insertElementAt(entry, index);
                    // The entry block is stored in entries and then removed from the tree, leaving
                    // index on the element after it.
                    entries.put(entry, topic.elementAt(index + 1));
                    topic.removeElementAt(++index);
                }
                else index++;
            }
            else index++;
        }
    }
    
    /*
        Removes the entries whose "filter: key: values" lines do not
        match the given properties, then collapses the index.
    */
    public void filter(final Hashtable studentProperties)
    {
        removeUnmatched(studentProperties, topics);
        collapse(topics);
    }
    
    public void printIndex()
    {
        StringUtils.printListWithTitle(StringDecoder.decode(""), topics);
        final Enumeration entryIterator = entries.elements();
        
        while (entryIterator.hasMoreElements())
            System.out.println(entryIterator.nextElement());
    }

    public Vector getTopic(final String topicName)
    {
        // Returns null for names that are not entries, such as category names.
        return (Vector) entries.get(topicName);
    }
    
    public Vector getRoot()
    {
        // A file with one outer block yields that block rather than a one-element wrapper; that
        // single element must be a vector.
        if (1 == topics.size()) return (Vector) topics.firstElement();
        else return topics;
    }


    private void removeUnmatched(final Hashtable studentProperties,
                                 final Vector    filterBlock)
    {
        int index = 0;
        
        while (index < filterBlock.size())
        {
            if (filterBlock.elementAt(index) instanceof Vector)
                removeUnmatched
                    (studentProperties,
                     (Vector) filterBlock.elementAt(index));
            
            else
            {
                // Strings are looked up as entry names; only entry blocks are scanned for filter
                // lines.
                final Vector entry = getTopic((String) filterBlock.elementAt(index));
                
                if (entry != null)
                {
                    // Decide on current entry:
                    final int properties = entry.size();
                    
                    for (int pIndex = 0; pIndex < properties; pIndex++)
                    {
                        final String nextLine = (String) entry.elementAt(pIndex);
                        
                        if (nextLine.startsWith(filterPrefix))
                        {
                            final String line =
                                nextLine.substring(filterPrefix.length()).trim();
                            
                            final int sep = line.indexOf(KEY_SEPARATOR);
                                
                            // Example: with grade set to "8", the line "filter: grade: 6,7" tests
                            // "8" against ["6", "7"] through containsString and removes the entry
                            // name; with "7" the entry stays.
                            final String fKey = line.substring(0, sep).trim(),
                                         fValues = line.substring(sep + 1).trim();

                            final String propertyValue =
                                (String) studentProperties.get(fKey); 
                            
                            // An absent property is printed with its key but does not remove the
                            // entry.
                            if (propertyValue == null)
                            {
                                System.out.println(
                                            StringDecoder.decode("")
                                            + fKey);
                            }
                            else if ( ! StringUtils.containsString
                                        (fValues.split(","),
                                         propertyValue,
                                         true))
                            {
                                // Remove the entry whole-sale:
                                filterBlock.removeElementAt(index--);
                                // One failing filter removes the entry, so its remaining filter
                                // lines are not checked.
                                break;
                            }
                        }
                    }
                }
            }
            
            // After a removal, the index-- above makes this step revisit the slot that now holds
            // the next element.
            index++;
        }
    }

     
    /*
        Removes nested vectors that hold a single element and replaces
        two-element vectors that do not start with a vector by their
        second element.
    */
    public static void collapse(final Vector block)
    {
        // Children are collapsed before their parent checks their size, so emptied inner blocks
        // shrink first.
        int index = 0;
        
        while (index < block.size())
        {
            if (block.elementAt(index) instanceof Vector) 
            {
                collapse((Vector) block.elementAt(index));
                
                final int size = ((Vector) block.elementAt(index)).size();
                
                // A one-element block is dropped together with its element, for example a category
                // left holding only its name after filtering.
                if (size == 1)
                    block.removeElementAt(index--);

                else if (size == 2 
                         && ! (((Vector) block.get(index)).firstElement()
                                    instanceof Vector))
                {
                    // A two-element block that starts with a string is replaced by its second
                    // element, so [Math, Add] becomes Add and the category name is dropped.
                    final Object topicName = 
                        ((Vector) block.elementAt(index)).elementAt(1);
                    
                    block.removeElementAt(index);
                    block.insertElementAt(topicName, index);
                }
            }
            index++;
        }
    }
    
    public static void main(final String[] args)
    {
        final TopicIndex index =
            new TopicIndex("data/topics/index",
                           StringDecoder.decode(""));
        
        index.printIndex();
    }
    
    /*
        Groups the lines between matching braces into nested vectors.
          
        INPUT:
          
        { A
            { B
                C
                D
            }
        }
          
        OUTPUT:
          
        A vector holding the vector [A, [B, C, D]].
    */
    
    private Vector groupBlocks(final Vector   sourceLines,
                               final int      begin,
                               final int      end)
    {
        // Example: the lines {, A, {, B, C, D, }, } give [[A, [B, C, D]]]. A line must equal "{"
        // exactly to open a block.
        final Vector result = new Vector(end - begin);
        int index = begin;
        
        while (index < end)
        {
            if (((String) (sourceLines.elementAt(index))).equals("{"))
            {
                final int bodyEnd = findBlockEnd(sourceLines, index);
                // bodyEnd is just past the closing brace, so the range index + 1 to bodyEnd - 1
                // leaves out both braces, and scanning resumes after the block.
                result.addElement(groupBlocks(sourceLines, index + 1, bodyEnd - 1));
                index = bodyEnd;
            }
            else result.addElement(sourceLines.elementAt(index++));
        }
        
        return result;
    }
    
    /*
        Returns the index just past the brace that closes the block
        opened at blockStart.
    */
    
    private int findBlockEnd(final Vector list, final int blockStart)
    {
        int position = blockStart + 1,
            depth = 1;
            
        final int bufferSize = list.size();
        
        // Depth counts open braces. In the example above, starting at the first "{", depth returns
        // to 0 at the last "}" and 8 is returned. Without a matching close, the list size is
        // returned.
        while (position < bufferSize && depth > 0)
        {
            final String header = (String) list.elementAt(position);
            
            if (header.equals("{")) depth++;
            else if (header.equals("}")) depth--;
            
            position++;
        }
        
        return position;
    }
}
