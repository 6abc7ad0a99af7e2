/*
 * Builds the clock typeface from a file in the device's system font directory, for the compass
 * text views.
 */
package com.example.Compass;

import android.graphics.Typeface;

public class Fonts {
	private static final String SYSTEM = "/system/fonts/";

	private static final String SYSTEM_FONT_BACKGROUND = SYSTEM
			+ "AndroidClock.ttf";

	public static Typeface getTypefaceBackGround() {
		return Typeface.createFromFile(SYSTEM_FONT_BACKGROUND);
	}

}
