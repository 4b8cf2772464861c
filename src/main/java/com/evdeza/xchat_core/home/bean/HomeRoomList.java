/*
 * Holds three room lists, for chat, game and recommended rooms. Each list is stored as given and
 * returned by reference, and any of them may be null if it was never set. The class is
 * Serializable, and so are the HomeRoom elements, so they are serialized along with it.
 */
package com.evdeza.xchat_core.home.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 聊天和游戏房间
 */
public class HomeRoomList implements Serializable {

    private List<HomeRoom> chatRooms;

    private List<HomeRoom> gameRooms;

    private List<HomeRoom> recomRooms;

    public List<HomeRoom> getChatRooms() {
        return chatRooms;
    }

    public List<HomeRoom> getGameRooms() {
        return gameRooms;
    }

    public List<HomeRoom> getRecomRooms() {
        return recomRooms;
    }

    public void setChatRooms(List<HomeRoom> chatRooms) {
        this.chatRooms = chatRooms;
    }

    public void setGameRooms(List<HomeRoom> gameRooms) {
        this.gameRooms = gameRooms;
    }

    public void setRecomRooms(List<HomeRoom> recomRooms) {
        this.recomRooms = recomRooms;
    }
}
