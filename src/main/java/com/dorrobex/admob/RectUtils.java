/*
 * Turns the caller's "rect" parameter into RelativeLayout parameters for placing a view: it reads
 * eight size and margin strings, fills defaults for blank ones and converts them to pixels.
 * Position and margins are then folded together into the layout margins.
 */
package com.dorrobex.admob;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzcore.uzmodule.UZModuleContext;
import com.uzmap.pkg.uzkit.UZUtility;

import org.json.JSONObject;

public class RectUtils {
	/**
	 * Hold the values from the most recent getRlpByContext call; they are shared static state
	 * overwritten on each call.
	 */
	public static int x;
	public static int y;
	public static int w;
	public static int h;
	public static int tm;
	public static int lm;
	public static int rm;
	public static int bm;
	public static RelativeLayout.LayoutParams getRlpByContext(UZModuleContext moduleContext){
		JSONObject rect = moduleContext.optJSONObject("rect");
		String sx = null;
		String sy = null;
		String sw = null;
		String sh = null;
		String stm = null;
		String slm = null;
		String srm = null;
		String sbm = null;
		// Inside rect, a blank x, y or margin becomes "0", a blank w becomes "auto" and a blank h
		// "50".
		if (rect != null) {
			sx = rect.optString("x");
			if(TextUtils.isEmpty(sx)){
				sx = "0";
			}
			sy = rect.optString("y");
			if(TextUtils.isEmpty(sy)){
				sy = "0";
			}
			sw = rect.optString("w");
			if(TextUtils.isEmpty(sw)){
				sw = "auto";
			}
			sh = rect.optString("h");
			if(TextUtils.isEmpty(sh)){
				sh = "50";
			}
			stm = rect.optString("marginTop");
			if (TextUtils.isEmpty(stm)) {
				stm = "0";
			}
			slm = rect.optString("marginLeft");
			if (TextUtils.isEmpty(slm)) {
				slm = "0";
			}
			srm = rect.optString("marginRight");
			if (TextUtils.isEmpty(srm)) {
				srm = "0";
			}
			sbm = rect.optString("marginBottom");
			if (TextUtils.isEmpty(sbm)) {
				sbm = "0";
			}
		}
		// Without rect, only w and h get defaults; position and margin strings stay null.
		if(TextUtils.isEmpty(sw)){
			sw = "auto";
		}
		if(TextUtils.isEmpty(sh)){
			sh = "50";
		}
		
		x = UZUtility.parseCssPixel(sx);
		y = UZUtility.parseCssPixel(sy);
		w = UZUtility.parseCssPixel(sw);
		h = UZUtility.parseCssPixel(sh);
		tm = UZUtility.parseCssPixel(stm);
		lm = UZUtility.parseCssPixel(slm);
		rm = UZUtility.parseCssPixel(srm);
		bm = UZUtility.parseCssPixel(sbm);
		// A zero from parseCssPixel on a non-empty string is retried as a plain number, so "12.7"
		// would give 12.
		if(x == 0 && !TextUtils.isEmpty(sx)){
			x = parseStringInt(sx);
		}
		if(y == 0 && !TextUtils.isEmpty(sy)){
			y = parseStringInt(sy);
		}
		if (w == 0 && !TextUtils.isEmpty(sw)) {
			w = parseStringInt(sw);
		}
		if (h == 0 && !TextUtils.isEmpty(sh)) {
			h = parseStringInt(sh);
		}
		if (tm == 0 && !TextUtils.isEmpty(stm)) {
			tm = parseStringInt(stm);
		}
		if (lm == 0 && !TextUtils.isEmpty(slm)) {
			lm = parseStringInt(slm);
		}
		if (rm == 0 && !TextUtils.isEmpty(srm)) {
			rm = parseStringInt(srm);
		}
		if (bm == 0 && !TextUtils.isEmpty(sbm)) {
			bm = parseStringInt(sbm);
		}
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(w, h);
		rlp.rightMargin = 0;
		rlp.rightMargin += rm;
		rlp.bottomMargin = 0;
		rlp.bottomMargin += bm;
		// Left and top add position and margin, so x 10 with marginLeft 5 gives 15; right and
		// bottom use their margins alone.
		rlp.leftMargin = x;
		rlp.topMargin = y;
		rlp.leftMargin += lm;
		rlp.topMargin += tm;
		return rlp;
	}
	
	/**
	 * Truncates toward zero; text that is not a number yields 0.
	 */
	private static int parseStringInt(String in) {
		int i=0;
		try {
			i = (int) Float.parseFloat(in);
		}catch(Exception e){
		}
		return i;
	}
}
