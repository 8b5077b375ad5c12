// Stand-in for the Google Mobile Ads SDK (no ad service, no network). An ad loads when its unit ID
// has the ad-unit form ca-app-pub-<digits>/<digits>, and fails with the invalid-request code
// otherwise; the answer comes later on the main looper, as the SDK's does.
package com.google.android.gms.ads;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.reward.RewardedVideoAd;

import java.util.function.IntConsumer;

public class MobileAds {
	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd(context);
	}

	public static void answer(String adUnitId, Runnable loaded, IntConsumer failed) {
		new Handler(Looper.getMainLooper()).post(() -> {
			if (adUnitId != null && adUnitId.matches("ca-app-pub-\\d+/\\d+")) {
				loaded.run();
			} else {
				failed.accept(AdRequest.ERROR_CODE_INVALID_REQUEST);
			}
		});
	}

	/** Shows a full-screen dialog of one colour; closing it (back) runs closed. */
	public static void showPlaceholder(Context context, int color, Runnable closed) {
		Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		View ad = new View(context);
		ad.setBackgroundColor(color);
		dialog.setContentView(ad);
		dialog.setOnDismissListener(d -> closed.run());
		dialog.show();
	}
}
