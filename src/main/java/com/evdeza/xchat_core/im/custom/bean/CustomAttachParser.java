/*
 * Turns a custom-attachment JSON string into a concrete CustomAttachment. parse reads the integer
 * codes first and second (plus an optional delayed), picks a subclass by switching on first and,
 * within some groups, on second, then passes only the payload to that attachment's fromJson. When
 * first is above 26, the "data" string is decrypted with DesUtil and parsed again, unless
 * setAlreadyDes(true) was called; otherwise the nested "data" object is used as it is. The static
 * packData builds the same envelope shape, and the only state an instance holds is the alreadyDes
 * flag, which applies to every message it parses.
 */
package com.evdeza.xchat_core.im.custom.bean;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.evdeza.papa.utils.DesUtil;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.orhanobut.logger.Logger;

public class CustomAttachParser implements MsgAttachmentParser {

    private static final String TAG = "CustomAttachParser";

    /**
     * False by default; when true, payloads for codes above 26 are read from the plain "data"
     * object instead of being decrypted.
     */
    private boolean alreadyDes = false;

    /**
     * Builds {"first":…,"second":…,"data":{…}} with no encryption; when data is null the key is
     * left out, and parse then passes a null payload on to fromJson.
     */
    public static String packData(int first, int second, JSONObject data) {
        JSONObject object = new JSONObject();
        object.put("first", first);
        object.put("second", second);
        if (data != null) {
            object.put("data", data);
        }

        return object.toJSONString();
    }

    @Override
    public MsgAttachment parse(String s) {
        Logger.i(s);
        CustomAttachment attachment = null;
        try {
            JSONObject object = JSON.parseObject(s);
            // If first or second is missing, unboxing the null Integer throws, and the outer catch
            // turns that into a null result.
            int first = object.getInteger("first");
            int second = object.getInteger("second");
            // Stays 0 when the key is absent, and is passed only to the constructors that take it:
            // 302, 271, 273, the group 28 types and group 29.
            int delayed = 0;
            if (object.containsKey("delayed")) {
                delayed = object.getInteger("delayed");
            }
            // A first code not listed here, or a second code not listed inside a group, leaves
            // attachment null, so parse returns null without reading any data.
            switch (first) {
                case 2:
                    //房间提示消息
                    attachment = new RoomTipAttachment(first, second);
                    break;

                case 6:
                    attachment = new OpenRoomNotiAttachment(first, second);
                    break;
                case 18:
                    if (second == 182) {
                        attachment = new RoomQueueMsgAttachment(first, second);
                    }
                    break;
                case 34:
                    attachment = new MemberInAttachment(first, second);
                    break;
                case 38:
                    // Codes 381 to 383 all produce MicPositionChangeAttachment and differ only in
                    // the second code passed in.
                    switch (second) {
                        case 381:
                            attachment = new MicPositionChangeAttachment(first, second);
                            break;
                        case 382:
                            attachment = new MicPositionChangeAttachment(first, second);
                            break;
                        case 383:
                            attachment = new MicPositionChangeAttachment(first, second);
                            break;
                        case 384:
                            attachment = new RoomKickoutAttachment(first, second);
                            break;
                        case 385:
                            attachment = new RoomFollowInAttachment(first, second);
                            break;
                    }
                    break;
                case 20:
                    // Any second code other than 201 becomes 202; for example, second 205 yields
                    // RoomInfoAttachment(20, 202), so the received code is lost.
                    if (second == 201) {
                        attachment = new RoomInfoAttachment(20, 201);
                    } else {
                        attachment = new RoomInfoAttachment(20, 202);
                    }
                    break;
                case 9:
                    attachment = new FaceAttachment(first, second);
                    break;
                case 3:
                    attachment = new GiftAttachment(first, second);
                    break;
                case 30:
                    switch (second) {
                        case 301:
                            attachment = new GiftSendAttachment(first, second);
                            break;
                        case 302://更新热度榜
                            attachment =  new RefreshHatGiftAttachment(first, second, delayed);
                            break;
                    }
                    break;
                case 31:
                    attachment = new RoomNoticeAttachment(first, second);
                    break;

                case 32:
                    attachment = new HttpNoticeAttachment(first, second);
                    break;
                case 35:
                    switch (second) {
                        case 351:
                        case 352:
                            attachment = new UpdateUserAttachment(first, second);
                            break;
                        case 353:
                            attachment = new DecorationReceivedAttachment(first, second);
                            break;
                    }
                    break;
                case 36:
                    attachment = new DecorationAttachment(first, second);
                    break;
                case 37://PK 状态变化
                    // Group 37 uses the base class with no subclass fields.
                    attachment = new CustomAttachment(first, second);
                    break;
                case 8://房间队列信息
                    attachment = new RoomQueueMsgAttachment(first, second);
                    break;
                case 40:
                    attachment = new NobleAttachment(first, second);
                    break;
                case 22:
                    switch (second) {
                        case 221://房间分享成功的回调
                            // These constructors take no codes, so first and second are not passed
                            // on for group 22.
                            attachment = new InAppSharingRoomAttachment();
                            break;
                        case 223://工会分享成功的回调
                            attachment = new InAppSharingTeamAttachment();
                            break;
                    }
                    break;
                case 24:
                    attachment = new LevelUpAttachment(first, second);
                    break;
                case 23:
                    // Only the second code is passed for group 23.
                    attachment = new SysMsgAttachment(second);
                    break;
                case 27:
                    switch (second) {
                        case 271:
                            attachment = new GlobalNoticeAttachment(first, second, delayed);
                            break;
                        case 272:
                            attachment = new RoomBoxPrizeAttachment(first, second);
                            break;
                        case 273:
                            attachment = new UnifiedAttachment(first, second,delayed);
                            break;
                        default:
                            break;
                    }
                    break;

                case 28:
                    switch (second) {
                        case 281:
                            attachment = new UnifiedAttachment(first, second,delayed);
                            break;
                        case 282:
                            attachment = new UnifiedAttachment(first, second,delayed);
                            break;
                        case 283:
                            attachment = new RoomChatMsgAttachment(first, second,delayed);
                            break;
                        default:
                            break;
                    }
                    break;
                case 29:
                    attachment = new UnifiedAttachment(first, second,delayed);
                    break;
                case 26:
                    // Group 26 builds the same type as 27/272, but because 26 is not above 26 its
                    // payload is read as a plain object, while 272 is decrypted.
                    attachment = new RoomBoxPrizeAttachment(first, second);
                    break;
            }

            if (attachment != null) {
                // types above 26 carry encrypted data unless already decrypted
                if (first > 26 && !alreadyDes) {
                    try {
                        // For example, first 27 with alreadyDes false requires "data" to be a
                        // string that decrypts to JSON text, which then replaces the whole object;
                        // first 26 or lower reads the nested object directly.
                        String data = DesUtil.decrypt(object.getString("data"));
                        Logger.e("解密后数据---" + data);
                        object = JSON.parseObject(data);
                    }catch (Exception e){
                        e.printStackTrace();
                        // A decryption or parse failure here returns null instead of an attachment
                        // left without its data.
                        return null;
                    }
                } else {
                    object = object.getJSONObject("data");
                }
                // fromJson receives only the payload, never the envelope holding first and second.
                attachment.fromJson(object);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return attachment;
    }

    /**
     * Returns this so the call can be chained onto construction, as in new
     * CustomAttachParser().setAlreadyDes(true).
     */
    public CustomAttachParser setAlreadyDes(boolean isAlreadyDes) {
        this.alreadyDes = isAlreadyDes;
        return this;
    }
}
