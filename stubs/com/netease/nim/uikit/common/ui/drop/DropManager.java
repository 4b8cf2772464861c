// Stand-in for NIM UIKit's com.netease.nim.uikit.common.ui.drop.DropManager (drag-to-clear unread
// badges): while a badge is being dragged the list is not touchable and must not be rebuilt.
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager INSTANCE = new DropManager();
    private boolean touchable = true;

    public static DropManager getInstance() {
        return INSTANCE;
    }

    public boolean isTouchable() {
        return touchable;
    }

    public void setTouchable(boolean touchable) {
        this.touchable = touchable;
    }
}
