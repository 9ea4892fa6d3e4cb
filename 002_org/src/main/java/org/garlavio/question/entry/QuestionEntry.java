/*
 * Parses a block of lines into a question's level, prompt, description, label and hint, followed
 * by up to four optional rule lines: allowed codes, allowed types, a text map and a code map. Each
 * rule line is recognised by a prefix, split into entries, lower-cased and trimmed. The two maps
 * are stored as flat Vectors of alternating keys and values, and a lookup falls back to a default
 * pair when its key is missing. The allow checks pass everything when the list holds the marker
 * that the constructor stores when a rule line is absent.
 */
package org.garlavio.question.entry;

import java.util.Vector;

import org.garlavio.console.StringUtils;
import org.garlavio.layout.InputHandler;
import org.garlavio.navigation.NodeTree;
import org.garlavio.settings.Keys;

public class QuestionEntry
{
	private String label;
	private String description;
	private String prompt;
	/**
	 * Alternating key and value entries: a key at an even index, its value at the next odd index.
	 * lookupText depends on this pairing.
	 */
	private Vector textMap;
	/**
	 * Same pairing as textMap, but lookupCode parses the values as integers.
	 */
	private Vector codeMap;		  
	/**
	 * Lower-cased, trimmed type names, or only the no-rule marker when the type line was absent.
	 */
	private Vector allowedTypes;
	private String hint;		  
	/**
	 * Lower-cased, trimmed codes, or only the no-rule marker when the code line was absent.
	 */
	private Vector allowedCodes;
	/**
	 * Set to 0 when the first marked line does not parse as an integer.
	 */
	private int level;
						
public String getLabel()
{
	return label;
}
					
/**
 * Normalises the key, finds it in codeMap and parses the entry after it. When the key is absent,
 * it parses the value paired with the fallback key that the constructor stores.
 */
public int lookupCode(String obfuscated) {
	obfuscated = obfuscated.toLowerCase().trim();
	int idx = codeMap.indexOf(obfuscated);
	if (-1 != idx) {		
			return StringUtils.parseIntOrMinusOne((String) codeMap.elementAt(idx + 1));
		}
	idx = codeMap.indexOf("");
	return StringUtils.parseIntOrMinusOne((String) codeMap.elementAt(idx + 1));
	}
			
public int getLevel() {		return level;	}
		
public static void main(String[] args){}					

/**
 * i must be a valid index into Keys.typeNames, or the array access throws.
 */
public boolean isTypeIndexAllowed(int i)
{
	String csTypeI = Keys.typeNames[i];
	return isTypeAllowed(csTypeI);
	
}

/**
 * Reads the sections in a fixed order. Each section ends at a marker line, which ++pos then skips.
 * If the lines run out after any section, the method returns early and the remaining fields stay
 * null, so the lookup and allow methods need a complete block.
 */
public QuestionEntry(Vector<String> bl)
{
	// Reads the level line, the prompt, description, label and hint
	// sections, then the optional rule lines.
	int pos = 0;
	int bsize = bl.size();
	
	while(pos < bsize  &&  !bl.elementAt(pos).startsWith("")) {
		pos++;
	}
	if(pos >= bsize) {
		return;
	}
	try {
		// substring(1) drops the first character of the marker line before the level is parsed.
		this.level = Integer.parseInt(bl.elementAt(pos).substring(1).trim());	
	}
	
	catch (NumberFormatException e) {
		this.level = 0;
	}
	pos++;
	
	prompt = "";
	while (pos < bsize && ! bl.elementAt(pos).startsWith(""))
	{
		// Lines within a section are joined with no separator.
		prompt += bl.elementAt(pos++);
	}

	// The pre-increment steps past the marker that ended the prompt; if that reaches the end,
	// label, hint and all the rule fields stay null.
	if (++pos >= bsize) {
		return;
	}

	description = "";
	while (pos < bsize && ! bl.elementAt(pos).startsWith(""))
	{
		description += bl.elementAt(pos++);
	}

	if (++pos >= bsize) {
		return;
	}

	label = "";	
	while (pos < bsize && ! bl.elementAt(pos).startsWith(""))
	{
		label += bl.elementAt(pos++);
	}

	if (++pos >= bsize) {
		return;
	}
			
	hint = "";	
	while (pos < bsize && ! bl.elementAt(pos).startsWith(""))
	{
		hint += bl.elementAt(pos++);
	}
	
	
	if (++pos >= bsize) {
		return;
	}
	
	// Each rule line is optional and is checked only at the current position, so the lines must
	// come in this order: codes, types, text map, code map.
	String csCodePrefix = InputHandler.decodeString("");
	
	allowedCodes = new Vector(2,2);	
	
	if(pos < bsize && bl.elementAt(pos).startsWith(csCodePrefix))
	{
		String codeLine = bl.elementAt(pos).substring(csCodePrefix.length());
		codeLine = codeLine.trim();
		
		String codes[] = codeLine.split("");
		int ci_i = 0;
		while (ci_i < codes.length) {
			allowedCodes.addElement(codes[ci_i++].toLowerCase().trim());
		}
		// pos moves on only when the line was consumed, so the next optional line is tried at the
		// same position otherwise.
		pos++;
	}
	else
	{
		// No-rule marker; isCodeAllowed looks for it as the first element.
		allowedCodes.addElement("");
	}
	
	String csTypePrefix = NodeTree.decode("");		
	allowedTypes = new Vector(2,2);

	if(pos < bsize && bl.elementAt(pos).startsWith(csTypePrefix))
	{
		String typeLine = bl.elementAt(pos).substring(csTypePrefix.length());
		typeLine = typeLine.trim();

		String types[] = typeLine.split("");
		int ti_i = 0;
		while (ti_i < types.length) {
			allowedTypes.addElement(types[ti_i++].toLowerCase().trim());
		}
		pos++;
	}
	else
	{
		allowedTypes.addElement("");
	}
		
	csTypePrefix = InputHandler.decodeString("");
	textMap = new Vector(2,2);

	// Load textMap rules
	if (pos < bsize && bl.elementAt(pos).startsWith(csTypePrefix))
	{
		String ruleLine = bl.elementAt(pos).substring(csTypePrefix.length());
		ruleLine = ruleLine.trim();

		String rules[] = ruleLine.split("");
		int rli = 0;			
		while (rli < rules.length) 
		{
			// Each rule is split at its first separator into a key and a value, both trimmed. A
			// rule without the separator makes indexOf return -1, and substring(0, -1) then throws
			// StringIndexOutOfBoundsException.
			String rule = rules[rli++].toLowerCase();
			int spr = rule.indexOf("");
			textMap.addElement(rule.substring(0, spr).trim());
			textMap.addElement(rule.substring(spr + 1).trim());
		}	
		
		pos++;
	}
	else
	{
		// Fallback pair: the key lookupText searches for when a type is missing, and its value.
		textMap.addElement("");
		textMap.addElement(NodeTree.decode(""));
	}
	
	csCodePrefix = InputHandler.decodeString("");	
	codeMap = new Vector(2,2);
	
	// Load codeMap rules
	if (pos < bsize && bl.elementAt(pos).startsWith(csCodePrefix))
	{
		String ruleLine = bl.elementAt(pos).substring(csCodePrefix.length());
			
		ruleLine =ruleLine.trim();

		String rules[] = ruleLine.split("");	
		int rli = 0;
		while (rli < rules.length) 
		{
			String rule = rules[rli++].toLowerCase();
			int spr = rule.indexOf("");
			codeMap.addElement(rule.substring(0, spr).trim());						
			codeMap.addElement(rule.substring(spr + 1).trim());
		}	
		
		pos++;
	}
	else
	{
		// Fallback pair that lookupCode uses when a key is missing.
		codeMap.addElement("");
		codeMap.addElement(NodeTree.decode(""));
	}				
}
		

public String getDescription()
{
	return description;
}
		
public String getHint()
{
	return hint;
}

					
/**
 * Prints each field to standard output after a prefix, joining each Vector with
 * StringUtils.concatenateAll.
 */
public void printFields()		
{
	System.out.println(InputHandler.decodeString("") + level);
	System.out.println(NodeTree.decode("") + prompt);
	System.out.println(InputHandler.decodeString("") + description);
	System.out.println(NodeTree.decode("") + label);		
	System.out.println(InputHandler.decodeString("") + hint);
	System.out.println(NodeTree.decode("") + 
			StringUtils.concatenateAll(allowedCodes));
	System.out.println(InputHandler.decodeString("") + 
			StringUtils.concatenateAll(allowedTypes));
	System.out.println(NodeTree.decode("") 	  + 
			StringUtils.concatenateAll(textMap));
	System.out.println(InputHandler.decodeString("") + 
			StringUtils.concatenateAll(codeMap));
	System.out.println(NodeTree.decode(""));		
} 

/**
 * Normalises the type, finds it in textMap and returns the entry after it. If the type is missing,
 * it returns the value paired with the fallback key. With pairs [a, x, fallback, y], " A " gives x
 * and "b" gives y.
 */
public String lookupText(String s_tokenType)
{
	s_tokenType = s_tokenType.toLowerCase().trim();

	int idx = textMap.indexOf(s_tokenType);

	if (-1 != idx) {
		return (String) textMap.elementAt(idx + 1);
	}

	idx = textMap.indexOf("");
	
	return (String) textMap.elementAt(idx + 1);
}
		
/**
 * i must be a valid index into Keys.typeNames.
 */
public String lookupTextAt(int i)
{
	String csTypeI = Keys.typeNames[i];
	return lookupText(csTypeI);
}


/**
 * Returns true without any check while the first element is the no-rule marker. Otherwise the code
 * is lower-cased and trimmed and must match an entry exactly.
 */
public boolean isCodeAllowed(String csCode)
{			
	// Rule #1: ignore/allow if no rule
	if (allowedCodes.firstElement().equals(""))
	{
		return true;
	}

	csCode = csCode.toLowerCase().trim();

	// Rule #2: obey the vector
	return allowedCodes.contains(csCode);	
}


/**
 * XORs the characters from last to first with two alternating keys: the last character uses xorsb,
 * the one before it uses xors, and so on. Because XOR is its own inverse, applying the method
 * twice returns the input. Since << binds tighter than ^, xors is 80 ^ (3 << 1) = 86 and xorsb is
 * 32 ^ 7 = 39.
 */
public static String xorTransform(String s_xorData) {

	// XOR with two alternating keys, working from the last character
	int xors1 = 5 << 4;
	int xors2 = 3;
	int xors = xors1 ^ xors2 << 1;

	int xors3 = 2 ^ 5;
	int xors4 = 4 << 3;
	int xorsb = xors4 ^ xors3;

	int pi = s_xorData.length();
	char xoryc[] = new char[pi];
	int pos = pi - 1;

	while (pos >= 0) {
	// The inner checks stop the second XOR on the final pass when the string has an odd length.
	if(pos >= 0){
	xoryc[pos] = (char) (s_xorData.charAt(pos--) ^ xorsb);
	}
	if(pos >= 0){
	xoryc[pos] = (char) (s_xorData.charAt(pos--) ^ xors);
	}
	}

	return new String(xoryc);
	}

	/**
	 * Returns true without any check while the first element is the no-rule marker. Otherwise the
	 * type is lower-cased and trimmed and must match an entry exactly.
	 */
	public boolean isTypeAllowed(String a_TypeCode)
{			
	// Rule #1: ignore/allow if no rule
	if (allowedTypes.firstElement().equals(""))
	{
		return true;
	}

	a_TypeCode = a_TypeCode.toLowerCase().trim();

	// Rule #2: obey the vector
	return allowedTypes.contains(a_TypeCode);	
}


public String getPrompt()
{			
	return prompt;
}			
		
			
}
