/*
 * Builds the member list for room invitations from the inherited online and guest queries. When
 * type is 1 it merges the online list with a guest list queried from 0; otherwise it returns the
 * guest list queried from the given uid.
 */
package com.evdeza.xchat_core.room.model;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.xchat_core.manager.BaseMvpModel;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class RoomInviteModel extends BaseMvpModel {

    /**
     * type 为 1 时合并在线成员列表与第一页游客列表，否则按 uid 查询游客列表
     */
    public Single<List<ChatRoomMember>> getPageMembers(int type, long uid) {

        Single<List<ChatRoomMember>> managerSingle = queryOnlineList(500);
        Single<List<ChatRoomMember>> defaultSingle = queryGuestList(50, 0L);

        if (type == 1) {
            // zip waits for both queries and fails if either one fails. Online members come first,
            // and a member found in both lists appears twice.
            return Single.zip(managerSingle, defaultSingle,
                    (managers, normals) -> {
                        List<ChatRoomMember> members = new ArrayList<>();
                        // A source that comes back empty is skipped, so the other source's members
                        // are still returned.
                        if (!ListUtils.isEmpty(managers))
                            members.addAll(managers);
                        if (!ListUtils.isEmpty(normals))
                            members.addAll(normals);
                        return members;
                    });
        }
        // This uses the same page size of 50 as the merged path, but starts from the caller's uid
        // instead of 0.
        return queryGuestList(50, uid);
    }

}
