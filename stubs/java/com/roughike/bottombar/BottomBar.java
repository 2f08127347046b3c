package com.roughike.bottombar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.*;

/** Stand-in for BottomBar: a row of tabs; a tap selects one or reselects it. */
public class BottomBar extends LinearLayout {
	private OnTabSelectListener onTabSelectListener;
	private OnTabReselectListener onTabReselectListener;
	private int selected;

	public BottomBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onViewAdded(View tab) {
		tab.setSelected(getChildCount() == 1);
		tab.setOnClickListener(view -> {
			if (indexOfChild(view) == selected) onTabReselectListener.onTabReSelected(view.getId());
			selectTabAtPosition(indexOfChild(view));
		});
	}

	/**
	 * BottomBar reports the current tab to a new listener at once; this only stores it.
	 */
	public void setOnTabSelectListener(OnTabSelectListener listener) {
		onTabSelectListener = listener;
	}

	public void setOnTabReselectListener(OnTabReselectListener listener) {
		onTabReselectListener = listener;
	}

	public void selectTabAtPosition(int position) {
		if (position == selected) return;
		getChildAt(selected).setSelected(false);
		getChildAt(selected = position).setSelected(true);
		onTabSelectListener.onTabSelected(getChildAt(position).getId());
	}

	public BottomBarTab getTabAtPosition(int position) {
		return new BottomBarTab((TextView) getChildAt(position));
	}

	public static class BottomBarTab {
		private final TextView view;

		BottomBarTab(TextView view) {
			this.view = view;
			if (view.getTag() == null) view.setTag(view.getText());
		}

		/**
		 * Puts the count in the label, not a badge.
		 */
		public void setBadgeCount(int count) {
			view.setText(view.getTag() + " (" + count + ")");
		}

		public void removeBadge() {
			view.setText((CharSequence) view.getTag());
		}
	}
}
