package app.ui;

import android.view.View;
import android.widget.AdapterView;

/**
 * Group menu: the "all" item (id 0) shows every contact again, any other group its members. Then
 * the menu closes.
 */
class ContactWinGroupClickListener implements AdapterView.OnItemClickListener {

		h9_win_Tab_Contact_Win activity;

		ContactWinGroupClickListener(h9_win_Tab_Contact_Win activity) {
			this.activity = activity;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (id == 0) {
				activity.loadAllContacts();
			} else {
				activity.searchGroup((int) id);
			}
			activity.menuScrollView.menuClick(activity);
		}
	}
