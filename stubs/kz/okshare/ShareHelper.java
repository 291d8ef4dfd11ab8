// Stand-in for the app's one-click share wrapper over the share SDK (OnekeyShare), which is not
// available: it opens the system share chooser with the app's download page instead.
package kz.okshare;

import android.content.Context;
import android.content.Intent;

import app.dispatch.Prefs;
import cb.syszg2015gkwzs.R;

public class ShareHelper {

	/** 分享本应用：系统分享选择框，内容是应用名和下载页地址 */
	public static void show(Context context, boolean silent, String platform, boolean captureView) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.app_name));
		send.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.app_name) + " "
				+ Prefs.getString(context, "APPSP_versionDownWeb", ""));
		Intent chooser = Intent.createChooser(send, context.getString(R.string.app_name));
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
