/*
 * Compares two chat room member lists for DiffUtil. Members count as the same item when their
 * accounts match. They count as unchanged only when both account and nickname match, so a nickname
 * change is reported as a content change, not a removal plus an insert. A null list counts as size
 * zero.
 */
package com.evdeza.papa.avroom;

import androidx.recyclerview.widget.DiffUtil;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.List;
import java.util.Objects;

public class ChatMemberDiffUtilCallback extends DiffUtil.Callback {

    private List<ChatRoomMember> oldList;
    private List<ChatRoomMember> newList;


    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoomMember oldMember = oldList.get(oldItemPosition);
        ChatRoomMember newMember = newList.get(newItemPosition);
        // Objects.equals counts two null accounts, or two null nicknames, as equal.
        if (Objects.equals(oldMember.getAccount(), newMember.getAccount())
                && Objects.equals(oldMember.getNick(), newMember.getNick())) {
            return true;
        }
        return false;
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        ChatRoomMember oldMember = oldList.get(oldItemPosition);
        ChatRoomMember newMember = newList.get(newItemPosition);
        // Identity rests on the account alone; the nickname is only checked for content equality.
        if (Objects.equals(oldMember.getAccount(), newMember.getAccount())) {
            return true;
        }
        return false;
    }

    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }
}
