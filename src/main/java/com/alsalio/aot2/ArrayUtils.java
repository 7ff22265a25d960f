/*
 * Copies an int array into a new array one slot longer, with its last slot zero.
 */
package com.alsalio.aot2;

public final class ArrayUtils {
	public static final int[] growArray(int[] src){
		int[] temp = new int[src.length + 1];
        System.arraycopy(src, 0, temp, 0, src.length);
        return temp;
	}
}
