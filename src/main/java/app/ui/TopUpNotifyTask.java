/*
 * Runs on a worker thread. It waits one second, sends the account and amount to topUpNotify, posts
 * the reply to the handler under "GetMsg", then dismisses the progress dialog.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.PhoneRechargeApi;

class TopUpNotifyTask implements Runnable{

	final h9_win_Tab_Pay_Yes yes;
	
	private final String account;
	private final String amount;
	private final Handler handler;
	private final ProgressDialog pBar;
	
	TopUpNotifyTask(h9_win_Tab_Pay_Yes yes, final String account, final String amount, final Handler handler, final ProgressDialog pBar){
		this.yes = yes;
		this.account = account; 
		this.amount = amount;
		this.handler = handler;
		this.pBar = pBar;
	}
	
	@Override
	public void run() {
		try {
			// If this sleep is interrupted, the catch skips the request and the message, and pBar
			// stays open.
			Thread.sleep(1000);//休眠1秒钟
			Message msg = new Message();
			Bundle b = new Bundle();
			String subResult  = PhoneRechargeApi.topUpNotify(account, amount);
			b.putString("GetMsg", subResult);
			msg.setData(b);
			//发送消息传回主线程
			handler.sendMessage(msg);
			pBar.dismiss();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

}
