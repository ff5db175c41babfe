/*
 * Carries the fields of one WeChat pay request as fastjson fills them from the page's JSON, with a
 * getter for each field.
 */
package com.ixnevel.corelib.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * WeChat pay order handed over by the VIP-centre page (nativeFun_toPay payMsg), parsed with fastjson.
 */
public class WXPayInfoEntity {
    /**
     * There are no setters, so these public fields are what the parser or a caller writes to; the
     * getters only read them back.
     */
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * fastjson maps the JSON key "package", a Java keyword, onto packageX.
     */
    @JSONField(name = "package")
    public String packageX;
    public String noncestr;
    public String timestamp;
    public String sign;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageX() {
        return packageX;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }
}
