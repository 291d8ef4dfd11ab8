/*
 * Background task that waits one second, then submits a recharge through
 * PhoneRechargeApi.yeepayPay with the screen's user id, the given account, amount and type, and
 * the current password field text. It posts the reply under GetMsg to the handler, then dismisses
 * the progress dialog.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.PhoneRechargeApi;

class RechargeTask implements Runnable{

	final h9_win_Tab_Pay_Yes yes;
	private final String account;
	private final String amount;
	private final String type;
	private final Handler handler;
	private final ProgressDialog pBar;
	
	RechargeTask(final h9_win_Tab_Pay_Yes yes, String account, String amount, String type, Handler handler, ProgressDialog pBar){
		this.yes = yes;
		this.account = account;
		this.amount = amount;
		this.type = type;
		this.handler = handler;
		this.pBar = pBar;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			Message msg = new Message();
			Bundle b = new Bundle();
			// Appending "" turns the field's text into a String.
			String subResult  = PhoneRechargeApi.yeepayPay(yes.userId, account, yes.passwordInput.getText()+"", amount, type);
			b.putString("GetMsg", subResult);
			msg.setData(b);
			handler.sendMessage(msg);
			pBar.dismiss();
		} catch (InterruptedException e) {
			// An interrupted sleep skips the request, so no message is posted and the progress
			// dialog stays open.
			e.printStackTrace();
		}
		
	}

}
