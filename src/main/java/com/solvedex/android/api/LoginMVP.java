/*
 * Contract between the login screen and its presenter: the presenter checks a stored session or a
 * login token and answers through the view's callbacks.
 */
package com.solvedex.android.api;

public interface LoginMVP {

	interface View {
		void showStartProgress();
		void showLoginError();
		void onLoggedIn(boolean isComplete);
		void onLogout();
		void showNotLogged();
		void showNoNetwork();
	}

	interface Presenter<V extends View> {
		void setView(V view);
		void onResume();
		void onPause();
		void login(String token);
	}
}
