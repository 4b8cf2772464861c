/*
 * Deferred retry for HallFragment: run calls initChatRoomMessage again, which may post another
 * instance.
 */
package com.evdeza.papa.hall;

class InitMessageRunnable implements Runnable {

    final HallFragment fragment;

    InitMessageRunnable(HallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.initChatRoomMessage();
    }

}
