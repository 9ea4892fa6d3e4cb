/*
 * Sends a subject and a vector of result lines through one channel, chosen by the static
 * ReportInfo.status value. The constructor creates only the client that this status needs, and
 * send switches on the same value to use it, so the status must stay the same between construction
 * and sending. For example, status 2 builds an ObjectSocketClient, and send then writes the lines
 * to it. Status 0 only prints the lines locally, and any status not handled prints a message
 * instead of sending.
 */
package org.garlavio.net.client;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.garlavio.compare.IntRingBuffer;
import org.garlavio.data.ConfigParser;
import org.garlavio.data.DbAccess;
import org.garlavio.text.TextUtil;
import org.garlavio.nav.ScoreSnapshot;
import org.garlavio.parsons.support.ReportInfo;

public class DataTransport {

  /**
   * Set, together with localReader, only when the status is 3; both stay null otherwise.
   */
  private DbAccess localWriter;
  private ConfigParser localReader;
  
  
  /**
   * Created only when the status is 4, and left null when the servlet URL cannot be formed.
   */
  private UrlPoster httpClient;
  private ProtocolClient protocolClient = null;
  private ObjectSocketClient socketClient = null;
  
  
  public DataTransport() {
    this.localWriter = null;
    this.localReader = null;
    
    // the configured status selects how results are transported
    switch(ReportInfo.status) {
    // Status 1 needs no other setup, so the constructor returns here.
    case 1:  
      this.protocolClient = new ProtocolClient();
      return;
    case 2:     
      this.socketClient = new ObjectSocketClient();
      break;
    case 3:
      final String targetTable = "probletTest";
      
      // A database writer for one fixed table is paired with a parser of structure.txt, which
      // turns result lines into the map the writer executes.
      this.localWriter = new DbAccess(targetTable);
      this.localReader = new ConfigParser("structure.txt");
      break;  
    case 4:
      URL serverUrl;
      
      try {
        // The servlet path is resolved against the base URL from the garlavio.servlet system
        // property, falling back to the default host when the property is unset.
        serverUrl = new URL(
          new URL(System.getProperty("garlavio.servlet", "http://tutor.example")),
          "app/servlet/FactoryServletBin"
        );
        this.httpClient = new UrlPoster(serverUrl);      
      } catch (MalformedURLException ex) {
        System.out.println(
          ScoreSnapshot.lookupText("")
        );
      }
      break;
    default:
      break;
    }
  }
  
  public void send(String subject, Vector lines) {
    switch (ReportInfo.status) {
      case 0:
        TextUtil.printHeaderList(subject, lines);
        return;
      case 1:
        if (!this.protocolClient.submit(subject, lines)) {
          System.out.println(
            IntRingBuffer.decode("")
          );
        }
        break;
      case 2:
        // Puts the subject in front of the lines so the peer receives one vector; this changes the
        // caller's vector.
        lines.insertElementAt(subject, 0);
        this.socketClient.send(lines);
        break;
      case 3:
        try {
          // Any exception from building or executing the map is caught here and reported as a
          // printed message, so the caller never sees the failure.
          localWriter.executeMap(localReader.buildMap(lines));
        } catch (Exception ignore) {
          System.out.println(
            ScoreSnapshot.lookupText("")
          );
        }
        break;  
      case 4:        
        try {
          // Only the lines are posted on this channel; the subject is not sent.
          this.httpClient.postObject(lines);
        } catch (IOException ex) {
          System.out.println(
            IntRingBuffer.decode("")
          );
        }      
        break;
      default:
        System.out.println(
          ScoreSnapshot.lookupText("")
        );
        break;
    }
  }
  public static void main(String[] args) {
  }
}
