/*
 * Chrome client for the user-center web screen that copies each page title into the top title bar
 * only when titleSetting is 自动, 无, 0 or empty; any other setting keeps its fixed title.
 */
package app.ui;

import android.webkit.WebView;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.ocx.ChromeClient;

class UCenterWebChromeClient extends ChromeClient {
	
	final h9_win_Tab_UCenter_Web web;
	
	UCenterWebChromeClient(h9_win_Tab_UCenter_Web web){
		this.web = web; 
	}
	
	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		super.onProgressChanged(view, newProgress);
	}

	@Override
	public void onReceivedTitle(WebView view, String title) {
		super.onReceivedTitle(view, title);
		// The non-short-circuit | evaluates every equals call, and the result is the same as with
		// ||.
		if(
				(web.titleSetting.equals("自动") | web.titleSetting.equals("无") | web.titleSetting.equals("0") | web.titleSetting.equals(""))
				){
			TextView tv = (TextView)web.findViewById(R.id.tv_tab_ucenter_web_top_title);
			tv.setText(title);
		}
	}

}
