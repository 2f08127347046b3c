/*
 * Application subclass that builds the dependency graph once per process and keeps a static
 * reference to itself, set in onCreate, for code without a context.
 */
package com.solvedex.android;

import android.app.Application;
import com.solvedex.android.di.AppComponent;
import com.solvedex.android.di.DaggerAppComponent;

public class App extends Application {

	private static App instance;

	public final AppComponent component = DaggerAppComponent.create();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static App get() {
		return instance;
	}
}
