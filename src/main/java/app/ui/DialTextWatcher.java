/*
 * Searches contacts as the user types. Empty text hides the contact list and shows the call log.
 * Any other text runs a contacts query on the UI thread at each edit. A new adapter is built over
 * the results, and the two lists swap visibility.
 */
package app.ui;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import cb.syszg2015gkwzs.adp.h9_adp_Tab_Dial_ContactList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Typed digits list the contacts whose number holds them over the call log; with no digits the
 * call log shows again.
 */
class DialTextWatcher implements TextWatcher {

	final h9_win_Tab_Dial activity;

	DialTextWatcher(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String key = s.toString();
		// Only truly empty text returns to the call log; text of spaces alone still runs a query.
		if (key.length() == 0) {
			activity.contactListView.setVisibility(View.GONE);
			activity.callLogListView.setVisibility(View.VISIBLE);
			return;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		// The key is a selection argument, so quotes cannot break the SQL, but '%' and '_' in it
		// act as LIKE wildcards. Matching is a plain substring match, so "138" finds
		// "13812345678", while "1381" misses a number stored as "138-1234".
		Cursor cursor = activity.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME, Phone.NUMBER },
				Phone.NUMBER + " like ?", new String[] { "%" + key + "%" }, Phone.SORT_KEY_PRIMARY + " COLLATE LOCALIZED asc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				Map<String, String> item = new HashMap<String, String>();
				item.put("name", cursor.getString(0));
				item.put("number", cursor.getString(1));
				list.add(item);
			}
			cursor.close();
		}
		// mylist2 keeps the same list the new adapter shows, replaced at every keystroke.
		activity.mylist2 = list;
		activity.contactListAdapter = new h9_adp_Tab_Dial_ContactList(activity, list);
		activity.contactListView.setAdapter(activity.contactListAdapter);
		activity.contactListView.setVisibility(View.VISIBLE);
		activity.callLogListView.setVisibility(View.GONE);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

	}
}
