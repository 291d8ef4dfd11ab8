package cb.syszg2015gkwzs.sip0000api;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.sip0000publiccs.AccountDbHelper;

import java.util.ArrayList;

/**
 * Stand-in for the SIP engine's account profile (the VoIP stack's SipProfile, whose names are
 * hidden: a() lists the profiles, g is the id). It reads the app's accounts table.
 */
public class SipProfile {

	/** 账户 id */
	public long g;

	/** 列出 accounts 表的账户；onlyActive 时只列启用的 */
	public static ArrayList<SipProfile> a(Context context, boolean onlyActive, String[] projection) {
		ArrayList<SipProfile> list = new ArrayList<SipProfile>();
		SQLiteDatabase db = new AccountDbHelper(context, context.getString(R.string.accouant_db_name), 34).getReadableDatabase();
		Cursor cursor = db.query("accounts", projection, onlyActive ? "active=?" : null, onlyActive ? new String[] { "1" } : null, null, null, "id");
		while (cursor.moveToNext()) {
			SipProfile profile = new SipProfile();
			profile.g = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
			list.add(profile);
		}
		cursor.close();
		db.close();
		return list;
	}
}
