/*
 * Reads a single typed field from JSON text and parses the whole text again on every call. Any
 * JSONException, whether from malformed JSON, a missing key or a value of the wrong type, makes
 * the method return the caller's default instead.
 */
package app.dispatch;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JSON 取值工具：解析失败或字段缺失时返回调用方给出的默认值。
 */
public class SafeJson {

    public static int getInt(String jsonBuff, String key, int defaultValue) {
        int re_v2 = defaultValue;
        try {
            JSONObject re_jb2 = new JSONObject(jsonBuff);
            re_v2 = re_jb2.getInt(key);
        } catch (JSONException e) {
            // 字段缺失/类型不符时返回默认值
        }
        return re_v2;
    }

    public static Boolean getBoolean(String jsonBuff, String key, Boolean defaultValue) {
        Boolean re_v2 = defaultValue;
        try {
            JSONObject re_jb2 = new JSONObject(jsonBuff);
            re_v2 = re_jb2.getBoolean(key);
        } catch (JSONException e) {
            // 解析失败时静默返回默认值
        }
        return re_v2;
    }

    /**
     * decimals 0 to 3 set the number of fraction digits, and any other value falls back to 2. The
     * value read is formatted and parsed back, so 3.14159 with decimals 2 becomes the string 3.14
     * and then the number 3.14. The patterns have no grouping, so no thousands separators appear.
     */
    public static Double getDouble(String jsonBuff, String retKey, Double defaultValue, int decimals) {
        Double resLt = defaultValue;
        try {
            DecimalFormat decimalFormat;
            if (decimals == 3) {
                decimalFormat = new DecimalFormat("##0.000");
            } else if (decimals == 2) {
                decimalFormat = new DecimalFormat("##0.00");
            } else if (decimals == 1) {
                decimalFormat = new DecimalFormat("##0.0");
            } else if (decimals == 0) {
                decimalFormat = new DecimalFormat("##0");
            } else {
                decimalFormat = new DecimalFormat("##0.00");
            }
            JSONObject re_jb2 = new JSONObject(jsonBuff);
            resLt = re_jb2.getDouble(retKey);
            // US symbols keep the decimal separator a '.', which is the form Double.parseDouble
            // reads.
            decimalFormat.setDecimalFormatSymbols(DecimalFormatSymbols.getInstance(Locale.US));
            resLt = Double.parseDouble(decimalFormat.format(resLt));
        } catch (JSONException e) {
            // 字段不可用时返回默认值
        }
        return resLt;
    }

    public static String getString(String jsonBuff, String key, String defaultValue) {
        String re_v2 = defaultValue;
        try {
            JSONObject re_jb2 = new JSONObject(jsonBuff);
            re_v2 = re_jb2.getString(key);
        } catch (JSONException e) {
            // 字段不可用时返回默认值
        }
        return re_v2;
    }
}
