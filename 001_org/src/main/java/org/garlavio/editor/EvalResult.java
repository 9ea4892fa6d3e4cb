package org.garlavio.editor;

// The outcome of converting a statement: its status and the code the student gave or must give.
public class EvalResult {

	private String status;
	private String answer;
	private Boolean complete;

	public EvalResult(String status, String answer, Boolean complete) {
		this.status = status;
		this.answer = answer;
		this.complete = complete;
	}

	public String getStatus() {
		return status;
	}

	public String getAnswer() {
		return answer;
	}
}
