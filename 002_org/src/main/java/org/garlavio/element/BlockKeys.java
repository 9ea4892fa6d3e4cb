/*
 * String constants naming the keys of a help block and the colon that ends each key, shared by
 * HelpBlock and its subclasses through implementing this interface.
 */
package org.garlavio.element;

public interface BlockKeys {
  public static final String COLON=":";
  /**
   * Key values stay lowercase, because key lookups lowercase their input before searching.
   */
  public static final String MAX_KEY="max";
  public static final String MIN_KEY="min";
	public static final String VALUE_KEY="value";
	public static final String PURPOSE_KEY="purpose";
	public static final String TYPE_KEY="type";
	public static final String CONTROL_KEY="control";
	public static final String STATEMENT_KEY="statement";
	public static final String FORMAT_KEY="format";
	public static final String NAME_KEY="name";
	public static final String DEFAULT_KEY="default";
  public static final String basedOnKey = "basedon";
  public static final String blockKey = "block";
	public static final String FUNCTION_KEY="function";
} //BlockKeys
