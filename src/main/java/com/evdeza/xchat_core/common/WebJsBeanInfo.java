/*
 * Models a request coming from a web page: type picks the action, with TEXT as 1 and SHARE as 2,
 * and data carries the fields for it. Both classes are plain getter and setter beans, and the
 * outer toString nests DataBean's text inside its own.
 */
package com.evdeza.xchat_core.common;

/**
 * 前端页面跳转用到的类
 */
public class WebJsBeanInfo {

    public final static int TEXT = 1; //显示文copy
    public final static int SHARE = 2; //分享

    /**
     * Expected to hold TEXT or SHARE, but no check is made, so any int is stored.
     */
    private int type;
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "WebJsBeanInfo{" +
                "type=" + type +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested, so it can be created without a WebJsBeanInfo instance.
     */
    public static class DataBean {
        private String msg;

        /**
         * title, link, imgUrl and desc have no defaults and stay null until set.
         */
        private String title;
        private String link;
        private String imgUrl;
        private String desc;
        //分享 设置展示名称 显示名
        private String showUrl;

        public String getDesc() {
            return desc;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public String getLink() {
            return link;
        }

        public String getMsg() {
            return msg;
        }

        public String getShowUrl() {
            return showUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setLink(String link) {
            this.link = link;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setShowUrl(String showUrl) {
            this.showUrl = showUrl;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * Quotes each field; a null field prints as 'null' inside the quotes.
         */
        @Override
        public String toString() {
            return "DataBean{" +
                    "msg='" + msg + '\'' +
                    ", title='" + title + '\'' +
                    ", link='" + link + '\'' +
                    ", imgUrl='" + imgUrl + '\'' +
                    ", desc='" + desc + '\'' +
                    ", showUrl='" + showUrl + '\'' +
                    '}';
        }
    }
}
