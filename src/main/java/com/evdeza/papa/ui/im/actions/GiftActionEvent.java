/*
 * Serializable holder of an empty callback that receives a gift id.
 */
package com.evdeza.papa.ui.im.actions;

import java.io.Serializable;

public class GiftActionEvent implements Serializable {

    public void onGiftActionEvent(long giftId) {

    }
}
