/*
 * 4xx client error; the Response constructor leaves status 0 and msg empty, storing only the
 * response.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * 客户端错误, 4XX
 */

public class XSNetWorkException extends XSException {

    public XSNetWorkException(Response response) {
        super(0, "");
        mResponse = response;
    }

    public XSNetWorkException(int status, String msg) {
        super(status, msg);
    }
}
