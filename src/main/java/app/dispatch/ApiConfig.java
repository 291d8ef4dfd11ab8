package app.dispatch;

/**
 * 接口公共参数。
 */
public class ApiConfig {

	/** 程序包名，命令中的 [pkname] 以它替换 */
	public static String packageName = "app";

	/** 配置网关地址 */
	public static String gatewayUrl = "http://www.callapp.example/gateway/api.php";

	/** 网关 AppKey */
	public static String appKey = "h9callapp2015";

	/** 网络请求失败时的返回值，调用方按失败处理 */
	public static final String emptyResult = "{\"retCode\":500,\"result\":\"fail\",\"exception\":\"网络连接失败，请稍后再试\"}";
}
