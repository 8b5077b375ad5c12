// Stand-in for the Google Mobile Ads SDK (no ad service, no network): a banner that shows as a
// plain green placeholder of its ad size; a tap on it opens and closes the ad.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
	private AdSize adSize;
	private String adUnitId;
	private AdListener listener = new AdListener() {
	};

	public AdView(Context context) {
		super(context);
		setBackgroundColor(0xFF2E7D32);
		setOnClickListener(v -> {
			listener.onAdOpened();
			listener.onAdClosed();
		});
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public AdListener getAdListener() {
		return listener;
	}

	public void loadAd(AdRequest request) {
		MobileAds.answer(adUnitId, () -> listener.onAdLoaded(), code -> listener.onAdFailedToLoad(code));
	}

	/** Drops the listener: a destroyed banner reports nothing more. */
	public void destroy() {
		listener = new AdListener() {
		};
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		float density = getResources().getDisplayMetrics().density;
		int width = adSize.width < 0 ? MeasureSpec.getSize(widthSpec) : Math.round(adSize.width * density);
		int height = adSize.height < 0 ? Math.round(50 * density) : Math.round(adSize.height * density);
		setMeasuredDimension(resolveSize(width, widthSpec), resolveSize(height, heightSpec));
	}
}
