/*
 * Wraps toasts, alerts, confirm dialogs and one shared progress dialog. The confirm dialog passes
 * doStr to ActionDispatcher only when OK is pressed; cancel just closes it. showLoading and
 * closeLoading share the static loading field, so there is never more than one loading dialog.
 */
package app.dispatch;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

/**
 * 提示框工具：toast、提示框、确认框（确定后派发命令）、可关闭的加载框和调试输出。
 */
public class Dialogs {

	/**
	 * Holds the open loading dialog, or null when none is shown.
	 */
	static ProgressDialog loading;

	public static void showToast(Context context, boolean longTime, String msg) {
		Toast.makeText(context, msg, longTime ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void showAlert(Context context, String title, String msg, String okText) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(okText, null).show();
	}

	/** 确认框：点确定时派发 doStr */
	public static void showConfirm(final Context context, String title, String msg, String okText, String cancelText,
			final String doStr, String dialogId, boolean cancelable) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setCancelable(cancelable)
				.setPositiveButton(okText, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						ActionDispatcher.dispatch(context, doStr);
					}
				}).setNegativeButton(cancelText, null).show();
	}

	/** 加载框，同一时间只有一个，closeLoading() 关闭 */
	public static void showLoading(Context context, boolean cancelable, String msg) {
		// A new loading dialog first closes the old one, so a dialog shown earlier never stays on
		// screen without a reference.
		closeLoading();
		loading = ProgressDialog.show(context, "", msg, true, cancelable);
	}

	public static void closeLoading() {
		if (loading != null) {
			loading.dismiss();
			// Clearing the field makes a second closeLoading do nothing.
			loading = null;
		}
	}

	public static void debug(Context context, Boolean showToast, String msg) {
		Log.d("h9debug", msg);
		// showToast is unboxed here, so callers must pass a non-null value. The log line is
		// written whatever its value.
		if (showToast) {
			showToast(context, false, msg);
		}
	}
}
