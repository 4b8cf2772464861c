/*
 * Singleton broadcast receiver that turns connectivity broadcasts into five callbacks. init, which
 * takes effect once, records the current connection type, tracks created activities through
 * lifecycle callbacks and registers for CONNECTIVITY_ACTION on the application context. Each
 * broadcast recomputes the type. A change is dispatched to every tracked activity and top-level
 * support fragment that implements NetworkChangeListener.
 */
package com.evdeza.papa.reciever;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络变化: tells every live screen and fragment that implements NetworkChangeListener how the
 * connection changed. Screens are registered as they are created.
 */
public class ConnectiveChangedReceiver extends BroadcastReceiver {

    public interface NetworkChangeListener {
        void wifiChange2MobileData();

        void mobileDataChange2Wifi();

        void change2NoConnection();

        void connectiveWifi();

        void connectiveMobileData();
    }

    /**
     * Sentinel for no connection, kept apart from the TYPE_WIFI and TYPE_MOBILE constants.
     */
    private static final int NONE = -1;

    private static final ConnectiveChangedReceiver instance = new ConnectiveChangedReceiver();

    /**
     * Activities that have been created and not yet destroyed, in creation order; only main-thread
     * callbacks touch this list.
     */
    private final List<Activity> activities = new ArrayList<>();
    /**
     * The type seen last; only a difference from it triggers callbacks.
     */
    private int lastType = NONE;
    private boolean registered;

    public static ConnectiveChangedReceiver getInstance() {
        return instance;
    }

    public void init(Context context) {
        // Repeated calls do nothing, so only the first context is used and the receiver is
        // registered once.
        if (registered) {
            return;
        }
        registered = true;
        // Because the type is read now, a first broadcast reporting the same state is ignored.
        lastType = networkType(context);
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                // Activities created before init are never added.
                activities.add(activity);
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                activities.remove(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
        // Registered on the application context, so it outlives individual screens.
        context.getApplicationContext().registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int type = networkType(context);
        // Broadcasts that leave the type unchanged notify nobody.
        if (type == lastType) {
            return;
        }
        int previous = lastType;
        lastType = type;
        // Listeners are gathered first and called afterwards, so whatever a callback does to
        // activities or fragments cannot disturb the walk.
        List<NetworkChangeListener> targets = new ArrayList<>();
        for (Activity activity : activities) {
            if (activity instanceof NetworkChangeListener) {
                targets.add((NetworkChangeListener) activity);
            }
            if (activity instanceof FragmentActivity) {
                // Only fragments held directly by the support fragment manager are checked, not
                // child fragments; an activity and its fragments may all be called.
                for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof NetworkChangeListener) {
                        targets.add((NetworkChangeListener) fragment);
                    }
                }
            }
        }
        for (NetworkChangeListener listener : targets) {
            // A switch to NONE calls change2NoConnection. Coming from NONE calls connectiveWifi or
            // connectiveMobileData. Switching between the two calls the Change2 variants: mobile
            // to WiFi, for example, calls mobileDataChange2Wifi.
            if (type == NONE) {
                listener.change2NoConnection();
            } else if (type == ConnectivityManager.TYPE_WIFI) {
                if (previous == NONE) {
                    listener.connectiveWifi();
                } else {
                    listener.mobileDataChange2Wifi();
                }
            } else if (previous == NONE) {
                listener.connectiveMobileData();
            } else {
                listener.wifiChange2MobileData();
            }
        }
    }

    /**
     * TYPE_WIFI, NONE without a connection, or the mobile (any other) type.
     */
    private static int networkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return NONE;
        }
        // All connected non-WiFi types are reported as TYPE_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ConnectivityManager.TYPE_WIFI : ConnectivityManager.TYPE_MOBILE;
    }
}
