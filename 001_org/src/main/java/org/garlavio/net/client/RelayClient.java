/*
 * Posts requests to a relay servlet through UrlPoster. Each request sends one Properties set,
 * built once from ReportInfo, TutorSettings and the static sessionId, plus a query and a session
 * flag added on each call. openBufferedReader sends it with postProperties and openReader with
 * openQueryStream. Both return a BufferedReader over the response, or null when the inherited
 * enabled flag is off or an IOException occurs.
 */
package org.garlavio.net.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import org.garlavio.evaluation.Outcome;
import org.garlavio.quiz2.StringDecoder;
import org.garlavio.parsons.support.Labels;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorSettings;

public class RelayClient extends UrlPoster {

  /**
   * Static, so every instance shares it; each constructor resets it, and it is read only when an
   * instance first builds its parameters.
   */
  public static String sessionId;
  
  private Properties params;
  
  public static final String 
    RELAY_URL = "http://tutor.example/app/servlet/services.RelayServlet";
  
  private static final String appKey = "YOUR_APP_KEY";
  
  public RelayClient() {
    super(RELAY_URL);
    this.params = null;
    this.sessionId = "";      
  }
  
  @Override
  public BufferedReader openBufferedReader(String query, boolean isSession) {
    if (!enabled) {
      return null;
    }
    if (null == this.params) {
      // The built set becomes the defaults of a new Properties. Values put on each call sit above
      // the defaults, and getProperty falls back to the defaults for every other key. Because
      // params is kept, each call overwrites the query and flag values of the previous call.
      this.params = new Properties(buildProperties());
    }
    this.params.put(StringDecoder.decode(""), query);
    this.params.put(Outcome.decode(""), flagValue(isSession));
  
    System.out.println(new StringBuilder(StringDecoder.decode(""))
      .append(query)
      .append(Outcome.decode(""))
      .append(isSession).append(StringDecoder.decode(""))
      .append(this.params.getProperty(Outcome.decode(""))).append(StringDecoder.decode(""))
      .append(this.params.getProperty(Outcome.decode("")))
      .toString());
      
    try {
      BufferedReader in = new BufferedReader(
        new InputStreamReader(postProperties(this.params))
      );
      return in;
    } catch(IOException ex) {
      System.out.println(StringDecoder.decode(""));
    }
    // Reached only after an IOException, which has already been reported by the printed message.
    return null;
  }

  @Override
  public BufferedReader openReader(String query, boolean isSession) {
    if (!enabled) {
      return null;
    }
    if (null == this.params) {
      this.params = new Properties(buildProperties());
    }
    this.params.put(Outcome.decode(""), query);
    this.params.put(StringDecoder.decode(""), flagValue(isSession));
    
    System.out.println(new StringBuilder(Outcome.decode(""))
      .append(query)
      .append(StringDecoder.decode(""))
      .append(isSession).append(Outcome.decode(""))
      .append(this.params.getProperty(StringDecoder.decode(""))).append(Outcome.decode(""))
      .append(this.params.getProperty(StringDecoder.decode("")))
      .toString());
    
    try {
      BufferedReader in = new BufferedReader(
        new InputStreamReader(this.openQueryStream(this.params))
      );
      return in;
    } catch(IOException ex) {
      System.out.println(Outcome.decode(""));
    }
    return null;
  }

  private String flagValue(boolean isSession) {
    // Session requests carry a marker value and other requests carry the empty constant.
    return isSession ? Outcome.decode(""): EMPTY;
  }
  
  /**
   * The values are read once, when params is first built, so later changes to ReportInfo or
   * sessionId do not reach an instance that has already sent a request.
   */
  private Properties buildProperties() {
    final Properties vars = new Properties();
    vars.put(
      StringDecoder.decode(""), 
      ReportInfo.courseCode
    );      
    vars.put(
      Outcome.decode(""), 
      this.sessionId
    );
    vars.put(
      StringDecoder.decode(""), 
      EMPTY
    );
    vars.put(
      Outcome.decode(""), 
      ReportInfo.reportFooter
    );
    vars.put(
      StringDecoder.decode(""), 
      UNKNOWN
    );
    vars.put(
      Outcome.decode(""),
      ReportInfo.course
    );
    vars.put(
      StringDecoder.decode(""), 
      UNKNOWN
    );
    vars.put(
      Outcome.decode(""), 
      StringDecoder.decode("")
    );
    // TutorSettings.defaultProgrammingLanguage is used as an index into Labels.bailoutKeys, so it
    // must be in range or this throws ArrayIndexOutOfBoundsException.
    vars.put(
      Outcome.decode(""), 
      new StringBuilder(
        Labels.bailoutKeys[TutorSettings.defaultProgrammingLanguage])
        .append(StringDecoder.decode(""))
        .append(ReportInfo.heading)
        .toString()
    );
    return vars;
  }

  public static void main(String args[]) {
    // Fills the static settings with sample values and issues three openReader calls; the results
    // appear only in the printed log.
    ReportInfo.courseCode = "Alex";
    ReportInfo.course = "Doe";
    ReportInfo.heading = "Pointer";
    ReportInfo.reportFooter = "Test";
    RelayClient.sessionId = "";
    TutorSettings.defaultProgrammingLanguage = 1;
    RelayClient relayClient = new RelayClient();
    relayClient.openReader(Outcome.decode(""), true);
    relayClient.openReader(StringDecoder.decode(""), false);
    relayClient.openReader(Outcome.decode(""), true);
  }

  private static final String EMPTY = "";
  public static final String UNKNOWN = "unknown";
}
