package org.garlavio.config;

/** Switches that shape the generated code listings. */
public class Options {

	/** Whether the closing line of a loop carries its nesting level. */
	public static boolean showEndLabels = false;

	/** The resolution mode: in mode 1 nested items are not collected. */
	public static int mode = 0;
}
