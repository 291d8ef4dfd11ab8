/*
 * Stores 1 under USET_UseSipType, marks USET_SipSet true and commits both before calling
 * h9_win_Setting.refresh().
 */
package app.ui;

import app.dispatch.Prefs;
import cb.syszg2015gkwzs.ocx.ActionCallback;

class SipTypeOneAction implements ActionCallback {
			@Override
			public void onSelect() {
				Prefs.putInt(h9_win_Setting.context,"USET_UseSipType", 1);
				Prefs.putBoolean(h9_win_Setting.context,"USET_SipSet", true);
				Prefs.commit(h9_win_Setting.context);
				h9_win_Setting.refresh();
			}
		}
