/*
 * Sends a text link through the system share chooser; inviteFriends shares the app link from
 * string resources.
 */
package com.solvedex.android.view.util;

import android.app.Activity;
import android.content.Intent;
import com.solvedex.android.R;

public class InviteUtil {

	public static void inviteFriends(Activity activity) {
		share(activity, activity.getString(R.string.app_link));
	}

	public static void share(Activity activity, String link) {
		Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link);
		// A null title leaves the chooser with its default heading.
		activity.startActivity(Intent.createChooser(intent, null));
	}
}
