/*
 * Shows the device's phone contacts in a list with an alphabetic side bar, inside a horizontally
 * sliding view whose left list holds contact groups. onCreate builds the views, installs a
 * ContactQueryHandler and starts the first query. loadAllContacts, searchContacts and searchGroup
 * all start asynchronous queries on the phone-number table through that one handler, sorted the
 * same way, and showContacts binds a list of rows to the adapter and the side bar. refreshContacts
 * runs a background fetch task, started by the refresh button or by onResume once a stored
 * interval has passed.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.Groups;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.adp.h9_adp_ContactMenuList;
import cb.syszg2015gkwzs.adp.h9_adp_Tab_ContactList;
import app.dispatch.Prefs;
import app.dispatch.h9_application;
import cb.syszg2015gkwzs.pb.ButtonStateListener;
import cb.syszg2015gkwzs.pb.GroupItem;
import cb.syszg2015gkwzs.pb.MenuHorizontalScrollView;
import cb.syszg2015gkwzs.pb.h9_pb_QuickAlphabeticBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

@SuppressLint({"HandlerLeak","UseSparseArrays","DefaultLocale"})
public class h9_win_Tab_Contact extends Activity {

	Context context;
	private Button searchButton;
	// Shared by all three query methods. startQuery returns at once and the rows reach this
	// handler later, so it must be set before any of those methods runs.
	AsyncQueryHandler queryHandler;
	private ListView contactListView;
	// Replaced by a new adapter on each showContacts call rather than updated in place.
	h9_adp_Tab_ContactList contactAdapter;
	private h9_pb_QuickAlphabeticBar alphabeticBar;
	MenuHorizontalScrollView menuScrollView;
	private LayoutInflater inflater;
	private View[] pages;
	private ListView menuListView;
	private View contentView;
	Map cache = null;
	List groups;
	String keyword = "";
	private h9_adp_ContactMenuList menuAdapter;


	/** 搜索联系人*/
	void searchContacts(String key) {
		// Wraps the key in % on both sides so it matches anywhere in the name or the number: key
		// 138 gives %138% for both arguments, and an empty key gives %%, which matches every row
		// whose name or number is non-null.
		Uri uri = Phone.CONTENT_URI;
		String[] projection = new String[] {
			Phone._ID,
			Phone.DISPLAY_NAME,
			Phone.NUMBER,
			Phone.SORT_KEY_PRIMARY, 
			Phone.CONTACT_ID,
			Phone.PHOTO_ID,
			Contacts.LOOKUP_KEY,
		};
		// Token 0 and a null cookie are used by every query here. projection[3] is the sort
		// column, so that slot must keep SORT_KEY_PRIMARY if the column list changes.
		queryHandler.startQuery(0,null, uri, projection,
				Phone.DISPLAY_NAME + " like ? or " + Phone.NUMBER + " like ?",
				new String[] { "%" + key + "%", "%" + key + "%" },
				projection[3] + " COLLATE LOCALIZED asc");
	}

	/** 显示分组的联系人：组员的 Data 行里取联系人 id，再按 id 查号码*/
	void searchGroup(int groupId) {
		// First pass runs synchronously on the calling thread: the group-membership rows of the
		// data table for this group give the ids of its member contacts.
		Cursor cur = getContentResolver().query(Data.CONTENT_URI, new String[] { Data.CONTACT_ID },
				Data.MIMETYPE + "=? and " + GroupMembership.GROUP_ROW_ID + "=?",
				new String[] { GroupMembership.CONTENT_ITEM_TYPE, String.valueOf(groupId) }, null);
		// Filled by cursor position, so ids and marks get one entry per member row; for three
		// members marks reads ?,?,? and the selection becomes contact_id in (?,?,?), bound to the
		// three ids.
		String[] ids = new String[cur.getCount()];
		StringBuilder marks = new StringBuilder();
		while (cur.moveToNext()) {
			ids[cur.getPosition()] = cur.getString(0);
			marks.append(marks.length() > 0 ? ",?" : "?");
		}
		cur.close();
		String[] projection = new String[] {
			Phone._ID,
			Phone.DISPLAY_NAME,
			Phone.NUMBER,
			Phone.SORT_KEY_PRIMARY, 
			Phone.CONTACT_ID,
			Phone.PHOTO_ID,
			Contacts.LOOKUP_KEY,
		};
		queryHandler.startQuery(0, null, Phone.CONTENT_URI, projection,
				Phone.CONTACT_ID + " in (" + marks + ")", ids, projection[3] + " COLLATE LOCALIZED asc");
	}

	/** 显示联系人*/
	void showContacts(List items) {
		// Builds a fresh adapter and hands it the side bar, then points the bar at the list using
		// the bar's current height.
		contactAdapter = new h9_adp_Tab_ContactList(this, items,alphabeticBar);
		contactListView.setAdapter(contactAdapter);
		alphabeticBar.init(this);
		alphabeticBar.setListView(contactListView);
		alphabeticBar.setBarHeight(alphabeticBar.getHeight());
		alphabeticBar.setVisibility(View.VISIBLE);
		contactListView.setOnItemClickListener(new ContactItemClickListener(this));
	}

	/** 加载联系人信息*/
	final void loadAllContacts() {
		Uri uri = Phone.CONTENT_URI;
		String[] projection = new String[] {
			Phone._ID,
			Phone.DISPLAY_NAME,
			Phone.NUMBER,
			Phone.SORT_KEY_PRIMARY, 
			Phone.CONTACT_ID,
			Phone.PHOTO_ID,
			Contacts.LOOKUP_KEY,
		};
		// No selection, so every phone-number row comes back in localized sort-key order.
		queryHandler.startQuery(0,null, uri, projection, null, null, projection[3] + " COLLATE LOCALIZED asc");
	}
	
	private void refreshContacts() {
		// Spins the refresh button, then runs the fetch task on a new thread with a handler built
		// from this activity and the application object.
		Animation ra_1 = AnimationUtils.loadAnimation(this, R.anim.rotate);
		findViewById(R.id.bt_refreshContacts).startAnimation(ra_1);
		h9_application myApp = (h9_application) getApplication();
		ContactPhoneListHandler handler = new ContactPhoneListHandler(this, myApp);
		new Thread(new ContactOnlineFetchTask(this,handler)).start();
	}
	
	/*************************************************************************************
	 * 点击事件区
	 ********************************************************************************/

	public void Do_Refresh(View v) {
		refreshContacts();
	}
	
	// The entry with id 0 named 全部 always comes first, and groups whose title is null or empty are
	// skipped. With an empty groups table, moveToFirst fails, isAfterLast is already true, and
	// only that first entry is returned.
	public List loadGroups() {
	    List<GroupItem> groups = new ArrayList<GroupItem>();
	    GroupItem allperson = new GroupItem();
	    allperson.setId(0);
	    allperson.setName("全部");
	    groups.add(allperson);
	    Cursor cur = getContentResolver().query(
	    ContactsContract.Groups.CONTENT_URI,
	    null, null, null, null);
	    cur.moveToFirst();
	    while (!cur.isAfterLast()) {
			if((cur.getString(cur.getColumnIndex(Groups.TITLE))!=null)
			&&(!"".equals(cur.getString(cur.getColumnIndex(Groups.TITLE))))){
				GroupItem group = new GroupItem();
				   group.setId(cur.getInt(cur.getColumnIndex(Groups._ID)));
				   group.setName(cur.getString(cur.getColumnIndex(Groups.TITLE)));
				   groups.add(group);
			} 
			cur.moveToNext();
	    }
	    cur.close();
	    return groups;
	}
	
	
	// Installs a new handler in place of the old one, then runs an empty search, which lists the
	// contacts again.
	public void do_Sclear(View v) {
		keyword = "";
		queryHandler = new ContactQueryHandler(this, getContentResolver());
		searchContacts("");		
	}
	
	/** 创建时事件*/
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		
		context = this;
		inflater = LayoutInflater.from(this);
		View mainView = this.inflater.inflate(R.layout.main_Tab_Contact, null);		
		setContentView(mainView);		
		// Resets the last-fetch time to 0 seconds. On the first resume, when the flag is on, the
		// whole epoch-second count then counts as elapsed, which triggers a refresh.
		Prefs.putString(context, "APPSP_Catch_SIPTXL_Last", "0");
		menuScrollView = (MenuHorizontalScrollView) findViewById(R.id.menu_scroll_view);
		// The group menu is in the main layout, so it is found through the activity. The contact
		// list is in a second layout that is inflated detached and searched through contentView.
		menuAdapter = new h9_adp_ContactMenuList(this, loadGroups());
		menuListView = (ListView) findViewById(R.id.lv_menu);
		menuListView.setAdapter(menuAdapter);
		menuListView.setOnItemClickListener(new ContactGroupClickListener(this));
		
		contentView = inflater.inflate(R.layout.main_Tab_Contact_Item, null);		
		searchButton=(Button)contentView.findViewById(R.id.bt_Search);
		contactListView = (ListView)contentView.findViewById(R.id.lv_contactList);
		alphabeticBar = (h9_pb_QuickAlphabeticBar) contentView.findViewById(R.id.fl_sidrbar);
		queryHandler = new ContactQueryHandler(this,getContentResolver());
		loadAllContacts();
		searchButton.setOnClickListener(new ContactClickListener(this));
		final View blank = new View(this);
		blank.setBackgroundColor(Color.TRANSPARENT);
		// A transparent blank view is page one and the contact view page two; the scroll view
		// slides between them, with the search button as its menu button.
		pages = new View[] { blank, contentView};
		menuScrollView.initViews(this.pages, new ButtonStateListener(searchButton), menuListView);			
		menuScrollView.setMenuButton(searchButton);
		
		//搜索框变化操作
		EditText et_Scontent = (EditText) contentView.findViewById(R.id.et_Scontent);
		et_Scontent.addTextChangedListener(new ContactSearchWatcher(this,et_Scontent));
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	} 
	
	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes only when the flag is exactly true. Times are in seconds: now 1200, last fetch
		// 1000 and interval 300 give 200, below 300, so there is no refresh. The interval defaults
		// to 300 when unset, and a non-numeric stored value makes parseLong throw.
		String SIPTXLshibie  = Prefs.getString(context,"APPSP_SipTXLshibie","false");
		if(SIPTXLshibie.equals("true")){
			long NTs= System.currentTimeMillis()/1000;				
			long CATs= Long.parseLong(Prefs.getString(context,"APPSP_Catch_SIPTXL_Last","0"));
			long APPs_time = Long.parseLong(Prefs.getString(context,"APPSP_SipTXLshibieSec","300"));
			System.out.println("---MyPhoneList-------------------数据-NT"+NTs+"CT"+CATs+"AT"+APPs_time);			
			if( (NTs - CATs) >= APPs_time){
				refreshContacts();
			}	
		}
	}
	
		
}
