/*
 * Shows a chat room's message feed as a RecyclerView inside a FrameLayout, with a floating "new
 * messages" tip pinned to the bottom. While attached, the view subscribes to two message streams.
 * Each message passes shouldSkip, then addMessage, which may first fetch the sender's user info,
 * and then lands in the pendingMessages queue. A 500 ms timer drains that queue on the main thread
 * through flushPendingMessages, which keeps one room notice near the top and caps the list, and
 * then decides whether to auto-scroll or show the tip. MessageAdapter renders each entry with
 * layouts chosen by item type and text built by SpanBuilder, and tapping an entry opens a user
 * dialog.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bytedance.signal.R;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.netease.nim.uikit.common.ui.widget.CustomImageSpan;
import com.netease.nim.uikit.common.ui.widget.CustomTypefaceSpan;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessageExtension;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.evdeza.papa.avroom.AvRoomMenuFactory;
import com.evdeza.papa.avroom.MicUserInfoCallback;
import com.evdeza.papa.avroom.adapter.ChatMessageEntity;
import com.evdeza.papa.common.widget.dialog.ConfirmDialog;
import com.evdeza.papa.libcommon.utils.ListUtils;
import com.evdeza.papa.libcommon.widget.ActionItem;
import com.evdeza.papa.ui.widget.DividerItemDecoration;
import com.evdeza.papa.ui.widget.MicroPersonalInfoDialog;
import com.evdeza.papa.libcommon.utils.DensityUtil;
import com.evdeza.papa.utils.DensityUtils;
import com.evdeza.papa.utils.LogUtil;
import com.evdeza.papa.utils.TextFormatUtils;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.papa.utils.image.ImageUrlBuilder;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.bean.RoomMessageInfo;
import com.evdeza.xchat_core.bean.attachmsg.RoomQueueMsgAttachment;
import com.evdeza.xchat_core.follow.FollowModel;
import com.evdeza.xchat_core.im.custom.bean.CustomAttachment;
import com.evdeza.xchat_core.im.custom.bean.FaceAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomBoxPrizeAttachment;
import com.evdeza.xchat_core.im.custom.bean.RoomTipAttachment;
import com.evdeza.xchat_core.im.custom.bean.UnifiedAttachment;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.manager.IMNetEaseManager;
import com.evdeza.xchat_core.manager.UserInfoCacheManager;
import com.evdeza.xchat_core.noble.NobleUtil;
import com.evdeza.xchat_core.room.face.FaceInfo;
import com.evdeza.xchat_core.room.face.FaceReceiveInfo;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_core.user.IUserCore;
import com.evdeza.xchat_core.user.bean.PropInfoBean;
import com.evdeza.xchat_core.user.bean.UserInfo;
import com.evdeza.xchat_core.utils.EvnImUIdParseUtil;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.UidParser;
import com.orhanobut.logger.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

public class MessageView extends FrameLayout {

    private Context context;
    /**
     * Paddings in pixels, converted from dp in init and applied by applyPlainStyle to plain
     * message rows.
     */
    private int horizontalPadding;
    private int rightPadding;
    private int verticalPadding;
    private int nameColor;
    private int highlightColor;
    private int tipColor;
    /**
     * Badge and level image sizes in pixels. levelSpacing is passed as the height of the level
     * image, so level images are 30 by 12 dp.
     */
    private int badgeWidth;
    private int badgeHeight;
    /**
     * largeFaceSize (22 dp) is the width used for face id 24. It is smaller than the normal
     * faceSize of 30 dp.
     */
    private int largeFaceSize;
    private int faceSize;
    private int levelWidth;
    private int levelSpacing;
    private int giftSize;
    private RecyclerView recyclerView;
    /**
     * Backing list handed to the adapter through setNewData by loadHistory and addMessage.
     */
    private List<ChatMessageEntity> messages;
    MessageAdapter adapter;
    /**
     * Read and set by the timer callback on the main thread to choose between auto-scrolling and
     * showing tipView.
     */
    volatile boolean atBottom;
    volatile boolean userScrolled;
    TextView tipView;
    LinearLayoutManager layoutManager;
    /**
     * Buffer between arrival and display. Stream callbacks and user-info callbacks add to it on
     * whatever thread they run, and the main thread drains it in flushPendingMessages or on a tip
     * tap. LinkedBlockingQueue allows that concurrent access.
     */
    volatile LinkedBlockingQueue<ChatMessageEntity> pendingMessages;
    /**
     * Holds the three subscriptions made on attach. It is created in init, disposed and nulled on
     * detach, and recreated on the next attach.
     */
    private CompositeDisposable disposables;
    private ConfirmDialog dialogManager;
    /**
     * Passed into AvRoomMenuFactory.buildMenuItems when a tapped message opens the user menu.
     */
    private MicUserInfoCallback giftClickListener;

    public MessageView(Context context) {
        this(context, null);
    }

    public MessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Recreated here because onDetachedFromWindow disposes and nulls it. A disposed
        // CompositeDisposable would dispose any newly added subscription immediately.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(IMNetEaseManager.get().getChatRoomMsgFlowable()
                .subscribe(chatRoomMessage -> {
                    if (chatRoomMessage == null) {
                        return;
                    }

                    // Dropped messages never reach the queue.
                    if (shouldSkip(chatRoomMessage)) return;
                    addMessage(new ChatMessageEntity(chatRoomMessage));
                }));
        disposables.add(IMNetEaseManager.get().getChatRoomEventObservable()
                .subscribe(event -> {
                    // Only events whose code is 2, 3, 4 or 8 are turned into rows. Other events,
                    // or an event without a message, are ignored.
                    if (event == null || !(event.getEvent() == 3
                            || event.getEvent() == 2
                            || event.getEvent() == 4
                            || event.getEvent() == 8)) {
                        return;
                    }
                    ChatRoomMessage chatRoomMessage = event.getChatRoomMessage();
                    if (chatRoomMessage == null) {
                        return;
                    }

                    if (shouldSkip(chatRoomMessage)) return;
                    addMessage(new ChatMessageEntity(chatRoomMessage));
                }));
        //定时把待显示的消息加入列表并自动滚动
        disposables.add(io.reactivex.Observable.interval(500, TimeUnit.MILLISECONDS)
                .filter(aLong -> {
                    // Evaluated on the interval's computation thread, so a tick only hops to the
                    // main thread when something is queued. An empty queue means no flush and no
                    // scroll check for that tick.
                    return pendingMessages != null && pendingMessages.size() > 0;
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    flushPendingMessages();

                    // Measured after the flush so the new rows count. The value -1 means no row is
                    // fully visible, for example an empty list or one row taller than the view,
                    // and is treated as being at the bottom.
                    int lastCompletelyPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Index of the last row, clamped to 0 so smoothScrollToPosition here is never
                    // given -1.
                    int count = adapter.getItemCount() - 1;
                    if (count < 0) count = 0;
                    if (lastCompletelyPosition == -1) {
                        tipView.setVisibility(View.GONE);
                        atBottom = true;
                        userScrolled = true;
                        recyclerView.smoothScrollToPosition(count);
                    } else {
                        int currentState = recyclerView.getScrollState();
                        switch (currentState) {
                            case RecyclerView.SCROLL_STATE_DRAGGING:
                            case RecyclerView.SCROLL_STATE_SETTLING:
                                // During a drag or fling, only a view already marked at the bottom
                                // follows new messages, and this callback does not show the tip in
                                // that state.
                                if (atBottom && userScrolled) {
                                    recyclerView.smoothScrollToPosition(count);
                                }
                                break;
                            case RecyclerView.SCROLL_STATE_IDLE:
                                Log.e("MessageView", "showTipsOrScrollToBottom: SCROLL_STATE_IDLE：" + atBottom);
                                // Being within three rows of the end counts as at the bottom.
                                // Example: 50 rows give count 49. If the last fully visible row is
                                // 46, then 49 >= 49, so both flags are set and the list scrolls.
                                // If it is 40, then 43 < 49, so the tip appears unless both flags
                                // are already true.
                                int idx = lastCompletelyPosition + 3;
                                if (idx >= count) {
                                    userScrolled = true;
                                    atBottom = true;
                                    recyclerView.smoothScrollToPosition(count);
                                } else {
                                    if (atBottom && userScrolled) {
                                        recyclerView.smoothScrollToPosition(count);
                                    } else {
                                        tipView.setVisibility(View.VISIBLE);
                                    }
                                }
                                break;
                        }
                    }
                }));
        IMNetEaseManager.get().addMessagesImmediately(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Disposing stops the timer and both stream subscriptions, so nothing updates the views
        // after detach. Nulling lets the next attach build a fresh container.
        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
        super.onDetachedFromWindow();
    }

    public void release() {
    }

    public void setDialogManager(ConfirmDialog dialog) {
        dialogManager = dialog;
    }

    public void setOnGiftItemClickListener(MicUserInfoCallback listener){
        this.giftClickListener = listener;
    }

    /**
     * Accumulates one SpannableStringBuilder for a single TextView. Every append skips empty
     * input, so optional parts such as a missing badge leave no placeholder. The TextView is kept
     * so image spans can load into it.
     */
    private class SpanBuilder {
        private SpannableStringBuilder text;
        private TextView textView;

        SpanBuilder(TextView tv) {
            textView = tv;
            text = new SpannableStringBuilder();
        }

        SpanBuilder append(CharSequence cs) {
            if (TextUtils.isEmpty(cs)) return this;
            text.append(cs);
            return this;
        }

        /**
         * Inserts one "-" placeholder character and covers it with a CustomImageSpan that starts
         * from a transparent ColorDrawable and receives the TextView, URL, pixel size and style.
         * An empty URL appends nothing.
         */
        SpanBuilder appendImage(String url, int width, int height, RoomMessageInfo.Style style) {
            if (TextUtils.isEmpty(url)) return this;
            int st = text.length();
            text.append("-");
            CustomImageSpan span = new CustomImageSpan(new ColorDrawable(0), textView, url, width, height, style);
            // INCLUSIVE_EXCLUSIVE spans grow with text inserted at their start but not at their
            // end, so the next append is not drawn as part of the image.
            text.setSpan(span, st, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Same as the styled variant above, without a RoomMessageInfo.Style.
         */
        SpanBuilder appendImage(String url, int width, int height) {
            if (TextUtils.isEmpty(url)) return this;
            int st = text.length();
            text.append("-");
            CustomImageSpan span = new CustomImageSpan(new ColorDrawable(0), textView, url, width, height);
            text.setSpan(span, st, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        /**
         * Applies the span only over the range just added, from the old length to the new one.
         */
        SpanBuilder appendSpan(CharSequence cs, Object span) {
            if (TextUtils.isEmpty(cs)) return this;
            int s = text.length();
            text.append(cs);
            text.setSpan(span, s, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            return this;
        }

        private SpannableStringBuilder getText() {
            return text;
        }

        /**
         * Colors and scales text1 with spans that cover only its own range. fontScale is relative
         * to the TextView's text size. The custom typeface applies only for the exact name
         * DIN-BoldItalic.otf, loaded from the assets fonts folder on every call; other names keep
         * the view's typeface.
         */
        public SpanBuilder appendText(String text1, int color, float fontScale, String font, Context context) {
            if (TextUtils.isEmpty(text1)) return this;
            int st = text.length();
            text.append(text1);
            text.setSpan(new ForegroundColorSpan(color), st, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            text.setSpan(new RelativeSizeSpan(fontScale), st, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            if (!TextUtils.isEmpty(font)&&"DIN-BoldItalic.otf".equals(font)) {
                Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/" + font);
                text.setSpan(new CustomTypefaceSpan(text1, typeface), st, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            return this;
        }
    }

    /**
     * Maps each ChatMessageEntity to one of two layouts: item type 1 uses the avatar-and-bubble
     * layout and type 0 the single-text layout. The row text view or the type-1 item view is the
     * click target, tagged with the ChatRoomMessage that onClick reads back.
     */
    class MessageAdapter extends BaseMultiItemQuickAdapter<ChatMessageEntity, BaseViewHolder> implements View.OnClickListener {
        private int avatarSize = DensityUtils.dip2px(34);
        /**
         * Last dialog opened by onClick, kept so that taps while it is showing are ignored.
         */
        private MicroPersonalInfoDialog popupDialog = null;

        MessageAdapter(List<ChatMessageEntity> data) {
            super(data);
            addItemType(0, R.layout.list_item_chatrrom_msg);
            addItemType(1, R.layout.list_item_chatrrom_chatting_msg);
        }

        /**
         * Fixed two-color notice: a tip-colored label followed by white text.
         */
        private void showHighVolumeNotice(TextView tv) {
            SpanBuilder builder = new SpanBuilder(tv);
            builder.appendSpan("消息：", new ForegroundColorSpan(tipColor));
            builder.appendSpan("管理员开启高音质模式 ", new ForegroundColorSpan(Color.WHITE));
            tv.setText(builder.getText());
        }

        /**
         * Builds the row from the attachment's ordered segment list. Type 1 segments become styled
         * text, type 2 segments become images sized from dp, and other types are skipped. A
         * missing attachment or list returns without setting text, leaving what applyPlainStyle
         * cleared.
         */
        private void renderUnifiedMessage(ChatRoomMessage chatRoomMessage, TextView tv) {
            UnifiedAttachment unifiedAttachment = (UnifiedAttachment) chatRoomMessage.getAttachment();
            if (unifiedAttachment == null || unifiedAttachment.msgList == null) {
                return;
            }

            SpanBuilder builder = new SpanBuilder(tv);
            for (RoomMessageInfo messageInfo : unifiedAttachment.msgList) {
                if (messageInfo.type == 1) {
                    RoomMessageInfo.Text txt = messageInfo.text;
                    // Divides the requested size by the default text size of a fresh Paint to get
                    // the RelativeSizeSpan factor.
                    float fontScale = new Paint().getTextSize();
                    String color = txt.color.trim();
                    // Normalises the value for Color.parseColor: empty becomes white, and a bare
                    // hex such as FF8800 gets a leading '#'.
                    color = TextUtils.isEmpty(color) ? "#FFFFFF" : color;
                    if (!color.startsWith("#")) {
                        color = "#" + color;
                    }
                    builder.appendText(txt.text, Color.parseColor(color), txt.size / fontScale, txt.font, context);
                } else if (messageInfo.type == 2) {
                    RoomMessageInfo.Image image = messageInfo.image;
                    builder.appendImage(image.url, DensityUtils.dip2px(image.width), DensityUtils.dip2px(image.height), image.style);
                }
            }

            tv.setText(builder.getText());
        }

        @Override
        protected void convert(BaseViewHolder holder, ChatMessageEntity data) {
            // Rows are recycled, so each branch resets what an earlier message may have set on the
            // view: background, padding, size, typeface, visibility and text.
            if (data == null) return;
            ChatRoomMessage chatRoomMessage = data.message;
            if (chatRoomMessage == null) return;

            // Any item type other than 1 is drawn in tv_content alone.
            if (holder.getItemViewType() != 1){
                TextView tv = holder.getView(R.id.tv_content);
                tv.setLineSpacing(0,1.2f);
                // Base line spacing, color, visibility, click target and tag are reset before
                // dispatch; the face branch later overrides the spacing.
                tv.setTextColor(0xFFE8E1E7);
                tv.setVisibility(View.VISIBLE);
                tv.setOnClickListener(this);
                tv.setTag(chatRoomMessage);
                // Looked up before the branch but applied only to text messages, through
                // NobleUtil.loadResource after the text is rendered.
                String nobleResource = NobleUtil.getResource("bubble",chatRoomMessage);
                // Tip messages get the bubble background with 14sp bold text. A local-extension
                // marker selects the room-notice wording in one color; without it, the
                // system-notice wording is used in another.
                if (chatRoomMessage.getMsgType() == MsgTypeEnum.tip) {
                    setBubbleBackground(tv, R.drawable.bg_stroke_000000_1_solid_cc282837_corners10);
                    tv.setTextSize(14);
                    tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    if(chatRoomMessage.getLocalExtension()!=null && "room_notice_show_type".equals(chatRoomMessage.getLocalExtension().get("room_notice_show_type"))){
                        if (TextUtils.isEmpty(chatRoomMessage.getContent())) {
                            // An empty room notice hides the row rather than showing a bare label.
                            tv.setVisibility(GONE);
                        } else {
                            //房间公告推送
                            SpanBuilder builder = new SpanBuilder(tv);
                            builder.appendSpan("房间公告：" + chatRoomMessage.getContent(), new ForegroundColorSpan(Color.parseColor("#FFBC1B")));
                            tv.setText(builder.getText());
                        }
                    } else {
                        //系统公告推送
                        SpanBuilder builder = new SpanBuilder(tv);
                        builder.appendSpan("系统公告："+chatRoomMessage.getContent(), new ForegroundColorSpan(Color.parseColor("#FF00B7B4")));
                        tv.setText(builder.getText());
                    }
                }else if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                    applyPlainStyle(tv);
                    renderChatMessage(chatRoomMessage, tv);
                    NobleUtil.loadResource(mContext,nobleResource,tv);
                } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                    // Dispatch is on the attachment's first code, and for codes 18 and 20 also on
                    // the second. Combinations not listed here set no text in this method.
                    CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                    int first = attachment.getFirst();
                    int second = attachment.getSecond();

                    if (first == 2) {
                        applyPlainStyle(tv);
                        renderTip(tv, (RoomTipAttachment) attachment, chatRoomMessage);
                    } else if (first == 18) {
                        if (second == 182) {
                            renderBlacklist(tv, (RoomQueueMsgAttachment) attachment);
                        }
                    } else if (first == 20) {
                        if(second == 202){
                            showHighVolumeNotice(tv);
                        }else if(second == 201){
                            applyPlainStyle(tv);
                            showGiftClosedNotice(tv);
                        }
                    } else if (first == 26) {
                        applyPlainStyle(tv);
                        renderBoxPrize(chatRoomMessage, tv);
                    } else if (first == 28 || first == 29) {
                        applyPlainStyle(tv);
                        renderUnifiedMessage(chatRoomMessage, tv);
                    } else if (first == 9) {
                        // Extra line spacing leaves room for face images, which can wrap onto new
                        // lines.
                        tv.setLineSpacing(DensityUtil.dip2px(mContext, 6),1);
                        applyPlainStyle(tv);
                        renderFace(tv, (FaceAttachment) attachment,chatRoomMessage);
                    }
                }
            }else {
                // Type-1 rows need a sender. Without one, the method returns and the row keeps
                // whatever it was bound to before.
                if (TextUtils.isEmpty(chatRoomMessage.getFromAccount())) {
                    return;
                }
                ImageView headImage = holder.getView(R.id.iv_head);
                LinearLayout msgLayout = holder.getView(R.id.ll_msg_content);
                final SimpleDraweeView taillightImage = holder.getView(R.id.simple_taillight);
                // Both nameplates are hidden first, so a recycled row does not keep plates from
                // another user. Only the first two URLs are shown.
                holder.setGone(R.id.simple_name_plate_first, false);
                holder.setGone(R.id.simple_name_plate_second, false);
                // Looked up in the HTTP user cache by the platform uid derived from the message.
                UserInfo userInfo = UserInfoCacheManager.getInstance().getHttpCacheUserInfo(EvnImUIdParseUtil.getMessageMyPlatefromUid(chatRoomMessage));//userInfo 可能为null
                if (userInfo != null) {
                    ImageLoader.loadRoundImage(ImageUrlBuilder
                                    .buildSizedUrl(userInfo.getAvatar(), avatarSize,avatarSize),
                            headImage, DensityUtils.dip2px(7f), R.drawable.default_user_head);
                    TextView tvName = holder.getView(R.id.tv_name);
                    renderUserName(userInfo, tvName);
                    if (userInfo.propInfo!=null) {
                        if(userInfo.propInfo.nameplateUrl!=null&&userInfo.propInfo.nameplateUrl.length>0){
                            for (int i =0;i<userInfo.propInfo.nameplateUrl.length;i++){
                                if (i==0) {
                                    holder.setGone(R.id.simple_name_plate_first, true);
                                    ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.simple_name_plate_first),userInfo.propInfo.nameplateUrl[i]);
                                } else if (i==1){
                                    holder.setGone(R.id.simple_name_plate_second, true);
                                    ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.simple_name_plate_second),userInfo.propInfo.nameplateUrl[i]);
                                }
                            }
                        }

                        if (!TextUtils.isEmpty(userInfo.propInfo.taillightUrl)) {
                            ViewGroup.LayoutParams lp = taillightImage.getLayoutParams();
                            // Short tail lights are 28 dp wide; others are 58 dp.
                            if (userInfo.propInfo.isShortTailLight()) {
                                lp.width = DensityUtils.dip2px(28);
                            } else {
                                lp.width = DensityUtils.dip2px(58);
                            }
                            taillightImage.setLayoutParams(lp);
                            taillightImage.setVisibility(View.VISIBLE);
                            ImageLoader.loadImage(taillightImage,userInfo.propInfo.taillightUrl);
                        } else {
                            taillightImage.setVisibility(View.GONE);
                        }
                        if (!TextUtils.isEmpty(userInfo.propInfo.bubbleAndroid)) {
                            PropInfoBean propInfo = userInfo.propInfo;
                            ImageLoader.loadBubbleBackground(propInfo.bubbleAndroid, propInfo.bubbleAndroidx2, propInfo.bubbleAndroidx3, msgLayout);
                        } else {
                            msgLayout.setBackgroundResource(R.drawable.bg_room_msg_chatting_normal);
                        }
                        if(!TextUtils.isEmpty(userInfo.propInfo.color)){
                            // A color string that Color.parseColor rejects throws. The exception
                            // is swallowed and the current text color is kept.
                            try {
                                holder.setTextColor(R.id.tv_message,Color.parseColor(userInfo.propInfo.color));
                            }catch (Exception e){
                            }
                        }else {
                            holder.setTextColor(R.id.tv_message,Color.parseColor("#CCFFFFFF"));
                        }
                    }else {
                        holder.setTextColor(R.id.tv_message,Color.parseColor("#CCFFFFFF"));
                        msgLayout.setBackgroundResource(R.drawable.bg_room_msg_chatting_normal);
                    }
                } else {
                    // Without cached info, the row shows defaults and asks the cache to fetch the
                    // sender, keyed by the same uid used for the lookup.
                    headImage.setImageResource(R.drawable.default_user_head);
                    holder.setText(R.id.tv_name, "");
                    taillightImage.setVisibility(View.GONE);
                    holder.setTextColor(R.id.tv_message,Color.parseColor("#CCFFFFFF"));
                    msgLayout.setBackgroundResource(R.drawable.bg_room_msg_chatting_normal);
                    UserInfoCacheManager.getInstance().requestUpdateUserInfo(EvnImUIdParseUtil.getMessageMyPlatefromUid(chatRoomMessage));
                }
                // Message text is set in every type-1 path, whether or not user info was found.
                holder.setText(R.id.tv_message, chatRoomMessage.getContent());
                holder.itemView.setOnClickListener(this);
                holder.itemView.setTag(chatRoomMessage);
            }
        }

        @Override
        public void onClick(View view) {
            //popupDialog防止重复点击
            if (popupDialog != null && popupDialog.isShowing()) return;

            // The tag is set in convert, so it is the message bound to the tapped view.
            ChatRoomMessage chatRoomMessage = (ChatRoomMessage) view.getTag();
            // Tapping a tip row does nothing.
            if (chatRoomMessage.getMsgType() == MsgTypeEnum.tip) {

            } else {
                // The uid to open is the sender for text and notification messages, and the
                // attachment's uid for custom codes 2, 26, 9 and 28. Any other custom code leaves
                // it empty, and the tap is ignored.
                String account = "";
                if (chatRoomMessage.getMsgType() == MsgTypeEnum.text) {
                    account = chatRoomMessage.getFromAccount();
                } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.notification) {
                    account = chatRoomMessage.getFromAccount();
                } else if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
                    CustomAttachment attachment = (CustomAttachment) chatRoomMessage.getAttachment();
                    if (attachment.getFirst() == 2) {
                        account = ((RoomTipAttachment) attachment).getUid() + "";
                    } else if (attachment.getFirst() == 26) {
                        account = ((RoomBoxPrizeAttachment) attachment).getUid() + "";
                    } else if (attachment.getFirst() == 9) {
                        account = ((FaceAttachment) attachment).getUid() + "";
                    } else if (attachment.getFirst() == 28) {
                        account = ((UnifiedAttachment) attachment).uid + "";
                    }
                }

                if (TextUtils.isEmpty(account)) {
                    return;
                }


                List<ActionItem> buttons = new ArrayList<>();
                // The menu needs a nick, so a sender missing from the user cache opens nothing.
                UserInfo userInfo = CoreManager.getCore(IUserCore.class)
                        .getCacheUserInfoByUid(UidParser.parseUid(account));
                if(userInfo == null){
                    return;
                }
                // A null menu from the factory opens nothing.
                List<ActionItem> items = AvRoomMenuFactory.buildMenuItems(mContext, account, userInfo.getNick(),giftClickListener);
                if(items==null){
                    return;
                }
                buttons.addAll(items);
                String finalAccount = account;
                // For anyone other than the room owner, the follow state is fetched first and the
                // dialog opens in the callback. A failed check opens no dialog.
                if (!AvRoomDataManager.get().isOwner(account)) {
                    FollowModel.get()
                            .isFollowed(CoreManager.getCore(IAuthCore.class).getCurrentUid(), Long.parseLong(account))
                            .subscribe((result, throwable) -> {
                                if (throwable != null) {
                                    return;
                                }
                                // A null result or null data counts as not followed, so the follow
                                // item is added.
                                boolean isFollow = result != null && result.getData() != null && result.getData();
                                if (!isFollow) {
                                    ActionItem follow = AvRoomMenuFactory.followItem(finalAccount);
                                    // The follow item is inserted at the front of the list with
                                    // type 17.
                                    follow.type = 17;
                                    buttons.add(0, follow);
                                }

                                // Assigned here as well, so the re-entry guard in onClick also
                                // covers dialogs opened asynchronously.
                                popupDialog = new MicroPersonalInfoDialog(mContext, Long.parseLong(finalAccount), buttons);
                                popupDialog.show();
                            });
                } else {
                    popupDialog = new MicroPersonalInfoDialog(mContext, Long.parseLong(account), buttons);
                    popupDialog.show();
                }
            }
        }

        /**
         * 展示聊天内容
         */
        private void renderChatMessage(ChatRoomMessage chatRoomMessage, TextView tv) {
            // 聊天消息
            final ChatRoomMessageExtension extension =
                    chatRoomMessage.getChatRoomMessageExtension();
            // Either lookup may give an empty string, in which case appendImage adds nothing for
            // it.
            String nobleResource = NobleUtil.getResource("badge",chatRoomMessage);
            String levelResource = NobleUtil.getLevel("experUrl",chatRoomMessage);
            SpanBuilder builder = new SpanBuilder(tv);
            //noble badge
            builder.appendImage(NobleUtil.getLocalResourcePath(nobleResource), badgeWidth, badgeHeight);
            //level
            builder.appendImage(levelResource, levelWidth, levelSpacing);

            // Without a chat room extension, the nick falls back to the literal 我.
            String nick = extension == null ? "我" : TextFormatUtils.formatNick(extension.getSenderNick());
            builder.appendSpan(nick, new ForegroundColorSpan(nameColor));

            // A full-width colon separates the nick from the content.
            String cs = "：" + chatRoomMessage.getContent();
            builder.append(cs);

            tv.setText(builder.getText());
        }

        /**
         * 礼物及座驾特效关闭
         */
        private void showGiftClosedNotice(TextView tv) {
            SpanBuilder builder = new SpanBuilder(tv);
            builder.appendSpan("消息：", new ForegroundColorSpan(tipColor));
            builder.appendSpan("管理员已关闭房间内礼物和座驾特效", new ForegroundColorSpan(Color.WHITE));
            tv.setText(builder.getText());
        }

        /**
         * 展示开箱中奖消息
         */
        private void renderBoxPrize(ChatRoomMessage chatRoomMessage, TextView tv) {
            // Reads the attachment as RoomBoxPrizeAttachment; convert routes code 26 here.
            RoomBoxPrizeAttachment attachment = (RoomBoxPrizeAttachment) chatRoomMessage.getAttachment();
            SpanBuilder builder = new SpanBuilder(tv);
            builder.append("恭喜 ");
            builder.appendSpan(attachment.getNick() + " ", new ForegroundColorSpan(highlightColor));
            builder.append("砸");
            // An empty box name falls back to 金蛋.
            builder.append(TextUtils.isEmpty(attachment.getOpenBoxName()) ? "金蛋" : attachment.getOpenBoxName());
            builder.append("获得");
            builder.appendImage(attachment.getGift().getPicUrl(), giftSize, giftSize);
            // A count is shown only when positive. For example, prizeNum 3 appends " x 3" in the
            // tip color.
            if (attachment.getPrizeNum() > 0) {
                builder.appendSpan(" x " + attachment.getPrizeNum(), new ForegroundColorSpan(tipColor));
            }

            tv.setText(builder.getText());
        }

        /**
         * Writes one block per FaceReceiveInfo: the highlighted nick, " 出 ", then one image per
         * result index. Entries with no result indexes or an unknown face id are skipped. With
         * more than one result, the images start on a new line.
         */
        private void renderFace(TextView tv,FaceAttachment faceAttachment,ChatRoomMessage chatRoomMessage){
            SpanBuilder builder = new SpanBuilder(tv);
            List<FaceReceiveInfo> list = faceAttachment.getFaceReceiveInfos();
            for(int i=0;i<list.size();i++) {
                FaceReceiveInfo attachment = list.get(i);
                FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(attachment.getFaceId());
                if (attachment.getResultIndexes() == null || attachment.getResultIndexes().size() <= 0 ||
                        faceInfo == null) continue;
                builder.appendSpan(TextFormatUtils.formatNick(attachment.getNick()), new ForegroundColorSpan(highlightColor));
                builder.append(" 出 "+(attachment.getResultIndexes().size()>1?"\n":""));

                List<Integer> resultIndexes = attachment.getResultIndexes();
                // Size starts at faceSize for each entry. Face 17 or name shaizi keeps the width
                // and uses height w / 1.36, so 30 dp wide gives about 22 dp high. Face 24 or name
                // pukepai uses largeFaceSize as width and w / 0.70 as height, so 22 dp wide gives
                // about 31 dp high.
                int w = faceSize,h = faceSize;
                for(Integer resultIndex:resultIndexes){
                    if(faceInfo.getId() == 17 || "shaizi".equals(faceInfo.getENName())){
                        h = (int) (w / 1.36f);
                    }
                    if(faceInfo.getId() == 24 || "pukepai".equals(faceInfo.getENName())){
                        w = largeFaceSize;
                        h = (int) (w / 0.70f);
                    }
                    builder.appendImage(faceInfo.getFacePath(resultIndex), w, h);
                }

                // No newline after the entry at the last index of the list.
                String cs = (list.size()-1 == i?"":"\n");
                builder.append(cs);
            }
            tv.setText(builder.getText());
        }

        /**
         * 展示加黑操作
         */
        private void renderBlacklist(TextView tv, RoomQueueMsgAttachment roomQueueMsgAttachment) {
            // Target first, then the operator, both in the highlight color with white connecting
            // text.
            String opt = TextFormatUtils.formatNick(roomQueueMsgAttachment.handleNick);
            String target = TextFormatUtils.formatNick(roomQueueMsgAttachment.targetNick);
            SpanBuilder builder = new SpanBuilder(tv);
            builder.appendSpan(target, new ForegroundColorSpan(highlightColor));
            builder.appendSpan(" 被 ", new ForegroundColorSpan(Color.WHITE));
            builder.appendSpan(opt, new ForegroundColorSpan(highlightColor));
            builder.appendSpan(" 关进小黑屋 ", new ForegroundColorSpan(Color.WHITE));
            tv.setText(builder.getText());
        }

        /**
         * 展示通知
         */
        private void renderTip(TextView tv, RoomTipAttachment tipAttachment,ChatRoomMessage message) {
            // A null or empty nick is stored back as "" on the attachment itself, so the change
            // stays on that message object.
            if (TextUtils.isEmpty(tipAttachment.getNick())) {
                tipAttachment.setNick("");
            }
            // The badge lookup is given the sender account explicitly.
            String nobleResource = NobleUtil.getResource("badge",message,message.getFromAccount());
            String levelResource = NobleUtil.getLevel("experUrl",message);

            SpanBuilder builder = new SpanBuilder(tv);
            //noble badge
            builder.appendImage(NobleUtil.getLocalResourcePath(nobleResource), badgeWidth, badgeHeight);
            //level
            builder.appendImage(levelResource, levelWidth, levelSpacing);
            builder.appendSpan(TextFormatUtils.formatNick(tipAttachment.getNick()), new ForegroundColorSpan(highlightColor));
            // Second code 21 picks the share wording; every other second code gets the follow
            // wording.
            builder.append(tipAttachment.getSecond() == 21 ? " 分享了房间" : " 关注了房主");
            tv.setText(builder.getText());
        }

        /**
         * 消除样式
         */
        private void applyPlainStyle(TextView tv) {
            // Clears the text first, so a renderer that returns early leaves an empty row instead
            // of a stale message.
            tv.setText("");
            tv.setTextSize(11);
            tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            tv.setBackgroundResource(R.drawable.bg_room_msg_normal);
            // Right padding is wider than left: 36 dp against 16 dp.
            tv.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    rightPadding,
                    verticalPadding);
        }

        /**
         * 设置公告背景
         */
        private void setBubbleBackground(TextView tv, @DrawableRes int id) {
            // These locals shadow the fields: notice bubbles use 12 dp horizontal and 8 dp
            // vertical padding instead of the plain-row values.
            int horizontalPadding = DensityUtils.dip2px(12);
            int verticalPadding = DensityUtils.dip2px(8);
            tv.setText("");
            tv.setVisibility(VISIBLE);
            tv.setBackgroundResource(id);
            tv.setPadding(
                    horizontalPadding,
                    verticalPadding,
                    horizontalPadding,
                    verticalPadding);
        }

        /**
         * Name line on type-1 rows: the nick and two spaces, then badge and level images. Each
         * image is skipped when its URL is empty or its info object is missing.
         */
        private void renderUserName(UserInfo userInfo, TextView nameTextView) {
            String nobleResource = userInfo.getNobleInfo() != null ? userInfo.getNobleInfo().getBadge() : "";
            String levelResource = userInfo.getUserLevelVo() != null ? userInfo.getUserLevelVo().experUrl : "";
            SpanBuilder builder = new SpanBuilder(nameTextView);
            builder.appendSpan(userInfo.getNick()+"  ", new ForegroundColorSpan(nameColor));
            //noble badge
            builder.appendImage(nobleResource, badgeWidth, badgeHeight);
            //level
            builder.appendImage(levelResource, levelWidth, levelSpacing);

            nameTextView.setText(builder.getText());
        }
    }



    /**
     * Runs from the constructor, before any attach. It converts all dp sizes, builds the
     * RecyclerView, adapter and tipView, and fills the list from history.
     */
    private void init(Context context) {
        this.context = context;
        // Created here so it exists before the first attach; onAttachedToWindow reuses it.
        disposables = new CompositeDisposable();
        nameColor = Color.parseColor("#80FFFFFF");
        highlightColor = Color.parseColor("#00FFC6");
        tipColor = context.getResources().getColor(R.color.room_tip_color);
        horizontalPadding = DensityUtil.dip2px(context, 16);
        rightPadding = DensityUtil.dip2px(context, 36);
        verticalPadding = DensityUtil.dip2px(context, 2);
        badgeWidth = DensityUtil.dip2px(context, 15);
        badgeHeight = DensityUtil.dip2px(context, 15);
        largeFaceSize = DensityUtil.dip2px(context, 22);
        faceSize = DensityUtil.dip2px(context, 30);
        levelWidth = DensityUtil.dip2px(context, 30);
        levelSpacing = DensityUtil.dip2px(context, 12);
        giftSize = DensityUtil.dip2px(context, 28);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);

        //recycler
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutParams(params);
        recyclerView.setHorizontalScrollBarEnabled(false);
        addView(recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        // A 10 dp transparent divider spaces the rows.
        recyclerView.addItemDecoration(
                new DividerItemDecoration(context, layoutManager.getOrientation(),
                        DensityUtil.dip2px(context, 10),R.color.transparent));

        // remove anim
        adapter = new MessageAdapter(messages);
        recyclerView.setAdapter(adapter);
        // Zero durations and no change animations make frequent inserts and removals appear
        // instantly.
        recyclerView.getItemAnimator().setAddDuration(0);
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.getItemAnimator().setMoveDuration(0);
        recyclerView.getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) recyclerView.getItemAnimator())
                .setSupportsChangeAnimations(false);
        OverScrollDecoratorHelper.setUpOverScroll(recyclerView, 0);

        tipView = new TextView(context);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_chatting_msg_arrow_down);
        // setCompoundDrawables needs explicit bounds, so the arrow is sized to its minimum
        // dimensions.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        FrameLayout.LayoutParams llp = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        llp.gravity = Gravity.BOTTOM;
        llp.bottomMargin = DensityUtil.dip2px(context, 10);
        tipView.setBackgroundResource(R.drawable.bg_room_msg_new_tips);
        tipView.setText(context.getString(R.string.message_view_bottom_tip));
        tipView.setTextColor(Color.WHITE);
        tipView.setTextSize(12f);
        tipView.setLayoutParams(llp);
        tipView.setVisibility(GONE);
        tipView.setCompoundDrawables(null, null, drawable, null);
        tipView.setCompoundDrawablePadding(DensityUtil.dip2px(context, 5));
        tipView.setPadding(
                DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 5),
                DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 5));
        // Tapping the tip adds everything queued at once, bypassing flushPendingMessages and its
        // notice handling, then hides the tip and scrolls down.
        tipView.setOnClickListener(view -> {
            if (pendingMessages != null && pendingMessages.size() > 0) {
                adapter.addData(pendingMessages);
                pendingMessages.clear();
            }

            tipView.setVisibility(View.GONE);
            recyclerView.smoothScrollToPosition(adapter.getItemCount() - 1 < 0 ? 0 : adapter.getItemCount());
        });
        addView(tipView);

        // The queue must exist before loadHistory runs and before attach starts the timer.
        messages = new ArrayList<>();
        pendingMessages = new LinkedBlockingQueue<>();
        loadHistory();
        // The listener is given this view.
        recyclerView.addOnScrollListener(new MessageViewScrollListener(this));
    }

    /**
     * 是否过滤数据...
     */
    private boolean shouldSkip(ChatRoomMessage chatRoomMessage) {
        // Only custom messages with second code 201 are dropped, and only while AvRoomDataManager
        // reports haveSelfChange. Everything else passes.
        if (chatRoomMessage == null) return true; //不收

        boolean shouldSkip = false;
        if (chatRoomMessage.getMsgType() == MsgTypeEnum.custom) {
            CustomAttachment customAttachment = (CustomAttachment) chatRoomMessage.getAttachment();
            int second = customAttachment.getSecond();
            boolean isSelfChange = AvRoomDataManager.get().haveSelfChange;
            // 自己切换时忽略 second 为 201 的自定义消息
            if (second == 201 && isSelfChange) {
                shouldSkip = true;
            }
        }
        return shouldSkip;
    }

    /**
     * 从缓冲区拿历史数据
     */
    private void loadHistory() {
        // Copies the manager's buffered messages into entities and scrolls to the last index. An
        // empty buffer leaves the list untouched.
        List<ChatRoomMessage> history = IMNetEaseManager.get().messages;
        if (!ListUtils.isEmpty(history)) {
            for (ChatRoomMessage message : history) {
                messages.add(new ChatMessageEntity(message));
            }
            adapter.setNewData(messages);
            recyclerView.smoothScrollToPosition(history.size() - 1);
        }
    }

    /**
     * The only path into the queue. No size limit applies here; trimming happens on flush.
     */
    private void enqueue(ChatMessageEntity chatMessage) {
        pendingMessages.add(chatMessage);
    }

    /**
     * 插入一条消息
     */
    public void addMessage(ChatMessageEntity chatMessage) {
        if (chatMessage == null) return;
        // Points the adapter at messages again while that list is empty.
        if (messages.size() == 0) {
            adapter.setNewData(messages);
        }
        List<String> faceUid = null;
        // Only type-1 rows show sender info. If the sender's key is not cached, the message waits
        // for requestUsersInfo before it is queued.
        if(chatMessage.getItemType() == 1 && chatMessage.message != null){
            ChatRoomMessage chatRoomMessage = chatMessage.message;
            String key = EvnImUIdParseUtil.getMessageMyPlatefromUid(chatRoomMessage);
            if(!TextUtils.isEmpty(key) && !UserInfoCacheManager.getInstance().isContainsKey(key)){
                faceUid = new ArrayList<>();
                faceUid.add(key);
            }
        }
        if(faceUid!=null&&faceUid.size()>0){
            UserInfoCacheManager.getInstance().requestUsersInfo(faceUid)
                    .subscribe(map -> {
                        Logger.e("消息用户信息初始化成功");
                        enqueue(chatMessage);
                    }, throwable -> {
                        Logger.e("消息用户信息初始化失败");
                        enqueue(chatMessage);
                    });
        }else {
            enqueue(chatMessage);
        }
    }

    /**
     * Moves all queued messages into the adapter on the main thread. Room notices, identified by
     * the local-extension marker, are deduplicated: the newest queued notice replaces the first
     * one found in the list and is placed at position 1. Then, above 100 items, rows near the top
     * are removed before the queue is appended.
     */
    private void flushPendingMessages() {
        if (pendingMessages == null || pendingMessages.size() == 0) return;

        //去除全局公告重叠，当队列中有多条同种类型的消息时
        List<ChatMessageEntity> removes = null;
        ChatMessageEntity lastNotice = null;
        // LinkedBlockingQueue iterators are weakly consistent, so items enqueued by other threads
        // during this scan may be missed by it without error.
        for (ChatMessageEntity lastRemove : pendingMessages) {
            IMMessage entity = lastRemove.message;
            if (entity.getMsgType() == MsgTypeEnum.tip
                    && entity.getLocalExtension() != null
                    && "room_notice_show_type".equals(entity.getLocalExtension().get("room_notice_show_type"))) {
                if (removes == null) {
                    removes = new ArrayList<>();
                }
                removes.add(lastRemove);
                // Queue order is arrival order, so the last match is the newest notice.
                lastNotice = lastRemove;
            }
        }
        if (removes != null) {
            //去除队列中的公告，只保留最近的一次
            pendingMessages.removeAll(removes);
        }
        // Position 0 is left untouched, and the room notice goes at position 1, or at position 0
        // in an empty list.
        int header = 1;
        if (lastNotice != null) {
            //去除记录中旧的，用队列中新消息做替换
            List<ChatMessageEntity> list = adapter.getData();
            for (int i = 0; i < list.size(); i++) {
                ChatMessageEntity removeItem = list.get(i);
                IMMessage entity = removeItem.message;
                if (entity.getMsgType() == MsgTypeEnum.tip
                        && entity.getLocalExtension() != null
                        && "room_notice_show_type".equals(entity.getLocalExtension().get("room_notice_show_type"))) {
                    // Only the first notice found in the list is removed.
                    adapter.remove(i);
                    break;
                }
            }
            // Example: list [A, B, N, C] with queue [n1, x, n2] ends as [A, n2, B, C], with x left
            // queued for the append below.
            if (adapter.getData().size() > 0) {
                adapter.addData(header, lastNotice);
            } else {
                adapter.addData(lastNotice);
            }
        }

        //限制记录条数
        int count = adapter.getItemCount() + pendingMessages.size();
        if (count > 100) {
            // keepSize holds the overflow above 100. For example, 98 rows plus 5 queued give count
            // 103 and keepSize 3.
            int keepSize = count - 100;
            //移除旧的消息
            IMMessage entity = adapter.getItem(header).message;
            // If position 1 holds the room notice, removal starts after it at index 2. Otherwise
            // removals also hit index 2, leaving positions 0 and 1 in place.
            if (entity.getMsgType() == MsgTypeEnum.tip
                    && entity.getLocalExtension() != null
                    && "room_notice_show_type".equals(entity.getLocalExtension().get("room_notice_show_type"))) {
                //房间公告
                header = header + 1;
                // With keepSize 3 and a notice at position 1, this loop removes one row at index
                // 2.
                for (int i = header; i < keepSize; i++) {
                    adapter.remove(header);
                }
                LogUtil.debug("msg remove position == " + header + " 移除房间公告的下一条消息");
            } else {
                //普通消息
                for (int i = header; i < keepSize; i++) {
                    adapter.remove(header + 1);
                }
                LogUtil.debug("msg remove position == " + header + " 移除系统公告的下一条消息");
            }
        }

        // Appends the whole queue in arrival order, then empties it.
        adapter.addData(pendingMessages);
        pendingMessages.clear();
    }
}
