/*
 * Opens external pages with ACTION_VIEW: the market details URI for this app's package, or a page
 * URL from resources.
 */
package com.solvedex.android.view.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.solvedex.android.R;

public class ViewUtils {

	public static void openGooglePlay(Activity activity) {
		open(activity, "market://details?id=" + activity.getPackageName());
	}

	public static void openFacebook(Activity activity) {
		open(activity, activity.getString(R.string.facebook_page));
	}

	private static void open(Activity activity, String url) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
}
