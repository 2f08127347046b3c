package com.roughike.bottombar;

/** Stand-in for BottomBar's listener of a tap on the selected tab. */
public interface OnTabReselectListener {
	void onTabReSelected(int tabId);
}
