/*
 * Background task that waits one second, fetches the user-center data for the stored APPSP_UserID
 * and posts it under GetMsg to the handler. An interrupted sleep posts the text Error instead, so
 * the handler still runs.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;

class UCenterTask implements Runnable {
	
	final h9_win_Tab_UCenter_Act act;
	
	private final Handler handler;
	
	UCenterTask(h9_win_Tab_UCenter_Act act, Handler handler){
		this.act = act;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message msg;
		try {
			Thread.sleep(1000);//休眠1秒钟
			msg = new Message();
			Bundle b = new Bundle();
			String subResult  = PhoneRechargeApi.fetchUca(act.context, Prefs.getString(act.context, "APPSP_UserID", ""));
			b.putString("GetMsg", subResult);
			msg.setData(b);
			//发送消息传回主线程
			handler.sendMessage(msg);
		} catch (InterruptedException e) {
			msg = new Message();
			Bundle b = new Bundle();
			b.putString("GetMsg", "Error");
			msg.setData(b);
			handler.sendMessage(msg);
		}
		
	}

}
