/*
 * Parses the JSON reply carried under GetMsg and, when its result is success, reads the nested
 * JSON string in info to build a message-view URL from message_id and the stored token, then shows
 * an alert titled with the message title. The view button opens that URL through
 * ShowMessageCallback and the cancel button does nothing. A JSON reply that cannot be parsed or
 * lacks a key is only logged.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.Prefs;
import cb.syszg2015gkwzs.ocx.ActionCallback;
import cb.syszg2015gkwzs.ocx.AlertBuilder;

import org.json.JSONException;
import org.json.JSONObject;

/** 弹出消息对话框 */
class MessageDialogHandler extends Handler{

	final h9_win_Tab_Host host;
	
	MessageDialogHandler(h9_win_Tab_Host host){
		this.host = host;
	}
	
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		Bundle b = msg.getData();
		try{
			JSONObject jsons = new JSONObject(b.getString("GetMsg").trim());
			String result = jsons.getString("result").trim();
			if(result.equals("success")){
				String replyResult = jsons.getString("info");
				JSONObject MSGjsons = new JSONObject(replyResult.trim());
				String id = MSGjsons.getString("message_id").trim();
				// An unset token becomes an empty string in the URL.
				String token = Prefs.getString(h9_win_Tab_Host.instance, "UINF_token", "");
				final String url = "https://www.app.example/m/user.php?act=show_msg&message_id=" + id + "&token=" + token;
				AlertBuilder.create(h9_win_Tab_Host.instance, "", MSGjsons.getString("title").trim(), "立即查看", new ShowMessageCallback(MessageDialogHandler.this, url), new String[]{"取消"}, new ActionCallback[]{new EmptyCancelCallback(MessageDialogHandler.this)}, false).show();
			}
		}catch(JSONException ex){
			ex.printStackTrace();
		}

	}

}
