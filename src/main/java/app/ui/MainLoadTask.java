/*
 * Background task that calls PhoneRechargeApi.updateConfig with the main screen's context, stores
 * the boolean outcome under GetMsg in a message bundle, dismisses the progress dialog and posts
 * the message to the supplied handler.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.PhoneRechargeApi;

class MainLoadTask implements Runnable{

	final h9_Main main;
	
	private final ProgressDialog pBar;
	
	private final Handler handler;
	
	MainLoadTask(h9_Main main, ProgressDialog pBar, Handler handler){
		this.main = main;
		this.pBar = pBar;
		this.handler = handler;
	}
	
	@Override
	public void run() {
		Message msg = new Message();
		Bundle b = new Bundle();
		b.putBoolean("GetMsg", PhoneRechargeApi.updateConfig(main.context));
		msg.setData(b);
		pBar.dismiss();// 关闭ProgressDialog
		handler.sendMessage(msg);
		
	}

}
