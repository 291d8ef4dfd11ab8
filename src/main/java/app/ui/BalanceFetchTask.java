package app.ui;

import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;
import app.dispatch.SafeJson;

/**
 * Runs off the UI thread. After a one-second wait it queries the saved login's account, stores a
 * successful reply's moreinfo, then tells the callback.
 */
class BalanceFetchTask implements Runnable {

	final h9_win_Tab_Dial activity;
	private final BalanceCallback callback;

	BalanceFetchTask(h9_win_Tab_Dial activity, BalanceCallback callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		String result = PhoneRechargeApi.queryAccount(Prefs.getString(activity.context, "APPSP_UserID", ""),
				Prefs.getString(activity.context, "APPSP_UsePWD", ""), false, false);
		if (SafeJson.getInt(result, "retCode", 500) == 0) {
			PhoneRechargeApi.applyAccountInfo(activity.context, SafeJson.getString(result, "moreinfo", ""));
		}
		callback.sendEmptyMessage(0);
	}
}
