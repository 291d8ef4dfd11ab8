/*
 * Receives TopUpNotifyTask's reply under "GetMsg". It always clears the account and password
 * fields, then shows the server's exception text in an alert, or a default success or failure
 * message.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.Dialogs;
import app.dispatch.SafeJson;

class TopUpNotifyResultHandler extends Handler{

	final h9_win_Tab_Pay_Yes yes;
	
	TopUpNotifyResultHandler(h9_win_Tab_Pay_Yes yes){
		this.yes = yes;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		//得到消息盒子
		Bundle b = msg.getData();
		// A missing "GetMsg" makes trim throw, so the sender must always put a non-null string.
		String sMsg = b.getString("GetMsg").trim();
		yes.accountInput.setText("");
		yes.passwordInput.setText("");
		//消息盒子判断
		if(SafeJson.getInt(sMsg, "retCode", 500)==0){
			Dialogs.showAlert(yes.context, "提示", SafeJson.getString(sMsg, "exception", "充值成功，祝您使用愉快"), "确定");
		}else{
			Dialogs.showAlert(yes.context, "提示", SafeJson.getString(sMsg, "exception", "充值失败，请与工作人员联系"), "确定");
		}
	}

}
