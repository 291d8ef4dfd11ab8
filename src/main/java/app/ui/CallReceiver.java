package app.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;

/**
 * The host's footer buttons: callout_tabfootbtn calls like the dial button, tab_foot_addcontect
 * opens the phone's add-contact screen with the typed number.
 */
class CallReceiver extends BroadcastReceiver {

	final h9_win_Tab_Dial activity;

	CallReceiver(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if ("cb.syszg2015gkwzs.callout_tabfootbtn".equals(intent.getAction())) {
			activity.Do_CallOut_phone_view(null);
		} else if ("cb.syszg2015gkwzs.tab_foot_addcontect".equals(intent.getAction())) {
			// 新建联系人
			Intent it = new Intent(Intent.ACTION_INSERT);
			it.setType(ContactsContract.Contacts.CONTENT_TYPE);
			it.putExtra(ContactsContract.Intents.Insert.PHONE, activity.numberInput.getText().toString());
			activity.startActivity(it);
		}
	}
}
