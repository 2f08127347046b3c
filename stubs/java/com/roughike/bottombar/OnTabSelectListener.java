package com.roughike.bottombar;

/** Stand-in for BottomBar's listener of a newly selected tab. */
public interface OnTabSelectListener {
	void onTabSelected(int tabId);
}
