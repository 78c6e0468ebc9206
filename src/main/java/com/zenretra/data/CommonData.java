/*
 * Holds one shared constant key string for birthday data.
 */
package com.zenretra.data;

public class CommonData {
	
	public static final String BIRTHDAY_KEY = "Birthday";
	
	
	public CommonData() {
	}
}
