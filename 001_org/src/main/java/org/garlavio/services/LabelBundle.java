package org.garlavio.services;

import java.util.Locale;
import java.util.ResourceBundle;

public class LabelBundle
{
  public LabelBundle() { }
  
  public static void main(String[] args)
  {
      
  }
  
  /**
   * {@code getLabel} returns the label associated to key.
   * @param key the key used to extract the label {@code String}.
   * @return the extracted label.
   */
  public static String getLabel(String key)
  {
     return (labels.getString(key));
  }
  
  private static ResourceBundle labels;
  private static Locale locale = Locale.getDefault();
  public final static String  BUNDLE_NAME = "data.system.labels.labelPairs";
  
  static 
  {
     labels = ResourceBundle.getBundle(BUNDLE_NAME, locale);
  } 
}
