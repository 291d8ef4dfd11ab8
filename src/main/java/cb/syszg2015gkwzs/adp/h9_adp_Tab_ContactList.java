/*
 * Adapter for the contact list. The constructor maps each sort-key first letter to the position of
 * its first row and hands that map to the alphabet bar. getView fills in name, number and the SIP
 * marker, and shows a letter header where a row's letter differs from the previous row's. Both
 * depend on getAlpha and on the list being ordered so that each letter's rows are adjacent.
 */
package cb.syszg2015gkwzs.adp;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.pb.ContactItem;
import cb.syszg2015gkwzs.pb.h9_pb_QuickAlphabeticBar;

import java.util.HashMap;
import java.util.List;

/**
 * 通讯录列表：姓名、号码、直拨标记，每个字母的第一行上方显示该字母；
 * 各字母的起始位置交给字母索引条。
 */
public class h9_adp_Tab_ContactList extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<ContactItem> list;

	public h9_adp_Tab_ContactList(Context context, List<ContactItem> list, h9_pb_QuickAlphabeticBar alpha) {
		this.inflater = LayoutInflater.from(context);
		this.list = list;
		HashMap<String, Integer> alphaIndexer = new HashMap<String, Integer>();
		// Only the first position per letter is kept: sort keys "an", "bo", "bu" give A→0 and B→1.
		for (int i = 0; i < list.size(); i++) {
			String name = getAlpha(list.get(i).getSortKey());
			if (!alphaIndexer.containsKey(name)) {
				alphaIndexer.put(name, i);
			}
		}
		alpha.setAlphaIndexer(alphaIndexer);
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
			convertView = inflater.inflate(R.layout.main_tab_contact_row, null);
		}
		ContactItem item = list.get(position);
		((TextView) convertView.findViewById(R.id.tv_name)).setText(item.getTitleA());
		((TextView) convertView.findViewById(R.id.tv_number)).setText(item.getTitleB());
		// Visibility is set in both cases because a recycled row keeps the previous row's state.
		// The header below works the same way.
		convertView.findViewById(R.id.tv_sip).setVisibility(item.isSipUser() ? View.VISIBLE : View.GONE);
		TextView alpha = (TextView) convertView.findViewById(R.id.tv_alpha);
		String currentStr = getAlpha(item.getSortKey());
		// Row 0 compares against a space, which getAlpha never returns, so the first row always
		// gets a header.
		String previewStr = (position - 1) >= 0 ? getAlpha(list.get(position - 1).getSortKey()) : " ";
		if (!previewStr.equals(currentStr)) {
			alpha.setVisibility(View.VISIBLE);
			alpha.setText(currentStr);
		} else {
			alpha.setVisibility(View.GONE);
		}
		return convertView;
	}

	/** 排序键的首字母，非字母的归入 # */
	private String getAlpha(String str) {
		// Null or blank keys, and keys that do not start with A–Z after trimming and upper-casing,
		// give #. For example, " zhao" gives "Z" and "9a" gives "#".
		if (str == null || str.trim().length() == 0) {
			return "#";
		}
		char c = str.trim().toUpperCase().charAt(0);
		if (c >= 'A' && c <= 'Z') {
			return String.valueOf(c);
		}
		return "#";
	}
}
