/*
 * Live search for the contact window: each text change copies the search box text into the
 * activity's keyword, installs a fresh ContactWinQueryHandler and calls searchContacts with that
 * text.
 */
package app.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

class ContactWinSearchWatcher implements TextWatcher {

		private final EditText txtSearch;
		h9_win_Tab_Contact_Win activity;
		ContactWinSearchWatcher(h9_win_Tab_Contact_Win activity,EditText txtSearch) {

			this.activity = activity;
			this.txtSearch=txtSearch;
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// The keyword must be set before the query starts, because ContactWinQueryHandler adds
			// top-list entries only when it is empty.
			activity.keyword = txtSearch.getText()
					.toString();
			activity.queryHandler = new ContactWinQueryHandler(
					activity, activity
							.getContentResolver());
			activity.searchContacts(activity.keyword);
		}
	}
