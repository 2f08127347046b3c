/*
 * Dialog showing a referral link formatted from a string resource with the stored user id; its
 * share button hands the same link to the system share chooser.
 */
package com.solvedex.android.view.dialog;

import android.app.*;
import android.os.Bundle;
import com.solvedex.android.R;
import com.solvedex.android.util.LoginManager;
import com.solvedex.android.view.util.InviteUtil;

public class InviteReferralDialog extends DialogFragment {

	public static InviteReferralDialog newInstance() {
		return new InviteReferralDialog();
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Built when the dialog is created, so the id read at that moment is the one shown and
		// shared.
		final String link = getString(R.string.referral_link, LoginManager.getUserId());
		return new AlertDialog.Builder(getActivity())
				.setMessage(link)
				.setPositiveButton(R.string.share, (dialog, which) -> InviteUtil.share(getActivity(), link))
				.create();
	}
}
