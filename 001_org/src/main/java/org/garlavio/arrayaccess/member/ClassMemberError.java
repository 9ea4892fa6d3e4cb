/*
 * Holds the fixed set of class-member error messages that a structure definition can report. It is
 * a Statement2 subclass whose option list and per-index labels both come from one shared MESSAGES
 * table. MemberAccess reads labels from it by position when building a member's extra names.
 */
package org.garlavio.arrayaccess.member;

import org.demo.StringDecoder;
import org.garlavio.cache.EntryCache;
import org.garlavio.cache.Scope;
import org.garlavio.cache.TextCatalog;

public class ClassMemberError extends Statement2 {
	public static final String MSG_NOT_MEMBER_VAR = 
		"Syntax Error: The variable is not a member of the class";
	public static final String MSG_NOT_MEMBER_FUNC = 
		"Syntax Error: The function is not a member of the class";
	public static final String MSG_PROTECTED_VAR = 
		"Syntax Error: The variable is protected in the class " +
		"and cannot be accessed";
	public static final String MSG_PRIVATE_VAR = 
		"Syntax Error: The variable is private in the class " +
		"and cannot be accessed";
	public static final String MSG_PROTECTED_FUNC = 
		"Syntax Error: The function is protected in the class " +
		"and cannot be called";
	public static final String MSG_PRIVATE_FUNC = 
		"Syntax Error: The function is private in the class " +
		"and cannot be called";
	public static final String MSG_NOT_STATIC_VAR_STATIC_CTX =
		"Syntax Error: The variable is not a static member of the class" +
		" and cannot be accessed in a static function";
	public static final String MSG_NOT_STATIC_VAR_CLASS =
		"Syntax Error: The variable is not a static member of the class" +
		" and cannot be accessed with respect to the class";
	public static final String MSG_NOT_STATIC_FUNC_STATIC_CTX =
		"Syntax Error: The function is not a static member of the class" +
		" and cannot be called in a static function";
	public static final String MSG_NOT_STATIC_FUNC_CLASS =
		"Syntax Error: The function is not a static member of the class" +
		" and cannot be accessed with respect to the class";
	public static final String MSG_STATIC_FUNC_ON_OBJECT =
		"Syntax Error: The function is a static member of the class" +
		" and cannot be called with respect to an object of the class";
	public static final String MSG_ASSIGN_CLASS_DEF =
		"Syntax Error: Cannot assign to a class definition, must declare" +
		" an object first";
	/**
	 * Positions are significant: labelAt indexes this array directly, and MemberAccess asks for
	 * positions 0, 2, 3, 6 and 7, which here are the five variable-related messages.
	 */
	public static final String[] MESSAGES = {
		MSG_NOT_MEMBER_VAR,
		MSG_NOT_MEMBER_FUNC,
		MSG_PROTECTED_VAR,
		MSG_PRIVATE_VAR,
		MSG_PROTECTED_FUNC,
		MSG_PRIVATE_FUNC,
		MSG_NOT_STATIC_VAR_STATIC_CTX,
		MSG_NOT_STATIC_VAR_CLASS,
		MSG_NOT_STATIC_FUNC_STATIC_CTX,
		MSG_NOT_STATIC_FUNC_CLASS,
		MSG_STATIC_FUNC_ON_OBJECT,
		MSG_ASSIGN_CLASS_DEF
	};

	@Override
	public String describe() {
		// Wraps the catalogue index of label between a fixed prefix and a closing angle bracket.
		return StringDecoder.decode("") + TextCatalog.indexIn(
			StringDecoder.decode(""), label) + ">";
	}

	@Override
	public String getBaseName() {
		return StringDecoder.decode("");
	}

	@Override
	public String getTypeName() {
		return StringDecoder.decode("");
	}
	
	public ClassMemberError(String text, Scope parent, EntryCache cache) {
		super(text, parent, cache);
		// Assigned after the super call, so this value replaces whatever the parent constructor
		// leaves in limit.
		limit = 950;
	}

	@Override
	protected int getBaseLevel() {
		return 3;
	}

	@Override
	public String labelAt(int pos) {
		// Valid positions are 0 to 11; any other position throws ArrayIndexOutOfBoundsException.
		return MESSAGES[pos];
	}
	@Override
	public String getTitle() {
		return StringDecoder.decode("");
	}

	@Override
	public String[] getOptions() {
		// Returns the shared array itself, so a caller that writes into it changes the table for
		// every instance.
		return MESSAGES;
	}
}
