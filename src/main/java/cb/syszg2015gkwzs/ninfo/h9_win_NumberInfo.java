/*
 * Shows a number with its contact name and can place a call to it. onCreate takes the number from
 * BUNDLE_DISPLAY_NAME. When HaveName is "1" it looks up the name through findName; otherwise the
 * number also serves as the name. Do_Call hands the number to CallUtil.callOut.
 */
package cb.syszg2015gkwzs.ninfo;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.TextView;

import app.dispatch.CallUtil;
import cb.syszg2015gkwzs.R;

/**
 * 号码详情：显示号码和通讯录里对应的姓名，可直接呼叫。
 * HaveName 为 "1" 时到通讯录查姓名，BUNDLE_DISPLAY_NAME 是号码。
 */
public class h9_win_NumberInfo extends Activity {

	String number;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_win_numberinfo);
		number = getIntent().getStringExtra("BUNDLE_DISPLAY_NAME");
		String name = number;
		if ("1".equals(getIntent().getStringExtra("HaveName"))) {
			name = findName(number);
		}
		((TextView) findViewById(R.id.tv_InfoName)).setText(name);
		((TextView) findViewById(R.id.tv_InfoNumber)).setText(number);
	}

	/** 按号码查通讯录姓名；列表去掉了 +86，所以按号码结尾匹配，查不到就用号码 */
	String findName(String num) {
		String name = num;
		// like "%num" accepts stored numbers ending in num, so "12345" finds "+8612345". The first
		// matching row's name wins, and the cursor is closed whenever one is returned.
		Cursor cursor = getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.DISPLAY_NAME },
				Phone.NUMBER + " like ?", new String[] { "%" + num }, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				name = cursor.getString(0);
			}
			cursor.close();
		}
		return name;
	}

	/* 呼叫 */
	public void Do_Call(View v) {
		CallUtil.callOut(this, "", number, 0, false);
	}
}
