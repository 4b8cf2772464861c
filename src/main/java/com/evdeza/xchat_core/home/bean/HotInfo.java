/*
 * Serializable wrapper around a list of HomeRoom entries.
 */
package com.evdeza.xchat_core.home.bean;

import java.io.Serializable;
import java.util.List;

public class HotInfo implements Serializable {

    public List<HomeRoom> listRoom;
}
