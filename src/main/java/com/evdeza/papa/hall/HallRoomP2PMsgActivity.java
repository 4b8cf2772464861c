/*
 * Reuses NimP2PMessageActivity with its own layout. It sizes the message container to 66% of the
 * screen height, closes when the outside area is tapped, and turns off adding to the blacklist.
 */
package com.evdeza.papa.hall;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bytedance.signal.R;
import com.evdeza.papa.ui.im.avtivity.NimP2PMessageActivity;
import com.evdeza.papa.utils.ScreenUtils;

public class HallRoomP2PMsgActivity extends NimP2PMessageActivity {
    private LinearLayout messageContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        messageContainer = findViewById(R.id.message_fragment_container);
        ViewGroup.LayoutParams layoutParams = messageContainer.getLayoutParams();
        // The height is 66% of the screen height, truncated; a 2000 px screen gives 1320 px.
        layoutParams.height = (int) (ScreenUtils.getScreenHeight() * 0.66);
        findViewById(R.id.outside).setOnClickListener(v -> {
            finish();
        });
    }
    @Override
    protected boolean canAddToBlackList() {
        return false;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_hall_room_p2p_msg;
    }
}
