package app.dispatch;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.ui.TestHTML5WebView;
import app.ui.TestPlayVideo;
import app.ui.h9_Win_login;
import app.ui.h9_win_WebBro;

/**
 * 字符串命令派发：解析 open_active:/call:/open_web:/Do_* 等命令并执行对应操作。
 */
public class ActionDispatcher {

    /** 按更新模式用 UC 浏览器打开 APK 下载地址或更新网页 */
    public static void checkUpdate(Context mContext) {
        // Mode 1 sends the stored APK download URL; any other value, including the -1 default when
        // the key is unset, sends the update web page URL.
        int update_mode = Prefs.getInt(mContext, "APPSP_UpdateMode", -1);
        if (update_mode == 1) {
            dispatch(mContext, "open_web:outuc\u2299 \u2299" + Prefs.getString(mContext, "APPSP_versionDownAPK", ""));
        } else {
            dispatch(mContext, "open_web:outuc\u2299 \u2299" + Prefs.getString(mContext, "APPSP_versionDownWeb", ""));
        }
    }

    /** 退出登录：清除登录态缓存并跳回登录界面 */
    public static void logout(Context mContext) {
        // Blanking the saved password and the cached balance, expiry and plan fields keeps the
        // next session from showing the old account's data.
        Prefs.putString(mContext, "APPSP_UsePWD", "");
        Prefs.putString(mContext, "UINF_Yue_Money", "");
        Prefs.putString(mContext, "UINF_Yue_Money_FM", "");
        Prefs.putString(mContext, "UINF_Yue_EndDate", "");
        Prefs.putString(mContext, "UINF_Yue_TimeLong", "");
        Prefs.putString(mContext, "UINF_Yue_TaoCanName", "");
        Prefs.putString(mContext, "UINF_Yue_FeiLvName", "");
        Prefs.putString(mContext, "UINF_Yue_agentid", "");
        // The changes are committed before the activity switch, so they persist even though this
        // screen finishes right after.
        Prefs.commit(mContext);
        // mContext must be an Activity, because it is cast and finished once the login screen has
        // been started.
        mContext.startActivity(new Intent(mContext, h9_Win_login.class));
        ((Activity) mContext).finish();
        Intent mIn_fi = new Intent();
        // A finish action is broadcast so that receivers registered for it can close as well.
        mIn_fi.setAction("cb.syszg2015gkwzs.finish");
        mContext.sendBroadcast(mIn_fi);
    }

    /**
     * 统一的命令派发入口：按命令前缀分派到对应处理，异常一律忽略。
     */
    public static void dispatch(Context mContext, String do_str) {
        // Any exception from a handler is swallowed here, including an index error from a command
        // that lacks its arguments. A bad command therefore does nothing unless its handler shows
        // a toast first.
        try {
            if (do_str.startsWith("open_active:")) {
                openActivity(mContext, do_str);
            } else if (do_str.startsWith("call:")) {
                handleCall(mContext, do_str);
            } else if (do_str.startsWith("open_web:")) {
                openWeb(mContext, do_str);
            } else {
                // Strings without any of the three prefixes fall through to handleCommand, which
                // does nothing for commands it does not match.
                handleCommand(mContext, do_str);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Expects open_active:Class or open_active:Class:Title:ShowBKICO:RightIco. For example,
     * open_active:[pkname].ui.Foo:Home:1:0 splits into five parts, so the three trailing values
     * become extras. Because the split is on ':', no part may contain a colon. A UMengFeedback
     * target is skipped entirely.
     */
    public static void openActivity(Context mContext, String do_str) {
        String act_class = "";
        String[] do_str_ff = do_str.split(":");
        if (!do_str_ff[1].equals("UMengFeedback")) {
            try {
                Intent mIntent11;
                // The [pkname] placeholder is replaced with ApiConfig.packageName, so a command
                // can name classes relative to the app package. An unknown class shows the failure
                // toast instead of throwing.
                mIntent11 = new Intent(mContext, Class.forName(do_str_ff[1].replace("[pkname]", ApiConfig.packageName)));
                // With fewer than five parts no extras are added, so three or four parts lose
                // their optional values.
                if (do_str_ff.length >= 5) {
                    act_class = do_str_ff[2];
                    mIntent11.putExtra("Title", act_class);
                    act_class = do_str_ff[3];
                    mIntent11.putExtra("ShowBKICO", act_class);
                    act_class = do_str_ff[4];
                    mIntent11.putExtra("RightIco", act_class);
                }
                // These flags reuse an existing instance of the target and clear the activities
                // above it, and NEW_TASK allows starting from a non-activity context.
                mIntent11.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                mIntent11.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent11.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIntent11.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                mContext.startActivity(mIntent11);
            } catch (ClassNotFoundException e) {
                Dialogs.showToast(mContext, false, "启动窗口失败！");
            }
        }
    }

    public static void openShare(Context mContext) {
        kz.okshare.ShareHelper.show(mContext, false, null, false);
    }

    public static void handleCall(Context mContext, String do_str) {
        String catchOp_obj = do_str.split("\u2299")[1];
        String catchUri = do_str.split("\u2299")[2];

        if (do_str.startsWith("call:cb\u2299")) {
            CallUtil.callBack(mContext, catchOp_obj, catchUri, 0, false);
        } else if (do_str.startsWith("call:sip\u2299")) {
            // A SIP call is not placed here; the number is sent out in a broadcast for a receiver
            // of cb.syszg2015gkwzs.callsip.
            Intent mIn_fi = new Intent();
            mIn_fi.setAction("cb.syszg2015gkwzs.callsip");
            mIn_fi.putExtra("callnumber", catchUri);
            mContext.sendBroadcast(mIn_fi);
        } else {
            // Every other kind after call: goes to CallUtil.dial.
            CallUtil.dial(mContext, catchOp_obj, catchUri);
        }
    }

    public static void openWeb(Context mContext, String do_str) {
        if (do_str.split("\u2299").length < 3) {
            Dialogs.showToast(mContext, false, "参数错误");
            return;
        }
        String catchUri = do_str.split("\u2299")[2];
        // resolveUrl runs first, so the scheme check below applies to the resolved URL.
        catchUri = HttpUtil.resolveUrl(mContext, catchUri);

        // Only http and https URLs are opened; anything else returns without a toast.
        if ((catchUri.length() > 7) && ((catchUri.startsWith("http://")) | (catchUri.startsWith("https://")))) {

            if (do_str.startsWith("open_web:in\u2299")) {
                Intent mIn_fi = new Intent();
                // The in-app window gets the whole command string, not the resolved URL.
                mIn_fi.putExtra("OpenURLDoStr", do_str);
                mIn_fi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIn_fi.setClass(mContext, h9_win_WebBro.class);
                mContext.startActivity(mIn_fi);
            } else if (do_str.startsWith("open_web:outdef\u2299")) {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(catchUri)));
            } else if (do_str.startsWith("open_web:outuc\u2299")) {
                // This tries one specific browser package, then a second, then the system default.
                // startActivity throws when a named package is not installed, and that exception
                // drives each fallback.
                try {
                    Intent mIn_fi = new Intent();
                    mIn_fi.setClassName("com.UCMobile", "com.UCMobile.main.UCMobile");
                    mIn_fi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIn_fi.setAction("android.intent.action.VIEW");
                    mIn_fi.addCategory(Intent.CATEGORY_DEFAULT);
                    mIn_fi.setData(Uri.parse(catchUri));
                    mContext.startActivity(mIn_fi);
                } catch (Exception e) {
                    try {
                        Intent mIn_fi = new Intent();
                        mIn_fi.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                        mIn_fi.setAction("android.intent.action.VIEW");
                        mIn_fi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIn_fi.addCategory(Intent.CATEGORY_DEFAULT);
                        mIn_fi.setData(Uri.parse(catchUri));
                        mContext.startActivity(mIn_fi);
                    } catch (Exception ex) {
                        // Re-entering openWeb with an outdef command and an empty slot 1 opens the
                        // URL in the default browser. The toast then reports that the preferred
                        // browser was not found.
                        openWeb(mContext, "open_web:outdef\u2299\u2299" + catchUri);
                        Dialogs.showToast(mContext, false, "未检测到指定浏览器");
                    }
                }
            } else if (do_str.startsWith("open_web:outqq\u2299")) {
                // This is the same chain as outuc, with the two browser packages tried in the
                // reverse order.
                try {
                    Intent mIn_fi = new Intent();
                    mIn_fi.setClassName("com.tencent.mtt", "com.tencent.mtt.MainActivity");
                    mIn_fi.setAction("android.intent.action.VIEW");
                    mIn_fi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    mIn_fi.addCategory(Intent.CATEGORY_DEFAULT);
                    mIn_fi.setData(Uri.parse(catchUri));
                    mContext.startActivity(mIn_fi);
                } catch (Exception e) {
                    try {
                        Intent mIn_fi = new Intent();
                        mIn_fi.setClassName("com.UCMobile", "com.UCMobile.main.UCMobile");
                        mIn_fi.setAction("android.intent.action.VIEW");
                        mIn_fi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mIn_fi.addCategory(Intent.CATEGORY_DEFAULT);
                        mIn_fi.setData(Uri.parse(catchUri));
                        mContext.startActivity(mIn_fi);
                    } catch (Exception ex) {
                        openWeb(mContext, "open_web:outdef\u2299\u2299" + catchUri);
                        Dialogs.showToast(mContext, false, "未检测到指定浏览器");
                    }
                }
            } else {
                // Unrecognised open_web modes fall back to the in-app web window, just as the in
                // mode does.
                Intent mIn_fi = new Intent();
                mIn_fi.putExtra("OpenURLDoStr", do_str);
                mIn_fi.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mIn_fi.setClass(mContext, h9_win_WebBro.class);
                mContext.startActivity(mIn_fi);
            }
        }
    }

    /**
     * Matches exact commands and the Do_PlayH5V_ and Do_QQChat_ prefixes; a string that matches
     * none of them does nothing.
     */
    @SuppressLint("InlinedApi")
    public static void handleCommand(Context mContext, String do_str) {
        if (do_str.equals("finish")) {
            ((Activity) mContext).finish();
        } else if (do_str.equals("exit")) {
            // Kills the app's own process outright, without finishing its activities first.
            android.os.Process.killProcess(android.os.Process.myPid());
        } else if (do_str.equals("Do_OpenNet")) {
            mContext.startActivity(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS));

        } else if (do_str.equals("Do_Update")) {
            checkUpdate(mContext);

        } else if (do_str.equals("Do_TestH5MP4")) {
            Intent mIntent00 = new Intent(mContext, TestHTML5WebView.class);
            mContext.startActivity(mIntent00);

        } else if (do_str.startsWith("Do_PlayH5V_")) {
            Intent mIntent01 = new Intent();
            mIntent01.putExtra("OpenURLDoStr", do_str.split("_", 3)[2].trim());
            mIntent01.setClass(mContext, TestPlayVideo.class);
            mContext.startActivity(mIntent01);

        } else if (do_str.equals("Do_CheckNewVersion")) {
            // Version values are read from Prefs only when updateConfig reports success; otherwise
            // the failure toast is shown.
            if (PhoneRechargeApi.updateConfig(mContext)) {
                int ver_code_localApplication = HttpUtil.getPackageInfo(mContext).versionCode;
                // A missing server version code defaults to 0, so no update prompt appears unless
                // a code was stored.
                int ver_code_serverhttp = Prefs.getInt(mContext, "APPSP_versionCode", 0);
                String ver_name_serverhttp = Prefs.getString(mContext, "APPSP_versionName", "");
                String ver_doc_serverhttp = Prefs.getString(mContext, "APPSP_versionDoc", "");
                if (ver_code_serverhttp > ver_code_localApplication) {
                    String dialogId = "";
                    // The confirm button carries the Do_Update command, which handleCommand routes
                    // to checkUpdate.
                    Dialogs.showConfirm(mContext, "发现新版本（" + ver_name_serverhttp + "）", ver_doc_serverhttp, "现在更新", "暂不更新", "Do_Update", dialogId, true);
                } else {
                    Dialogs.showToast(mContext, false, "已是最新版本，无需更新");
                }
            } else {
                Dialogs.showToast(mContext, false, "检查更新失败，请稍后再试");
            }

        } else if (do_str.equals("Do_OkShare")) {
            openShare(mContext);

        } else if (do_str.equals("Do_ZhuXiao")) {
            logout(mContext);

        } else if (do_str.startsWith("Do_UMWSQ_")) {

        } else if (do_str.startsWith("Do_QQChat_")) {
            // The plain split takes the third underscore-separated part, so Do_QQChat_12345 yields
            // 12345 as the uin.
            String url = "mqqwpa://im/chat?chat_type=wpa&uin=" + do_str.split("_")[2].trim();
            mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
