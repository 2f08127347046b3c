package com.facebook;

import android.app.Activity;
import android.content.Intent;
import com.facebook.login.LoginResult;

/** Stand-in for Facebook login: RESULT_OK with a TOKEN logs in. */
public class CallbackManager {
	public static final String TOKEN = "token";
	private FacebookCallback<LoginResult> callback;

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	public void register(FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	/**
	 * Ignores requestCode; the Facebook SDK routes by request code and returns a boolean.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(TOKEN)) {
			callback.onSuccess(new LoginResult(data.getStringExtra(TOKEN)));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
		} else {
			callback.onError(new FacebookException("Facebook login failed"));
		}
	}
}
