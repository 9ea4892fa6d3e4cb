/*
 * Sends requests to the fixed relay servlet as a Properties form made of base session fields plus
 * a per-call URL and flag. The base fields are read once from the shared static Metadata,
 * TutorSettings and userRole values. readLinesFrom posts the form through postForm, and readLines
 * sends it as a query through getStreamWithQuery. Both wrap the response in a BufferedReader, and
 * both return null while the inherited connected field is false or when the call throws
 * IOException. One form object is reused across calls, so each call overwrites the previous URL
 * and flag.
 */
package org.garlavio.net.client;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import org.garlavio.format.text.ExpressionTable;
import org.garlavio.search.Cell;
import org.garlavio.settings.Keys;
import org.garlavio.settings.Metadata;
import org.garlavio.settings.TutorSettings;

public class RelayClient extends UrlConnector {
	public static final String RELAY_URL = "http://tutor.example/app/servlet/services.RelayServlet";
	private static final String EMPTY = "";
	private static final String ACCESS_KEY = "ACCESS_KEY_PLACEHOLDER";

	/**
	 * Created on the first read and kept afterwards. Because it wraps the base set as defaults
	 * (visible through getProperty), the per-call puts land in the outer table and never overwrite
	 * the base fields.
	 */
	private Properties requestProperties;

	/**
	 * Static, so the value is shared by every instance and is cleared again by each constructor
	 * call.
	 */
	public static String userRole;
	public static final String UNKNOWN = "unknown";

	/**
	 * Reads the static settings at the moment of the first request. Later changes to those statics
	 * do not reach a client whose form is already built.
	 */
	private Properties buildRequestProperties() {
		Properties properties = new Properties();

		properties.put(ExpressionTable.decode(""), Metadata.topicName);
		properties.put(Cell.decrypt(""), userRole);
		properties.put(ExpressionTable.decode(""), "");
		properties.put(Cell.decrypt(""), Metadata.tutorName);
		properties
				.put(ExpressionTable.decode(""), "unknown");
		properties.put(Cell.decrypt(""),
				Metadata.analysisName);

		properties.put(ExpressionTable
						.decode(""), "unknown");
		properties.put(Cell.decrypt(""),
				ExpressionTable.decode(""));

		// The value is Keys.feedbackAmounts[TutorSettings.feedbackAmountLevel] joined with
		// Metadata.defaultName. A level outside the array bounds throws
		// ArrayIndexOutOfBoundsException here.
		properties.put(
				Cell.decrypt(""),
				String
						.valueOf(Keys
								.feedbackAmounts[TutorSettings.feedbackAmountLevel])
						+ ExpressionTable.decode(
								"")
						+ Metadata.defaultName);

		return properties;
	}

	private String flagValue(boolean b) {
		// A false flag still adds the entry, holding an empty string, so the flag field is always
		// present in the form.
		return b ? Cell.decrypt("") : "";
	}

	@Override
	public BufferedReader readLinesFrom(String url, boolean secure) {
		if (!connected)
			return null;

		if (requestProperties == null)
			requestProperties = new Properties(buildRequestProperties());

		// These two entries replace the ones from the previous call; only the latest URL and flag
		// are sent.
		requestProperties.put(ExpressionTable.decode(""), url);
		requestProperties.put(Cell.decrypt(""), flagValue(secure));

		System.out.println(ExpressionTable
				.decode("") + url
				+ Cell.decrypt("") + secure
				+ ExpressionTable.decode("")
				+ requestProperties.getProperty(Cell.decrypt(""))
				+ ExpressionTable.decode("") +

				requestProperties.getProperty(Cell.decrypt("")));

		// An IOException is printed to stdout and turned into null, so callers must check the
		// result before reading.
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					postForm(requestProperties)));

			return reader;
		} catch (IOException e) {
			System.out.println(
					ExpressionTable.decode(""));
			return null;
		}
	}

	/**
	 * Sets the statics before constructing the client because the base fields are read from them
	 * on the first request. All three calls share one form.
	 */
	public static void main(String args[]) {
		Metadata.topicName = "Jordan";
		Metadata.analysisName = "Lee";
		userRole = "";
		Metadata.tutorName = "Test";
		TutorSettings.feedbackAmountLevel = 1;
		Metadata.defaultName = "Pointer";

		RelayClient connection = new RelayClient();

		connection.readLines(Cell.decrypt(""), true);
		connection.readLines(ExpressionTable.decode(""), false);
		connection.readLines(Cell.decrypt(""), true);
	}

	/**
	 * Same steps as readLinesFrom, but the form travels through getStreamWithQuery instead of
	 * postForm.
	 */
	@Override
	public BufferedReader readLines(String url, boolean local) {

		if (!connected)
			return null;

		if (requestProperties == null)
			requestProperties = new Properties(buildRequestProperties());

		requestProperties.put(ExpressionTable.decode(""), url);
		requestProperties.put(Cell.decrypt(""), flagValue(local));

		System.out.println(
				ExpressionTable.decode("") + url
						+ Cell.decrypt("") + local
						+ ExpressionTable.decode("")
						+ requestProperties.getProperty(Cell.decrypt(""))
						+ ExpressionTable.decode("")
						+ requestProperties.getProperty(Cell.decrypt("")));

		try {
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(
							this.getStreamWithQuery(requestProperties)));

			return reader;
		} catch (IOException e) {
			System.out.println(
					ExpressionTable.decode(""));
			return null;
		}
	}

	public RelayClient() {
		// RELAY_URL is the only endpoint this class gives the superclass.
		super(RELAY_URL);
		RelayClient.userRole = "";
		requestProperties = null;
	}
}
