// Stand-in for the speech-evaluation SDK (not served by any registry): the end report of one
// evaluation. The SDK's other spellings of this type (com.speech/com.audio AudioEndInfo,
// com.soundengine.EvalStatus, com.a.f) are this class.
package com.engine;

public class AudioEndInfo {
    private int code;
    private String msg;
    private String tokenId;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getErrorCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMessage() {
        return msg;
    }

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    @Override
    public String toString() {
        return "AudioEndInfo{code=" + code + ", msg='" + msg + "', tokenId='" + tokenId + "'}";
    }
}
