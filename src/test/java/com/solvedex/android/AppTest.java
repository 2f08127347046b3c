/*
 * Robolectric end-to-end tests that drive the app's screens against a stub API server, started for
 * each test as a separate Java process on port 8765. Helpers bridge the async API client and the
 * test thread: waitFor runs the main looper until a condition holds or 30 s pass, call turns a
 * request into a blocking one, and user creates a located, named account and stores it as the
 * session. Each test then works through activities and checks which screens they start.
 */
package com.solvedex.android;

import static com.solvedex.android.R.id.*;
import static com.solvedex.android.view.activities.MainActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.graphics.Typeface;
import android.location.*;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.*;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.solvedex.android.integration.api.ApiClient;
import com.solvedex.android.integration.location.LocationService;
import com.solvedex.android.util.LoginManager;
import com.solvedex.android.view.activities.*;

import org.json.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	private Process server;

	@Before
	public void startServer() throws Exception {
		server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/ApiServer.java", "8765").start();
		// Blocks until the server prints its first line, which is taken as the sign that it is
		// ready.
		new Scanner(server.getInputStream()).nextLine();
	}

	@After
	public void stopServer() throws Exception {
		// Kills the server and waits for it to exit, so it is gone before the next test starts.
		server.destroy();
		server.waitFor();
	}

	static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 30000;
		do {
			// ApiClient posts its answers to the main looper, so running the looper's queued tasks
			// is what delivers them here.
			shadowOf(Looper.getMainLooper()).idle();
			// Fails the test once the 30 s deadline has passed.
			assertTrue(System.currentTimeMillis() < end);
		} while (!condition.getAsBoolean());
	}

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static Intent opens(Activity activity, Class<? extends Activity> type) {
		// One-slot array, so the lambda can store a value; each pass takes the next started
		// activity, skipping others until one's component matches type.
		Intent[] started = {null};
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
				&& new Intent(activity, type).getComponent().equals(started[0].getComponent()));
		return started[0];
	}

	static Object call(String path, String... params) {
		// answer[1] holds the boxed status, which is set even when json is null, so it marks
		// completion.
		Object[] answer = {null, null};
		ApiClient.call(path, (status, json) -> {
			answer[0] = json;
			answer[1] = status;
		}, params);
		waitFor(() -> answer[1] != null);
		return answer[0];
	}

	static String user(String name, double lat) {
		String id = ((JSONObject) call("login", "token", name)).optString("id");
		// Only latitude differs between test users; longitude is always 9.
		call("location", "id", id, "lat", "" + lat, "lng", "9");
		// Stored as the session, so the user created last is the one logged in.
		LoginManager.setUser((JSONObject) call("name", "id", id, "name", name));
		return id;
	}

	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Clicks the login button and feeds back the activity result it started, with a token extra
	 * and the given result code.
	 */
	static LoginActivity facebookResult(int resultCode) {
		LoginActivity login = start(LoginActivity.class, null);
		login.findViewById(facebook_login).performClick();
		shadowOf(login).receiveResult(shadowOf(login).getNextStartedActivityForResult().intent, resultCode,
				new Intent().putExtra(CallbackManager.TOKEN, "token"));
		return login;
	}

	@Test
	public void launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		LoginActivity login = start(LoginActivity.class, intent);
		assertEquals(login.getComponentName(), intent.getComponent());
		System.out.println(shadowOf(login.getWindow().getDecorView()).innerText());
		// Checks that the closer view uses the bundled font asset.
		assertEquals(Typeface.createFromAsset(app.getAssets(), "fonts/Dekar.otf"), ((TextView) login.findViewById(closer)).getTypeface());
		opens(login, SplashIntroActivity.class);
	}

	@Test
	public void aNewAccountBuildsItsProfileAndTheSessionIsChecked() throws Exception {
		// A successful token login for a new account must lead to profile building, and saving a
		// name must open the main screen.
		BuildProfileActivity build = start(BuildProfileActivity.class, opens(facebookResult(Activity.RESULT_OK), BuildProfileActivity.class));
		((TextView) build.findViewById(name)).setText("Ann");
		build.findViewById(save).performClick();
		opens(build, MainActivity.class);
		// A fresh login screen with a stored session must go straight to the main screen.
		opens(start(LoginActivity.class, null), MainActivity.class);
		// Stores a user built from an empty object; the login screen is then expected to show its
		// panel and clear the session.
		LoginManager.setUser(new JSONObject());
		LoginActivity login = start(LoginActivity.class, null);
		waitFor(() -> login.findViewById(login_panel).isShown());
		assertNull(LoginManager.getUser());
		// With the server stopped, a token login must end in the login error toast.
		stopServer();
		LoginActivity failed = facebookResult(Activity.RESULT_OK);
		waitFor(() -> failed.getString(R.string.error_login).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theMainScreenFollowsItsPermissionPushesTabsDrawerAndSettings() throws Exception {
		// Eve sends Ann one message; Ann, created last, is the session user.
		String eve = user("Eve", 0);
		user("Far", 50);
		call("send", "id", eve, "to", user("Ann", 80), "text", "hi");
		// Starts the main screen as if from a chat push naming Eve, and expects a chat to open.
		MainActivity main = start(MainActivity.class, new Intent().putExtra(PUSH_ACTION, ACTION_OPEN_CHAT).putExtra(ACTION_OPEN_CHAT_TO, eve));
		opens(main, ChatActivity.class);
		assertEquals("Ann", text(main, text_view_navigation));
		main.findViewById(grant_permissions).performClick();
		// Grants the permission the screen asked for, then reports the result so the screen checks
		// again.
		shadowOf(main.getApplication()).grantPermissions(shadowOf(main).getLastRequestedPermission().requestedPermissions);
		main.onRequestPermissionsResult(0, null, null);
		// Ann's single unread message must appear in the chats tab label.
		waitFor(() -> text(main, navigation_chats).equals("Chats (1)"));
		// Starts the service the main screen launched and feeds it a GPS fix, after which Eve's
		// near list must put Ann first.
		Robolectric.buildService(LocationService.class, shadowOf(main).getNextStartedService()).create().startCommand(0, 1);
		shadowOf((LocationManager) main.getSystemService(Service.LOCATION_SERVICE)).simulateLocation(new Location(LocationManager.GPS_PROVIDER));
		waitFor(() -> ((JSONArray) call("near", "id", eve)).optJSONObject(0).optString("name").equals("Ann"));
		main.findViewById(navigation_profile).performClick();
		assertEquals(2, ((ViewPager) main.findViewById(view_pager)).getCurrentItem());
		Menu drawer = ((NavigationView) main.findViewById(nav_view)).getMenu();
		// Visits drawer items 0, 2, 3, 4, 5, 6 and 7, skipping item 1, and each must start an
		// activity.
		for (int i = 0; i < 8; i += i == 0 ? 2 : 1) {
			main.onNavigationItemSelected(drawer.getItem(i));
			assertNotNull(shadowOf(main).getNextStartedActivity());
		}
		shadowOf(main).clickMenuItem(menu_settings);
		// The only child of the settings content is the logout button, which must lead back to
		// login.
		SettingsActivity settings = start(SettingsActivity.class, opens(main, SettingsActivity.class));
		((ViewGroup) settings.findViewById(android.R.id.content)).getChildAt(0).performClick();
		opens(settings, LoginActivity.class);
	}

	@Test
	public void theNearestLeadsToAChatThatTheirChatsPageListsWithABannerAwayFromIt() {
		String near = user("Near", 45.01);
		String me = user("Me", 45);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
		// recreate rebuilds the activity after setup; the first fragment is then taken as the
		// closer list.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		ListFragment closer = (ListFragment) main.getSupportFragmentManager().getFragments().get(0);
		waitFor(() -> closer.getListAdapter() != null);
		assertEquals("Near", closer.getListAdapter().getItem(0).toString());
		closer.getListView().performItemClick(null, 0, 0);
		ProfileActivity profile = start(ProfileActivity.class, opens(main, ProfileActivity.class));
		profile.findViewById(open_chat).performClick();
		ChatActivity chat = start(ChatActivity.class, opens(profile, ChatActivity.class));
		TextView input = chat.findViewById(chat_text_input);
		input.setText("one");
		input.onEditorAction(0);
		waitFor(() -> ((RecyclerView) chat.findViewById(activity_chat_buddy_list_view)).getAdapter().getItemCount() == 1);
		// The second fragment is the chats list; the banner's child count is recorded before Near
		// replies.
		ListFragment chats = (ListFragment) main.getSupportFragmentManager().getFragments().get(1);
		ViewGroup banner = main.findViewById(content);
		int views = banner.getChildCount();
		call("send", "id", near, "to", me, "text", "two");
		// Advances the clock past the 5 s poll delay so the chats list refreshes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		// The first row must read as Conversation.toString formats it, with Near's one unread
		// message.
		waitFor(() -> chats.getListAdapter().getCount() > 0 && chats.getListAdapter().getItem(0).toString().equals("Near: two (1)"));
		// The new message must add a view to the content layout.
		assertTrue(banner.getChildCount() > views);
	}
}
