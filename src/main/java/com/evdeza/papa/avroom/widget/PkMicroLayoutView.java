/*
 * Holds nine seat views in a fixed order and rebinds them on demand from AvRoomDataManager's mic
 * queue. notifyItemChanged is the only binding path; notifyDataSetChanged and refreshCharmValue
 * loop over it. The team avatar getters read back the URLs the seats currently show. release
 * detaches the click listeners from the seats and the ranking entry.
 */
package com.evdeza.papa.avroom.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.xchat_core.manager.AvRoomDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The PK room's seats: the owner, the blue team (mics 0-3) and the red team (mics 4-7), with the
 * score state and the ranking entry between the teams. Item i shows mic position i - 1, so the
 * owner is item 0.
 */
public class PkMicroLayoutView extends LinearLayout {
    /**
     * Seats per team. teamAvatars relies on the blue team starting at index 1 and the red team at
     * 1 + TEAM_SIZE.
     */
    private static final int TEAM_SIZE = 4;

    private final List<PkMicroView> micViews = new ArrayList<>();
    private final View rankingView;
    private final TextView resultText;

    public PkMicroLayoutView(Context context) {
        this(context, null);
    }

    public PkMicroLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_pk_micro_layout, this, true);
        // The order matters: each id's index in this array becomes its seat index, and bindMic
        // later receives that index minus one.
        int[] ids = {R.id.pk_mic_owner, R.id.pk_mic_blue_1, R.id.pk_mic_blue_2, R.id.pk_mic_blue_3, R.id.pk_mic_blue_4,
                R.id.pk_mic_red_1, R.id.pk_mic_red_2, R.id.pk_mic_red_3, R.id.pk_mic_red_4};
        for (int id : ids) {
            micViews.add(findViewById(id));
        }
        rankingView = findViewById(R.id.layout_billboard);
        resultText = findViewById(R.id.tv_pk_result);
    }

    public void showBlueWin() {
        resultText.setText("蓝队领先");
    }

    public void showRedWin() {
        resultText.setText("红队领先");
    }

    public void showDraw() {
        resultText.setText("势均力敌");
    }

    public void setOnMicroItemClickListener(PkMicroView.MicroItemClickListener listener) {
        for (PkMicroView micView : micViews) {
            micView.setOnMicroItemClickListener(listener);
        }
    }

    public void setRoomRankingOnClick(OnClickListener listener) {
        rankingView.setOnClickListener(listener);
    }

    /**
     * Binds every seat again from the room's mic queue.
     */
    public void notifyDataSetChanged() {
        for (int i = 0; i < micViews.size(); i++) {
            notifyItemChanged(i);
        }
    }

    public void notifyItemChanged(int index) {
        // Indexes outside 0..8, such as -1 or 9, are ignored.
        if (index < 0 || index >= micViews.size()) {
            return;
        }
        // Item 0 asks for position -1, the owner, and item 5 asks for position 4, the first red
        // seat.
        micViews.get(index).bindMic(AvRoomDataManager.get().getRoomQueueMemberInfoByMicPosition(index - 1), index - 1);
    }

    /**
     * The charm values are shown by the seats' bind, so this binds them all again.
     */
    public void refreshCharmValue() {
        notifyDataSetChanged();
    }

    public List<String> getBlueTeamAvatar() {
        return teamAvatars(1);
    }

    public List<String> getRedTeamAvatar() {
        // The red team starts at index 5, so items 5 to 8 are read.
        return teamAvatars(1 + TEAM_SIZE);
    }

    private List<String> teamAvatars(int from) {
        List<String> avatars = new ArrayList<>();
        // Seats without an avatar are skipped, so each list holds 0 to 4 URLs, not always 4.
        for (int i = from; i < from + TEAM_SIZE; i++) {
            String avatar = micViews.get(i).getAvatarUrl();
            if (!TextUtils.isEmpty(avatar)) {
                avatars.add(avatar);
            }
        }
        return avatars;
    }

    public void release() {
        // Passing null to every seat and to the ranking entry drops the references they held to
        // the listeners.
        setOnMicroItemClickListener(null);
        rankingView.setOnClickListener(null);
    }
}
