/*
 * A standalone scratch class: one method returns 2 after a try/catch increment, and main prints
 * the index of the first "s".
 */
package com.example.xiaomaflysheet;

public class Test0829 {
	public Integer Test0829T() {
		Integer i = 1;
		try {
			System.out.println("try");
			i++;
		} catch (java.lang.NumberFormatException e) {
			System.out.println("catch NumberFormatException");
			i = -1;
		}
		return i;
	}
	
	public static void main(String[] args){
		String text="bsvsulll";
		// This yields 1, the position of the first "s".
		int i=text.indexOf("s");
		
		System.out.print(i);
	}
}
