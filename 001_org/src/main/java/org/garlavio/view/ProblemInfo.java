package org.garlavio.view;

import java.util.Vector;

public interface ProblemInfo {

	//an interface to give read access to problem contents

	public double getWeight();
	public Vector getEntries();
	public String getMessage();
};
