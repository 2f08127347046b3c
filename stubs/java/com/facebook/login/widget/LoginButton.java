package com.facebook.login.widget;

import android.app.Activity;
import android.content.*;
import android.util.AttributeSet;
import android.widget.Button;
import com.facebook.*;
import com.facebook.login.LoginResult;
import java.util.List;

/** Stand-in for Facebook's login button: a click asks for a result. */
public class LoginButton extends Button {

	public LoginButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Ignores permissions; the login click exists only once this is called.
	 */
	public void setReadPermissions(List<String> permissions) {
		setOnClickListener(view -> ((Activity) getContext()).startActivityForResult(new Intent("com.facebook.LOGIN"), 64206));
	}

	public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
		callbackManager.register(callback);
	}
}
