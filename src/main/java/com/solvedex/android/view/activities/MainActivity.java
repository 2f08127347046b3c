/*
 * Hosts CloserFragment, ChatFragment and ProfileFragment in a three-page ViewPager kept in step
 * with a BottomBar, plus a navigation drawer. It is the MainMVP view that the presenter drives
 * with profile, permission, unread-count and chat-opening results. onCreate binds views, picks the
 * fragment instances, sets the presenter's view, builds the drawer and pager and wires the tab and
 * page listeners. Only after that does it handle a push action from the launching intent, since
 * that may move the pager. Clicks in the fragments' lists open ProfileActivity or ChatActivity.
 */
package com.solvedex.android.view.activities;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvedex.android.R;
import com.solvedex.android.api.MainMVP;
import com.solvedex.android.integration.location.LocationService;
import com.solvedex.android.model.entity.Conversation;
import com.solvedex.android.model.entity.User;
import com.solvedex.android.util.FirebaseUtils;
import com.solvedex.android.util.LoginManager;
import com.solvedex.android.view.dialog.InviteReferralDialog;
import com.solvedex.android.view.fragment.ChatFragment;
import com.solvedex.android.view.fragment.CloserFragment;
import com.solvedex.android.view.fragment.ProfileFragment;
import com.solvedex.android.view.util.InviteUtil;
import com.solvedex.android.view.util.ViewUtils;
import com.roughike.bottombar.BottomBar;
import com.roughike.bottombar.OnTabReselectListener;
import com.roughike.bottombar.OnTabSelectListener;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import de.keyboardsurfer.android.widget.crouton.Style;

import java.util.regex.Pattern;

import javax.inject.Inject;

public class MainActivity extends BaseActivity implements MainMVP.View,
        CloserFragment.OnFragmentInteractionListener,
        ChatFragment.OnChatConversationListener,
        NavigationView.OnNavigationItemSelectedListener {

    public static final int REQUEST_PERMISSION = 227;

    @Inject MainMVP.Presenter<MainMVP.View> presenter;

    @BindView(R.id.bottomBar) BottomBar bottomBar;
    @BindView(R.id.view_pager) ViewPager view_pager;
    @BindView(R.id.drawer_layout)DrawerLayout drawer;
    @BindView(R.id.nav_view)    NavigationView navigationViewDrawer;
    @BindView(R.id.location_explaining)TextView locationExplaining;
    @BindView(R.id.permission_panel)RelativeLayout permissionPanel;
    @BindView(R.id.toolbar)Toolbar toolbar;

    private ProfileFragment profileFragment;
    private CloserFragment closerFragment;
    private ChatFragment chatFragment;

    /**
     * PUSH_ACTION names the action carried by a push intent; for ACTION_OPEN_CHAT,
     * ACTION_OPEN_CHAT_TO holds the value passed to presenter.openPushChat.
     */
    public static final String PUSH_ACTION = "push-action";
    public static final String ACTION_OPEN_CHAT = "action-open-chat";
    public static final String ACTION_OPEN_CHAT_TO = "action-open-chat-to";
    public static final String ACTION_NEARBY = "action-nearby";


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        // Must run before the adapter and listeners below, which read closerFragment and the other
        // fragment fields.
        initFragments();
        presenter.setView(this);
        initView();
        view_pager.setAdapter(new ViewPagerAdapter(getSupportFragmentManager()));
        // With three pages, a limit of 3 keeps both other pages alive whichever one is shown, so
        // switching tabs does not rebuild fragments.
        view_pager.setOffscreenPageLimit(3);
        // Selecting the first tab also calls rebindSearch on CloserFragment; tab ids map to pages
        // 0, 1 and 2.
        bottomBar.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelected(@IdRes int tabId) {
                switch (tabId) {
                    case R.id.navigation_closer:
                        view_pager.setCurrentItem(0, true);
                        closerFragment.rebindSearch();
                        break;
                    case R.id.navigation_chats:
                        view_pager.setCurrentItem(1, true);
                        break;
                    case R.id.navigation_profile:
                        view_pager.setCurrentItem(2, true);
                        break;
                }
            }
        });
        bottomBar.setOnTabReselectListener(new OnTabReselectListener() {
            @Override
            public void onTabReSelected(@IdRes int tabId) {
                if (tabId == R.id.navigation_closer) {
                    closerFragment.rebindSearch();
                }
            }
        });
        // Keeps the selected tab in step with swipes; page positions match tab positions, with
        // page 0 again calling rebindSearch.
        view_pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        bottomBar.selectTabAtPosition(position);
                        closerFragment.rebindSearch();
                        break;
                    case 1:
                        bottomBar.selectTabAtPosition(position);
                        break;
                    case 2:
                        bottomBar.selectTabAtPosition(position);
                        break;
                }
            }
        });
        checkForwardPushAction();
        clearNotifications();
    }

    /**
     * Cancels the notifications posted under these three ids when the activity is created.
     */
    private void clearNotifications(){
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(88);
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(77);
        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).cancel(99);
    }

    /**
     * A chat push hands its target to the presenter, which replies with openChat or
     * errorOpeningChat; a nearby push jumps to page 0. Intents without the extra, or with any
     * other action, are ignored.
     */
    private void checkForwardPushAction(){
        if (getIntent()!=null){
            Intent intent = getIntent();
            if (intent.hasExtra(MainActivity.PUSH_ACTION)){
                switch (intent.getStringExtra(MainActivity.PUSH_ACTION)) {
                    case MainActivity.ACTION_OPEN_CHAT:
                        String to = intent.getStringExtra(MainActivity.ACTION_OPEN_CHAT_TO);
                        presenter.openPushChat(to);
                        break;
                    case MainActivity.ACTION_NEARBY:
                        view_pager.setCurrentItem(0);
                        break;

                }
            }
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // shut.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

    // Only the settings item is handled here; any other item goes to the superclass.
    boolean handled;
        if (item.getItemId() == R.id.menu_settings) {
            openSettings();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    private void openSettings() {
        startActivity(new Intent(MainActivity.this, SettingsActivity.class));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every permission result, whatever its request code, makes the presenter re-check
        // permissions.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        presenter.checkPermissions();
    }


    /**
     * New instances are made first, then replaced by any fragments the FragmentManager restored
     * after recreation, so the pager and callbacks use the attached instances. Example: after
     * rotation the restored ChatFragment replaces the new one, which is dropped.
     */
    private void initFragments() {
        closerFragment = CloserFragment.newInstance();
        chatFragment = ChatFragment.newInstance();
        profileFragment = ProfileFragment.newInstance();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CloserFragment) closerFragment = (CloserFragment) fragment;
            if (fragment instanceof ChatFragment) chatFragment = (ChatFragment) fragment;
            if (fragment instanceof ProfileFragment) profileFragment = (ProfileFragment) fragment;
        }
    }


    private void initView() {
        setSupportActionBar(toolbar);
        // The toggle links the toolbar's home icon to the drawer; syncState sets the icon to match
        // the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationViewDrawer.setNavigationItemSelectedListener(this);

        locationExplaining.setText(R.string.your_location_used);
        // Text matching the pattern becomes a link whose URL uses the linked string as its prefix.
        Pattern pattern   = Pattern.compile(getString(R.string.your_location_used_key_pattern));
        Linkify.addLinks(locationExplaining, pattern, getString(R.string.ubenda_terms));

        TextView userNameNavigation=navigationViewDrawer.getHeaderView(0).findViewById(R.id.text_view_navigation);
        CircleImageView profile_image_navigation=navigationViewDrawer.getHeaderView(0).findViewById(R.id.profile_image_navigation);

        // If reading the stored user or loading the picture throws, the error is printed and the
        // drawer header stays as laid out.
        try {
            String myPicture = LoginManager.getUser().getProfile().getPicture0();
            userNameNavigation.setText(LoginManager.getUser().getProfile().getName());
            Picasso.with(this).load(myPicture).resize(200,200).into(profile_image_navigation);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @OnClick(R.id.grant_permissions)
    void grantPermissions() {
        // The outcome of any permission request made for this activity arrives in
        // onRequestPermissionsResult.
        presenter.askLocationPermissions(this);
    }

    @Override protected void onResume() {
        super.onResume();
        presenter.onResume();
        // Runs on each resume, so the referral item in the drawer follows the current user's
        // partner flag.
        checkIsAdsPartner();
    }


    private void showTopSnachBarNotification(final Conversation conversation) {
        // Shown only when the chats page, position 1, is not current; the banner attaches to the
        // view with id content, at the bottom centre.
        if (view_pager.getCurrentItem() != 1) {
            ConstraintLayout constraintLayout = findViewById(R.id.constraintLayout);
            Style.Builder builder = new Style.Builder()
                    .setBackgroundColor(R.color.colorAccent)
                    .setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM)
                    .setHeightDimensionResId(R.dimen.ctoron_height);
            Crouton.makeText(MainActivity.this, getString(R.string.new_message_from), builder.build(), findViewById(R.id.content)).show();
        }
    }

    private void checkIsAdsPartner() {
        navigationViewDrawer.getMenu().findItem(R.id.nav_invite_referral).setVisible(LoginManager.getUser().isAdsPartner());

    }

    @Override protected void onPause() {
        super.onPause();
        presenter.onPause();
    }


    @Override
    public void onCloserUserClicked(User user, View... view) {
        Intent intent = new Intent(MainActivity.this, ProfileActivity.class);
        // The whole User goes into the extras under User.TAG, so User must be Parcelable or
        // Serializable.
        intent.putExtra(User.TAG, user);
        startActivity(intent);
    }

    @Override
    public void onConversationClicked(Conversation conversation, View... view) {
        Intent intent = new Intent(MainActivity.this, ChatActivity.class);
        // Only the other participant's id is passed, under User.TAG, the same key openChat uses.
        intent.putExtra(User.TAG, conversation.getTo().getId());
        startActivity(intent);
    }

    @Override
    public void onNewMessage(Conversation conversation) {
        showTopSnachBarNotification(conversation);
    }

    @Override
    public void setProfile(User profile) {
        // NetworkPolicy.OFFLINE makes each fetch read from the disk cache only, skipping the
        // network, so these calls load the six pictures already on the device into Picasso's
        // memory cache.
        profileFragment.defineProfile();
        closerFragment.defineProfile(profile);
        Picasso.with(this).load(profile.getProfile().getPicture0()).networkPolicy(NetworkPolicy.OFFLINE).fetch();
        Picasso.with(this).load(profile.getProfile().getPicture1()).networkPolicy(NetworkPolicy.OFFLINE).fetch();
        Picasso.with(this).load(profile.getProfile().getPicture2()).networkPolicy(NetworkPolicy.OFFLINE).fetch();
        Picasso.with(this).load(profile.getProfile().getPicture3()).networkPolicy(NetworkPolicy.OFFLINE).fetch();
        Picasso.with(this).load(profile.getProfile().getPicture4()).networkPolicy(NetworkPolicy.OFFLINE).fetch();
        Picasso.with(this).load(profile.getProfile().getPicture5()).networkPolicy(NetworkPolicy.OFFLINE).fetch();
    }

    @Override public void onPermissionsChanged(boolean granted) {
        // Without permission the explanation panel replaces the bottom bar; with it, the location
        // service starts and the panel hides. setChatUnreadCount shows the bar again.
        if (!granted) {
            permissionPanel.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.GONE);
        } else {
            FirebaseUtils.logEvent("location_permission_granted");
            startService(new Intent(this, LocationService.class));
            permissionPanel.setVisibility(View.GONE);
        }
    }

    public void setCloserPeopleCount(int users) {
    }

    @Override
    public void setChatUnreadCount(int unreadCount) {
        // This call makes the bottom bar visible again after a denied permission hid it, and it
        // also starts the CloserFragment search.
        bottomBar.setVisibility(View.VISIBLE);
        // Tab 1 is chats: a positive count shows a badge, and zero or less removes it. Example: 3
        // unread shows a badge of 3.
        if (unreadCount > 0) {
            bottomBar.getTabAtPosition(1).setBadgeCount(unreadCount);
        } else {
            bottomBar.getTabAtPosition(1).removeBadge();
        }
        closerFragment.startSearch();

    }

    @Override public void openChat(String to) {
        // Reached from the presenter after a chat push; ChatActivity gets the id under User.TAG.
        Intent intent = new Intent(this, ChatActivity.class);
        intent.putExtra(User.TAG, to);
        startActivity(intent);
    }

    @Override
    public void errorOpeningChat() {
        Toast.makeText(this, R.string.error_opening_chat, Toast.LENGTH_SHORT).show();
    }


    /**
     * Positions 0, 1 and 2 return the fragments set in initFragments. A recreated page gets the
     * same instance back.
     */
    private class ViewPagerAdapter extends FragmentStatePagerAdapter {

        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override public Fragment getItem(int position) {
            // getCount is 3, so only positions 0 to 2 are requested.
            return position == 0 ? closerFragment : (position == 1 ? chatFragment : (position == 2 ? profileFragment : null));
        }

        @Override public int getCount() {
            return 3;
        }
    }


    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        // Each item id matches at most one branch; the drawer closes after any item, including
        // ones not handled here.
        if (id == R.id.nav_invite) {
            InviteUtil.inviteFriends(MainActivity.this);
        }
        if (id == R.id.nav_invite_referral) {
            // The dialog is shown with the platform FragmentManager, not the support one used by
            // the pager.
            InviteReferralDialog.newInstance().show(getFragmentManager(), "invite-referral");
        }
        if (id == R.id.nav_settings) {
            openSettings();
        }
        if (id == R.id.nav_privacy_policy) {
            openUrl(getString(R.string.link_privacy));
        }
        if (id == R.id.nav_terms_conditions) {
            openUrl(getString(R.string.link_terms));
        }
        if (id == R.id.nav_rate_us) {
            ViewUtils.openGooglePlay(MainActivity.this);
        }
        if (id == R.id.nav_closer_on_facebook) {
            ViewUtils.openFacebook(MainActivity.this);
        }
        if (id == R.id.nav_about_us) {
            openUrl(getString(R.string.closer_site));
        }
        drawer.closeDrawer(Gravity.START);
        return true;

    }


    /**
     * Hands the URL to whichever app handles ACTION_VIEW for it, typically a browser.
     */
    private void openUrl(String url){
        Intent intent = new Intent(Intent.ACTION_VIEW)
                .setData(Uri.parse(url));
        startActivity(intent);
    }
}
