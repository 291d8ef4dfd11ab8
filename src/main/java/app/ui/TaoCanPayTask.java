/*
 * Background task that waits one second, fetches the package list for the stored APPSP_UserID and
 * posts it under GetMsg to the handler.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;

class TaoCanPayTask implements Runnable {
	final h9_win_Tab_Pay_TaoCan can;
	private final Handler handler;
	
	TaoCanPayTask(final h9_win_Tab_Pay_TaoCan can, final Handler handler){
		this.can = can;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message msg;
		try {
			Thread.sleep(1000);//休眠1秒钟
			msg = new Message();
			Bundle b = new Bundle();
			String subResult = PhoneRechargeApi.fetchTaocanList(can.context, Prefs.getString(can.context, "APPSP_UserID", ""));
			b.putString("GetMsg", subResult);
			msg.setData(b);
			handler.sendMessage(msg);
		} catch (InterruptedException e) {
			// An interrupted sleep still posts a message, carrying the text Error, so the handler
			// runs and the screen receives a reply.
			msg = new Message();
			Bundle b = new Bundle();
			b.putString("GetMsg", "Error");
			msg.setData(b);
			handler.sendMessage(msg);
		}
		
	}
}
