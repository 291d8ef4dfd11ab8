/*
 * Shows the package the user picked and opens the confirm screen with a chosen payment channel.
 * onCreate looks up the package by the TaoCanID extra in the cached package list and keeps its
 * name and price in fields. Both pay buttons pass those fields and a channel constant of
 * h9_win_Tab_Pay_Yes to openPay.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cb.syszg2015gkwzs.R;
import app.dispatch.Prefs;

import org.json.JSONObject;

/**
 * 充值渠道：显示所选套餐（缓存列表中的第 TaoCanID 个），选支付宝或充值卡付款。
 */
public class h9_win_Tab_Pay_QuDao extends Activity {

	/**
	 * These stay empty when the lookup fails, so the screen then shows a blank name and only the
	 * unit.
	 */
	private String taoCanName = "";
	private String taoCanMoney = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h9_win_tab_pay_qudao);
		// Index into the cached list; with no extra it defaults to 0, the first package.
		int taoCanId = getIntent().getIntExtra("TaoCanID", 0);
		//缓存格式：∑时间∑套餐列表
		String[] catchTaoCan = Prefs.getString(this, "APPSP_Catch_Pay_TaoCan", "").split("∑");
		try {
			// The cache "∑time∑json" splits into "", time and json, so index 2 is the JSON. A
			// shorter cache or an out-of-range index throws and is caught, which leaves both
			// fields empty.
			JSONObject taoCan = new JSONObject(catchTaoCan[2]).getJSONArray("list").getJSONObject(taoCanId);
			taoCanName = taoCan.getString("TC_Name");
			taoCanMoney = taoCan.getString("TC_PayMoney");
		} catch (Exception e) {
			e.printStackTrace();
		}
		((TextView) findViewById(R.id.pay_qudao_name)).setText(taoCanName);
		((TextView) findViewById(R.id.pay_qudao_money)).setText(taoCanMoney + Prefs.getString(this, "APPSP_ApSetYueDW", "元"));
	}

	/** 支付宝支付 */
	public void Do_PayAliPay(View v) {
		openPay(h9_win_Tab_Pay_Yes.CHANNEL_ALIPAY);
	}

	/** 手机充值卡支付 */
	public void Do_PayCard(View v) {
		openPay(h9_win_Tab_Pay_Yes.CHANNEL_CARD);
	}

	/**
	 * Passes name, price and channel to h9_win_Tab_Pay_Yes under the keys that its onCreate reads.
	 */
	private void openPay(int payChannel) {
		Intent it = new Intent();
		it.putExtra("TC_Name", taoCanName);
		it.putExtra("TC_PayMoney", taoCanMoney);
		it.putExtra("PayChannel", payChannel);
		it.setClass(this, h9_win_Tab_Pay_Yes.class);
		startActivity(it);
	}
}
