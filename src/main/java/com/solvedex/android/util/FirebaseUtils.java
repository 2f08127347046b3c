/*
 * Logs a named analytics event with no parameters, using the application context.
 */
package com.solvedex.android.util;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvedex.android.App;

public class FirebaseUtils {

	public static void logEvent(String event) {
		FirebaseAnalytics.getInstance(App.get()).logEvent(event, null);
	}
}
