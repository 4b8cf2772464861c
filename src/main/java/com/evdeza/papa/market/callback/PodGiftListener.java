/*
 * Callback contract that receives the PodGift chosen as the selection.
 */
package com.evdeza.papa.market.callback;

import com.evdeza.xchat_core.market.bean.PodGift;

public interface PodGiftListener {

    void onPodGiftSelected(PodGift podGift);
}
