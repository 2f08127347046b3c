package com.kaopiz.kprogresshud;

import android.app.ProgressDialog;
import android.content.Context;

/** Stand-in for KProgressHUD: a ProgressDialog. */
public class KProgressHUD {

	public enum Style { SPIN_INDETERMINATE }

	private final ProgressDialog dialog;

	private KProgressHUD(Context context) {
		dialog = new ProgressDialog(context);
	}

	public static KProgressHUD create(Context context) {
		return new KProgressHUD(context);
	}

	/**
	 * Ignores the style, unlike KProgressHUD, which changes the indicator; setAnimationSpeed
	 * likewise ignores its argument.
	 */
	public KProgressHUD setStyle(Style style) {
		return this;
	}

	public KProgressHUD setAnimationSpeed(int scale) {
		return this;
	}

	public KProgressHUD setLabel(String label) {
		dialog.setTitle(label);
		return this;
	}

	public KProgressHUD setDetailsLabel(String details) {
		dialog.setMessage(details);
		return this;
	}

	public KProgressHUD setCancellable(boolean cancellable) {
		dialog.setCancelable(cancellable);
		return this;
	}

	public KProgressHUD setDimAmount(float dimAmount) {
		dialog.getWindow().setDimAmount(dimAmount);
		return this;
	}

	public KProgressHUD show() {
		dialog.show();
		return this;
	}

	public boolean isShowing() {
		return dialog.isShowing();
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
