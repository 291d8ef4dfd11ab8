/*
 * Runs each contact-list behaviour against both tab activities, using the contacts and call-log
 * providers and the backend that TestEnv.setUp registers. setUp stores three service entries in
 * APPSP_List_ContactTopList. open waits until the list has an adapter, since the adapter appears
 * only after loading. rows renders every adapter row so the whole list can be compared as one
 * string.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.MatrixCursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.*;

import app.TestEnv;
import app.dispatch.Prefs;
import app.dispatch.h9_application;
import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.ninfo.h9_win_NumberInfo;
import cb.syszg2015gkwzs.pb.GroupItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ContactTabTest {
	static final Class<?>[] TABS = { h9_win_Tab_Contact.class, h9_win_Tab_Contact_Win.class };
	h9_application app;

	@Before
	public void setUp() {
		TestEnv.setUp();
		app = (h9_application) RuntimeEnvironment.getApplication();
		// Only the first two entries are listed: isShow is matched ignoring case, the false entry
		// is hidden, and the entry without DoStr still shows.
		Prefs.putString(app, "APPSP_List_ContactTopList", "[{isShow:'true',Title_A:'客服',Title_B:'400',DoStr:'Do_OpenNet'},"
				+ "{isShow:'TRUE',Title_A:'无命令',Title_B:'x'},{isShow:'false',Title_A:'隐藏',Title_B:'y',DoStr:'finish'}]");
	}

	@SuppressWarnings("unchecked")
	ActivityController<Activity> open(Class<?> c) {
		ActivityController<Activity> ctl = Robolectric.buildActivity((Class<Activity>) c).setup();
		// The looper is drained repeatedly until the adapter is set, failing after ten seconds.
		TestEnv.waitFor(() -> list(ctl.get()).getAdapter() != null);
		return ctl;
	}

	static ListView list(Activity a) {
		return (ListView) a.findViewById(R.id.lv_contactList);
	}

	static String t(View v, int id) {
		TextView tv = (TextView) v.findViewById(id);
		// Views that are not VISIBLE count as empty text.
		return tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : "";
	}

	/** Rows as shown: "[letter]name number[*SIP],". */
	static String rows(Activity a) {
		ListView lv = list(a);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < lv.getCount(); i++) {
			// Rows are built fresh from the adapter, so off-screen rows are included.
			View v = lv.getAdapter().getView(i, null, lv);
			// A star marks rows whose SIP marker is visible.
			sb.append(t(v, R.id.tv_alpha) + t(v, R.id.tv_name) + " " + t(v, R.id.tv_number) + (t(v, R.id.tv_sip).isEmpty() ? "," : "*,"));
		}
		return sb.toString();
	}

	@Test
	public void listShowsServicesThenContactsAndAlphabetBarJumps() {
		// Only 13800000001 is online, so only 张三 gets the star.
		app.setOnlineList(new String[] { "13800000001" });
		for (Class<?> c : TABS) {
			Activity a = open(c).get();
			// Service rows come first under #, then contacts grouped by the letters L, W and Z.
			assertEquals("#客服 400,无命令 x,L李四 13800000002,W王五 13912345678,Z张三 13800000001*,", rows(a));
			View bar = a.findViewById(R.id.fl_sidrbar);
			// The bar height is split into 27 cells; 23.5 cells down is the middle of cell 23,
			// which is W.
			float y = bar.getHeight() * 23.5f / 27; // W
			bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
			shadowOf(android.os.Looper.getMainLooper()).idle();
			// W maps to position 3, because two service rows and 李四 come before 王五.
			assertEquals(3, list(a).getSelectedItemPosition());
			assertEquals("W", ((TextView) a.findViewById(R.id.fast_position)).getText().toString());
		}
	}

	@Test
	public void searchFiltersAndClearBringsAllBack() throws Exception {
		for (Class<?> c : TABS) {
			Activity a = open(c).get();
			EditText et = (EditText) a.findViewById(R.id.et_Scontent);
			// Typing filters by number or name. No match leaves no rows at all, service rows
			// included.
			et.setText("138");
			assertEquals("L李四 13800000002,Z张三 13800000001,", rows(a));
			et.setText("王");
			assertEquals("W王五 13912345678,", rows(a));
			et.setText("无此人");
			assertEquals("", rows(a));
			// An empty cursor handed to either query handler must be closed by it.
			MatrixCursor none = new MatrixCursor(new String[] { "_id" });
			if (a instanceof h9_win_Tab_Contact) {
				new ContactQueryHandler((h9_win_Tab_Contact) a, null).onQueryComplete(0, null, none);
			} else {
				new ContactWinQueryHandler((h9_win_Tab_Contact_Win) a, null).onQueryComplete(0, null, none);
			}
			assertTrue(none.isClosed());
			// Called by reflection so the same call works on both tab classes. Clearing brings
			// back all five rows.
			c.getMethod("do_Sclear", View.class).invoke(a, (View) null);
			assertEquals(5, list(a).getCount());
		}
	}

	@Test
	public void menuButtonOpensAndClosesGroupMenu() {
		for (Class<?> c : TABS) {
			Activity a = open(c).get();
			ListView menu = (ListView) a.findViewById(R.id.lv_menu);
			View bt = a.findViewById(R.id.bt_Search), sv = a.findViewById(R.id.menu_scroll_view);
			// The list starts scrolled past the menu page, so a positive offset means the content
			// is showing.
			int listAt = sv.getScrollX();
			assertTrue(listAt > 0);
			// The group menu holds 全部 at position 0 and one group, 家人.
			assertEquals("全部", ((GroupItem) menu.getItemAtPosition(0)).getName());
			assertEquals("家人", ((GroupItem) menu.getItemAtPosition(1)).getName());
			assertEquals(2, menu.getCount());
			bt.performClick();
			// Opening scrolls to 0 and selects the button; the second click returns to the saved
			// offset.
			assertEquals(0, sv.getScrollX());
			assertTrue(menu.isShown() && bt.isSelected());
			bt.performClick();
			assertEquals(listAt, sv.getScrollX());
			assertFalse(menu.isShown() || bt.isSelected());
		}
	}

	@Test
	public void refreshMarksOnlineNumbersAndResumeFollowsInterval() {
		// Adds a fourth contact whose number contains spaces. It sorts under Z after 张三, so its
		// row shows no letter.
		ContentValues spaced = new ContentValues();
		spaced.put(Phone.CONTACT_ID, 4);
		spaced.put(Phone.DISPLAY_NAME, "赵六");
		spaced.put(Phone.NUMBER, "138 0000 0002");
		spaced.put(Phone.SORT_KEY_PRIMARY, "zhao liu");
		app.getContentResolver().insert(Phone.CONTENT_URI, spaced);
		for (Class<?> c : TABS) {
			app.setOnlineList(new String[0]);
			// With auto refresh off and no one online, only the button starts the online check.
			Prefs.putString(app, "APPSP_SipTXLshibie", "false");
			ActivityController<Activity> ctl = open(c);
			Activity a = ctl.get();
			View bt = a.findViewById(R.id.bt_refreshContacts);
			assertNull(bt.getAnimation());
			bt.performClick();
			// The button spins while the refresh runs, and the animation is cleared once the reply
			// is handled.
			assertNotNull(bt.getAnimation());
			TestEnv.waitFor(() -> bt.getAnimation() == null);
			// Every stored number goes to the backend as written, spaces and +86 included, in one
			// plist parameter.
			assertTrue(TestEnv.backend.requests().toString().contains("plist=13800000001,+8613800000002,010-88886666,13912345678,138 0000 0002&"));
			// 李四, 张三 and 赵六 come back marked online.
			assertEquals("#客服 400,无命令 x,L李四 13800000002*,W王五 13912345678,Z张三 13800000001*,赵六 138 0000 0002*,", rows(a));
			// The refresh time is saved as epoch seconds and must be within five seconds of now.
			assertTrue(System.currentTimeMillis() / 1000 - Long.parseLong(Prefs.getString(app, "APPSP_Catch_SIPTXL_Last", "")) < 5);
			Prefs.putString(app, "APPSP_SipTXLshibie", "true");
			Prefs.putString(app, "APPSP_SipTXLshibieSec", "300");
			// With auto refresh on, resuming inside the 300-second interval starts nothing.
			ctl.pause().resume();
			assertNull(bt.getAnimation());
			Prefs.putString(app, "APPSP_SipTXLshibieSec", "0");
			ctl.pause().resume();
			// An interval of 0 refreshes on every resume.
			assertNotNull(bt.getAnimation());
			TestEnv.waitFor(() -> bt.getAnimation() == null);
		}
	}

	@Test
	public void groupMenuShowsMembersAndAllThenCloses() {
		Activity a = open(h9_win_Tab_Contact.class).get();
		ListView menu = (ListView) a.findViewById(R.id.lv_menu);
		View bt = a.findViewById(R.id.bt_Search), sv = a.findViewById(R.id.menu_scroll_view);
		int listAt = sv.getScrollX();
		// Choosing group 1 hides 王五, who is not a member; choosing 0 (全部) brings him back. Each
		// choice also closes the menu.
		for (int i : new int[] { 1, 0 }) {
			bt.performClick();
			menu.performItemClick(null, i, menu.getItemIdAtPosition(i));
			assertEquals(listAt, sv.getScrollX());
			assertFalse(menu.isShown() || bt.isSelected());
			// The looper is drained before the rows are read.
			shadowOf(android.os.Looper.getMainLooper()).idle();
			assertEquals(i == 1 ? "#客服 400,无命令 x,L李四 13800000002,Z张三 13800000001,"
					: "#客服 400,无命令 x,L李四 13800000002,W王五 13912345678,Z张三 13800000001,", rows(a));
		}
	}

	@Test
	public void tapsOpenNumberInfoOrDispatchDoStr() {
		for (Class<?> c : TABS) {
			Activity a = open(c).get();
			ListView lv = list(a);
			// Position 2 is 李四: tapping a contact opens number info with the number in
			// BUNDLE_DISPLAY_NAME.
			lv.performItemClick(null, 2, 2);
			Intent it = shadowOf(a).getNextStartedActivity();
			assertEquals(h9_win_NumberInfo.class.getName(), it.getComponent().getClassName());
			assertEquals("13800000002", it.getStringExtra("BUNDLE_DISPLAY_NAME"));
			// Position 1 is the service row without DoStr, so nothing starts.
			lv.performItemClick(null, 1, 1);
			assertNull(shadowOf(a).getNextStartedActivity());
			// Position 0 dispatches its Do_OpenNet command.
			lv.performItemClick(null, 0, 0);
			assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
		}
	}

	@Test
	public void numberInfoShowsNameAndCalls() {
		Prefs.putString(app, "APPSP_UserID", "13800000001");
		Intent it = new Intent().putExtra("HaveName", "1").putExtra("BUNDLE_DISPLAY_NAME", "13800000002");
		h9_win_NumberInfo a = Robolectric.buildActivity(h9_win_NumberInfo.class, it).setup().get();
		// The number 13800000002 is shown as the contact name 李四.
		assertEquals("李四", ((TextView) a.findViewById(R.id.tv_InfoName)).getText().toString());
		a.Do_Call(null);
		// The call goes out through the backend, recorded as a request containing
		// called=13800000002.
		TestEnv.waitFor(() -> TestEnv.backend.requests().toString().contains("called=13800000002"));
	}

	@Test
	public void windowVariantTitleTypefaceAndGoBack() {
		Activity a = open(h9_win_Tab_Contact_Win.class).get();
		// The window variant's title uses the very typeface object the application holds.
		assertSame(app.getTypeface(), ((TextView) a.findViewById(R.id.tv_TitleText)).getTypeface());
		((h9_win_Tab_Contact_Win) a).Do_GoBack(null);
		assertTrue(a.isFinishing());
	}
}
