/*
 * Turns each text frame into a BaseMsgBean and passes it to ListenerManager. The TYPES table picks
 * the Gson class that the message's data is read into.
 */
package com.evdeza.websocket.dispatch;

import com.evdeza.websocket.WebSocketClient;
import com.evdeza.websocket.listener.ListenerManager;
import com.evdeza.xchat_core.manager.SeedBeanManager;
import com.evdeza.xchat_core.websocket.bean.BaseMsgBean;
import com.evdeza.xchat_core.websocket.bean.msg.BottomPourResultBean;
import com.evdeza.xchat_core.websocket.bean.msg.CheckBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.GetMagicBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.HotImageBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.LotteryBean;
import com.evdeza.xchat_core.websocket.bean.msg.SeedInitBean;
import com.evdeza.xchat_core.websocket.bean.msg.StopBetsBean;
import com.evdeza.xchat_core.websocket.bean.msg.StopBetsTimeBean;
import com.evdeza.xchat_core.websocket.bean.msg.WaitBetsTimeBean;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 解析服务器消息 {"type": 类型, "data": {...}}：心跳回应取消超时，其余按类型转成对应的 bean 分发给监听者
 */
public class MessageRouter {

    public static final String TYPE_HEARTBEAT = "heartbeat";

    /**
     * A type that is not listed still reaches the listeners, with attachBean left null.
     */
    private static final Map<String, Class<?>> TYPES = new HashMap<>();

    static {
        TYPES.put("init", SeedInitBean.class);
        TYPES.put("stopBetsTime", StopBetsTimeBean.class);
        TYPES.put("stopBets", StopBetsBean.class);
        TYPES.put("waitBetsTime", WaitBetsTimeBean.class);
        TYPES.put("bottomPourResult", BottomPourResultBean.class);
        TYPES.put("lottery", LotteryBean.class);
        TYPES.put("purse", GetMagicBetsBean.class);
        TYPES.put("hotImage", HotImageBetsBean.class);
        TYPES.put("check", CheckBetsBean.class);
    }

    private final Gson gson = new Gson();

    public void route(String text) {
        BaseMsgBean bean = new BaseMsgBean();
        try {
            JsonObject object = JsonParser.parseString(text).getAsJsonObject();
            // A missing type gives null, which matches neither the heartbeat nor any entry; a
            // non-string primitive such as 5 is read as "5".
            bean.type = object.has("type") ? object.get("type").getAsString() : null;
            if (TYPE_HEARTBEAT.equals(bean.type)) {
                // Heartbeat replies stop here and never reach the listeners.
                WebSocketClient.getInstance().cancelHeartbeatTimeout();
                return;
            }
            Class<?> type = TYPES.get(bean.type);
            JsonElement data = object.get("data");
            if (type != null) {
                // Missing or JSON-null data is read from an empty object, so e.g. {"type":"check"}
                // yields a CheckBetsBean with default fields instead of null.
                bean.attachBean = gson.fromJson(data == null || data.isJsonNull() ? new JsonObject() : data, type);
            }
        } catch (Exception e) {
            // Non-JSON text or a top-level array ends here, logged and dropped without notifying
            // anyone.
            Logger.e("websocket消息解析失败: " + text);
            return;
        }
        // 开奖结果留给开奖结果页
        if (bean.attachBean instanceof LotteryBean) {
            SeedBeanManager.getInstance().setCurrentLotteryBean((LotteryBean) bean.attachBean);
        }
        // Runs after the lottery result is stored, so a listener can already read it from
        // SeedBeanManager.
        ListenerManager.getInstance().notifyMessage(bean);
    }
}
