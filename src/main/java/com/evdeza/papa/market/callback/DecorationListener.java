/*
 * Callback contract for decoration events: selection, with or without a position, plus purchase,
 * equipping and removal, each carrying the affected Decoration.
 */
package com.evdeza.papa.market.callback;

import com.evdeza.xchat_core.market.bean.Decoration;

public interface DecorationListener {

    void onDecorationSelected(Decoration decoration);

    void onDecorationSelectedAt(Decoration decoration, int index);

    void onDecorationBought(Decoration decoration);

    void onDecorationEquipped(Decoration decoration);

    void onDecorationRemoved(Decoration decoration);

}
