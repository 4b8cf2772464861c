/*
 * Builds the action menus shown for a user in a voice room. buildMenuItems reads the current room
 * and the target account's roles from AvRoomDataManager, then picks which single-item factories to
 * call and tags each ActionItem with a numeric type. The factories return items whose click
 * actions run later, so most of them read room state again when clicked. Blacklist items open a
 * confirm dialog, and its listener (BlacklistAddTask or BlacklistAddAction) sends the request.
 */
package com.evdeza.papa.avroom;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.bytedance.signal.R;
import com.evdeza.papa.base.BaseMvpActivity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.market.activity.ShoppingMallActivity;
import com.evdeza.papa.ui.user.UserInfoByNewActivity;
import com.evdeza.papa.ui.widget.UserInfoDialog;
import com.evdeza.xchat_core.api.ApiManage;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.config.BasicConfig;

import java.util.ArrayList;
import java.util.List;

public class AvRoomMenuFactory {
    /**
     * Returns null, not an empty list, when no room is current or account is empty, so callers
     * must check for null. account must be a numeric user id, because the gift-shop branch parses
     * it with Long.parseLong.
     */
    public static List<ActionItem> buildMenuItems(Context context, String account, String user, MicUserInfoCallback callback) {
        if (AvRoomDataManager.get().mCurrentRoomInfo == null || TextUtils.isEmpty(account)) {
            return null;
        }

        List<ActionItem> list = new ArrayList<>();
        RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
        String roomId = String.valueOf(roomInfo.getRoomId());
        boolean owner = AvRoomDataManager.get().isOwner(account);
        boolean guess = AvRoomDataManager.get().isGuess(account);
        boolean onMic = AvRoomDataManager.get().isOnMic(account);

        // A target who owns the room gets at most the down-mic item. The early return skips every
        // gift and moderation item below.
        if(owner) {
            if (onMic) {
                ActionItem i = AvRoomMenuFactory.downMicItem(account);
                i.type = 5;
                list.add(i);
            }
            return list;
        }

        // The gift action looks up the mic user info when it is clicked, so the callback gets the
        // info as it is then, not as it was when the menu was built.
        if (onMic) {
            ActionItem i = AvRoomMenuFactory.giftItem(() -> callback.onMicUserInfo(AvRoomDataManager.get().getMicUserInfoInfoByAccount(account)));
            i.type = 1;
            list.add(i);

            ActionItem ii = AvRoomMenuFactory.giftShopItem(context, Long.parseLong(account));
            ii.type = 15;
            list.add(ii);
        }

        // Worked case: target on mic, guess true, isRoomOwner() true gives types 1, 15, 2, 7 and
        // 8, in that order. With guess false, the 7 becomes 11.
        if (AvRoomDataManager.get().isRoomOwner()) {
            if (onMic) {
                ActionItem i = AvRoomMenuFactory.embraceDownMicItem(account, user);
                i.type = 2;
                list.add(i);
            }

            // guess chooses between granting the manager role (type 7) and revoking it (type 11).
            // Exactly one of the two is added.
            if (guess) {
                ActionItem iii = AvRoomMenuFactory.setManagerItem(roomInfo.getUid(), account);
                iii.type = 7;
                list.add(iii);
            } else {
                ActionItem iii = AvRoomMenuFactory.removeManagerItem(roomInfo.getUid(), account);
                iii.type = 11;
                list.add(iii);
            }

            ActionItem iv = AvRoomMenuFactory.blacklistItem(context, account, roomId, user);
            iv.type = 8;
            list.add(iv);
        } else if (AvRoomDataManager.get().isRoomAdmin()) {
            if (guess) {
                if (onMic) {
                    ActionItem i = AvRoomMenuFactory.embraceDownMicItem(account, user);
                    i.type = 2;
                    list.add(i);
                }

                ActionItem iv = AvRoomMenuFactory.blacklistItem(context, account, roomId, user);
                iv.type = 8;
                list.add(iv);
            }
        }

        return list;
    }

    /**
     * uid must parse as a long. The click opens the profile activity for that user.
     */
    public static ActionItem homeItem(Context context, String uid) {
        return new ActionItem(R.drawable.personal_index, "主页", () -> {
            UserInfoByNewActivity.start(context, Long.parseLong(uid));
        });
    }

    /**
     * The operator is the signed-in uid from IAuthCore and the target is account. The room and
     * account are checked again on click because the current room may have changed since the menu
     * was built. The reply goes to NoopMicsCallbackB.
     */
    public static ActionItem downMicItem(String account) {
        ActionItem downMic = new ActionItem(R.drawable.personal_off_mir, BasicConfig.INSTANCE.getAppContext().getString(R.string.down_mic_text), () -> {
            if (AvRoomDataManager.get().mCurrentRoomInfo == null || TextUtils.isEmpty(account)) {
                return;
            }
            long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            ApiManage.downMic(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), uid, Long.parseLong(account), new NoopMicsCallbackB());
        });
        downMic.type = 5;
        return downMic;
    }

    public static ActionItem reportItem(String account) {
        return new ActionItem("举报", () -> {
            Toast.makeText(BasicConfig.INSTANCE.getAppContext(), "您已举报成功!", Toast.LENGTH_SHORT).show();
        });
    }

    public static ActionItem setManagerItem(long uid, String account) {
        String menuName = BasicConfig.INSTANCE.getAppContext().getString(R.string.set_manager);
        return new ActionItem(R.drawable.personal_set_manager, menuName, () -> {
            IMNetEaseManager.get().setRoomManager(uid, account);
        });
    }

    /**
     * The caller supplies the whole click behaviour. This method only attaches the localized label
     * and the icon it shares with noForbidMicItem.
     */
    public static ActionItem forbidMicItem(int pos, final ActionItem.ActionListener e) {
        String menuName = BasicConfig.INSTANCE.getAppContext().getString(R.string.forbid_mic);
        return new ActionItem(R.drawable.personal_disable_mir, menuName, e);
    }

    /**
     * Unlike downMicItem, the click first checks that the target is still on a mic. A stale menu
     * then sends no request for someone who has already left.
     */
    public static ActionItem embraceDownMicItem(String account, String user) {
        ActionItem i = new ActionItem(R.drawable.personal_mir, BasicConfig.INSTANCE.getAppContext().getString(R.string.embrace_down_mic), () -> {
            if (!AvRoomDataManager.get().isOnMic(Long.valueOf(account).longValue()))
                return;
            if (AvRoomDataManager.get().mCurrentRoomInfo == null || TextUtils.isEmpty(account)) {
                return;
            }
            long uid = CoreManager.getCore(IAuthCore.class).getCurrentUid();
            ApiManage.downMic(AvRoomDataManager.get().mCurrentRoomInfo.getUid(), uid, Long.parseLong(account), new NoopMicsCallbackA());
        });
        i.type = 2;
        return i;
    }

    public static ActionItem giftShopItem(Context context, long uid) {
        return new ActionItem(R.drawable.personal_decoration, "送装扮", () -> {
            context.startActivity(new Intent(context, ShoppingMallActivity.class).putExtra("currentUserId", uid)
                    .putExtra("action", 2).putExtra("sendRoomMessage", true)); // the room is told of the gift
        });
    }

    public static ActionItem profileItem(Context context, String account) {
        return new ActionItem("查看资料", () -> {
            new UserInfoDialog(context, Long.valueOf(account)).show();
        });
    }

    public static ActionItem followItem(String account) {
        return new ActionItem(R.drawable.personal_attention, "关注", () -> {
            // A toast duration of 0 equals Toast.LENGTH_SHORT. The message depends only on whether
            // the follow call reported an error.
            FollowModel.get().follow(Long.parseLong(account), true).subscribe((result, throwable) -> {
                Toast.makeText(BasicConfig.INSTANCE.getAppContext(), throwable != null ? "关注失败" : "关注成功", 0).show();
            });
        });
    }

    public static ActionItem removeManagerItem(long uid, String account) {
        String menuName = BasicConfig.INSTANCE.getAppContext().getString(R.string.remove_manager);
        return new ActionItem(R.drawable.personal_set_manager, menuName, () -> {
            IMNetEaseManager.get().removeRoomManager(uid, account);
        });
    }

    /**
     * context must be a BaseMvpActivity, because the click casts it to reach the dialog manager.
     * Confirming runs BlacklistAddTask, which bans the target from this room. nick only fills in
     * the prompt text.
     */
    public static ActionItem blacklistItem(Context context, String account, String roomId, String nick) {
        ActionItem i = new ActionItem(R.drawable.personal_black_list, "加入黑名单", () -> {
            ((BaseMvpActivity) context).getDialogManager().showConfirmDialog("是否将" + nick + "加入黑名单？加入后他将无法进入此房间", true, new BlacklistAddTask(roomId, account));
        });
        i.type = 8;
        return i;
    }

    public static ActionItem giftItem(ActionItem.ActionListener e) {
        return new ActionItem(R.drawable.personal_gift, "送礼物", e);
    }

    /**
     * Unlike blacklistItem, this adds the user to the signed-in account's own blacklist through
     * BlacklistAddAction instead of banning them from a room. The dialog comes from the caller.
     */
    public static ActionItem pullBlacklistItem(ConfirmDialog dialogManager, String account) {
        return new ActionItem("拉黑", () -> dialogManager.showConfirmDialog("加入黑名单,你将不再收到对方的信息", true, new BlacklistAddAction(account)));
    }

    public static ActionItem noForbidMicItem(int pos, final ActionItem.ActionListener e) {
        String menuName = BasicConfig.INSTANCE.getAppContext().getString(R.string.no_forbid_mic);
        return new ActionItem(R.drawable.personal_disable_mir, menuName, e);
    }
}
