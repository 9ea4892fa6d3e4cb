package org.garlavio.layout;

import java.lang.reflect.Array;

import org.garlavio.quiz2.Table;
import org.garlavio.cache2.TextParser;

// Checks and joins marked-up text.

public class TagUtils {
	
  /**
   * Joins the tag and the text; when the tag is a tagged word the joined
   * text is parsed and the text of its descriptor is returned.
   * @param tag
   * @param text
   * @return the joined string
   */
	public static String wrapTag(String tag, String text) {
		String res="";
		if (isTagged(tag)) {
			res=new TemplateParser(tag+text).getStatus().getText();
		} else {
			res=tag+LineBuilder.decode("")+text;
		}
		return res;
	}
	
	public static void main(String[] args) {
		
	}

	public static boolean isMarked(String text) {
		boolean res=false;
		String[] tags=TextParser.splitWords(text.trim());
		if (Array.getLength(tags)==1 && tags[0].startsWith(Table.decode(""))) {
			res=true;
		}
		
		return res;
	}
	
	public static boolean isTagged(String text) { 
		boolean res=false;
		String[] tags=TextParser.splitWords(text.trim());
		if (Array.getLength(tags)==1 && tags[0].startsWith(LineBuilder.decode(""))) {
			res=true;
		}
		
		return res;
	}

}
