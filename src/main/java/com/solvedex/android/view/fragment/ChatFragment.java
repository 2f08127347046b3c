/*
 * Conversation list that polls the API every 5 s while resumed and rebuilds its adapter from each
 * answer. It reports clicks and new messages to the host activity, which must implement
 * OnChatConversationListener.
 */
package com.solvedex.android.view.fragment;

import android.os.Handler;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.*;
import com.solvedex.android.integration.api.ApiClient;
import com.solvedex.android.model.entity.Conversation;
import com.solvedex.android.util.LoginManager;
import org.json.JSONArray;
import java.util.*;

public class ChatFragment extends ListFragment {

	public interface OnChatConversationListener {
		void onConversationClicked(Conversation conversation, View... view);

		void onNewMessage(Conversation conversation);
	}

	/**
	 * Handler on the creating thread's looper; refresh is the single Runnable posted to it, so
	 * removeCallbacks in onPause cancels the pending poll.
	 */
	private final Handler handler = new Handler();
	private final Runnable refresh = this::refresh;
	/**
	 * -1 marks that there has been no answer yet, so the first load only sets a baseline and
	 * reports nothing.
	 */
	private int unread = -1;

	public static ChatFragment newInstance() {
		return new ChatFragment();
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	@Override
	public void onPause() {
		super.onPause();
		handler.removeCallbacks(refresh);
	}

	/** More unread than before: the newest conversation got a message. */
	private void refresh() {
		ApiClient.call("conversations", (status, json) -> {
			// An answer that arrives after pause is dropped and does not reschedule, so polling
			// stops until onResume starts it again.
			if (!isResumed()) return;
			// Rescheduled before the null check, so failed requests keep the polling going.
			handler.postDelayed(refresh, 5000);
			if (json == null) return;
			List<Conversation> conversations = new ArrayList<>();
			int total = 0;
			for (int i = 0; i < ((JSONArray) json).length(); i++) {
				conversations.add(new Conversation(((JSONArray) json).optJSONObject(i)));
				total += conversations.get(i).getUnread();
			}
			// Example: baseline 0 and new total 1 fire once; an equal or lower total only updates
			// the baseline. A rise implies at least one conversation, so get(0) exists.
			if (unread >= 0 && total > unread) {
				((OnChatConversationListener) getActivity()).onNewMessage(conversations.get(0));
			}
			unread = total;
			setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, conversations));
		}, "id", LoginManager.getUserId());
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		((OnChatConversationListener) getActivity()).onConversationClicked((Conversation) list.getItemAtPosition(position), view);
	}
}
