// Stand-in for the NIM IM SDK's com.netease.nimlib.sdk.msg.attachment.ImageAttachment: a picture
// kept as a local file (there is no NOS upload here, so the url stays null).
package com.netease.nimlib.sdk.msg.attachment;

import org.json.JSONException;
import org.json.JSONObject;

public class ImageAttachment implements MsgAttachment {
    private String path;
    private String displayName;
    private long size;
    private String url;

    public ImageAttachment(String path, String displayName, long size) {
        this.path = path;
        this.displayName = displayName;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    /**
     * In this stub, gives the full-size file itself; the SDK's attachment points to a separate
     * thumbnail file.
     */
    public String getThumbPath() {
        return path;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public String toJson(boolean send) {
        try {
            JSONObject json = new JSONObject().put("name", displayName).put("size", size);
            if (!send) json.put("path", path);
            return json.toString();
        } catch (JSONException e) {
            return null;
        }
    }
}
