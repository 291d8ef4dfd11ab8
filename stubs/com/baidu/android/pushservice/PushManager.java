// Stand-in for the Baidu push SDK's PushManager (not served here): setTags keeps the tags it is given.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class PushManager {

	private static List<String> tags = new ArrayList<String>();

	/** 设置推送标签 */
	public static void setTags(Context context, List<String> tags) {
		PushManager.tags = new ArrayList<String>(tags);
	}

	/** 最近一次设置的标签 */
	public static List<String> getTags() {
		return tags;
	}
}
