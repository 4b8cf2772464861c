/*
 * Declares sharing of a room or a picture to a platform picked by an integer type, plus callbacks
 * that report share success or failure.
 */
package com.evdeza.xchat_core.share;

import android.app.Activity;
import android.graphics.Bitmap;

import com.evdeza.xchat_framework.coremanager.IBaseCore;

public interface IShareCore extends IBaseCore {

    void shareRoom(Activity activity, int shareType, long uid, String from);

    void shareSuccess();

    void shareFail(String msg);

    void sharePicture(int shareType, Bitmap bitmap,String path,Activity activity);
}
