/*
 * Gson adapter for chat room messages. Reading parses the JSON into ChatRoomMessageCustom with a
 * one-off Gson whose attachment deserializer lets CustomAttachParser choose the concrete
 * attachment class; writing uses a plain Gson.
 */
package com.evdeza.xchat_core.im.chat;

import com.evdeza.xchat_core.im.custom.bean.CustomAttachParser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.lang.reflect.Type;

public class ChatRoomMessageTypeAdapter implements JsonSerializer<ChatRoomMessage>, JsonDeserializer<ChatRoomMessage> {


    @Override
    public ChatRoomMessage deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {
        // The attachment is typed by its interface: its first and second pick the class, as
        // CustomAttachParser does, and its fields are read into that class.
        return new GsonBuilder().registerTypeAdapter(MsgAttachment.class, (JsonDeserializer<MsgAttachment>) (attachment, type, ctx) -> {
            // The parsed object serves only to learn the concrete class; its field values are
            // discarded.
            MsgAttachment parsed = new CustomAttachParser().setAlreadyDes(true).parse(attachment.toString());
            // A null from the parser leaves the attachment null; otherwise a plain Gson fills that
            // class's fields by reflection.
            return parsed == null ? null : new Gson().fromJson(attachment, parsed.getClass());
        }).create().fromJson(json, ChatRoomMessageCustom.class);
    }

    @Override
    public JsonElement serialize(ChatRoomMessage src, Type typeOfSrc, JsonSerializationContext context) {
        // A new Gson lacks this adapter, so fields are written by reflection without re-entering
        // this method.
        return new Gson().toJsonTree(src);
    }


}
