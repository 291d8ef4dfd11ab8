/*
 * Turns a finished contacts query into the list shown in the contact window. For each non-null
 * cursor it rebuilds the activity's cache and groups from scratch. With no search keyword, it
 * first adds the visible entries of the stored APPSP_List_ContactTopList JSON, then adds one item
 * per distinct contact id from the cursor, and finally passes groups to showContacts.
 */
package app.ui;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import app.dispatch.Prefs;
import cb.syszg2015gkwzs.pb.ContactItem;
import cb.syszg2015gkwzs.sip0000publiccs.SipUserChecker;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ContactWinQueryHandler extends AsyncQueryHandler {

		h9_win_Tab_Contact_Win activity;

		public ContactWinQueryHandler(h9_win_Tab_Contact_Win activity,
				ContentResolver cr) {
			super(cr);

			this.activity = activity;

		}

		@Override
		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
			// A null cursor leaves cache, groups and the list view unchanged; an empty one empties the list.
			if (cursor != null) {

				activity.cache = new HashMap<Integer, ContactItem>();
				activity.groups = new ArrayList<ContactItem>();
				
				// Top-list entries appear only when the keyword is empty. An empty or malformed
				// stored list adds nothing, and a bad entry ends the loop, keeping the entries
				// already added.
				if (activity.keyword.equals("")) {
					//---增加显示常用的服务------
					Long sortKey=999999L;
					try {
						String jsonListStr = Prefs.getString(
								activity.context,
								"APPSP_List_ContactTopList", "");
						JSONArray jsonobjs = new JSONArray(jsonListStr);
						
						for(int i=0;i<jsonobjs.length();i++)
						{
							JSONObject jsonobj=(JSONObject)jsonobjs.get(i);
							// isShow is lowercased before the comparison, so "True" also shows the
							// entry. The whole entry JSON becomes the item's action, which the
							// click listener reads for DoStr.
							if (jsonobj.getString("isShow")
									.toLowerCase().equals("true")) {
								
								ContactItem nameItem = new ContactItem();
								nameItem.setTitleA(jsonobj.getString("Title_A"));
								nameItem.setTitleB(jsonobj.getString("Title_B"));
								nameItem.setSortKey("#");
								nameItem.setContactId(0);
								nameItem.setSortOrder(sortKey);
								nameItem.setPhotoId("");
								nameItem.setActionJson(jsonobjs.get(i).toString());
								activity.groups.add(nameItem);
								// Each shown entry takes the next lower sort order, so two visible
								// entries get 999999 and 999998.
								sortKey--;
							}
						}
					} catch (JSONException ex) {
					}
					
					//---end ------
				}

				cursor.moveToFirst();
				int cursorCount = cursor.getCount();

				for (int i = 0; i < cursorCount; i++) {
					cursor.moveToPosition(i);

					// Columns are read by position 1 to 6, so the query's projection must keep
					// name, number, sort key, contact id, sort order and photo id in that order.
					String name = cursor.getString(1);
					String number = cursor.getString(2);
					String sortKey = cursor.getString(3);
					int contactId = cursor.getInt(4);
					Long sortKey2 = cursor.getLong(5);
					String photoId = cursor.getString(6);

					// Only the first row for a contact id becomes an item; later rows with the
					// same id are skipped.
					if (!activity.cache.containsKey(Integer
							.valueOf(contactId))) {
						ContactItem nameItem = new ContactItem();
						nameItem.setTitleA(name);
						// A leading +86 is cut off for display, so +8613900000000 shows as
						// 13900000000, while isSipUser below still gets the full number.
						if (number.startsWith("+86")) {
							nameItem.setTitleB(number.substring(3)); // 去+86
						} else {
							nameItem.setTitleB(number);
						}
						nameItem.setSortKey(sortKey);
						nameItem.setContactId(contactId);
						nameItem.setSortOrder(sortKey2);
						nameItem.setPhotoId(photoId);
						// The empty action marks a phone contact, which the click listener opens
						// in the number info screen instead of dispatching.
						nameItem.setActionJson("");
						nameItem.setSipUser(SipUserChecker.isSipUser(
								activity.context, number));
						activity.groups.add(nameItem);
						activity.cache.put(Integer.valueOf(contactId),
								nameItem);
					}
				}
				
				
				activity.showContacts(activity.groups);// 重新填充数据
				cursor.close();
			}
		}
	}
