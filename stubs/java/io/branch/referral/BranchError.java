package io.branch.referral;

/** Stand-in for Branch's error. */
public class BranchError {
	public String getMessage() {
		return "Branch error";
	}
}
