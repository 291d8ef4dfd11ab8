/*
 * Runs the AliPay SDK pay call off the main thread for the given order string, then posts the
 * returned result string to the screen's payHandler as a what-1 message for parsing there.
 */
package app.ui;

import android.os.Message;
import android.util.Log;

import com.alipay.android.app.sdk.AliPay;

class AliPayThread extends Thread{

	final h9_win_Tab_Pay_Yes yes;
	
	private final String orderInfo;
	
	AliPayThread(h9_win_Tab_Pay_Yes yes, String orderInfo){
		super();
		this.yes = yes;
		this.orderInfo = orderInfo;
	}
	
	@Override
	public void run() {
		// 构造AliPay 对象
		AliPay alipay = new AliPay(yes, yes.payHandler);
		// 调用支付接口
		String result = alipay.pay(orderInfo);

		Log.i("alipay-sdk", "result = " + result);

		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		yes.payHandler.sendMessage(msg);
	}

}
