/*
 * Holds one survey item built from text lines: a widget name, an optional required flag, a prompt,
 * and any remaining lines as options. The vector constructor fixes the order of those lines, while
 * the single-line constructor sets only the name. print writes the fields to standard output, and
 * main builds a sample from a vector and prints it.
 */
package org.garlavio.forms;

import org.demo.StringDecoder;
import java.lang.reflect.Array;
import java.util.Vector;


public class Question {
	private String name;
	private String prompt;
	private String options[];
	private boolean required;

	public Question(Vector lines) {
		int vectorSize = lines.size();
		int index = 0;
		this.name = (String) lines.elementAt(index++);
		// the required flag is optional:
		String requiredFlag = (String) lines.elementAt(index);
		// When the second line matches the flag, it is consumed and the question is required;
		// otherwise that line is read as the prompt.
		if (requiredFlag.equalsIgnoreCase("")) {
			index++;
			required = true;
		} else
			required = false;
		prompt = (String) lines.elementAt(index++);
		// Every line after the prompt becomes an option; e.g. five lines including the flag give
		// name, flag, prompt and two options (index 3, 5 - 3 = 2).
		int optionCount = vectorSize - index;
		if (optionCount > 0) {
			options = new String[optionCount];
			int i = 0;
			int j = index;
			while (i < optionCount)
				options[i++] = (String) lines.elementAt(j++);
		} else
			options = null;
	}

	public boolean isRequired() {
		return this.required;
	}

	public String[] getOptions() {
		// Callers may use this only when options were set; with none, options is null and the
		// clone call throws.
		return (String[]) this.options.clone();
	}

	public Question(String line) {
		this.name = line;
		required = false;
		prompt = null;
		options = null;
	}

	public void markRequired() {
		required = true;
	}

	public void clearRequired() {
		required = false;
	}

	public String getPrompt() {
		return this.prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getName() {
		return this.name;
	}

	public void setOptions(String options[]) {
		// Cloning the array means later changes to the caller's array don't alter this question.
		this.options = (String[]) options.clone();
	}

	public void print() {
		System.out.println(StringDecoder.decode("") + name);
		System.out.println(StringDecoder.decode("") + prompt);
		// only print if there are options:
		if (options != null) {
			System.out.println(StringDecoder.decode(""));
			int length = Array.getLength(options);
			for (int i = 0; i < length; ++i)
				System.out.println(StringDecoder.decode("") + options[i]);
		}
	}

	public static void main(String args[]) {
		Vector prompt = new Vector(2, 1);
		prompt.addElement("");
		prompt.addElement("");
		prompt.addElement(StringDecoder.decode(""));
		prompt.addElement(StringDecoder.decode(""));
		prompt.addElement(StringDecoder.decode(""));
		prompt.addElement(StringDecoder.decode(""));
		Question q1 = new Question(prompt);
		q1.print();
	}
}
