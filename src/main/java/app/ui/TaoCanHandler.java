/*
 * Receives the package list reply under GetMsg and caches it in prefs as ∑, the current time in
 * seconds, ∑ and the reply. It commits the cache, then hands the reply to the screen for display.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.Prefs;

class TaoCanHandler extends Handler{
	final h9_win_Tab_Pay_TaoCan can;
	
	TaoCanHandler(h9_win_Tab_Pay_TaoCan can){
		this.can = can;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		String getNew = b.getString("GetMsg").trim();
		long utcNow = System.currentTimeMillis()/1000;
		Prefs.putString(can.context, "APPSP_Catch_Pay_TaoCan", "∑" + String.valueOf(utcNow)+ "∑" + getNew);
		Prefs.commit(can.context);
		
		can.showTaoCanList(getNew);
		
	}
}
