// Stand-in for the APICloud engine's utilities.
package com.uzmap.pkg.uzkit;

import android.widget.RelativeLayout;

public class UZUtility {
	/** "12" and "12px" give 12, "auto" gives WRAP_CONTENT; anything else gives 0. */
	public static int parseCssPixel(String value) {
		if ("auto".equals(value)) {
			return RelativeLayout.LayoutParams.WRAP_CONTENT;
		}
		if (value != null && value.matches("\\d+(px)?")) {
			return Integer.parseInt(value.replace("px", ""));
		}
		return 0;
	}
}
