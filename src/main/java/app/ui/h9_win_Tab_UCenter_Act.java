/*
 * Builds the user centre from one server reply that holds header text, a "list" of grid items and
 * footer text. onCreate renders the cached reply if one exists, then spins the loading image and
 * starts UCenterTask with a UCenterHandler on a background thread. Each of the three update
 * methods reads its own part of the same reply string, so they can run in any order.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.adp.h9_adp_Tab_UCgridview;
import app.dispatch.Prefs;
import app.dispatch.SafeJson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户中心：页头、九宫格和页脚都来自服务器（class=uca），先显示缓存，再后台刷新。
 */
public class h9_win_Tab_UCenter_Act extends Activity {

	Context context;
	private GridView gridView;
	h9_adp_Tab_UCgridview adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_win_tab_ucenter_act);
		context = this;
		gridView = (GridView) findViewById(R.id.gridview_ucenter);

		// 先显示缓存：∑时间∑内容
		String[] catchUC = Prefs.getString(context, "APPSP_Catch_UCenter", "").split("∑", 3);
		// Fewer than three parts means there is no cache, so the views keep their layout defaults.
		if (catchUC.length == 3) {
			updateHeader(catchUC[2]);
			updateGrid(catchUC[2]);
			updateFooter(catchUC[2]);
		}

		//加载动画
		Animation operatingAnim = AnimationUtils.loadAnimation(this, R.anim.rotate);
		findViewById(R.id.imageView_ucenter_loading_img).startAnimation(operatingAnim);

		new Thread(new UCenterTask(this, new UCenterHandler(this))).start();
	}

	/** 页头文字*/
	void updateHeader(String reply) {
		TextView tv = (TextView) findViewById(R.id.tv_ucenter_header);
		// A missing header gives empty text, through the fallback passed to SafeJson.
		tv.setText(SafeJson.getString(reply, "header", ""));
	}

	/** 九宫格*/
	void updateGrid(String reply) {
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		try {
			JSONArray list = new JSONObject(reply).getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject item = list.getJSONObject(i);
				Map<String, Object> map = new HashMap<String, Object>();
				// optString turns missing keys into empty strings, so every map value is a
				// non-null String for the adapter's toString calls.
				map.put("Item_Name", item.optString("Item_Name"));
				map.put("Item_Img", item.optString("Item_Img"));
				map.put("Item_DoURL", item.optString("Item_DoURL"));
				items.add(map);
			}
		} catch (JSONException e) {
			// 内容不可用时显示空格子
		}
		// A bad item keeps the items parsed before it. Each update makes a new adapter and
		// listener, and the listener is handed that same adapter.
		adapter = new h9_adp_Tab_UCgridview(this, items);
		gridView.setAdapter(adapter);
		gridView.setOnItemClickListener(new UCenterItemClickListener(this, adapter));
	}

	/** 页脚文字*/
	void updateFooter(String reply) {
		TextView tv = (TextView) findViewById(R.id.tv_ucenter_footer);
		tv.setText(SafeJson.getString(reply, "footer", ""));
	}
}
