/*
 * Runs the dial tab: a keypad that builds a number, a list of recent calls, advertising and
 * scrolling banners, a balance readout and a control for the SIP dialing service. onCreate wires
 * the views and keypad, and each onResume reloads the call log, the banner and the SIP status. The
 * call log is queried asynchronously through queryHandler and handed to showCallLog. Keypad edits
 * go through updateDialState, which swaps the ads for the number label and broadcasts whether
 * input is present. SIP login and logout rewrite the active flag of every stored account and
 * broadcast restart requests to the SIP service, while sipStatusText and loginPending track the
 * state in between.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CallLog;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import cb.syszg2015gkwzs.adp.h9_adp_Tab_Dial_CallLog;
import cb.syszg2015gkwzs.adp.h9_adp_Tab_Dial_ContactList;
import app.dispatch.ActionDispatcher;
import app.dispatch.CallUtil;
import app.dispatch.Dialogs;
import app.dispatch.HttpUtil;
import app.dispatch.Prefs;
import app.dispatch.h9_application;
import cb.syszg2015gkwzs.ocx.AlertBuilder;
import cb.syszg2015gkwzs.pb.h9_AutoScrollText;
import cb.syszg2015gkwzs.sip0000api.SipProfile;
import cb.syszg2015gkwzs.sip0000publiccs.AccountDbHelper;
import cb.syszg2015gkwzs.sip0000utils.SipAccount;
import cb.syszg2015gkwzs.sip0000utils.SipAccountUtil;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SimpleDateFormat", "HandlerLeak", "NewApi" })
public class h9_win_Tab_Dial extends Activity {

	// Set to this activity in onCreate and used wherever a Context is passed to helpers,
	// preferences and dialogs.
	Context context;

	private Button deleteButton;
	Button numberInput;
	private RelativeLayout topPanel;
	h9_AutoScrollText topScrollText;
	ListView callLogListView, contactListView;
	List mylist, mylist2;
	h9_adp_Tab_Dial_CallLog callLogAdapter;
	h9_adp_Tab_Dial_ContactList contactListAdapter;

	int selectedPosition = 0;
	String selectedName = "***";
	String selectedNumber = "***";

	// Maps a local key to the sound id that SoundPool.load returns; onCreate stores the one loaded
	// sound under key 0.
	private Map soundIds = new HashMap();
	private AudioManager audioManager = null;
	private AsyncQueryHandler queryHandler;
	private SoundPool soundPool;

	ImageView adImage;
	h9_application app;

	ImageButton sipStatusButton;
	boolean initialized = false;
	final Handler uiHandler = new Handler();
	// Posted 200 ms after onCreate, so it runs once the layout has been set and the views found.
	private final Runnable initRunnable = new BalanceButtonBinder(this);

	// Registered in onStart and unregistered in onStop, so it only receives broadcasts while the
	// activity is started.
	private BroadcastReceiver callReceiver = new CallReceiver(this);

	// Counts calls to updateSipStatus that reach the enabled branch; only the first one starts
	// sipStatusRunnable, and later ones check the account status directly.
	private int sipCheckCount = 0;
	final Handler delayHandler = new Handler();
	boolean sipStarting = false;
	// Holds the last status text set here or elsewhere; Do_Sip_ZhuangTai compares it with the
	// online string to choose between logging out and logging in.
	String sipStatusText = "";
	// Set once a login has been started from Do_Sip_ZhuangTai, so updateSipStatus does not start a
	// second login while that one is pending.
	boolean loginPending = false;
	int unusedCounter = 0;

	final Runnable sipStatusRunnable = new SipStatusRunnable(this);

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.h9_lay_tab_dial);

		context = this;

		app = (h9_application) getApplication();
		// Publishes this activity on the application object so that other code holding the
		// application can reach the dial tab.
		app.dialTab = this;

		contactListView = (ListView) findViewById(R.id.listView2_mainlin_txl);

		topPanel = (RelativeLayout) this.findViewById(R.id.rl_top_mian_topads);
		callLogListView = (ListView) findViewById(R.id.listView1_callli);

		// Its query results arrive off the calling path and are expected to feed showCallLog,
		// which builds the adapter and list listeners.
		queryHandler = new CallLogQueryHandler(this, this.getContentResolver());

		// 初始隐藏号码
		TextView telnum = (TextView) findViewById(R.id.tv_cus_tel);
		// The number label starts hidden and is shown by updateDialState as soon as the input
		// holds at least one character.
		telnum.setVisibility(View.GONE);

		// 加载顶部小广告
		adImage = (ImageView) this.findViewById(R.id.iv_ads);

		uiHandler.postDelayed(this.initRunnable, 200);
		initialized = true;

		audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);

		// Allows at most 11 simultaneous streams on the system audio stream; the last argument is
		// the sample-rate quality.
		soundPool = new SoundPool(11, AudioManager.STREAM_SYSTEM, 5);
		soundIds.put(0, soundPool.load(this, R.raw.alm1, 0));

		// 初始化 下拨号键盘
		this.numberInput = (Button) this.findViewById(R.id.btn_input_tel_num);
		// The watcher reacts to every change of the input text, including the changes made by the
		// keypad and delete handlers below.
		numberInput.addTextChangedListener(new DialTextWatcher(this));
		this.deleteButton = (Button) this.findViewById(R.id.btn_dial_deltext);
		// A long press on the delete key is handled separately from the single-character delete in
		// Do_DialNumDel.
		this.deleteButton.setOnLongClickListener(new DialLongClickListener(this));

		// 载入直拨顶部广告
		this.loadDialTopAd();
		// 载入底部拨号盘
		this.loadDialBoard();

	}

	@Override
	protected void onStart() {
		super.onStart();
		IntentFilter filter = new IntentFilter();
		filter.addAction("cb.syszg2015gkwzs.callout_tabfootbtn");
		filter.addAction("cb.syszg2015gkwzs.tab_foot_addcontect");
		// Listens for the two actions below; the receiver must be registered here before onStop
		// unregisters it, since unregistering a receiver that is not registered throws.
		this.registerReceiver(callReceiver, filter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the call log, banner and SIP status are refreshed each time the
		// tab comes back into view.
		this.loadCallLog();
		this.loadDialTopBanner();
		this.updateSipStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		this.unregisterReceiver(callReceiver);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the loaded sounds; the pool cannot be used after this.
		soundPool.release();
	}

	/**
	 * 清理无效号码记录并查询通话记录，同时刷新余额显示
	 */
	private void loadCallLog() {
		// Removes call log rows whose number is -1, -2 or empty before querying, so they never
		// reach the list.
		getContentResolver().delete(CallLog.Calls.CONTENT_URI, " NUMBER='-1' or  NUMBER='-2' or  NUMBER='' ", null);
		Uri uri = CallLog.Calls.CONTENT_URI;
		// The query keeps only numbers that start with a digit, sorted newest first and capped at
		// 200 rows; for example, a number beginning with a plus sign is not returned.
		String[] projection = { "date", "number", "type", "name", "_id" };
		// 只查询以数字开头的号码
		queryHandler.startQuery(0, null, uri, projection,
				" NUMBER like'1%' or NUMBER like'2%' or NUMBER like'3%'  or NUMBER like'4%'  or NUMBER like'5%'  or NUMBER like'6%'  or NUMBER like'7%'  or NUMBER like'8%'  or NUMBER like'9%'  or NUMBER like'0%'  ",
				null, " date DESC  limit 200 offset 0  ");
		// Shows the stored balance text at once; the network refresh below only runs when the user
		// setting, or the app default it falls back to, is "true".
		this.refreshBalanceText();
		Boolean autoRefreshDefault = Prefs.getString(context, "APPSP_ARYUE", "true").equals("true");
		// 是否自动刷新余额
		if (Prefs.getBoolean(context, "USET_ARYUE", autoRefreshDefault)) {
			this.refreshBalance();
		}
	}

	/**
	 * 回拨电话点击事件
	 * @param view
	 */
	public void Do_CallOut_phone_view(View view) {
		// Numbers shorter than 5 characters are ignored, so "1234" does nothing and "12345" is
		// passed to CallUtil.callOut.
		if (this.numberInput.getText().toString().length() >= 5) {
			CallUtil.callOut(context, "", this.numberInput.getText().toString(), 0, false);
		}

	}
	// ===============================================
	// Button事件
	// ===============================================

	/**
	 * 拨号键盘统一监听事件
	 * @param view
	 */
	public void Do_DialNum(View view) {
		try {
			String text = this.numberInput.getText().toString();
			// Each keypad button carries its digit in its tag, which is appended to the input; any
			// exception, such as a missing tag, is swallowed.
			this.numberInput.setText(text + view.getTag().toString());
			this.updateDialState();
		} catch (Exception e) {
		}
	}

	/**
	 * 删除单个数字
	 * @param view
	 */
	public void Do_DialNumDel(View view) {
		String text = this.numberInput.getText().toString();
		if (text.length() > 0) {
			// Drops the last character; on empty input nothing is removed, but updateDialState
			// still runs so the ads and label stay in step.
			this.numberInput.setText(text.substring(0, text.length() - 1));
		}
		this.updateDialState();
	}

	/**
	 * 直拨顶部小广告事件
	 * @param view
	 */
	public void Do_DialTopAD(View view) {
		// The view tag holds the action string that ActionDispatcher interprets; loadDialTopAd
		// sets it from the chosen ad's "fdo" field.
		ActionDispatcher.dispatch(context, view.getTag().toString());
	}

	/**
	 * 隐藏拨号盘事件
	 * @param view
	 */
	public void Do_Dial_HideKEY(View view) {
		app.showDialPad(false);

	}

	/**
	 * 打开通讯录
	 * @param view
	 */
	public void Do_GoTXL_WIN(View view) {
		Intent intent = new Intent(context, h9_win_Tab_Contact_Win.class);
		this.startActivity(intent);
	}


	// ===============================================
	// Actions
	// ===============================================

	/**
	 * 滚动提示事件
	 * @param view
	 */
	public void Do_PaoMaDeng(View view) {
		ActionDispatcher.dispatch(context, view.getTag().toString());

	}

	/**
	 * 启动服务 SIP事件
	 * @param view
	 */
	public void Do_Sip_ZhuangTai(View view) {
		// The user setting defaults to "true"; only an explicit "false" shows the disabled icon
		// and label without touching the service.
		String dailSip_is_Start = Prefs.getString(context, "USET_SipSet", "true");

		if (dailSip_is_Start.equals("false")) {
			sipStatusButton = (ImageButton) findViewById(R.id.ibtn_sip_status);
			sipStatusButton.setImageResource(R.drawable.icon_donotdisturb);
			TextView sipcdesc = (TextView) this.findViewById(R.id.tv_sip_zt_desc);
			sipcdesc.setText("回拨启用");
		} else {

			String isordercall_sip_isOn = Prefs.getString(context, "APPSP_Setting_SiPisOn", "true");
			// 系统是否已关闭sip
			if (isordercall_sip_isOn.equals("false")) {
				// A "false" value in the app setting blocks any login attempt and only shows an
				// alert.
				Dialogs.showAlert(context, "系统提示", "你好，由于系统维护，直拨服务暂停服务，请稍后再试…", "确定");
			} else {
				// 判断是否已连接
				if (sipStatusText.equals(context.getString(R.string.profile_status_online))) {
					// When already online, the user must confirm before LogoutClickListener runs;
					// returning here skips the login path below.
					AlertBuilder.create(context, "确认离线？", "点击确定直拨服务暂时离线", "离线", new LogoutClickListener(this), new String[] {
					"取消" }, null, false).show();
					return;
				} else {
					// loginSip first logs out and then reactivates every account, so this is a
					// full restart rather than a resume.
					this.loginSip();
					Dialogs.showLoading(context, false, "直拨服务连接中…");
					sipStatusButton.setImageResource(R.drawable.icon_donotdisturb2);
					// Marks a login as started so that later updateSipStatus calls do not launch
					// another one.
					loginPending = true;
				}
			}
		}
	}

	/**
	 * 加载顶部滚动消息
	 * 只负责载入和设置
	 * 内容和轮换动画由 h9_AutoScrollText 控件负责处理
	 */
	public void loadDialTopBanner() {

		String styleArr = Prefs.getString(this, "APPSP_SRC_DialTop_Style", "");
		// The style string is split on the ⊙ separator and needs at least 5 parts: an on/off flag,
		// a text size, a background colour, a text colour and a fractional part; with fewer parts
		// the banner stays hidden.
		String[] arr = styleArr.split("⊙");
		this.topScrollText = (h9_AutoScrollText) this.findViewById(R.id.hsn_topMesg);
		// 预关闭样式
		this.topScrollText.setVisibility(View.GONE);
		// 重新设置控件里的内容显示时间
		this.topScrollText.init(this.getWindowManager(), Color.parseColor("#ffffff"), 0.8f);

		// 开始判断状态和绘制
		if (arr.length >= 5) {

			// 判断是否允许绘制
			boolean bannerOff = arr[0].equals("false");
			// 数字输入中
			boolean isTelinput = this.numberInput.getText().toString().length() > 0;

			// The banner area is hidden when the flag is "false" or while a number is being typed;
			// the non-short-circuit OR evaluates both sides, which makes no difference here.
			if (bannerOff | isTelinput) {
				RelativeLayout rl_topMesg = (RelativeLayout) this.findViewById(R.id.rl_topMesg);
				rl_topMesg.setVisibility(View.GONE);
			} else {
				// 读取本地滚动广告数据
				String advList = Prefs.getString(this, "APPSP_SRC_DialTop_List", "");

				JSONArray advListJSa;
				try {
					advListJSa = new JSONArray(advList);
					if (advListJSa.length() > 0) {
						// Picks a random entry: with 3 ads and a random value of 0.7, 0.7 × 3 =
						// 2.1 truncates to index 2, so the result always lies between 0 and length
						// − 1.
						int index = (int) (Math.random() * advListJSa.length());
						JSONObject adv = (JSONObject) advListJSa.get(index);

						this.topScrollText.setVisibility(View.VISIBLE);
						this.topScrollText.setText(adv.getString("txts"));
						this.topScrollText.setTextSize(Integer.parseInt(arr[1]));
						this.topScrollText.setBackgroundColor(Color.parseColor(arr[2]));
						// 设置 tag 赋值
						this.topScrollText.setTag(adv.getString("fdo"));
						// The fifth style part is read as the digits after a decimal point, so "5"
						// becomes 0.5 and "25" becomes 0.25; this replaces the white and 0.8
						// defaults set above.
						this.topScrollText.init(this.getWindowManager(), Color.parseColor(arr[3]), Float.parseFloat("0." + arr[4]));
						// 开始滚动
						this.topScrollText.startScroll();

						// 显示顶部滚动区域
						RelativeLayout rl_topMesg = (RelativeLayout) this.findViewById(R.id.rl_topMesg);
						rl_topMesg.setVisibility(View.VISIBLE);
						rl_topMesg.setBackgroundColor(Color.parseColor(arr[2]));

					} else {
						// 没有广告数据
						RelativeLayout rl_topMesg = (RelativeLayout) this.findViewById(R.id.rl_topMesg);
						rl_topMesg.setVisibility(View.GONE);
					}

				} catch (JSONException e1) {
					// 没有广告数据
					RelativeLayout rl_topMesg = (RelativeLayout) this.findViewById(R.id.rl_topMesg);
					rl_topMesg.setVisibility(View.GONE);
				}

			}
		}
	}

	/**
	 * 显示顶部拨号盘区域
	 */
	public void showTopPanel() {

		// Returns early when the panel is already visible, so the ad is reloaded only when the
		// panel goes from hidden to shown.
		if (topPanel.getVisibility() == View.VISIBLE) {
			return;
		} else {
			topPanel.setVisibility(View.VISIBLE);
			// 加载顶部广告
			loadDialTopAd();
		}

	}

	/**
	 * 隐藏顶部拨号盘区域
	 */
	public void hideTopPanel() {
		// Returns early when already hidden; otherwise the number label is hidden together with
		// the panel.
		if (topPanel.getVisibility() == View.GONE) {
			return;
		} else {
			// 关闭号键盘文本
			TextView tv_cus_tel = (TextView) this.findViewById(R.id.tv_cus_tel);
			tv_cus_tel.setVisibility(View.GONE);
			topPanel.setVisibility(View.GONE);
		}
	}

	/**
	 * 检查输入的号码情况
	 * 和顶部广告以及键盘显示状态
	 * 以及通知服务
	 */
	public void updateDialState() {

		// The extra "sentTXT" in the broadcast below is "0" when the input holds digits and "1"
		// when it is empty, matching which of the ads or the number label is on screen.
		if (numberInput.getText().length() > 0) {

			// 显示号键盘文本
			TextView tv_cus_tel = (TextView) this.findViewById(R.id.tv_cus_tel);
			tv_cus_tel.setVisibility(View.VISIBLE);
			// 隐藏广告位
			RelativeLayout rl_topMesg = (RelativeLayout) this.findViewById(R.id.rl_topMesg);
			rl_topMesg.setVisibility(View.GONE);
			this.adImage.setVisibility(View.GONE);

			Intent intent = new Intent();
			intent.setAction("cb.syszg2015gkwzs.callsip_TabDo_Input");
			intent.putExtra("sentTXT", "0");
			sendBroadcast(intent);
		} else {
			// 显示广告位
			RelativeLayout rl_topMesg = (RelativeLayout) this.findViewById(R.id.rl_topMesg);
			rl_topMesg.setVisibility(View.VISIBLE);
			this.adImage.setVisibility(View.VISIBLE);

			// 隐藏号键盘文本
			TextView tv_cus_tel = (TextView) this.findViewById(R.id.tv_cus_tel);
			tv_cus_tel.setVisibility(View.GONE);

			Intent intent = new Intent();
			intent.setAction("cb.syszg2015gkwzs.callsip_TabDo_Input");
			intent.putExtra("sentTXT", "1");
			sendBroadcast(intent);
		}

	}

	/**
	 * 设置余额文本
	 */
	public void refreshBalanceText() {
		// Shows the cached balance from preferences, or an empty value after the label if none is
		// stored, without any network call.
		String old = Prefs.getString(context, "UINF_Yue_Money_FM", "");
		String yueInfo = "余额：" + old;
		TextView iv_tv_yue = (TextView) this.findViewById(R.id.iv_tv_yue);
		iv_tv_yue.setText(yueInfo);
	}

	
	/**
	 * 刷新余额
	 */
	public void refreshBalance() {

		// 判断当前是否在刷新中
		TextView iv_tv_yue = (TextView) this.findViewById(R.id.iv_tv_yue);
		// The label text doubles as the refresh flag: a second tap while it shows the in-progress
		// text stops the spin and restores the cached balance.
		if (iv_tv_yue.getText().equals("正在刷新…")) {
			View refreshButton = this.findViewById(R.id.ibtn_refresh_balance);
			refreshButton.clearAnimation();
			this.refreshBalanceText();
		} else {
			iv_tv_yue.setText("正在刷新…");

			// 开始旋转
			Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate);
			View refreshButton = this.findViewById(R.id.ibtn_refresh_balance);
			refreshButton.startAnimation(rotateAnimation);

			// 开始刷新余额，并且回调方法，终止事件变化
			BalanceCallback callback = new BalanceCallback(this);
			// The balance is fetched on a new background thread; the callback is handed the
			// activity so that it can end the refresh and update the display.
			new Thread(new BalanceFetchTask(this, callback)).start();
		}

	}

	/**
	 * 载入拨号首页顶部图片
	 */
	public void loadDialTopAd() {
		// The top image ad is hidden unless the app setting is explicitly true; by default it
		// stays hidden.
		Boolean is_imgTop_Ad = Prefs.getBoolean(context, "APPSP_Media_DialTop_Show", false);

		if (!is_imgTop_Ad) {
			this.adImage.setVisibility(View.GONE);
			return;
		}
		String advListStr = Prefs.getString(this, "APPSP_Style_DialTopAdList", "");
		JSONArray advListJSa;
		try {
			advListJSa = new JSONArray(advListStr);
			if (advListJSa.length() > 0) {
				// Same random pick as the banner; the chosen ad's "fdo" value becomes the tag that
				// Do_DialTopAD dispatches.
				int index = (int) (Math.random() * advListJSa.length());
				JSONObject adv = (JSONObject) advListJSa.get(index);
				this.adImage.setTag(adv.getString("fdo"));
				// 加载图片
				String imgurl = HttpUtil.resolveUrl(context, adv.getString("Furl"));
				ImageLoader.getInstance().displayImage(imgurl, this.adImage, app.getImageOptions());


			} else {
				this.adImage.setVisibility(View.GONE);
			}
		} catch (JSONException e1) {
			this.adImage.setVisibility(View.GONE);
		}
	}

	// Takes a View visibility constant such as View.GONE or View.VISIBLE and applies it to the
	// keypad container.
	public void hideDialPad(int visibility) {
		this.findViewById(R.id.ll_dial_keyboard).setVisibility(visibility);
	}
	
	/**
	 * 显示通话记录列表
	 * @param list
	 */
	void showCallLog(List list) {

		// A new adapter is built for every result list, and the listeners are attached again each
		// time.
		callLogAdapter = new h9_adp_Tab_Dial_CallLog(this, list);
		callLogListView.setAdapter(callLogAdapter);
		callLogListView.setOnItemClickListener(new CallLogItemClickListener(this));
		callLogListView.setOnItemLongClickListener(new CallLogItemLongClickListener(this));
		callLogListView.setOnScrollListener(new CallLogScrollListener(this));

	}

	public void loadDialBoard() {
		String boardD = Prefs.getString(this, "APPSP_Style_DialBord", "");

		String styleArr[] = boardD.split("⊙");
		// 判断是颜色值还是图片地址
		if (styleArr.length >= 3) {
			if (styleArr[2].startsWith("#")) {
				ImageView advI = (ImageView) this.findViewById(R.id.default_logo);
				advI.setBackgroundColor(Color.parseColor(styleArr[2]));
			} else if (styleArr[2].startsWith("http://")) {
				// 加载图片
				String imgurl = HttpUtil.resolveUrl(context, styleArr[2]);

				ImageView advI = (ImageView) this.findViewById(R.id.default_logo);
				ImageLoader.getInstance().displayImage(imgurl, advI, app.getImageOptions());

			}

		}
	}

	/**
	 * 更新SIP状态显示
	 * 此服务是针对是否已经启用回拨
	 */
	public void updateSipStatus() {

		// A value of "0" hides the SIP button and its label; any other value, including the
		// default "1", goes on to the checks below.
		String sipOn = Prefs.getString(context, "UINF_Yue_sipon", "1");
		// 判断是否开启回拨
		if (sipOn.equals("0")) {
			sipStatusButton = (ImageButton) findViewById(R.id.ibtn_sip_status);
			sipStatusButton.setVisibility(View.GONE);

			TextView sipcdesc = (TextView) this.findViewById(R.id.tv_sip_zt_desc);
			sipcdesc.setVisibility(View.GONE);

		} else {

			String dailSip_is_Start = Prefs.getString(context, "USET_SipSet", "true");

			// 判断是否被人为关闭
			if (dailSip_is_Start.equals("false")) {
				sipStatusButton = (ImageButton) findViewById(R.id.ibtn_sip_status);
				sipStatusButton.setImageResource(R.drawable.icon_donotdisturb);
				TextView sipcdesc = (TextView) this.findViewById(R.id.tv_sip_zt_desc);
				sipcdesc.setText("回拨启用");
			} else {
				// The first pass through this branch, normally the first onResume, only posts
				// sipStatusRunnable after 100 ms; later passes check the account status
				// themselves.
				sipCheckCount++;
				if (sipCheckCount == 1) {
					sipStatusButton = (ImageButton) findViewById(R.id.ibtn_sip_status);
					sipStarting = true;
					delayHandler.postDelayed(this.sipStatusRunnable, 100);


				} else {
					// 检查sip 服务状态

					ArrayList<SipProfile> accountList = SipProfile.a(context, false, new String[] {
							"id", "acc_id", "active", "display_name", "wizard"
							});
					// Only the first row's id is checked; with no account there is nothing to log in.
					if (accountList.isEmpty()) {
						return;
					}
					long id = accountList.get(0).g;
					SipAccount account = SipAccountUtil.getAccountStatus(context, (int) id);
					// A login is started only when the account's status label differs from the
					// online string and no login from the button is pending.
					if (!context.getString(R.string.profile_status_online).equals(account.statusLabel)) {
						// 调用登录
						if (!loginPending) {
							// 登录
							loginSip();
							Dialogs.showLoading(context, false, "直拨服务连接中…");
							sipStatusButton.setImageResource(R.drawable.icon_donotdisturb2);
						}

					}

				}
			}

		}

	}

	// 组件操作代码
	public void logoutSip() {
		String DATABASE_NAME = getString(R.string.accouant_db_name);
		int DATABASE_VERSION = 34;
		// Opens the account database with the same name and version as loginSip and sets every
		// account row inactive.
		SQLiteDatabase db = new AccountDbHelper(context, DATABASE_NAME, DATABASE_VERSION).getReadableDatabase();
		db.execSQL("update accounts set  active='0' ");
		db.close();
		// 退出 重启
		Intent it = new Intent("cb.syszg2015gkwzs.sip0000service.ACTION_SIP_REQUEST_RESTART");
		// The restart request goes out after the accounts are deactivated, followed by an
		// unregister request that names this activity class as the outgoing activity.
		this.sendBroadcast(it);

		it = new Intent("cb.syszg2015gkwzs.sip0000service.ACTION_OUTGOING_UNREGISTER");
		it.putExtra("outgoing_activity", new ComponentName(context, context.getClass()));
		sendBroadcast(it);
		this.sipStatusText = "离线";

	}

	public void loginSip() {
		// Logging out first leaves every account inactive and the service restarted before the
		// accounts are enabled again below.
		this.logoutSip();
		this.sipStatusText = "登录中...";

		// Clears every entry in the "audio" preferences file before the accounts are enabled
		// again.
		getSharedPreferences("audio", MODE_PRIVATE).edit().clear().commit();

		// 启用SIP账户记录
		String DATABASE_NAME = getString(R.string.accouant_db_name);
		int DATABASE_VERSION = 34;
		SQLiteDatabase db = new AccountDbHelper(this, DATABASE_NAME, DATABASE_VERSION).getReadableDatabase();
		// Reactivates every account row, then a second restart request makes the service pick up
		// the active accounts.
		db.execSQL("update accounts set  active='1' ");
		db.close();

		// 启动
		Intent it = new Intent("cb.syszg2015gkwzs.sip0000service.ACTION_SIP_REQUEST_RESTART");
		this.sendBroadcast(it);
	}



}
