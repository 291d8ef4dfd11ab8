package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

/**
 * Stand-in for the AliPay SDK's com.alipay.android.app.sdk.AliPay (the SDK jar can't be had here).
 * pay() answers as the SDK does, "resultStatus={code};memo={text};result={text}": unpaid (6001)
 * unless a test's own call setPaid(true) makes it answer paid (9000, with the order info as its result).
 */
public class AliPay {

	private static boolean paid = false;

	public AliPay(Activity activity, Handler handler) {
	}

	/** Only tests call this. */
	public static void setPaid(boolean isPaid) {
		paid = isPaid;
	}

	public String pay(String orderInfo) {
		if (paid) {
			return "resultStatus={9000};memo={支付成功};result={" + orderInfo + "&success=\"true\"}";
		}
		return "resultStatus={6001};memo={未支付};result={}";
	}
}
