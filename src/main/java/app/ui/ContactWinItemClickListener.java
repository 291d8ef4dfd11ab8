/*
 * Handles taps on rows of the contact window's list by reading the tapped ContactItem from
 * contactAdapter. The item's action JSON picks the path, as set by ContactWinQueryHandler: an
 * empty action opens the number info screen, and a non-empty one is dispatched as a command.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.dispatch.ActionDispatcher;
import cb.syszg2015gkwzs.ninfo.h9_win_NumberInfo;
import cb.syszg2015gkwzs.pb.ContactItem;

import org.json.JSONException;
import org.json.JSONObject;

class ContactWinItemClickListener implements AdapterView.OnItemClickListener {

		h9_win_Tab_Contact_Win activity;

		ContactWinItemClickListener(h9_win_Tab_Contact_Win activity) {
			this.activity = activity;
		}

		public void onItemClick(android.widget.AdapterView parent, View view,
				int position, long id) {
			ContactItem contactItem = (ContactItem) activity.contactAdapter
					.getItem(position);
			// Phone contacts carry an empty action. HaveName is "1" and BUNDLE_DISPLAY_NAME is set
			// to TitleB, which holds the number.
			if (contactItem.getActionJson().equals(""))
			{
			Intent it = new Intent(activity.context,
					h9_win_NumberInfo.class);
			it.putExtra("HaveName","1");
			it.putExtra("BUNDLE_DISPLAY_NAME",
					contactItem.getTitleB());
			activity.context.startActivity(it);
			}
			else
			{
			// Top-list entries hand their DoStr field to ActionDispatcher. A malformed action or
			// one without DoStr throws JSONException, which is swallowed, so the tap does nothing.
			try {
				JSONObject json = new JSONObject(contactItem.getActionJson());
				String doStr = json.getString("DoStr");
				ActionDispatcher.dispatch(activity.context, doStr);
			} catch (JSONException ex) {

			}
			}
		}
	}
