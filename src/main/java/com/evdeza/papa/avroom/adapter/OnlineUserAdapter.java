/*
 * Binds the room's online member list in three layouts chosen by item type, and keeps it in step
 * with chat-room events while attached to a RecyclerView. Row data comes from the inherited mData
 * list, and gender icons come from NimUserInfoCache, falling back to a remote lookup. Room events
 * received between attach and detach are turned into calls on an OnlineUserListener, which gets
 * mData itself so it can rebuild or patch the list. Without a listener, events have no effect.
 */
package com.evdeza.papa.avroom.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.impl.cache.NimUserInfoCache;
import com.netease.nimlib.sdk.uinfo.constant.GenderEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.ui.widget.NobleAvatarView;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.RoomEvent;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.bean.OnlineChatMember;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.disposables.Disposable;

import java.util.List;

public class OnlineUserAdapter extends BaseMultiItemQuickAdapter<OnlineChatMember, BaseViewHolder> {
	private Disposable mEventSubscription;
	private OnlineUserListener mListener;

	public OnlineUserAdapter() {
		super(null);
		// Item types 4, 1 and 5 map to the regular, noble and text row layouts.
		addItemType(4, R.layout.list_item_online_user);
		addItemType(1, R.layout.list_item_online_user_noble);
		addItemType(5, R.layout.list_item_online_user_text);
	}

	/**
	 * 绑定性别
	 *
	 * @param holder     viewholder
	 * @param onlineUser 用户信息
	 */
	private void bindGenderIcon(BaseViewHolder holder, OnlineChatMember onlineUser) {
		ImageView genderIcon = holder.getView(R.id.sex);
		// A cache miss starts a remote fetch, handing the icon view to GenderIconCallback and
		// leaving the icon untouched for now. A cached entry shows the male or female icon, and
		// hides the icon for any other gender.
		NimUserInfo userInfo = NimUserInfoCache.getInstance().getUserInfo(onlineUser.chatRoomMember.getAccount());
		if (userInfo == null) { //尝试去获取远端数据
			NimUserInfoCache.getInstance().getUserInfoFromRemote(onlineUser.chatRoomMember.getAccount(),
     				new GenderIconCallback(this, genderIcon));
		} else {
			if (userInfo.getGenderEnum() == GenderEnum.MALE) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.icon_man);

			} else if (userInfo.getGenderEnum() == GenderEnum.FEMALE) {
				genderIcon.setVisibility(View.VISIBLE);
				genderIcon.setImageResource(R.drawable.icon_female);

			} else {
				genderIcon.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void convert(BaseViewHolder holder, OnlineChatMember onlineChatMember) {
		if (onlineChatMember == null) {
			return;
		}

		// Only type 4 rows that have a chat-room member are bound; type 1 and type 5 rows keep
		// their layout's own content.
		int itemType = onlineChatMember.getItemType();
		if (itemType == 1) {
			// 该类型此处不绑定

		} else if (itemType == 4) {
			if (onlineChatMember.chatRoomMember != null) {
				bindMemberInfo(holder, onlineChatMember);
			}
		}
	}

	private void bindMemberInfo(BaseViewHolder holder, OnlineChatMember onlineChatMember) {
		bindGenderIcon(holder, onlineChatMember);
		ImageView roomOwnerLogo = holder.getView(R.id.room_owner_logo);
		ImageView managerLogo = holder.getView(R.id.manager_logo);

		// The manager badge shows for admins and owners, and the owner icon wins when both flags
		// are set; the room_owner_logo view follows isOnMic.
		managerLogo.setVisibility(onlineChatMember.isAdmin || onlineChatMember.isOwner ? View.VISIBLE : View.GONE);
		roomOwnerLogo.setVisibility(onlineChatMember.isOnMic ? View.VISIBLE : View.GONE);
		if (onlineChatMember.isOwner) {
			managerLogo.setImageResource(R.drawable.icon_user_list_room_ownner);
		} else if (onlineChatMember.isAdmin) {
			managerLogo.setImageResource(R.drawable.icon_admin_logo);
		}

		holder.setText(R.id.nick, TextFormatUtils.format(onlineChatMember.chatRoomMember.getNick()));
		// 头像+挂件头像
		NobleAvatarView avatar = holder.getView(R.id.noble_avatar_view);
		avatar.setAvatarSize(40f, 54f, 0f);
		avatar.setNormalData(onlineChatMember.chatRoomMember);
		// 等级
		AppCompatImageView ivNobleLevel = holder.getView(R.id.iv_noble_level);
		// Level and charm images load only when NobleUtil returns a non-empty URL; otherwise the
		// view is left as it is.
		String nobleImgUrl = NobleUtil.getLevel("experUrl", onlineChatMember.chatRoomMember);
		if (!TextUtils.isEmpty(nobleImgUrl)) {
			ImageLoader.loadOriginal(mContext, nobleImgUrl, ivNobleLevel);
		}
		// 魅力等级
		AppCompatImageView ivUserCharm = holder.getView(R.id.iv_user_charm);
		String charmImgUrl = NobleUtil.getLevel("charmUrl", onlineChatMember.chatRoomMember);
		if (!TextUtils.isEmpty(charmImgUrl)) {
			ImageLoader.loadOriginal(mContext, charmImgUrl, ivUserCharm);
		}
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		// Subscribes again on every attach; the subscription is disposed on detach.
		subscribeRoomEvents();
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		super.onDetachedFromRecyclerView(recyclerView);
		if (mEventSubscription != null) {
			mEventSubscription.dispose();
			mEventSubscription = null;
		}
	}

	private void subscribeRoomEvents() {
		// Events 8 and 2 trigger a full refresh at once for non-owner viewers when a listener is
		// set. Otherwise an empty mData stops events 8, 6 and 2; after that, event 6 reports a
		// non-admin member change for the event's account, and events 8 or 2 refresh. Events 11
		// and 12 report a role change, event 9 reports an admin member change, and other events
		// are ignored. E.g. event 2 seen by the room owner with an empty list does nothing.
		mEventSubscription = IMNetEaseManager.get().getChatRoomEventObservable()
							 	 .subscribe(roomEvent -> {
									if (roomEvent == null) {
										return;
									}

									roomEvent.getEvent();
									if (roomEvent.getEvent() == 8
										|| roomEvent.getEvent() == 6
										|| roomEvent.getEvent() == 2) {
										if (roomEvent.getEvent() == 8 ||
											roomEvent.getEvent() == 2) {
											if (mListener != null &&
	 											!AvRoomDataManager.get().isOwner(CoreManager.getCore(IAuthCore.class).getCurrentUid())) {
												mListener.onListRefresh();
												return;
											}
										}

										if (ListUtils.isEmpty(mData)) {
											return;
										}

										if (roomEvent.getEvent() == 6) {
											notifyMemberChanged(roomEvent.getAccount(), false);
										} else {
											// 刷新成员列表
											if (mListener != null) {
												mListener.onListRefresh();
											}
										}

									} else if (roomEvent.getEvent() == 11 ||
										roomEvent.getEvent() == 12) {
										notifyRoleChanged(roomEvent);

									} else if (roomEvent.getEvent() == 9) {
										notifyMemberChanged(roomEvent.getAccount(), true);
									}
								});
	}

	private void notifyMemberChanged(String uid, boolean isAdmin) {
		if (mListener != null) {
			// mData is passed as the same list reference the adapter renders.
			mListener.onMemberChanged(uid, isAdmin, mData);
		}
	}

	private void notifyRoleChanged(RoomEvent roomEvent) {
		if (mListener != null) {
			// Event 12 maps to isAdmin true and event 11 to false.
			boolean isAdmin = roomEvent.getEvent() == 12;
			mListener.onRoleChanged(roomEvent.getAccount(), isAdmin, mData);
		}
	}

	public void setListener(OnlineUserListener listener) {
		mListener = listener;
	}

	public interface OnlineUserListener {
		void onListRefresh();
		void onRoleChanged(String uid, boolean isAdmin, List<OnlineChatMember> members);
		void onMemberChanged(String uid, boolean isAdmin, List<OnlineChatMember> members);
	}
}
