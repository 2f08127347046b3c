/*
 * Base activity that does dependency injection and analytics setup before subclasses run, plus a
 * one-shot first-run flag kept in preferences.
 */
package com.solvedex.android.view.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.solvedex.android.App;
import com.solvedex.android.di.AppComponent;

/** Injects the @Inject fields of the activity that extends it. */
public abstract class BaseActivity extends AppCompatActivity {

	protected FirebaseAnalytics mFirebaseAnalytics;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			// inject is looked up by the runtime class, so a subclass with no matching overload
			// fails with NoSuchMethodException, which is rethrown as IllegalStateException; fields
			// are set before super.onCreate runs.
			AppComponent.class.getMethod("inject", getClass()).invoke(App.get().component, this);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		super.onCreate(savedInstanceState);
		mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
	}

	protected boolean isFirstRun() {
		SharedPreferences preferences = getSharedPreferences("app", MODE_PRIVATE);
		boolean firstRun = preferences.getBoolean("first_run", true);
		// Clears the flag on the first call, so only that call returns true.
		preferences.edit().putBoolean("first_run", false).apply();
		return firstRun;
	}
}
