/*
 * Thread that starts the SIP service by its action, limited to this app's package, and passes the
 * tab host activity's component as outgoing_activity.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Intent;

class SipServiceStarter extends Thread {

	final h9_win_Tab_Host host;
	
	SipServiceStarter(final h9_win_Tab_Host host, String threadName) {
		super(threadName);
		this.host = host;
	}

	@Override
	public void run() {
		Intent serviceIntent = new Intent("cb.syszg2015gkwzs.sip0000service.SipService");
		serviceIntent.setPackage(host.getPackageName());
		serviceIntent.putExtra("outgoing_activity", new ComponentName(h9_win_Tab_Host.instance,h9_win_Tab_Host.instance.getClass()));
		host.startService(serviceIntent);
		// Called on this background thread as soon as startService returns, which does not wait
		// for the service to be running.
		host.onSipServiceStarted();
		
	}

}
