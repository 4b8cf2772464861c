/*
 * Draws one frame of a FrameAnimator and posts the next, so the chain runs on until the last frame
 * of a non-repeating run or a pause.
 */
package com.evdeza.papa.drawable;

class FrameStepTask implements Runnable {
    final FrameAnimator owner;
    final int index;

    FrameStepTask(FrameAnimator owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void run() {
        // A paused step records pendingState 4 and its own index and posts nothing, so the chain
        // stops here.
        if (owner.paused) {
            if (owner.paused) {
                owner.pendingState = 4;
                owner.pendingFrame = index;
            }
            return;
        }
        if (index == 0 && owner.listener != null) owner.listener.onAnimationStart();
        owner.imageView.setBackgroundResource(owner.frames[this.index]);
        if (index == owner.lastIndex) {
            if (owner.repeat) {
                if (owner.listener != null) owner.listener.onAnimationRepeat();
                owner.showFrame(0);
            } else {
                if (owner.listener != null) owner.listener.onAnimationEnd();
            }
        } else {
            owner.showFrame(index + 1);
        }
    }
}
