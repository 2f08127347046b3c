/*
 * Chat screen with one peer, whose id arrives as the User.TAG extra. onCreate loads the peer and
 * the history in one request, filling the title, both avatars and the message list; sending posts
 * the text and appends the message the server returns. All messages live in the messages list,
 * which the inline adapter renders as plain text rows, and each append notifies only the new
 * position.
 */
package com.solvedex.android.view.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.*;
import android.support.v7.widget.Toolbar;
import android.view.*;
import android.widget.*;
import butterknife.ButterKnife;
import com.solvedex.android.R;
import com.solvedex.android.integration.api.ApiClient;
import com.solvedex.android.model.entity.User;
import com.solvedex.android.util.LoginManager;
import com.squareup.picasso.Picasso;
import de.hdodenhof.circleimageview.CircleImageView;
import org.json.*;
import java.util.*;

public class ChatActivity extends AppCompatActivity {

	TextView title;
	Toolbar toolbar;
	CircleImageView profileImage;
	RecyclerView recyclerView;
	RelativeLayout userPanel;
	EditText chatImput;
	CircleImageView toolbarUserImageView;
	FrameLayout loading;

	private String to;
	/**
	 * Null until the messages request succeeds; until then the profile clicks do nothing.
	 */
	private User peer;
	/**
	 * Backing store for the adapter; only show adds to it, and that always happens on the main
	 * thread, because ApiClient callbacks run there.
	 */
	private final List<JSONObject> messages = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		ButterKnife.bind(this);
		to = getIntent().getStringExtra(User.TAG);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setAdapter(adapter);
		// Any editor action sends, and returning true consumes it.
		chatImput.setOnEditorActionListener((view, actionId, event) -> {
			send(chatImput.getText().toString().trim());
			return true;
		});
		// The spinner stays until the history request answers, whether or not it succeeds.
		loading.setVisibility(View.VISIBLE);
		ApiClient.call("messages", (status, json) -> {
			loading.setVisibility(View.GONE);
			if (json == null) return;
			peer = new User(((JSONObject) json).optJSONObject("to"));
			title.setText(peer.getProfile().getName());
			Picasso.with(this).load(peer.getProfile().getPicture0()).into(toolbarUserImageView);
			Picasso.with(this).load(peer.getProfile().getPicture0()).into(profileImage);
			// This local shadows the field; each entry goes through show, so the adapter sees one
			// insertion per message.
			JSONArray messages = ((JSONObject) json).optJSONArray("messages");
			for (int i = 0; i < messages.length(); i++) {
				show(messages.optJSONObject(i));
			}
		}, "id", LoginManager.getUserId(), "to", to);
	}

	private void send(String text) {
		// Blank input is not sent, and the box is only cleared once the server returns the stored
		// message, so failed text stays editable.
		if (text.isEmpty()) return;
		ApiClient.call("send", (status, json) -> {
			if (json == null) return;
			chatImput.setText("");
			show((JSONObject) json);
		}, "id", LoginManager.getUserId(), "to", to, "text", text);
	}

	private void show(JSONObject message) {
		messages.add(message);
		adapter.notifyItemInserted(messages.size() - 1);
	}

	/**
	 * The title and the avatar both lead to the same profile screen.
	 */
	void openTitleClick() {
		openProfileImageClick();
	}

	void openProfileImageClick() {
		if (peer != null) startActivity(new Intent(this, ProfileActivity.class).putExtra(User.TAG, peer));
	}

	/**
	 * Using this field in onCreate works because field initializers run in the constructor, before
	 * onCreate.
	 */
	private final RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Each row is a bare TextView; the anonymous subclass is needed because ViewHolder is
			// abstract.
			return new RecyclerView.ViewHolder(new TextView(parent.getContext())) {};
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			((TextView) holder.itemView).setText(messages.get(position).optString("text"));
		}

		@Override
		public int getItemCount() {
			return messages.size();
		}
	};
}
