/*
 * Collects the literals the script loader uses. These include row keys such as Type, Location and
 * IncludeIf, the Parameter prefix and its dash, the colon between key and value, the comment
 * prefix and the scripts directory.
 */
package org.garlavio.spec.script;

public interface ScriptConstants {
	/**
	 * Interface fields are implicitly public static final.
	 */
	String PROGRAM = "Program";
	String NEGATED_CONDITION = "Negated condition";
	String INCLUDE_IF = "IncludeIf";
	String COMMENT_PREFIX = "//";
	String SELECT = "select";
	String LOCATE = "locate";
	String PARAMETER = "Parameter";
	String ASK_AGAIN_PREFIX = "Ask again for ";
	String BODY = "Body";
	String STEP = "Step";
	String SHELL = "Shell";
	String EMPTY = "";
	String CONDITION_BEFORE_NEGATION = "Condition before negation";
	String CODEREVEAL_ENCLOSING = "enclosing_codereveal";
	String NONE_VALUE = "None";
	String ACTION = "Action";
	String CONDITION = "Condition";
	String TYPE = "Type";
	String REVEAL = "Reveal";
	String SECTION = "Section";
	String DASH = "-";
	String LOCATION = "Location";
	String LOOP = "Loop";
	String IF_CLAUSE = "if-clause";
	String SCRIPTS_DIR = "data/scripts";
	String CODEREVEAL = "codereveal";
	String INITIALIZATION = "Initialization";
	String ACTION_LABEL = "Action";
	String SEPARATOR = ":";
	String ELSE_CLAUSE = "else-clause";
	String MODIFIES = "Modifies";
	String UPDATE = "Update";
}
