package com.alsalio.aot2;

public final class Cursor {
	public int index, size;
	
	public Cursor(){
		index = size = 0;
	}
	
	/**
	 * The byte argument is ignored; only the size of 50 differs.
	 */
	public Cursor(byte b){
		 size = 50;
	     index = 0;
	}
}
