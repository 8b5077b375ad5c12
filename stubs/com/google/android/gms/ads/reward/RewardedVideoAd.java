// Stand-in for the Google Mobile Ads SDK (no ad service, no network): a rewarded video that shows
// as a plain orange full-screen placeholder dialog. Closing the dialog stands for a video watched
// to its end, and every ad unit grants the one fixed reward: 10 of type "coins".
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;

public class RewardedVideoAd {
	private final Context context;
	private RewardedVideoAdListener listener;
	private boolean loaded;

	public RewardedVideoAd(Context context) {
		this.context = context;
	}

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		MobileAds.answer(adUnitId, () -> {
			if (listener != null) {
				loaded = true;
				listener.onRewardedVideoAdLoaded();
			}
		}, code -> {
			if (listener != null) {
				listener.onRewardedVideoAdFailedToLoad(code);
			}
		});
	}

	public void show() {
		loaded = false;
		MobileAds.showPlaceholder(context, 0xFFEF6C00, () -> {
			listener.onRewardedVideoCompleted();
			listener.onRewarded(new RewardItem("coins", 10));
			listener.onRewardedVideoAdClosed();
		});
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoStarted();
	}

	/** Drops the loaded ad and the listener: nothing more is reported. */
	public void destroy(Context context) {
		loaded = false;
		listener = null;
	}
}
