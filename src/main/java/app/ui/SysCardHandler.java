/*
 * Receives the card payment reply posted under GetMsg on the handler's thread, trims it and passes
 * it to the card screen's onPayResult.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/** 消息处理器 */
class SysCardHandler extends Handler{

	final h9_win_Tab_Pay_SysCard card;
	
	SysCardHandler(h9_win_Tab_Pay_SysCard card){
		this.card = card;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		String replyResult = b.getString("GetMsg").trim();
		card.onPayResult(replyResult);
	}

}
