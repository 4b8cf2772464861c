/*
 * Abstract set of actions run from the room's bottom bar. Subclasses supply the mic, mute, face,
 * gift, hall, input and view-attach handling. openSeedBean alone has a default, empty body, so
 * subclasses may leave it out.
 */
package com.evdeza.papa.avroom;

import android.view.View;

import com.evdeza.papa.avroom.widget.BottomView;

public abstract class BottomActions  {

    public abstract void toggleMic(BottomView mBottomView);
    public abstract void showDynamicFace();
    public abstract void toggleRemoteMute(BottomView mBottomView);

    public abstract void showGiftDialog();

    public abstract void openHall();

    public abstract void showInputMessage();

    public void openSeedBean() {

    }

    public abstract void onViewAttached(View mBottomView);
}
