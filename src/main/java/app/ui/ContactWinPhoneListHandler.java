/*
 * Receives the online-status reply posted by ContactWinOnlineFetchTask on the handler's thread. A
 * retCode of 0 stores the online list, records the refresh time and reloads all contacts of the
 * window. In every case it clears the animation on the refresh button.
 */
package app.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cb.syszg2015gkwzs.R;
import app.dispatch.Prefs;
import app.dispatch.SafeJson;
import app.dispatch.h9_application;

class ContactWinPhoneListHandler extends Handler {
		h9_win_Tab_Contact_Win activity;
		private final h9_application app;

		ContactWinPhoneListHandler(h9_win_Tab_Contact_Win activity,
				h9_application app) {
				super();
			this.activity = activity;
			this.app = app;
		}

		// 信息接收后返回处理
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle b = msg.getData();
			String returnStr = b.getString("GetMsg").trim();
			System.out.println("---MyPhoneList-------------------数据-"
					+ returnStr);

			// Unparseable JSON or a missing retCode yields 500, so only an explicit 0 counts as
			// success.
			int retCode = SafeJson.getInt(returnStr, "retCode", 500);

			if (retCode == 0) {
				String onlineStr = SafeJson.getString(returnStr, "online", "");
				// The online field is split on commas, so "a,b" gives two entries, and an empty or
				// missing field gives one empty string.
				this.app.setOnlineList(onlineStr.split(","));

				// A new query handler is installed before loadAllContacts, so the reload reports
				// to a fresh ContactWinQueryHandler.
				this.activity.queryHandler = new ContactWinQueryHandler(this.activity,
						this.activity.getContentResolver());
				// The refresh time is stored in whole seconds since the epoch, as a decimal
				// string.
				long refreshTimeLong = System.currentTimeMillis() / 1000;
				Prefs.putString(this.activity.context, "APPSP_Catch_SIPTXL_Last",
						refreshTimeLong + "");
				this.activity.loadAllContacts();
			}
			// 停止旋转锚点
			this.activity
					.findViewById(R.id.bt_refreshContacts)
					.clearAnimation();
		}
	}
