package cb.syszg2015gkwzs.sip0000service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cb.syszg2015gkwzs.sip0000api.SipProfile;

import java.util.Set;

/**
 * Stand-in for the SIP engine's receiver of ACTION_SIP_REQUEST_RESTART (registers the active
 * accounts and drops the others) and ACTION_OUTGOING_UNREGISTER (drops every registration).
 */
public class SipReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Set<Long> ids = SipService.registered(context);
		synchronized (SipService.class) {
			ids.clear();
			if ("cb.syszg2015gkwzs.sip0000service.ACTION_SIP_REQUEST_RESTART".equals(intent.getAction())) {
				for (SipProfile profile : SipProfile.a(context, true, new String[] { "id" })) {
					ids.add(Long.valueOf(profile.g));
				}
			}
		}
	}
}
