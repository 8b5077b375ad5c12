// Stand-in for the Google Mobile Ads SDK (no ad service, no network): an interstitial that shows
// as a plain blue full-screen placeholder dialog; closing the dialog closes the ad.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
	private final Context context;
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};
	private boolean loaded;

	public InterstitialAd(Context context) {
		this.context = context;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		MobileAds.answer(adUnitId, () -> {
			loaded = true;
			listener.onAdLoaded();
		}, code -> listener.onAdFailedToLoad(code));
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		loaded = false;
		MobileAds.showPlaceholder(context, 0xFF1565C0, () -> listener.onAdClosed());
		listener.onAdOpened();
	}
}
