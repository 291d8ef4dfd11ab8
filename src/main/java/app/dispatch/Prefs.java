/*
 * Keeps all settings as text in one private SharedPreferences file, opened through the application
 * context. The typed getters parse that text and fall back to the caller's default. The put
 * methods write with apply, so the value can be read at once and reaches disk later.
 */
package app.dispatch;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地配置：所有值存在同一个偏好文件里，以文本保存，按调用方要的类型读出。
 * 写入的值立即可读，commit() 把文件写回磁盘。
 */
public class Prefs {

	public static final String FILE_NAME = "h9_config";

	static SharedPreferences prefs(Context context) {
		return context.getApplicationContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static String getString(Context context, String key, String defValue) {
		// Reading through getAll lets a value stored under another type come back as text via
		// toString, where getString would throw ClassCastException.
		Object value = prefs(context).getAll().get(key);
		return value == null ? defValue : value.toString();
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).apply();
	}

	public static int getInt(Context context, String key, int defValue) {
		try {
			// A missing key yields "", which fails to parse and returns defValue. Surrounding
			// spaces are trimmed, so " 7 " gives 7.
			return Integer.parseInt(getString(context, key, "").trim());
		} catch (NumberFormatException e) {
			return defValue;
		}
	}

	public static void putInt(Context context, String key, int value) {
		putString(context, key, String.valueOf(value));
	}

	public static Boolean getBoolean(Context context, String key, Boolean defValue) {
		String value = getString(context, key, "").trim();
		// Only "true" or "false", in any case, is recognised. For example, "TRUE" gives true,
		// while "1" or "yes" gives defValue.
		if (value.equalsIgnoreCase("true") || value.equalsIgnoreCase("false")) {
			return Boolean.valueOf(value);
		}
		return defValue;
	}

	public static void putBoolean(Context context, String key, Boolean value) {
		// A null value is stored as the text "null", which getBoolean later reads as defValue.
		putString(context, key, String.valueOf(value));
	}

	public static void commit(Context context) {
		prefs(context).edit().commit();
	}
}
