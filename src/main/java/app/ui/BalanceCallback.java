/*
 * Stops the refresh button's animation and redraws the balance for any message, whatever its what
 * value. It uses the looper of the thread that creates it, so it must be created on the UI thread
 * to touch views.
 */
package app.ui;

import android.os.Handler;
import android.os.Message;

import cb.syszg2015gkwzs.R;

/** 余额刷新结束：停止旋转，显示保存的余额 */
class BalanceCallback extends Handler {

	final h9_win_Tab_Dial activity;

	BalanceCallback(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		activity.findViewById(R.id.ibtn_refresh_balance).clearAnimation();
		activity.refreshBalanceText();
	}
}
