package com.evdeza.papa.ui.widget.mic;

/**
 * Taps on a room's mic seats. NormalRoomMicView reports (its mic type, the queue position), as
 * the party room reads them; PersonRoomMicView reports (the queue position, 0), as the personal
 * room reads them (micPosition, action).
 */
public interface OnMicroItemClickListener {

    /**
     * A seat with a user on it.
     */
    void onAvatarClick(int first, int second);

    /**
     * An empty, open seat.
     */
    void onMicPositionClick(int first, int second);

    /**
     * An empty, locked seat.
     */
    void onLockMicClick(int first, int second);
}
