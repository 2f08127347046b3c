/*
 * List of users near a given profile: nothing is fetched until startSearch, after which each
 * rebindSearch reloads the list for the profile's id, and row clicks go to the host activity.
 */
package com.solvedex.android.view.fragment;

import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.*;
import com.solvedex.android.integration.api.ApiClient;
import com.solvedex.android.model.entity.User;
import org.json.JSONArray;
import java.util.*;

public class CloserFragment extends ListFragment {

	public interface OnFragmentInteractionListener {
		void onCloserUserClicked(User user, View... view);
	}

	private User profile;
	private boolean started;

	public static CloserFragment newInstance() {
		return new CloserFragment();
	}

	/**
	 * Must be set before startSearch, because the request reads profile.getId().
	 */
	public void defineProfile(User profile) {
		this.profile = profile;
	}

	public void startSearch() {
		started = true;
		rebindSearch();
	}

	public void rebindSearch() {
		if (!started) return;
		ApiClient.call("near", (status, json) -> {
			// Answers that arrive after the fragment is detached are dropped, because the adapter
			// needs its activity.
			if (json == null || !isAdded()) return;
			List<User> users = new ArrayList<>();
			for (int i = 0; i < ((JSONArray) json).length(); i++) {
				users.add(new User(((JSONArray) json).optJSONObject(i)));
			}
			// Rows show User.toString, which is the profile name.
			setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, users));
		}, "id", profile.getId());
	}

	@Override
	public void onListItemClick(ListView list, View view, int position, long id) {
		((OnFragmentInteractionListener) getActivity()).onCloserUserClicked((User) list.getItemAtPosition(position), view);
	}
}
