package org.garlavio.answers;

import org.demo.StringDecoder;

public class AnswerStatus extends Answer {
	private int state=0;

	/*
	 * states of the answer with respect to the interface <br> NONE=0<br>
	 * STARTED=1<br> COMPLETED=3<br>
	 */
	public void markCompleted() {
		this.state = 3;
	}

	/**
	 * get the answer state
	 */
	public int getState() {
		return state;
	}

	/**
	 * see if an answer is just being started
	 */
	public boolean isStarted() {
		if(1 == state)
			return 
			true;
		else
			return 
			false;
	}

	public AnswerStatus(){
		
	}
	/**
	 * return a copy of the Answer
	 */
	@Override
	public Object clone(){
		try{
			return (AnswerStatus) super.clone();
		} catch(InternalError ve){
				System.out.println(ve);
				throw new InternalError(StringDecoder.decode(""));
			}
	}

	public AnswerStatus(String text, int depth) {
		super(text, depth);
	}
	
	public static void main(String[] args){
		//do nothing
	} 
	
	
	
	public void markStarted() {
		this.state = 1;		
	}
}
