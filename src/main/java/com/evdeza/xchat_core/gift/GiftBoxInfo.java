/*
 * Read-only holder of a gift list plus an explanation offered both as a URL and as HTML text; it
 * has no setters.
 */
package com.evdeza.xchat_core.gift;

import java.util.List;

public class GiftBoxInfo {
    private List<GiftInfo> list;
    private String explainUrl;
    private String explainHtml;

    public List<GiftInfo> getList() {
        return list;
    }

    public String getExplainUrl() {
        return explainUrl;
    }

    public String getExplainHtml() {
        return explainHtml;
    }
}
