/*
 * Runs the launcher applet from the command line by acting as the source of its parameters. The
 * constructor merges argument pairs, a fixed entry, lines read through StringUtils.readLines and a
 * final fixed entry into one Hashtable, then calls init. getParameter answers from that table, and
 * getLocalHostAddress finds the local address by opening a socket.
 */
package org.garlavio.services;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.garlavio.console.StringUtils;
import org.garlavio.settings.TutorSettings;

public class EvolvletsManager extends LauncherApplet {

	private Hashtable parameters;
	private static final int initialCapacity = 100;
	private static final String delimiter = "";
	/**
	 * The pattern is matched in DOTALL mode; group 1 becomes a parameter name and group 2 its
	 * value.
	 */
	private static final Pattern paramPattern;

	static {
		paramPattern = Pattern.compile(org.garlavio.bkt.Topic.xorDecode(""), Pattern.DOTALL);
	}

	public EvolvletsManager(final String[] params) {
		super();
		parameters = new Hashtable(initialCapacity);
		int i = 0;
		while (i < params.length) {
			final String param = params[i];
			// Each argument is split at its first delimiter, and an argument without one is
			// skipped.
			final int index = param.indexOf(delimiter);
			if (-1 != index) {
				final String name = param.substring(0, index).trim();
				final String value = param.substring(index + delimiter.length()).trim();
				parameters.put(name, value);
			}
			++i;
		}
		parameters.put(org.garlavio.bkt.Topic.xorDecode(""), org.garlavio.filter.Item.xorDecode(""));
		TutorSettings.feedbackAmountLevel = 2;
		final Vector lines = StringUtils.readLines(delimiter, org.garlavio.bkt.Topic.xorDecode(""),
						org.garlavio.filter.Item.xorDecode(""));
		final int count = lines.size();
		int j = 0;
		// Lines equal to the delimiter and lines the pattern does not fully match are ignored. A
		// later line with an existing name replaces the earlier value, because Hashtable.put
		// overwrites.
		while (j < count) {
			final String line = (String) lines.elementAt(j);
			if (!line.equals(delimiter)) {
				final Matcher matcher = paramPattern.matcher(line);
				if (matcher.matches()) {
					final String name2 = matcher.group(1).trim();
					final String value2 = matcher.group(2).trim();
					parameters.put(name2, value2);
				}
			}
			++j;
		}
		// This entry is put after the file lines, so it overrides any value they gave under the
		// same name.
		parameters.put(org.garlavio.bkt.Topic.xorDecode(""), org.garlavio.filter.Item.xorDecode(""));
		// init runs only once the table is complete, so any getParameter call made during init
		// sees the merged values.
		super.init();
	}

	public static void main(final String[] args) {
		new EvolvletsManager(args);
	}

	@Override
	public String getParameter(final String name) {
		// Returns null for a name that was never put.
		return (String) parameters.get(name);
	}

	@Override
	protected String getLocalHostAddress() {
		String hostname = delimiter;
		try {
			// Connecting to port 80 makes the system pick the outgoing interface, and that
			// interface's address is returned. An unknown host and other I/O failures each fall
			// back to a different fixed string.
			final Socket s = new Socket(delimiter, 80);
			hostname = s.getLocalAddress().getHostAddress();
		}
		catch (UnknownHostException e) {
			hostname = org.garlavio.bkt.Topic.xorDecode(delimiter);
		}
		catch (IOException e2) {
			hostname = org.garlavio.filter.Item.xorDecode(delimiter);
		}
		return hostname;
	}
}
