/*
 * Binds ChatActivity's annotated fields to views in the source hierarchy, attaches debounced click
 * handlers to two of them, and undoes all of it in unbind. Every lookup is required and fails if
 * its id is missing, so the constructor must run after the layout is in place. unbind may run once
 * only: a second call finds target null and throws. The two view fields keep the clicked views so
 * unbind can detach their listeners after the target's fields are cleared.
 */
package com.solvedex.android.view.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solvedex.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ChatActivity_ViewBinding<T extends ChatActivity> implements Unbinder {
  protected T target;

  private View view2131886193;

  private View view2131886237;

  @UiThread
  public ChatActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The title is both a field and a click source, so it is looked up once, cast, and kept in
    // view2131886193 for unbind.
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'openTitleClick'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    view2131886193 = view;
    // The debouncing listener drops taps that arrive in quick succession, so openTitleClick runs
    // once per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openTitleClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.profileImage = Utils.findRequiredViewAsType(source, R.id.profile_image, "field 'profileImage'", CircleImageView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_chat_buddy_list_view, "field 'recyclerView'", RecyclerView.class);
    target.userPanel = Utils.findRequiredViewAsType(source, R.id.user_panel, "field 'userPanel'", RelativeLayout.class);
    target.chatImput = Utils.findRequiredViewAsType(source, R.id.chat_text_input, "field 'chatImput'", EditText.class);
    view = Utils.findRequiredView(source, R.id.toolbar_user_image, "field 'toolbarUserImageView' and method 'openProfileImageClick'");
    target.toolbarUserImageView = Utils.castView(view, R.id.toolbar_user_image, "field 'toolbarUserImageView'", CircleImageView.class);
    view2131886237 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openProfileImageClick();
      }
    });
    target.loading = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loading'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.title = null;
    target.toolbar = null;
    target.profileImage = null;
    target.recyclerView = null;
    target.userPanel = null;
    target.chatImput = null;
    target.toolbarUserImageView = null;
    target.loading = null;

    // Detaching the listeners stops the views from holding the anonymous handlers, which reference
    // target.
    view2131886193.setOnClickListener(null);
    view2131886193 = null;
    view2131886237.setOnClickListener(null);
    view2131886237 = null;

    this.target = null;
  }
}
