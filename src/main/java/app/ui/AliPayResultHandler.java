/*
 * Handles payment result messages: for what codes 1 and 2 it splits the PayResult text on '|' and
 * treats a second segment of 9000 as success, which shows a toast and confirms the owning screen's
 * user and order; any other text is shown as is.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import pay.result.PayResult;

class AliPayResultHandler extends Handler{

	final h9_win_Tab_Pay_Yes yes;
	
	AliPayResultHandler(h9_win_Tab_Pay_Yes yes){
		this.yes = yes;
	}
	
	@Override
	public void handleMessage(Message msg) {
		
		PayResult payResult = new PayResult((String) msg.obj);
		
		switch (msg.what) {
		case 1:
		case 2:
			String splitMessage = payResult.getResultText();
			// The character class makes the pipe literal; text without a pipe yields one segment
			// and falls to the outer else.
			String mess[] = splitMessage.split("[|]");
			// 状态码位于第二段
			if (mess.length > 1){
				if (mess[1].trim().equals("9000")) {
					Toast.makeText(yes, "支付成功", Toast.LENGTH_SHORT).show();
					yes.confirmPayment(yes.userId, yes.orderId);
				}else { 
					Toast.makeText(yes, "支付结果：" + payResult.getResultText(), Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(yes, "支付结果：" + payResult.getResultText(), Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

}
