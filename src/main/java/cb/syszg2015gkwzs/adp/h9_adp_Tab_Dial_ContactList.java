package cb.syszg2015gkwzs.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;

import java.util.List;
import java.util.Map;

/**
 * 拨号匹配的联系人列表：号码含已输入数字的联系人，姓名和号码。
 */
public class h9_adp_Tab_Dial_ContactList extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Map<String, String>> list;

	public h9_adp_Tab_Dial_ContactList(Context context, List<Map<String, String>> list) {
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
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.h9_adp_tab_dial_contactlist_item, null);
		}
		Map<String, String> item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_dial_contact_name)).setText(item.get("name"));
		((TextView) convertView.findViewById(R.id.tv_dial_contact_number)).setText(item.get("number"));
		return convertView;
	}
}
