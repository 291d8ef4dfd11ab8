package pay.result;

/**
 * Stand-in for the AliPay SDK demo's result parser (pay.result.PayResult, shipped with the SDK, not here).
 * Reads the SDK's reply "resultStatus={code};memo={text};result={text}" (see the AliPay stand-in);
 * getResultText() gives "memo|code|result", the status code in its second "|" part.
 */
public class PayResult {

	private String resultStatus = "";
	private String memo = "";
	private String result = "";

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String part : rawResult.split(";")) {
			if (part.startsWith("resultStatus=")) {
				resultStatus = valueOf(part, "resultStatus=");
			} else if (part.startsWith("memo=")) {
				memo = valueOf(part, "memo=");
			} else if (part.startsWith("result=")) {
				result = valueOf(part, "result=");
			}
		}
	}

	private static String valueOf(String part, String key) {
		String value = part.substring(key.length());
		if (value.startsWith("{") && value.endsWith("}")) {
			value = value.substring(1, value.length() - 1);
		}
		return value;
	}

	public String getResultText() {
		return memo + "|" + resultStatus + "|" + result;
	}
}
