/*
 * Click listener that passes each click on its view to the contact tab's menuScrollView as
 * menuClick(activity).
 */
package app.ui;

import android.view.View;

class ContactClickListener implements View.OnClickListener {
		h9_win_Tab_Contact activity;

		ContactClickListener(h9_win_Tab_Contact activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View view) {
			activity.menuScrollView
			.menuClick(activity);
		}
	}
