/*
 * Wraps a mic slot for display; micType starts at 1 and showPosition at 8 until they are set.
 */
package com.evdeza.xchat_core.home.bean;

import com.evdeza.xchat_core.bean.response.GetMicsResponse;

public class HomeMicBean {

    public GetMicsResponse micInfo;
    public int micType=1;
    public int contentHeight ;
    public int contentWidth;
    public int showPosition=8;
}
