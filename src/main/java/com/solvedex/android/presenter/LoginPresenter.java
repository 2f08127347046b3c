/*
 * Presenter that checks a stored session on resume and exchanges a login token for a user, storing
 * that user and telling the view whether its profile is complete.
 */
package com.solvedex.android.presenter;

import android.text.TextUtils;
import com.solvedex.android.api.LoginMVP;
import com.solvedex.android.integration.api.ApiClient;
import com.solvedex.android.util.LoginManager;
import org.json.JSONObject;

public class LoginPresenter implements LoginMVP.Presenter<LoginMVP.View> {

	private LoginMVP.View view;

	@Override
	public void setView(LoginMVP.View view) {
		this.view = view;
	}

	@Override
	public void onResume() {
		String userId = LoginManager.getUserId();
		if (userId == null) {
			view.showNotLogged();
			return;
		}
		ApiClient.call("user", (status, json) -> {
			// A body means the session is valid; 404 clears the stored session; any other failure,
			// including status 0, is shown as no network.
			if (json != null) loggedIn((JSONObject) json);
			else if (status != 404) view.showNoNetwork();
			else {
				LoginManager.logout();
				view.onLogout();
			}
		}, "id", userId);
	}

	@Override
	public void onPause() {
	}

	@Override
	public void login(String token) {
		view.showStartProgress();
		ApiClient.call("login", (status, json) -> {
			if (json != null) loggedIn((JSONObject) json);
			else view.showLoginError();
		}, "token", token);
	}

	private void loggedIn(JSONObject json) {
		// Complete means the newly stored user's profile name is non-empty.
		view.onLoggedIn(!TextUtils.isEmpty(LoginManager.setUser(json).getProfile().getName()));
	}
}
