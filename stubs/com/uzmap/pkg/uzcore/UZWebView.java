// Stand-in for the APICloud engine: the web view of one window, whose window is a real ViewGroup
// shown as the content of a real Activity.
package com.uzmap.pkg.uzcore;

import android.app.Activity;
import android.widget.RelativeLayout;

public class UZWebView {
	private final Activity activity;
	private final RelativeLayout window;

	public UZWebView(Activity activity) {
		this.activity = activity;
		window = new RelativeLayout(activity);
		activity.setContentView(window);
	}

	public Activity getActivity() {
		return activity;
	}

	public RelativeLayout getWindow() {
		return window;
	}
}
