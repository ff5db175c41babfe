/*
 * 401 token-invalid error; the Response constructor leaves status 0 and msg empty, keeping only
 * the response.
 */
package com.ixnevel.corelib.core.network.error;

import okhttp3.Response;

/**
 * Token失效, 401
 */

public class XSTokenInvalidException extends XSException {

    public XSTokenInvalidException(Response response) {
        super(0, "");
        mResponse = response;
    }

    public XSTokenInvalidException(int status, String msg) {
        super(status, msg);
    }
}
