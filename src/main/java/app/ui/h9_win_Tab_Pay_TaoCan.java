/*
 * Lists recharge packages. onCreate first shows the list kept in the APPSP_Catch_Pay_TaoCan cache,
 * then starts TaoCanPayTask with a TaoCanHandler on a background thread. showTaoCanList builds a
 * new adapter from a reply's "list" array and replaces the current one only when parsing fully
 * succeeds. Clicks go to TaoCanItemClickListener.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import cb.syszg2015gkwzs.R;
import app.dispatch.Prefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 充值套餐：先显示缓存的套餐列表，再从服务器取新的列表。
 */
public class h9_win_Tab_Pay_TaoCan extends Activity {

	Context context;
	SimpleAdapter adapter;
	private ListView taoCanListView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_win_tab_pay_taocan);
		context = this;
		taoCanListView = (ListView) findViewById(R.id.pay_taocan_list);
		taoCanListView.setOnItemClickListener(new TaoCanItemClickListener(this));
		//缓存格式：∑时间∑套餐列表
		String[] catchTaoCan = Prefs.getString(context, "APPSP_Catch_Pay_TaoCan", "").split("∑");
		// The cache "∑time∑json" splits into "", time and json. An empty cache gives a single part
		// and is skipped, which leaves the list empty.
		if (catchTaoCan.length > 2) {
			showTaoCanList(catchTaoCan[2]);
		}
		new Thread(new TaoCanPayTask(this, new TaoCanHandler(this))).start();
	}

	/** 显示套餐列表 */
	void showTaoCanList(String reply) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		try {
			// TC_Name, TC_PayMoney and TC_DoType are required, so one package missing any of them
			// throws and discards the whole reply. TC_Info is read with optString and becomes an
			// empty string when absent.
			JSONArray list = new JSONObject(reply).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject taoCan = list.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("TC_Name", taoCan.getString("TC_Name"));
				map.put("TC_PayMoney", taoCan.getString("TC_PayMoney"));
				map.put("TC_DoType", taoCan.getString("TC_DoType"));
				map.put("TC_Info", taoCan.optString("TC_Info"));
				items.add(map);
			}
		} catch (JSONException e) {
			//取列表失败时保留当前列表
			return;
		}
		// Only name and info are shown; price and DoType travel along in each map.
		adapter = new SimpleAdapter(this, items, R.layout.h9_adp_pay_taocan_item,
				new String[] { "TC_Name", "TC_Info" }, new int[] { R.id.pay_taocan_name, R.id.pay_taocan_info });
		taoCanListView.setAdapter(adapter);
	}
}
