/*
 * Builds its whole content in code. onCreate reads the face list from IFaceCore, puts it in a
 * five-column grid RecyclerView and pins the window to the bottom at full width. FaceAdapter makes
 * square ImageViews sized from the grid's width and binds each face's start frame from a file. A
 * tap sends that face through IFaceCore and dismisses the dialog. The list is read once in
 * onCreate, so faces added later appear only in a new dialog.
 */
package com.evdeza.papa.ui.widget.dynamicface;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bytedance.signal.R;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.xchat_core.room.face.FaceInfo;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The room's face panel at the bottom of the screen: a grid of the faces, each showing its first
 * frame. Tapping one sends it and closes the panel.
 */
public class DynamicFaceDialog extends AppCompatDialog {

    public DynamicFaceDialog(Context context) {
        super(context, R.style.PapaUserInfoDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<FaceInfo> faces = CoreManager.getCore(IFaceCore.class).getFaceInfos();
        // A null list from the core becomes an empty one, so getItemCount never throws and the
        // panel shows only its padding.
        List<FaceInfo> items = faces == null ? new ArrayList<>() : faces;
        // Converts 12 dp to pixels, e.g. 36 px at density 3.
        int padding = (int) (12 * getContext().getResources().getDisplayMetrics().density);
        RecyclerView recyclerView = new RecyclerView(getContext());
        recyclerView.setBackgroundColor(0xFF1E1636);
        recyclerView.setPadding(padding, padding, padding, padding);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(new FaceAdapter(items));
        setContentView(recyclerView);
        // MATCH_PARENT width with BOTTOM gravity turns the dialog into a full-width sheet along
        // the bottom edge, on top of the R.style.PapaUserInfoDialog theme.
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        setCanceledOnTouchOutside(true);
    }

    private class FaceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private final List<FaceInfo> faces;

        FaceAdapter(List<FaceInfo> faces) {
            this.faces = faces;
        }

        @Override
        public int getItemCount() {
            return faces.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Cells split the grid's inner width into five, e.g. (1080 - 36 - 36) / 5 = 201 px.
            // Before the grid is measured its width is 0, so a 60 dp fallback is used instead.
            int size = parent.getWidth() > 0 ? (parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight()) / 5
                    : (int) (60 * parent.getResources().getDisplayMetrics().density);
            ImageView imageView = new ImageView(parent.getContext());
            imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return new RecyclerView.ViewHolder(imageView) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            FaceInfo faceInfo = faces.get(position);
            ImageView imageView = (ImageView) holder.itemView;
            // Only the frame at getAnimationIndexStart is loaded, from a local file, so the cell
            // shows a still picture with no placeholder.
            ImageLoader.loadFileNoPlaceholder(getContext(), new File(faceInfo.getFacePath(faceInfo.getAnimationIndexStart())), imageView);
            // The listener is set again on each bind, so a recycled cell sends the face now at its
            // position.
            imageView.setOnClickListener(v -> {
                CoreManager.getCore(IFaceCore.class).sendFace(faceInfo);
                dismiss();
            });
        }
    }
}
