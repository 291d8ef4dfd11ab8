/*
 * Confirms a purchase through one of two channels, chosen by the PayChannel extra. For Alipay it
 * hides the card inputs; on confirm it builds an order string and starts AliPayThread, and
 * confirmPayment starts TopUpNotifyTask. For card payment it sends the account input, price and a
 * card type code to RechargeTask. The recharge and notify tasks each get this activity, a result
 * handler and a blocking progress dialog.
 */
package app.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import app.dispatch.Prefs;

/**
 * 确认支付：支付宝付款后通知服务器充值，或提交手机充值卡的卡号、密码和卡类型。
 */
public class h9_win_Tab_Pay_Yes extends Activity {

	/** 支付渠道：支付宝 */
	static final int CHANNEL_ALIPAY = 1;
	/** 支付渠道：手机充值卡 */
	static final int CHANNEL_CARD = 2;

	Context context;
	String userId;
	String orderId;
	/**
	 * A missing extra counts as CHANNEL_ALIPAY. Do_PayYes sends any value other than
	 * CHANNEL_ALIPAY down the card path.
	 */
	int payChannel;
	EditText accountInput;
	EditText passwordInput;
	AliPayResultHandler payHandler;
	private String taoCanName;
	private String payMoney;
	private Spinner cardTypeSpinner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_win_tab_pay_yes);
		context = this;
		userId = Prefs.getString(context, "APPSP_UserID", "");
		taoCanName = getIntent().getStringExtra("TC_Name");
		payMoney = getIntent().getStringExtra("TC_PayMoney");
		payChannel = getIntent().getIntExtra("PayChannel", CHANNEL_ALIPAY);
		// Order number is the user ID followed by the current time in milliseconds, so user "42"
		// gets "42" followed by the millis digits. It is fixed for the life of this screen.
		orderId = userId + System.currentTimeMillis();
		payHandler = new AliPayResultHandler(this);
		accountInput = (EditText) findViewById(R.id.pay_yes_account);
		passwordInput = (EditText) findViewById(R.id.pay_yes_password);
		cardTypeSpinner = (Spinner) findViewById(R.id.pay_yes_cardtype);
		((TextView) findViewById(R.id.pay_yes_name)).setText(taoCanName);
		((TextView) findViewById(R.id.pay_yes_money)).setText(payMoney + Prefs.getString(context, "APPSP_ApSetYueDW", "元"));
		//支付宝付款不用填卡
		if (payChannel == CHANNEL_ALIPAY) {
			findViewById(R.id.pay_yes_card_layout).setVisibility(View.GONE);
		}
	}

	/** 确认支付 */
	public void Do_PayYes(View v) {
		if (payChannel == CHANNEL_ALIPAY) {
			// Quoted key=value pairs joined by &, for example
			// out_trade_no="<orderId>"&subject="<name>"&total_fee="<price>".
			String orderInfo = "out_trade_no=\"" + orderId + "\"&subject=\"" + taoCanName + "\"&total_fee=\"" + payMoney + "\"";
			new AliPayThread(this, orderInfo).start();
		} else {
			// The codes array must line up with the spinner's entries, because the selected
			// position indexes it directly.
			String cardType = getResources().getStringArray(R.array.pay_card_type_codes)[cardTypeSpinner.getSelectedItemPosition()];
			ProgressDialog pBar = ProgressDialog.show(context, "", "正在提交充值卡，请稍候…", true, false);
			new Thread(new RechargeTask(this, accountInput.getText().toString().trim(), payMoney, cardType,
					new RechargeResultHandler(this), pBar)).start();
		}
	}

	/** 支付宝付款成功：通知服务器给用户充值 */
	void confirmPayment(String userId, String orderId) {
		// The orderId parameter appears only in the progress text; the task receives userId and
		// the price from payMoney.
		ProgressDialog pBar = ProgressDialog.show(context, "", "正在确认订单 " + orderId + "，请稍候…", true, false);
		new Thread(new TopUpNotifyTask(this, userId, payMoney, new TopUpNotifyResultHandler(this), pBar)).start();
	}
}
