/*
 * Error for status codes outside 2xx, 4xx and 5xx; the Response constructor keeps status 0, an
 * empty msg and the response.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * 其它服务端错误
 */

public class XSUnKnowException extends XSException {

    public XSUnKnowException(Response response) {
        super(0, "");
        mResponse = response;
    }

    public XSUnKnowException(int status, String msg) {
        super(status, msg);
    }
}
