/*
 * Bridges a web page to Google Mobile Ads: each jsmethod_ method reads parameters from the module
 * context, drives one of three ad objects held in fields, and answers through the success and
 * error helpers at the end. Banner calls follow start, then show, hide or close. Interstitial and
 * rewarded calls need their init method first and refuse to show until the ad reports loaded. Ad
 * listeners keep the context of the call that created them, so later load, open, close and reward
 * events go back to that caller as JSON with an evenType field. Load failures become messages
 * through the shared code table.
 */
package com.dorrobex.admob;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("UseSparseArrays")
public class AdmobModule extends UZModule {
	/**
	 * Maps ad load error codes 0 to 3 to readable text; the listeners fall back to a fixed default
	 * message for any other code.
	 */
	private static HashMap<Integer, String> errorPublicDic = new HashMap<Integer, String>();
	private AdView mAdView;
	private InterstitialAd mInterstitialAd;
	private RewardedVideoAd mRewardedVideoAd;
	public AdmobModule(UZWebView webView) {
		super(webView);
		// Every new instance replaces the static table, so all instances read the same four
		// entries.
		errorPublicDic = new HashMap<Integer, String>();
		errorPublicDic.put(0, "Something happened internally; for instance, the Activity may have been destroyed mid-refresh.");
		errorPublicDic.put(1, "The ad request is invalid.");
		errorPublicDic.put(2, "The ad request was unsuccessful due to network connectivity.");
		errorPublicDic.put(3, "The ad request is successful, but no ad was returned due to lack of ad inventory.");
	}

	/**
	 * Places a banner from the "rect" parameter, then loads it; results arrive later through the
	 * listener, not on return.
	 */
	public void jsmethod_startBanner(final UZModuleContext moduleContext){
		String adUnitID = moduleContext.optString("adUnitID");
		int adSize = moduleContext.optInt("adSize", 0);
		if (TextUtils.isEmpty(adUnitID)) {
			errorPublic(moduleContext, "广告单元ID不能为空");
			return;
		}
		// adSize 1 to 6 pick the other formats; 0, a missing value or any other number, such as 7,
		// keeps the standard banner.
		AdSize size = AdSize.BANNER;
		if (adSize == 1) {
			size = AdSize.FULL_BANNER;
		}else if (adSize == 2) {
			size = AdSize.LARGE_BANNER;
		}else if (adSize == 3) {
			size = AdSize.LEADERBOARD;
		}else if (adSize == 4) {
			size = AdSize.MEDIUM_RECTANGLE;
		}else if (adSize == 5) {
			size = AdSize.WIDE_SKYSCRAPER;
		}else if (adSize == 6) {
			size = AdSize.SMART_BANNER;
		}
		// Only one banner is tracked, so the previous view is taken off the window and destroyed
		// before the field is reused.
		if (mAdView != null) {
			removeViewFromCurWindow(mAdView);
			mAdView.destroy();
			mAdView = null;
		}
		// Position and size come from RectUtils, which reads the "rect" parameter of this same
		// context.
		RelativeLayout.LayoutParams rlp = RectUtils.getRlpByContext(moduleContext);
		mAdView = new AdView(context());
		mAdView.setAdSize(size);
		mAdView.setAdUnitId(adUnitID);
		mAdView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				successPublic(moduleContext, "Closed");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				// Code 2 gives the network message; an unmapped code such as 9 gets the default
				// text but still reports its own number.
				String s = errorPublicDic.get(errorCode) == null?"未知错误":errorPublicDic.get(errorCode);
				errorPublic(moduleContext, errorCode, s);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				successPublic(moduleContext, "Opened");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				successPublic(moduleContext, "Loaded");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}
		});
		// fixed defaults to true when the caller omits it; fixedOn is passed through as given.
		String fixedOn = moduleContext.optString("fixedOn");
		boolean fixed = moduleContext.optBoolean("fixed", true);
		insertViewToCurWindow(mAdView, rlp, fixedOn, fixed);
		// Load results reach moduleContext through the listener set above.
		mAdView.loadAd(new AdRequest.Builder().build());
	}
	
	/**
	 * Hiding keeps the view and its loaded ad, so showBanner can bring it back; closeBanner is the
	 * call that frees it.
	 */
	public void jsmethod_hideBanner(final UZModuleContext moduleContext){
		if (mAdView == null) {
			errorPublic(moduleContext, "横幅广告未开启");
			return;
		}
		mAdView.setVisibility(View.GONE);
		successPublic(moduleContext);
	}
	
	public void jsmethod_showBanner(final UZModuleContext moduleContext){
		if (mAdView == null) {
			errorPublic(moduleContext, "横幅广告未开启");
			return;
		}
		mAdView.setVisibility(View.VISIBLE);
		successPublic(moduleContext);
	}
	
	/**
	 * After closing, the field is null, so hide and show report an error until startBanner runs
	 * again.
	 */
	public void jsmethod_closeBanner(final UZModuleContext moduleContext){
		if (mAdView == null) {
			errorPublic(moduleContext, "横幅广告未开启");
			return;
		}
		removeViewFromCurWindow(mAdView);
		mAdView.destroy();
		mAdView = null;
		successPublic(moduleContext);
	}
	
	/**
	 * Each call replaces the field with a new interstitial and starts loading at once;
	 * startInterstitial shows whichever was created last.
	 */
	public void jsmethod_initInterstitial(final UZModuleContext moduleContext){
		String adUnitID = moduleContext.optString("adUnitID");
		if (TextUtils.isEmpty(adUnitID)) {
			errorPublic(moduleContext, "广告单元ID不能为空");
			return;
		}
		mInterstitialAd = new InterstitialAd(context());
		mInterstitialAd.setAdUnitId(adUnitID);
		mInterstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				super.onAdClosed();
				successPublic(moduleContext, "Closed");
			}

			@Override
			public void onAdFailedToLoad(int errorCode) {
				super.onAdFailedToLoad(errorCode);
				String s = errorPublicDic.get(errorCode) == null?"未知错误":errorPublicDic.get(errorCode);
				errorPublic(moduleContext, errorCode, s);
			}

			@Override
			public void onAdOpened() {
				super.onAdOpened();
				successPublic(moduleContext, "Opened");
			}

			@Override
			public void onAdLoaded() {
				super.onAdLoaded();
				successPublic(moduleContext, "Loaded");
			}

			@Override
			public void onAdLeftApplication() {
				super.onAdLeftApplication();
			}

			@Override
			public void onAdImpression() {
				super.onAdImpression();
			}
		});
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
	}
	
	public void jsmethod_startInterstitial(final UZModuleContext moduleContext){
		if (mInterstitialAd == null) {
			errorPublic(moduleContext, "请先初始化插页广告");
			return;
		}
		// isLoaded stays false while a load is in flight or after it failed, so callers should
		// wait for the Loaded event.
		if (!mInterstitialAd.isLoaded()) {
			errorPublic(moduleContext, "广告未初始化或者未加载完");
			return;
		}
		// Success here only means show was requested; Opened and Closed events arrive on the init
		// call's context.
		mInterstitialAd.show();
		successPublic(moduleContext);
	}
	
	public void jsmethod_initRewardedVideo(final UZModuleContext moduleContext){
		String adUnitID = moduleContext.optString("adUnitID");
		if (TextUtils.isEmpty(adUnitID)) {
			errorPublic(moduleContext, "广告单元ID不能为空");
			return;
		}
		// The rewarded instance is obtained once and reused across calls.
		if (mRewardedVideoAd == null) {
			mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(context());
		}
		// Setting the listener again sends all further events to the latest init call's context.
		mRewardedVideoAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
			@Override
			public void onRewardedVideoAdLoaded() {
				successPublic(moduleContext, "Loaded");
			}

			@Override
			public void onRewardedVideoAdOpened() {
				successPublic(moduleContext, "Opened");
			}

			@Override
			public void onRewardedVideoStarted() {
				successPublic(moduleContext, "Started");
			}

			@Override
			public void onRewardedVideoAdClosed() {
				successPublic(moduleContext, "Closed");
			}

			@Override
			public void onRewarded(RewardItem reward) {
				JSONObject data = new JSONObject();
				try {
					data.put("type", reward.getType());
					data.put("amount", reward.getAmount());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// If building data fails, the partly filled object is still sent with the Rewarded
				// event.
				successPublic(moduleContext, "Rewarded", "data", data);
			}

			@Override
			public void onRewardedVideoAdLeftApplication() {
				
			}

			@Override
			public void onRewardedVideoAdFailedToLoad(int code) {
				String s = errorPublicDic.get(code) == null?"未知错误":errorPublicDic.get(code);
				errorPublic(moduleContext, code, s);
			}

			@Override
			public void onRewardedVideoCompleted() {
				successPublic(moduleContext, "Completed");
			}
		});
		// An ad already loaded is kept, so a repeated init gets no new Loaded event and the unit
		// ID passed now is not used.
		if (!mRewardedVideoAd.isLoaded()) {
			mRewardedVideoAd.loadAd(adUnitID, new AdRequest.Builder().build());
		}
	}
	
	public void jsmethod_startRewardedVideo(final UZModuleContext moduleContext){
		if (mRewardedVideoAd == null) {
			errorPublic(moduleContext, "请先初始化激励广告");
			return;
		}
		if (!mRewardedVideoAd.isLoaded()) {
			errorPublic(moduleContext, "广告未初始化或者未加载完");
			return;
		}
		mRewardedVideoAd.show();
		successPublic(moduleContext);
	}
	
	@Override
	protected void onClean() {
		super.onClean();
		if (mAdView != null) {
			mAdView.destroy();
		}
		if (mRewardedVideoAd != null) {
			mRewardedVideoAd.destroy(context());
		}
	}
	
	/**
	 * Every success helper sets status true except the boolean overload, and each skips the reply
	 * when moduleContext is null.
	 */
	public void successPublic(UZModuleContext moduleContext){
		successPublic(moduleContext, true);
	}
	
	public void successPublic(UZModuleContext moduleContext,boolean status){
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", status);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (moduleContext != null) {
			moduleContext.success(ret, false);
		}
	}
	
	public void successPublic(UZModuleContext moduleContext,String key,Object value){
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			// A null or empty key sends status only.
			if (!TextUtils.isEmpty(key)) {
				ret.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (moduleContext != null) {
			moduleContext.success(ret, false);
		}
	}
	
	public void successPublic(UZModuleContext moduleContext,String evenType){
		successPublic(moduleContext, evenType, null ,null);
	}
	
	public void successPublic(UZModuleContext moduleContext,String evenType,String key,Object value){
		JSONObject ret = new JSONObject();
		try {
			ret.put("status", true);
			// Listener events use this form; evenType carries names such as Loaded or Rewarded.
			ret.put("evenType", evenType);
			if (!TextUtils.isEmpty(key)) {
				ret.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (moduleContext != null) {
			moduleContext.success(ret, false);
		}
	}
	
	/**
	 * Errors without a platform code use -1; the result object carries status false while err
	 * carries code and msg.
	 */
	public void errorPublic(UZModuleContext moduleContext,String message){
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		try {
			ret.put("status", false);
			err.put("code", -1);
			err.put("msg", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (moduleContext != null) {
			moduleContext.error(ret, err, false);
		}
	}
	
	public void errorPublic(UZModuleContext moduleContext,int code,String message){
		JSONObject ret = new JSONObject();
		JSONObject err = new JSONObject();
		try {
			ret.put("status", false);
			err.put("code", code);
			err.put("msg", message);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (moduleContext != null) {
			moduleContext.error(ret, err, false);
		}
	}
}
