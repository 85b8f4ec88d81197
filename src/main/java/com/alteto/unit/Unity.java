package com.alteto.unit;

import java.util.Vector;

public class Unity {

	/**
	 * Splits on the literal separator, keeping empty fields: commands are read by position.
	 */
	public static Vector splitString(String str, String separator) {
		Vector result = new Vector();
		int start = 0;
		int index;
		while ((index = str.indexOf(separator, start)) >= 0) {
			result.addElement(str.substring(start, index));
			start = index + separator.length();
		}
		result.addElement(str.substring(start));
		return result;
	}
}
