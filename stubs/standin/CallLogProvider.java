// Stand-in for the phone's CallLog provider (authority "call_log", android.provider.CallLog.Calls):
// a small SQLite-backed ContentProvider whose table "calls" is seeded with a few calls, among them
// rows numbered "-1", "-2" and "" and one that starts with "+".
package standin;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.provider.CallLog.Calls;

public class CallLogProvider extends ContentProvider {

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new Helper(getContext());
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		// The URI is ignored here and in delete and update, so a calls/<id> URI acts on the whole
		// table, unlike the platform provider, which limits it to that row.
		return helper.getReadableDatabase().query("calls", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return Calls.CONTENT_TYPE;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(Calls.CONTENT_URI, helper.getWritableDatabase().insert("calls", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// No change notification follows an insert, delete or update here, whereas the platform
		// call log provider notifies observers.
		return helper.getWritableDatabase().delete("calls", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return helper.getWritableDatabase().update("calls", values, selection, selectionArgs);
	}

	static class Helper extends SQLiteOpenHelper {

		Helper(Context context) {
			super(context, "calllog.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE calls (_id INTEGER PRIMARY KEY AUTOINCREMENT, number TEXT, date INTEGER, duration INTEGER, type INTEGER, name TEXT, new INTEGER)");
			long now = System.currentTimeMillis();
			Object[][] seed = {
					{ "13800000001", now - 3600000L, Calls.OUTGOING_TYPE, "张三" },
					{ "13912345678", now - 7200000L, Calls.INCOMING_TYPE, "王五" },
					{ "4008001234", now - 86400000L, Calls.MISSED_TYPE, null },
					{ "+8613800000002", now - 1800000L, Calls.INCOMING_TYPE, "李四" },
					{ "-1", now - 60000L, Calls.INCOMING_TYPE, null },
					{ "-2", now - 120000L, Calls.MISSED_TYPE, null },
					{ "", now - 180000L, Calls.INCOMING_TYPE, null },
			};
			for (Object[] row : seed) {
				db.execSQL("INSERT INTO calls (number, date, duration, type, name, new) VALUES (?, ?, 60, ?, ?, 0)", row);
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}
	}
}
