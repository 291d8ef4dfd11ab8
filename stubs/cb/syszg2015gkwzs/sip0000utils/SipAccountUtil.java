package cb.syszg2015gkwzs.sip0000utils;

import android.content.Context;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.sip0000service.SipService;

/**
 * Stand-in for the SIP engine's account status lookup: online once the stand-in engine has
 * registered the account, else offline.
 */
public class SipAccountUtil {

	public static SipAccount getAccountStatus(Context context, int id) {
		SipAccount account = new SipAccount();
		account.statusLabel = SipService.registered(context).contains(Long.valueOf(id))
				? context.getString(R.string.profile_status_online) : "离线";
		return account;
	}
}
