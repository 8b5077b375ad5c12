/*
 * Drives AdmobModule's JS methods with UZModuleContext calls and checks what they report back.
 * Each callback appends its ret and err to log, and each test compares that log with the sequence
 * of outcomes it expects. Ad loads are answered by MobileAds.answer, which posts to the main
 * looper, so Loaded and failure events appear only after idle() runs. JUnit builds a new instance
 * for each test, so every test starts with its own web view, module and empty log.
 */
package com.dorrobex.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdmobModuleTest {
	/**
	 * Success with no error object; string concatenation turns the null err into "null".
	 */
	private static final String OK = "{\"status\":true} null";
	private static final String NO_BANNER = "{\"status\":false} {\"code\":-1,\"msg\":\"横幅广告未开启\"}";
	private static final String NOT_LOADED = "{\"status\":false} {\"code\":-1,\"msg\":\"广告未初始化或者未加载完\"}";
	/**
	 * UZWebView makes its RelativeLayout the Activity's content, so added banners are attached and
	 * can report isShown.
	 */
	private final UZWebView webView = new UZWebView(Robolectric.setupActivity(Activity.class));
	private final AdmobModule module = new AdmobModule(webView);
	private final List<String> log = new ArrayList<>();

	private UZModuleContext call(String args) throws Exception {
		// Joins ret and err with one space; the delete flag is ignored. This is why every expected
		// string ends in either " null" or an error object.
		return new UZModuleContext(new JSONObject(args), (ret, err, delete) -> log.add(ret + " " + err));
	}

	/**
	 * For example, event("Loaded") gives {"status":true,"evenType":"Loaded"} null.
	 */
	private static String event(String type) {
		return "{\"status\":true,\"evenType\":\"" + type + "\"} null";
	}

	private static void idle() {
		// Runs the tasks posted to the main looper, including load answers; without this, no
		// Loaded or failure event ever arrives.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private AdView banner() {
		// Takes the window's first child as the banner; the tests keep at most one view there.
		return (AdView) webView.getWindow().getChildAt(0);
	}

	@Test
	public void startBannerShowsLoadedBannerThatReportsTaps() throws Exception {
		module.jsmethod_startBanner(call("{\"adUnitID\":\"ca-app-pub-1/2\",\"rect\":{\"x\":10,\"y\":4,\"marginLeft\":5}}"));
		// Nothing is logged yet because the load answer is only posted.
		assertEquals(List.of(), log);
		idle();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) banner().getLayoutParams();
		// 15 is x 10 plus marginLeft 5; topMargin takes y 4 alone.
		assertEquals(15, params.leftMargin);
		assertEquals(4, params.topMargin);
		assertTrue(banner().isShown());
		// The banner's click listener fires onAdOpened and then onAdClosed, which appends Opened
		// and Closed after Loaded.
		banner().performClick();
		assertEquals(List.of(event("Loaded"), event("Opened"), event("Closed")), log);
	}

	@Test
	public void adSizeNumbersPickSizesAndEachBannerReplacesTheLast() throws Exception {
		// Index 7 is past the six listed sizes and is expected to give BANNER again.
		AdSize[] sizes = {AdSize.BANNER, AdSize.FULL_BANNER, AdSize.LARGE_BANNER, AdSize.LEADERBOARD,
				AdSize.MEDIUM_RECTANGLE, AdSize.WIDE_SKYSCRAPER, AdSize.SMART_BANNER, AdSize.BANNER};
		for (int i = 0; i < sizes.length; i++) {
			module.jsmethod_startBanner(call("{\"adUnitID\":\"ca-app-pub-1/2\",\"adSize\":" + i + "}"));
			assertSame("adSize " + i, sizes[i], banner().getAdSize());
			// The window still holds one child after each call, so every new banner replaces the
			// previous one.
			assertEquals(1, webView.getWindow().getChildCount());
		}
		idle();
		// Eight loads are posted, yet only one Loaded is expected: replaced banners report
		// nothing.
		assertEquals(List.of(event("Loaded")), log);
	}

	@Test
	public void failuresReportCodesAndMessages() throws Exception {
		// With no adUnitID, each method fails at once with code -1; no idle is needed.
		module.jsmethod_startBanner(call("{}"));
		module.jsmethod_initInterstitial(call("{}"));
		module.jsmethod_initRewardedVideo(call("{}"));
		// "bad" does not match ca-app-pub-<digits>/<digits>, so the load fails with
		// ERROR_CODE_INVALID_REQUEST, which is 1.
		String invalid = "{\"status\":false} {\"code\":1,\"msg\":\"The ad request is invalid.\"}";
		String empty = "{\"status\":false} {\"code\":-1,\"msg\":\"广告单元ID不能为空\"}";
		assertEquals(List.of(empty, empty, empty), log);
		log.clear();
		module.jsmethod_startBanner(call("{\"adUnitID\":\"bad\"}"));
		module.jsmethod_initInterstitial(call("{\"adUnitID\":\"bad\"}"));
		module.jsmethod_initRewardedVideo(call("{\"adUnitID\":\"bad\"}"));
		idle();
		// Calls the listener directly to check the message mapping: code 3 has its own text, while
		// 9 gets the fallback message.
		banner().getAdListener().onAdFailedToLoad(3);
		banner().getAdListener().onAdFailedToLoad(9);
		assertEquals(List.of(invalid, invalid, invalid,
				"{\"status\":false} {\"code\":3,\"msg\":\"The ad request is successful, but no ad was returned due to lack of ad inventory.\"}",
				"{\"status\":false} {\"code\":9,\"msg\":\"未知错误\"}"), log);
	}

	@Test
	public void hideAndShowBannerToggleVisibility() throws Exception {
		module.jsmethod_hideBanner(call("{}"));
		module.jsmethod_showBanner(call("{}"));
		// Before any banner exists, both calls fail with NO_BANNER.
		assertEquals(List.of(NO_BANNER, NO_BANNER), log);
		module.jsmethod_startBanner(call("{\"adUnitID\":\"ca-app-pub-1/2\"}"));
		module.jsmethod_hideBanner(call("{}"));
		// Hiding sets the banner to GONE and keeps it in the window.
		assertEquals(View.GONE, banner().getVisibility());
		module.jsmethod_showBanner(call("{}"));
		assertEquals(View.VISIBLE, banner().getVisibility());
		assertEquals(List.of(NO_BANNER, NO_BANNER, OK, OK), log);
	}

	@Test
	public void closeBannerRemovesAndDestroysIt() throws Exception {
		module.jsmethod_startBanner(call("{\"adUnitID\":\"ca-app-pub-1/2\"}"));
		AdView closed = banner();
		module.jsmethod_closeBanner(call("{}"));
		assertEquals(0, webView.getWindow().getChildCount());
		// The closed banner is detached; tapping it and idling must add nothing to the log.
		closed.performClick();
		idle();
		module.jsmethod_hideBanner(call("{}"));
		module.jsmethod_showBanner(call("{}"));
		module.jsmethod_closeBanner(call("{}"));
		assertEquals(List.of(OK, NO_BANNER, NO_BANNER, NO_BANNER), log);
	}

	@Test
	public void initInterstitialLoadsIt() throws Exception {
		module.jsmethod_initInterstitial(call("{\"adUnitID\":\"ca-app-pub-1/3\"}"));
		idle();
		assertEquals(List.of(event("Loaded")), log);
	}

	@Test
	public void startInterstitialShowsLoadedAdOnce() throws Exception {
		module.jsmethod_startInterstitial(call("{}"));
		module.jsmethod_initInterstitial(call("{\"adUnitID\":\"ca-app-pub-1/3\"}"));
		module.jsmethod_startInterstitial(call("{}"));
		// Before init, the call reports the init error. Right after init, the loaded flag is still
		// false, because it is set only in the posted answer.
		assertEquals(List.of("{\"status\":false} {\"code\":-1,\"msg\":\"请先初始化插页广告\"}", NOT_LOADED), log);
		log.clear();
		idle();
		module.jsmethod_startInterstitial(call("{}"));
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		module.jsmethod_startInterstitial(call("{}"));
		// show reports Opened before the call's own OK. The back press dismisses the dialog, which
		// logs Closed. show also cleared the loaded flag, so the last start gets NOT_LOADED.
		assertEquals(List.of(event("Loaded"), event("Opened"), OK, event("Closed"), NOT_LOADED), log);
	}

	@Test
	public void initRewardedVideoLoadsOnceAndMovesEventsToLatestCall() throws Exception {
		module.jsmethod_initRewardedVideo(call("{\"adUnitID\":\"ca-app-pub-1/4\"}"));
		idle();
		List<String> first = new ArrayList<>(log);
		log.clear();
		// A second init with an invalid ID is expected to log nothing, and the already loaded
		// video still opens.
		module.jsmethod_initRewardedVideo(call("{\"adUnitID\":\"bad\"}"));
		idle();
		assertEquals(List.of(event("Loaded")), first);
		assertEquals(List.of(), log);
		module.jsmethod_startRewardedVideo(call("{}"));
		assertEquals(event("Opened"), log.get(0));
	}

	@Test
	public void startRewardedVideoShowsItAndRewards() throws Exception {
		module.jsmethod_startRewardedVideo(call("{}"));
		module.jsmethod_initRewardedVideo(call("{\"adUnitID\":\"ca-app-pub-1/4\"}"));
		module.jsmethod_startRewardedVideo(call("{}"));
		assertEquals(List.of("{\"status\":false} {\"code\":-1,\"msg\":\"请先初始化激励广告\"}", NOT_LOADED), log);
		log.clear();
		idle();
		module.jsmethod_startRewardedVideo(call("{}"));
		ShadowDialog.getLatestDialog().onBackPressed();
		idle();
		// Opened and Started come from show before OK. The dismissal then gives Completed, the
		// coins-10 reward and Closed, in that order.
		assertEquals(List.of(event("Loaded"), event("Opened"), event("Started"), OK, event("Completed"),
				"{\"status\":true,\"evenType\":\"Rewarded\",\"data\":{\"type\":\"coins\",\"amount\":10}} null",
				event("Closed")), log);
	}

	@Test
	public void onCleanDestroysBannerAndRewardedVideo() throws Exception {
		module.jsmethod_startBanner(call("{\"adUnitID\":\"ca-app-pub-1/2\"}"));
		module.jsmethod_initRewardedVideo(call("{\"adUnitID\":\"ca-app-pub-1/4\"}"));
		idle();
		log.clear();
		// After onClean, a banner tap logs nothing, and the rewarded video reports NOT_LOADED
		// because its loaded flag was cleared.
		module.onClean();
		banner().performClick();
		module.jsmethod_startRewardedVideo(call("{}"));
		assertEquals(List.of(NOT_LOADED), log);
	}

	@Test
	public void rectDefaultsAndParsing() throws Exception {
		RelativeLayout.LayoutParams none = RectUtils.getRlpByContext(call("{}"));
		RelativeLayout.LayoutParams empty = RectUtils.getRlpByContext(call("{\"rect\":{}}"));
		for (RelativeLayout.LayoutParams p : List.of(none, empty)) {
			// An absent rect and an empty rect both give WRAP_CONTENT width, height 50 and zero
			// margins.
			assertEquals(List.of(RelativeLayout.LayoutParams.WRAP_CONTENT, 50, 0, 0, 0, 0),
					List.of(p.width, p.height, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin));
		}
		RelativeLayout.LayoutParams p = RectUtils.getRlpByContext(call("{\"rect\":{\"x\":\"12.7\",\"y\":\"3px\","
				+ "\"w\":200,\"h\":\"auto\",\"marginTop\":2,\"marginRight\":\"-3.9\",\"marginBottom\":1}}"));
		// Decimals are expected to truncate toward zero: 12.7 gives 12 and -3.9 gives -3.
		// topMargin 5 is y 3 from "3px" plus marginTop 2, and "auto" gives WRAP_CONTENT.
		assertEquals(List.of(200, RelativeLayout.LayoutParams.WRAP_CONTENT, 12, 5, -3, 1),
				List.of(p.width, p.height, p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin));
	}
}
