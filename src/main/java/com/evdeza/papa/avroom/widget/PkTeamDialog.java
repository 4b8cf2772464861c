/*
 * Shows a dialog with a title and two rows of circular avatars built from URL lists passed into
 * the constructor. The share button closes this dialog and opens ShareDialog. When a platform is
 * chosen there, the room that AvRoomDataManager holds at that moment is shared through IShareCore.
 * Nothing is shared if no room is current at that point.
 */
package com.evdeza.papa.avroom.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.signal.R;
import com.evdeza.papa.common.widget.CircleImageView;
import com.evdeza.papa.image.ImageLoader;
import com.evdeza.papa.ui.widget.ShareDialog;
import com.evdeza.xchat_core.manager.AvRoomDataManager;
import com.evdeza.xchat_core.room.bean.RoomInfo;
import com.evdeza.xchat_core.share.IShareCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import java.util.List;

/**
 * The PK card to share: the room title and the avatars of both teams. Share opens the platform
 * choice and shares the current room; the result comes back through IShareCoreClient.
 */
public class PkTeamDialog extends Dialog {
    private final Activity activity;
    private final String title;
    private final List<String> blueAvatars;
    private final List<String> redAvatars;

    public PkTeamDialog(Activity activity, String title, List<String> blueAvatars, List<String> redAvatars) {
        super(activity, R.style.PapaUserInfoDialog);
        this.activity = activity;
        this.title = title;
        this.blueAvatars = blueAvatars;
        this.redAvatars = redAvatars;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_pk_team);
        setCanceledOnTouchOutside(true);
        ((TextView) findViewById(R.id.tv_pk_team_title)).setText(title);
        addAvatars(findViewById(R.id.ll_pk_blue_avatars), blueAvatars);
        addAvatars(findViewById(R.id.ll_pk_red_avatars), redAvatars);
        findViewById(R.id.tv_pk_team_share).setOnClickListener(v -> {
            ShareDialog shareDialog = new ShareDialog(activity);
            shareDialog.setOnShareListener(type -> {
                // The room is read when a platform is picked, not when this dialog was built, and
                // nothing is shared when it is null.
                RoomInfo roomInfo = AvRoomDataManager.get().mCurrentRoomInfo;
                if (roomInfo != null) {
                    CoreManager.getCore(IShareCore.class).shareRoom(activity, type, roomInfo.getUid(), roomInfo.getTitle());
                }
            });
            // This dialog is dismissed before the share dialog shows, so only one of them is on
            // screen.
            dismiss();
            shareDialog.show();
        });
    }

    private void addAvatars(LinearLayout container, List<String> avatars) {
        // A null list leaves the row empty, and empty URLs inside a list are skipped as well.
        if (avatars == null) {
            return;
        }
        // 40 dp in pixels, with an eighth of that as the margin on each side. For example, density
        // 3 gives 120 px avatars with 15 px on each side.
        int size = (int) (40 * activity.getResources().getDisplayMetrics().density);
        for (String avatar : avatars) {
            if (TextUtils.isEmpty(avatar)) continue;
            CircleImageView imageView = new CircleImageView(activity);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.leftMargin = params.rightMargin = size / 8;
            container.addView(imageView, params);
            ImageLoader.loadAvatar(activity, avatar, imageView);
        }
    }
}
