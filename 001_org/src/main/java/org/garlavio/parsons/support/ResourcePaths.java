/*
 * Constants for relative data directories, file names, extensions and a base URL. The paths have
 * no leading slash, so they are relative. Only HELP_PATH ends with a separator, so code joining
 * the others to a file name must add one itself.
 */
package org.garlavio.parsons.support;

public interface ResourcePaths {

	public static final String INDEX_PATH = "data/topics/index";
	public static final String HTML_EXTENSION = "html";
	public static final String RBES_PATH = "data/system/tutor/rbes";
	public static final String BUGS_PATH = "data/system/tutor/bugs";
	public static final String HELP_PATH = "data/help/";
	public static final String TXT_EXTENSION = "txt";
	public static final String TREATMENTS_PATH = "data/treatments";
	public static final String SERIALIZE_PATH = "data/serialize";
	public static final String EMPTY = "";
	public static final String TOPICS_PATH = "data/topics";
    public static final String KNOWLEDGE_MODEL_FILE = "KnowledgeModel.txt";
	public static final String KNOWLEDGE_MODEL_PATH = "data/system/model/knowledge";
	public static final String LIBRARY_FILE = "library.txt";
	public static final String MESSAGES_PATH = "data/messages";
	public static final String TOPICS_DIR = "data/topics";
	public static final String IMAGES_PATH = "data/system/images";
	public static final String USER_URL = "https://tutor-site.example/user/";
}
