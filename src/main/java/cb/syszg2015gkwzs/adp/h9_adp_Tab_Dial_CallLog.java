/*
 * Adapter for call log rows, each held as a string map with name, number, type and date keys.
 * getView shows the name, or the number when the name is null or empty, along with the number, a
 * type word from typeText and the formatted time.
 */
package cb.syszg2015gkwzs.adp;

import android.content.Context;
import android.provider.CallLog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 通话记录列表：姓名（无姓名时显示号码）、号码、呼叫类型、时间。
 */
public class h9_adp_Tab_Dial_CallLog extends BaseAdapter {

	private final LayoutInflater inflater;
	private final List<Map<String, String>> list;
	/**
	 * One formatter per adapter, giving month-day hour:minute.
	 */
	private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm");

	public h9_adp_Tab_Dial_CallLog(Context context, List<Map<String, String>> list) {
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
			convertView = inflater.inflate(R.layout.h9_adp_tab_dial_calllog_item, null);
		}
		Map<String, String> item = list.get(position);
		String name = item.get("name");
		String number = item.get("number");
		((TextView) convertView.findViewById(R.id.tv_calllog_name)).setText(name == null || name.length() == 0 ? number : name);
		((TextView) convertView.findViewById(R.id.tv_calllog_number)).setText(number);
		((TextView) convertView.findViewById(R.id.tv_calllog_type)).setText(typeText(item.get("type")));
		((TextView) convertView.findViewById(R.id.tv_calllog_date)).setText(format.format(new Date(Long.parseLong(item.get("date")))));
		return convertView;
	}

	/** 呼叫类型文字 */
	private String typeText(String type) {
		// Compares the type string with the CallLog constants, so "1" is incoming and "3" is
		// missed. Every other value, null included, is shown as outgoing.
		if (String.valueOf(CallLog.Calls.INCOMING_TYPE).equals(type)) {
			return "呼入";
		} else if (String.valueOf(CallLog.Calls.MISSED_TYPE).equals(type)) {
			return "未接";
		}
		return "呼出";
	}
}
