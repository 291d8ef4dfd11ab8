/*
 * Same page handling as h9_win_Tab_UCenter_Web, except that openPage installs
 * UCenterWebChromeClient2 and loads the address stored under APPSP_UCenter_WebUrl2.
 */
package app.ui;

import app.dispatch.HttpUtil;
import app.dispatch.Prefs;

/**
 * 用户中心第二个网页标签：页面处理同 h9_win_Tab_UCenter_Web，地址为 UCenter_WebUrl2。
 */
public class h9_win_Tab_UCenter_Web2 extends h9_win_Tab_UCenter_Web {

	@Override
	void openPage() {
		webView.setWebChromeClient(new UCenterWebChromeClient2(this));
		currentUrl = homeUrl = HttpUtil.resolveUrl(context, Prefs.getString(context, "APPSP_UCenter_WebUrl2", ""));
		webView.loadUrl(currentUrl);
	}
}
