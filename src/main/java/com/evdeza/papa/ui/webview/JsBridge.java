/*
 * Methods the page calls through the "androidJsObj" interface. They read app, device, login and
 * room values, open app screens, post EventBus or RxBus events, copy text, and record from the
 * microphone. Methods marked JavascriptInterface are invoked by the WebView from script on its own
 * bridge thread, while setPosition and release are for the hosting activity. Recording keeps state
 * across calls: startRecode creates mediaRecorder and audioFile, stopRecode stops the recorder,
 * uploads the file and returns the upload result, and release frees a recorder the page left
 * running.
 */
package com.evdeza.papa.ui.webview;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.ui.pay.ChargeActivity;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.NavigationBarUtils;
import com.evdeza.papa.utils.NotchUtils;
import com.evdeza.papa.libcommon.bus.RxBus;
import com.evdeza.websocket.send.RequestSender;
import com.evdeza.xchat_core.UriProvider;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.common.WebJsBeanInfo;
import com.evdeza.xchat_core.config.AppEventBusBean;
import com.evdeza.xchat_core.file.IFileCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;
import com.evdeza.xchat_framework.util.util.DeviceUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;

public class JsBridge {

    private static final String TAG = "h";
    /**
     * Non-null only between a successful startRecode and the next stopRecode or release.
     */
    private MediaRecorder mediaRecorder;
    /**
     * Path of the latest recording, which stopRecode uploads.
     */
    private File audioFile;

    private WebView webView;
    private Activity activity;

    private Context context;

    /**
     * Stays 0 unless setPosition is called; CommonWebViewActivity sets it and WebViewActivity does
     * not.
     */
    private int position;

    /**
     * Both constructors store the same object as activity and context, so screen launches and
     * finishing act on the hosting activity.
     */
    public JsBridge(WebView webView, CommonWebViewActivity activity) {
        this.webView = webView;
        this.activity = activity;
        this.context = activity;
    }

    public JsBridge(WebView webView, Activity activity) {
        this.webView = webView;
        this.activity = activity;
        this.context = activity;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * 粘贴到手机剪切板
     *
     * @param content
     */
    @JavascriptInterface
    public void clipboardToPhone(String content) {
        // Uses the application context rather than the hosting activity. If the clipboard service
        // is unavailable, the copy is skipped without telling the page.
        ClipboardManager cmb = (ClipboardManager) BasicConfig.INSTANCE.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", content);
        if (cmb != null) {
            cmb.setPrimaryClip(clip);
        }
    }

    /**
     * 获取版本号
     *
     * @return String
     */

    @JavascriptInterface
    public String getAppVersion() {
        return ChannelUtils.getVersionName();
    }

    @JavascriptInterface
    public String getDeviceId() {
        return DeviceUtils.getDeviceId(BasicConfig.INSTANCE.getAppContext());
    }

    @JavascriptInterface
    public int getNavigationHeight() {
        // The size in pixels is converted to dp only when positive, so 0 or a negative value is
        // returned unchanged.
        int navigationBarSize = NavigationBarUtils.getNavigationBarSize(context);
        if (navigationBarSize > 0) {
            navigationBarSize = DensityUtils.pxToDp(navigationBarSize);
        }
        Logger.e("虚拟导航高度=" + navigationBarSize);
        return navigationBarSize;
    }

    @JavascriptInterface
    public int getNotchHeight() {
        return NotchUtils.getNotchHeight(context);
    }

    /**
     * 获取当前用户的papaNo
     *
     * @return String
     */
    @JavascriptInterface
    public String getPapaNo() {
        // Returns an empty string when no logged-in user is cached; the "" + turns the number into
        // text.
        UserInfo info = CoreManager.getCore(IUserCore.class).getCacheLoginUserInfo();
        if (info != null) {
            return "" + info.getPapaNo();
        } else {
            return "";
        }
    }

    @JavascriptInterface
    public String getPosition() {
        // For example, a CommonWebViewActivity opened with "position" 2 gives "3", and a
        // WebViewActivity gives "0".
        return String.valueOf(position);
    }

    /**
     * 获取当前房间id
     */
    @JavascriptInterface
    public String getRoomUid() {
        // Returns null, not an empty string, when there is no current room or its uid is 0.
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (roomInfo != null && roomInfo.getUid() != 0) {
            return String.valueOf(roomInfo.getUid());
        } else return null;
    }

    /**
     * 获取TICKET
     *
     * @return String
     */
    @JavascriptInterface
    public String getTicket() {
        return CoreManager.getCore(IAuthCore.class).getTicket();
    }

    /**
     * 获取uid
     *
     * @return String
     */
    @JavascriptInterface
    public String getUid() {
        return String.valueOf(CoreManager.getCore(IAuthCore.class).getCurrentUid());
    }

    /**
     * 关闭当前页面
     */

    @JavascriptInterface
    public void goBack() {
        // Ignores the call once the hosting activity is gone or destroyed.
        if (activity == null || activity.isDestroyed()) return;
        activity.finish();
    }

    /**
     * 通知房间跳转到礼物
     */
    @JavascriptInterface
    public void goRoomGift() {
        // Posts the same key as both fields of the bean; screens registered on EventBus for that
        // key react to it.
        EventBus.getDefault().post(new AppEventBusBean("tag_room_ranking_jump_into_gift_bus_key", "tag_room_ranking_jump_into_gift_bus_key"));
    }

    /**
     * 发送刷新宝箱的事件
     */
    @JavascriptInterface
    public void goToPoundBoxV2() {
        EventBus.getDefault().post(new AppEventBusBean("tag_refresh_illusion_box_h5_bug_key", "tag_refresh_illusion_box_h5_bug_key"));
    }

    /**
     * 通过RxBus把导航信息传给页面
     * The page passes it as a JSON string: the bridge hands no script object to Java.
     */
    @JavascriptInterface
    public void initNav(String json) {
        // Gson maps the page's JSON to WebJsBeanInfo, and CommonWebViewActivity's RxBus subscriber
        // reads it. Malformed JSON makes Gson throw before anything is posted.
        android.util.Log.e(TAG, "initNav: ");
        RxBus.getInstance().post(new NavInfoHolder().setInfo(new Gson().fromJson(json, WebJsBeanInfo.class)));
    }

    /**
     * 打开充值页面
     */

    @JavascriptInterface
    public void openChargePage() {
        if (context != null) {
            ChargeActivity.start(context);
        }
    }

    @JavascriptInterface
    public void openNewPage(String url) {
        // Joins the page's relative path to the server URL with a slash, so "a/b" becomes the
        // server URL plus "/a/b". It then opens it in WebViewActivity, not CommonWebViewActivity.
        String concat = UriProvider.getServerUrl().concat("/" + url);
        WebViewActivity.start(activity, concat);
    }

    /**
     * 打开个人页
     *
     * @param stringUid
     */

    @JavascriptInterface
    public void openPersonPage(String stringUid) {
        AbsNimLog.i(TAG, "openPersonPage：" + stringUid);
        if (!TextUtils.isEmpty(stringUid)) {
            try {
                // Text that is not a number is caught and logged. The user's own uid and any uid
                // of 0 or less open nothing.
                long uid = Long.parseLong(stringUid);
                if (uid == CoreManager.getCore(IAuthCore.class).getCurrentUid()) {
                    return;
                }
                if (uid <= 0) {
                    return;
                }
                UserInfoByNewActivity.start(context, uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 仅记录日志
     */

    @JavascriptInterface
    public void openPurse() {
        AbsNimLog.i(TAG, "openPurse：");
    }

    /**
     * 打开房间
     *
     * @param stringUid
     */

    @JavascriptInterface
    public void openRoom(String stringUid) {
        AbsNimLog.i(TAG, "openRoom：" + stringUid);
        if (!TextUtils.isEmpty(stringUid)) {
            try {
                long uid = Long.parseLong(stringUid);
                // Any number that parses, including 0 or a negative one, is passed to
                // AVRoomActivity.start.
                AVRoomActivity.start(context, uid);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开始录制
     */
    @JavascriptInterface
    public boolean startRecode() {
        // Each call builds a new recorder. The steps below follow MediaRecorder's required order:
        // source, output format, file, encoder, prepare, start.
        mediaRecorder = new MediaRecorder();
        //第01步:设置录音源,这里我们使用麦克风
        try {
            // A failure to set the source is logged and setup continues, so prepare or start
            // decides the outcome.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        } catch (IllegalStateException e) {
            Log.i(TAG, "设置录音源失败");
            e.printStackTrace();
        }
        //第02步:设置输出文件的路径,在音乐目录下再创建一个 wewawa 目录
        File myRecAudioDir = new File(context.getExternalFilesDir(Environment.DIRECTORY_MUSIC).getAbsolutePath() + File.separator + "wewawa");
        if (!myRecAudioDir.exists()) {
            boolean mkdirResult = myRecAudioDir.mkdir();
            Log.e(TAG, "startRecode: mkdirResult: " + mkdirResult);
        }
        // The name carries the current time in milliseconds, such as "wewawa-<millis>.amr", so
        // each recording gets its own file.
        audioFile = new File(myRecAudioDir.getAbsolutePath(), "wewawa-" + System.currentTimeMillis() + ".amr");
        Log.i(TAG, "startRecode: myRecAudioFile path: " + audioFile.getAbsolutePath());
        //第03步:设置音频输出格式,这里我们使用 AMR_NB 格式
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        //第四步,设置输出文件路径
        mediaRecorder.setOutputFile(audioFile.getAbsolutePath());
        //第五步,设置输出音频的编码格式
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        // If prepare fails, the recorder is released and cleared so a later stopRecode returns
        // null, and the page gets false.
        try {
            //第六步,准备
            mediaRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "准备失败");
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            return false;
        }
        //第七步,开始录制
        mediaRecorder.start();
        Log.i(TAG, "开始录音...");
        return true;
    }

    /**
     * Releases a recording the page left running, so the microphone is freed when the page's
     * screen is destroyed.
     */
    public void release() {
        // Does nothing when no recording is active, so calling it from onDestroy is harmless after
        // stopRecode.
        if (mediaRecorder != null) {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * 停止录制
     */
    @JavascriptInterface
    public String stopRecode() {
        // 第八步,录制完成时，释放相关的资源
        if (mediaRecorder == null) return null;
        // Stop, reset and release end the session, and clearing the field makes a second stop
        // return null. Only then is the file uploaded.
        mediaRecorder.stop();
        mediaRecorder.reset();
        mediaRecorder.release();
        mediaRecorder = null;
        Log.i(TAG, "停止录音");
        // blockingGet holds the WebView's bridge thread until the upload finishes, then returns
        // its URL string to the script.
        String url = CoreManager.getCore(IFileCore.class).uploadFile(audioFile.getAbsolutePath()).blockingGet();
        Log.i(TAG, "stopRecord: url: " + url);
        return url;
    }

    /**
     * 魔豆兑换成功的回调
     */
    @JavascriptInterface
    public void successMagicBeanExchange() {
        // Only asks RequestSender to send a purse request.
        RequestSender.getInstance().sendPurse();
    }

}
