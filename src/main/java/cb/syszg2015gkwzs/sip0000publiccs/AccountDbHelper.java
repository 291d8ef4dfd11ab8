/*
 * Keeps a one-table SQLite store of dial accounts. saveAccount opens it at schema version 34 with
 * the database name from resources, clears every row, and inserts a single active account built
 * from the user's number and the recharge server's host and port.
 */
package cb.syszg2015gkwzs.sip0000publiccs;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.dispatch.PhoneRechargeApi;
import cb.syszg2015gkwzs.R;

/** SIP 账户库：accounts 表，一行一个直拨账户 */
public class AccountDbHelper extends SQLiteOpenHelper {

	public AccountDbHelper(Context context, String name, int version) {
		super(context, name, null, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY, acc_id TEXT, active INTEGER, display_name TEXT, wizard TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any version change drops the table, so stored accounts are lost until saveAccount runs
		// again.
		db.execSQL("DROP TABLE IF EXISTS accounts");
		onCreate(db);
	}

	/**
	 * 保存登录用户的直拨账户：号码@服务器:端口，启用；只留这一行
	 */
	public static void saveAccount(Context context, String number) {
		SQLiteDatabase db = new AccountDbHelper(context, context.getString(R.string.accouant_db_name), 34).getWritableDatabase();
		// Deleting first keeps at most one row. The id column is assigned by SQLite, and wizard is
		// left unset.
		db.delete("accounts", null, null);
		ContentValues values = new ContentValues();
		// With number 13800000001, host h and port 5060, acc_id reads 13800000001@h:5060.
		values.put("acc_id", number + "@" + PhoneRechargeApi.serverHost + ":" + PhoneRechargeApi.serverPort);
		values.put("active", 1);
		values.put("display_name", number);
		db.insert("accounts", null, values);
		db.close();
	}
}
