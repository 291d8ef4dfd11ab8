/*
 * Turns a call-log cursor into a list of string maps and passes it to the activity. mylist is set
 * first, so it always matches what showCallLog shows.
 */
package app.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds the call list (date, number, type, name, _id of each row, in the cursor's order) and
 * hands it to showCallLog.
 */
class CallLogQueryHandler extends AsyncQueryHandler {

	final h9_win_Tab_Dial activity;

	CallLogQueryHandler(h9_win_Tab_Dial activity, ContentResolver cr) {
		super(cr);
		this.activity = activity;
	}

	@Override
	protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
		// A null cursor leaves the current list and display unchanged.
		if (cursor == null) {
			return;
		}
		List<Map<String, String>> list = new ArrayList<Map<String, String>>();
		while (cursor.moveToNext()) {
			Map<String, String> item = new HashMap<String, String>();
			// Columns are read by index, so the query's projection must be in the order date,
			// number, type, name, _id.
			item.put("date", cursor.getString(0));
			item.put("number", cursor.getString(1));
			item.put("type", cursor.getString(2));
			item.put("name", cursor.getString(3));
			item.put("_id", cursor.getString(4));
			list.add(item);
		}
		// The cursor can be closed here because every value has already been copied into the maps.
		cursor.close();
		activity.mylist = list;
		activity.showCallLog(list);
	}
}
