package com.evdeza.xchat_core.bean.setting;

/**
 * A plain public-field holder. Nothing here checks that start and end form a valid range.
 */
public class YouthModelBean {
    /**
     * 是否支持 时间模式( false未开启 true 开启  )
     */
    public boolean isOpen;

    /**
     * 开始时间
     */
    public int start;

    /**
     * 结束时间
     */
    public int end;

    /**
     * 协议地址
     */
    public String agreementUrl;

    public boolean isOk;

}
