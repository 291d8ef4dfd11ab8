/*
 * Hosts the five tabs and relays broadcasts between screens. onCreate builds the tabs from
 * tabClasses and the icon and label arrays, and opens index 2. It then registers three receivers,
 * starts SipServiceStarter and fetches messages on a worker thread for MessageDialogHandler.
 * onSipServiceStarted binds SipService with a SipServiceConnection. onDestroy unregisters the
 * three receivers and unbinds only if a connection was made. The footer buttons only broadcast
 * actions that the dial tab's CallReceiver handles.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import app.dispatch.PhoneRechargeApi;
import app.dispatch.Prefs;
import cb.syszg2015gkwzs.sip0000api.SipProfile;
import cb.syszg2015gkwzs.sip0000api.SipServiceApi;
import cb.syszg2015gkwzs.sip0000service.SipService;

import java.util.ArrayList;

/**
 * 主界面：通讯录、套餐、拨号、用户中心、更多五个标签，打开时在拨号；拨号输入时底部换成呼叫和添加联系人按钮；
 * 启动直拨服务并代为发起直拨呼叫；进入时弹出最新消息。
 */
@SuppressWarnings("deprecation")
@SuppressLint("InflateParams")
public class h9_win_Tab_Host extends TabActivity {

	/**
	 * Points at the most recently created host. The message thread uses it as its Context.
	 */
	static h9_win_Tab_Host instance;

	TabHost tabHost;
	/**
	 * 2 is the index of h9_win_Tab_Dial in tabClasses.
	 */
	int currentTab = 2;
	String moveState = "当前";

	TextView[] tabIcons;
	TextView[] tabLabels;
	int iconColor;
	int labelColorNormal;
	int labelColorSelected;

	SipServiceApi sipService;
	private SipServiceConnection sipConnection;

	private View tabFoot;

	/**
	 * Array order fixes the tab indices. shell_tab_icons and shell_tab_labels are read with the
	 * same index, so each needs at least five entries in the same order.
	 */
	private final Class<?>[] tabClasses = { h9_win_Tab_Contact.class, h9_win_Tab_Pay_TaoCan.class,
			h9_win_Tab_Dial.class, h9_win_Tab_UCenter_Act.class, h9_win_Tab_More.class };

	// 注销时关闭
	private final BroadcastReceiver finishReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	};

	// 拨号输入变化：有号码时显示底部按钮，没有时显示标签栏
	private final BroadcastReceiver inputReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// "0" shows the footer buttons. Any other value, or a missing extra, brings back the
			// tab bar.
			if ("0".equals(intent.getStringExtra("sentTXT"))) {
				getTabWidget().setVisibility(View.GONE);
				tabFoot.setVisibility(View.VISIBLE);
			} else {
				tabFoot.setVisibility(View.GONE);
				getTabWidget().setVisibility(View.VISIBLE);
			}
		}
	};

	// 直拨呼叫：用第一个启用的直拨账户
	private final BroadcastReceiver callSipReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			ArrayList<SipProfile> accountList = SipProfile.a(context, true, new String[] {
					"id", "acc_id", "active", "display_name", "wizard"
					});
			// A call is made only if the service is connected and an account was found; otherwise
			// the broadcast is dropped.
			if (sipService != null && accountList.size() > 0) {
				sipService.makeCall(intent.getStringExtra("callnumber"), (int) accountList.get(0).g);
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_lay_tab_host);
		// Set before the message thread below starts, because that thread reads it.
		instance = this;

		iconColor = getResources().getColor(R.color.shell_tab_icon);
		labelColorNormal = getResources().getColor(R.color.shell_tab_label);
		labelColorSelected = getResources().getColor(R.color.shell_tab_label_selected);

		tabHost = getTabHost();
		tabFoot = findViewById(R.id.ll_tab_foot);

		String[] icons = getResources().getStringArray(R.array.shell_tab_icons);
		String[] labels = getResources().getStringArray(R.array.shell_tab_labels);
		tabIcons = new TextView[tabClasses.length];
		tabLabels = new TextView[tabClasses.length];
		for (int i = 0; i < tabClasses.length; i++) {
			View indicator = LayoutInflater.from(this).inflate(R.layout.h9_lay_tab_indicator, null);
			tabIcons[i] = (TextView) indicator.findViewById(R.id.tv_tab_icon);
			tabLabels[i] = (TextView) indicator.findViewById(R.id.tv_tab_label);
			tabIcons[i].setText(icons[i]);
			tabLabels[i].setText(labels[i]);
			// The starting colours mark index 2 as selected, in step with setCurrentTab(2) below.
			tabIcons[i].setTextColor(iconColorFor(iconColor, i == 2));
			tabLabels[i].setTextColor(i == 2 ? labelColorSelected : labelColorNormal);
			tabHost.addTab(tabHost.newTabSpec(String.valueOf(i)).setIndicator(indicator)
					.setContent(new Intent(this, tabClasses[i])));
		}
		// The change listener is attached after the first selection, so setting tab 2 here does
		// not trigger it.
		tabHost.setCurrentTab(2);
		selectTab(2);
		tabHost.setOnTabChangedListener(new TabChangeListener(this));
		((View) tabIcons[2].getParent()).setOnClickListener(new TabClickListener(this));

		// Each receiver registered here is unregistered in onDestroy; an unmatched unregister
		// would throw IllegalArgumentException.
		registerReceiver(finishReceiver, new IntentFilter("cb.syszg2015gkwzs.finish"));
		registerReceiver(inputReceiver, new IntentFilter("cb.syszg2015gkwzs.callsip_TabDo_Input"));
		registerReceiver(callSipReceiver, new IntentFilter("cb.syszg2015gkwzs.callsip"));

		// 启动直拨服务
		new SipServiceStarter(this, "SipServiceStarter").start();

		// 取最新消息
		final MessageDialogHandler messageHandler = new MessageDialogHandler(this);
		// The ID and token are read on the UI thread before the worker starts, and are captured as
		// finals.
		final String userID = Prefs.getString(this, "APPSP_UserID", "");
		final String token = Prefs.getString(this, "UINF_token", "");
		new Thread() {
			@Override
			public void run() {
				Message msg = new Message();
				Bundle b = new Bundle();
				b.putString("GetMsg", PhoneRechargeApi.fetchMessages(instance, userID, token));
				msg.setData(b);
				messageHandler.sendMessage(msg);
			}
		}.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(finishReceiver);
		unregisterReceiver(inputReceiver);
		unregisterReceiver(callSipReceiver);
		// The connection exists only after onSipServiceStarted has run, so this check skips
		// unbinding when it never did.
		if (sipConnection != null) {
			unbindService(sipConnection);
		}
	}

	/**
	 * 标签图标颜色：选中为原色，未选中为半透明
	 */
	int iconColorFor(int color, boolean selected) {
		if (selected) {
			return color;
		}
		// Keeps the RGB and sets alpha to 0x66, about 40%. For example, 0xFF3366CC becomes
		// 0x663366CC.
		return (color & 0x00ffffff) | 0x66000000;
	}

	/**
	 * 标签背景：选中的标签高亮
	 */
	void selectTab(int index) {
		// Only the tab at index gets the selected background. An index outside the tabs leaves
		// every tab normal.
		for (int i = 0; i < tabIcons.length; i++) {
			((View) tabIcons[i].getParent()).setBackgroundColor(getResources().getColor(
					i == index ? R.color.shell_tab_bg_selected : R.color.shell_tab_bg));
		}
	}

	/**
	 * 直拨服务已启动：绑定服务
	 */
	void onSipServiceStarted() {
		// This may be called from another thread. runOnUiThread posts the binding to the UI
		// thread, or runs it at once if already there.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sipConnection = new SipServiceConnection(h9_win_Tab_Host.this);
				bindService(new Intent(h9_win_Tab_Host.this, SipService.class), sipConnection, Context.BIND_AUTO_CREATE);
			}
		});
	}

	/**
	 * 底部呼叫按钮
	 */
	public void Do_TabFootCall(View v) {
		// This tab only broadcasts. The dial tab's CallReceiver makes the call, and nothing
		// happens when that receiver is not registered.
		sendBroadcast(new Intent("cb.syszg2015gkwzs.callout_tabfootbtn"));
	}

	/**
	 * 底部添加联系人按钮
	 */
	public void Do_TabFootAddContact(View v) {
		// Handled by CallReceiver, which opens the add-contact screen with the typed number.
		sendBroadcast(new Intent("cb.syszg2015gkwzs.tab_foot_addcontect"));
	}

}
