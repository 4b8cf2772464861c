/*
 * Gson adapter for the SDK's ChatRoomMessage interface. Gson cannot instantiate an interface, so
 * deserialization always builds a ChatRoomMessageCustom, while serialization converts the source
 * object with a new default Gson.
 */
package com.evdeza.xchat_core.im.chat;

import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;

import java.lang.reflect.Type;

public class ChatRoomMessageTypeAdapter implements JsonSerializer<ChatRoomMessage>, JsonDeserializer<ChatRoomMessage> {


    @Override
    public ChatRoomMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // A fresh Gson without this adapter registered parses the concrete class, so this method
        // is not re-entered for it.
        return new Gson().fromJson(json, ChatRoomMessageCustom.class);
    }

    @Override
    public JsonElement serialize(ChatRoomMessage src, Type typeOfSrc, JsonSerializationContext context) {
        return new Gson().toJsonTree(src);
    }


}
