/*
 * Grid adapter for editing a photo set, with a fixed add-photo cell at position 0 followed by one
 * cell per photo. Each cell sends preview and delete taps to the listener with its grid position.
 * The delete icon shows only on photo cells, and only while editable is set. Item views are reused
 * through a tag holder, so click handlers and visibility are set again on every bind.
 */
package com.evdeza.papa.ui.user;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.user.bean.UserPhoto;

import java.util.List;

public class UserPhotoGridAdapter extends BaseAdapter {
    private List<UserPhoto> photos;
    /**
     * Read only in getView, so a change reaches a cell only when that cell is bound again.
     */
    private boolean editable;
    private PhotoActionListener listener;
    private Context context;

    public UserPhotoGridAdapter(Context context, List<UserPhoto> photos, PhotoActionListener listener) {
        this.context = context;
        this.photos = photos;
        this.listener = listener;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    @Override
    public int getCount() {
        // Always one more than the photos, for the add cell: 4 photos give 5 cells, and a null
        // list still yields the add cell alone.
        return photos == null ? 1 : (photos.size() + 1);
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        PhotoItemHolder holder;
        // A new view is inflated and its two image views are cached in a holder stored as the
        // view's tag; recycled views get the holder back from the tag.
        if (view == null) {
            holder = new PhotoItemHolder();
            view = LayoutInflater.from(context).inflate(R.layout.list_item_user_photos_modify, null);
            holder.photoView = (ImageView) view.findViewById(R.id.iv_user_photo);
            holder.deleteView = (ImageView) view.findViewById(R.id.iv_photo_delete);
            view.setTag(holder);
        } else {
            holder = (PhotoItemHolder) view.getTag();
        }
        // Positions passed to the listener are grid positions, so the photo index is pos - 1 and
        // position 0 is the add cell.
        holder.photoView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoPreview(position);
            }
        });
        holder.deleteView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoDelete(position);
            }
        });
        // The add cell shows a fixed icon and hides delete; any other position p shows photo p -
        // 1.
        if (position == 0) {
            holder.photoView.setImageResource(R.drawable.icon_add_photo);
            holder.deleteView.setVisibility(View.GONE);
        } else {
            UserPhoto photo = photos.get(position - 1);
            ImageLoader.loadCoverThumb(context, photo.getPhotoUrl(), holder.photoView);
            if (editable) {
                holder.deleteView.setVisibility(View.VISIBLE);
            } else {
                holder.deleteView.setVisibility(View.GONE);
            }
        }
        return view;
    }

    class PhotoItemHolder {
        private ImageView photoView;
        private ImageView deleteView;
    }

    public interface PhotoActionListener {
        void onPhotoDelete(int pos);

        void onPhotoPreview(int pos);
    }
}
