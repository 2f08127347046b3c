/*
 * Contract between the main screen and its presenter: the presenter pushes the profile, the
 * location permission state and the unread chat total into the view, and reports whether a pushed
 * chat can open.
 */
package com.solvedex.android.api;

import android.app.Activity;
import com.solvedex.android.model.entity.User;

public interface MainMVP {

	interface View {
		void setProfile(User profile);
		void onPermissionsChanged(boolean granted);
		void setChatUnreadCount(int unreadCount);
		void openChat(String to);
		void errorOpeningChat();
	}

	interface Presenter<V extends View> {
		void setView(V view);
		void onResume();
		void onPause();
		void checkPermissions();
		void askLocationPermissions(Activity activity);
		void openPushChat(String to);
	}
}
