/*
 * Background task that asks the server which numbers in the phone list are online and posts the
 * raw reply to a Handler. The reply goes to ContactPhoneListHandler, which parses it on the
 * handler's thread and reloads the contacts.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.dispatch.ApiConfig;
import app.dispatch.HttpUtil;
import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;
import app.dispatch.h9_application;

import java.net.URLEncoder;
import java.text.MessageFormat;

class ContactOnlineFetchTask implements Runnable {

		private final Handler handler;
		h9_win_Tab_Contact activity;

		ContactOnlineFetchTask(h9_win_Tab_Contact activity,
				Handler handler) {

			this.activity = activity;
			this.handler = handler;
		}

		public void run() {
			try {
				// Waits one second before the request.
				Thread.sleep(1000);

				h9_application app = (h9_application) activity
						.getApplication();

				// {0} is the application's phone list, URL-encoded. {1} is the stored
				// APPSP_Setting_UseSipCallInQZ value, inserted without encoding.
				String sipTXLFormat = PhoneRechargeApi.apiV40Url
						+ "onlinehj&plist={0}&hjqz={1}";
				String resultTextStr = HttpUtil.get(
						MessageFormat.format(
								sipTXLFormat,
								URLEncoder.encode(app.getPhoneList()),
								Prefs.getString(
										activity.context,
										"APPSP_Setting_UseSipCallInQZ",
										"")),
						ApiConfig.emptyResult);

				// The reply travels under the key GetMsg, which the handler reads back. If
				// anything above throws, including an interrupted sleep, no message is sent and
				// the handler does not run.
				Message m = new Message();
				Bundle b = new Bundle();
				b.putString("GetMsg", resultTextStr);
				m.setData(b);
				// 将Message对象加入到消息队列当中
				handler.sendMessage(m);
			} catch (Exception ex) {
			}
		}
	}
