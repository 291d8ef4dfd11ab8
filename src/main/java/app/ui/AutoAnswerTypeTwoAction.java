/*
 * Stores 2 under USET_AutoAnswerType, commits it, then calls h9_win_Setting.refresh() through that
 * class's static context.
 */
package app.ui;

import app.dispatch.Prefs;
import cb.syszg2015gkwzs.ocx.ActionCallback;

class AutoAnswerTypeTwoAction implements ActionCallback {
			@Override
			public void onSelect() {
				Prefs.putInt(h9_win_Setting.context,"USET_AutoAnswerType", 2);
				Prefs.commit(h9_win_Setting.context);
				h9_win_Setting.refresh();
			}
		}
