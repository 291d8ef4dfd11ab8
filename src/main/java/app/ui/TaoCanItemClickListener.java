/*
 * Routes a tap on a package row by its TC_DoType. SYSCARD opens the card payment screen, and WEB
 * opens a web action built from TC_PayMoney; both go through ActionDispatcher. APP starts
 * h9_win_Tab_Pay_QuDao, and any other type shows a toast with the position and TC_Name.
 */
package app.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.Map;

import app.dispatch.ActionDispatcher;
import app.dispatch.Dialogs;

class TaoCanItemClickListener implements AdapterView.OnItemClickListener {

	final h9_win_Tab_Pay_TaoCan can;
	
	TaoCanItemClickListener(final h9_win_Tab_Pay_TaoCan can){
		this.can = can;
	}
	
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
        @SuppressWarnings("unchecked")
        Map<String,Object> map=(Map<String,Object>)can.adapter.getItem(position);
		String TC_DoType = map.get("TC_DoType").toString();
		
		if(TC_DoType.equals("SYSCARD")){
			ActionDispatcher.dispatch(can.context, 
						"open_active:[pkname].ui.h9_win_Tab_Pay_SysCard");
		}else if(TC_DoType.equals("WEB")){
			ActionDispatcher.dispatch(can.context, 
						"open_web:outuc⊙⊙" + map.get("TC_PayMoney").toString());
		}else if(TC_DoType.equals("APP")){
			Intent it = new Intent();
			// The receiving screen gets the list position, not a value taken from the row map.
			it.putExtra("TaoCanID", position);
			it.setClass(can.context, h9_win_Tab_Pay_QuDao.class);
			can.context.startActivity(it);
		}else{
			Dialogs.showToast(can.context, false, String.valueOf(position)+"--按下--"+map.get("TC_Name"));
		}

	}
}
