package cb.syszg2015gkwzs.ocx;

import android.webkit.WebChromeClient;

/**
 * 网页窗口的 WebChromeClient 基类，用户中心网页的进度与标题回调由它派生。
 */
public class ChromeClient extends WebChromeClient {

}
