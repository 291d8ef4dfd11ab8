/*
 * Stores 0 under USET_UseSipType, marks USET_SipSet true and commits both before calling
 * h9_win_Setting.refresh().
 */
package app.ui;

import app.dispatch.Prefs;
import cb.syszg2015gkwzs.ocx.ActionCallback;

class SipTypeZeroAction implements ActionCallback {
			@Override
			public void onSelect() {
				Prefs.putInt(h9_win_Setting.context,"USET_UseSipType", 0);
				Prefs.putBoolean(h9_win_Setting.context,"USET_SipSet", true);
				Prefs.commit(h9_win_Setting.context);
				h9_win_Setting.refresh();
			}
		}
