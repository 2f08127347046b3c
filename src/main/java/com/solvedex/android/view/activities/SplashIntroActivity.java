/*
 * Intro screen showing the app name as a single text view; a tap on it finishes the activity and
 * returns to the previous screen.
 */
package com.solvedex.android.view.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;
import com.solvedex.android.R;

public class SplashIntroActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView intro = new TextView(this);
		intro.setText(R.string.app_name);
		intro.setOnClickListener(view -> finish());
		setContentView(intro);
	}
}
