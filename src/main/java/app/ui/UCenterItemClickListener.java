/*
 * Handles taps in the user-center grid by reading the tapped item's Item_DoURL from the grid
 * adapter supplied at construction and dispatching it as an action string with the screen's
 * context.
 */
package app.ui;

import android.view.View;
import android.widget.AdapterView;

import cb.syszg2015gkwzs.adp.h9_adp_Tab_UCgridview;

import java.util.Map;

import app.dispatch.ActionDispatcher;

class UCenterItemClickListener implements AdapterView.OnItemClickListener{
	final h9_win_Tab_UCenter_Act act;
	
	private final h9_adp_Tab_UCgridview ucA;
	
	UCenterItemClickListener(final h9_win_Tab_UCenter_Act act, h9_adp_Tab_UCgridview ucA){
		this.act = act;
		this.ucA = ucA;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
        @SuppressWarnings("unchecked")
		Map<String,Object> map=(Map<String,Object>)ucA.getItem(position);
		String DoURL = map.get("Item_DoURL").toString();
		
		ActionDispatcher.dispatch(act.context, DoURL);
	}

}
