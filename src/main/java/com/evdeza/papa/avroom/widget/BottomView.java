/*
 * Builds the room's bottom toolbar from layout_bottom_view and passes button clicks to a
 * BottomActions listener, chosen by the clicked view's id. Setters let the host switch the mic,
 * remote-mute and hat icons and the red point. showDownMicState and showUpMicState hide or show
 * the face, mic and music buttons together. The mic button starts disabled, showing the closed
 * icon, until setMicBtnEnable(true) is called.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.avroom.BottomActions;

public class BottomView extends RelativeLayout implements View.OnClickListener {

    /**
     * 打开连麦的按钮
     */
    private ImageView micIcon;
    /**
     * 发送公屏的按钮
     */
    private TextView sendMsgText;
    /**
     * 打开表情的按钮
     */
    private ImageView faceIcon;
    /**
     * 发礼物的按钮
     */
    private ImageView giftIcon;
    /**
     * 房主闭麦的按钮
     */
    private ImageView remoteMicIcon;
    /**
     * 音乐播放的标识
     */
    private ImageView musicFlagIcon;
    /**
     * 帽子入口
     */
    private ImageView hatIcon;
    /**
     * 大厅消息小红点
     */
    private ImageView redPointIcon;
    /**
     * 发送消息到大厅的图标按钮
     */
    private ImageView hallMessageIcon;

    public BottomView(Context context) {
        super(context);
        initView();
    }

    public BottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public BottomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Every constructor calls this. The inflated layout must contain each id looked up here,
     * because the click wiring below dereferences the results.
     */
    private void initView() {
        RelativeLayout.inflate(getContext(), R.layout.layout_bottom_view, this);
        micIcon = (ImageView) findViewById(R.id.icon_room_open_mic);
        sendMsgText = findViewById(R.id.room_send_msg);
        faceIcon = (ImageView) findViewById(R.id.icon_room_face);
        giftIcon = (ImageView) findViewById(R.id.icon_room_send_gift);
        remoteMicIcon = (ImageView) findViewById(R.id.icon_room_open_remote_mic);
        musicFlagIcon = (ImageView) findViewById(R.id.icon_music_flag);
        hatIcon = findViewById(R.id.iv_hat_enter);
        redPointIcon = (ImageView) findViewById(R.id.iv_red_point);
        hallMessageIcon = (ImageView) findViewById(R.id.icon_chat_hall_send_message);

        // The red point gets no listener; it only reflects the state set through setRedPoint.
        micIcon.setOnClickListener(this);
        sendMsgText.setOnClickListener(this);
        faceIcon.setOnClickListener(this);
        giftIcon.setOnClickListener(this);
        remoteMicIcon.setOnClickListener(this);
        musicFlagIcon.setOnClickListener(this);
        hatIcon.setOnClickListener(this);
        hallMessageIcon.setOnClickListener(this);


        // This removes the mic listener just attached, so mic clicks do nothing until
        // setMicBtnEnable(true) attaches it again.
        setMicBtnEnable(false);
        setMicBtnOpen(false);
    }

    /**
     * 隐藏表情、麦克风、音乐标识按钮
     */
    public void showDownMicState() {
        faceIcon.setVisibility(GONE);
        micIcon.setVisibility(GONE);
        musicFlagIcon.setVisibility(GONE);
    }

    /**
     * Reverses showDownMicState. Neither method changes the mic's enable state or icon.
     */
    public void showUpMicState() {
        faceIcon.setVisibility(VISIBLE);
        micIcon.setVisibility(VISIBLE);
        musicFlagIcon.setVisibility(VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each branch calls the listener only when one has been set, so clicks made before
        // setBottomViewListener are dropped.
        int i = v.getId();
        if (i == R.id.icon_chat_hall_send_message) {// 打开大厅
            if (listener != null)
                listener.openHall();

        } else if (i == R.id.room_send_msg) { // 显示输入框
            if (listener != null)
                listener.showInputMessage();

        } else if (i == R.id.icon_room_face) { // 显示表情
            if (listener != null)
                listener.showDynamicFace();

        } else if (i == R.id.icon_room_send_gift) { // 显示礼物弹框
            if (listener != null)
                listener.showGiftDialog();

        } else if (i == R.id.icon_room_open_mic) { // 关闭或开启麦克风
            // toggleMic and toggleRemoteMute receive this whole view, while the music flag branch
            // passes only its icon to onViewAttached.
            if (listener != null)
                listener.toggleMic(this);

        } else if (i == R.id.icon_room_open_remote_mic) { // 房主关闭上麦成员的麦克
            if (listener != null)
                listener.toggleRemoteMute(this);

        } else if (i == R.id.icon_music_flag) { // 音乐标识
            if (listener != null)
                listener.onViewAttached(musicFlagIcon);

        } else if (i == R.id.iv_hat_enter) { // 帽子入口
            if (listener != null)
                listener.openSeedBean();

        }

    }

    /**
     * Null until setBottomViewListener is called; while null, every click is ignored.
     */
    private BottomActions listener;

    public void setBottomViewListener(BottomActions listener) {
        this.listener = listener;
    }

    public void setHatVisible(boolean visible) {
        // Checks for a missing hat view, whereas the other setters assume initView found their
        // views.
        if (hatIcon != null)
            hatIcon.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置是否可打开关闭麦克风
     *
     * @param enable true:按钮可点击，false:按钮不可点击
     */
    public void setMicBtnEnable(boolean enable) {
        // Both clickability and the listener are toggled. Removing the listener is what keeps
        // onClick from running for the mic.
        if (enable){
            micIcon.setClickable(true);
            micIcon.setOnClickListener(this);
        }else {
            micIcon.setClickable(false);
            micIcon.setOnClickListener(null);
        }
    }

    /**
     * 设置打开麦克风按钮开启关闭效果
     */
    public void setMicBtnOpen(boolean open) {
        // Only changes the drawable; whether clicks work depends on setMicBtnEnable.
        if (open) {
            micIcon.setImageResource(R.drawable.icon_room_open_mic);
        } else {
            micIcon.setImageResource(R.drawable.icon_room_close_mic);
        }
    }

    public void setRedPoint(boolean isShow) {
        redPointIcon.setVisibility(isShow ? VISIBLE : GONE);
    }

    /**
     * 设置关闭上麦成员麦克风的按钮开启关闭效果
     */
    public void setRemoteMuteOpen(boolean isOpen) {
        if (isOpen)
            remoteMicIcon.setImageResource(R.drawable.icon_remote_mute_close);
        else
            remoteMicIcon.setImageResource(R.drawable.icon_remote_mute_open);
    }

}
