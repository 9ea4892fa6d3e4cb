/*
 * Maps a source line to a HelpBlock subclass. typeOf pulls a lowercase type name from the line's
 * split tokens, and create compares that name against each element type constant.
 */
package org.garlavio.element;

import org.garlavio.cache.PageCache;
import org.garlavio.filter.Item;

/**
 * Creates the element matching the type named
 * in a line of source.
 */
public class ElementParser implements BlockKeys {
	
	public static HelpBlock create(String ln) {
		
		String type = typeOf(ln);
		
		// An empty type and an unrecognised type both give a plain HelpBlock, so create never
		// returns null.
		if (type.equals("")) {
			return new HelpBlock(ln);
		} else if (type.equals("section")) {
			return new SectionBlock(ln);
		} else if (type.equals(BlockElement.BLOCK_TYPE)) {
			return new BlockElement(ln);
		} else if (type.equals(DeclareElement.DECLARE_TYPE)) { 
			return new DeclareElement(ln);
		} else if (type.equals(InputElement.INPUT_TYPE)) {
			return new InputElement(ln);
		} else if (type.equals(ComputeElement.COMPUTE_TYPE)) {
			return new ComputeElement(ln);
		} else if (type.equals(OutputElement.OUTPUT_TYPE)) {
			return new OutputElement(ln);
		} else if (type.equals("prompt")) {
			return new PromptBlock(ln);
		} else {
			return new HelpBlock(ln);
		}
	} 
	
	private static String typeOf(String src) {
		
		String searchKey = Item.xorDecode("");
		String[] cmpnds =
			src.split(PageCache.decode(""));
		for (int i=0, j = cmpnds.length; i < j; ++i) {
		
			if (searchKey.equals(cmpnds[i].toLowerCase())) {
				// The token after the first match of the key is the type. It is trimmed and
				// lowercased, so the comparisons in create ignore case.
				return cmpnds[i+1].trim().toLowerCase();
			}
		}
		// This second pass runs only when the first key never matched. A line holding this other
		// key's token counts as a block.
		searchKey = Item.xorDecode("");
		for (int i=0, j = cmpnds.length; i < j; ++i) {
		
			if (searchKey.equals(cmpnds[i].toLowerCase())) {
				return BlockElement.BLOCK_TYPE;
			}
		}
		return "";
	}

	public static void main(String[] args) {
		
	}
	
// EOClass.
}
