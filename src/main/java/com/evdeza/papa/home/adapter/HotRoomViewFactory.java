/*
 * Creates hot-room pages for a banner. createView wraps the page data in a HotRoomView, which
 * inflates the hot-room layout and opens the room when tapped. The data passed in is only stored.
 * The visible content is filled later by bindRoom with a HomeHotRoomBean, and taps do nothing
 * until that call supplies a room uid.
 */
package com.evdeza.papa.home.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.activity.AVRoomActivity;
import com.evdeza.papa.ui.widget.MarqueeTextView;
import com.evdeza.papa.ui.widget.mic.HomeHotMicAllView;
import com.evdeza.papa.utils.image.ImageLoader;
import com.evdeza.xchat_core.home.bean.HomeHotRoomBean;
import com.to.aboomy.banner.HolderCreator;

public class HotRoomViewFactory implements HolderCreator {

    @Override
    public View createView(Context context, int position, Object data) {
        HotRoomView hotRoomView = new HotRoomView(context,data);
        return hotRoomView;
    }

    public class HotRoomView extends LinearLayout {

        /**
         * Raw page object given by the banner, returned unchanged by getBannerObjectData and never
         * used for display.
         */
        private Object data;

        public Object getBannerObjectData() {
            return data;
        }

        private MarqueeTextView messageView;
        private TextView titleView;
        private ImageView hotLabelView;
        private HomeHotMicAllView micView;

        /**
         * Stays 0 until bindRoom receives room info; the click handler ignores any value of 0 or
         * less.
         */
        private long roomUid = 0;

        public HotRoomView(Context context , Object data) {
            this(context, null , data);
        }

        public HotRoomView(Context context, @Nullable AttributeSet attrs,Object data) {
            this(context, attrs, 0 ,data);
        }

        public HotRoomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr,Object data) {
            super(context, attrs, defStyleAttr);
            this.data = data;
            initViews();
        }

        private void initViews() {
            LinearLayout.inflate(getContext(), R.layout.layout_home_hot_room, this);
            hotLabelView = findViewById(R.id.iv_hot_label);
            titleView = findViewById(R.id.tv_hot_title);
            micView = findViewById(R.id.mic_view);
            messageView = findViewById(R.id.rv_msg);
            setOnClickListener(view -> {
                if (roomUid > 0) {
                    AVRoomActivity.start(getContext(), roomUid);
                }
            });
        }

        /**
         * A null bean is ignored. Without room info, the mic view gets an online count of 0 and
         * the earlier title and uid stay. Mics update only when present, while the message list is
         * always passed on, even when it is null.
         */
        public void bindRoom(HomeHotRoomBean bean) {
            if (bean != null) {
                int onlineNum = 0;
                if (bean.roomInfo != null) {
                    roomUid = bean.roomInfo.getUid();
                    ImageLoader.load(bean.roomInfo.tagPict , hotLabelView);
                    titleView.setText(bean.roomInfo.title);
                    onlineNum = bean.roomInfo.onlineNum;
                }
                if (bean.mics != null) {
                    micView.updateMics(bean.mics , onlineNum);
                }
                messageView.setTextInfo(bean.messageList);
            }
        }
    }
}
