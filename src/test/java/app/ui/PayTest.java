/*
 * Robolectric tests cover the pay flow: the package list, the channel screen, the pay screen and
 * the system-card screen. They check the toasts, alert messages, started intents and backend
 * request paths each step produces. setUp stores the logged-in user and resets AliPay's paid flag
 * to false, so every test starts unpaid. payScreen chains the flow: it caches a one-package list,
 * opens h9_win_Tab_Pay_QuDao for package 0, picks a channel, and builds h9_win_Tab_Pay_Yes from
 * the intent that channel started. Its 50 price is what later appears as pmoney=50 and
 * PayMoney=50.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.TestEnv;
import app.dispatch.Prefs;
import cb.syszg2015gkwzs.R;
import com.alipay.android.app.sdk.AliPay;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

	private Application app;

	@Before
	public void setUp() {
		TestEnv.setUp();
		app = RuntimeEnvironment.getApplication();
		Prefs.putString(app, "APPSP_UserID", "13800000001");
		AliPay.setPaid(false);
	}

	private Intent next() {
		// Each call takes the next intent started from the application, so repeated calls walk
		// through starts in order; it returns null when none is left.
		return shadowOf(app).getNextStartedActivity();
	}

	private static String alertText() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Returns "" when no dialog has been shown, so waitFor comparisons can poll before any
		// dialog exists.
		return d == null ? "" : String.valueOf(shadowOf(d).getMessage());
	}

	private static String toast() {
		// String.valueOf turns a missing toast into "null" instead of throwing inside waitFor.
		return String.valueOf(ShadowToast.getTextOfLatestToast());
	}

	/** The channel screen for the cached package 0, then the pay screen for the chosen channel. */
	private h9_win_Tab_Pay_Yes payScreen(boolean alipay) {
		// Only list element 0 is needed, because the channel screen below is opened with TaoCanID
		// 0.
		Prefs.putString(app, "APPSP_Catch_Pay_TaoCan", "∑1∑{\"list\":[{\"TC_Name\":\"50元话费套餐\",\"TC_PayMoney\":\"50\"}]}");
		h9_win_Tab_Pay_QuDao qd = Robolectric.buildActivity(h9_win_Tab_Pay_QuDao.class,
				new Intent().putExtra("TaoCanID", 0)).setup().get();
		if (alipay) {
			qd.Do_PayAliPay(null);
		} else {
			qd.Do_PayCard(null);
		}
		// The pay screen is built from the intent the channel choice just started, so it receives
		// whatever that choice passed along.
		return Robolectric.buildActivity(h9_win_Tab_Pay_Yes.class, next()).setup().get();
	}

	@Test
	public void packageListCachedThenServerEachTypeOpensItsPlace() {
		Prefs.putString(app, "APPSP_Catch_Pay_TaoCan",
				"∑1∑{\"retCode\":0,\"list\":[{\"TC_Name\":\"旧套餐\",\"TC_PayMoney\":\"9\",\"TC_DoType\":\"TEL\"}]}");
		h9_win_Tab_Pay_TaoCan can = Robolectric.buildActivity(h9_win_Tab_Pay_TaoCan.class).setup().get();
		ListView list = can.findViewById(R.id.pay_taocan_list);
		assertEquals(1, list.getCount());
		list.performItemClick(null, 0, 0);
		// Tapping the cached TEL entry shows a toast made of the row index and the package name.
		assertEquals("0--按下--旧套餐", toast());

		// The server reply replaces the cache, growing the list from 1 to 3 rows.
		TestEnv.waitFor(() -> list.getCount() == 3);
		@SuppressWarnings("unchecked")
		String url = ((Map<String, Object>) can.adapter.getItem(1)).get("TC_PayMoney").toString();
		// For row 1 the TC_PayMoney field holds a page URL rather than an amount, and tapping the
		// row opens that URL with ACTION_VIEW.
		assertTrue(url.endsWith("/m/page/pay.html"));
		list.performItemClick(null, 1, 1);
		Intent web = next();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals(url, web.getDataString());
		list.performItemClick(null, 2, 2);
		assertEquals(h9_win_Tab_Pay_SysCard.class.getName(), next().getComponent().getClassName());
		list.performItemClick(null, 0, 0);
		// Row 0 now is the server's package, so the channel screen shows its name.
		h9_win_Tab_Pay_QuDao qd = Robolectric.buildActivity(h9_win_Tab_Pay_QuDao.class, next()).setup().get();
		assertEquals("50元话费套餐", ((TextView) qd.findViewById(R.id.pay_qudao_name)).getText().toString());
	}

	@Test
	public void alipayUnpaidThenPaidNotifiesBackend() {
		h9_win_Tab_Pay_Yes yes = payScreen(true);
		yes.Do_PayYes(null);
		TestEnv.waitFor(() -> toast().startsWith("支付结果："));
		// Without payment the result toast appears but no napi_pay request is sent.
		assertFalse(TestEnv.backend.requests().toString().contains("napi_pay"));

		AliPay.setPaid(true);
		yes.Do_PayYes(null);
		TestEnv.waitFor(() -> toast().equals("支付成功"));
		TestEnv.waitFor(() -> alertText().equals("充值成功，请稍后刷新余额！"));
		// Once paid, the backend gets the logged-in phone and the package's price of 50.
		assertTrue(TestEnv.backend.requests().contains("/api/napi_pay.php?phone=13800000001&pmoney=50"));
	}

	@Test
	public void phoneCardSendsEachValueInItsPlace() {
		h9_win_Tab_Pay_Yes yes = payScreen(false);
		yes.accountInput.setText("1234567890");
		yes.passwordInput.setText("778899");
		((Spinner) yes.findViewById(R.id.pay_yes_cardtype)).setSelection(1);
		yes.Do_PayYes(null);
		TestEnv.waitFor(() -> alertText().equals("支付未完成，请稍后再试"));
		assertTrue(TestEnv.backend.requests().contains("/yeepay_json/sjk.jsp?uPhone=13800000001&PayMoney=50"
				+ "&khd=android&uCardID=1234567890&uCardPWD=778899&uCardType=UNICOM"));
		// Both fields are expected to be cleared after submission; concatenating them checks both
		// in one assertion.
		assertEquals("", yes.accountInput.getText().toString() + yes.passwordInput.getText());
	}

	@Test
	public void sysCardChargesLoggedInNumber() {
		h9_win_Tab_Pay_SysCard card = Robolectric.buildActivity(h9_win_Tab_Pay_SysCard.class).setup().get();
		((EditText) card.findViewById(R.id.pay_syscard_number)).setText("8888000011112222");
		((EditText) card.findViewById(R.id.pay_syscard_password)).setText("112233");
		card.Do_SysCardPay(null);
		TestEnv.waitFor(() -> alertText().equals("充值失败，请检查卡号密码是否正确"));
		// The system card always charges the logged-in number and sends cardtype=3 along with the
		// typed card number and password.
		assertTrue(TestEnv.backend.requests()
				.contains("/api/addaccount.php?regnum=13800000001&cardno=8888000011112222&addpwd=112233&cardtype=3"));
	}
}
