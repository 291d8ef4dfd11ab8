package app.ui;

import android.widget.TextView;

import app.dispatch.Dialogs;
import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.sip0000api.SipProfile;
import cb.syszg2015gkwzs.sip0000utils.SipAccountUtil;

import java.util.ArrayList;

/**
 * Follows the SIP status once a second while the activity lives: the first account's status label
 * goes to sipStatusText, the icon and the description show online or offline, and the loading
 * dialog is closed.
 */
class SipStatusRunnable implements Runnable {

	final h9_win_Tab_Dial activity;

	SipStatusRunnable(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ArrayList<SipProfile> accountList = SipProfile.a(activity.context, false, new String[] {
				"id", "acc_id", "active", "display_name", "wizard"
				});
		// 没有账户时按离线显示
		activity.sipStatusText = "离线";
		if (accountList.size() > 0) {
			activity.sipStatusText = SipAccountUtil.getAccountStatus(activity.context, (int) accountList.get(0).g).statusLabel;
		}
		TextView sipcdesc = (TextView) activity.findViewById(R.id.tv_sip_zt_desc);
		if (activity.sipStatusText.equals(activity.getString(R.string.profile_status_online))) {
			activity.sipStatusButton.setImageResource(R.drawable.icon_donotdisturb2);
			sipcdesc.setText("直拨启用");
		} else {
			activity.sipStatusButton.setImageResource(R.drawable.icon_donotdisturb);
			sipcdesc.setText("回拨启用");
		}
		Dialogs.closeLoading();
		// 继续检查
		if (!activity.isFinishing()) {
			activity.delayHandler.postDelayed(this, 1000);
		}
	}
}
