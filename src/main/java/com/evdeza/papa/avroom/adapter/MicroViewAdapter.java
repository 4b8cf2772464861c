/*
 * Renders a room's seat grid of nine items: adapter position 0 is a header seat that also shows
 * the room's tag image and topic, and positions 1 to 8 are regular seats. Every bind reads seat
 * data from AvRoomDataManager by seat index, which is the adapter position minus one, instead of
 * from a list held here. Callers therefore refresh the grid by notifying the adapter after that
 * data changes. Taps on a seat's up, lock, avatar or topic views go to a MicroActionListener with
 * the seat index.
 */
package com.evdeza.papa.avroom.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.support.glide.GlideApp;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.papa.utils.image.UrlImageLoader;
import com.evdeza.views.HatImageView;
import com.evdeza.views.svga.HeadwearView;
import com.evdeza.xchat_core.bean.RoomMicInfo;
import com.evdeza.xchat_core.bean.RoomQueueInfo;
import com.evdeza.xchat_core.bean.response.RoomCharmResponse;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.CharmValueManager;
import com.evdeza.xchat_core.room.bean.MicUserInfoBean;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_framework.util.config.BasicConfig;

import java.util.List;

public class MicroViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	int mMicCount;
	private Context mContext;
	/**
	 * Set by the creator; only the header reads them, to show the topic edit icon to owner or
	 * admin viewers.
	 */
	private boolean mIsOwnerView;
	private boolean mIsAdminView;
	private MicroActionListener mListener;

	// 首位（房间信息）
	private static final int BOSS_SEAT = 1;
	// 普通麦位
	private static final int NORMAL_SEAT = 0;

	public MicroViewAdapter(Context context, boolean isOwnerView, boolean isAdminView, MicroActionListener listener) {
		mContext = context;
		mIsOwnerView = isOwnerView;
		mIsAdminView = isAdminView;
		mListener = listener;
	}

	/**
	 * The span lookup is installed only if the RecyclerView already has a GridLayoutManager when
	 * the adapter attaches, so the layout manager has to be set first.
	 */
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		super.onAttachedToRecyclerView(recyclerView);
		final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
		if (layoutManager instanceof GridLayoutManager) {
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
			gridLayoutManager.setSpanSizeLookup(new MicroViewSpanSizeLookup(this));
		}
	}

	@Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// Position 0 becomes seat -1, the header, and positions 1 to 8 become seats 0 to 7; e.g.
		// position 3 reads seat 2.
		int pos = position - 1;
		RoomQueueInfo info = AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(pos);
		// With no entry the holder keeps its previous content. The cast also covers the header,
		// since BossMicroViewHolder extends NormalMicroViewHolder and overrides bind.
		if (null == info) {//麦位不一致
			return;
		}
		((NormalMicroViewHolder) holder).bind(info, pos);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == BOSS_SEAT) {
			final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_boss_micro, parent, false);
			return new BossMicroViewHolder(itemView);
		}

		final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_micro, parent, false);
        return new NormalMicroViewHolder(itemView);
    }

	@Override
	public int getItemCount() {
		return 9;//9个麦位
	}

	@Override
    public long getItemId(int position) {
        return position;
    }

	@Override
	public int getItemViewType(int position) {
		return (position == 0) ? BOSS_SEAT : NORMAL_SEAT;
	}

	public class NormalMicroViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		/**
		 * -2 marks a holder that has never been bound; -1 can't serve for that because it is the
		 * header's seat index.
		 */
		int mPosition = -2;

		ImageView mUpImage;
		ImageView mLockImage;
		ImageView mMuteImage;
		CircleImageView mAvatarView;
		HeadwearView mHeadwearView;
		ImageView mHaloView;
		RoomQueueInfo mQueueInfo;
		TextView mNickView;
		TextView mCharmView;
		ImageView mGradeView;
		LinearLayout mCharmLayout;
		HatImageView mHatView;

		NormalMicroViewHolder(View itemView) {
			super(itemView);

			mHaloView = itemView.findViewById(R.id.iv_halo);
			mUpImage = itemView.findViewById(R.id.up_image);
			mLockImage = itemView.findViewById(R.id.lock_image);
			mMuteImage = itemView.findViewById(R.id.mute_image);
			mAvatarView = itemView.findViewById(R.id.avatar);
			mHeadwearView = itemView.findViewById(R.id.iv_head_wear);
			mNickView = itemView.findViewById(R.id.nick);

			mUpImage.setOnClickListener(this);
			mLockImage.setOnClickListener(this);
			mAvatarView.setOnClickListener(this);

			//魅力值相关控件
			mCharmView = itemView.findViewById(R.id.tv_charm_value);
			mGradeView = itemView.findViewById(R.id.iv_grade);
			mCharmLayout = itemView.findViewById(R.id.ll_charm_value);
			mHatView = itemView.findViewById(R.id.iv_hat_gift);
		}

		/**
		 * Chooses among four cases: an empty seat without mic info, an occupied seat whose user id
		 * is above zero, an empty seat whose user id is not above zero, and a seat with no user,
		 * which is shown locked or open by its mic flags.
		 */
		void bind(RoomQueueInfo info, int position) {
			mQueueInfo = info;
			mPosition = position;
			RoomMicInfo roomMicInfo = info.mRoomMicInfo;
			MicUserInfoBean userInfo = info.userInfoBean;

			//移除光圈
			mHaloView.setBackground(null);
			// Holders are recycled, so the halo, headwear and crown are cleared, and the crown's
			// pending Glide request is cancelled, before any state is drawn.
			mHaloView.clearAnimation();
			mHeadwearView.clearAnimation();
			mHeadwearView.setVisibility(View.GONE);
			//移除等级
			mGradeView.setImageDrawable(null);
			GlideApp.with(mContext).clear(mGradeView);
			// Without mic info only the up icon shows; returning here also skips the sofa/up icon
			// choice at the end of this method.
			if (roomMicInfo == null) {
				mUpImage.setVisibility(View.VISIBLE);
				mLockImage.setVisibility(View.GONE);
				mMuteImage.setVisibility(View.GONE);
				mAvatarView.setVisibility(View.GONE);
				mNickView.setVisibility(View.INVISIBLE);
				return;
			}
			//初始化魅力值相关控件
			hideCharmLayout();
			hideGrade();
			if (userInfo != null) {
				mLockImage.setVisibility(View.GONE);
				mMuteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
				// Occupancy needs a non-empty id whose value is above zero; e.g. an id of "0"
				// keeps the up icon and hides the avatar and name.
				if (!TextUtils.isEmpty(userInfo.userId) && Long.valueOf(userInfo.userId) > 0){
					mUpImage.setVisibility(View.GONE);
					mAvatarView.setVisibility(View.VISIBLE);
					mNickView.setVisibility(View.VISIBLE);
					mNickView.setText(StringUtil.removeBlanks(TextFormatUtils.format(userInfo.nickName)));
					((CircleImageView) mAvatarView).setBorderColor(Color.parseColor(info.isMan() ? "#ff00acff" : "#ffff0082"));
					ImageLoader.loadPlainAvatar(BasicConfig.INSTANCE.getAppContext(), userInfo.avatar, (CircleImageView) mAvatarView);

					updateHeadwear(userInfo);
					updateHatGifts(info.hatGiftList);

				} else {
					mUpImage.setVisibility(View.VISIBLE);
					mAvatarView.setVisibility(View.GONE);
					mNickView.setVisibility(View.INVISIBLE);
				}
				//魅力值
				if (info.userInfoBean != null) {
					// Charm comes from CharmValueManager by user id. Its row appears only for
					// charisma above zero, and the crown only when there is a crown URL; e.g.
					// charisma 0 leaves both hidden.
					String uid = info.userInfoBean.userId;
					RoomCharmResponse charmResponse = CharmValueManager.getInstance().getCharmValue(uid);
					if (charmResponse != null) {
						int charm = charmResponse.charisma;
						if (charm > 0) {
							setCharmText(String.valueOf(charm));
							showCharmLayout();
							if (!TextUtils.isEmpty(charmResponse.crownUrl)) {
								showGrade();
								loadGradeImage(charmResponse.crownUrl);
							}
						}
					}
				}
			} else {
				// No user: the mute icon follows the mic flag, and the lock flag picks either the
				// lock icon or the up icon.
				mMuteImage.setVisibility(roomMicInfo.isMicMute() ? View.VISIBLE : View.GONE);
				if (roomMicInfo.isMicLock()) {
					mUpImage.setVisibility(View.GONE);
					mLockImage.setVisibility(View.VISIBLE);
					mAvatarView.setVisibility(View.GONE);
				} else {
					mUpImage.setVisibility(View.VISIBLE);
					mAvatarView.setVisibility(View.GONE);
					mLockImage.setVisibility(View.GONE);
				}

				mNickView.setVisibility(View.INVISIBLE);
			}

			// Seat 7 (getItemCount() - 2, bound from the last adapter position 8) gets the sofa
			// icon; every other seat that reaches this line gets the up icon.
			if(mPosition == getItemCount() - 2) {
				mUpImage.setImageResource(R.drawable.icon_room_sofa_micro);
			} else {
				mUpImage.setImageResource(R.drawable.icon_room_up_micro);
			}

		}

		//显示魅力值
		public void showCharmLayout() {
			if (mCharmLayout != null) {
				mCharmLayout.setVisibility(View.VISIBLE);
			}
		}

		public void hideGrade() {
			if (mGradeView != null) {
				mGradeView.setVisibility(View.INVISIBLE);
			}
		}

		public void showGrade() {
			if (mGradeView != null) {
				mGradeView.setVisibility(View.VISIBLE);
			}
		}

		//设置魅力值
		public void setCharmText(String charm) {
			if (mCharmView != null) {
				mCharmView.setText(charm);
			}
		}

		//隐藏魅力值
		public void hideCharmLayout() {
			// INVISIBLE keeps the row's space in the layout; the header's updateCharmVisibility
			// later switches to GONE instead.
			if (mCharmLayout != null) {
				mCharmLayout.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public void onClick(View v) {
			// Clicks before the first bind, or with no listener, are dropped; the header reports
			// seat -1.
			if (mQueueInfo == null) {
				return;
			}
			if (mPosition == -2) {
				return;
			}
			if (mListener == null) {
				return;
			}
			if (v.getId() == R.id.up_image) {
				mListener.onUpClicked(mPosition);

			} else if (v.getId() == R.id.lock_image) {
				mListener.onLockClicked(mPosition);

			} else if (v.getId() == R.id.avatar) {
				mListener.onAvatarClicked(mPosition);

			} else if (v.getId() == R.id.desc_layout) {
				mListener.onDescClicked();
			}
		}

		/**
		 * 加载等级图片
		 */
		public void loadGradeImage(String url) {
			if (mGradeView != null) {
				UrlImageLoader.loadInto(url, mGradeView);
			}
		}

		private void updateHeadwear(MicUserInfoBean userInfo) {
			String headwear = userInfo.headwear;
			if (!TextUtils.isEmpty(headwear)) {
				mHeadwearView.setVisibility(View.VISIBLE);
				mHeadwearView.load(headwear);
			} else {
				mHeadwearView.clearAnimation();
				mHeadwearView.setVisibility(View.GONE);
			}
		}

		private void updateHatGifts(List<String> hatGiftList) {
			if (hatGiftList != null && hatGiftList.size() > 0) {
				mHatView.setVisibility(View.VISIBLE);
				mHatView.setGifts(hatGiftList);
			} else {
				mHatView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Header seat: binds as a regular seat first, then overwrites the name line with the room
	 * topic and resets the charm row, so the order of calls in bind matters.
	 */
	public class BossMicroViewHolder extends NormalMicroViewHolder {
		ImageView mRoomTypeView;
		ImageView mRoomDescView;
		final MicroViewAdapter adapter = MicroViewAdapter.this;

		BossMicroViewHolder(View itemView) {
			super(itemView);

			mRoomTypeView = itemView.findViewById(R.id.iv_room_type);
			mRoomDescView = itemView.findViewById(R.id.iv_room_desc);
			itemView.findViewById(R.id.desc_layout).setOnClickListener(this);
		}

		@Override
		void bind(RoomQueueInfo info, int position) {
			super.bind(info, position);
			bindRoomHeader();
			updateCharmVisibility(info);
		}

		void bindRoomHeader() {
			// With no current room info, the header keeps what the regular-seat bind drew.
			RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
			if (roomInfo == null) {
				return;
			}
			// An empty tagPict loads a bundled image instead of a URL; the default tag image
			// covers both loading and failure.
			GlideApp.with(mContext)
             	.load(TextUtils.isEmpty(roomInfo.tagPict) ? Integer.valueOf(R.mipmap.chatting_room) : roomInfo.tagPict)
             	.placeholder(R.mipmap.ic_tag_default)
             	.error(R.mipmap.ic_tag_default)
				.listener(new BossImageLoadListener(BossMicroViewHolder.this))
             	.into(mRoomTypeView);

			mNickView.setVisibility(View.VISIBLE);
			mRoomDescView.setVisibility(mIsOwnerView || mIsAdminView ? View.VISIBLE : View.GONE);
			// The name view doubles as the topic line, falling back to a prompt to set a topic
			// when the description is empty.
			mNickView.setText(TextUtils.isEmpty(roomInfo.getRoomDesc()) ? "请设置房间话题" : roomInfo.getRoomDesc());
		}

		private void updateCharmVisibility(RoomQueueInfo itemInfo) {
			// Shows the row for charisma above zero and otherwise uses GONE. This replaces the
			// INVISIBLE set by the parent bind, so the header collapses the row.
			if (itemInfo.userInfoBean != null) {
				RoomCharmResponse response = CharmValueManager.getInstance().getCharmValue(itemInfo.userInfoBean.userId);
				if (response != null && response.charisma > 0) {
					mCharmLayout.setVisibility(View.VISIBLE);
					return;
				}
			}

			mCharmLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Position arguments are seat indices, not adapter positions.
	 */
	public interface MicroActionListener {
		void onUpClicked(int position);
		void onLockClicked(int position);
		void onAvatarClicked(int position);
		void onDescClicked();
	}
}
