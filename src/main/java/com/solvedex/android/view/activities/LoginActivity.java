/*
 * Runs Facebook login and hands the access token to the presenter. The presenter answers through
 * the LoginMVP.View callbacks, which open the main screen or profile builder, show an error, or
 * reveal the login panel. onCreate binds views, sets the presenter's view, then creates the
 * callback manager before registering the Facebook callback, an order initView depends on. The
 * inLoginProcess flag is shared by the Facebook callbacks, onActivityResult and the presenter
 * callbacks; while it is set, onResume skips presenter.onResume. A Branch session is opened on
 * each start with the intent's data.
 */
package com.solvedex.android.view.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.util.Linkify;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.solvedex.android.R;
import com.solvedex.android.api.LoginMVP;
import com.solvedex.android.util.FirebaseUtils;
import com.solvedex.android.util.LoginManager;
import com.kaopiz.kprogresshud.KProgressHUD;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.LinkProperties;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import javax.inject.Inject;

public class LoginActivity extends BaseActivity implements LoginMVP.View {

	@Inject LoginMVP.Presenter<LoginMVP.View> presenter;

	@BindView(R.id.facebook_login) LoginButton facebookLogin;
	@BindView(R.id.closer) TextView closer;
	@BindView(R.id.agree_terms) TextView agreeTerms;
	@BindView(R.id.login_panel)RelativeLayout loginPanel;

	private CallbackManager callbackManager;
	private static final List<String> FACEBOOK_PERMISSIONS = Arrays.asList("public_profile", "email", "user_birthday", "user_photos", "user_about_me");
	/**
	 * Set from a Facebook result until the presenter reports an outcome, or a cancel or error
	 * arrives; it keeps onResume from restarting the presenter mid-login.
	 */
	private boolean inLoginProcess=false;
	KProgressHUD kProgressHUD;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		ButterKnife.bind(this);
		// The intro is started on top of this activity, which still completes its own setup below.
		if (isFirstRun()) {
			startActivity(new Intent(LoginActivity.this, SplashIntroActivity.class));
		}
		presenter.setView(this);
		bindView();
		FirebaseUtils.logEvent("login_init");
	}

	private void initView() {
		// callbackManager must already exist; setupFaceBook creates it just before bindView calls
		// this.
		facebookLogin.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(LoginResult loginResult) {
				inLoginProcess=true;
				// Only the token string is passed on; the presenter's outcome comes back through
				// onLoggedIn or showLoginError.
				presenter.login(loginResult.getAccessToken().getToken());
			}

			@Override
			public void onCancel() {
				inLoginProcess=false;
				Toast.makeText(LoginActivity.this, R.string.facebook_login_canceled, Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onError(FacebookException error) {
				inLoginProcess=false;
				Toast.makeText(LoginActivity.this, error.getLocalizedMessage(), Toast.LENGTH_LONG).show();
			}
		});
	}

	@Override protected void onResume() {
		super.onResume();
		if(!inLoginProcess) {
			presenter.onResume();
		}
	}

	private void bindView() {
		closer.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Dekar.otf"));

		agreeTerms.setText(R.string.by_registering_agree_terms);
		// Text matching each pattern becomes a link whose URL uses the paired link string as its
		// prefix.
		Pattern patternPolicy   = Pattern.compile(getString(R.string.link_privacy_pattern));
		Pattern patternTerms   = Pattern.compile(getString(R.string.link_terms_pattern));
		Linkify.addLinks(agreeTerms, patternPolicy, getString(R.string.link_privacy));
		Linkify.addLinks(agreeTerms, patternTerms, getString(R.string.link_terms));

		setupFaceBook();
		initView();
	}

	private void setupFaceBook() {
		callbackManager = CallbackManager.Factory.create();
		facebookLogin.setReadPermissions(FACEBOOK_PERMISSIONS);
	}

	@Override protected void onPause() {
		super.onPause();
		// The HUD is dismissed here so it is not left showing when the activity leaves the
		// foreground.
		hideProgressHud();
		presenter.onPause();
	}

	/**
	 * The Facebook result arrives here and is forwarded to callbackManager, which fires the
	 * callback in initView. The flag is set for every request code. onActivityResult runs before
	 * onResume, so the next resume skips presenter.onResume unless a cancel or error cleared it.
	 */
	@Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		inLoginProcess=true;
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	@Override public void showLoginError() {
		inLoginProcess=false;
		hideProgressHud();
		Toast.makeText(this, R.string.error_login, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Does nothing when no HUD has been created yet or it is already dismissed.
	 */
	private void hideProgressHud() {
		if (kProgressHUD != null && kProgressHUD.isShowing()) {
			kProgressHUD.dismiss();
		}
	}


	@Override
	public void showStartProgress(){
		// Not cancellable, so the HUD stays up until hideProgressHud runs from onLoggedIn,
		// showLoginError or onPause.
		kProgressHUD = KProgressHUD.create(LoginActivity.this)
				.setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
				.setLabel(getString(R.string.please_wait))
				.setDetailsLabel(getString(R.string.creating_account))
				.setCancellable(false)
				.setAnimationSpeed(2)
				.setDimAmount(0.5f)
				.show();
	}


	@Override public void onLoggedIn(boolean isComplete) {
		inLoginProcess=false;
		hideProgressHud();
		// An incomplete profile goes to BuildProfileActivity instead; either way this activity
		// finishes.
		if (isComplete)
			openMainActivity();
		else {
			Intent intent = new Intent(this, BuildProfileActivity.class);
			startActivity(intent);
			finish();
		}
	}

	@Override
	public void onStart() {
		super.onStart();


		// Branch init
		Branch branch = Branch.getAutoInstance(getApplicationContext());
		// The listener only logs an error. The session reads the current intent's data, which
		// onNewIntent replaces.
		branch.initSession(new Branch.BranchUniversalReferralInitListener() {
			@Override
			public void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error) {
				if (error != null) {
					Log.i("MyApp", error.getMessage());
				}
			}
		}, this.getIntent().getData(), this);
	}

	@Override
	public void onNewIntent(Intent intent) {
		// Storing the new intent lets the next onStart pass its link data to Branch.
		this.setIntent(intent);
	}

	private void openMainActivity() {
		FirebaseUtils.logEvent("login_end");
		inLoginProcess=false;
		mFirebaseAnalytics.setUserId(LoginManager.getUserId());
		Intent intent = new Intent(this, MainActivity.class);
		// CLEAR_TASK with NEW_TASK empties the back stack, so back from the main screen does not
		// return to login.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
		finish();
	}


	@Override public void onLogout() {
		showLogin();
	}

	@Override
	public void showNotLogged() {
		showLogin();
	}

	@Override
	public void showNoNetwork() {
	}


	/**
	 * Clearing the flag lets the next resume call presenter.onResume again.
	 */
	private void showLogin(){
		inLoginProcess=false;
		loginPanel.setVisibility(View.VISIBLE);
		facebookLogin.setVisibility(View.VISIBLE);
	}
}
