/*
 * Exercises Prefs type conversions, HttpUtil helpers and SafeJson number reading against the
 * Robolectric application context, without the backend.
 */
package app.dispatch;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchCoreTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void prefsReadStoredTextAsTheCallerAsks() {
		// updateConfig stores every config value as text; screens read some of them as booleans and numbers
		Prefs.putString(context, "APPSP_Media_DialTop_Show", "true");
		Prefs.putString(context, "APPSP_UpdateMode", "1");
		Prefs.putString(context, "APPSP_versionCode", "x");
		assertEquals(true, Prefs.getBoolean(context, "APPSP_Media_DialTop_Show", false));
		assertEquals(1, Prefs.getInt(context, "APPSP_UpdateMode", -1));
		// Stored text that is not a number falls back to the given default, here 7.
		assertEquals(7, Prefs.getInt(context, "APPSP_versionCode", 7));
		Prefs.putInt(context, "USET_UseSipType", 1);
		// After putInt and commit, the value reads back as the text "1".
		Prefs.commit(context);
		assertEquals("1", Prefs.getString(context, "USET_UseSipType", ""));
	}

	@Test
	public void httpUtilRules() {
		// An unreachable address returns the supplied fallback instead of throwing.
		assertEquals("fallback", HttpUtil.get("http://127.0.0.1:1/none", "fallback"));
		Prefs.putString(context, "UINF_token", "abc");
		// Bracketed pref keys are replaced by their stored values, and an unset key becomes empty.
		assertEquals("http://h/forum?token=abc&u=", HttpUtil.resolveUrl(context, "http://h/forum?token=[UINF_token]&u=[APPSP_UserID]"));
		assertEquals("e14fcd72fc01736928c70c08a0328de5", HttpUtil.encodePassword("123456"));
		Prefs.putString(context, "APPSP_ApSetYueXSD", "1");
		// With APPSP_ApSetYueXSD at 1, 12.5 keeps one decimal and the dot becomes an underscore:
		// 12_5.
		assertEquals("12_5", HttpUtil.toKeyPart(context, 12.5));
	}

	@Test
	public void moneyReadsTheSameUnderACommaLocale() {
		java.util.Locale locale = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			// A key written without quotes is still read, and the value is rounded to 2 places:
			// 1234567.891 becomes 1234567.89, even though German formatting writes decimals with a
			// comma.
			assertEquals(1234567.89, SafeJson.getDouble("{umoney:1234567.891}", "umoney", 0.0, 2), 0);
			// With the pref unset here, the result is 12_50, still with an underscore.
			assertEquals("12_50", HttpUtil.toKeyPart(context, 12.5));
		} finally {
			// Restoring the default locale keeps the comma locale from leaking into other tests.
			java.util.Locale.setDefault(locale);
		}
	}
}
