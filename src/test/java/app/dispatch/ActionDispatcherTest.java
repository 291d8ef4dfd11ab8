/*
 * Checks ActionDispatcher by dispatching command strings from a bare activity and inspecting what
 * follows: the next started intent, the latest toast, broadcasts, dialogs, or requests recorded by
 * the backend. run drains the main looper before reading the intent, so work posted by the
 * dispatcher is counted. cls and data assume that an intent was started.
 */
package app.dispatch;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import app.TestEnv;
import app.ui.*;
import cb.syszg2015gkwzs.R;

@RunWith(RobolectricTestRunner.class)
public class ActionDispatcherTest {
	Activity a;

	@Before public void setUp() {
		TestEnv.setUp();
		a = Robolectric.buildActivity(Activity.class).setup().get();
	}

	Intent run(String doStr) {
		ActionDispatcher.dispatch(a, doStr);
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(a).getNextStartedActivity();
	}

	String cls(String doStr) { return run(doStr).getComponent().getClassName(); }
	String data(String doStr) { return run(doStr).getDataString(); }
	String toast() { return ShadowToast.getTextOfLatestToast(); }

	@Test public void openActiveAndOpenWeb() {
		// Fields are split on colons: the class with its [pkname] placeholder, the title, then two
		// flags read back as the ShowBKICO and RightIco extras, giving 设置10.
		Intent i = run("open_active:[pkname].ui.h9_win_Setting:设置:1:0");
		assertEquals(h9_win_Setting.class.getName(), i.getComponent().getClassName());
		assertEquals("设置10", i.getStringExtra("Title") + i.getStringExtra("ShowBKICO") + i.getStringExtra("RightIco"));
		// An unknown class starts nothing and shows a failure toast.
		assertNull(run("open_active:[pkname].ui.NoSuch"));
		assertEquals("启动窗口失败！", toast());
		Prefs.putString(a, "APPSP_UserID", "138");
		// open_web fields are split on ⊙ into mode, title and URL. [APPSP_UserID] is filled in
		// from prefs before the in-app browser loads the page.
		Activity web = Robolectric.buildActivity(h9_win_WebBro.class, run("open_web:in⊙帮助⊙http://h/p?u=[APPSP_UserID]")).setup().get();
		assertEquals("帮助", ((TextView) web.findViewById(R.id.tv_webbro_title)).getText().toString());
		assertEquals("http://h/p?u=138", shadowOf((WebView) web.findViewById(R.id.wv_webbro)).getLastLoadedUrl());
		assertEquals(h9_win_WebBro.class.getName(), cls("open_web:x⊙t⊙http://h/x"));
		// outdef starts a view intent carrying the URL, while outuc and outqq name specific
		// browser activities.
		assertEquals("http://h/d", data("open_web:outdef⊙t⊙http://h/d"));
		assertEquals("com.UCMobile.main.UCMobile", cls("open_web:outuc⊙t⊙http://h/u"));
		assertEquals("com.tencent.mtt.MainActivity", cls("open_web:outqq⊙t⊙http://h/q"));
		// With the URL field missing, nothing starts and a parameter-error toast appears.
		assertNull(run("open_web:in⊙t"));
		assertEquals("参数错误", toast());
	}

	@Test public void callsAndCommands() {
		// call:sip sends a broadcast carrying the number instead of starting an activity.
		run("call:sip⊙x⊙139");
		assertEquals("139", shadowOf(a.getApplication()).getBroadcastIntents().get(0).getStringExtra("callnumber"));
		assertEquals("tel:10086", data("call:tel⊙x⊙10086"));
		Prefs.putString(a, "APPSP_UserID", "13800000001");
		run("call:cb⊙kf⊙4008001234");
		// The cb callback goes through the backend off the main thread, so the test waits for the
		// success toast.
		TestEnv.waitFor(() -> "呼叫成功！".equals(toast()));
		assertTrue(TestEnv.backend.requests().toString().contains("called=4008001234"));
		assertEquals(android.provider.Settings.ACTION_WIRELESS_SETTINGS, run("Do_OpenNet").getAction());
		Prefs.putString(a, "APPSP_versionDownAPK", "http://h/apk");
		Prefs.putString(a, "APPSP_versionDownWeb", "http://h/web");
		// UpdateMode picks the link: 1 opens the APK URL, 2 the web page.
		Prefs.putString(a, "APPSP_UpdateMode", "1");
		assertEquals("http://h/apk", data("Do_Update"));
		Prefs.putString(a, "APPSP_UpdateMode", "2");
		assertEquals("http://h/web", data("Do_Update"));
		// Sharing starts a chooser whose wrapped intent carries text ending with the web download
		// link.
		Intent share = run("Do_OkShare").getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://h/web"));
		assertEquals(TestHTML5WebView.class.getName(), cls("Do_TestH5MP4"));
		assertEquals("http://h/my_v.mp4", run("Do_PlayH5V_http://h/my_v.mp4").getStringExtra("OpenURLDoStr"));
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=12345", data("Do_QQChat_12345"));
		// finish closes the calling activity itself.
		run("finish");
		assertTrue(a.isFinishing());
	}

	@Test public void checkNewVersion() throws Exception {
		// A newer version on the backend shows a dialog instead of starting anything, and the
		// title carries the version name.
		assertNull(run("Do_CheckNewVersion"));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本（1.1）", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The empty command is sent only to drain the looper and collect the intent started by the
		// button click.
		assertTrue(run("").getDataString().endsWith("/m/page/download.html"));
		PackageInfo info = a.getPackageManager().getPackageInfo(a.getPackageName(), 0);
		// Raising the installed versionCode to 2 makes the check report the app as current.
		info.versionCode = 2;
		shadowOf(a.getPackageManager()).installPackage(info);
		run("Do_CheckNewVersion");
		assertEquals("已是最新版本，无需更新", toast());
		// A closed local port makes the request fail, which produces the failure toast.
		ApiConfig.gatewayUrl = "http://127.0.0.1:1/";
		run("Do_CheckNewVersion");
		assertEquals("检查更新失败，请稍后再试", toast());
	}
}
