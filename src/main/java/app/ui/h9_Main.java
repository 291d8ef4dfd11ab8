/*
 * Shows a non-cancelable progress dialog and runs MainLoadTask on a new thread with that dialog
 * and the handler. When the handler gets a message, it opens the host screen if both an ID and a
 * password are saved, or the login screen otherwise.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cb.syszg2015gkwzs.R;
import app.dispatch.Prefs;

/**
 * 启动页：加载服务器配置，已保存登录信息时进入主界面，否则进入登录界面。
 */
@SuppressLint("HandlerLeak")
public class h9_Main extends Activity {

	Context context;

	private ProgressDialog pBar;

	// 配置加载完成
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			String userID = Prefs.getString(context, "APPSP_UserID", "");
			String usePWD = Prefs.getString(context, "APPSP_UsePWD", "");
			// Both values must be non-empty; if either is empty, login opens.
			if (userID.length() > 0 && usePWD.length() > 0) {
				startActivity(new Intent(context, h9_win_Tab_Host.class));
			} else {
				startActivity(new Intent(context, h9_Win_login.class));
			}
			// Finishing removes this screen, so Back from the next screen does not return here.
			finish();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;

		pBar = ProgressDialog.show(this, "", getString(R.string.shell_main_loading), true, false);
		new Thread(new MainLoadTask(this, pBar, handler)).start();
	}

}
