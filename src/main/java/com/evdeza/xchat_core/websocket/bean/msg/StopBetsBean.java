/*
 * Carries the SVGA animation info to play when betting stops.
 */
package com.evdeza.xchat_core.websocket.bean.msg;

import com.evdeza.xchat_core.common.SvgaInfoBean;

/**
 * 停止下注, 播放开奖动画
 */
public class StopBetsBean {
    public SvgaInfoBean svgaInfo;
}
