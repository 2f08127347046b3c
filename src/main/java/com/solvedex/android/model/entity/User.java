/*
 * Serializable user parsed from a JSON object: id, a partner flag, and a profile read from the
 * same object's name and pictures fields; missing fields fall back to the opt defaults of empty
 * text and false.
 */
package com.solvedex.android.model.entity;

import org.json.*;
import java.io.Serializable;

public class User implements Serializable {

	/**
	 * Intent extra key, used both for whole serialized users and for bare user ids.
	 */
	public static final String TAG = "user";

	private final String id;
	private final boolean adsPartner;
	private final Profile profile;

	public User(JSONObject json) {
		id = json.optString("id");
		adsPartner = json.optBoolean("adsPartner");
		profile = new Profile(json);
	}

	public String getId() { return id; }

	public boolean isAdsPartner() { return adsPartner; }

	public Profile getProfile() { return profile; }

	@Override
	public String toString() { return profile.getName(); }

	public static class Profile implements Serializable {

		private final String name;
		private final String[] pictures = new String[6];

		Profile(JSONObject json) {
			name = json.optString("name");
			JSONArray urls = json.optJSONArray("pictures");
			// Keeps at most the first six URLs; with no array or fewer entries the remaining slots
			// stay null, so the picture getters can return null.
			for (int i = 0; urls != null && i < urls.length() && i < 6; i++) {
				pictures[i] = urls.optString(i);
			}
		}

		public String getName() { return name; }

		public String getPicture0() { return pictures[0]; }

		public String getPicture1() { return pictures[1]; }

		public String getPicture2() { return pictures[2]; }

		public String getPicture3() { return pictures[3]; }

		public String getPicture4() { return pictures[4]; }

		public String getPicture5() { return pictures[5]; }
	}
}
