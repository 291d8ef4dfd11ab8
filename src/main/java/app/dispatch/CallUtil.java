/*
 * Places outgoing calls for the UI. callOut reads three stored settings and either broadcasts the
 * number to the receiver that h9_win_Tab_Host registers for direct calls, or falls through to
 * callBack. callBack asks the server for a callback on a worker thread and posts the reply's text
 * to the main looper as a toast. dial only opens the system dialer with the number filled in.
 */
package app.dispatch;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * 呼叫工具：拨号键呼叫（回拨或直拨）、回拨、系统拨号盘。
 */
public class CallUtil {

	/**
	 * 拨号键呼叫：设置为直拨(USET_UseSipType 为 1)且直拨未被关闭时发直拨广播，否则回拨
	 */
	public static void callOut(Context context, String name, String number, int tc, boolean useTc) {
		// A missing or non-numeric value reads as 0, so only a stored 1 selects direct dialing.
		boolean sipType = Prefs.getInt(context, "USET_UseSipType", 0) == 1;
		// Both switches default to "true" when missing. The comparison is case-sensitive, so any
		// other stored text, even "TRUE", turns direct dialing off.
		boolean sipSet = Prefs.getString(context, "USET_SipSet", "true").equals("true");
		boolean sipIsOn = Prefs.getString(context, "APPSP_Setting_SiPisOn", "true").equals("true");
		if (sipType && sipSet && sipIsOn) {
			Intent intent = new Intent();
			intent.setAction("cb.syszg2015gkwzs.callsip");
			intent.putExtra("callnumber", number);
			context.sendBroadcast(intent);
		} else {
			callBack(context, name, number, tc, useTc);
		}
	}

	/**
	 * 回拨：后台线程请求回拨，完成后显示返回的提示；name 是被叫的名称，主叫总是本地登录号码；
	 * useTc 为 false 时号码显示按本地设置
	 */
	public static void callBack(final Context context, final String name, final String number, final int tc, final boolean useTc) {
		// The handler is bound to the main looper so the toast is shown on the UI thread, not on
		// the worker thread.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				// The name is not sent, and the caller is an empty string. With useTc true, tc 1
				// gives TRUE and any other tc gives FALSE; with useTc false, null is passed.
				final String result = PhoneRechargeApi.placeCallback(context, "", number, useTc ? Boolean.valueOf(tc == 1) : null);
				handler.post(new Runnable() {
					public void run() {
						Dialogs.showToast(context, true, SafeJson.getString(result, "exception", "呼叫失败，请稍后再试"));
					}
				});
			}
		}).start();
	}

	/**
	 * 用系统拨号盘拨打号码
	 */
	public static void dial(Context context, String op, String number) {
		// NEW_TASK lets a non-activity context, such as the application context, start the dialer.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
