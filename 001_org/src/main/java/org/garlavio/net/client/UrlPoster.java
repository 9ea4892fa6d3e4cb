/*
 * Sends requests to one URL and hands back the response stream. openQueryStream appends
 * form-encoded properties to the URL and reads it, postProperties writes them as the request body,
 * and postObject writes a Java-serialised object instead. Every stream method returns null while
 * the poster is disabled. Each call opens a new connection and leaves the returned stream for the
 * caller to close.
 */
package org.garlavio.net.client;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Enumeration;
import java.util.Properties;

import org.garlavio.data.Record;
import org.garlavio.quiz3.Solver;

public class UrlPoster {

	/**
	 * Left null after a malformed location, in which case enabled is false as well.
	 */
	protected URL url = null;
	protected boolean enabled;

	public BufferedReader openReader(String vendor, boolean useProxies)

	{
		return null;
	}

	public static void main(String[] arg) {

	}

	public UrlPoster(URL url) {
		super();
		this.url = url;
		enabled = true;
	}

	public void enable() {
		// Without a URL the flag is left unchanged, so a poster built from a malformed location
		// stays disabled.
		if (url != null)
			enabled = true;

	}

	public UrlPoster(String location) {
		super();
		try {
			this.url = new URL(location);
			enabled = true;
		} catch (MalformedURLException e) {
			System.out.println(location + Record.decodeText("") + e);
			url = null;
			enabled = false;
		}
	}

	/**
	 * Each property becomes the encoded key, a separator and the encoded value. The pair separator
	 * is added only while more names remain, so none trails. The one-argument URLEncoder.encode
	 * uses the platform's default charset.
	 */
	private String encodeProperties(Properties properties) {
		StringBuffer buffer = new StringBuffer();
		String key;
		Enumeration e = properties.propertyNames();
		while (e.hasMoreElements()) {
			key = (String) e.nextElement();
			String value;
			if ((value = properties.getProperty(key)) != null)
				buffer.append(URLEncoder.encode(key) + "" + URLEncoder.encode(value));
			if (e.hasMoreElements())
				buffer.append("");
		}
		return buffer.toString();
	}

	public void disable() {
		enabled = false;
	}

	public BufferedReader openBufferedReader(String path, boolean useHistory)

	{
		return null;

	}

	/**
	 * Reads the URL as it stands, with no query appended.
	 */
	public InputStream openStream() throws IOException {
		if (!enabled)
			return null;
		return openQueryStream(null);
	}

	public InputStream openPostStream() throws IOException {

		if (!enabled)
			return null;

		// Posts an empty body.
		return postProperties(null);
	}

	public InputStream postProperties(Properties properties) throws IOException {
		if (!enabled)
			return null;

		String propertiesString = "";

		if (properties != null)
			propertiesString = encodeProperties(properties);

		URLConnection connection;
		connection = (URLConnection) url.openConnection();
		connection.setDoInput(true);
		// Enabling output makes an HTTP connection send a POST, and caching is off so that every
		// call reaches the server.
		connection.setDoOutput(true);
		connection.setUseCaches(false);

		connection.setRequestProperty(Solver.decode(""),

				Record.decodeText(""));
		// The body must be written and closed before getInputStream, which sends the request and
		// reads the reply; for HTTP, an error status makes it throw IOException.
		DataOutputStream output = new DataOutputStream(connection.getOutputStream());
		output.writeBytes(propertiesString);
		output.flush();
		output.close();

		InputStream is;

		is = connection.getInputStream();
		return is;
	}

	public InputStream postObject(Serializable s) throws IOException {

		if (!enabled)
			return null;

		URLConnection connection;
		connection = (URLConnection) url.openConnection();
		connection.setDoInput(true);
		connection.setDoOutput(true);
		connection.setUseCaches(false);

		connection.setRequestProperty(Solver.decode(""),

				Record.decodeText(""));
		// Reading this body needs Java deserialisation and the object's classes on the receiving
		// side.
		ObjectOutputStream output = new ObjectOutputStream(connection.getOutputStream());
		output.writeObject(s);
		output.flush();
		output.close();

		InputStream is;

		is = connection.getInputStream();
		return is;
	}

	public InputStream openQueryStream(Properties properties) throws IOException {

		if (!enabled)
			return null;

		String queryString = "";
		if (properties != null)
			queryString = "" + encodeProperties(properties);
		// The prefix and the encoded properties are appended to the URL's text form as given.
		URL clientURL = new URL((url.toExternalForm() + queryString));
		URLConnection connection = clientURL.openConnection();
		connection.setUseCaches(false);
		InputStream is = connection.getInputStream();
		return is;
	}
}
