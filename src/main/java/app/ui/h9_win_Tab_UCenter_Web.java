/*
 * Opens the address stored under APPSP_UCenter_WebUrl in a WebView. onCreate sets the title bar
 * from the Title extra, installs UCenterWebViewClient and then calls openPage. Subclasses override
 * openPage to change the chrome client and the stored address.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import app.dispatch.HttpUtil;
import app.dispatch.Prefs;

/**
 * 用户中心网页标签：打开配置中的 UCenter_WebUrl，标题栏按 Title 参数显示固定标题或网页标题。
 */
public class h9_win_Tab_UCenter_Web extends Activity {

	Context context;
	String titleSetting = "";
	String currentUrl = "";
	String homeUrl = "";
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_win_tab_ucenter_web);
		context = this;

		// Without the extra, titleSetting stays empty.
		if (getIntent().getStringExtra("Title") != null) {
			titleSetting = getIntent().getStringExtra("Title");
		}
		// The values 自动, 无, 0 and empty leave the layout's own title in place. Any other value,
		// such as "Help", is shown as a fixed title.
		if (!(titleSetting.equals("自动") | titleSetting.equals("无") | titleSetting.equals("0") | titleSetting.equals(""))) {
			TextView tv = (TextView) findViewById(R.id.tv_tab_ucenter_web_top_title);
			tv.setText(titleSetting);
		}

		webView = (WebView) findViewById(R.id.webview_tab_ucenter_web);
		webView.setWebViewClient(new UCenterWebViewClient(this));
		openPage();
	}

	/** 设置标题回调并打开配置中的地址 */
	void openPage() {
		webView.setWebChromeClient(new UCenterWebChromeClient(this));
		// Both currentUrl and homeUrl start at the address returned by HttpUtil.resolveUrl.
		currentUrl = homeUrl = HttpUtil.resolveUrl(context, Prefs.getString(context, "APPSP_UCenter_WebUrl", ""));
		webView.loadUrl(currentUrl);
	}
}
