/*
 * Turns a tapped banner into navigation: a lazily created single instance reads the banner's skip
 * type and skip URI and starts the matching screen. The room type parses the URI as a room uid,
 * the web types choose between two web views by the hiddenNavBar parameter, and the other known
 * types open fixed screens. Unknown types, a null context or a null banner do nothing.
 */
package com.evdeza.papa.banner.skip;

import android.content.Context;
import android.text.TextUtils;

import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.avroom.treasurebox.BoxLuckByIndexActivity;
import com.evdeza.papa.home.activity.HomePersonalRoomActivity;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.reactnative.RNGiftRankViewActivity;
import com.evdeza.papa.reactnative.RNTotalRankViewActivity;
import com.evdeza.papa.ui.webview.CommonWebViewActivity;
import com.evdeza.papa.ui.webview.WebViewActivity;
import com.evdeza.papa.utils.UrlUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.home.bean.BannerInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;

public class BannerSkipper {
    private static BannerSkipper instance;

    private BannerSkipper(){}

    /**
     * The instance is created on the first call under a class lock, and the second check inside
     * the lock stops a caller that waited on it from building another one.
     */
    public static BannerSkipper getInstance(){
        if(instance == null){
            synchronized (BannerSkipper.class){
                if(instance == null){
                    instance = new BannerSkipper();
                }
            }
        }
        return instance;
    }

    // 跳转房间
    private final int roomSkipType = 2;
    // 跳转网页
    private final int webSkipType = 3;
    // 跳转网页
    private final int webFallbackSkipType = 4;
    // 跳转商城
    private final int mallSkipType = 5;
    // 跳转抽奖
    private final int luckBoxSkipType = 6;
    //  跳转个人房间
    private final int personalRoomSkipType = 7;
    // 跳转总排行榜
    private final int totalRankSkipType = 8;
    // 跳转礼物排行榜
    private final int giftRankSkipType = 9;


    public void jump(Context context, BannerInfo bannerInfo){
        if(context == null || bannerInfo == null) return;
        String skipUri = bannerInfo.getSkipUri();
        int type = bannerInfo.getSkipType();
        // The skip-type fields are final with constant values, which lets them serve as case
        // labels; type 100 is matched by its literal.
        switch (type){
            case roomSkipType:
                // A non-numeric or null skipUri, such as "abc", makes Long.valueOf throw
                // NumberFormatException; it is printed and no room opens.
                try{
                    AVRoomActivity.start(context, Long.valueOf(skipUri));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                break;
            case webSkipType:
            case webFallbackSkipType:
                if(!TextUtils.isEmpty(skipUri)){
                    // Only a hiddenNavBar value of exactly "0" picks WebViewActivity; an absent
                    // parameter or "1" falls to CommonWebViewActivity. An empty skipUri opens
                    // nothing.
                    if("0".equals(UrlUtils.getUrlParam(skipUri, "hiddenNavBar"))){
                        WebViewActivity.start(context, skipUri);
                    }else{
                        CommonWebViewActivity.start(context, skipUri);
                    }
                }
                break;
            case mallSkipType:
                // The mall opens for the signed-in user's uid, with 1 as the third argument.
                ShoppingMallActivity.start(context, CoreManager.getCore(IAuthCore.class).getCurrentUid(), 1);
                break;
            case luckBoxSkipType:
                BoxLuckByIndexActivity.launch(context);
                break;
            case personalRoomSkipType:
                HomePersonalRoomActivity.start(context);
                break;
            case totalRankSkipType:
                RNTotalRankViewActivity.launch(context);
                break;
            case giftRankSkipType:
                RNGiftRankViewActivity.launch(context);
                break;
            // Type 100 repeats the web handling of types 3 and 4.
            case 100:
                if(!TextUtils.isEmpty(skipUri)){
                    if("0".equals(UrlUtils.getUrlParam(skipUri, "hiddenNavBar"))){
                        WebViewActivity.start(context, skipUri);
                    }else{
                        CommonWebViewActivity.start(context, skipUri);
                    }
                }
                break;
        }
    }
}
