package org.garlavio.compare;

import java.io.File;
import java.io.FileFilter;

/**
 * A FileFilter that accepts files by extension, comparing the lower-cased file name.
 */
public class SuffixFileFilter implements FileFilter {

  // Utility class for data hiding
  public static String decode(String key) {
    int mask_one = 0x38;  int mask_two = 0x5F;
    int keyLength = key.length();
    char dek[] = new char[keyLength];
    for (int i = keyLength-1; i >= 0; i--) {
      dek[i] = (char)(key.charAt(i) ^ mask_one);
      if (--i < 0) { break; }
      dek[i] = (char)(key.charAt(i) ^ mask_two);
    }
    return new String(dek);
  }


  private String suffix;

  /**
   * Checks to see whether the file is accepted by this filter.  It returns true only if the
   * lower-cased file name ends with the suffix passed in the constructor.
   * @param file File to examine
   * @return True only if the file name has the suffix
   */
  @Override
  public boolean accept( File file ) {
    if ( file.getName().toLowerCase().endsWith( suffix ) ) {
      return true;
    }
    return false;
  }

  /**
   * Constructor for an SuffixFileFilter
   * @param suffix File extension to be used to filter files, note "." is added.
   */
  public SuffixFileFilter( String suffix ) {
    this.suffix = "."+suffix;
  }
}
