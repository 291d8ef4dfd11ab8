/*
 * Reads a recharge card number and password and runs SysCardPayTask on a background thread while a
 * progress dialog blocks the screen. onPayResult shows the server reply in a dialog. The task is
 * given this activity, a SysCardHandler and the dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.ocx.AlertBuilder;
import app.dispatch.SafeJson;

/**
 * 系统充值卡：输入卡号和密码，给登录的号码充值。
 */
public class h9_win_Tab_Pay_SysCard extends Activity {

	/**
	 * Refreshed from the trimmed inputs on each submit, before the task starts.
	 */
	String cardNumber = "";
	String cardPassword = "";
	private EditText cardNumberInput;
	private EditText cardPasswordInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_win_tab_pay_syscard);
		cardNumberInput = (EditText) findViewById(R.id.pay_syscard_number);
		cardPasswordInput = (EditText) findViewById(R.id.pay_syscard_password);
	}

	/** 提交充值卡 */
	public void Do_SysCardPay(View v) {
		cardNumber = cardNumberInput.getText().toString().trim();
		cardPassword = cardPasswordInput.getText().toString().trim();
		// The dialog is indeterminate and not cancelable, so the back key cannot dismiss it.
		ProgressDialog pBar = ProgressDialog.show(this, "", "正在充值，请稍候…", true, false);
		new Thread(new SysCardPayTask(this, new SysCardHandler(this), pBar)).start();
	}

	/** 显示充值结果 */
	void onPayResult(String reply) {
		// Shows the reply's exception field and passes the whole reply as the fallback. With no
		// other buttons given, the dialog has only the OK button and can be cancelled.
		AlertBuilder.create(this, "提示", SafeJson.getString(reply, "exception", reply), "确定",
				new SysCardEmptyCallback(this), null, null, true).show();
	}
}
