/*
 * Re-sorts and redraws the fragment's contact list when run; RecentContactClickHandler posts it
 * after removing a row.
 */
package com.evdeza.papa.ui.im.recent;

class RefreshRunnable implements Runnable {
    final RecentContactClickHandler clickHandler;

    RefreshRunnable(RecentContactClickHandler clickHandler) {
        this.clickHandler = clickHandler;
    }

    @Override
    public void run() {
        clickHandler.fragment.refreshMessages(true);
    }
}
