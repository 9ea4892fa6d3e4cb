/*
 * Sends a value looked up in a model out to network connectors. The constructor splits a settings
 * string into tokens, adds a RelayClient for each matching token, and builds a KnowledgeModel for
 * Metadata.defaultName. notifyObservers resolves a key through that model and passes the value to
 * every connector.
 */
package org.garlavio.services;

import java.util.StringTokenizer;
import java.util.Vector;

public class Session {

	private Vector observers;
	private KnowledgeModel model;

	// XOR-decodes the text from its end, alternating between two keys
	public static String unscramble(final String text) {
		String string = text;
		int length = string.length();
		final char[] chars = new char[length];
		final int secretKey = (((5 ^ 3) << 4) ^ 5);
		--length;
		// The first key is (5^3)<<4, which is 96, XOR 5, giving 101. For the second key, 5<<4 is
		// 80 and 2<<2^1 is 9, so their XOR is 89.
		final int secretKey2 = 5 << 4 ^ (2 << 2 ^ 1);
		while (length >= 0) {
			final int i = length;
			--length;
			chars[i] = (char) (string.charAt(i) ^ secretKey);
			if (length < 0) {
				break;
			}
			final int j = length;
			--length;
			chars[j] = (char) (string.charAt(j) ^ secretKey2);
		}
		string = new String(chars);
		return string;
	}

	public void notifyObservers(final String stringValues, final boolean prependSession) {
		int count = observers.size();
		int i = 0;
		while (i < count) {
			final org.garlavio.net.client.UrlConnector connector = (org.garlavio.net.client.UrlConnector) observers.elementAt(i);
			// The value is looked up once per connector. A key with no attribute sends the model's
			// not-found text.
			connector.readLines(model.getValue(stringValues), prependSession);
			++i;
		}
	}

	public Session(final String commSettings) {
		observers = new Vector(2, 1);
		// For null or blank settings, the constructor returns early with model null. observers is
		// then empty, so notifyObservers never reaches the model.
		if (commSettings == null) {
			return;
		}
		final String relaySettings = commSettings.toLowerCase().trim();
		if (relaySettings.equals("")) {
			return;
		}
		final StringTokenizer tokenizer = new StringTokenizer(relaySettings, "");
		while (tokenizer.hasMoreTokens()) {
			// Each matching token adds another client, so a repeated token yields duplicate
			// connectors. Tokens that do not match are skipped.
			final String token = tokenizer.nextToken();
			if (token.equals(org.garlavio.bkt.PredictionResult.decode(""))) {
				observers.addElement(new org.garlavio.net.client.RelayClient());
				final org.garlavio.net.client.UrlConnector connector = (org.garlavio.net.client.UrlConnector) observers.lastElement();
				connector.selectDefaultColumn();
			}
		}
		// Reads Metadata.defaultName at construction, so that value must be set beforehand.
		model = new KnowledgeModel(org.garlavio.settings.Metadata.defaultName);
	}
}
