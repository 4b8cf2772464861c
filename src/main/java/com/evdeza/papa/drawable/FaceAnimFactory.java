/*
 * Builds AnimationDrawables off the main thread. createFaceAnimation looks up the FaceInfo for a
 * received face and adds its animation frames repeatCount times, then one result frame chosen by
 * display type, then a short transparent frame. createPulseAnimation builds a one-shot run of
 * GradientDotDrawable frames whose radius grows and whose alpha then fades. Both Singles do their
 * work, including blocking image decodes, on the io scheduler and deliver on the main thread.
 */
package com.evdeza.papa.drawable;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.netease.nim.uikit.common.util.log.sdk.wrapper.AbsNimLog;
import com.evdeza.xchat_core.room.face.FaceInfo;
import com.evdeza.xchat_core.room.face.FaceReceiveInfo;
import com.evdeza.xchat_core.room.face.IFaceCore;
import com.evdeza.xchat_framework.coremanager.CoreManager;

import io.reactivex.SingleOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;

public class FaceAnimFactory {
    public static Single<AnimationDrawable> createFaceAnimation(FaceReceiveInfo receiveInfo, Context context, int width, int height) {
        return Single.create((SingleOnSubscribe<AnimationDrawable>) emitter -> {
            long s = System.currentTimeMillis();
            AnimationDrawable result = new AnimationDrawable();
            // Without a FaceInfo the Single fails before any frame is built.
            FaceInfo faceInfo = CoreManager.getCore(IFaceCore.class).findFaceInfoById(receiveInfo.getFaceId());
            if (faceInfo == null) {
                emitter.onError(new Throwable("no face"));
                return;
            }

            int animStartIndex = faceInfo.getAnimationIndexStart();
            int animEndIndex = faceInfo.getAnimationIndexEnd();
            // Each frame gets the total duration divided by (end - start), although end - start +
            // 1 frames are added: 1000 ms over frames 0 to 9 gives 111 ms each, or 1110 ms per
            // pass. Equal start and end divide by a float zero, which the int cast turns into
            // Integer.MAX_VALUE.
            int duration = (int) ((faceInfo.getAnimationDuration() + 0.0f) / (animEndIndex - animStartIndex));
            int num = faceInfo.getRepeatCount();
            // A repeat count of zero or less adds no animation frames.
            while (num > 0) {
                for (int i = animStartIndex; i <= animEndIndex; i++) {
                    Drawable drawable = new ImageDrawable(context, faceInfo.getFacePath(i), width, height);
                    result.addFrame(drawable, duration);
                }
                num--;
            }
            // Without results the sequence ends on a 10 ms transparent frame.
            if (faceInfo.getResultCount() <= 0) {
                Drawable perfect = new ColorDrawable(Color.TRANSPARENT);
                result.addFrame(perfect, 10);
                emitter.onSuccess(result);
                return;
            }
            List<Integer> indexes = receiveInfo.getResultIndexes();
            int resultDuration = faceInfo.getResultDuration();
            List<String> paths = new ArrayList<>();
            for (int i = 0; i < indexes.size(); i++) {
                AbsNimLog.e("AnimFactory", faceInfo.getFacePath(indexes.get(i)));
                paths.add(faceInfo.getFacePath(indexes.get(i)));
            }
            int displayType = faceInfo.getDisplayType();
            // a single result, or display type 0, is shown as one image
            if (displayType != 0 && paths.size() != 1) {
                // Type 1 lays several results out as a grid and type 2 as an avatar stack; any
                // other type fails the Single, so no animation is shown.
                if (displayType == 1) {
                    Drawable d = new GridDrawable(context, paths, width, height);
                    d.setBounds(0, 0, width, height);
                    result.addFrame(d, resultDuration);
                } else if (displayType == 2) {
                    Drawable d = new AvatarStackDrawable(context, paths, width, height);
                    d.setBounds(0, 0, width, height);
                    result.addFrame(d, resultDuration);
                } else {
                    emitter.onError(new Throwable("未知类型,不显示动画"));
                    return;
                }
            } else {
                // With display type 0 and no result indexes, get(0) throws, and Single.create
                // passes that to the subscriber as an error.
                Drawable single = new ImageDrawable(context, paths.get(0), width, height);
                result.addFrame(single, resultDuration);
            }
            Drawable end = new ColorDrawable(Color.TRANSPARENT);
            end.setBounds(0, 0, width, height);
            result.addFrame(new ColorDrawable(Color.TRANSPARENT), 10);
            Log.e("AnimFactory", "time consumed: " + (System.currentTimeMillis() - s));
            emitter.onSuccess(result);

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<AnimationDrawable> createPulseAnimation(Context context, int width, int height, int color, int startRadius) {
        return Single.create((SingleOnSubscribe<AnimationDrawable>) emitter -> {
            AnimationDrawable animation = new AnimationDrawable();
            animation.setOneShot(true);
            int frameCount = 30;
            // The radius grows linearly over 30 frames: a width of 300 and a start radius of 60
            // give a step of 8, so the radii run 60, 68, ... 292.
            float step = (width - startRadius) / (float) (frameCount);
            // Opaque white starts at alpha 200, and every other colour at 255.
            int startAlpha = Color.argb(255, 255, 255, 255) == color ? 200 : 255;
            for (int i = 0; i < frameCount; i++) {
                GradientDotDrawable drawable = new GradientDotDrawable(context, width, height, color, (int) (startRadius + i * step), 255, (i + 1) / (float) frameCount);
                int halfCount = frameCount / 2;
                // Alpha holds for frames 0 to 15, then falls linearly: from 255, frame 20 gets 170
                // and frame 29 gets 17. The 30 frames at 50 ms give 1.5 s before the final 5 ms
                // transparent frame.
                drawable.setAlpha(i <= halfCount ? startAlpha : (int) ((1 - (i - halfCount) / (float) (halfCount)) * startAlpha));
                animation.addFrame(drawable, 50);
            }
            Drawable perfect = new ColorDrawable(Color.TRANSPARENT);
            animation.addFrame(perfect, 5);
            emitter.onSuccess(animation);
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
