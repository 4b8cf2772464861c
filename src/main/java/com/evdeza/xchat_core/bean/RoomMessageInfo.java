/*
 * One segment of a public-screen message. It has both a Text slot and an Image slot with public
 * fields, and readers pick one by type.
 */
package com.evdeza.xchat_core.bean;

/**
 * 房间公屏的图文消息片段: type 1 文字, 2 图片
 */
public class RoomMessageInfo {
    public int type;
    public Text text;
    public Image image;

    /**
     * 图片片段的显示样式，由 CustomImageSpan 读取
     */
    public static class Style {
    }

    public static class Text {
        public String text;
        public String color;
        public int size;
        public String font;
    }

    public static class Image {
        public String url;
        public int width;
        public int height;
        public Style style;
    }
}
