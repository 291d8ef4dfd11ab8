/*
 * Calls the tapped call-log number through CallUtil.callOut with no name and useTc false. The
 * stored direct or callback setting therefore chooses the route, exactly as the dial button does.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import app.dispatch.CallUtil;

import java.util.Map;

/** 点击通话记录：呼叫该号码，与拨号键相同 */
class CallLogItemClickListener implements AdapterView.OnItemClickListener {

	final h9_win_Tab_Dial activity;

	CallLogItemClickListener(h9_win_Tab_Dial activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Map item = (Map) activity.callLogAdapter.getItem(position);
		CallUtil.callOut(activity.context, "", (String) item.get("number"), 0, false);
	}
}
