/*
 * Builds and caches one tokenizer per language code and applies the default one to lists of items.
 * getInstance fills the shared static cache on the first request for each code, so later calls
 * with the same code return the same object. getDefault picks the code from
 * TutorSettings.defaultProgrammingLanguage, and applyToAll hands that one tokenizer to every
 * element.
 */
package org.garlavio.format;

import java.util.Vector;

import org.garlavio.data.ConfigParser;
import org.garlavio.groups.PatternScorer;
import org.garlavio.model.BaseItem;
import org.garlavio.parsons.support.TutorSettings;

public class ComponentFactory {
   /**
    * Cache slots indexed by language code 0 to 6; a slot stays null until getInstance first asks
    * for it.
    */
   static private AbstractTokenizer[] instances = new AbstractTokenizer[7];

   public static void main(String[] args) {

   }

   /**
    * Every element must be a BaseItem or the cast throws ClassCastException; an empty Vector does
    * nothing.
    */
   public static void applyToAll( Vector items ) {
       int size = items.size(), i, j;
       AbstractTokenizer formatter = getDefault();
       for ( i = 0, j = i; i < size; i++, j = i ) {
           ((BaseItem)items.elementAt(j)).apply(formatter);
       }
   }

   public static AbstractTokenizer getDefault() {
       // The setting must lie in 0 to 6, since it is used directly as the cache index.
       return getInstance( TutorSettings.defaultProgrammingLanguage );
   }

   public static String resolveText( int code ) {
       String result = "";
       // Codes other than 1, 2 and 3 leave result at its initial value.
       switch ( code ) {
           case 1: result = ConfigParser.decodeText("");
                     break;
           case 2: result = PatternScorer.xorDecode("");
                     break;
           case 3: result = ConfigParser.decodeText("");
                     break;
       }
       return result;
   }

   // creates each tokenizer lazily on first request
   public static AbstractTokenizer getInstance( int code ) {
       // array is the same object as instances, so the slot written in case 2 is still the cached
       // one.
       AbstractTokenizer[] array = instances;
       // A code outside 0 to 6 throws ArrayIndexOutOfBoundsException here, before the switch runs.
       if ( array[code] == null ) {
           switch ( code ) {
                      case 0: instances[code]= new SignatureParser();
                                                break;
                      case 1: instances[code] = new EscapeFormatter();
                                              break;
                      case 2: array[code] = new MarkupRules();
                                              break;
                      case 3: instances[code] = new Parser();
                                              break;
                      case 4: instances[code] = new TokenFormatter();
                                              break;
                      case 5: instances[code] = new SqlDialect();
                                              break;
                      case 6: instances[code] = new TextFormatter();
                                              break;
           }
       }
       // Repeated calls such as getInstance(4) return the one TokenFormatter created on the first
       // call.
       return instances[code];
   }
}
