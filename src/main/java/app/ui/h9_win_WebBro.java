/*
 * Opens one page in an in-app WebView with JavaScript on, from the OpenURLDoStr extra. The extra
 * is either an open_web: command, split on ⊙ into type, title and address, or a bare address shown
 * with an empty title.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import app.dispatch.HttpUtil;

/**
 * 内置浏览器：OpenURLDoStr 是 open_web: 命令（类型⊙标题⊙地址）或直接的地址。
 */
public class h9_win_WebBro extends Activity {

	Context context;

	WebView webView;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_lay_webbro);
		context = this;

		String doStr = getIntent().getStringExtra("OpenURLDoStr");
		String title = "";
		String url = doStr;
		// For example, "open_web:⊙News⊙/news" splits into "open_web:", "News" and "/news". The
		// title goes to the bar, and the address is passed through HttpUtil.resolveUrl.
		if (doStr.startsWith("open_web:")) {
			String[] doStrArr = doStr.split("\u2299");
			title = doStrArr[1];
			url = doStrArr[2];
		}
		url = HttpUtil.resolveUrl(context, url);

		((TextView) findViewById(R.id.tv_webbro_title)).setText(title);

		webView = (WebView) findViewById(R.id.wv_webbro);
		webView.getSettings().setJavaScriptEnabled(true);
		// 页面内的链接仍在本窗口打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
	}

}
