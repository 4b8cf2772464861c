/*
 * Shows the player's play list as swipeable rows, highlights the track the player core reports as
 * current, and passes taps and remove clicks on to the player core. setMusicList copies the given
 * tracks into an internal list and redraws every row. onBindViewHolder asks for the current track
 * on each bind, so the highlight only moves when rows are bound again. Each row's content view
 * gets a MusicTouchListener: on touch down it slides the other visible rows back to rest, and on a
 * short tap it plays the track. That scan needs the RecyclerView this adapter was attached to.
 */
package com.evdeza.papa.audio.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.SwipeItemLayout;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class AddMusicListAdapter extends RecyclerView.Adapter<AddMusicListAdapter.MusicViewHolder> {
    private Context context;
    /**
     * Stays null until onAttachedToRecyclerView runs. MusicTouchListener walks this view's
     * attached children on every ACTION_DOWN.
     */
    private RecyclerView recyclerView;
    /**
     * Internal copy of the caller's tracks. It is only ever cleared and refilled, never swapped
     * for the caller's list.
     */
    private List<LocalMusicInfo> musicList = new ArrayList<>();


    public AddMusicListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return musicList.size();
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    /**
     * A null or empty argument leaves the list empty. Items are copied, so later edits to the
     * caller's list do not show until the next call. notifyDataSetChanged then rebinds every row.
     */
    public void setMusicList(List<LocalMusicInfo> musicInfoList) {
        musicList.clear();
        if (musicInfoList != null && musicInfoList.size() > 0) {
            musicList.addAll(musicInfoList);
        }
        notifyDataSetChanged();
    }

    @Override
    public MusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row wraps the item layout in a SwipeItemLayout, which lets the content view be
        // moved sideways.
        MusicViewHolder holder = new MusicViewHolder(new SwipeItemLayout(context, R.layout.list_item_add_music));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull MusicViewHolder holder, int position) {
        LocalMusicInfo info = musicList.get(position);
        // The current track is fetched on every bind and matched by local id, so a different
        // object with the same id is still highlighted.
        LocalMusicInfo currentInfo = CoreManager.getCore(IPlayerCore.class).getCurrent();
        holder.musicName.setText(info.getSongName());
        holder.serialNumber.setText(String.valueOf(position + 1));
        // Both branches set both views because holders are reused: the current row shows the icon
        // instead of its number, and other rows show a 1-based number, e.g. position 0 shows "1".
        if (currentInfo != null && currentInfo.getLocalId() == info.getLocalId()) {
            holder.contentLayout.setBackgroundResource(R.drawable.bg_stroke_692bde_solid_241939_corners);
            holder.blueVoiceIcon.setVisibility(View.VISIBLE);
            holder.serialNumber.setVisibility(View.GONE);
        } else {
            holder.contentLayout.setBackgroundColor(Color.parseColor("#FF191923"));
            holder.serialNumber.setVisibility(View.VISIBLE);
            holder.blueVoiceIcon.setVisibility(View.GONE);
        }
        // The duration is shown in minute:second form through TimeFormatter.
        holder.durationText.setText(TimeFormatter.formatTime(info.getDuration(), "min:sec"));
        if (info.getArtistNames() != null && info.getArtistNames().size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < info.getArtistNames().size(); i++) {
                sb.append(info.getArtistNames().get(i)).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }
        // The listener captures this row's track and asks the player core to remove it. The
        // adapter's own list changes only on the next setMusicList call.
        holder.removeButton.setOnClickListener(view -> {
            CoreManager.getCore(IPlayerCore.class).deleteMusicFromPlayerList(info);
        });
        // A new listener is made on each bind, replacing the one left from the item this holder
        // showed before.
        holder.contentLayout.setOnTouchListener(new MusicTouchListener(info));
    }

    /**
     * Per-row touch handler. It returns true for every event, so the content view takes the whole
     * gesture. It needs the outer recyclerView field to be set.
     */
    class MusicTouchListener implements View.OnTouchListener {
        private LocalMusicInfo info;
        /**
         * Raw screen coordinates saved at ACTION_DOWN and compared at ACTION_UP to tell a tap from
         * a drag.
         */
        float downRawX = 0f;
        float downRawY = 0f;

        public MusicTouchListener(LocalMusicInfo info) {
            this.info = info;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN: {
                    downRawX = event.getRawX();
                    downRawY = event.getRawY();
                    // Only children currently attached to the RecyclerView are visited; rows
                    // outside that set are not reset here.
                    int size = recyclerView.getChildCount();
                    for (int i = 0; i < size; i++) {
                        View child = recyclerView.getChildAt(i);
                        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
                        if (holder instanceof MusicViewHolder) {
                            MusicViewHolder musicViewHolder = (MusicViewHolder) holder;
                            // The touched row is skipped so that its own swipe is not undone while
                            // the user starts a gesture on it.
                            if (musicViewHolder.contentLayout != v) {
                                musicViewHolder.resetSwipe();
                            }
                        }
                    }
                    break;
                }
                case MotionEvent.ACTION_UP: {
                    // A tap moves less than 10 pixels on both axes. Down at (100, 200) and up at
                    // (108, 195) moves 8 and 5, so the track plays. Up at (115, 200) moves 15, so
                    // nothing plays.
                    if ((Math.abs(event.getRawX() - downRawX)) < 10 && (Math.abs(event.getRawY() - downRawY)) < 10) {
                        CoreManager.getCore(IPlayerCore.class).play(info);
                    }
                    break;
                }
            }

            // Consuming ACTION_MOVE and every other action as well keeps later events of the same
            // gesture coming to this listener.
            return true;
        }
    }

    static class MusicViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout contentLayout;
        TextView removeButton;
        TextView musicName;
        TextView durationText;
        TextView serialNumber;
        ImageView blueVoiceIcon;

        public MusicViewHolder(View itemView) {
            super(itemView);
            contentLayout = itemView.findViewById(R.id.rl_content);
            removeButton = itemView.findViewById(R.id.tv_remove);
            musicName = itemView.findViewById(R.id.music_name);
            durationText = itemView.findViewById(R.id.duration);
            serialNumber = itemView.findViewById(R.id.serial_number);
            blueVoiceIcon = itemView.findViewById(R.id.iv_blue_voice);

        }

        /**
         * Animates the content view's translationX back to 0 over 70 ms, undoing any sideways
         * offset of the row.
         */
        void resetSwipe() {
            contentLayout.animate().setDuration(70).translationX(0).start();
        }
    }


}
