package org.garlavio.gui.panels;

public class PageInfo{
	private String name;
	public static final int MIN_LIMIT = 0;
	private int min;
	private int max;
	private int value;
	public static final int DEFAULT_MAX = 10;
	
	public String getName(){
		return name;
	}
	
	public int getValue(){
		return value;
	}
	
	@Override
	public String toString(){
		return name + "/" + value;
	}
	
	public void setMax(int max){
		if( max > this.max )
			this.max = max;
	}
	
	public void setValue(int value){
		
		this.value = (value >= min)? value: this.value;
		
		if( max < this.value )
			max = ( this.value/DEFAULT_MAX + 1 ) * DEFAULT_MAX;
		
	}
	
	public static void main(String[] args){
	}

	public PageInfo(String name, int value, int min, int max){
		this.name = name;
		this.min = (min < max)? min: MIN_LIMIT;
		this.max = (min < max)? max: DEFAULT_MAX;
		

		/* a value below the minimum is replaced by the minimum;
		 * a value above the maximum raises the maximum to the next multiple of DEFAULT_MAX
		 */		
		this.value = (value >= this.min)? value: this.min;
		
		if( this.max < this.value )
			this.max = ( this.value/DEFAULT_MAX + 1 ) * DEFAULT_MAX;
	}

	public PageInfo(String name, int value){
		this.name = name;
		this.value = value;
		this.min = MIN_LIMIT;
		this.max = DEFAULT_MAX;
	}
}
