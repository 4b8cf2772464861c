/*
 * Wraps each request in a type/data JSON object and hands it to WebSocketClient. getInstance
 * creates the single sender on its first call.
 */
package com.evdeza.websocket.send;

import com.evdeza.websocket.WebSocketClient;
import com.evdeza.websocket.dispatch.MessageRouter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import okio.ByteString;

/**
 * 向种豆 websocket 发请求：{"type": 类型, "data": {...}}，UTF-8 二进制帧；回应经 MessageRouter 分发
 */
public class RequestSender {

    private static RequestSender instance;

    private RequestSender() {
    }

    public static RequestSender getInstance() {
        if (instance == null) {
            synchronized (RequestSender.class) {
                if (instance == null) {
                    instance = new RequestSender();
                }
            }
        }
        return instance;
    }

    private void send(String type, JsonObject data) {
        JsonObject object = new JsonObject();
        object.addProperty("type", type);
        // Null data becomes an empty object, so e.g. sendInit sends {"type":"init","data":{}}.
        object.add("data", data == null ? new JsonObject() : data);
        WebSocketClient.getInstance().send(ByteString.encodeUtf8(object.toString()));
    }

    public void sendHeartBeat() {
        // Uses the same type string that MessageRouter checks, so a reply of that type is treated
        // as the heartbeat answer.
        send(MessageRouter.TYPE_HEARTBEAT, null);
    }

    /**
     * 当前一期的赔率、帽子和状态
     */
    public void sendInit() {
        send("init", null);
    }

    /**
     * 本期是否已下注
     */
    public void sendCheck() {
        send("check", null);
    }

    /**
     * 自己的魔豆余额
     */
    public void sendPurse() {
        send("purse", null);
    }

    /**
     * 下注：index 1 单赔、2 连赔、3 柱赔，positions 为选中帽子的序号，num 为下注的魔豆数
     */
    public void sendBottomPour(int index, int[] positions, int num) {
        // E.g. sendBottomPour(2, new int[]{1, 3}, 100) sends
        // {"type":"bottomPour","data":{"index":2,"positions":[1,3],"num":100}}. positions must not
        // be null; an empty array sends an empty list.
        JsonObject data = new JsonObject();
        data.addProperty("index", index);
        JsonArray array = new JsonArray();
        for (int position : positions) {
            array.add(position);
        }
        data.add("positions", array);
        data.addProperty("num", num);
        send("bottomPour", data);
    }
}
