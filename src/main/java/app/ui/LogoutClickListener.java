/*
 * Runs when going offline is confirmed. SipStatusRunnable rewrites the same icon and text every
 * second from the real account status, so this change lasts only until its next run.
 */
package app.ui;

import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.ocx.ActionCallback;

/** 确认离线：退出直拨，图标和说明改为离线 */
class LogoutClickListener implements ActionCallback {

	final h9_win_Tab_Dial activity;

	LogoutClickListener(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public void onSelect() {
		activity.logoutSip();
		activity.sipStatusButton.setImageResource(R.drawable.icon_donotdisturb);
		((TextView) activity.findViewById(R.id.tv_sip_zt_desc)).setText("回拨启用");
	}
}
