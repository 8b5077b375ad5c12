// Stand-in for the APICloud engine: the base of a module, bound to the one window of its UZWebView.
package com.uzmap.pkg.uzcore.uzmodule;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.UZWebView;

public class UZModule {
	private final UZWebView webView;

	public UZModule(UZWebView webView) {
		this.webView = webView;
	}

	public Context context() {
		return webView.getActivity();
	}

	/** The stand-in has one window, so fixedOn and fixed both place the view there. */
	public void insertViewToCurWindow(View view, RelativeLayout.LayoutParams params, String fixedOn, boolean fixed) {
		webView.getWindow().addView(view, params);
	}

	public void removeViewFromCurWindow(View view) {
		webView.getWindow().removeView(view);
	}

	protected void onClean() {
	}
}
