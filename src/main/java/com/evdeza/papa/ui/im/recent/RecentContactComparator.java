/*
 * Orders recent sessions for display: both keys compare o2 against o1, so larger tags and later
 * times sort first.
 */
package com.evdeza.papa.ui.im.recent;

import com.evdeza.xchat_core.im.chat.RecentContactUserBean;

import java.util.Comparator;

/**
 * Sessions with a higher tag (pinned) first, then the newest message first.
 */
class RecentContactComparator implements Comparator<RecentContactUserBean> {
    @Override
    public int compare(RecentContactUserBean o1, RecentContactUserBean o2) {
        int byTag = Long.compare(o2.recentContact.getTag(), o1.recentContact.getTag());
        // Time only decides when tags are equal; tags 1 and 0 put the tag-1 session first whatever
        // its time.
        return byTag != 0 ? byTag : Long.compare(o2.recentContact.getTime(), o1.recentContact.getTime());
    }
}
