/*
 * Wraps the HTTP requests of a calling client as static methods, most of which build a query URL
 * with MessageFormat, fetch it through HttpUtil.get and return the reply as a string. The
 * backendTag field picks one of three URL families for calls, login, card payment, registration,
 * account query and password change. On "Astgo" the XML replies are read with extractXmlValue and
 * rebuilt as JSON text carrying a retCode and a message. Gateway requests send the agent and
 * account ids that applyAccountInfo stores in Prefs. checkConfigVersion compares the stored config
 * version with the one from fetchConfigVcode and runs updateConfig when they differ.
 */
package app.dispatch;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.baidu.android.pushservice.PushManager;

import java.net.URLEncoder;
import java.text.MessageFormat;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every field is public, static and non-final, and each method reads them at call time, so a
 * change to backendTag or a URL takes effect on the next request anywhere in the app. A backendTag
 * other than V40, V24 or Astgo makes placeCallback, login, payByPhoneCard, register, queryAccount
 * and changePassword return ApiConfig.emptyResult without sending any request.
 */
public class PhoneRechargeApi {
  /**
   * APP 内置后台标记
   */
  public static String backendTag = "Astgo";
  /**
   * API V40 地址
   */
  public static String apiV40Url = "http://203.0.113.10:8080/v2140api_demo/api.jsp?dotype=";
  /**
   * API V24 地址
   */
  public static String apiV24Url = "http://8.8.8.8/chs/images/h9api/";
  /**
   * API ASTGO 地址
   */
  public static String apiAstgoUrl = "https://203.0.113.20/api/";
  /**
   * 网站 API 地址
   */
  public static String apiWebUrl = "https://www.callapp.example/m/api/";
  /**
   * 卡类充值地址
   */
  public static String yeepayUrl = "http://8.8.8.8:9088/yeepay_json/sjk.jsp";
  /**
   * 服务器地址
   */
  public static String serverHost = "203.0.113.20";

  /**
   * 服务器端口
   */
  public static int serverPort = 5060;

  /**
   * 取服务器配置版本号
   */
  public static String fetchConfigVcode(Context context) {
    // The agent and account ids come from the UINF_Yue_ keys that applyAccountInfo writes. Before
    // it has run, the "" defaults are sent.
    String doresult = HttpUtil.get(
            MessageFormat.format(
                    ApiConfig.gatewayUrl + "?" + "AppKey={0}&AgentTag={1}&accountid={2}&class=getconfigvcode",
                    ApiConfig.appKey,
                    URLEncoder.encode(Prefs.getString(context, "UINF_Yue_agentid", "")),
                    URLEncoder.encode(Prefs.getString(context, "UINF_Yue_accountid", ""))
            ),
            ApiConfig.emptyResult
    );
    // A reply that does not parse as JSON, or that has no ConfigVcode, throws JSONException. The
    // stored version is then returned instead, so checkConfigVersion sees the two as equal and
    // skips updateConfig.
    try {
      JSONObject jo = new JSONObject(doresult);

      return jo.getString("ConfigVcode");
    } catch (JSONException e) {
      return Prefs.getString(context, "APPSP_ConfigVcode", "0");
    }
  }

  /**
   * 取套餐列表
   */
  public static String fetchTaocanList(Context context, String accountId) {
    // The accountid in the query is taken from the stored UINF_Yue_accountid, in the same way as
    // fetchUca.
    return HttpUtil.get(
            MessageFormat.format(
                    ApiConfig.gatewayUrl + "?" + "AppKey={0}&AgentTag={1}&class=taocanlist&accountid={2}",
                    ApiConfig.appKey,
                    URLEncoder.encode(Prefs.getString(context, "UINF_Yue_agentid", "")),
                    URLEncoder.encode(Prefs.getString(context, "UINF_Yue_accountid", ""))
            ),
            ApiConfig.emptyResult
    );
  }

  /**
   * 历史消息
   */
  public static String fetchMessages(Context context, String phone, String token) {
    // Goes to the website API base rather than the gateway, so no AppKey or agent id is sent.
    return HttpUtil.get(
            MessageFormat.format(
                    apiWebUrl + "get_msg?username={0}&token={1}",
                    phone,
                    token
            ),
            ApiConfig.emptyResult
    );
  }

  /**
   * 拨打电话
   */
  public static String placeCallback(Context context, String calla, String callb, Boolean tc) {
    // Starts empty; every branch below assigns it.
    String doresult = "";
    // ========== 主叫号码参数 ==========
    // 如果为空，取本地保存的 UserID(手机号码)
    if (calla.length() < 1) {
      // calla must not be null. An empty value falls back to the stored APPSP_UserID.
      calla = Prefs.getString(context, "APPSP_UserID", "");
    }
    // Example: callb "12345678" with USET_QuHao "010" becomes "01012345678". Numbers of any other
    // length, such as an 11-digit mobile number, pass through unchanged.
    if (callb.length() == 7 | callb.length() == 8) {
      // 如果被叫号码没有区号，自动补用户区号
      String quHao = Prefs.getString(context, "USET_QuHao", "");
      callb = quHao + callb;
    }
    // ========== 线路传输号码参数 ==========
    int tcInt = 1;
    // With tc null the flag comes from settings. APPSP_CallDefIsTC "2" only switches the default
    // of USET_ShowSelfNumber to false, and the stored flag then decides tcInt, so the value sent
    // is always 0 or 1. For example, "2" with no ShowSelfNumber saved gives 0, while "1" with
    // nothing saved gives 1.
    if (tc == null) {
      String paramIsTC = Prefs.getString(context, "APPSP_CallDefIsTC", "1");
      System.out.println("系统参数" + paramIsTC);
      if (paramIsTC.equals("2")) {
        tcInt = 2;
      }

      // ========== 号码显示 ==========
      Boolean localShowTel = true;
      // 隐藏/显示 本机号码
      if (tcInt == 1) {
        localShowTel = Prefs.getBoolean(context, "USET_ShowSelfNumber", true);
      } else {
        localShowTel = Prefs.getBoolean(context, "USET_ShowSelfNumber", false);
      }
      if (localShowTel) {
        tcInt = 1;
      } else {
        tcInt = 0;
      }
    } else {
      // An explicit tc overrides the settings: true sends 1 and false sends 0.
      if (tc) {
        tcInt = 1;
      } else {
        tcInt = 0;
      }
    }
    System.out.println("呼叫参数" + tcInt);
    // 发起网络请求
    if (backendTag.equals("V40")) {
      doresult = HttpUtil.get(
              MessageFormat.format(apiV40Url + "callback" + "&calla={0}&callb={1}&tc={2}", calla, callb, tcInt),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("V24")) {
      doresult = HttpUtil.get(
              MessageFormat.format(apiV24Url + "pro_callback" + ".jsp" + "?" + "calla={0}&callb={1}&tc={2}", calla, callb, tcInt),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("Astgo")) {
      // The Astgo request carries only caller and called, so tcInt has no effect here. The
      // fallback XML holds Ret -1, so a fallback reply takes the failure branch.
      doresult = HttpUtil.get(
              MessageFormat.format(apiAstgoUrl + "subcalltask" + ".php" + "?" + "caller={0}&called={1}", calla, callb),
              "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OperRet><Ret>-1</Ret></OperRet>"
      );
      // Only Ret 0 counts as success. Any other code, including the -1 default when no Ret tag is
      // found, gives retCode -1.
      if (extractXmlValue(doresult, "<Ret>", "</Ret>", "-1").equals("0")) {
        doresult = "{\"retCode\":0,\"exception\":\"呼叫成功！\"}";
      } else {
        doresult = "{\"retCode\":-1,\"exception\":\"呼叫失败，请稍后再试\"}";
      }
    } else {
      doresult = ApiConfig.emptyResult;
    }
    return doresult;
  }

  // 发送注册验证码
  public static String fetchRegVcode(String uphone) {
    // Both registration-code requests go to the gateway whatever backendTag is, and return the
    // reply unparsed.
    String doresult = HttpUtil.get(
            MessageFormat.format(
                    ApiConfig.gatewayUrl + "?" + "AppKey={0}&class=getregvcode&uphone={1}&from=android",
                    ApiConfig.appKey,
                    uphone
            ),
            ApiConfig.emptyResult
    );
    return doresult;
  }

  // 校验注册验证码
  public static String checkRegVcode(String uphone, String vcode) {
    String doresult = HttpUtil.get(
            MessageFormat.format(
                    ApiConfig.gatewayUrl + "?" + "AppKey={0}&class=checkregvcode&uphone={1}&from=android&vcode={2}",
                    ApiConfig.appKey,
                    uphone,
                    vcode
            ),
            ApiConfig.emptyResult
    );
    return doresult;
  }

  /**
   * isvocode is not read in any branch. The result is the raw server reply for V40 and V24, and
   * JSON built from XML for Astgo.
   */
  public static String login(String uphone, String upwd, Boolean isvocode, Boolean doMD5) {
    String doresult = "";
    // 发起网络请求
    if (backendTag.equals("V40")) {
      // On V40 and V24 the password goes through HttpUtil.encodePassword only when doMD5 is true
      // and the password is non-empty. The Astgo branch always sends it as typed, URL-encoded.
      if (doMD5) {
        if (upwd.length() > 0) {
          upwd = HttpUtil.encodePassword(upwd);
        }
      }
      doresult = HttpUtil.get(
              MessageFormat.format(apiV40Url + "login" + "&uphone={0}&upwd={1}", uphone, upwd),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("V24")) {
      if (doMD5) {
        if (upwd.length() > 0) {
          upwd = HttpUtil.encodePassword(upwd);
        }
      }
      doresult = HttpUtil.get(
              MessageFormat.format(apiV24Url + "pro_login" + ".jsp" + "?" + "uphone={0}&upwd={1}", uphone, upwd),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("Astgo")) {
      // Astgo login takes three requests in order. userlogin checks the password, and
      // queryaccount_pro is fetched only when that returns Ret 0. fetchWebToken then signs in to
      // the website API for a token.
      String urlA = MessageFormat.format(apiAstgoUrl + "userlogin" + ".php" + "?" + "regnum={0}&regpwd={1}", uphone, URLEncoder.encode(upwd));
      String urlC = MessageFormat.format(apiAstgoUrl + "queryaccount_pro" + ".php" + "?" + "regnum={0}", uphone);
      String doresultA = HttpUtil.get(urlA, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OperRet><Ret>-1</Ret></OperRet>");
      if (extractXmlValue(doresultA, "<Ret>", "</Ret>", "-1").equals("0")) {
        String doresultC = HttpUtil.get(urlC, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OperRet><Ret>-1</Ret></OperRet>");
        // The placeholders are replaced one by one with values from the two replies. Missing tags
        // fall back to defaults: accountid to the phone number, endtime to "2088-8-8", and balance
        // and yutime to "0". sipon is read from the login reply; the rest come from the account
        // query.
        String tempGD = "{\"retCode\":-retCode-,\"moreinfo\":{\"accountid\":\"-accountid-\",\"token\":\"-token-\",\"umoney\":\"-umoney-\",\"agentid\":\"-agentid-\",\"sipon\":\"-sipon-\",\"todayconsumption\":\"0\",\"endtime\":\"-endtime-\",\"yutime\":\"-yutime-\",\"feeRateGroup\":\"\",\"shownumber\":\"\"},\"exception\":\"登录成功\",\"exceptionen\":\"Login successful\"}";
        tempGD = tempGD.replace("-retCode-", "0");
        tempGD = tempGD.replace("-accountid-", extractXmlValue(doresultC, "<AcctName>", "</AcctName>", uphone));
        tempGD = tempGD.replace("-umoney-", extractXmlValue(doresultC, "<Val>", "</Val>", "0"));
        tempGD = tempGD.replace("-endtime-", extractXmlValue(doresultC, "<Date>", "</Date>", "2088-8-8"));
        tempGD = tempGD.replace("-yutime-", extractXmlValue(doresultC, "<TimeLong>", "</TimeLong>", "0"));
        tempGD = tempGD.replace("-agentid-", extractXmlValue(doresultC, "<agent_id>", "</agent_id>", ""));
        tempGD = tempGD.replace("-sipon-", extractXmlValue(doresultA, "<sipon>", "</sipon>", "1"));
        // fetchWebToken returns "" on failure, which leaves the token field empty.
        tempGD = tempGD.replace("-token-", fetchWebToken(uphone, upwd));
        doresult = tempGD;
      } else if (extractXmlValue(doresultA, "<Ret>", "</Ret>", "-1").equals("1")) {
        doresult = "{\"retCode\":-1,\"exception\":\"业务未开通，请先注册！\"}";
      } else if (extractXmlValue(doresultA, "<Ret>", "</Ret>", "-1").equals("2")) {
        doresult = "{\"retCode\":-1,\"exception\":\"密码错误，请核对后重新登录\"}";
      } else {
        doresult = "{\"retCode\":-1,\"exception\":\"系统忙，请稍后再试\"}";
      }
    } else {
      doresult = ApiConfig.emptyResult;
    }
    return doresult;
  }

  public static String payByPhoneCard(String uphone, String pin, String password) {
    String doresult = "";
    // 发起网络请求
    if (backendTag.equals("V40")) {
      doresult = HttpUtil.get(
              MessageFormat.format(apiV40Url + "pay_paybyphonecard" + "&uphone={0}&pin={1}&password={2}", uphone, pin, password),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("V24")) {
      doresult = HttpUtil.get(
              MessageFormat.format(apiV24Url + "pro_pay_paybyphonecard" + ".jsp" + "?" + "uphone={0}&pin={1}&password={2}", uphone, pin, password),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("Astgo")) {
      // The card type is fixed at 3. On Ret 0 the credited amount is read from Val ("0" if
      // missing) and returned as infoPay.payMoney.
      String urlA = MessageFormat.format(apiAstgoUrl + "addaccount" + ".php" + "?" + "regnum={0}&cardno={1}&addpwd={2}&cardtype=3", uphone, pin, password);
      String doresultA = HttpUtil.get(urlA, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OperRet><Ret>-1</Ret></OperRet>");
      if (extractXmlValue(doresultA, "<Ret>", "</Ret>", "-1").equals("0")) {
        String extractVal = extractXmlValue(doresultA, "<Val>", "</Val>", "0");
        doresult = "{\"retCode\":0,\"infoPay\":{\"payMoney\":\"" + extractVal + "\"},\"exception\":\"充值成功！\"}";
      } else {
        doresult = "{\"retCode\":-1,\"exception\":\"充值失败，请检查卡号密码是否正确\"}";
      }
    } else {
      doresult = ApiConfig.emptyResult;
    }
    return doresult;
  }

  // 用户注册
  public static String register(String uphone, String upwd, String uvcode, String tjr) {
    String doresult = "";
    // 发起网络请求
    if (backendTag.equals("V40")) {
      // V40 and V24 send uvcode as vocode and tjr as given, with from fixed to android.
      doresult = HttpUtil.get(
              MessageFormat.format(apiV40Url + "reg_hb" + "&uphone={0}&upwd={1}&from=android&tjr={2}&vocode={3}", uphone, upwd, tjr, uvcode),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("V24")) {
      doresult = HttpUtil.get(
              MessageFormat.format(apiV24Url + "pro_reg_free" + ".jsp" + "?" + "uphone={0}&upwd={1}&from=android&tjr={2}&vocode={3}", uphone, upwd, tjr, uvcode),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("Astgo")) {
      // Astgo registration calls the website API's app_reg, and its XML reply supplies account,
      // balance, expiry and token directly. No account query or fetchWebToken call follows.
      // accountid defaults to "0" rather than the phone number, yutime is fixed at "0" and agentid
      // is left empty.
      String urlA = MessageFormat.format(apiWebUrl + "app_reg?username={0}&password={1}", uphone, URLEncoder.encode(upwd));
      String doresultA = HttpUtil.get(urlA, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OperRet><Ret>-1</Ret></OperRet>");
      if (extractXmlValue(doresultA, "<Ret>", "</Ret>", "-1").equals("0")) {
        String tempGD = "{\"retCode\":-retCode-,\"moreinfo\":{\"accountid\":\"-accountid-\",\"token\":\"-token-\",\"umoney\":\"-umoney-\",\"todayconsumption\":\"0\",\"endtime\":\"-endtime-\",\"agentid\":\"\",\"yutime\":\"-yutime-\",\"feeRateGroup\":\"\",\"shownumber\":\"\"},\"exception\":\"登录成功\",\"exceptionen\":\"Login successful\"}";
        tempGD = tempGD.replace("-retCode-", "0");
        tempGD = tempGD.replace("-accountid-", extractXmlValue(doresultA, "<AcctName>", "</AcctName>", "0"));
        tempGD = tempGD.replace("-umoney-", extractXmlValue(doresultA, "<Balance>", "</Balance>", "0"));
        tempGD = tempGD.replace("-endtime-", extractXmlValue(doresultA, "<Expireddate>", "</Expireddate>", "2088-8-8"));
        tempGD = tempGD.replace("-token-", extractXmlValue(doresultA, "<token>", "</token>", ""));
        tempGD = tempGD.replace("-yutime-", "0");
        doresult = tempGD;
      } else if (extractXmlValue(doresultA, "<Ret>", "</Ret>", "-1").equals("1")) {
        doresult = "{\"retCode\":-1,\"exception\":\"业务未开通，请先注册！\"}";
      } else if (extractXmlValue(doresultA, "<Ret>", "</Ret>", "-1").equals("2")) {
        doresult = "{\"retCode\":-1,\"exception\":\"密码错误，请核对后重新登录\"}";
      } else {
        doresult = "{\"retCode\":-1,\"exception\":\"系统忙，请稍后再试\"}";
      }
    } else {
      doresult = ApiConfig.emptyResult;
    }
    return doresult;
  }

  public static String yeepayPay(String uphone, String ucardid, String ucardpwd, String money, String ucardtype) {
    // Card details and amount go to yeepayUrl whatever backendTag is, and the reply is returned as
    // received.
    String yeepayReturn = HttpUtil.get(
            MessageFormat.format(
                    yeepayUrl + "?uPhone={0}&PayMoney={1}&khd=android&uCardID={2}&uCardPWD={3}&uCardType={4}",
                    uphone,
                    money,
                    ucardid,
                    ucardpwd,
                    ucardtype
            ),
            ApiConfig.emptyResult
    );
    return yeepayReturn;
  }

  // 检测配置文件是否需要更新
  public static Boolean checkConfigVersion(Context context) {
    // 首次进入程序，APPSP_ConfigVcode 初值为 0
    String localval = Prefs.getString(context, "APPSP_ConfigVcode", "0");
    // 读服务器的配置版本
    String serverval = fetchConfigVcode(context);
    // Equal strings mean no update is needed. On a mismatch, updateConfig's result is returned, so
    // false means the download or parse failed. For example, a first run with local "0" against
    // server "5" triggers an update.
    if (localval.equals(serverval)) {
      System.out.println("ConfigVcode - 配置文件版本一致：" + localval);
      return true;
    } else {
      System.out.println("ConfigVcode - 配置需要更新：" + serverval + "(Old-)" + localval);
      return updateConfig(context);
    }
  }

  public static String fetchUca(Context context, String accountId) {
    return HttpUtil.get(
            MessageFormat.format(
                    ApiConfig.gatewayUrl + "?" + "AppKey={0}&AgentTag={1}&class=uca&accountid={2}",
                    ApiConfig.appKey,
                    URLEncoder.encode(Prefs.getString(context, "UINF_Yue_agentid", "")),
                    URLEncoder.encode(Prefs.getString(context, "UINF_Yue_accountid", ""))
            ),
            ApiConfig.emptyResult
    );
  }

  public static String topUpNotify(String uphone, String pmoney) {
    String doresult = "";
    // Always goes to the Astgo base, regardless of backendTag.
    String url = MessageFormat.format(apiAstgoUrl + "napi_pay.php?phone={0}&pmoney={1}", uphone, pmoney);
    // The reply is discarded and success is always reported, which is why the message asks the
    // user to refresh the balance later.
    HttpUtil.get(url, ApiConfig.emptyResult);
    doresult = "{\"retCode\":0,\"exception\":\"充值成功，请稍后刷新余额！\"}";
    return doresult;
  }

  /**
   * Dispatches like login but only reads account data. V40 and V24 ask whether the number is
   * bound, and upwd is not sent in any branch.
   */
  public static String queryAccount(String uphone, String upwd, Boolean isvocode, Boolean doMD5) {
    String doresult = "";
    // 发起网络请求
    if (backendTag.equals("V40")) {
      if (doMD5) {
        if (upwd.length() > 0) {
          HttpUtil.encodePassword(upwd);
        }
      }
      doresult = HttpUtil.get(
              MessageFormat.format(apiV40Url + "isbindede164" + "&uphone={0}", uphone),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("V24")) {
      if (doMD5) {
        if (upwd.length() > 0) {
          HttpUtil.encodePassword(upwd);
        }
      }
      doresult = HttpUtil.get(
              MessageFormat.format(apiV24Url + "pro_isbindede164" + ".jsp" + "?" + "uphone={0}", uphone),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("Astgo")) {
      // Astgo reuses login's account-query template without the token. Here sipon comes from the
      // account-query reply, since there is no login reply.
      String urlC = MessageFormat.format(apiAstgoUrl + "queryaccount_pro" + ".php" + "?" + "regnum={0}", uphone);
      String doresultC = HttpUtil.get(urlC, "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OperRet><Ret>-1</Ret></OperRet>");
      if (extractXmlValue(doresultC, "<Ret>", "</Ret>", "-1").equals("0")) {
        String tempGD = "{\"retCode\":-retCode-,\"moreinfo\":{\"accountid\":\"-accountid-\",\"umoney\":\"-umoney-\",\"agentid\":\"-agentid-\",\"sipon\":\"-sipon-\",\"todayconsumption\":\"0\",\"endtime\":\"-endtime-\",\"yutime\":\"-yutime-\",\"feeRateGroup\":\"\",\"shownumber\":\"\"},\"exception\":\"登录成功\",\"exceptionen\":\"Login successful\"}";
        tempGD = tempGD.replace("-retCode-", "0");
        tempGD = tempGD.replace("-accountid-", extractXmlValue(doresultC, "<AcctName>", "</AcctName>", uphone));
        tempGD = tempGD.replace("-umoney-", extractXmlValue(doresultC, "<Val>", "</Val>", "0"));
        tempGD = tempGD.replace("-endtime-", extractXmlValue(doresultC, "<Date>", "</Date>", "2088-8-8"));
        tempGD = tempGD.replace("-yutime-", extractXmlValue(doresultC, "<TimeLong>", "</TimeLong>", "0"));
        tempGD = tempGD.replace("-agentid-", extractXmlValue(doresultC, "<agent_id>", "</agent_id>", ""));
        tempGD = tempGD.replace("-sipon-", extractXmlValue(doresultC, "<sipon>", "</sipon>", "1"));
        doresult = tempGD;
        System.out.println("doURL-RT_UP_Value--" + doresult);
      } else if (extractXmlValue(doresultC, "<Ret>", "</Ret>", "-1").equals("1")) {
        doresult = "{\"retCode\":-1,\"exception\":\"业务未开通，请先注册！\"}";
      } else if (extractXmlValue(doresultC, "<Ret>", "</Ret>", "-1").equals("2")) {
        doresult = "{\"retCode\":-1,\"exception\":\"密码错误，请核对后重新登录\"}";
      } else {
        doresult = "{\"retCode\":-1,\"exception\":\"系统忙，请稍后再试\"}";
      }
    } else {
      doresult = ApiConfig.emptyResult;
    }
    return doresult;
  }

  public static String changePassword(String uphone, String oldPwd, String newPwd) {
    if (backendTag.equals("V40")) {
      return HttpUtil.get(
              MessageFormat.format(apiV40Url + "changepwd_hb" + "&uphone={0}&oldpwd={1}&newpwd={2}", uphone, oldPwd, newPwd),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("V24")) {
      return HttpUtil.get(
              MessageFormat.format(apiV24Url + "pro_changepwd_hb" + ".jsp" + "?" + "uphone={0}&oldpwd={1}&newpwd={2}", uphone, oldPwd, newPwd),
              ApiConfig.emptyResult
      );
    } else if (backendTag.equals("Astgo")) {
      // Only the Astgo branch URL-encodes the passwords; V40 and V24 put them in the query as
      // given.
      String urlA = MessageFormat.format(apiAstgoUrl + "editpassword" + ".php" + "?" + "regnum={0}&oldpwd={1}&newpwd={2}", uphone, URLEncoder.encode(oldPwd), URLEncoder.encode(newPwd));
      String doresultA = HttpUtil.get(
              urlA,
              "<?xml version=\"1.0\" encoding=\"UTF-8\"?><OperRet><Ret>-1</Ret></OperRet>"
      );
      // Only Ret 0 is reported as success.
      if (extractXmlValue(doresultA, "<Ret>", "</Ret>", "-1").equals("0")) {
        return "{\"retCode\":0,\"exception\":\"修改成功，请重新登录！\"}";
      }
      return "{\"retCode\":-1,\"exception\":\"充值失败，请检查卡号密码是否正确\"}";
    }
    return ApiConfig.emptyResult;
  }

  /**
   * Returns the text between the first two markers found. It swaps header and foot for "↑" and
   * splits on it, so "<OperRet><Ret>0</Ret></OperRet>" becomes "<OperRet>↑0↑</OperRet>" and
   * element 1, "0", is returned. "<Ret>0</Ret>" splits to "" and "0", giving the same result. If
   * the header is absent the split has one element and defValue is returned. A null xmlString
   * throws inside the try and also returns defValue.
   */
  public static String extractXmlValue(String xmlString, String header, String foot, String defValue) {
    String[] RT_UP_Value;
    try {
      RT_UP_Value = xmlString.replace(header, "↑").replace(foot, "↑").split("↑");
      if (RT_UP_Value.length > 1) {
        System.out.println("doURL-GETXML--" + RT_UP_Value[1]);
        defValue = RT_UP_Value[1];
      } else {
        System.out.println("doURL-GETXML--DefValue--" + defValue);
      }
    } catch (Exception e) {
      System.out.println("doURL-GETXML--catch DefValue--" + defValue);
    }
    return defValue;
  }

  // 更新配置文件
  public static Boolean updateConfig(Context context) {
    // Same gateway query as fetchConfigVcode but without the class parameter. The reply is treated
    // as the whole configuration object.
    String doresult = HttpUtil.get(
            MessageFormat.format(
                    ApiConfig.gatewayUrl + "?" + "AppKey={0}&AgentTag={1}&accountid={2}",
                    ApiConfig.appKey,
                    URLEncoder.encode(Prefs.getString(context, "UINF_Yue_agentid", "")),
                    URLEncoder.encode(Prefs.getString(context, "UINF_Yue_accountid", ""))
            ),
            ApiConfig.emptyResult
    );
    // Returns false without touching Prefs when the reply equals ApiConfig.emptyResult.
    if (doresult.equals(ApiConfig.emptyResult)) return false;
    try {
      JSONObject jObject = new JSONObject(doresult);
      Iterator<String> ite = jObject.keys();
      // Each top-level key is stored as a string under APPSP_ plus the key. For example,
      // ConfigVcode lands at APPSP_ConfigVcode, the value checkConfigVersion compares next time.
      // Stored keys that are absent from the reply keep their old values.
      while (ite.hasNext()) {
        String key = ite.next();
        String value = jObject.getString(key);
        Prefs.putString(context, "APPSP_" + key, value);
      }
      Prefs.commit(context);
      return true;
    } catch (Exception e) {
      System.out.println("ConfigVcode - Exception：" + e.toString());
      return false;
    }
  }

  /**
   * 模拟登录获取token信息
   */
  public static String fetchWebToken(String username, String password) {
    // The username goes in as given and only the password is URL-encoded.
    String url = MessageFormat.format(
            apiWebUrl + "app_login?username={0}&password={1}",
            username,
            URLEncoder.encode(password)
    );
    String doresult = HttpUtil.get(
            url,
            ApiConfig.emptyResult
    );

    try {
      JSONObject jsonObject = new JSONObject(doresult.trim());
      String result = jsonObject.getString("result");
      result = result.trim();
      // The result is trimmed before comparison, so " success " also counts.
      if (result.equals("success")) {
        // info is read as a string and parsed a second time, so this works when info holds JSON
        // text. The token is trimmed before it is returned.
        String info = jsonObject.getString("info");
        JSONObject infoObject = new JSONObject(info.trim());
        String token = infoObject.getString("token");
        token = token.trim();
        return token;
      }
    } catch (JSONException e) {
      e.printStackTrace();
    }
    // Any other result, or a JSON error, returns "", which login then places in the token field.
    return "";

  }

  // 保存账户信息并设置推送标签
  public static void applyAccountInfo(Context context, String doresult) {
    // 余额
    Double tempumoney = SafeJson.getDouble(doresult, "umoney", 0.0, Integer.parseInt(Prefs.getString(context, "APPSP_ApSetYueXSD", "2")));
    // The balance is parsed with the decimal count from APPSP_ApSetYueXSD (default "2"). That
    // value must be an integer string, or parseInt throws. The display string appends the unit
    // from APPSP_ApSetYueDW; for example, 12.5 with 元 gives "12.5元".
    String umoneyFMT = tempumoney.toString() + Prefs.getString(context, "APPSP_ApSetYueDW", "元");
    final String accountid = SafeJson.getString(doresult, "accountid", "");
    // 到期日期
    final String endtime = SafeJson.getString(doresult, "endtime", "");
    // 小数位为 0 时余额取整
    if (Integer.parseInt(Prefs.getString(context, "APPSP_ApSetYueXSD", "2")) == 0) {
      // With 0 decimals the balance is floored to an int for both the raw and the formatted value.
      // For example, 12.7 gives "12" and "12元".
      Prefs.putString(context, "UINF_Yue_Money", (int) Math.floor(tempumoney) + "");
      umoneyFMT = (int) Math.floor(tempumoney) + Prefs.getString(context, "APPSP_ApSetYueDW", "元");
    } else {
      Prefs.putString(context, "UINF_Yue_Money", tempumoney.toString());
    }
    // 余额现价通话时长
    final String yutime = SafeJson.getString(doresult, "yutime", "");
    // 套餐名称
    final String taocan = SafeJson.getString(doresult, "taocan", "");
    // 费率组编号
    final String feeRateGroup = SafeJson.getString(doresult, "feeRateGroup", "");
    // 用户渠道编号
    final String agentid = SafeJson.getString(doresult, "agentid", "");
    // sipon
    final String sipon = SafeJson.getString(doresult, "sipon", "");
    final String thistoken = SafeJson.getString(doresult, "token", "");

    // Only a 32-character token replaces UINF_token, so an empty token from a failed fetchWebToken
    // keeps the previously stored one.
    if (thistoken.length() == 32) {
      Prefs.putString(context, "UINF_token", thistoken);
    }
    // These agent and account ids are what fetchConfigVcode, fetchTaocanList, fetchUca and
    // updateConfig send to the gateway. Until this method has run, those requests carry empty ids.
    Prefs.putString(context, "UINF_Yue_accountid", accountid);
    Prefs.putString(context, "UINF_Yue_Money_FM", umoneyFMT);
    Prefs.putString(context, "UINF_Yue_EndDate", endtime);
    Prefs.putString(context, "UINF_Yue_TimeLong", yutime);
    Prefs.putString(context, "UINF_Yue_TaoCanName", taocan);
    Prefs.putString(context, "UINF_Yue_FeiLvName", feeRateGroup);
    Prefs.putString(context, "UINF_Yue_agentid", agentid);
    Prefs.putString(context, "UINF_Yue_sipon", sipon);
    Prefs.commit(context);
    Prefs.commit(context);

    // 余额
    String BalanceText = HttpUtil.toKeyPart(context, tempumoney);
    // If yutime is empty or not numeric, the tag uses 0.
    double tempyutime = 0;
    try {
      tempyutime = Double.parseDouble(yutime);
    } catch (Exception e) {
    }
    String YutimeText = HttpUtil.toKeyPart(context, tempyutime);
    // Builds one comma-separated string such as
    // "UINF_Yue_Money_<balance>,UINF_Yue_EndDate_<endtime>,...,AINF_V_<versionCode>". Balance and
    // yutime are converted by HttpUtil.toKeyPart; endtime, taocan, feeRateGroup and agentid are
    // used raw.
    String thistags = "";
    thistags = thistags + "UINF_" + "Yue_Money_" + BalanceText;
    thistags = thistags + ",UINF_" + "Yue_EndDate_" + endtime;
    thistags = thistags + ",UINF_" + "Yue_TimeLong_" + YutimeText;
    thistags = thistags + ",UINF_" + "Yue_TaoCanName_" + taocan;
    thistags = thistags + ",UINF_" + "Yue_FeiLvName_" + feeRateGroup;
    thistags = thistags + ",UINF_" + "Yue_agentid_" + agentid;
    // The user id comes from APPSP_UserID, with "0" when it is not set.
    thistags = thistags + ",UINF_" + "UserID_" + Prefs.getString(context, "APPSP_UserID", "0");
    // 版本号
    PackageInfo info = HttpUtil.getPackageInfo(context);
    final int VerCode = info.versionCode; // 获取版本号(内部识别号)
    thistags = thistags + ",AINF_" + "V_" + VerCode;
    // The whole list goes to the push service in one setTags call after PushTags.toTagList
    // converts it.
    PushManager.setTags(context, kz.baidu.push.PushTags.toTagList(thistags));
  }

}
