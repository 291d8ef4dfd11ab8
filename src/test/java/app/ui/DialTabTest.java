/*
 * Robolectric tests drive the dial tab h9_win_Tab_Dial through its keypad, call-out paths, footer
 * broadcast receiver, call log list, balance label and config-driven banner. The checks look at
 * view visibility, sent broadcasts, started activities and the request paths recorded by
 * TestEnv.backend. setUp writes a logged-in user, password, cached balance text and USET_ARYUE
 * "false" into Prefs before any activity exists, so each activity reads them when it is created.
 * open() stores the built activity in field a, and the helpers type, vis and lastInput read that
 * field, so a test must call open() before using them.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.provider.CallLog;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.TestEnv;
import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;
import cb.syszg2015gkwzs.R;

@RunWith(RobolectricTestRunner.class)
public class DialTabTest {

	/**
	 * The application context; broadcasts sent through it are the ones lastInput later reads back
	 * from the same application's shadow.
	 */
	Context ctx = RuntimeEnvironment.getApplication();
	/**
	 * Holds the activity built by the latest open() call. footerReceiverOnlyWhileStarted keeps its
	 * own controller instead and never sets this.
	 */
	h9_win_Tab_Dial a;

	@Before
	public void setUp() {
		TestEnv.setUp();
		// These values are in place before open(), so the activity picks up the caller number used
		// in request paths and the cached balance shown at start.
		Prefs.putString(ctx, "APPSP_UserID", "13800000001");
		Prefs.putString(ctx, "APPSP_UsePWD", "123456");
		Prefs.putString(ctx, "UINF_Yue_Money_FM", "3.00元");
		// With "false" opening the tab sends no balance query, which lets balance() count
		// queryaccount requests exactly.
		Prefs.putString(ctx, "USET_ARYUE", "false");
	}

	h9_win_Tab_Dial open() {
		// setup() takes the activity through create, start and resume. The result is also returned
		// so label(open()) can read a freshly built screen.
		return a = Robolectric.buildActivity(h9_win_Tab_Dial.class).setup().get();
	}

	/**
	 * Each character is matched to a keypad button by its view tag, so only characters whose
	 * buttons carry that tag can be typed. An unknown tag makes findViewWithTag return null and
	 * the click throws.
	 */
	void type(String keys) {
		for (char c : keys.toCharArray()) {
			a.getWindow().getDecorView().findViewWithTag("" + c).performClick();
		}
	}

	int vis(int id) {
		return a.findViewById(id).getVisibility();
	}

	String lastInput() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The last broadcast is taken, so this reflects only the most recent input change; it
		// throws if nothing has been sent yet.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("cb.syszg2015gkwzs.callsip_TabDo_Input", last.getAction());
		return last.getStringExtra("sentTXT");
	}

	boolean asked(String req) {
		// The match is on the whole path and query string, so parameter order and exact values
		// must agree with what the activity builds.
		return TestEnv.backend.requests().contains(req);
	}

	@Test
	public void keypadMatchingAndPanel() {
		open();
		type("*#13800");
		a.findViewById(R.id.btn_dial_deltext).performClick();
		// Seven keys typed and one deleted: "*#13800" becomes "*#1380".
		assertEquals("*#1380", a.numberInput.getText().toString());
		// While the field holds text the input broadcast carries "0"; once it is emptied (see the
		// long press below) it carries "1".
		assertEquals("0", lastInput());
		assertEquals(View.VISIBLE, vis(R.id.tv_cus_tel));
		assertEquals(View.GONE, vis(R.id.rl_topMesg));
		assertEquals(View.GONE, vis(R.id.iv_ads));
		// The field is cleared directly, so the next digits are matched from an empty start.
		a.numberInput.setText("");
		type("13800000");
		// 张三 13800000001 and 李四 +8613800000002 hold the digits, 王五 13912345678 does not
		assertEquals(View.VISIBLE, vis(R.id.listView2_mainlin_txl));
		assertEquals(View.GONE, vis(R.id.listView1_callli));
		assertEquals(2, a.contactListView.getAdapter().getCount());
		// A long press on delete is expected to clear the whole field, not one character, which
		// brings back the top banner and the call log.
		a.findViewById(R.id.btn_dial_deltext).performLongClick();
		assertEquals("", a.numberInput.getText().toString());
		assertEquals("1", lastInput());
		assertEquals(View.GONE, vis(R.id.tv_cus_tel));
		assertEquals(View.VISIBLE, vis(R.id.rl_topMesg));
		assertEquals(View.VISIBLE, vis(R.id.listView1_callli));
		a.Do_Dial_HideKEY(null);
		assertEquals(View.GONE, vis(R.id.ll_dial_keyboard));
		// Turning the application's switch on is expected to show the keypad again after
		// Do_Dial_HideKEY hid it.
		a.app.setSwitchOn(true);
		assertEquals(View.VISIBLE, vis(R.id.ll_dial_keyboard));
		a.Do_GoTXL_WIN(null);
		assertEquals(h9_win_Tab_Contact_Win.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void callOut() {
		open();
		type("13912345678");
		a.Do_CallOut_phone_view(null);
		// The caller comes from APPSP_UserID stored in setUp, and the called number is the typed
		// text.
		TestEnv.waitFor(() -> asked("/api/subcalltask.php?caller=13800000001&called=13912345678"));
		TestEnv.waitFor(() -> "呼叫成功！".equals(ShadowToast.getTextOfLatestToast()));
		a.numberInput.setText("1234");
		a.Do_CallOut_phone_view(null);
		// With USET_QuHao "010" the seven-digit 8888666 goes out as 0108888666, this time
		// triggered by the footer broadcast rather than by a direct call.
		Prefs.putString(ctx, "USET_QuHao", "010");
		a.numberInput.setText("8888666");
		ctx.sendBroadcast(new Intent("cb.syszg2015gkwzs.callout_tabfootbtn"));
		TestEnv.waitFor(() -> asked("/api/subcalltask.php?caller=13800000001&called=0108888666"));
		assertFalse(TestEnv.backend.requests().toString().contains("called=1234"));
		ctx.sendBroadcast(new Intent("cb.syszg2015gkwzs.tab_foot_addcontect"));
		// The main looper is idled so the add-contact broadcast reaches the receiver before the
		// started activity is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent add = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_INSERT, add.getAction());
		// The insert intent carries the bare number, without the area code added for calls.
		assertEquals("8888666", add.getStringExtra("phone"));
		// the direct-dial type sends the number to the SIP engine, unless the system switched it off
		Prefs.putString(ctx, "USET_UseSipType", "1");
		a.Do_CallOut_phone_view(null);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// The SIP engine gets the field text unchanged, without the 010 prefix.
		assertEquals("8888666", sent.get(sent.size() - 1).getStringExtra("callnumber"));
		// With the system switch off, the same direct-dial type is expected to fall back to the
		// call-task request.
		Prefs.putString(ctx, "APPSP_Setting_SiPisOn", "false");
		a.numberInput.setText("4008001234");
		a.Do_CallOut_phone_view(null);
		TestEnv.waitFor(() -> asked("/api/subcalltask.php?caller=13800000001&called=4008001234"));
	}

	@Test
	public void footerReceiverOnlyWhileStarted() {
		// setup() leaves the activity resumed, so the loop starts from the started state.
		ActivityController<h9_win_Tab_Dial> c = Robolectric.buildActivity(h9_win_Tab_Dial.class).setup();
		// The loop index doubles as the expected count of CallReceiver registrations: 0 after
		// pause and stop, 1 after restart and resume. restart() is only valid after stop(), so the
		// order of the two passes matters.
		for (int started : new int[] { 0, 1 }) {
			if (started == 0) {
				c.pause().stop();
			} else {
				c.restart().resume();
			}
			assertEquals(started, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
					.filter(w -> w.broadcastReceiver instanceof CallReceiver).count());
		}
	}

	@Test
	public void callLog() {
		open();
		ListView list = a.callLogListView;
		// The adapter is set asynchronously, so the test polls until it exists before counting
		// rows.
		TestEnv.waitFor(() -> list.getAdapter() != null);
		// newest first, "+86…" left out, -1/-2/"" rows deleted from the phone's log
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("13800000001", ((Map) list.getAdapter().getItem(0)).get("number"));
		assertEquals("4008001234", ((Map) list.getAdapter().getItem(2)).get("number"));
		// Four rows stay in the phone's log after the deletes. The "+86" row is kept there but
		// left out of the list, giving the three rows counted above.
		assertEquals(4, ctx.getContentResolver().query(CallLog.Calls.CONTENT_URI, null, null, null, null).getCount());
		// A long press on row 1 is expected to record that row's position, the contact name and
		// the number in the activity fields.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 1);
		assertEquals(1, a.selectedPosition);
		assertEquals("王五", a.selectedName);
		assertEquals("13912345678", a.selectedNumber);
		// A plain click on row 2 calls that row's number through the call-task request.
		list.performItemClick(null, 2, 2);
		TestEnv.waitFor(() -> asked("/api/subcalltask.php?caller=13800000001&called=4008001234"));
		// Starting a touch scroll on the call log is expected to hide the keypad.
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
		assertEquals(View.GONE, vis(R.id.ll_dial_keyboard));
	}

	@Test
	public void balance() {
		open();
		View refresh = a.findViewById(R.id.ibtn_refresh_balance);
		// The label shows the cached UINF_Yue_Money_FM value with its prefix, and no query runs
		// because USET_ARYUE is "false".
		assertEquals("余额：3.00元", label(a));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		refresh.performClick();
		assertEquals("正在刷新…", label(a));
		assertNotNull(refresh.getAnimation());
		refresh.performClick();
		assertEquals("余额：3.00元", label(a));
		TestEnv.waitFor(() -> label(a).equals("余额：12.5元"));
		assertTrue(asked("/api/queryaccount_pro.php?regnum=13800000001"));
		// The fetched amount is written back to the cache, which is why the later opens show 12.5.
		assertEquals("12.5元", Prefs.getString(ctx, "UINF_Yue_Money_FM", ""));
		assertNull(refresh.getAnimation());
		// USET_ARYUE decides; APPSP_ARYUE is only its default
		Prefs.putString(ctx, "APPSP_ARYUE", "true");
		// USET_ARYUE is still "false", so this fresh screen sends no query and shows the cached
		// 12.5.
		assertEquals("余额：12.5元", label(open()));
		Prefs.putString(ctx, "APPSP_ARYUE", "false");
		Prefs.putString(ctx, "USET_ARYUE", "");
		// An empty USET_ARYUE with APPSP_ARYUE "false" also sends no query.
		assertEquals("余额：12.5元", label(open()));
		Prefs.putString(ctx, "USET_ARYUE", "true");
		open();
		// Two queries in total: one from the refresh tap, one from this open with USET_ARYUE
		// "true".
		TestEnv.waitFor(() -> TestEnv.backend.requests().stream().filter(r -> r.contains("queryaccount")).count() == 2);
	}

	String label(h9_win_Tab_Dial d) {
		return ((TextView) d.findViewById(R.id.iv_tv_yue)).getText().toString();
	}

	@Test
	public void bannerAndAdFromConfig() {
		// The config update must succeed before the activity opens, since the banner and the ad
		// are built from it.
		assertTrue(PhoneRechargeApi.updateConfig(ctx));
		open();
		View banner = a.findViewById(R.id.hsn_topMesg);
		assertEquals(View.VISIBLE, vis(R.id.rl_topMesg));
		assertEquals(0xffeeeeee, ((ColorDrawable) a.findViewById(R.id.default_logo).getBackground()).getColor());
		banner.performClick();
		Intent opened = shadowOf(a).getNextStartedActivity();
		String tag = banner.getTag().toString();
		// The banner's tag chooses the target: a tag starting with "open_web" opens h9_win_WebBro,
		// and any other opens h9_win_Tab_Pay_TaoCan. The tag is also the assertion message.
		assertTrue(tag, opened.getComponent().getClassName().endsWith(tag.startsWith("open_web") ? "h9_win_WebBro" : "h9_win_Tab_Pay_TaoCan"));
		View ad = a.findViewById(R.id.iv_ads);
		assertEquals(View.VISIBLE, ad.getVisibility());
		ad.performClick();
		// The ad passes its own tag as the URL extra.
		assertEquals(ad.getTag(), shadowOf(a).getNextStartedActivity().getStringExtra("OpenURLDoStr"));
		type("1");
		a.findViewById(R.id.rl_topMesg).setVisibility(View.VISIBLE);
		// After a key has been typed, reloading the banner is expected to hide it again even
		// though it was forced visible just before.
		a.loadDialTopBanner();
		assertEquals(View.GONE, vis(R.id.rl_topMesg));
		// A style value whose first field is "false" keeps the banner hidden on a fresh open.
		Prefs.putString(ctx, "APPSP_SRC_DialTop_Style", "false⊙14⊙#1e88e5⊙#ffffff⊙8");
		open();
		assertEquals(View.GONE, vis(R.id.rl_topMesg));
	}
}
