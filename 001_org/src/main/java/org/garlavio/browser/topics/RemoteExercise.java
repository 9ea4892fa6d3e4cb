/*
 * Runs a staged exercise in which each mode loads a different survey into a SurveyForm inside the
 * shared scroll pane and gives checkAnswers different rules. Answers are checked by posting them
 * through UrlPoster and reading one serialized object back, with deserialization limited to
 * strings, boxed numbers and booleans. The constructor first sends a token read from the
 * classpath; if the reply does not match, it sends the listener a TutorEvent and stops before any
 * mode is set. The verify stage reuses answers saved in answers2, and submit stores the server's
 * count in the shared ReportInfo.count.
 */
package org.garlavio.browser.topics;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Vector;

import javax.swing.JScrollPane;

import org.garlavio.evaluation.Outcome;
import org.garlavio.net.client.DataTransport;
import org.garlavio.net.client.UrlPoster;
import org.garlavio.quiz2.StringDecoder;
import org.garlavio.parsons.support.ReportInfo;
import org.garlavio.parsons.support.TutorEvent;

@SuppressWarnings("unchecked")
public class RemoteExercise extends QuestionPanel {
	
	private static final String TOKEN_PREFIX = "";
	private static final String TOKEN_SUFFIX = "";
	private String lastToken;
	/**
	 * Current stage: it decides which survey setMode loads and which branch checkAnswers and
	 * showError take; the constructor assigns it, and otherwise only setMode changes it.
	 */
	private String mode;
	private static final String MODE_VERIFY = "";
	private static final long serialVersionUID = 1L;
	private static final String HEADER_MARK = "";
	private static final String FOOTER_MARK = "";
	/**
	 * Copy of the answers taken in the middle stage; the verify stage posts it through fetchRemote
	 * to build the header appended to the final answers.
	 */
	private Vector answers2;
	
	@Override
	protected void submit(Vector answers) {
		// Both entries are appended to the caller's vector before posting, so the server receives
		// them as the last two answers.
		answers.addElement(StringDecoder.decode("") + ReportInfo.instructor);
		answers.addElement(Outcome.decode("") + ReportInfo.heading);
		
		String count = new String(fetchRemote(answers));
		// fetchRemote returns its initial value on any failure, which is recorded here as -1; any
		// other reply is parsed as the count.
		if (count.equals("")) {		// communication error
			ReportInfo.count = -1;
		}
		else
			ReportInfo.count = Integer.parseInt(count);
	}	

	@Override
	protected boolean checkAnswers(Vector answers) {				
		// Reset once per call, so the messages from several failed checks in this call accumulate
		// for showError to display.
		this.message = "";
		
		if (mode.equals("")) {
			// A third answer that ends in the marker moves straight to the next stage and returns
			// false, so the form is replaced instead of submitted.
			if (hasEnoughLines(answers)) {
				System.out.println(StringDecoder.decode(""));
				setMode("");
				return false;
			}			
			System.out.println(StringDecoder.decode(""));
			
			boolean isValid = true;
			
			// Text after the first marker in the first answer must not be blank; if the marker is
			// absent, indexOf gives -1 and the whole answer is checked.
			int index = ((String)answers.elementAt(0)).indexOf("");
			String continueString = 	new String(((String)answers.elementAt(0)).substring(index + 1).trim());
			if (continueString.equals("".trim())) {	
				this.message += Outcome.decode("");
				return false;
			}
			
			index = ((String)answers.elementAt(1)).indexOf("");
			continueString = new String(((String)answers.elementAt(1)).substring(index + 1).trim());
			if (continueString.equals("".trim())) {
				this.message += StringDecoder.decode("");
				return false;
			}
			
			// Runs only after both local checks pass, so no request is sent for blank input.
			if (!verifyRemote(answers)) {
				this.message += Outcome.decode("");
				System.out.println(StringDecoder.decode(""));
				isValid = false;
			}
			if (isValid) {
				System.out.println(Outcome.decode(""));
			}
			return isValid;
		}
		else if (mode.equals("")) {
			this.setMode("");
			// Copied before the stage changes, because the verify stage needs these answers after
			// the form has been replaced.
			answers2 = new Vector(answers);
			return false;
		}
		else if (mode.equals(MODE_VERIFY)) {
			boolean isValid = true;
			
			// Both checks run even when the first fails, so every problem is added to message in
			// one pass.
			if (!checkFirstLine(answers)) {
				isValid = false;
			}
			if (!answersMatch(answers)) {
				isValid = false;
			}
			
			if (isValid) {

				String token = new String(Outcome.decode(""));
				// The header comes from posting the saved middle-stage answers, not the current
				// ones, and it is appended to the caller's vector so it goes out with the
				// submission.
				String remoteHeader = token + "" + fetchRemote(answers2);
				System.out.println(StringDecoder.decode("") + answers.toString());
				answers.addElement(remoteHeader);
				System.out.println(Outcome.decode("") + answers.toString());
				System.out.println(StringDecoder.decode(""));				
				System.out.println(Outcome.decode("") + answers.toString());
			}
			System.out.println(StringDecoder.decode("") + isValid);
			return isValid;
			
		}
		else {
			System.out.println(Outcome.decode(""));
			return false;
		}
		
	}
	
	private boolean hasEnoughLines(Vector answers) {
		// Fewer than three answers can never trigger the stage change.
		if (answers.size() < 3) {
			System.out.println(StringDecoder.decode(""));
			return false;
		}
		else {
			if (((String)answers.elementAt(2)).endsWith(Outcome.decode("")))
				return true;
			else
				return false;			
		}
	}
	
	private boolean answersMatch(Vector answers) {
		System.out.println(StringDecoder.decode("") + answers.toString());
		if (answers.size() < 3) {
			System.out.println(Outcome.decode(""));
			return false;
		}
		
		// Takes the text after the first marker in answers 1 and 2; a missing marker (index -1)
		// keeps the whole string. Placeholder text or the delimiter in either token fails the
		// check, and the tokens as read, without trimming, must then match exactly, including
		// case.
		int index = ((String)answers.elementAt(1)).indexOf("");
		int index2 = ((String)answers.elementAt(2)).indexOf("");
		String token1 = ((String)answers.elementAt(1)).substring(index+1);
		String token2 = ((String)answers.elementAt(2)).substring(index2+1);
		System.out.println(StringDecoder.decode("") + token1);
		System.out.println(Outcome.decode("") + token2);
		
		if (token1.trim().equalsIgnoreCase(StringDecoder.decode("").trim()) ||
				token2.trim().equalsIgnoreCase(Outcome.decode("").trim())) {
			this.message += StringDecoder.decode("");
			return false;
		}
		
		String delim = Outcome.decode("");
		if (token1.trim().indexOf(delim) != -1 || token2.trim().indexOf(delim) != -1) {
			this.message += StringDecoder.decode("");
			return false;
		}
		
		if (!token1.equals(token2)) {
			this.message += Outcome.decode("");
			return false;
		}
		return true;
	}
	
	private boolean verifyRemote(Vector answers) {
		try {
			URL remoteURL = new URL(new URL(StringDecoder.decode("")), Outcome.decode(""));
			UrlPoster poster = new UrlPoster(remoteURL);
			
			try {
				System.out.println(StringDecoder.decode(""));
				// The response is read as a single object; a reply whose text parses to 1 means
				// the server accepted the answers, and any other number rejects them.
				InputStream inStream = poster.postObject(answers);
				
				// Get the response
				
				URLConnection conn = remoteURL.openConnection();
				conn.setUseCaches(false);
				ObjectInputStream istream = openResponseStream(inStream);
				Object obj = istream.readObject();
				System.out.println(Outcome.decode("") + obj.toString());
				
				inStream.close();									
				
				if (Integer.parseInt(obj.toString()) == 1) {
					System.out.println(StringDecoder.decode(""));
					return true;
				} else {
					System.out.println(Outcome.decode(""));
					return false;
				}
			} catch (IOException e) {
				// Also reached through InvalidClassException from openResponseStream, so an
				// unexpected reply type yields false.
				System.out.println(StringDecoder.decode(""));
				
				return false;
			}
		} catch (MalformedURLException e) {
			System.out.println(Outcome.decode(""));
			return false;
		}
		catch (ClassNotFoundException cfe) {
			System.out.println(StringDecoder.decode(""));
			return false;
		}			
	}	
	
	public static void main(String[] argv) {
	}
	
	private static ObjectInputStream openResponseStream(InputStream inStream) throws IOException {
		// Allows only String, Boolean and the boxed integer types, plus Number, which must resolve
		// as their serializable superclass; any other class stops reading with
		// InvalidClassException, an IOException the callers already catch.
		return new ObjectInputStream(new BufferedInputStream(inStream)) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				String name = desc.getName();
				if (name.equals("java.lang.String") || name.equals("java.lang.Number")
						|| name.equals("java.lang.Integer") || name.equals("java.lang.Long")
						|| name.equals("java.lang.Short") || name.equals("java.lang.Byte")
						|| name.equals("java.lang.Boolean")) {
					return super.resolveClass(desc);
				}
				throw new InvalidClassException(name, "unexpected class in response");
			}
		};
	}
	
	private String readLocalToken() {
		// Reads only the first line of the classpath resource; an empty resource or any exception,
		// including one from a missing resource, gives the fallback return value.
		String token = new String("");
		try {
			InputStream inStream = (this.getClass().getResourceAsStream(""));
			BufferedReader in = new BufferedReader(new InputStreamReader(inStream));
			if ((token = in.readLine()) != null) {
				System.out.println(Outcome.decode("") + token);
			} else {
				System.out.println(Outcome.decode("") + token);
				return "";
			}			
		}
		catch (Exception e) {
			System.out.println(StringDecoder.decode(""));
			e.printStackTrace();
			return "";
		}
		return token;
	}
	
	private void setMode(String newMode) {
		if (newMode.equals("")) {
			// Each mode loads its own survey; the form is rebuilt and placed in the existing
			// scroll pane before mode changes, so the new questions replace the old ones.
			items = SurveyLoader.loadSurvey(StringDecoder.decode(""));
		}
		else if (newMode.equals("")) {
			items = SurveyLoader.loadSurvey(Outcome.decode(""));
		} else if (newMode.equals("")) {
			items = SurveyLoader.loadSurvey(StringDecoder.decode(""));
		}
		itemList = new SurveyForm(this, items);
		super.scrollPane.setViewportView(super.itemList);
		mode = newMode;
	}
	
	@Override
	protected void showError(Vector answers) {
		if (mode.equals("")) {			
			// Shows the accumulated message only when there is one, then re-enables submit so the
			// user can correct the answers and send them again.
			if (!this.message.equalsIgnoreCase(""))
				showMessage(this, message);
			itemList.enableSubmit();
		}
		else if (!mode.equals("") && mode.equals("")) {
			if (!this.message.equalsIgnoreCase("")) {
				System.out.println(Outcome.decode(""));
				showMessage(this, message);
			}
			itemList.enableSubmit();
		}
	}
	
	private String fetchRemote(Vector answers) {
		// On a malformed URL, an I/O failure or a rejected class, this initial value is returned.
		String count = new String("");
		try {
			URL remoteURL = new URL(new URL(StringDecoder.decode("")), Outcome.decode(""));
			UrlPoster poster = new UrlPoster(remoteURL);
			
			try {
				InputStream inStream = poster.postObject(answers);
				
				// Get the response
				
				URLConnection conn = remoteURL.openConnection();
				conn.setUseCaches(false);
				ObjectInputStream istream = openResponseStream(inStream);
				// Any accepted object is turned into text, so a numeric reply comes back as its
				// decimal string.
				count = istream.readObject().toString();
				System.out.println(StringDecoder.decode("") + count);				
				inStream.close();									
				return count;
				
			} catch (IOException e) {
				System.out.println(Outcome.decode(""));
				return count;
			}
		} catch (MalformedURLException e) {
			System.out.println(StringDecoder.decode(""));
			return count;
		}
		catch (ClassNotFoundException cfe) {
			System.out.println(Outcome.decode(""));
			return count;
		}			
		
	}	
	
	private boolean checkHandshake() {
		String LocalToken = readLocalToken();		
		// The handshake sends a fixed command followed by the local token and passes only when the
		// reply is exactly the expected text.
		Vector answers = new Vector();
		answers.addElement(StringDecoder.decode(""));
		answers.addElement(LocalToken);
		String data = fetchRemote(answers);
		
		if (data.equals(Outcome.decode(""))) {
			System.out.println(StringDecoder.decode(""));
			return true;
		}
		else {
			System.out.println(Outcome.decode(""));
			return false;
		}
	}
	
	public RemoteExercise(ActionListener listener, String tutorTitle,
			DataTransport channel) {
		super(listener, tutorTitle, channel);
		
		// On handshake failure the bare item list is shown, the listener receives a TutorEvent
		// from this panel, and construction stops with mode unset.
		if (!checkHandshake()) {
			add(itemList);
			System.out.println(StringDecoder.decode(""));
			listener.actionPerformed(new TutorEvent(this, ""));
			return;
		}
		
		
		mode = "";
		setMode(mode);
		
		super.scrollPane = new JScrollPane(super.itemList,
				JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

		// Each scroll-arrow click moves the view by 25 pixels.
		super.scrollPane.getVerticalScrollBar().setUnitIncrement(25);
		this.setLayout(new BorderLayout());
		this.add(scrollPane, Outcome.decode(""));
		this.lastToken = new String("");
	}

	
	
	
	private boolean checkFirstLine(Vector answers) {
		// Needs at least three answers and non-blank text after the marker in the first one; only
		// that first answer is posted, and the reply must match the expected text, ignoring case.
		if (answers.size() < 3) {
			System.out.println(StringDecoder.decode(""));
			return false;
		}
		
		Vector tokenData = new Vector();
		tokenData.addElement(answers.elementAt(0));
		int index = ((String)answers.elementAt(0)).indexOf("");
		String continueString = 	new String(((String)answers.elementAt(0)).substring(index + 1).trim());
		if (continueString.equals("".trim())) {	
			this.message += Outcome.decode("");
			return false;
		}
		
		String data = fetchRemote(tokenData);
		
		if (data.equalsIgnoreCase(StringDecoder.decode(""))) {
			return true;
		}
		else {
			this.message += Outcome.decode("");
			return false;
		}

	}

}
