/*
 * Robolectric tests cover the user center grid and the two user-center web tabs. The grid test
 * shows the server reply, keeps it as a cache for the next open, and opens the settings screen
 * from a grid cell. The web tests check the page URL built from config plus the token, the loading
 * spinner, link handling in the WebViewClient, and which title the title bar shows. login() stores
 * user, password, token, agent id and account id before each test, and these stored values feed
 * the request parameters and page URLs.
 */
package app.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import app.TestEnv;
import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;
import cb.syszg2015gkwzs.R;

@RunWith(RobolectricTestRunner.class)
public class UCenterTest {

	/**
	 * A fixed 32-character token; the web tabs must append it as token= to their page URLs.
	 */
	private static final String TOKEN = "0123456789abcdef0123456789abcdef";
	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void login() {
		TestEnv.setUp();
		Prefs.putString(context, "APPSP_UserID", "13800000001");
		Prefs.putString(context, "APPSP_UsePWD", "123456");
		Prefs.putString(context, "UINF_token", TOKEN);
		Prefs.putString(context, "UINF_Yue_agentid", "8");
		Prefs.putString(context, "UINF_Yue_accountid", "13800000001");
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void userCenterShowsTheServerGridThenItsCache() {
		h9_win_Tab_UCenter_Act act = Robolectric.buildActivity(h9_win_Tab_UCenter_Act.class).setup().get();
		View spin = act.findViewById(R.id.imageView_ucenter_loading_img);
		// The spinner animates while the grid loads and must be cleared once the loading layout is
		// gone.
		assertNotNull(spin.getAnimation());
		TestEnv.waitFor(() -> act.findViewById(R.id.ucenter_layout_load).getVisibility() == View.GONE);
		assertNull(spin.getAnimation());
		assertEquals("欢迎使用回拨电话", text(act, R.id.tv_ucenter_header));
		assertEquals("客服热线 400-800-1234", text(act, R.id.tv_ucenter_footer));
		GridView grid = act.findViewById(R.id.gridview_ucenter);
		assertEquals(3, grid.getAdapter().getCount());
		View cell = grid.getAdapter().getView(2, null, grid);
		assertEquals("系统设置", ((TextView) cell.findViewById(R.id.tv_ucgrid_item_name)).getText().toString());
		// Cell 2 is 系统设置, and clicking it opens the settings screen.
		grid.performItemClick(cell, 2, 2);
		assertEquals(h9_win_Setting.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());

		// opened again: the cached reply shows while the fetch still runs
		h9_win_Tab_UCenter_Act again = Robolectric.buildActivity(h9_win_Tab_UCenter_Act.class).setup().get();
		// On a second open the loading layout is still visible, yet header, footer and grid
		// already show the cached reply.
		assertEquals(View.VISIBLE, again.findViewById(R.id.ucenter_layout_load).getVisibility());
		assertEquals("欢迎使用回拨电话", text(again, R.id.tv_ucenter_header));
		assertEquals("客服热线 400-800-1234", text(again, R.id.tv_ucenter_footer));
		assertEquals(3, ((GridView) again.findViewById(R.id.gridview_ucenter)).getAdapter().getCount());
	}

	@Test
	public void webTabsLoadTheConfiguredPageAndHandleLinks() {
		// The config must be fetched first, since both tabs build their page URL from it.
		assertTrue(PhoneRechargeApi.updateConfig(context));
		for (Class<? extends h9_win_Tab_UCenter_Web> cls : java.util.Arrays.asList(h9_win_Tab_UCenter_Web.class, h9_win_Tab_UCenter_Web2.class)) {
			h9_win_Tab_UCenter_Web web = Robolectric.buildActivity(cls).setup().get();
			WebView wv = web.findViewById(R.id.webview_tab_ucenter_web);
			ShadowWebView sw = shadowOf(wv);
			// The first tab loads uc.html and the second records.html, each followed by ?token=
			// and TOKEN.
			String page = (cls == h9_win_Tab_UCenter_Web.class ? "/m/page/uc.html" : "/m/page/records.html") + "?token=" + TOKEN;
			assertTrue(sw.getLastLoadedUrl(), sw.getLastLoadedUrl().startsWith("http") && sw.getLastLoadedUrl().endsWith(page));

			WebViewClient client = sw.getWebViewClient();
			View spin = web.findViewById(R.id.imageview_tab_ucenter_web_load_img);
			// The client's page start and finish callbacks are called directly to start and stop
			// the spinner.
			client.onPageStarted(wv, sw.getLastLoadedUrl(), null);
			assertNotNull(spin.getAnimation());
			client.onPageFinished(wv, sw.getLastLoadedUrl());
			assertNull(spin.getAnimation());

			// A tel: link is handled in the app, returning true and starting ACTION_VIEW with the
			// same URI.
			assertTrue(client.shouldOverrideUrlLoading(wv, "tel:4008001234"));
			Intent dial = shadowOf(web).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, dial.getAction());
			assertEquals("tel:4008001234", dial.getDataString());

			// An http link carrying h9do_open_active opens the named activity and passes the title
			// segment as the Title extra.
			client.shouldOverrideUrlLoading(wv, "http://h/x?h9do_open_active:[pkname].ui.h9_win_Tab_UCenter_Web2:我的订单:0:0");
			Intent open = shadowOf(web).getNextStartedActivity();
			assertEquals(h9_win_Tab_UCenter_Web2.class.getName(), open.getComponent().getClassName());
			assertEquals("我的订单", open.getStringExtra("Title"));

			client.shouldOverrideUrlLoading(wv, "https://h/next.html");
			// A plain https link is loaded in the same view and recorded in currentUrl.
			assertEquals("https://h/next.html", web.currentUrl);
			assertEquals("https://h/next.html", sw.getLastLoadedUrl());
			client.shouldOverrideUrlLoading(wv, "https://h/x?h9do_open_active:[pkname].ui.h9_win_Tab_UCenter_Web2:我的订单:0:0");
			// The same open-activity marker on an https link is expected to start nothing.
			assertNull(shadowOf(web).getNextStartedActivity());
		}
	}

	@Test
	public void webTitleBarShowsThePageTitleUnlessATitleIsGiven() {
		String[] settings = { null, "自动", "无", "0", "我的订单" };
		// Indexes 0 to 4 use h9_win_Tab_UCenter_Web and 5 to 9 use Web2, each pass cycling the
		// five Title settings through i % 5.
		for (int i = 0; i < 10; i++) {
			Class<? extends h9_win_Tab_UCenter_Web> cls = i < 5 ? h9_win_Tab_UCenter_Web.class : h9_win_Tab_UCenter_Web2.class;
			Intent in = new Intent(context, cls);
			if (settings[i % 5] != null) {
				in.putExtra("Title", settings[i % 5]);
			}
			h9_win_Tab_UCenter_Web web = Robolectric.buildActivity(cls, in).setup().get();
			WebView wv = web.findViewById(R.id.webview_tab_ucenter_web);
			shadowOf(wv).getWebChromeClient().onReceivedTitle(wv, "页面标题");
			// Only a real title is kept: at i = 4 and i = 9 the bar shows 我的订单. No extra, 自动, 无
			// and 0 all let the received page title show.
			assertEquals(i % 5 == 4 ? "我的订单" : "页面标题", text(web, R.id.tv_tab_ucenter_web_top_title));
		}
	}
}
