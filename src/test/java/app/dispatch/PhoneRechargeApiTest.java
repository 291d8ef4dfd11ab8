/*
 * Runs PhoneRechargeApi calls against the backend that TestEnv.setUp resets before each test. It
 * checks the JSON replies, the prefs and push tags written by applyAccountInfo, and the request
 * paths the backend records. Success is retCode 0 and failure is -1, sometimes with an exception
 * message. Account details sit in a nested moreinfo object. Some tests change static fields of
 * PhoneRechargeApi and ApiConfig to reach other request paths.
 */
package app.dispatch;

import static org.junit.Assert.*;

import android.content.Context;

import app.TestEnv;

import com.baidu.android.pushservice.PushManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeApiTest {

	private Context ctx;

	@Before
	public void setUp() {
		TestEnv.setUp();
		ctx = RuntimeEnvironment.getApplication();
	}

	private static JSONObject json(String s) throws Exception {
		return new JSONObject(s);
	}

	/**
	 * Reads one field of the nested moreinfo object as text.
	 */
	private static String info(String reply, String key) throws Exception {
		return json(reply).getJSONObject("moreinfo").getString(key);
	}

	@Test
	public void loginAndApplyAccountInfo() throws Exception {
		// A wrong password and an unknown number each produce their own message.
		assertEquals("密码错误，请核对后重新登录", json(PhoneRechargeApi.login("13800000001", "12345", false, false)).getString("exception"));
		assertEquals("业务未开通，请先注册！", json(PhoneRechargeApi.login("13900000000", "123456", false, false)).getString("exception"));
		String reply = PhoneRechargeApi.login("13800000001", "123456", false, false);
		assertEquals(0, json(reply).getInt("retCode"));
		// moreinfo is kept as raw JSON text because applyAccountInfo takes it in that form.
		String moreinfo = json(reply).getString("moreinfo");
		assertEquals("12.5", info(reply, "umoney"));
		assertEquals("8", info(reply, "agentid"));
		assertEquals(32, info(reply, "token").length());

		// applyAccountInfo reads the logged-in number from prefs; it shows up in the UINF_UserID
		// push tag.
		Prefs.putString(ctx, "APPSP_UserID", "13800000001");
		PhoneRechargeApi.applyAccountInfo(ctx, moreinfo);
		// The displayed balance appends 元, while the push tag built from the same balance reads
		// 12_50.
		assertEquals("12.5元", Prefs.getString(ctx, "UINF_Yue_Money_FM", ""));
		assertEquals(info(reply, "token"), Prefs.getString(ctx, "UINF_token", ""));
		assertEquals("2016-12-31", Prefs.getString(ctx, "UINF_Yue_EndDate", ""));
		assertEquals("125", Prefs.getString(ctx, "UINF_Yue_TimeLong", ""));
		assertEquals("1", Prefs.getString(ctx, "UINF_Yue_sipon", ""));
		// Each applied field also becomes a push tag named after its pref key, plus AINF_V_1.
		assertTrue(PushManager.getTags().containsAll(java.util.Arrays.asList("UINF_Yue_Money_12_50",
				"UINF_Yue_EndDate_2016-12-31", "UINF_Yue_agentid_8", "UINF_UserID_13800000001", "AINF_V_1")));

		// Zero decimals shows 12.5 as 12, and the unit pref replaces 元, giving 12点 and the tag
		// UINF_Yue_Money_12.
		Prefs.putString(ctx, "APPSP_ApSetYueXSD", "0");
		Prefs.putString(ctx, "APPSP_ApSetYueDW", "点");
		PhoneRechargeApi.applyAccountInfo(ctx, moreinfo);
		assertEquals("12", Prefs.getString(ctx, "UINF_Yue_Money", ""));
		assertEquals("12点", Prefs.getString(ctx, "UINF_Yue_Money_FM", ""));
		assertTrue(PushManager.getTags().contains("UINF_Yue_Money_12"));
	}

	@Test
	public void registerWithCode() throws Exception {
		// A registration code must be fetched first. A wrong code fails, and the code the backend
		// issued, read back through regCode, passes.
		assertEquals(0, json(PhoneRechargeApi.fetchRegVcode("13900000009")).getInt("retCode"));
		assertEquals(-1, json(PhoneRechargeApi.checkRegVcode("13900000009", "000")).getInt("retCode"));
		assertEquals(0, json(PhoneRechargeApi.checkRegVcode("13900000009", TestEnv.backend.regCode("13900000009"))).getInt("retCode"));
		// The two empty arguments are left blank. The new account can log in with its password
		// straight away.
		String reply = PhoneRechargeApi.register("13900000009", "pw9", "", "");
		assertEquals("13900000009", info(reply, "accountid"));
		assertEquals(32, info(reply, "token").length());
		assertEquals(0, json(PhoneRechargeApi.login("13900000009", "pw9", false, false)).getInt("retCode"));
		// A number that already exists cannot register again.
		assertEquals(-1, json(PhoneRechargeApi.register("13800000001", "x", "", "")).getInt("retCode"));
	}

	@Test
	public void changePassword() throws Exception {
		// The old password is checked first. After a successful change, only the new password logs
		// in.
		assertEquals(-1, json(PhoneRechargeApi.changePassword("13800000001", "654321", "abc")).getInt("retCode"));
		assertEquals(0, json(PhoneRechargeApi.changePassword("13800000001", "123456", "abc")).getInt("retCode"));
		assertEquals(-1, json(PhoneRechargeApi.login("13800000001", "123456", false, false)).getInt("retCode"));
		assertEquals(0, json(PhoneRechargeApi.login("13800000001", "abc", false, false)).getInt("retCode"));
		// Setting backendTag to V24 sends the change to the v24 path with uphone, oldpwd and
		// newpwd. apiV24Url is derived from apiAstgoUrl so the same backend answers. The tag is
		// then set back to Astgo for the tests that follow.
		PhoneRechargeApi.backendTag = "V24";
		PhoneRechargeApi.apiV24Url = PhoneRechargeApi.apiAstgoUrl.replace("/api/", "/v24/");
		PhoneRechargeApi.changePassword("13800000001", "abc", "def");
		PhoneRechargeApi.backendTag = "Astgo";
		assertTrue(TestEnv.backend.requests().contains("/v24/pro_changepwd_hb.jsp?uphone=13800000001&oldpwd=abc&newpwd=def"));
	}

	@Test
	public void placeCallbackAddsAreaCode() throws Exception {
		Prefs.putString(ctx, "APPSP_UserID", "13800000001");
		Prefs.putString(ctx, "USET_QuHao", "010");
		// An empty caller falls back to the logged-in number, and a local number gets the
		// USET_QuHao prefix: 88886666 becomes 01088886666.
		assertEquals(0, json(PhoneRechargeApi.placeCallback(ctx, "", "88886666", null)).getInt("retCode"));
		// An explicit caller replaces the logged-in one, and a mobile number goes out as dialled.
		PhoneRechargeApi.placeCallback(ctx, "13800000002", "13912345678", true);
		assertTrue(TestEnv.backend.requests().contains("/api/subcalltask.php?caller=13800000001&called=01088886666"));
		assertTrue(TestEnv.backend.requests().contains("/api/subcalltask.php?caller=13800000002&called=13912345678"));
		// A caller unknown to the backend fails with -1.
		assertEquals(-1, json(PhoneRechargeApi.placeCallback(ctx, "13900000000", "13912345678", true)).getInt("retCode"));
	}

	@Test
	public void paymentsAndQueryAccount() throws Exception {
		// An unknown number is refused, and the second seeded user reports sipon 0.
		assertEquals("业务未开通，请先注册！", json(PhoneRechargeApi.queryAccount("13900000000", "", false, false)).getString("exception"));
		assertEquals("0", info(PhoneRechargeApi.queryAccount("13800000002", "", false, false), "sipon"));
		// Before setPaid(true), card and yeepay payments fail, and topUpNotify succeeds but leaves
		// the balance at 12.5.
		assertEquals("充值失败，请检查卡号密码是否正确", json(PhoneRechargeApi.payByPhoneCard("13800000001", "8888000011112222", "112233")).getString("exception"));
		assertEquals(-1, json(PhoneRechargeApi.yeepayPay("13800000001", "c1", "p1", "10", "1")).getInt("retCode"));
		assertEquals(0, json(PhoneRechargeApi.topUpNotify("13800000001", "5")).getInt("retCode"));
		assertEquals("12.5", info(PhoneRechargeApi.queryAccount("13800000001", "", false, false), "umoney"));

		TestEnv.backend.setPaid(true);
		// With payments enabled, a wrong card password still fails, and the right one reports
		// payMoney 50.0.
		assertEquals(-1, json(PhoneRechargeApi.payByPhoneCard("13800000001", "8888000011112222", "111111")).getInt("retCode"));
		assertEquals("50.0", json(PhoneRechargeApi.payByPhoneCard("13800000001", "8888000011112222", "112233")).getJSONObject("infoPay").getString("payMoney"));
		assertEquals(0, json(PhoneRechargeApi.yeepayPay("13800000001", "c1", "p1", "10", "1")).getInt("retCode"));
		PhoneRechargeApi.topUpNotify("13800000001", "5");
		assertTrue(TestEnv.backend.requests().contains("/api/napi_pay.php?phone=13800000001&pmoney=5"));
		// 12.5 plus card 50, yeepay 10 and notify 5 gives 77.5.
		assertEquals("77.5", info(PhoneRechargeApi.queryAccount("13800000001", "", false, false), "umoney"));
	}

	@Test
	public void listsMessagesAndToken() throws Exception {
		Prefs.putString(ctx, "UINF_Yue_agentid", "8");
		// The package list is fetched for the agent stored in UINF_Yue_agentid; its third entry
		// has TC_DoType SYSCARD.
		JSONObject taocan = json(PhoneRechargeApi.fetchTaocanList(ctx, "13800000001"));
		assertEquals("SYSCARD", taocan.getJSONArray("list").getJSONObject(2).getString("TC_DoType"));
		JSONObject uca = json(PhoneRechargeApi.fetchUca(ctx, "13800000001"));
		assertEquals(3, uca.getJSONArray("list").length());
		// The agent id travels in the request as AgentTag.
		assertTrue(TestEnv.backend.requests().stream().anyMatch(r -> r.contains("AgentTag=8&class=uca")));

		// A wrong password yields an empty web token, not an error reply.
		assertEquals("", PhoneRechargeApi.fetchWebToken("13800000001", "1234567"));
		String token = PhoneRechargeApi.fetchWebToken("13800000001", "123456");
		// Messages need a valid token: a bad one returns fail, and the call for the second user
		// returns fail as well.
		assertEquals("fail", json(PhoneRechargeApi.fetchMessages(ctx, "13800000001", "bad")).getString("result"));
		assertEquals("1001", json(PhoneRechargeApi.fetchMessages(ctx, "13800000001", token)).getJSONObject("info").getString("message_id"));
		assertEquals("fail", json(PhoneRechargeApi.fetchMessages(ctx, "13800000002", PhoneRechargeApi.fetchWebToken("13800000002", "654321"))).getString("result"));
	}

	@Test
	public void configUpdateAndVersion() throws Exception {
		// Pulls config into APPSP_ prefs, after which every listed key holds a non-empty value.
		assertTrue(PhoneRechargeApi.checkConfigVersion(ctx));
		for (String key : new String[] { "ConfigVcode", "List_More", "List_ContactTopList", "SRC_DialTop_Style", "SRC_DialTop_List",
				"Media_DialTop_Show", "Style_DialTopAdList", "Style_DialBord", "SipTXLshibie", "SipTXLshibieSec", "Setting_SiPisOn",
				"Setting_UseSipCallInQZ", "ARYUE", "versionCode", "versionName", "versionDoc", "versionDownAPK", "versionDownWeb",
				"UpdateMode", "ApSetYueXSD", "ApSetYueDW", "CallDefIsTC", "UCenter_WebUrl", "UCenter_WebUrl2" }) {
			assertNotEquals(key, "", Prefs.getString(ctx, "APPSP_" + key, ""));
		}
		assertEquals(PhoneRechargeApi.fetchConfigVcode(ctx), Prefs.getString(ctx, "APPSP_ConfigVcode", ""));

		// While the stored ConfigVcode matches, a local edit survives the check.
		Prefs.putString(ctx, "APPSP_ARYUE", "false");
		assertTrue(PhoneRechargeApi.checkConfigVersion(ctx));
		assertEquals("false", Prefs.getString(ctx, "APPSP_ARYUE", ""));

		// A stale code forces a full update, which restores ARYUE to true.
		Prefs.putString(ctx, "APPSP_ConfigVcode", "1");
		assertTrue(PhoneRechargeApi.checkConfigVersion(ctx));
		assertEquals("true", Prefs.getString(ctx, "APPSP_ARYUE", ""));

		// With the gateway unreachable, updateConfig returns false, and the stored code still
		// matches what fetchConfigVcode reports.
		ApiConfig.gatewayUrl = "http://127.0.0.1:1/gateway";
		assertFalse(PhoneRechargeApi.updateConfig(ctx));
		assertEquals(Prefs.getString(ctx, "APPSP_ConfigVcode", ""), PhoneRechargeApi.fetchConfigVcode(ctx));
	}
}
