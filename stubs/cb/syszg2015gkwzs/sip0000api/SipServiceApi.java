package cb.syszg2015gkwzs.sip0000api;

import android.os.IBinder;

/**
 * Stand-in for the SIP engine's service interface (its AIDL ISipService): the call the host makes
 * through the bound SipService.
 */
public interface SipServiceApi {

	/** 由 SipService 的 binder 取接口；不是它的 binder 时为 null */
	static SipServiceApi asInterface(IBinder binder) {
		return binder instanceof SipServiceApi ? (SipServiceApi) binder : null;
	}

	void makeCall(String number, int accountId);
}
