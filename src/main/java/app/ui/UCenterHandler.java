/*
 * Main-thread side of the user-center load: it stops the loading animation and hides the loading
 * layout. It then caches the reply under APPSP_Catch_UCenter behind a ∑-separated timestamp and
 * refreshes the header, grid and footer from the same reply string.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import cb.syszg2015gkwzs.R;
import app.dispatch.Prefs;

class UCenterHandler extends Handler{
	
	final h9_win_Tab_UCenter_Act act;
	
	UCenterHandler(h9_win_Tab_UCenter_Act act){
		this.act = act;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		//关闭动画
		View iv = act.findViewById(R.id.imageView_ucenter_loading_img);
		iv.clearAnimation();
		
		RelativeLayout rl = (RelativeLayout)act.findViewById(R.id.ucenter_layout_load);
		rl.setVisibility(View.GONE);  
		Bundle b = msg.getData();
		String getNew = b.getString("GetMsg").trim();
		
		// Seconds rather than milliseconds, matching the cache prefix TaoCanHandler writes.
		long utcNow = System.currentTimeMillis()/1000;
		
		Prefs.putString(act.context, "APPSP_Catch_UCenter", "∑" + String.valueOf(utcNow)+ "∑" + getNew);
		Prefs.commit(act.context);
		
		act.updateHeader(getNew);
		act.updateGrid(getNew);
		act.updateFooter(getNew);
		
	}

}
