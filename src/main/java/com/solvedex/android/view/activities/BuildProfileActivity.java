/*
 * Lets a signed-in user set a display name: the trimmed text is sent with the stored id, and the
 * returned user replaces the stored one before the main screen opens as a fresh task.
 */
package com.solvedex.android.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.*;
import com.solvedex.android.R;
import com.solvedex.android.integration.api.ApiClient;
import com.solvedex.android.util.LoginManager;
import org.json.JSONObject;

public class BuildProfileActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_build_profile);
		final EditText name = findViewById(R.id.name);
		findViewById(R.id.save).setOnClickListener(view -> save(name.getText().toString().trim()));
	}

	private void save(String name) {
		// Blank or whitespace-only input never reaches the API; a toast asks for a name.
		if (name.isEmpty()) {
			Toast.makeText(this, R.string.error_empty_name, Toast.LENGTH_SHORT).show();
			return;
		}
		ApiClient.call("name", (status, json) -> {
			// On failure nothing is shown and the screen stays open for another try.
			if (json == null) return;
			LoginManager.setUser((JSONObject) json);
			startActivity(new Intent(this, MainActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK));
			finish();
		}, "id", LoginManager.getUserId(), "name", name);
	}
}
