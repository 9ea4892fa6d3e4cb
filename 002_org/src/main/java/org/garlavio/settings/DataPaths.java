/*
 * Constants only: relative data directories, file names, bare extensions and a user URL. Nothing
 * here is computed.
 */
package org.garlavio.settings;

/**
 * Data directories, file names, extensions and the user URL.
 */
public interface DataPaths {
	/**
	 * Same path as TOPICS_DIR, so both names reach the same directory.
	 */
	public static final String TOPICS_DIR_ALT = "data/topics";
	public static final String KNOWLEDGE_MODEL_DIR = "data/system/model/knowledge";
	public static final String KNOWLEDGE_MODEL_FILE = "KnowledgeModel.txt";
	public static final String SERIALIZE_DIR = "data/serialize";
	public static final String RBES_DIR = "data/system/tutor/rbes";
	public static final String BUGS_DIR = "data/system/tutor/bugs";
	public static final String TOPICS_INDEX_DIR = "data/topics/index";

	public static final String TREATMENTS_DIR = "data/treatments";
	/**
	 * Extensions carry no leading dot, so callers must add one when building names.
	 */
	public static final String TXT_EXTENSION = "txt";
	public static final String HTML_EXTENSION = "html";
	public static final String MESSAGES_DIR = "data/messages";
	/**
	 * Only this directory ends with a slash, so a file name can be appended directly; the others
	 * need a separator.
	 */
	public static final String HELP_DIR = "data/help/";
	public static final String EMPTY = "";
	public static final String LIBRARY_FILE = "library.txt";
	public static final String TOPICS_DIR = "data/topics";
	public static final String USER_URL = "https://tutor.example/user/";
	public static final String IMAGES_DIR = "data/system/images";
}
