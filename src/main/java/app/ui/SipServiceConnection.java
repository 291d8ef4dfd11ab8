/*
 * Keeps the tab host's SIP service reference in step with the binding: on connect the binder is
 * converted into a SipServiceApi interface stored in host.sipService; on disconnect the field is
 * cleared, so callers must check it for null.
 */
package app.ui;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import cb.syszg2015gkwzs.sip0000api.SipServiceApi;

/** SIP 服务连接器 */
class SipServiceConnection implements ServiceConnection {

	final h9_win_Tab_Host host;
	
	SipServiceConnection(h9_win_Tab_Host tab_Host){
		this.host = tab_Host;
	}
	
	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		// 获取引用
		host.sipService = SipServiceApi.asInterface(service);
	}
	
	@Override
	public void onServiceDisconnected(ComponentName name) {
		host.sipService = null;
	}

}
