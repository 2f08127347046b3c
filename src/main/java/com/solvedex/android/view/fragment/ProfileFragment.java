/*
 * Fragment showing the stored user with the shared profile layout; the static showProfile binder,
 * also used by ProfileActivity for other users, sets the name text and loads picture slot 0 with
 * Picasso.
 */
package com.solvedex.android.view.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.*;
import android.widget.*;
import com.solvedex.android.R;
import com.solvedex.android.model.entity.User;
import com.solvedex.android.util.LoginManager;
import com.squareup.picasso.Picasso;

public class ProfileFragment extends Fragment {

	public static ProfileFragment newInstance() {
		return new ProfileFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.profile, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		defineProfile();
	}

	public void defineProfile() {
		// Does nothing before the view exists; onViewCreated calls it again, so an earlier call is
		// made up for.
		if (getView() != null) showProfile(getView(), LoginManager.getUser());
	}

	public static void showProfile(View view, User user) {
		((TextView) view.findViewById(R.id.profile_name)).setText(user.getProfile().getName());
		Picasso.with(view.getContext()).load(user.getProfile().getPicture0()).into((ImageView) view.findViewById(R.id.profile_picture));
	}
}
