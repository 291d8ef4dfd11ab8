/*
 * Unlike the platform's Contacts provider, these rows live only in memory, so each new provider
 * instance starts again from the seeded rows, and phone numbers sit in their own table rather than
 * among the Data rows.
 */
package standin;

// Stands in for the phone's Contacts provider (authority com.android.contacts): its Phone rows
// (data/phones), Groups rows and the Data rows of group membership (data), kept in an in-memory
// SQLite database seeded with a few contacts and memberships.

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;

public class ContactsProvider extends ContentProvider {

	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	private static final String[] TABLES = { "phones", "contact_groups", "data" };
	private static final String[] TYPES = { Phone.CONTENT_TYPE, Groups.CONTENT_TYPE, Data.CONTENT_TYPE };
	static {
		MATCHER.addURI(ContactsContract.AUTHORITY, "data/phones", 0);
		MATCHER.addURI(ContactsContract.AUTHORITY, "groups", 1);
		MATCHER.addURI(ContactsContract.AUTHORITY, "data", 2);
	}

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table phones (_id integer primary key autoincrement, contact_id integer, display_name text,"
				+ " data1 text, sort_key text, photo_id integer, lookup text)");
		db.execSQL("create table contact_groups (_id integer primary key autoincrement, title text)");
		db.execSQL("create table data (_id integer primary key autoincrement, contact_id integer, mimetype text, data1 text)");
		phone(1, "张三", "13800000001", "zhang san");
		phone(2, "李四", "+8613800000002", "li si");
		phone(2, "李四", "010-88886666", "li si");
		phone(3, "王五", "13912345678", "wang wu");
		db.execSQL("insert into contact_groups (title) values (?)", new Object[] { "家人" });
		db.execSQL("insert into contact_groups (title) values (?)", new Object[] { "" });
		// 张三 and 李四 in 家人 (group 1), 王五 in the untitled group 2
		for (int[] member : new int[][] { { 1, 1 }, { 2, 1 }, { 3, 2 } }) {
			db.execSQL("insert into data (contact_id, mimetype, data1) values (?,?,?)",
					new Object[] { member[0], GroupMembership.CONTENT_ITEM_TYPE, member[1] });
		}
		return true;
	}

	private void phone(int contactId, String name, String number, String sortKey) {
		db.execSQL("insert into phones (contact_id, display_name, data1, sort_key, lookup) values (?,?,?,?,?)",
				new Object[] { contactId, name, number, sortKey, "lookup" + contactId });
	}

	/**
	 * A URI with a row id appended, such as data/phones/5 or groups/2, matches nothing here and
	 * throws, whereas the platform provider serves single rows.
	 */
	private int match(Uri uri) {
		int match = MATCHER.match(uri);
		if (match < 0) {
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		return match;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return db.query(TABLES[match(uri)], projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return TYPES[match(uri)];
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return ContentUris.withAppendedId(uri, db.insert(TABLES[match(uri)], null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return db.delete(TABLES[match(uri)], selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return db.update(TABLES[match(uri)], values, selection, selectionArgs);
	}
}
