/*
 * Base IOException for HTTP failures, holding a status code, a message and, when built from a
 * response, the OkHttp Response.
 */
package com.ixnevel.corelib.core.network.error;

import java.io.IOException;

import okhttp3.Response;

/**
 * 所有网络异常错误的基类,有http错误的状态码
 */
public class XSException extends IOException {
    public Response mResponse;
    public int status;
    public String msg;

    protected XSException(int status, String msg) {
        this.status = status;
        this.msg = msg;
    }
}
