/*
 * Builds and holds the answer options for one tagged region found by PageManager. The constructor
 * calls buildOptions on the query. A whole number or a decimal gets a window of nearby numbers
 * that leaves out the query itself; any other text goes to TextCatalog.suggestCandidates.
 * getOptions then adds the query back as the selected option, shuffles, and puts a blank option
 * first. PageManager toggles the enabled flag to mark the page in progress.
 */
package org.garlavio.page;

import java.util.Random;
import java.util.Vector;

import org.demo.StringDecoder;
import org.garlavio.text.TextUtil;
import org.garlavio.cache.TextCatalog;

public class PageCache {
private int index;
private int count;
private String query;
private String name;
private boolean enabled;
private Vector options;

public static final int WINDOW_SIZE=4;
private Random random;

public Vector getOptions() {
    // Cloned so the added and shuffled entries never change the stored list.
    Vector optionList = (Vector)options.clone();
    // The query is the one selected option; the numeric windows skip it so it is not repeated.
    optionList.addElement(new Option(query, StringDecoder.decode(""), true));
    TextUtil.shuffle(optionList);
    // Inserted after shuffling so the blank, unselected option is always at position 0.
    optionList.insertElementAt(new Option("", StringDecoder.decode(""), false), 0);
    return optionList;
}

public int getCount() {
    return count;
}
public static String decodeString(String encodedString) {
    char[] output = new char[encodedString.length()];
    int key1 = (5<<3);
    int key2 = ((3^5)<<4) ^ (5<<1);
   int key4 = (3<<3)^3;
    int count=  encodedString.length()-1;
    // Walks from the end, XOR-ing characters alternately with key1 and key2 in place
    while(count>=0){
       int pos = count;
       char ch= encodedString.charAt(count--);
        ch ^=key1;
       output[pos] = ch;
       // With an odd length the final pass handles only one character, so the loop exits here
       // instead of reading index -1.
       if(count<0) break;
       pos = count;
      char ch2 =  encodedString.charAt(count--);
       ch2 ^=key2;
       output[pos] = ch2;
    }

    return new String(output);
}
public static void main(String[] args) {
	PageCache cache = new PageCache(1,1,"",StringDecoder.decode(""));
	 TextUtil.printBlock(StringDecoder.decode(""), cache.buildOptions(StringDecoder.decode("")));
	 TextUtil.printBlock(StringDecoder.decode(""), cache.buildOptions(StringDecoder.decode("")));
	 TextUtil.printBlock(StringDecoder.decode(""), cache.buildOptions(StringDecoder.decode("")));
	 TextUtil.printBlock(StringDecoder.decode(""), cache.buildOptions(StringDecoder.decode("")));

}
public void disable() {
    this.enabled=false;
}
public void enable() {
    this.enabled=true;
}

public int getIndex() {
    return index;
}
public String getQuery() {
    return query;
}


public boolean isEnabled() {
    return enabled;
}
private Vector buildOptions(String query2) {
    Vector options = new Vector(4, 1);
	String query=query2;
	if(query.equalsIgnoreCase(StringDecoder.decode(""))){
		Option option1 = new Option(StringDecoder.decode(""),StringDecoder.decode(""),false);
		options.addElement(option1);
		return options;
	} else if(query.equalsIgnoreCase(StringDecoder.decode(""))){
		Option option1 = new Option(StringDecoder.decode(""),StringDecoder.decode(""),false);
		options.addElement(option1);
		return options;
		
	}
	try{
		// An int query gives WINDOW_SIZE+1 consecutive values starting up to three below it; key 7
		// with nextInt 2 gives 5, 6, 8, 9.
		int key = Integer.parseInt(query);
		int lower = key-random.nextInt(WINDOW_SIZE);
		// A non-negative key never gets negative options: key 1 with nextInt 3 gives lower -2,
		// which is clamped to 0, so 0, 2, 3, 4.
		if(key>=0){
		    if(lower<0) lower=0;
		}
		else{
		    // A negative key whose window would end at -1 or higher is pinned to start at -5, so
		    // key -2 gives -5, -4, -3, -1.
		    if(lower+WINDOW_SIZE+1>=0){
		        lower = -WINDOW_SIZE-1;
		   }
		}
		int i=0;
	
		while (i < WINDOW_SIZE+1) {
			if(lower<key){
				options.addElement(new Option(Integer.toString(lower),lower+StringDecoder.decode(""),false));
			}	
			else if(lower>key){
			    options.addElement(new Option(Integer.toString(lower),lower+StringDecoder.decode(""),false));
			}
			lower++;
			i++;
			
		}
	}
	catch(NumberFormatException nfe){
		try{
			// A decimal keeps the same window in steps of 1.0, and the clamp keeps the fraction:
			// 2.5 with nextInt 3 gives 0.5, 1.5, 3.5, 4.5.
			double key = Double.parseDouble(query);
			double lower = key-random.nextInt(WINDOW_SIZE);
			if(key>=0){
			    if(lower<0) lower=key-(int)key;
			}
			else{
			    if(lower+WINDOW_SIZE+1>=0){
			        // For key -1.5 this starts at -4.5, giving -4.5, -3.5, -2.5, -0.5.
			        lower = -WINDOW_SIZE+key-(int)key;
			   }
			}
			int i=0;
			while (i<WINDOW_SIZE+1) {
				if(lower<key)
					options.addElement(new Option(Double.toString(lower),lower+StringDecoder.decode(""),false));	
				else if(lower>key){
					options.addElement(new Option(Double.toString(lower),lower+StringDecoder.decode(""),false));
				}
				lower++;	
				i++;
				
			}
		}
		catch(NumberFormatException nfe2){			
			// Neither number format parsed, so the candidates come from the text catalog.
			options = TextCatalog.suggestCandidates(query,WINDOW_SIZE);
						
		}
	}
	
	return options;
}
public PageCache(int index, int charPosition, String name, String query) {
    this.index = index;
    // PageManager reads this back through getCount as the position where the answer search starts.
    this.count = charPosition;
    this.name =name;
   
    this.query = query;
    this.enabled=true;
    // Must be created before buildOptions runs, because the numeric branches draw from it.
    random = new Random();
    options = buildOptions(query);
 }

}
