// Stand-in for the APICloud engine: one JS call, with its JSON arguments and its callback.
package com.uzmap.pkg.uzcore.uzmodule;

import org.json.JSONObject;

public class UZModuleContext {
	/** The JS callback: function(ret, err); delete false keeps it alive for later events. */
	public interface Callback {
		void call(JSONObject ret, JSONObject err, boolean delete);
	}

	private final JSONObject args;
	private final Callback callback;

	public UZModuleContext(JSONObject args, Callback callback) {
		this.args = args;
		this.callback = callback;
	}

	public String optString(String name) {
		return args.optString(name);
	}

	public int optInt(String name, int fallback) {
		return args.optInt(name, fallback);
	}

	public boolean optBoolean(String name, boolean fallback) {
		return args.optBoolean(name, fallback);
	}

	public JSONObject optJSONObject(String name) {
		return args.optJSONObject(name);
	}

	public void success(JSONObject ret, boolean delete) {
		callback.call(ret, null, delete);
	}

	public void error(JSONObject ret, JSONObject err, boolean delete) {
		callback.call(ret, err, delete);
	}
}
