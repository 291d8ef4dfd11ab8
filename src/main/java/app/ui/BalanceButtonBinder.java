package app.ui;

import android.view.View;

import cb.syszg2015gkwzs.R;

/**
 * Runs 200 ms after onCreate: binds the balance refresh button, whose click refreshes the balance.
 */
class BalanceButtonBinder implements Runnable, View.OnClickListener {

	final h9_win_Tab_Dial activity;

	BalanceButtonBinder(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.findViewById(R.id.ibtn_refresh_balance).setOnClickListener(this);
	}

	// 刷新余额
	@Override
	public void onClick(View v) {
		activity.refreshBalance();
	}
}
