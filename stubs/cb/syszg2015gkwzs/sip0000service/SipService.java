package cb.syszg2015gkwzs.sip0000service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import cb.syszg2015gkwzs.sip0000api.SipServiceApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for the SIP engine's service (a whole VoIP stack). It registers no real account: the
 * ids of the accounts it has "registered" are kept per application, and a call through its binder
 * is recorded in calls ("number,accountId"), not placed.
 */
public class SipService extends Service {

	/** 记录的呼叫 */
	public static final List<String> calls = new ArrayList<String>();

	private static final Map<Context, Set<Long>> registrations = new WeakHashMap<Context, Set<Long>>();

	/** 本应用已注册的账户 id */
	public static synchronized Set<Long> registered(Context context) {
		Context app = context.getApplicationContext();
		Set<Long> ids = registrations.get(app);
		if (ids == null) {
			ids = new HashSet<Long>();
			registrations.put(app, ids);
		}
		return ids;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return new SipBinder();
	}

	static class SipBinder extends Binder implements SipServiceApi {
		public void makeCall(String number, int accountId) {
			calls.add(number + "," + accountId);
		}
	}
}
