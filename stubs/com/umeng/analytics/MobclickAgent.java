// Stand-in for Umeng analytics' com.umeng.analytics.MobclickAgent. No Umeng service is reachable:
// events are counted in the process (what the SDK would upload), once UMConfigure.init has run.
package com.umeng.analytics;

import android.content.Context;

import com.umeng.commonsdk.UMConfigure;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobclickAgent {
    public enum PageMode {
        AUTO, MANUAL, LEGACY_AUTO, LEGACY_MANUAL
    }

    private static PageMode pageMode = PageMode.AUTO;
    private static final List<Map<String, Object>> events = new ArrayList<>();

    public static void setPageCollectionMode(PageMode mode) {
        // The mode is only stored and nothing here reads it, whereas the Umeng SDK uses it to
        // choose between automatic and manual page tracking.
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        onEventObject(context, eventId, new HashMap<String, Object>());
    }

    public static void onEvent(Context context, String eventId, Map<String, String> attributes) {
        onEventObject(context, eventId, new HashMap<String, Object>(attributes));
    }

    public static synchronized void onEventObject(Context context, String eventId, Map<String, Object> attributes) {
        if (!UMConfigure.isInit() || eventId == null) return;
        Map<String, Object> event = attributes == null ? new HashMap<>() : new HashMap<>(attributes);
        event.put("__id", eventId);
        events.add(event);
    }
}
