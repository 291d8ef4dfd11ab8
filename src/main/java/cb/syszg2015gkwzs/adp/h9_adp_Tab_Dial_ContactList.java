/*
 * SimpleAdapter fixed to the dial match row: each map's name and number keys fill the two text
 * views of h9_adp_tab_dial_contactlist_item.
 */
package cb.syszg2015gkwzs.adp;

import android.content.Context;
import android.widget.SimpleAdapter;

import cb.syszg2015gkwzs.R;

import java.util.List;
import java.util.Map;

/**
 * 拨号匹配的联系人列表：号码含已输入数字的联系人，姓名和号码。
 */
public class h9_adp_Tab_Dial_ContactList extends SimpleAdapter {

	public h9_adp_Tab_Dial_ContactList(Context context, List<Map<String, String>> list) {
		super(context, list, R.layout.h9_adp_tab_dial_contactlist_item, new String[] { "name", "number" },
				new int[] { R.id.tv_dial_contact_name, R.id.tv_dial_contact_number });
	}
}
