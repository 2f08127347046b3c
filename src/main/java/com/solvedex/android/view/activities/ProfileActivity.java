/*
 * Shows a user passed as a serialized extra, using the shared profile layout and binder, and
 * reveals the open-chat button, which starts the chat with that user's id under the same extra
 * key.
 */
package com.solvedex.android.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import com.solvedex.android.R;
import com.solvedex.android.model.entity.User;
import com.solvedex.android.view.fragment.ProfileFragment;

public class ProfileActivity extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.profile);
		// The cast works because both User and its Profile are Serializable.
		final User user = (User) getIntent().getSerializableExtra(User.TAG);
		ProfileFragment.showProfile(findViewById(android.R.id.content), user);
		View openChat = findViewById(R.id.open_chat);
		openChat.setVisibility(View.VISIBLE);
		openChat.setOnClickListener(view ->
				startActivity(new Intent(this, ChatActivity.class).putExtra(User.TAG, user.getId())));
	}
}
