/*
 * Runs a multi-page survey whose access and entries are checked by a remote service. The
 * constructor first asks the service for access, using a key read from a class resource, and then
 * enters the first mode. The `mode` field selects the page: setMode loads the matching survey
 * through SurveyLoader and rebuilds the question panel. validate dispatches on `mode`, so each
 * submission either checks the entries or moves to the next page, and pendingRequest carries
 * entries from one page into a later request. Every remote call posts a Vector<String> through
 * UrlConnector and reads a single object back through openReply.
 */
package org.garlavio.forms;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.SessionEvent;
import org.demo.StringDecoder;
import org.garlavio.net.client.ServerConnector;
import org.garlavio.net.client.UrlConnector;

/**
 * A survey panel whose entries are checked by a remote server.
 */
public class ServerCheckedPanel extends SurveyPanel {

	private static final String blankValue = "";
	private static final String blankKey = "";
	private static final String blankLabel = "";
	
	private String mode;
	private static final String blankHint = "";
	
	private String lastLine;
	private Vector<String> pendingRequest;

	private static final long serialVersionUID = 1L;
    private static final String blankPrefix = "";
	
	/**
	 * Returns the first line of the resource named by blankLabel. A missing resource, an empty
	 * file or any read error yields blankKey instead.
	 */
	private String readLocalKey() {
		String result = new String(blankValue);
		String forumName;
		
		try {
			InputStream s = this.getClass().getResourceAsStream(blankLabel);
		    BufferedReader source = new BufferedReader(new InputStreamReader(s));
		    
			forumName = source.readLine(); 
			  
		    if (forumName != null) {
  				System.out.println(StringDecoder.decode(blankValue) + forumName);
  				return forumName;
		    }
			else
				System.out.println(StringDecoder.decode(blankValue) + forumName);
				return blankKey;
		}
		catch (Exception err) {
			System.out.println(StringUtils.xorCharPairs(blankValue));
			err.printStackTrace();
	        return blankKey;
		}
	}


	/**
	 * If s matches none of the branches, `questions` is left as it was, but the question panel is
	 * still rebuilt and `mode` updated.
	 */
	private void setMode(String s) {
		if (s.equals(blankKey)) {
			questions = SurveyLoader.loadSurvey(StringUtils.xorCharPairs(blankValue));
		} else if (s.equals(blankValue)) {
			questions = SurveyLoader.loadSurvey(StringDecoder.decode(blankValue));
		} else {
			if (s.equals(blankLabel))
				questions = SurveyLoader.loadSurvey(StringUtils.xorCharPairs(blankValue));
		}
		questionPanel = new QuestionPanel(this, questions);
		scrollPane.setViewportView(questionPanel);
		mode = s;
	}	

  /**
   * The filter admits only classes in the java.lang package and rejects everything else. A
   * rejected reply class fails readObject with an IOException, which the callers catch.
   */
  private static ObjectInputStream openReply(InputStream reply) throws IOException {
        ObjectInputStream ois = new ObjectInputStream(new BufferedInputStream(reply));
        ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter("java.lang.*;!*"));
        return ois;
  }

  /**
   * Posts the entries to the URL and treats the reply as accepted only if its string form parses
   * to the integer 1. Connection, URL and class-lookup failures all return false. A reply that
   * does not parse as an integer throws NumberFormatException out of this method.
   */
  private boolean checkRemote(Vector<String> src) {
        try {
            URL urlConn = new URL(new URL(StringDecoder.decode(blankValue)),
                    StringUtils.xorCharPairs(blankValue));
            UrlConnector conn = new UrlConnector(urlConn);
			Object o;

			try {
                System.out.println(StringDecoder.decode(blankValue));
                InputStream reply = conn.postObject(src);

                urlConn.openConnection().setUseCaches(false);

                ObjectInputStream ois = openReply(reply);

                o = ois.readObject();
                
                System.out.println(StringUtils.xorCharPairs(blankPrefix) + o.toString());

                reply.close();
                if (Integer.parseInt(o.toString()) == 1) { // OK

                    System.out.println(StringDecoder.decode(blankValue));
		            return true;

                } else {

                    System.out.println(StringUtils.xorCharPairs(blankValue));
		            return false;
                } 
            } catch (IOException ex) {
                System.out.println(StringDecoder.decode(blankValue));
		        return false;
            }
        } catch (MalformedURLException ex) {
            System.out.println(StringUtils.xorCharPairs(blankValue));
		    return false;
        } catch (ClassNotFoundException ex) {
            System.out.println(StringDecoder.decode(blankValue));
		    return false;
        }
    }
  
    @Override
    protected void showError(Vector<String> src) {
    	// show the error message, if any, and allow a new submission
        if (mode.equals(blankKey)) {
	        if (!errorMessage.equalsIgnoreCase(blankValue))
   		        showMessage(this, errorMessage);
	            
	        questionPanel.enableSubmit();
	        return;
        }
        else if (mode.equals(blankValue)) {
  			if (!errorMessage.equalsIgnoreCase(blankValue)) {
  				System.out.println(StringUtils.xorCharPairs(blankValue));
  				showMessage(this, errorMessage);
  			}
  			questionPanel.enableSubmit();
        }
    }
  
    public static void main(String[] args) {
    }

    public ServerCheckedPanel(ActionListener parent, String survey, ServerConnector srv) {

        super(parent, survey, srv);
        // stop here if the server refuses access
        if(!checkServerAccess()){
            this.add(questionPanel);
			System.out.println(StringDecoder.decode(blankValue));
			submitListener.actionPerformed(
 				new SessionEvent(this, blankKey));
                return;
        }
        
       	mode = blankKey;
       	
       	setMode(mode);
        
        scrollPane = new JScrollPane(questionPanel, 
                javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED, 
                javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
                
        // 25 pixels per scroll-arrow step.
        scrollPane.getVerticalScrollBar().setUnitIncrement(25);
        
        this.setLayout(new BorderLayout());
		this.add(scrollPane, StringUtils.xorCharPairs(blankValue));
	
		lastLine = new String(blankValue);
    }

    /**
     * Needs at least three entries, and is true only when the third entry ends with the derived
     * suffix.
     */
    private boolean hasValidTail(Vector<String> src) {
        if(src.size() < 3){
			System.out.println(StringDecoder.decode(blankValue));	
        	return false;
        }
	  	if (src.elementAt(2).endsWith(StringUtils.xorCharPairs(blankValue)))
	  		return true;
	  	return false;
    }

    /**
     * Returns the reply's string form. On any caught failure it returns the initial copy of
     * blankValue, so callers cannot tell a failure from a reply with that same text.
     */
    private String requestValue(Vector<String> src) {
        String result = new String(blankValue);
        
        try {
            URL urlConn = new URL(new URL(StringDecoder.decode(blankValue)),
                    StringUtils.xorCharPairs(blankValue));
            UrlConnector conn = new UrlConnector(urlConn);
			Object o;

			try {
                InputStream reply = conn.postObject(src);

                urlConn.openConnection().setUseCaches(false);

                ObjectInputStream ois = openReply(reply);

                o = ois.readObject();
                
                result = o.toString();
				System.out.println(StringDecoder.decode(blankPrefix) + result);

                reply.close();
            } catch (IOException ex) {
                System.out.println(StringUtils.xorCharPairs(blankValue));
                return result;
            }
        } catch (MalformedURLException ex) {
            System.out.println(StringDecoder.decode(blankValue));
            return result;
        } catch (ClassNotFoundException ex) {
            System.out.println(StringUtils.xorCharPairs(blankValue));
            return result;
        }
	
        return result;
    }
    
	/**
	 * Takes the text after the marker in entries 1 and 2; when the marker is not found, indexOf
	 * gives -1 and the whole entry is used. Three checks run in order, and each one appends its
	 * own message and stops: a match against the derived reject values, a forbidden substring, and
	 * then inequality. Only the first two checks trim.
	 */
	private boolean checkFields(Vector<String> src){
		System.out.println(StringDecoder.decode(blankValue) + src.toString());
		
		  if(src.size() < 3) {
		  	System.out.println(StringUtils.xorCharPairs(blankValue));

		  	return false;
		  }
		  int pos = src.elementAt(1).indexOf(blankPrefix);
		  int pos2 = src.elementAt(2).indexOf(blankLabel);
		 
		  String p1 = src.elementAt(1).substring(pos + 1);
		  String p2= src.elementAt(2).substring(pos2 + 1);
		  
		  System.out.println(StringDecoder.decode(blankPrefix) + p1);
		  System.out.println(StringUtils.xorCharPairs(blankPrefix) + p2);
		  
		  if (p1.trim().equalsIgnoreCase(StringDecoder.decode(blankValue).trim()) ||
		  	  p2.trim().equalsIgnoreCase(StringUtils.xorCharPairs(blankValue).trim())) {
			  errorMessage = errorMessage +  StringDecoder.decode(blankValue);

			  return false;
		  }
		  else {
		  	// both entries must match
		  	 String s = StringUtils.xorCharPairs(blankLabel);
		   	 if (p1.trim().indexOf(s) != -1 || p2.trim().indexOf(s) != -1) {
			   	errorMessage = errorMessage + StringDecoder.decode(blankPrefix);
				return false;
			 }
	 	  
	 	     if(!p1.equals(p2)) {
			    errorMessage = errorMessage + StringUtils.xorCharPairs(blankValue) ;
			    return false;
	      	 }
	  
            // ok
            return true;
		}
	
	}
  
	
		
	/**
	 * Only entry 0 is sent to the server, as a one-element request. A blank answer fails without
	 * any network call, and otherwise the reply must equal the derived value, ignoring case.
	 */
	private boolean checkFirstField(Vector<String> src){
	  if(src.size() < 3){
	  	System.out.println(StringDecoder.decode(blankValue));

	  	return false;
	  }
	  
	  Vector<String> v = new Vector<String>();
	  v.addElement(src.elementAt(0));
	  
	  int pos = src.elementAt(0).indexOf(blankValue);
	  
	  String p = new String(src.elementAt(0).substring(pos + 1).trim());
	  
	  if (p.equals(blankKey.trim())) {
		  errorMessage = errorMessage + StringUtils.xorCharPairs(blankValue);
		  return false;
	  }
	  
	  String ok = requestValue(v);
	  
	  if (! ok.equalsIgnoreCase(StringDecoder.decode(blankValue))) {
	  	  errorMessage = errorMessage + StringUtils.xorCharPairs(blankValue);
	  	  return false;
	  } else {
	      return true;
	  }
	
	}
						
	@Override
	protected void notifyResult(Vector<String> src) {

        String result;
        // The two appended entries change the caller's vector as well as the request.
        src.addElement(StringDecoder.decode(blankPrefix) + Metadata.problemName);
        src.addElement(StringUtils.xorCharPairs(blankPrefix) + Metadata.defaultName);
		result	= new String(requestValue(src));	
		
		// requestValue's failure default maps to -1, and any other reply must parse as an int, or
		// NumberFormatException is thrown.
		if (result.equals(blankValue)) {
			Metadata.sessionCount = -1;
			
    	} else
    		Metadata.sessionCount = Integer.parseInt(result);

    }


	/**
	 * Sends the derived request name together with the local key, and grants access only if the
	 * reply equals the derived expected string exactly.
	 */
	private boolean checkServerAccess() {
		boolean result = false;
        String forumName = readLocalKey();
                
        Vector<String> v = new Vector<String>();
		v.addElement(StringDecoder.decode(blankValue));
		v.addElement(forumName);
			
		String s = requestValue(v);
		if (s.equals(StringUtils.xorCharPairs(blankPrefix))) {
    	    result = true;
	      	System.out.println(StringDecoder.decode(blankPrefix));
        } else	  {
			System.out.println(StringUtils.xorCharPairs(blankPrefix));
		}
		return result;
	}
	
	
	@Override
	protected boolean validate(Vector<String> src) {
		// Each validation starts with a fresh message, and the checks below append to it.
		errorMessage = blankValue;

		
		if(mode.equals(blankKey)) {

		  // If the third entry lacks the expected tail, entries 0 and 1 must be non-blank after
		  // their marker, and the whole set must then pass checkRemote.
		  if (!hasValidTail(src)) {
			   	 System.out.println(StringDecoder.decode(blankValue));	
			   	 boolean isValid =  true;
 		      	 int pos = src.elementAt(0).indexOf(blankLabel);
	
		       	 String s = new String(src.elementAt(0).substring(pos + 1).trim());
   	    
                 if (s.equals(blankLabel.trim())) {
                          errorMessage = errorMessage + StringUtils.xorCharPairs(blankValue);
				          
				          return false;
		         }
		
		      	 pos = src.elementAt(1).indexOf(blankLabel);
		       	 s = new String(src.elementAt(1).substring(pos + 1).trim());
		
                 if (s.equals(blankLabel.trim())) {
                          errorMessage = errorMessage + StringDecoder.decode(blankPrefix);
				          
				          return false;
		         }
		        
		        if (!checkRemote(src)) {
		   			errorMessage = errorMessage + StringUtils.xorCharPairs(blankValue);
	  				System.out.println(StringDecoder.decode(blankValue));
	  				isValid = false;
            	}

				if (isValid)
			   		System.out.println(StringUtils.xorCharPairs(blankValue));
				return isValid;
			   	
			 

		 } else {
		   	 // switch to the next page
		   	 System.out.println(StringDecoder.decode(blankValue));	
		   	 // A valid tail moves to the next page instead of submitting, so false is returned.
		   	 setMode(blankPrefix);
		   	 return false;
		 }
		}
        else if (mode.equals(blankPrefix)) {
           	
	  	  	setMode(blankValue);
	      	// The entries are copied, so later changes to src do not affect the saved request.
	      	pendingRequest = new Vector<String>(src);
	      	return false;
	  	} else if (mode.equals(blankValue)) {
		  // check if this is ok
		  
		  boolean isOk = true;
		  // Both checks always run, with no short-circuit, so the error messages from each one
		  // accumulate.
		  if (!checkFirstField(src)) {
			  isOk = false;
		  }
		  
		  if (!checkFields(src)) {
 		      isOk = false;
          }
	  			
		  if (isOk) {
	          String current = new String(StringUtils.xorCharPairs(blankValue));

	          // When both checks pass, the server's reply to the saved request is appended as one
	          // extra entry of the submitted answers.
	          current += (blankPrefix + requestValue(pendingRequest));
			  System.out.println(StringDecoder.decode(blankValue) + src.toString());
		      src.addElement(current);
		      System.out.println(StringUtils.xorCharPairs(blankValue) + src.toString());
		      System.out.println(StringDecoder.decode(blankValue));	
		      System.out.println(StringUtils.xorCharPairs(blankPrefix) + src.toString());   
          }

		  System.out.println(StringDecoder.decode(blankValue) + isOk);		
		  return isOk; 
        } else {
          	// `mode` matched no known page, so the submission is rejected.
          	System.out.println(StringUtils.xorCharPairs(blankValue));

        	return false; // error
        }
	
	
	}


}
