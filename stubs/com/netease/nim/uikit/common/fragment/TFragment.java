// Stand-in for NIM UIKit's com.netease.nim.uikit.common.fragment.TFragment: base fragment with view
// lookup, a main-thread handler and the container id it is shown in.
package com.netease.nim.uikit.common.fragment;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class TFragment extends Fragment {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int containerId;
    private boolean destroyed;

    public int getContainerId() {
        return containerId;
    }

    public void setContainerId(int containerId) {
        this.containerId = containerId;
    }

    @Override
    public void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }

    public Handler getHandler() {
        return handler;
    }

    /** Runs on the main thread later, unless the fragment is gone by then. */
    public void postRunnable(final Runnable runnable) {
        postDelayed(runnable, 0);
    }

    public void postDelayed(final Runnable runnable, long delay) {
        handler.postDelayed(() -> {
            if (isAdded() && !destroyed) runnable.run();
        }, delay);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int resId) {
        return (T) getView().findViewById(resId);
    }
}
