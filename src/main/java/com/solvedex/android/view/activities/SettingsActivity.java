/*
 * Settings screen whose only content is a logout button: it clears the stored user, starts the
 * login screen as a new task with the back stack cleared, then finishes.
 */
package com.solvedex.android.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Button;
import com.solvedex.android.R;
import com.solvedex.android.util.LoginManager;

public class SettingsActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Button logout = new Button(this);
		logout.setText(R.string.logout);
		logout.setOnClickListener(view -> {
			LoginManager.logout();
			startActivity(new Intent(this, LoginActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
			finish();
		});
		setContentView(logout);
	}
}
