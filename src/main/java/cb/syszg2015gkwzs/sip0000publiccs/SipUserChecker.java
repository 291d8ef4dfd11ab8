/*
 * Checks whether a number matches any entry of the application's online list. A leading +86 is
 * stripped from both sides first, so +8613800000001 matches 13800000001.
 */
package cb.syszg2015gkwzs.sip0000publiccs;

import android.content.Context;

import app.dispatch.h9_application;

/** 判断号码是否直拨(SIP)用户：在应用的在线号码列表里 */
public class SipUserChecker {

	public static boolean isSipUser(Context context, String number) {
		h9_application app = (h9_application) context.getApplicationContext();
		String num = trim86(number);
		for (String online : app.getOnlineList()) {
			if (trim86(online).equals(num)) {
				return true;
			}
		}
		return false;
	}

	// 去+86
	private static String trim86(String number) {
		// Only that exact prefix is removed; spaces or other formats must match exactly.
		return number.startsWith("+86") ? number.substring(3) : number;
	}
}
