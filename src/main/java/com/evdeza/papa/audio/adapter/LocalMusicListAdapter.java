/*
 * Lists local tracks, each with an add button that hands the track to the player core's play list.
 * The adapter keeps the caller's list as given, and setMusicList does not notify, so the caller
 * must refresh the view. Each add button carries its row's LocalMusicInfo as its tag, and one
 * shared onClick reads it back.
 */
package com.evdeza.papa.audio.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.xchat_core.player.IPlayerCore;
import com.evdeza.xchat_core.player.bean.LocalMusicInfo;
import com.evdeza.xchat_framework.coremanager.CoreManager;
import com.evdeza.xchat_framework.util.util.TimeFormatter;

import java.util.List;

public class LocalMusicListAdapter extends RecyclerView.Adapter<LocalMusicListAdapter.LocalMusicViewHolder> implements View.OnClickListener {

    private Context context;
    /**
     * Kept by reference with no copy. While it is null, getItemCount reports 0 and no rows are
     * bound.
     */
    private List<LocalMusicInfo> musicList;

    public LocalMusicListAdapter(Context context) {
        this.context = context;
    }


    /**
     * Only stores the list. Call a notify method afterwards, or the rows shown will not match it.
     */
    public void setMusicList(List<LocalMusicInfo> musicList) {
        this.musicList = musicList;
    }

    @Override
    public int getItemCount() {
        if (musicList == null) {
            return 0;
        }
        return musicList.size();
    }

    @Override
    public void onClick(View view) {

        // The tag was set in onBindViewHolder. The cast works because only add buttons get this
        // adapter as their click listener.
        LocalMusicInfo musicInfo = (LocalMusicInfo) view.getTag();

        CoreManager.getCore(IPlayerCore.class).addMusicToPlayerList(musicInfo);
        // Rebinds every row so each one reads isInPlayerList again and shows or hides its add
        // button to match.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull LocalMusicViewHolder holder, int position) {
        LocalMusicInfo info = musicList.get(position);
        holder.musicName.setText(info.getSongName());
        // 1-based row number, e.g. position 4 shows "5".
        holder.positionText.setText(position + 1 + "");
        holder.durationText.setText(TimeFormatter.formatTime(info.getDuration(), "min:sec"));
        if (info.getArtistNames() != null && info.getArtistNames().size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < info.getArtistNames().size(); i++) {
                sb.append(info.getArtistNames().get(i)).append(",");
            }
            sb.deleteCharAt(sb.length() - 1);
        }

        // INVISIBLE rather than GONE keeps the button's space, so the row's layout does not shift
        // once a track is in the play list.
        if (info.isInPlayerList()) {
            holder.addButton.setVisibility(View.INVISIBLE);
        } else {
            holder.addButton.setVisibility(View.VISIBLE);
        }
        holder.addButton.setTag(info);
        // The adapter itself is the one listener for all rows; the tag set just above tells it
        // which track was clicked.
        holder.addButton.setOnClickListener(this);

    }

    @NonNull
    @Override
    public LocalMusicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_local_music, parent, false);
        LocalMusicViewHolder holder = new LocalMusicViewHolder(view);
        return holder;
    }

    static class LocalMusicViewHolder extends RecyclerView.ViewHolder {
        TextView musicName;
        TextView addButton;
        TextView durationText;
        TextView positionText;

        public LocalMusicViewHolder(View itemView) {
            super(itemView);
            addButton = itemView.findViewById(R.id.add_btn);
            musicName = itemView.findViewById(R.id.music_name);
            durationText = itemView.findViewById(R.id.duration);
            positionText = itemView.findViewById(R.id.tv_position);

        }
    }
}
