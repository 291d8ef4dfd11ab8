/*
 * Robolectric tests cover how the dial tab shows and toggles the SIP (direct-dial) status, how SIP
 * calls reach SipService, and how SipUserChecker matches numbers against the online list. setUp
 * stores the user and password and saves an account row, so resuming the dial tab finds an account
 * unless a test deletes it. tick advances the main looper clock so delayed status updates run, and
 * the tests depend on these steps to see status changes. shown() reduces the status view to label
 * text plus "on" or "off".
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.TestEnv;
import app.dispatch.ActionDispatcher;
import app.dispatch.CallUtil;
import app.dispatch.Prefs;
import app.dispatch.h9_application;
import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.sip0000publiccs.AccountDbHelper;
import cb.syszg2015gkwzs.sip0000publiccs.SipUserChecker;
import cb.syszg2015gkwzs.sip0000service.SipService;

@RunWith(RobolectricTestRunner.class)
public class SipTest {

	h9_application app = (h9_application) RuntimeEnvironment.getApplication();
	/**
	 * The controller is kept so tests can pause and resume the same activity that d points to.
	 */
	ActivityController<h9_win_Tab_Dial> c;
	h9_win_Tab_Dial d;

	@Before public void setUp() {
		TestEnv.setUp();
		Prefs.putString(app, "APPSP_UserID", "13800000001");
		Prefs.putString(app, "APPSP_UsePWD", "123456");
		AccountDbHelper.saveAccount(app, "13800000001");
	}

	void open() {
		c = Robolectric.buildActivity(h9_win_Tab_Dial.class).setup();
		d = c.get();
	}

	void tick(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** "文字/图标" as shown */
	String shown() {
		ImageButton b = d.findViewById(R.id.ibtn_sip_status);
		int icon = shadowOf(b.getDrawable()).getCreatedFromResId();
		// "on" is reported only when the button's drawable was created from icon_donotdisturb2;
		// any other resource reads as "off".
		return ((TextView) d.findViewById(R.id.tv_sip_zt_desc)).getText() + "/" + (icon == R.drawable.icon_donotdisturb2 ? "on" : "off");
	}

	@Test public void statusOnResume() {
		// 不自动刷新余额：刷新线程会把账户的 sipon 写回
		Prefs.putString(app, "USET_ARYUE", "false");
		open();
		tick(100);
		assertEquals("离线", d.sipStatusText);
		// After 100 ms on first open the status is still offline, with the call-back label and the
		// off icon.
		assertEquals("回拨启用/off", shown());
		c.pause().resume();
		// Resuming shows a dialog, and after another second the status is online and that dialog
		// is gone.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		tick(1000);
		assertEquals("在线", d.sipStatusText);
		assertEquals("直拨启用/on", shown());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// 不开直拨的账户
		Prefs.putString(app, "UINF_Yue_sipon", "0");
		open();
		// An account with sipon "0" hides both the status button and its label.
		assertEquals(View.GONE, d.findViewById(R.id.ibtn_sip_status).getVisibility());
		assertEquals(View.GONE, d.findViewById(R.id.tv_sip_zt_desc).getVisibility());
	}

	@Test public void resumeWithoutAccount() {
		// Clearing every row of the accounts table leaves resume without an account, so the status
		// stays offline.
		new AccountDbHelper(app, app.getString(R.string.accouant_db_name), 34).getWritableDatabase().delete("accounts", null, null);
		open();
		c.pause().resume();
		tick(100);
		assertEquals("离线", d.sipStatusText);
	}

	@Test public void toggle() {
		open();
		Prefs.putString(app, "USET_SipSet", "false");
		d.Do_Sip_ZhuangTai(null);
		// With USET_SipSet "false" a tap leaves the status off.
		assertEquals("回拨启用/off", shown());
		Prefs.putString(app, "USET_SipSet", "true");
		Prefs.putString(app, "APPSP_Setting_SiPisOn", "false");
		d.Do_Sip_ZhuangTai(null);
		// With the system switch off, a tap only shows a notice instead of connecting.
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("系统维护"));
		Prefs.putString(app, "APPSP_Setting_SiPisOn", "true");
		d.Do_Sip_ZhuangTai(null);
		// With both switches on, a progress dialog appears first and the on state follows after
		// 100 ms.
		assertEquals("直拨服务连接中…", shadowOf((android.app.ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
		tick(100);
		assertEquals("直拨启用/on", shown());
		d.Do_Sip_ZhuangTai(null);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认离线？", shadowOf(ask).getTitle().toString());
		// Tapping while on asks for confirmation, and confirming turns the icon off at once
		// (tick(0)); the offline text follows after a second.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		tick(0);
		assertEquals("回拨启用/off", shown());
		tick(1000);
		assertEquals("离线", d.sipStatusText);
		d.Do_Sip_ZhuangTai(null);
		tick(1000);
		assertEquals("在线", d.sipStatusText);
	}

	@Test public void sipCalls() {
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SipService.class),
				Robolectric.setupService(SipService.class).onBind(null));
		h9_win_Tab_Host host = Robolectric.buildActivity(h9_win_Tab_Host.class).setup().get();
		TestEnv.waitFor(() -> host.sipService != null);
		// The static call record is cleared so only the two calls below are counted.
		SipService.calls.clear();
		ActionDispatcher.dispatch(host, "call:sip⊙⊙13912345678");
		Prefs.putString(app, "USET_UseSipType", "1");
		CallUtil.callOut(host, "", "01088886666", 0, false);
		tick(0);
		// The dispatched call and the CallUtil call with USET_UseSipType "1" both reach the
		// service, in that order.
		assertEquals("[13912345678,1, 01088886666,1]", SipService.calls.toString());
	}

	@Test public void sipUser() {
		// The checks expect a match with or without the "+86" prefix, on the stored side or on the
		// queried side.
		app.setOnlineList(new String[] { "13800000001", "+8613800000002" });
		assertTrue(SipUserChecker.isSipUser(app, "+8613800000001"));
		assertTrue(SipUserChecker.isSipUser(app, "13800000002"));
		assertFalse(SipUserChecker.isSipUser(app, "13912345678"));
	}
}
