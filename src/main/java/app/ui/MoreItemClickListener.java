/*
 * Handles taps on the More list: it reads the tapped row's map from the screen's adapter, takes
 * its DoStr entry as an action string and hands it to ActionDispatcher with the screen's context.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import app.dispatch.ActionDispatcher;

/** 更多选项 */
class MoreItemClickListener implements AdapterView.OnItemClickListener{
	final h9_win_Tab_More more ;
	MoreItemClickListener(h9_win_Tab_More more){
		this.more = more;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {

        @SuppressWarnings("unchecked")
		Map<String,Object> map=(Map<String,Object>)more.adapter.getItem(position);
		String doStr = map.get("DoStr").toString();
		
		ActionDispatcher.dispatch(more.context, doStr);
	}
	
}
