package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.util.LinkProperties;

/** Stand-in for Branch: a session starts at once, with no referral. */
public class Branch {
	private static final Branch INSTANCE = new Branch();

	public interface BranchUniversalReferralInitListener {
		void onInitFinished(BranchUniversalObject branchUniversalObject, LinkProperties linkProperties, BranchError error);
	}

	public static Branch getAutoInstance(Context context) {
		return INSTANCE;
	}

	/**
	 * Calls back at once with all nulls, ignoring data and activity.
	 */
	public void initSession(BranchUniversalReferralInitListener callback, Uri data, Activity activity) {
		callback.onInitFinished(null, null, null);
	}
}
