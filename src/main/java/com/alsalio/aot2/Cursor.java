package com.alsalio.aot2;

public final class Cursor {
	public int y, x;
	
	public Cursor(){
		y = x = 0;
	}
	
	/**
	 * The byte argument is ignored; only the x of 50 differs.
	 */
	public Cursor(byte b){
		 x = 50;
	     y = 0;
	}
}
