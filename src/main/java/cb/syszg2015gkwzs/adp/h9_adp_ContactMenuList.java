/*
 * Adapter for the group menu: one row per GroupItem, showing the group's name.
 */
package cb.syszg2015gkwzs.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.pb.GroupItem;

import java.util.List;

/**
 * 分组菜单：每行一个分组名。
 */
public class h9_adp_ContactMenuList extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<GroupItem> list;

	public h9_adp_ContactMenuList(Context context, List<GroupItem> list) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// Item IDs are the groups' own IDs, not positions.
		return list.get(position).getId();
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row layout's root must be a TextView for the cast below. A reused row only gets
			// new text.
			convertView = inflater.inflate(R.layout.main_tab_contact_menu_row, null);
		}
		((TextView) convertView).setText(list.get(position).getName());
		return convertView;
	}
}
