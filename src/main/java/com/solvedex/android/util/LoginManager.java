/*
 * Keeps the signed-in user as JSON text under key "user" in private preferences; each read parses
 * it again, so getUser and getUserId return null when nothing is stored or the text is not valid
 * JSON.
 */
package com.solvedex.android.util;

import android.content.*;
import com.solvedex.android.App;
import com.solvedex.android.model.entity.User;
import org.json.*;

public class LoginManager {

	private static SharedPreferences preferences() {
		return App.get().getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	public static User getUser() {
		try {
			String json = preferences().getString("user", null);
			return json == null ? null : new User(new JSONObject(json));
		} catch (JSONException e) {
			return null;
		}
	}

	public static String getUserId() {
		User user = getUser();
		return user == null ? null : user.getId();
	}

	public static User setUser(JSONObject json) {
		// apply writes to disk in the background, but later reads in this process already see the
		// new value.
		preferences().edit().putString("user", json.toString()).apply();
		return new User(json);
	}

	public static void logout() {
		preferences().edit().remove("user").apply();
	}
}
