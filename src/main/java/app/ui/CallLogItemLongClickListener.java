/*
 * Stores the long-pressed row's position, name and number on the activity for later use.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

/** 长按通话记录：记下所选的位置、姓名和号码 */
class CallLogItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final h9_win_Tab_Dial activity;

	CallLogItemLongClickListener(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Map item = (Map) activity.callLogAdapter.getItem(position);
		activity.selectedPosition = position;
		activity.selectedName = (String) item.get("name");
		activity.selectedNumber = (String) item.get("number");
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
