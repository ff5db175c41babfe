package com.ixnevel.corelib.entity;

import com.google.gson.annotations.SerializedName;

/** A WeChat pay order as the pay page hands it over. */
public class WXPayInfoEntity {
    private String appid;
    public String getAppid() {
        return appid;
    }

    private String partnerid;
    public String getPartnerid() {
        return partnerid;
    }

    private String prepayid;
    public String getPrepayid() {
        return prepayid;
    }

    @SerializedName("package")
    private String packageX;
    public String getPackageX() {
        return packageX;
    }

    private String noncestr;
    public String getNoncestr() {
        return noncestr;
    }

    private String timestamp;
    public String getTimestamp() {
        return timestamp;
    }

    private String sign;
    public String getSign() {
        return sign;
    }
}
