/*
 * Builds a list of server-configured options from the JSON array stored under APPSP_List_More and
 * shows each option's title. Each row map also carries the item's DoStr. Clicks go to
 * MoreItemClickListener, which is given this activity.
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
 * 更多：服务器配置的选项列表，点击执行选项的命令。
 */
public class h9_win_Tab_More extends Activity {

	Context context;

	SimpleAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_lay_tab_more);
		context = this;

		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		try {
			// Parses the stored array, with "[]" passed as the fallback so a missing preference
			// gives an empty list. An item lacking title or DoStr throws and ends the loop, so
			// only the items before it are shown.
			JSONArray moreList = new JSONArray(Prefs.getString(context, "APPSP_List_More", "[]"));
			for (int i = 0; i < moreList.length(); i++) {
				JSONObject item = moreList.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("title", item.getString("title"));
				map.put("DoStr", item.getString("DoStr"));
				list.add(map);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Only title is bound to a view; DoStr stays in each row map without a view.
		adapter = new SimpleAdapter(this, list, R.layout.h9_lay_tab_more_item, new String[] { "title" },
				new int[] { R.id.tv_more_title });
		ListView moreListView = (ListView) findViewById(R.id.lv_more);
		moreListView.setAdapter(adapter);
		moreListView.setOnItemClickListener(new MoreItemClickListener(this));
	}

}
