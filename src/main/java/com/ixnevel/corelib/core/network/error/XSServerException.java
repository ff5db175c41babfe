/*
 * 5xx server error. It declares its own mResponse, which hides the base field, so the Response
 * constructor sets both; a null response gives status -1 and a fixed message.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * 服务端错误 5XX
 */

public class XSServerException extends XSException {
    public Response mResponse;
    public XSServerException(Response response) {
        super(response!=null?response.code():-1, response!=null?response.message():"wtf");
        mResponse = response;
        super.mResponse = response;
    }

    public XSServerException(int status, String msg) {
        super(status, msg);
    }
}
