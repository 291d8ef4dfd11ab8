/*
 * Helpers for networking and formatting. get returns a URL's body as UTF-8 text and turns every
 * failure into the caller's default. resolveUrl fills bracketed keys from Prefs. getPackageInfo,
 * encodePassword and toKeyPart each stand alone.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 网络与杂项工具。
 */
public class HttpUtil {

	/** GET 请求，返回响应正文；任何失败都返回 defValue */
	public static String get(String url, String defValue) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			// A connect timeout of 10 s and a read timeout of 15 s make a slow server throw, which
			// the catch turns into defValue.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(15000);
			// Only status 200 is accepted. For example, 204 or 404 returns defValue without
			// reading a body.
			if (conn.getResponseCode() != 200) {
				return defValue;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			// The loop stops when read returns -1 at the end of the stream.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return defValue;
		}
	}

	/** 地址中的 [键名] 换成本地保存的同名值，如 [APPSP_UserID]、[UINF_token] */
	public static String resolveUrl(Context context, String url) {
		// Only keys made of letters, digits and underscores are replaced. For example,
		// "u=[APPSP_UserID]" with "138" stored becomes "u=138", and a key with no stored value
		// becomes empty.
		Matcher m = Pattern.compile("\\[([A-Za-z0-9_]+)\\]").matcher(url);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps a '$' or '\' in a stored value literal, so it is not read as
			// a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(Prefs.getString(context, m.group(1), "")));
		}
		m.appendTail(sb);
		return sb.toString().trim();
	}

	public static PackageInfo getPackageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			// An empty PackageInfo with default fields is returned instead of null, so callers can
			// read fields without a null check.
			return new PackageInfo();
		}
	}

	/** 密码的 MD5（32 位小写十六进制） */
	public static String encodePassword(String password) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(password.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// "%02x" prints a byte as two digits of its two's complement, so -1 gives "ff" and
				// the 16 bytes make 32 characters.
				sb.append(String.format("%02x", b));
			}
			return sb.toString();
		} catch (Exception e) {
			return password;
		}
	}

	/** 推送标签里的数值：按余额小数位格式化，小数点换成下划线 */
	public static String toKeyPart(Context context, double value) {
		// A missing or non-numeric setting gives 2 decimals. A setting of 0 or below adds no
		// fraction part.
		int decimals = Prefs.getInt(context, "APPSP_ApSetYueXSD", 2);
		StringBuilder pattern = new StringBuilder("##0");
		if (decimals > 0) {
			pattern.append('.');
			for (int i = 0; i < decimals; i++) {
				pattern.append('0');
			}
		}
		// US symbols keep the separator as '.', so the replace always finds it. For example,
		// 3.14159 with 2 decimals gives "3.14" and then "3_14"; with 0 decimals it gives "3".
		return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(value).replace('.', '_');
	}
}
