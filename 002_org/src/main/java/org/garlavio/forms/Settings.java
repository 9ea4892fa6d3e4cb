package org.garlavio.forms;

public class Settings
{
	// Whether question panels place their label beside the answer
	public static boolean verbose = true;
}
