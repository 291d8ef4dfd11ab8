/*
 * A long press on the delete key empties the number field and refreshes the dial state.
 */
package app.ui;

import android.view.View;

/** 长按删除键清空号码 */
class DialLongClickListener implements View.OnLongClickListener {

	final h9_win_Tab_Dial activity;

	DialLongClickListener(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public boolean onLongClick(View v) {
		activity.numberInput.setText("");
		activity.updateDialState();
		// Returning true consumes the long press, so no click follows it.
		return true;
	}
}
