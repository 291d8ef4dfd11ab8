/*
 * Click listener that passes each click on its view to the window variant's menuScrollView as
 * menuClick(activity).
 */
package app.ui;

import android.view.View;

class ContactWinClickListener implements View.OnClickListener {
		h9_win_Tab_Contact_Win activity;

		ContactWinClickListener(h9_win_Tab_Contact_Win activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.menuScrollView
			.menuClick(activity);
		}
	}
