/*
 * Adapter for the user-centre grid. Each cell shows the map's Item_Name and loads Item_Img through
 * the shared ImageLoader, using the application's image options. Item_DoURL stays in the map but
 * is not read here.
 */
package cb.syszg2015gkwzs.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import cb.syszg2015gkwzs.R;
import app.dispatch.h9_application;

import java.util.List;
import java.util.Map;

/**
 * 用户中心九宫格：每格一个图标和名称，数据为 Item_Name/Item_Img/Item_DoURL 的 Map。
 */
public class h9_adp_Tab_UCgridview extends BaseAdapter {

	private final Context context;
	private final List<Map<String, Object>> list;
	private final LayoutInflater inflater;

	public h9_adp_Tab_UCgridview(Context context, List<Map<String, Object>> list) {
		this.context = context;
		this.list = list;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent and attachToRoot false keeps the cell's layout params for
			// the grid.
			convertView = inflater.inflate(R.layout.h9_adp_tab_ucgridview_item, parent, false);
		}
		Map<String, Object> map = list.get(position);
		TextView tv = (TextView) convertView.findViewById(R.id.tv_ucgrid_item_name);
		// Every map needs non-null Item_Name and Item_Img values, or toString throws.
		tv.setText(map.get("Item_Name").toString());
		ImageView iv = (ImageView) convertView.findViewById(R.id.iv_ucgrid_item_img);
		// The application object must be an h9_application for this cast to work.
		h9_application myApp = (h9_application) context.getApplicationContext();
		ImageLoader.getInstance().displayImage(map.get("Item_Img").toString(), iv, myApp.getImageOptions());
		return convertView;
	}
}
