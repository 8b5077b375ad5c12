package com.dorrobex.admob;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.uzmap.pkg.uzcore.UZWebView;
import com.uzmap.pkg.uzcore.uzmodule.UZModule;
import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;

import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Plays the engine's part, and no more: puts the module that module.json names into a window on
 * an Activity and runs the file of calls named by -Dcalls, one a line: a method name and its JSON
 * arguments, or "tap" (a click on the banner) or "back" (closing the ad that is shown). Prints each
 * callback and, after each line, the views in the window; at the end the window closes (onClean).
 * Surefire leaves it out of the tests: mvn -q test -Dtest=Example -Dcalls=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class Example {
	@Test
	public void run() throws Exception {
		Activity activity = Robolectric.setupActivity(Activity.class);
		UZWebView webView = new UZWebView(activity);
		String moduleClass = new JSONObject(Files.readString(Paths.get("module.json"))).getString("class");
		UZModule module = (UZModule) Class.forName(moduleClass).getConstructor(UZWebView.class).newInstance(webView);
		for (String line : Files.readAllLines(Paths.get(System.getProperty("calls")), UTF_8)) {
			String[] call = line.trim().split("\\s+", 2);
			String name = call[0];
			if (name.isEmpty()) {
				continue;
			}
			System.out.println("> " + line.trim());
			if (name.equals("tap")) {
				for (int i = 0; i < webView.getWindow().getChildCount(); i++) {
					if (webView.getWindow().getChildAt(i) instanceof AdView) {
						webView.getWindow().getChildAt(i).performClick();
					}
				}
			} else if (name.equals("back")) {
				if (ShadowDialog.getLatestDialog() != null) {
					ShadowDialog.getLatestDialog().onBackPressed();
				}
			} else {
				UZModuleContext context = new UZModuleContext(new JSONObject(call.length > 1 ? call[1] : "{}"),
						(ret, err, delete) -> System.out.println(name + ": " + ret + " " + err));
				try {
					module.getClass().getMethod("jsmethod_" + name, UZModuleContext.class).invoke(module, context);
				} catch (NoSuchMethodException e) {
					System.out.println(name + ": no such method");
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			for (int i = 0; i < webView.getWindow().getChildCount(); i++) {
				View view = webView.getWindow().getChildAt(i);
				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) view.getLayoutParams();
				System.out.printf("  %s %dx%d margins left %d top %d right %d bottom %d %s%n", view.getClass().getSimpleName(),
						view.getWidth(), view.getHeight(), p.leftMargin, p.topMargin, p.rightMargin, p.bottomMargin,
						view.getVisibility() == View.VISIBLE ? "visible" : "gone");
			}
		}
		Method onClean = UZModule.class.getDeclaredMethod("onClean");
		onClean.setAccessible(true);
		onClean.invoke(module);
		activity.finish();
		System.out.println("window closed");
	}
}
