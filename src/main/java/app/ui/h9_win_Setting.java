/*
 * Shows two stored settings, the auto-answer type and the call type, and lets each be changed in
 * an AlertBuilder dialog with two options and a cancel entry. refresh is static and works on the
 * static context, which is the most recently created instance of this screen.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import app.dispatch.Prefs;
import cb.syszg2015gkwzs.ocx.ActionCallback;
import cb.syszg2015gkwzs.ocx.AlertBuilder;

/**
 * 系统设置：自动接听方式和呼叫方式。
 */
public class h9_win_Setting extends Activity {

	@SuppressLint("StaticFieldLeak")
	static Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_lay_setting);
		context = this;
		refresh();
	}

	/**
	 * 显示已保存的设置
	 */
	static void refresh() {
		// context must hold this activity, set in onCreate, or the cast and findViewById fail.
		Activity setting = (Activity) context;
		String[] answerTypes = setting.getResources().getStringArray(R.array.shell_autoanswer_types);
		String[] sipTypes = setting.getResources().getStringArray(R.array.shell_sip_types);
		// The stored auto-answer value is 1-based: it defaults to 1, and 1 shows entry 0 while 2
		// shows entry 1. A value outside 1 to the array length would index out of range.
		int answerType = Prefs.getInt(context, "USET_AutoAnswerType", 1);
		// The call type is used directly as a 0-based index. A stored 1 is the value
		// CallUtil.callOut reads as direct dialing.
		int sipType = Prefs.getInt(context, "USET_UseSipType", 0);
		((TextView) setting.findViewById(R.id.tv_setting_autoanswer)).setText(answerTypes[answerType - 1]);
		((TextView) setting.findViewById(R.id.tv_setting_siptype)).setText(sipTypes[sipType]);
	}

	/**
	 * 选择自动接听方式
	 */
	public void Do_AutoAnswerType(View v) {
		String[] answerTypes = getResources().getStringArray(R.array.shell_autoanswer_types);
		// Labels and callbacks pair by position: answerTypes[0] goes with AutoAnswerTypeOneAction,
		// answerTypes[1] with AutoAnswerTypeTwoAction, and the cancel text with NoOpAction.
		AlertBuilder.create(context, getString(R.string.shell_setting_autoanswer), "", null, null,
				new String[] { answerTypes[0], answerTypes[1], getString(R.string.shell_setting_cancel) },
				new ActionCallback[] { new AutoAnswerTypeOneAction(), new AutoAnswerTypeTwoAction(), new NoOpAction() },
				true).show();
	}

	/**
	 * 选择呼叫方式
	 */
	public void Do_SipType(View v) {
		String[] sipTypes = getResources().getStringArray(R.array.shell_sip_types);
		// sipTypes[0] pairs with SipTypeZeroAction and sipTypes[1] with SipTypeOneAction, matching
		// the 0-based index that refresh displays.
		AlertBuilder.create(context, getString(R.string.shell_setting_siptype), "", null, null,
				new String[] { sipTypes[0], sipTypes[1], getString(R.string.shell_setting_cancel) },
				new ActionCallback[] { new SipTypeZeroAction(), new SipTypeOneAction(), new NoOpAction() },
				true).show();
	}

}
