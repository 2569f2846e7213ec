package com.eltera.utility;

import android.util.Base64;

/**
 * Base64 text (as the server sends file bodies) to bytes.
 */
public class Base64Helper {

	public static byte[] Base64Decode(String text) {
		return Base64.decode(text, Base64.DEFAULT);
	}
}
