/*
 * Public payment parameter fields, filled from JSON by Gson and left null when a key is absent.
 */
package com.evdeza.xchat_core.pay.bean;

import com.google.gson.annotations.SerializedName;

public class PayInfo {

    public String order_amout;
    public String trx_no;
    public String app_id;
    public String original_id;
    public String order_no;
    public String payee_name;
    public String product_name;

    public String prepayId;
    public String appId;
    public String nonceStr;
    /**
     * package is a reserved word in Java, so this field receives the JSON key through the
     * annotation.
     */
    @SerializedName("package")
    public String packageValue;
    public String partnerId;
    public String timeStamp;
    public String paySign;
}
