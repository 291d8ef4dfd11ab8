/*
 * Background task that waits one second, then submits a phone-card payment with the stored
 * APPSP_UserID (empty if unset) and the screen's card number and password. It posts the reply
 * under GetMsg to the handler and then dismisses the progress dialog.
 */
package app.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;

class SysCardPayTask implements Runnable{

	final h9_win_Tab_Pay_SysCard card;
	
	private final Handler handler;
	private final ProgressDialog pBar;
	
	SysCardPayTask(final h9_win_Tab_Pay_SysCard card, final Handler handler, ProgressDialog pBar){
		this.card = card;
		
		this.handler = handler;
		this.pBar = pBar;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(1000);
			Message msg = new Message();
			Bundle b = new Bundle();
			String subResult  = PhoneRechargeApi.payByPhoneCard(Prefs.getString(card, "APPSP_UserID", ""), card.cardNumber, card.cardPassword);
			b.putString("GetMsg", subResult);
			msg.setData(b);
			handler.sendMessage(msg);
			pBar.dismiss();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
	}

}
