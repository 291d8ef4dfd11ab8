/*
 * Holds process-wide state. onCreate initialises the universal image loader once and builds shared
 * display options. A dial-pad flag is pushed onto the registered dial tab whenever it changes. The
 * online-number array is kept in memory, and all contact numbers are read from the phone on
 * request.
 */
package app.dispatch;

import android.app.Application;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.StrictMode;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;

import app.ui.h9_win_Tab_Dial;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * 全局状态：图片加载器、字体、拨号盘开关和在线号码列表。
 */
public class h9_application extends Application {

	private DisplayImageOptions imageOptions;
	/**
	 * Starts true. CallLogScrollListener clears it through showDialPad(false).
	 */
	private boolean switchOn = true;
	/**
	 * Starts as an empty array rather than null, so callers can loop over it before any list is
	 * set. setOnlineList stores the given array without copying it.
	 */
	private String[] onlineList = new String[0];

	@Override
	public void onCreate() {
		super.onCreate();
		// 检查更新等在界面线程上联网
		StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
		// ImageLoader is a process singleton, and the guard skips init when it is already set up.
		if (!ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		}
		// Built once with memory and disk caching, and shared by every caller of getImageOptions.
		imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public DisplayImageOptions getImageOptions() {
		return imageOptions;
	}

	public Typeface getTypeface() {
		return Typeface.DEFAULT_BOLD;
	}

	/** 拨号盘是否显示 */
	public boolean isSwitchOn() {
		return switchOn;
	}

	/** 拨号页：拨号盘随开关显示或隐藏 */
	public h9_win_Tab_Dial dialTab;

	public void setSwitchOn(boolean switchOn) {
		this.switchOn = switchOn;
		// Before a dial page sets dialTab, only the flag changes. After that, true shows the pad
		// and false hides it with GONE.
		if (dialTab != null) {
			dialTab.hideDialPad(switchOn ? View.VISIBLE : View.GONE);
		}
	}

	public void showDialPad(boolean show) {
		setSwitchOn(show);
	}

	/** 手机通讯录里的全部号码，逗号分隔 */
	public String getPhoneList() {
		StringBuilder sb = new StringBuilder();
		// Only NUMBER is projected, so it is column 0. A null cursor gives "". Numbers are not
		// deduplicated, so two contacts with the same number add it twice, as in "123,123".
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.NUMBER }, null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				if (sb.length() > 0) {
					sb.append(',');
				}
				sb.append(cursor.getString(0));
			}
			cursor.close();
		}
		return sb.toString();
	}

	public String[] getOnlineList() {
		return onlineList;
	}

	public void setOnlineList(String[] onlineList) {
		this.onlineList = onlineList;
	}
}
