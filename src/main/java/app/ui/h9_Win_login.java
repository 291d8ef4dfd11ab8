/*
 * Do_Login copies the trimmed inputs into fields, shows a non-cancelable loading dialog and calls
 * login on a worker thread. The reply is posted to loginHandler on the UI thread, which closes the
 * dialog. On retCode 0 it saves the credentials, applies moreinfo, saves the direct-dial account,
 * opens the host screen and finishes. Otherwise it shows the server's exception text.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;

import cb.syszg2015gkwzs.R;
import app.dispatch.Dialogs;
import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;
import app.dispatch.SafeJson;
import cb.syszg2015gkwzs.sip0000publiccs.AccountDbHelper;

/**
 * 登录：号码和密码交给服务器校验，成功后保存账户信息并进入主界面。
 */
@SuppressLint("HandlerLeak")
public class h9_Win_login extends Activity {

	Context context;

	EditText numberInput;
	EditText pwdInput;

	/**
	 * These fields are shared by Do_Login and the handler, so the handler saves the values
	 * captured at click time, not the current field text.
	 */
	String number = "";
	String pwd = "";

	// 登录结果
	private final Handler loginHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Dialogs.closeLoading();
			String reply = msg.getData().getString("GetMsg");
			// The default of -1 makes a reply without retCode count as a failure.
			if (SafeJson.getInt(reply, "retCode", -1) == 0) {
				Prefs.putString(context, "APPSP_UserID", number);
				Prefs.putString(context, "APPSP_UsePWD", pwd);
				// The two puts use apply; commit then writes them to disk before the next screen
				// starts.
				Prefs.commit(context);
				PhoneRechargeApi.applyAccountInfo(context, SafeJson.getString(reply, "moreinfo", ""));
				// 写入直拨账户
				AccountDbHelper.saveAccount(context, number);
				startActivity(new Intent(context, h9_win_Tab_Host.class));
				finish();
			} else {
				// With no exception in the reply, the toast is empty.
				Dialogs.showToast(context, false, SafeJson.getString(reply, "exception", ""));
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_lay_login);
		context = this;

		numberInput = (EditText) findViewById(R.id.et_login_number);
		pwdInput = (EditText) findViewById(R.id.et_login_pwd);
		// Only the last saved ID is filled in; the password field starts empty.
		numberInput.setText(Prefs.getString(context, "APPSP_UserID", ""));
	}

	/**
	 * 登录按钮
	 */
	public void Do_Login(View v) {
		// Trimming keeps spaces out of both the request and the saved credentials.
		number = numberInput.getText().toString().trim();
		pwd = pwdInput.getText().toString().trim();
		// The dialog is non-cancelable, so it closes only when loginHandler runs.
		Dialogs.showLoading(context, false, getString(R.string.shell_login_doing));
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("GetMsg", PhoneRechargeApi.login(number, pwd, false, false));
				msg.setData(b);
				loginHandler.sendMessage(msg);
			}
		}.start();
	}

}
