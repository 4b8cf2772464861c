/*
 * Image record holding an id, a url and an int type code that three boolean checks test.
 */
package com.evdeza.xchat_core.initial.bean;

public class ImageInit {

    private long id;
    private String url;
    /**
     * No setter writes this field, so in the code shown it stays 0, and all three type checks
     * return false.
     */
    private int type;//1:jpg 2:webp 3:svga

    public long getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public boolean isJpgType(){
        return type==1?true:false;
    }

    public boolean isWebpType(){
        return type==2?true:false;
    }

    public boolean isSvgaType(){
        return type==3?true:false;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
