/*
 * Web client for the user-center web screen. It spins a loading image from page start to page
 * finish and handles every navigation itself: tel: links go to an ACTION_VIEW intent, and URLs
 * containing h9do_ run an in-app action. Only http or https links load in the same view.
 */
package app.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cb.syszg2015gkwzs.R;
import app.dispatch.ActionDispatcher;

class UCenterWebViewClient extends WebViewClient {
	
	final h9_win_Tab_UCenter_Web web;
	
	UCenterWebViewClient(final h9_win_Tab_UCenter_Web web){
		this.web = web;
	}
	
	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		View iv = web.findViewById(R.id.imageview_tab_ucenter_web_load_img);
		iv.clearAnimation();
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		super.onPageStarted(view, url, favicon);
		
		Animation operatingAnim = AnimationUtils.loadAnimation(web.context, R.anim.loading_anim_2pos_half);
		View iv = web.findViewById(R.id.imageview_tab_ucenter_web_load_img);
		iv.startAnimation(operatingAnim);
				
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
			
		if(url.startsWith("tel:")){  
	           Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));  
	           web.startActivity(intent);  
	       }else if(url.contains("h9do_")){
	    	   // Example: ...h9do_open_web:x gives u[1] = open_web:x; any text after a second
	    	   // h9do_ is dropped.
	    	   String[] u = url.split("h9do_");
	    	   // 只执行本标签打开的站点页面里的命令
	    	   if(String.valueOf(Uri.parse(web.homeUrl).getHost()).equals(Uri.parse(view.getUrl() + "").getHost())){
	    		   ActionDispatcher.dispatch(web.context, u[1]);
	    	   }
	       }else{
				web.currentUrl = url;
			
				// endsWith on the part before :// accepts http and https in any case; a URL
				// without :// keeps its whole text in spURL[0].
				String[] spURL = url.split("://");
				boolean http = spURL[0].toLowerCase().endsWith("http");
				boolean https = spURL[0].toLowerCase().endsWith("https");
				
				if(http | https){
					 view.loadUrl(url);
				}
	       }
		
		// Returning true means the WebView itself never loads the link; only the loadUrl call
		// above does.
		return true;
	}
		
}
