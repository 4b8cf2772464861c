/*
 * RecyclerView adapter for a user's photo list that can put an add-photo cell first. The add cell
 * appears only when type is 0, the viewer owns the list and edit mode is off. The count,
 * view-type, create and bind methods all test this same condition, and they shift photo indices by
 * one when it holds. A tap on any cell goes to an optional listener with the position, the photo
 * (null for the add cell) and the ownership flag.
 */
package com.evdeza.papa.ui.user;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.RectRoundImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.auth.IAuthCore;
import com.evdeza.xchat_core.user.bean.UserPhoto;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

public class UserPhotoAdapter extends RecyclerView.Adapter<UserPhotoAdapter.PhotoViewHolder> {

    private List<UserPhoto> photos;
    /**
     * Only type 0 allows the add cell; any other value shows photos alone.
     */
    private int type;
    private boolean self;
    private boolean editMode = false;

    private OnPhotoClickListener listener;

    public UserPhotoAdapter(List<UserPhoto> photos, int type, long uid, boolean editMode) {
        this.photos = photos;
        this.type = type;
        // Ownership is true only when the signed-in uid equals the given uid and that uid is
        // non-zero, so a zero uid never counts as self.
        this.self = (CoreManager.getCore(IAuthCore.class).getCurrentUid() == uid && uid != 0);
        this.editMode = editMode;
    }

    private boolean showAddButton() {
        return (type == 0 && self);
    }

    public void setOnPhotoClickListener(OnPhotoClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (photos == null) {
            return 0;
        }
        // With the add cell shown, the count is one more than the photos: 3 photos give 4 items. A
        // null list gives 0 even then.
        return photos.size() + ((showAddButton() && editMode == false) ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showAddButton() && editMode == false) {
            // Type 100 marks the add cell at position 0 and 101 marks a photo; without the add
            // cell every position is a photo.
            return position == 0 ? 100 : 101;
        } else {
            return 101;
        }
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, final int position) {
        UserPhoto userPhoto = null;
        // Position 0 is the add cell and binds no image, while position p shows photo p - 1; for
        // example, position 2 shows the second photo.
        if (showAddButton() && editMode == false) {
            if (position > 0) {
                userPhoto = photos.get(position - 1);
                ImageLoader.loadCoverThumb(holder.itemView.getContext(), userPhoto.getPhotoUrl(), holder.photoView);
            }
        } else {
            userPhoto = photos.get(position);
            ImageLoader.loadCoverThumb(holder.itemView.getContext(), userPhoto.getPhotoUrl(), holder.photoView);
        }
        // Copied into an effectively final local so the click lambda can capture it; it stays null
        // for the add cell.
        UserPhoto finalUserPhoto = userPhoto;
        // The listener field is read when the tap happens, so a listener set after binding still
        // receives clicks.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onPhotoClick(position, finalUserPhoto, self);
            }
        });
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (showAddButton() && editMode == false) {
            // Type 101 gets the plain photo layout; the remaining type, 100, gets the edit layout
            // used for the add cell.
            if (viewType == 101) {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
            } else {
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo_edit, parent, false);
            }
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_user_photo, parent, false);
        }

        return new PhotoViewHolder(itemView);
    }

    /**
     * Holds the rounded image view, looked up once for each created item view.
     */
    static class PhotoViewHolder extends RecyclerView.ViewHolder {

        private RectRoundImageView photoView;

        PhotoViewHolder(View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_user_photo);
        }
    }

    /**
     * Receives the tapped adapter position, its photo or null for the add cell, and whether the
     * viewer owns the list.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(int pos, UserPhoto userPhoto, boolean self);
    }
}
