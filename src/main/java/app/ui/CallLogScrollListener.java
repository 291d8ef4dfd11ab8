/*
 * Hides the dial pad through the application flag once the user starts dragging the call log.
 */
package app.ui;

import android.widget.AbsListView;

/** 滑动通话记录时隐藏拨号盘 */
class CallLogScrollListener implements AbsListView.OnScrollListener {

	final h9_win_Tab_Dial activity;

	CallLogScrollListener(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Only a finger drag hides the pad; a fling or idle state does nothing. Nothing here shows
		// the pad again.
		if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
			activity.app.showDialPad(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
