/*
 * Shares a room link or a picture to one of four targets picked by shareType: 1 is a WeChat
 * session, 2 the WeChat timeline, 3 QQ and 4 Qzone. Results are relayed to IShareCoreClient
 * listeners. shareRoom fetches the share details from the server on an IO thread, then on the main
 * thread passes them to platformShareRoom, which builds the platform request. platformShareRoom
 * and sharePicture set the shared sendRoomMessage flag, which shareSuccess reads later to decide
 * whether to post a tip into the current chat room before notifying clients. Server errors and
 * shareFail both reach listeners as onShareRoomFail.
 */
package com.evdeza.xchat_core.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.netease.nimlib.sdk.chatroom.ChatRoomMessageBuilder;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.evdeza.papa.libcommon.net.http.ServiceFactory;
import com.evdeza.papa.utils.ChannelUtils;
import com.evdeza.papa.utils.ToastUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.OldHttpObserver;
import com.evdeza.xchat_core.auth.BaseUiListener;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.response.RequestError;
import com.evdeza.xchat_core.bean.response.ServiceResult;
import com.evdeza.xchat_core.im.custom.bean.RoomTipAttachment;
import com.evdeza.xchat_core.im.room.IIMRoomCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.share.bean.ShareInfo;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_framework.coremanager.AbstractBaseCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;

import retrofit2.http.Query;

public class ShareCoreImpl extends AbstractBaseCore implements com.evdeza.xchat_core.share.IShareCore {

    /**
     * Retrofit client for the share-info endpoint, built once in the constructor and used only by
     * shareRoom.
     */
    private final Api api;
    /**
     * Marks whether the latest share went through platformShareRoom (true) or sharePicture
     * (false); shareSuccess reads it. It starts false, so a success reported before any share
     * posts no tip, and the not-installed early returns leave it unchanged.
     */
    private boolean sendRoomMessage = false;
    /**
     * QQ SDK handle, used for the QQ install check and for every type 3 and 4 share.
     */
    private Tencent mTencent;

    /**
     * WeChat API handle; every type 1 and 2 request is sent through it.
     */
    private IWXAPI wxApi;

    /**
     * Creates the API client and both SDK handles from the core's context, and registers the app
     * id with the WeChat API before any request can be sent.
     */
    public ShareCoreImpl() {
        api = ServiceFactory.create(Api.class);
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getContext());
        wxApi = WXAPIFactory.createWXAPI(getContext(), "YOUR_WX_APP_ID");
        wxApi.registerApp("YOUR_WX_APP_ID");
    }

    public void platformShareRoom(final Activity activity, int shareType, final ShareInfo shareInfo, long uid) {

        switch (shareType) {

            case 1:
                // Without the WeChat client a toast is shown and the method returns before
                // sendRoomMessage is set.
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast("未安装微信客户端");
                    return;
                }
                WXWebpageObject webPage = new WXWebpageObject();
                webPage.webpageUrl = shareInfo.getUrl();
                // Declared final because the image-load listener below fills in its thumbnail.
                final WXMediaMessage msg = new WXMediaMessage(webPage);
                msg.title = shareInfo.getTitle();
                msg.description = shareInfo.getContent();
                // The request is sent only from onReady, once the cover at shareInfo.getImage()
                // has loaded; if loading fails, onFailed does nothing, so nothing is shared and no
                // listener is notified.
                ImageLoader.loadBitmap(shareInfo.getImage(), new ImageLoader.LoadListener() {
                    @Override
                    public void onReady(Bitmap bitmap) {
                        // The thumbnail is forced to 150x150 whatever its shape, so a 600x300
                        // cover is scaled by 1/4 across and 1/2 down.
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        msg.setThumbImage(thumbBmp);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        // The transaction tag is the current time in milliseconds, giving each
                        // request a time-based id.
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg;
                        // The session scene sends to a single WeChat chat; type 2 below differs
                        // only in using the timeline scene.
                        req.scene = SendMessageToWX.Req.WXSceneSession;
                        wxApi.sendReq(req);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;

            // Same as type 1 except that the request targets the timeline scene.
            case 2:
                if (!wxApi.isWXAppInstalled()) {
                    ToastUtils.showToast("未安装微信客户端");
                    return;
                }
                WXWebpageObject webPage1 = new WXWebpageObject();
                webPage1.webpageUrl = shareInfo.getUrl();
                final WXMediaMessage msg1 = new WXMediaMessage(webPage1);
                msg1.title = shareInfo.getTitle();
                msg1.description = shareInfo.getContent();
                ImageLoader.loadBitmap(shareInfo.getImage(), new ImageLoader.LoadListener() {
                    @Override
                    public void onReady(Bitmap bitmap) {
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        msg1.setThumbImage(thumbBmp);
                        SendMessageToWX.Req req = new SendMessageToWX.Req();
                        req.transaction = String.valueOf(System.currentTimeMillis());
                        req.message = msg1;
                        req.scene = SendMessageToWX.Req.WXSceneTimeline;
                        wxApi.sendReq(req);
                    }

                    @Override
                    public void onFailed() {

                    }
                });
                break;

            case 3:
                // The install check uses the core's context, while the share itself is started
                // from the activity that was passed in.
                if (!mTencent.isQQInstalled(getContext())) {
                    ToastUtils.showToast("未安装QQ客户端");
                    return;
                }
                Bundle params1 = new Bundle();
                // QQ takes the image as a URL string in the bundle, so unlike the WeChat cases
                // nothing is loaded here before sharing.
                params1.putString("imageUrl", shareInfo.getImage());
                params1.putString("appName", ChannelUtils.getAppName());
                params1.putString("title", shareInfo.getTitle());
                params1.putString("targetUrl", shareInfo.getUrl());
                params1.putString("summary", shareInfo.getContent());
                mTencent.shareToQQ(activity, params1, new BaseUiListener());
                break;
            case 4:
                if (!mTencent.isQQInstalled(getContext())) {
                    ToastUtils.showToast("未安装QQ客户端");
                    return;
                }
                // Qzone takes imageUrl as a one-element string list rather than the single string
                // used for QQ.
                final Bundle params2 = new Bundle();
                params2.putString("appName", ChannelUtils.getAppName());
                params2.putString("title", shareInfo.getTitle());
                params2.putString("targetUrl", shareInfo.getUrl());
                params2.putString("summary", shareInfo.getContent());
                ArrayList<String> imageList = new ArrayList<>();
                imageList.add(shareInfo.getImage());
                params2.putStringArrayList("imageUrl", imageList);
                mTencent.shareToQzone(activity, params2, new BaseUiListener());
                break;
            default:
                break;
        }

        // Reached for every shareType once the install check passes, unknown types included, and
        // possibly before the WeChat thumbnail callback has run, so a later shareSuccess posts the
        // room tip.
        sendRoomMessage = true;
    }

    /**
     * Shares a bitmap. The WeChat types embed bmp itself, while the QQ types read path instead,
     * yet they too run only when bmp is non-null. A null bmp skips every platform and only clears
     * the flag.
     */
    @Override
    public void sharePicture(int shareType, Bitmap bmp,String path, Activity activity) {
        if (bmp!=null) {

            switch (shareType) {

                case 1:
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtils.showToast("未安装微信客户端");
                        return;
                    }
                    // WXImageObject carries the full bitmap; the 150x150 thumbnail is a separate
                    // scaled copy.
                    WXImageObject wxImageObject = new WXImageObject(bmp);
                    WXMediaMessage msg = new WXMediaMessage(wxImageObject);
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    msg.setThumbImage(thumbBmp);

                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // An "img" prefix plus the current milliseconds keeps picture transactions
                    // apart from room-share tags, which are bare milliseconds.
                    req.transaction = "img" + System.currentTimeMillis();
                    req.message = msg;
                    req.scene = SendMessageToWX.Req.WXSceneSession;

                    wxApi.sendReq(req);

                    break;

                case 2:
                    if (!wxApi.isWXAppInstalled()) {
                        ToastUtils.showToast("未安装微信客户端");
                        return;
                    }
                    WXImageObject wxImageObject1 = new WXImageObject(bmp);
                    WXMediaMessage msg1 = new WXMediaMessage(wxImageObject1);
                    Bitmap thumbBmp1 = Bitmap.createScaledBitmap(bmp, 150, 150, true);
                    msg1.setThumbImage(thumbBmp1);

                    SendMessageToWX.Req req1 = new SendMessageToWX.Req();
                    req1.transaction = "img" + System.currentTimeMillis();
                    req1.message = msg1;
                    req1.scene = SendMessageToWX.Req.WXSceneTimeline;
                    wxApi.sendReq(req1);
                    break;

                case 3:
                    if (!mTencent.isQQInstalled(getContext())) {
                        ToastUtils.showToast("未安装QQ客户端");
                        return;
                    }
                    Bundle params1 = new Bundle();
                    // The QQ picture share reads a local file path under imageLocalUrl, sent with
                    // req_type 5 as given.
                    params1.putString("imageLocalUrl",path);
                    params1.putString("appName", ChannelUtils.getAppName());
                    params1.putInt("req_type", 5);
                    mTencent.shareToQQ(activity, params1, new BaseUiListener());
                    break;
                case 4:
                    if (!mTencent.isQQInstalled(getContext())) {
                        ToastUtils.showToast("未安装QQ客户端");
                        return;
                    }
                    final Bundle params2 = new Bundle();
                    // The Qzone picture share goes through publishToQzone, not shareToQzone, with
                    // the path in a one-element imageUrl list and the req_type and cflag values
                    // set here.
                    params2.putInt("req_type",3);
                    params2.putInt("cflag",1);
                    ArrayList<String> imageList=new ArrayList<>();
                    imageList.add(path);
                    params2.putStringArrayList("imageUrl",imageList);
                    mTencent.publishToQzone(activity, params2,new BaseUiListener());

                    break;
                default:
                    break;
            }

        }

        // Cleared so that a success reported for a picture share posts no room tip; the
        // not-installed returns above skip this line.
        sendRoomMessage = false;
    }

    /**
     * Requests the share payload for roomUid as the current user and, on success, forwards it with
     * the same activity and shareType to platformShareRoom.
     */
    @Override
    public void shareRoom(final Activity activity, int shareType, long roomUid, String from) {

        long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();

         // The network call runs on the IO scheduler and its result is observed on the main
         // thread, so platformShareRoom, its toasts and the SDK calls all run there.
         api.getShareInfo(uid, roomUid)
                 .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new OldHttpObserver<ServiceResult<ShareInfo>>() {

                    @Override
                    public void onFail(RequestError error) {
                        // Transport or request errors reach every IShareCoreClient listener as
                        // onShareRoomFail.
                        notifyClients(IShareCoreClient.class ,"onShareRoomFail");
                    }

                    @Override
                    public void onSuccess(ServiceResult<ShareInfo> shareInfoServiceResult) {

                        // A response that arrives but reports failure is handled the same way as a
                        // request error.
                        if (shareInfoServiceResult.isSuccess()) {
                            platformShareRoom(activity, shareType, shareInfoServiceResult.getData(), roomUid);
                        } else {
                            notifyClients(IShareCoreClient.class ,"onShareRoomFail");
                        }
                    }
                });
    }

    /**
     * Depends on sendRoomMessage from an earlier platformShareRoom or sharePicture call. The flag
     * is not reset here, so each success reported after one room share posts another tip.
     * onShareRoom is sent whether or not a tip was posted.
     */
    @Override
    public void shareSuccess() {

        if (sendRoomMessage) {
            sendShareRoomTipMsg();
        }

        notifyClients(IShareCoreClient.class ,"onShareRoom");
    }

    @Override
    public void shareFail(String msg) {
        notifyClients(IShareCoreClient.class ,"onShareRoomFail");
    }

    /**
     * 房间分享成功广播
     */
    private void sendShareRoomTipMsg() {

        // Needs the current room plus cached profiles of the room's uid user and of the current
        // user; if any of the three is missing, no tip is sent.
        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        if (null == currentRoomInfo) {
            return;
        }
        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentRoomInfo.getUid());
        if (null == currentRoomInfo || null == userInfo) {
            return;
        }
        long myselfUid = (CoreManager.getCore(IAuthCore.class)).getCurrentUid();
        UserInfo myselfInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(myselfUid);
        if (null == myselfInfo) {
            return;
        }
        // The two constructor numbers are passed as given; uid and nick name the sharer, while
        // target uid and nick name the room's user.
        RoomTipAttachment roomTipAttachment = new RoomTipAttachment(2, 21);
        roomTipAttachment.setUid(myselfUid);
        // Like the room owner's profile, the current user's cached profile is checked for null
        // above.
        roomTipAttachment.setNick(myselfInfo.getNick());
        roomTipAttachment.setTargetUid(currentRoomInfo.getUid());
        roomTipAttachment.setTargetNick(userInfo.getNick());

        // The numeric room id becomes a string by appending an empty string, because the builder
        // takes a string session id.
        ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(currentRoomInfo.getRoomId() + "", roomTipAttachment);
        CoreManager.getCore(IIMRoomCore.class).sendMessage(message, null);
    }

    /**
     * Builds the same tip message as the no-argument version, after the same room and room-user
     * checks.
     */
    private void sendShareRoomTipMsg(long uid) {

        RoomInfo currentRoomInfo = AvRoomDataManager.get().mCurrentRoomInfo;

        if (null == currentRoomInfo) {
            return;
        }

        UserInfo userInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(currentRoomInfo.getUid());

        if (null == currentRoomInfo || null == userInfo) {
            return;
        }

            long myselfUid = (CoreManager.getCore(IAuthCore.class)).getCurrentUid();
            UserInfo myselfInfo = CoreManager.getCore(IUserCore.class).getCacheUserInfoByUid(myselfUid);

            RoomTipAttachment roomTipAttachment = new RoomTipAttachment(2, 21);
            roomTipAttachment.setUid(myselfUid);
            roomTipAttachment.setNick(myselfInfo.getNick());
            roomTipAttachment.setTargetUid(currentRoomInfo.getUid());
            roomTipAttachment.setTargetNick(userInfo.getNick());

            ChatRoomMessage message = ChatRoomMessageBuilder.createChatRoomCustomMessage(currentRoomInfo.getRoomId() + "", roomTipAttachment);
            CoreManager.getCore(IIMRoomCore.class).sendMessage(message, null);
    }

    /**
     * Retrofit description of the share-info request; each call returns a Single carrying one
     * ServiceResult, which shareRoom subscribes to.
     */
    interface Api {

        @retrofit2.http.GET("/app/share/room")
        Single<ServiceResult<ShareInfo>> getShareInfo(@Query("uid") long uid, @Query("roomUid") long roomUid);
    }

}
