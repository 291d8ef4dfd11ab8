/*
 * Activity that shows a web page in an HTML5WebView created anew on each resume. onResume takes
 * the URL from the OpenURLDoStr extra, or a fixed forum address carrying the stored UINF_token
 * when the extra is missing or empty, resolves it through HttpUtil.resolveUrl and loads it with
 * caching off. onPause stops the view, swaps in a blank page and finishes the activity. onCreate
 * only records the context.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebSettings;

import app.dispatch.HttpUtil;
import app.dispatch.Prefs;
import cb.syszg2015gkwzs.ocx.HTML5WebView;

public class TestHTML5WebView extends Activity {
	@Override
    public void onConfigurationChanged(Configuration newConfig) 
    { 
        super.onConfigurationChanged(newConfig); 
}

	HTML5WebView webView;
	String url ="";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.context = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		webView.pauseTimers();
		webView.stopLoading();
		webView.loadDataWithBaseURL(null, "", "text/html","utf-8", null);
		if (webView != null) {
			webView.destroy();
		}
		finish();
	}

	@Override
	public void onPause() {
		super.onPause();
		webView.onPause();
		webView.pauseTimers();
		webView.stopLoading();
		// Replacing the page with about:blank ends its scripts and media before the activity
		// finishes.
		webView.loadUrl("about:blank");
		finish();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The view set here on each resume is the one that onPause, onStop and onDestroy later act
		// on.
		webView = new HTML5WebView(this);
		setContentView(webView.getLayout());

		webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.clearCache(true);
		webView.destroyDrawingCache();

		try {
			// A missing extra leaves url null, which selects the forum address below.
			url = getIntent().getStringExtra("OpenURLDoStr");
		} catch (Exception ex) {
		}
		// 没有传入地址时打开论坛页
		if (url != null && url.length() > 0) {
			url = HttpUtil.resolveUrl(this, url);
		} else {
			url = "https://www.appsite.example/m/forum/?token="
					+ Prefs.getString(this, "UINF_token", "");
		}

		// The chosen URL passes through resolveUrl again, so the forum address is resolved as
		// well.
		url = HttpUtil.resolveUrl(this, url);

		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.loadUrl(url);

	}

	@Override
	public void onStop() {
		super.onStop();
		webView.stopLoading();
	}

	Context context;
}
