/*
 * Keyword constants that group statement kinds into selection and loop families for
 * classification.
 */
package org.garlavio.editor;

public interface StatementKeywords {
	static final String MULTIWAY_KW = "multiway", EMPTY_KW = "", IFELSE_KW = "ifelse",
	SWITCH_KW = "switch", ELSIF_KW = "elsif", DOWHILE_KW = "dowhile", FOR_KW = "for",
	WHILE_KW = "while";
	
}
