/*
 * WebView with JavaScript and DOM storage that wraps itself in its own FrameLayout, so callers add
 * getLayout() to their view tree instead of the WebView. A full-screen video view from the page is
 * added to the same layout while the WebView is hidden, and it is removed when the page leaves
 * full screen. customView and customViewCallback carry that state between the two callbacks.
 */
package cb.syszg2015gkwzs.ocx;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

/**
 * 支持 HTML5 视频的 WebView：getLayout() 返回装着它的布局，全屏播放的视频显示在同一布局里。
 */
public class HTML5WebView extends WebView {

	private final FrameLayout layout;

	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;

	@SuppressLint("SetJavaScriptEnabled")
	public HTML5WebView(Context context) {
		super(context);
		layout = new FrameLayout(context);
		// The WebView now has this layout as its parent, so adding it to another parent would
		// throw.
		layout.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		getSettings().setJavaScriptEnabled(true);
		getSettings().setDomStorageEnabled(true);
		setWebViewClient(new WebViewClient());
		setWebChromeClient(new WebChromeClient() {
			@Override
			public void onShowCustomView(View view, CustomViewCallback callback) {
				// 全屏视频盖在网页上
				customView = view;
				customViewCallback = callback;
				layout.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				HTML5WebView.this.setVisibility(View.GONE);
			}

			@Override
			public void onHideCustomView() {
				// A hide with no video showing returns here, before the callback is touched.
				if (customView == null) {
					return;
				}
				layout.removeView(customView);
				customView = null;
				// The page is told the view is gone only after it has been removed from the
				// layout.
				customViewCallback.onCustomViewHidden();
				HTML5WebView.this.setVisibility(View.VISIBLE);
			}
		});
	}

	public FrameLayout getLayout() {
		return layout;
	}
}
