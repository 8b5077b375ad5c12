// Stand-in for the Google Mobile Ads SDK (no ad service, no network): a banner's or an
// interstitial's events; each does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdClosed() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdLoaded() {
	}

	public void onAdLeftApplication() {
	}

	public void onAdImpression() {
	}
}
