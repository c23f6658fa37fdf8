/*
 * Two int identifier fields, where beep is a blank final set by the static block.
 */
package com.talratra.engine;

public final class RawIds {
	public static final int beep;
	public static final int realm_properties = 0x7f060001;
	
	static {
		beep = 0x7f060000;
	}
}
