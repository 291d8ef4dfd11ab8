/*
 * Robolectric tests cover the app shell: start-up routing from h9_Main, login, the tab host and
 * its footer, the dial tab indicator, the More list and logout, settings choice dialogs, and the
 * test web and video pages. Helpers read Prefs through put and get. next() idles the main looper
 * first, so activities started from posted work are seen before the next started intent is taken.
 * typed imitates the dial tab's input broadcast, then idles through next() so the host's receiver
 * runs.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.*;
import android.os.Looper;
import android.view.*;
import android.widget.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.TestEnv;
import app.dispatch.*;
import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.sip0000api.SipProfile;

@RunWith(RobolectricTestRunner.class)
public class ShellTest {
	Application ctx = RuntimeEnvironment.getApplication();

	@Before public void setUp() { TestEnv.setUp(); }

	/**
	 * Returns null when nothing was started, in which case nextClass throws.
	 */
	Intent next() { shadowOf(Looper.getMainLooper()).idle(); return shadowOf(ctx).getNextStartedActivity(); }
	String nextClass() { return next().getComponent().getClassName(); }
	void put(String k, String v) { Prefs.putString(ctx, k, v); }
	String get(String k) { return Prefs.getString(ctx, k, ""); }
	/**
	 * The started intent returned by next() is discarded; the call is only there to idle the
	 * looper and to drain an intent the broadcast may start.
	 */
	void typed(String v) { ctx.sendBroadcast(new Intent("cb.syszg2015gkwzs.callsip_TabDo_Input").putExtra("sentTXT", v)); next(); }

	<T extends Activity> T open(Class<T> c, Intent i) { return Robolectric.buildActivity(c, i).setup().get(); }

	/**
	 * Builds h9_Main, polls until it finishes, then returns the class it routed to.
	 */
	String start() {
		h9_Main main = open(h9_Main.class, null);
		TestEnv.waitFor(main::isFinishing);
		return nextClass();
	}

	@Test public void startOpensLoginOrHost() {
		put("APPSP_UserID", "13800000001");
		// A stored user without a password routes to login; start also stores APPSP_ConfigVcode on
		// the way.
		assertEquals(h9_Win_login.class.getName(), start());
		assertEquals("20150801", get("APPSP_ConfigVcode"));
		put("APPSP_UsePWD", "123456");
		// With a password stored as well, the same start routes straight to the host.
		assertEquals(h9_win_Tab_Host.class.getName(), start());
	}

	@Test public void loginWrongThenRight() {
		h9_Win_login login = open(h9_Win_login.class, null);
		login.numberInput.setText("13800000001");
		login.pwdInput.setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// A wrong password shows the toast and leaves the login screen open.
		TestEnv.waitFor(() -> "密码错误，请核对后重新登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		login.pwdInput.setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		TestEnv.waitFor(login::isFinishing);
		assertEquals(h9_win_Tab_Host.class.getName(), nextClass());
		// A successful login finishes the screen, opens the host and caches the balance returned
		// by the backend.
		assertEquals("12.5", get("UINF_Yue_Money"));
		assertEquals(1, SipProfile.a(ctx, true, new String[] { "id" }).size());
	}

	@Test public void hostTabsFooterAndMessage() {
		put("APPSP_UserID", "13800000001");
		put("UINF_token", "a1b2c3d4e5f60718293a4b5c6d7e8f90");
		h9_win_Tab_Host host = open(h9_win_Tab_Host.class, null);
		host.tabHost.setCurrentTab(1);
		// With tab 1 selected, tab 1 must use the selected icon and label colours and tab 2 the
		// normal ones, where the normal icon colour is host.iconColorFor(iconColor, false). All
		// four values are joined into one string, so a single assertion checks them together.
		assertEquals("" + host.iconColor + host.iconColorFor(host.iconColor, false) + host.labelColorSelected + host.labelColorNormal, ""
				+ host.tabIcons[1].getCurrentTextColor() + host.tabIcons[2].getCurrentTextColor() + host.tabLabels[1].getCurrentTextColor() + host.tabLabels[2].getCurrentTextColor());
		View foot = host.findViewById(R.id.ll_tab_foot), tabs = host.getTabWidget();
		typed("0");
		// Visibility values are 0 for VISIBLE and 8 for GONE: input "0" shows the footer and hides
		// the tab widget.
		assertEquals("08", "" + foot.getVisibility() + tabs.getVisibility());
		typed("1");
		// Input "1" reverses that, showing the tab widget and hiding the footer.
		assertEquals("80", "" + foot.getVisibility() + tabs.getVisibility());
		TestEnv.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// Confirming the message dialog opens a web page, which is then built from the started
		// intent to read its loaded URL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		h9_win_WebBro bro = open(h9_win_WebBro.class, next());
		assertTrue(shadowOf(bro.webView).getLastLoadedUrl().contains("message_id=1001"));
	}

	@Test public void dialTabIndicatorTogglesKeypad() {
		h9_win_Tab_Host host = open(h9_win_Tab_Host.class, null);
		h9_win_Tab_Dial dial = open(h9_win_Tab_Dial.class, null);
		View keypad = dial.findViewById(R.id.ll_dial_keyboard), taoCan = (View) host.tabLabels[1].getParent(), dialTab = (View) host.tabLabels[2].getParent();
		assertEquals("拨号2", host.tabLabels[2].getText().toString() + host.tabHost.getCurrentTab());
		host.tabHost.setCurrentTab(1); // the tab widget's own tap on 套餐; Robolectric's TabHost wires none
		// Tapping the already selected 套餐 tab twice must neither switch tabs nor change the
		// keypad.
		taoCan.performClick();
		taoCan.performClick();
		assertEquals("套餐1" + View.VISIBLE, host.tabLabels[1].getText().toString() + host.currentTab + keypad.getVisibility());
		dialTab.performClick();
		// Tapping the dial tab while it is not current only switches to it; the keypad stays
		// visible.
		assertEquals("2" + View.VISIBLE, "" + host.currentTab + keypad.getVisibility());
		dialTab.performClick();
		// Once the dial tab is current, each further tap toggles the keypad: gone here, visible on
		// the next tap.
		assertEquals(View.GONE, keypad.getVisibility());
		dialTab.performClick();
		assertEquals(View.VISIBLE, keypad.getVisibility());
	}

	@Test public void moreEntryAndLogout() {
		PhoneRechargeApi.updateConfig(ctx);
		put("APPSP_UsePWD", "123456");
		h9_win_Tab_Host host = open(h9_win_Tab_Host.class, null);
		h9_win_Tab_More more = open(h9_win_Tab_More.class, null);
		ListView list = more.findViewById(R.id.lv_more);
		// Row 0 of the More list opens the settings screen.
		list.getOnItemClickListener().onItemClick(list, null, 0, 0);
		assertEquals(h9_win_Setting.class.getName(), nextClass());
		// Row 4 logs out: the login screen opens, the stored password is cleared and both the More
		// screen and the host finish.
		list.getOnItemClickListener().onItemClick(list, null, 4, 4);
		assertEquals(h9_Win_login.class.getName(), nextClass());
		assertEquals("", get("APPSP_UsePWD"));
		assertTrue(more.isFinishing() && host.isFinishing());
	}

	@Test public void settingsChoiceAndCancel() {
		h9_win_Setting s = open(h9_win_Setting.class, null);
		TextView answer = s.findViewById(R.id.tv_setting_autoanswer), sip = s.findViewById(R.id.tv_setting_siptype);
		choose(s, R.id.ll_setting_autoanswer, 1);
		// Choosing item 1 for answering stores "2" and shows 手动接听.
		assertEquals("2手动接听", get("USET_AutoAnswerType") + answer.getText());
		choose(s, R.id.ll_setting_siptype, 1);
		// Choosing item 1 for the SIP type stores type "1", sets USET_SipSet to "true" and shows
		// 直拨.
		assertEquals("1true直拨", get("USET_UseSipType") + get("USET_SipSet") + sip.getText());
		choose(s, R.id.ll_setting_autoanswer, 2);
		// Item 2 leaves the earlier answering choice untouched.
		assertEquals("2手动接听", get("USET_AutoAnswerType") + answer.getText());
	}

	/**
	 * Taps a settings row, then clicks the given item index in the list dialog that row opened.
	 */
	void choose(Activity a, int row, int item) {
		a.findViewById(row).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	@Test public void testPagesAndVideo() {
		put("UINF_token", "tok");
		Intent passed = new Intent().putExtra("OpenURLDoStr", "http://h/v?t=[UINF_token]");
		TestHTML5WebView w = open(TestHTML5WebView.class, passed);
		// The [UINF_token] placeholder in the passed URL is replaced with the stored token "tok".
		assertEquals("http://h/v?t=tok", shadowOf(w.webView).getLastLoadedUrl());
		TestHTML5WebView2 w2 = open(TestHTML5WebView2.class, null);
		// The second test page ignores the intent and loads its forum URL with the token appended.
		assertEquals("https://www.appsite.example/m/forum/?token=tok", shadowOf(w2.webView).getLastLoadedUrl());
		TestPlayVideo v = open(TestPlayVideo.class, passed);
		assertEquals("http://h/v?t=tok", shadowOf(v.videoView).getVideoURIString());
		// Video completion and a back key press each finish the player, so a new player is built
		// for the second check.
		shadowOf(v.videoView).getOnCompletionListener().onCompletion(null);
		assertTrue(v.isFinishing());
		v = open(TestPlayVideo.class, passed);
		v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(v.isFinishing());
	}
}
