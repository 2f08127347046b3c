/*
 * Presenter for the main screen: on resume it shows the stored user and rechecks location
 * permission, and only while permission is granted it fetches conversations and totals their
 * unread counts. It also asks for the permission and confirms that a pushed chat's peer exists
 * before opening the chat.
 */
package com.solvedex.android.presenter;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import com.solvedex.android.App;
import com.solvedex.android.api.MainMVP;
import com.solvedex.android.integration.api.ApiClient;
import com.solvedex.android.util.LoginManager;
import com.solvedex.android.view.activities.MainActivity;
import org.json.JSONArray;

public class MainPresenter implements MainMVP.Presenter<MainMVP.View> {

	private MainMVP.View view;

	@Override
	public void setView(MainMVP.View view) {
		this.view = view;
	}

	@Override
	public void onResume() {
		view.setProfile(LoginManager.getUser());
		checkPermissions();
	}

	@Override
	public void onPause() {
	}

	@Override
	public void checkPermissions() {
		boolean granted = ContextCompat.checkSelfPermission(App.get(), Manifest.permission.ACCESS_FINE_LOCATION)
				== PackageManager.PERMISSION_GRANTED;
		view.onPermissionsChanged(granted);
		// Without permission the conversations request is skipped.
		if (!granted) return;
		ApiClient.call("conversations", (status, json) -> {
			int unread = 0;
			// Sums every conversation's unread field, e.g. 1 and 2 give 3; on failure json is
			// null, the loop does not run and the view gets 0.
			for (int i = 0; json != null && i < ((JSONArray) json).length(); i++) {
				unread += ((JSONArray) json).optJSONObject(i).optInt("unread");
			}
			view.setChatUnreadCount(unread);
		}, "id", LoginManager.getUserId());
	}

	@Override
	public void askLocationPermissions(Activity activity) {
		ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, MainActivity.REQUEST_PERMISSION);
	}

	@Override
	public void openPushChat(String to) {
		ApiClient.call("user", (status, json) -> {
			// Any failed lookup, whatever its status, reports an error instead of opening the
			// chat.
			if (json == null) view.errorOpeningChat();
			else view.openChat(to);
		}, "id", to);
	}
}
